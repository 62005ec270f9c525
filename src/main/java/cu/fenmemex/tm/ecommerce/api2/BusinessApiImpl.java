/*
 * Forwards each BusinessRepository call to the ApiManager instance from getInstance() under a
 * fixed business path and returns the resulting ApiResponse unchanged. Create, update and delete
 * each send a BusinessInfo with the token through processPOST, while getNegocios sends only the
 * token.
 */
package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;
import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;
import cu.fenmemex.tm.ecommerce.repository.api.BusinessRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public class BusinessApiImpl implements BusinessRepository {
    @Override
    public ApiResponse getNegocios(final String token, final Context context) {
        return ApiManager.getInstance().processPOST("/api/business/getData", token);
    }

    @Override
    public ApiResponse createNegocio(final BusinessInfo filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/business/storeBusiness", filter, token);
    }

    @Override
    public ApiResponse updateNegocio(final BusinessInfo filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/business/updateBusiness", filter, token);
    }

    @Override
    public ApiResponse deleteNegocio(final BusinessInfo filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/business/deleteBusiness", filter, token);
    }

    @Override
    public ApiResponse getHastags(HashtagRequest filter, String token) {
        return ApiManager.getInstance().processGET("/api/business/gethashtag", token);
    }

}
