/*
 * Declares business operations. Create, update and delete each take a BusinessInfo, alongside
 * listing businesses and fetching hashtags. Each call takes an auth token and returns an
 * ApiResponse, and listing also takes an application Context.
 */
package cu.fenmemex.tm.ecommerce.network.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;
import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;

public interface BusinessApi {
    ApiResponse createNegocio(BusinessInfo request, String authToken);

    ApiResponse updateNegocio(BusinessInfo request, String authToken);

    ApiResponse deleteNegocio(BusinessInfo request, String authToken);

    ApiResponse getNegocios(String authToken, Context applicationContext);

    ApiResponse getHastags(HashtagRequest request, String authToken);
}
