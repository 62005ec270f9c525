/*
 * Implements the payment repository by sending each request object as an authenticated POST,
 * through the shared ApiManager singleton, to a fixed endpoint and returning the ApiResponse it
 * produces.
 */
package cu.fenmemex.tm.ecommerce.payment.repository;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.business.request.PaymentAnalysisRequest;
import cu.fenmemex.tm.ecommerce.business.request.PaymentCode;
import cu.fenmemex.tm.ecommerce.business.request.PaymentStoreRequest;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.service.PaymentRepository;

public class PaymentRepositoryImpl  implements PaymentRepository {

    @Override
    public ApiResponse getPagos(PaymentAnalysisRequest paymentRequest, String access_token, Context context ) {
        // Sends the analysis request body with the caller's token to the payment analysis
        // endpoint.
        return ApiManager.getInstance().processPOST("/api/payment/analisis",paymentRequest, access_token);
    }
    @Override
    public ApiResponse getPagos( String access_token, Context context ) {return null;}

    @Override
    public ApiResponse getTrazaPago(PaymentCode p_request, String access_token, Context context) {
        // A trace lookup goes to the refunds list endpoint, with the PaymentCode as the body.
        return ApiManager.getInstance().processPOST("/api/payment_refunds/list", p_request, access_token);
    }

    @Override
    public ApiResponse sendPagoDinamico(PaymentStoreRequest paymentStoreRequest, String access_token, Context context ) {
        // Storing a dynamic payment posts the full store request to the payment store endpoint.
        return ApiManager.getInstance().processPOST("/api/payment/store",paymentStoreRequest, access_token);
    }

}
