package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.GrantsUpdateRequest;
import cu.fenmemex.tm.ecommerce.data.requests.UserRequest;
import cu.fenmemex.tm.ecommerce.data.requests.UserIdRequest;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * getUsers is overloaded: only the two-argument form takes a Context. The other methods pair a
 * request object with a token string.
 */
public interface UserRepository {

    ApiResponse getUserChild(UserIdRequest ad, String auth, Context ctx);

    ApiResponse getUsers(String s);
    ApiResponse getUsers(String s, Context ctx);

    ApiResponse getPermisos(UserIdRequest userChildRequest, String token);

    ApiResponse createUser(UserRequest userRequest, String token);

    ApiResponse updateUser(UserRequest userRequest,String token);

    ApiResponse updatePermisos(GrantsUpdateRequest grantsUpdateRequest, String token);

    ApiResponse deleteUser(UserIdRequest transactionInfo, String s);

    ApiResponse activarUsuario(UserIdRequest transactionInfo, String s);
}
