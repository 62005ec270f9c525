package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.GrantsUpdateRequest;
import cu.fenmemex.tm.ecommerce.data.requests.UserRequest;
import cu.fenmemex.tm.ecommerce.data.requests.UserIdRequest;
import cu.fenmemex.tm.ecommerce.repository.api.UserRepository;
import cu.fenmemex.tm.ecommerce.api.network.ImageConverter;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Child-user and grant calls; every call carries the session token, and changes also send a
 * request body.
 */
public class ChildUserApiImpl implements UserRepository {
    @Override
    public ApiResponse getUsers(final String token) {
        String oURL = "/api/childusers/list";
        return ImageConverter.getInstance().processPOST(oURL, token);
    }

    /**
     * Same path and call as the single-argument getUsers; context is ignored, so both overloads
     * behave alike.
     */
    @Override
    public ApiResponse getUsers(final String token, final Context context) {
        String oURL = "/api/childusers/list";
        return ImageConverter.getInstance().processPOST(oURL, token);
    }

    @Override
    public ApiResponse getUserChild(final UserIdRequest user, final String token, Context context) {
        String oURL = "/api/user/get";
        return ImageConverter.getInstance().processPOST(oURL, user, token);
    }

    @Override
    public ApiResponse createUser(final UserRequest user, final String token) {
        String oURL = "/api/user/store";
        return ImageConverter.getInstance().processPOST(oURL, user, token);
    }

    @Override
    public ApiResponse updateUser(final UserRequest user, final String token) {
        String oURL = "/api/user/update";
        return ImageConverter.getInstance().processPOST(oURL, user, token);
    }

    @Override
    public ApiResponse deleteUser(final UserIdRequest user, final String token) {
        String oURL = "/api/user/destroy";
        return ImageConverter.getInstance().processPOST(oURL, user, token);
    }

    @Override
    public ApiResponse getPermisos(final UserIdRequest user, final String token) {
        String oURL = "/api/childusers/grants";
        return ImageConverter.getInstance().processPOST(oURL, user, token);
    }

    /**
     * This posts to the banned path, so a search for an activar path will not find it.
     */
    @Override
    public ApiResponse activarUsuario(final UserIdRequest user, final String token) {
        String oURL = "/api/user/banned";
        return ImageConverter.getInstance().processPOST(oURL, user, token);
    }

    /**
     * Grant changes use the childusers update path, while reading a user's grants uses
     * childusers/grants with only a UserIdRequest.
     */
    @Override
    public ApiResponse updatePermisos(final GrantsUpdateRequest grants, final String token) {
        String oURL = "/api/childusers/update/grants";
        return ImageConverter.getInstance().processPOST(oURL, grants, token);
    }

}
