package cu.fenmemex.tm.ecommerce.network.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.network.remote.BusinessCall;
import cu.fenmemex.tm.ecommerce.model.request.HashtagRequest;
import cu.fenmemex.tm.ecommerce.model.request.BusinessRequest;

/**
 * Every call takes the auth token as a plain string; only getNegocios also needs the application
 * Context.
 */
public interface BusinessApi {
    BusinessCall createNegocio(BusinessRequest request, String authToken);

    BusinessCall updateNegocio(BusinessRequest request, String authToken);

    BusinessCall deleteNegocio(BusinessRequest request, String authToken);

    BusinessCall getNegocios(String authToken, Context applicationContext);

    BusinessCall getHastags(HashtagRequest request, String authToken);
}
