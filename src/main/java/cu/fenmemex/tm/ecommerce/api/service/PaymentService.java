package cu.fenmemex.tm.ecommerce.api.service;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.api.session.ApiResponse;
import cu.fenmemex.tm.ecommerce.data.request.DynamicPaymentRequest;
import cu.fenmemex.tm.ecommerce.data.request.PaymentTrace;
import cu.fenmemex.tm.ecommerce.data.request.PaymentQuery;

/**
 * Servicio de pagos.
 */
public interface PaymentService {
    /**
     * One getPagos overload filters by a PaymentQuery, the other takes only the token; both also
     * take a Context.
     */
    ApiResponse getPagos(PaymentQuery paymentQuery, String token, Context context);
    ApiResponse getPagos(String token, Context context);
    ApiResponse sendPagoDinamico(DynamicPaymentRequest dinamicPaymentRequest,String token, Context context);
    ApiResponse getTrazaPago(PaymentTrace paymentTrace,String token, Context context);
}
