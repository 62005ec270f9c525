/*
 * Declares business operations that each return an ApiResponse. The listing takes a String and a
 * Context. Create, update and delete take a BusinessInfo, and the hashtag query takes a
 * HashtagRequest, each of these with a token.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;
import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface BusinessRepository {

    ApiResponse getNegocios(String s, Context ctx);

    ApiResponse createNegocio(BusinessInfo background,String token);

    ApiResponse updateNegocio(BusinessInfo transactionInfo,String token);

    ApiResponse getHastags(HashtagRequest hashtagRequest, String token);

    ApiResponse deleteNegocio(BusinessInfo transactionInfo, String token);
}
