/*
 * Declares the account operations that an implementation must provide, each returning an
 * ApiResponse. The two listing methods take a token and an Android Context. Create, update,
 * delete, activate and deactivate take a TransactionInfo plus a token.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.TransactionInfo;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface AccountRepository {

    ApiResponse getCuentas(String token, Context ctx);


    ApiResponse getCuentasNegocio(String token,Context context);

    ApiResponse createCuenta(TransactionInfo transactionInfo,String token);

    ApiResponse updateCuenta(TransactionInfo transactionInfo, String token);

    ApiResponse deleteCuenta(TransactionInfo transactionInfo,String auth);

    ApiResponse activarCuenta(TransactionInfo transactionInfo, String token);

    ApiResponse desactivarCuenta(TransactionInfo transactionInfo, String token);

}
