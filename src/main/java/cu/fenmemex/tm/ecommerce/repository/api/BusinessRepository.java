package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.BusinessCrudRequest;
import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Create, update and delete all take a BusinessCrudRequest. Listing takes a Context, and
 * getHastags a HashtagRequest.
 */
public interface BusinessRepository {

    ApiResponse getNegocios(String s, Context ctx);

    ApiResponse createNegocio(BusinessCrudRequest background,String token);

    ApiResponse updateNegocio(BusinessCrudRequest transactionInfo,String token);

    ApiResponse getHastags(HashtagRequest hashtagRequest, String token);

    ApiResponse deleteNegocio(BusinessCrudRequest transactionInfo, String token);
}
