/*
 * Declares the business operations: listing businesses with a token and context, creating,
 * updating or deleting a BusinessInfo, and fetching hashtags for a HashtagRequest, all answered as
 * ApiResponse.
 */
package cu.fenmemex.tm.ecommerce.service;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;
import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface NegocioService {
    public ApiResponse getNegocios(String token , Context context);
    public ApiResponse createNegocio(BusinessInfo businessInfo, String token);
    public ApiResponse updateNegocio(BusinessInfo businessInfo, String token);
    public ApiResponse deleteNegocio(BusinessInfo businessInfo, String token);
    public ApiResponse getHastags(HashtagRequest hastags, String token);
}
