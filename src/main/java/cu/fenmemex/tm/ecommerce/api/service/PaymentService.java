/*
 * Declares the payment operations, each returning an ApiResponse and taking a token and an Android
 * Context. They list payments, send a MoneyMovementRequest, and fetch a payment trace for a
 * TransactionResponse.
 */
package cu.fenmemex.tm.ecommerce.api.service;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.payment.model.MoneyMovementRequest;
import cu.fenmemex.tm.ecommerce.model.TransactionResponse;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;

/**
 * Servicio de pagos.
 */
public interface PaymentService {
    /**
     * Overload of the plain listing below: it also takes a DataTableRequest to shape which
     * payments are returned.
     */
    ApiResponse getPagos(DataTableRequest paymentQuery, String token, Context context);
    ApiResponse getPagos(String token, Context context);
    ApiResponse sendPagoDinamico(MoneyMovementRequest dinamicPaymentRequest,String token, Context context);
    ApiResponse getTrazaPago(TransactionResponse paymentTrace,String token, Context context);
}
