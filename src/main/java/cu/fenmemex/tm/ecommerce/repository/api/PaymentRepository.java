/*
 * Declares payment queries and the sending of a dynamic payment, each returning an ApiResponse and
 * each taking a token and an Android Context.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentCodeRequest;
import cu.fenmemex.tm.ecommerce.payment.model.MoneyMovementRequest;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface PaymentRepository {
    /**
     * Overloads getPagos: this form narrows the listing with a DataTableRequest filter, while the
     * next form takes no filter.
     */
    ApiResponse getPagos(DataTableRequest filter, String token, Context ctx);
    ApiResponse getPagos(String token, Context ctx);
    ApiResponse getTrazaPago(PaymentCodeRequest request, String token, Context context);

    ApiResponse sendPagoDinamico(MoneyMovementRequest dynamicPaymentRequest, String auth, Context ctx);
}
