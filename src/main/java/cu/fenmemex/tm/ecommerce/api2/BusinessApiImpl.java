package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.BusinessCrudRequest;
import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;
import cu.fenmemex.tm.ecommerce.repository.api.BusinessRepository;
import cu.fenmemex.tm.ecommerce.api.network.ImageConverter;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Business calls; listing sends only the token, while create, update and delete send a
 * BusinessCrudRequest body.
 */
public class BusinessApiImpl implements BusinessRepository {
    @Override
    public ApiResponse getNegocios(final String token, final Context context) {
        String oURL = "/api/business/getData";
        return ImageConverter.getInstance().processPOST(oURL, token);
    }

    @Override
    public ApiResponse createNegocio(final BusinessCrudRequest filter, final String token) {
        String oURL = "/api/business/storeBusiness";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    @Override
    public ApiResponse updateNegocio(final BusinessCrudRequest filter, final String token) {
        String oURL = "/api/business/updateBusiness";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    /**
     * Delete takes the same BusinessCrudRequest type as create and update.
     */
    @Override
    public ApiResponse deleteNegocio(final BusinessCrudRequest filter, final String token) {
        String oURL = "/api/business/deleteBusiness";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    /**
     * The only GET here; processGET receives just the path and token, so filter is not sent.
     */
    @Override
    public ApiResponse getHastags(HashtagRequest filter, String token) {
        String oURL = "/api/business/gethashtag";
        return ImageConverter.getInstance().processGET(oURL, token);
    }

}
