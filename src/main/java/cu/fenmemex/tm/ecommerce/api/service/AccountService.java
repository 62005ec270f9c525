/*
 * Declares the account operations, each returning an ApiResponse. Two listing calls take a token
 * and an Android Context. Five calls that create, update, delete, activate or deactivate an
 * account take an AccountData and a token.
 */
package cu.fenmemex.tm.ecommerce.api.service;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.data.request.AccountData;

public interface AccountService {
    ApiResponse getCuentas(String token, Context context);
    ApiResponse getCuentasNegocio(String token, Context context);
    /**
     * The write operations take no Context, unlike the two listing calls above.
     */
    ApiResponse createCuenta(AccountData cuentaRequest, String token);
    ApiResponse updateCuenta(AccountData cuentaRequest, String token);
    ApiResponse deleteCuenta(AccountData cuentaRequest, String token);
    ApiResponse activarCuenta(AccountData cuentaRequest, String token);
    ApiResponse desactivarCuenta(AccountData cuentaRequest, String token);
}
