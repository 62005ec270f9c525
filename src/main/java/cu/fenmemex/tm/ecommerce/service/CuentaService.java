/*
 * Declares the account operations of a backend client: listing accounts with a token and Android
 * context, and creating, updating, deleting, activating or deactivating one AccountData, each
 * returning the server's ApiResponse.
 */
package cu.fenmemex.tm.ecommerce.service;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.business.request.AccountData;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface CuentaService {
    public ApiResponse getCuentas(String token , Context context);
    public ApiResponse getCuentasNegocio(String token , Context context);
    public ApiResponse createCuenta(AccountData cuenta, String token);
    public ApiResponse updateCuenta(AccountData cuenta, String token);
    public ApiResponse deleteCuenta(AccountData cuenta, String token);
    public ApiResponse activarCuenta(AccountData accountData, String token);
    public ApiResponse desactivarCuenta(AccountData accountData, String token);
}
