package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.PagoFilter;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentCodeRequest;
import cu.fenmemex.tm.ecommerce.data.requests.DynamicPaymentRequest;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Every method takes a Context. getPagos is overloaded with and without a PagoFilter.
 */
public interface PaymentRepository {
    ApiResponse getPagos(PagoFilter filter, String token, Context ctx);
    ApiResponse getPagos(String token, Context ctx);
    ApiResponse getTrazaPago(PaymentCodeRequest request, String token, Context context);

    ApiResponse sendPagoDinamico(DynamicPaymentRequest dynamicPaymentRequest, String auth, Context ctx);
}
