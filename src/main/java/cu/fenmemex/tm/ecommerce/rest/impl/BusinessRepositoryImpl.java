/*
 * Implements BusinessApi by sending each business operation to a fixed endpoint through the
 * ApiManager singleton, returning ApiManager's ApiResponse unchanged. The hashtag lookup uses GET
 * and every other call uses POST. Create, update and delete send the BusinessInfo object as the
 * request body.
 */
package cu.fenmemex.tm.ecommerce.rest.impl;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.network.api.BusinessApi;
import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;
import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;

public class BusinessRepositoryImpl implements BusinessApi {

    @Override
    public ApiResponse getHastags(HashtagRequest request, String accessToken) {
        return ApiManager.getInstance().processGET("/api/business/gethashtag", accessToken);
    }

    @Override
    public ApiResponse getNegocios(String accessToken, Context context) {
        return ApiManager.getInstance().processPOST("/api/business/getData", accessToken);
    }

    @Override
    public ApiResponse createNegocio(BusinessInfo request, String accessToken) {
        // Create, update and delete differ only in endpoint path. Each forwards the same
        // BusinessInfo body and token.
        return ApiManager.getInstance().processPOST("/api/business/storeBusiness", request, accessToken);
    }

    @Override
    public ApiResponse updateNegocio(BusinessInfo request, String accessToken) {
        return ApiManager.getInstance().processPOST("/api/business/updateBusiness", request, accessToken);
    }

    @Override
    public ApiResponse deleteNegocio(BusinessInfo request, String accessToken) {
        return ApiManager.getInstance().processPOST("/api/business/deleteBusiness", request, accessToken);
    }
}
