/*
 * Declares refund operations that return an ApiResponse. getDevoluciones has two overloads, one
 * taking a Context and one taking a DataTableRequest, and devolverPago takes a PaymentRequest.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface ReturnRepository {
     ApiResponse getDevoluciones(String s, Context context);

     ApiResponse getDevoluciones(DataTableRequest dataTableRequest, String s);

     ApiResponse devolverPago(PaymentRequest rq, String s);

}
