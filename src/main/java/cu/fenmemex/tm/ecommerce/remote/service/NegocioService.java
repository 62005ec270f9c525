/*
 * Declares negocio operations that each take a token and return a ServiceResponse, and only the
 * listing call also needs an Android Context.
 */
package cu.fenmemex.tm.ecommerce.remote.service;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.payment.model.BusinessDescriptionRequest;
import cu.fenmemex.tm.ecommerce.payment.model.NegocioFilter;
import cu.fenmemex.tm.ecommerce.remote.common.ServiceResponse;

public interface NegocioService {
    ServiceResponse getNegocios(String token, Context context);
    /**
     * Update, create and delete all take the same BusinessDescriptionRequest type.
     */
    ServiceResponse updateNegocio(BusinessDescriptionRequest request, String token);
    ServiceResponse createNegocio(BusinessDescriptionRequest request, String token);
    ServiceResponse deleteNegocio(BusinessDescriptionRequest request, String token);
    ServiceResponse getHastags(NegocioFilter request, String token);
}
