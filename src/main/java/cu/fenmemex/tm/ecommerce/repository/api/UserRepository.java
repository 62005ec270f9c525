/*
 * Declares child user management, with each method returning an ApiResponse. Lookups, permission
 * reads, deletion and activation take a BannedItem, creating and updating a user take a
 * UserRolesRequest, and permission changes take a UserGrantRequest.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.servicios.request.BannedItem;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface UserRepository {

    ApiResponse getUserChild(BannedItem ad, String auth, Context ctx);

    /**
     * getUsers is overloaded with and without an Android Context. RepositoryProvider hands out the
     * same implementation of this interface through both of its user getters.
     */
    ApiResponse getUsers(String s);
    ApiResponse getUsers(String s, Context ctx);

    ApiResponse getPermisos(BannedItem userChildRequest, String token);

    ApiResponse createUser(UserRolesRequest userRequest, String token);

    ApiResponse updateUser(UserRolesRequest userRequest,String token);

    ApiResponse updatePermisos(UserGrantRequest grantsUpdateRequest, String token);

    ApiResponse deleteUser(BannedItem transactionInfo, String s);

    ApiResponse activarUsuario(BannedItem transactionInfo, String s);
}
