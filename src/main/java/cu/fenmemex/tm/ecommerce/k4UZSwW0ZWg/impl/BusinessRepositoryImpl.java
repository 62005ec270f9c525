package cu.fenmemex.tm.ecommerce.k4UZSwW0ZWg.impl;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.k4UZSwW0ZWg.response.ApiClient;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.k4UZSwW0ZWg.service.BusinessApi;
import cu.fenmemex.tm.ecommerce.paymentsource.BusinessRequest;
import cu.fenmemex.tm.ecommerce.paymentsource.HashtagRequest;

/**
 * Each method maps to one fixed path on the shared ApiClient singleton and returns its ApiResponse
 * unchanged.
 */
public class BusinessRepositoryImpl implements BusinessApi {

    @Override
    public ApiResponse getHastags(HashtagRequest request, String accessToken) {
        // This is the only GET here; every other call is a POST.
        return ApiClient.getInstance().processGET("/api/business/gethashtag", accessToken);
    }

    @Override
    public ApiResponse getNegocios(String accessToken, Context context) {
        // Posts with only the token and no request body.
        return ApiClient.getInstance().processPOST("/api/business/getData", accessToken);
    }

    @Override
    public ApiResponse createNegocio(BusinessRequest request, String accessToken) {
        return ApiClient.getInstance().processPOST("/api/business/storeBusiness", request, accessToken);
    }

    @Override
    public ApiResponse updateNegocio(BusinessRequest request, String accessToken) {
        return ApiClient.getInstance().processPOST("/api/business/updateBusiness", request, accessToken);
    }

    @Override
    public ApiResponse deleteNegocio(BusinessRequest request, String accessToken) {
        return ApiClient.getInstance().processPOST("/api/business/deleteBusiness", request, accessToken);
    }
}
