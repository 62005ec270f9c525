/*
 * Forwards AccountRepository calls to the ApiManager instance from getInstance() under fixed paths
 * and returns each ApiResponse unchanged. The two list calls send only the token and differ only
 * in path, one under user and one under business. Create, update, delete, activate and deactivate
 * each post the same TransactionInfo type with the token to their own source path, so the path
 * alone selects the action.
 */
package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.TransactionInfo;
import cu.fenmemex.tm.ecommerce.repository.api.AccountRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public class SourceApiImpl implements AccountRepository {

    @Override
    public ApiResponse getCuentas(final String token, final Context context) {
        return ApiManager.getInstance().processPOST("/api/user/sources", token);
    }

    @Override
    public ApiResponse getCuentasNegocio(final String token, final Context context) {
        return ApiManager.getInstance().processPOST("/api/business/getBusiness", token);
    }

    @Override
    public ApiResponse createCuenta(final TransactionInfo params, final String token) {
        return ApiManager.getInstance().processPOST("/api/source/storeSource", params, token);
    }

    @Override
    public ApiResponse updateCuenta(final TransactionInfo params, final String token) {
        return ApiManager.getInstance().processPOST("/api/source/updateSource", params, token);
    }

    @Override
    public ApiResponse deleteCuenta(final TransactionInfo params, final String token) {
        return ApiManager.getInstance().processPOST("/api/source/deleteSource", params, token);
    }

    @Override
    public ApiResponse activarCuenta(final TransactionInfo params, final String token) {
        return ApiManager.getInstance().processPOST("/api/source/activarSource", params, token);
    }

    @Override
    public ApiResponse desactivarCuenta(final TransactionInfo params, final String token) {
        return ApiManager.getInstance().processPOST("/api/source/desactivarSource", params, token);
    }

}
