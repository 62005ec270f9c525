/*
 * Sends ReturnRepository requests to refunds paths through the ApiManager instance from
 * getInstance(), each with the token, and returns the ApiResponse unchanged. A DataTableRequest
 * goes to the analysis list and a PaymentRequest goes to store. The class holds no state.
 */
package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.repository.api.ReturnRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public class RefundsApiImpl implements ReturnRepository {
    @Override
    public ApiResponse getDevoluciones(final String token, final Context context) {
        return null;
    }

    @Override
    public ApiResponse getDevoluciones(final DataTableRequest filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/refunds/analisis", filter, token);
    }

    @Override
    public ApiResponse devolverPago(final PaymentRequest filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/refunds/store", filter, token);
    }
}
