package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.PagoFilter;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentCodeRequest;
import cu.fenmemex.tm.ecommerce.data.requests.DynamicPaymentRequest;
import cu.fenmemex.tm.ecommerce.repository.api.PaymentRepository;
import cu.fenmemex.tm.ecommerce.api.network.ImageConverter;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Payment calls; every method accepts a Context but none of them uses it.
 */
public class PaymentApiImpl implements PaymentRepository {

    /**
     * This overload always returns null, so callers must null-check its result.
     */
    @Override
    public ApiResponse getPagos(final String token, final Context context) {
       return null;
    }

    @Override
    public ApiResponse getPagos(final PagoFilter filter, final String token, Context context) {
        String oURL = "/api/payment/analisis";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    @Override
    public ApiResponse sendPagoDinamico(final DynamicPaymentRequest filter, final String token, Context context) {
        String oURL = "/api/payment/store";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    /**
     * Reads from the payment_refunds path rather than a payment path.
     */
    @Override
    public ApiResponse getTrazaPago(final PaymentCodeRequest filter, final String token,  Context context) {
        String oURL = "/api/payment_refunds/list";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

}
