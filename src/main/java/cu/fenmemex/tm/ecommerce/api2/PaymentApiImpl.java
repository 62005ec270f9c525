/*
 * Posts PaymentRepository requests to fixed paths through the ApiManager instance from
 * getInstance(), each with a request object and the token, and returns the ApiResponse unchanged.
 * The store call sends a MoneyMovementRequest. The trace lookup sends a PaymentCodeRequest to the
 * payment_refunds list path rather than a path under payment.
 */
package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentCodeRequest;
import cu.fenmemex.tm.ecommerce.payment.model.MoneyMovementRequest;
import cu.fenmemex.tm.ecommerce.repository.api.PaymentRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public class PaymentApiImpl implements PaymentRepository {

    @Override
    public ApiResponse getPagos(final String token, final Context context) {
       return null;
    }

    @Override
    public ApiResponse getPagos(final DataTableRequest filter, final String token, Context context) {
        return ApiManager.getInstance().processPOST("/api/payment/analisis", filter, token);
    }

    @Override
    public ApiResponse sendPagoDinamico(final MoneyMovementRequest filter, final String token, Context context) {
        return ApiManager.getInstance().processPOST("/api/payment/store", filter, token);
    }

    @Override
    public ApiResponse getTrazaPago(final PaymentCodeRequest filter, final String token,  Context context) {
        return ApiManager.getInstance().processPOST("/api/payment_refunds/list", filter, token);
    }

}
