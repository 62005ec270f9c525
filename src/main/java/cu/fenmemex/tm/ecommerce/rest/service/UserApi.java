/*
 * Contract for user management: listing users and a user's children, reading and updating
 * permissions, and creating, updating, activating and deleting users. Every method takes an access
 * token and returns ApiResponse.
 */
package cu.fenmemex.tm.ecommerce.rest.service;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.paymentsource.PermisosUpdateRequest;
import cu.fenmemex.tm.ecommerce.paymentsource.PermisosRequest;
import cu.fenmemex.tm.ecommerce.paymentsource.UserIdentity;

public interface UserApi {
    ApiResponse getUsers(String accessToken);
    /**
     * Overload of getUsers that also takes a Android Context; getUserChild likewise takes one.
     */
    ApiResponse getUsers(String accessToken, Context context);
    ApiResponse getUserChild(UserIdentity identity, String accessToken, Context context);
    ApiResponse getPermisos(UserIdentity identity, String accessToken);
    ApiResponse updateUser(PermisosRequest request, String accessToken);
    ApiResponse updatePermisos(PermisosUpdateRequest request, String accessToken);
    /**
     * createUser and updateUser use the same PermisosRequest type as their body.
     */
    ApiResponse createUser(PermisosRequest request, String accessToken);
    ApiResponse activarUsuario(UserIdentity identity, String accessToken);
    ApiResponse deleteUser(UserIdentity identity, String accessToken);
}
