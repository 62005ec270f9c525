/*
 * Maps each account operation of SourceApi to a fixed POST path on the shared ApiClient instance,
 * passing the request object and token through unchanged and returning ApiClient's ApiResponse as
 * is.
 */
package cu.fenmemex.tm.ecommerce.api.source;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.api.client.ApiClient;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.api.service.SourceApi;
import cu.fenmemex.tm.ecommerce.payment.request.SourceRequest;

public class SourceApiImpl implements SourceApi {

    @Override
    public ApiResponse activarCuenta(SourceRequest sourceRequest, String token) {
        // Activation and deactivation hit separate endpoints with the same SourceRequest shape;
        // only the path tells them apart.
        return ApiClient.getInstance().processPOST("/api/source/activarSource", sourceRequest, token);
    }

    @Override
    public ApiResponse createCuenta(SourceRequest sourceRequest, String token) {
        return ApiClient.getInstance().processPOST("/api/source/storeSource", sourceRequest, token);
    }

    @Override
    public ApiResponse deleteCuenta(SourceRequest sourceRequest, String token) {
        return ApiClient.getInstance().processPOST("/api/source/deleteSource", sourceRequest, token);
    }

    @Override
    public ApiResponse desactivarCuenta(SourceRequest sourceRequest, String token) {
        return ApiClient.getInstance().processPOST("/api/source/desactivarSource", sourceRequest, token);
    }

    @Override
    public ApiResponse getCuentas(String token, Context context) {
        // Listing calls use the processPOST overload without a body, sending only the token; the
        // Context parameter is not passed on.
        return ApiClient.getInstance().processPOST("/api/user/sources", token);
    }

    @Override
    public ApiResponse getCuentasNegocio(String token, Context context) {
        // Same token-only POST, aimed at the business endpoint rather than the user's own sources.
        return ApiClient.getInstance().processPOST("/api/business/getBusiness", token);
    }

    @Override
    public ApiResponse updateCuenta(SourceRequest sourceRequest, String token) {
        return ApiClient.getInstance().processPOST("/api/source/updateSource", sourceRequest, token);
    }
}
