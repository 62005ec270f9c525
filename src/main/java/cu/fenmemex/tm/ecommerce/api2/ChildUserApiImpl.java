/*
 * Routes UserRepository calls for child user lists, single users, grants and bans to fixed paths
 * through the ApiManager instance from getInstance(), returning each ApiResponse unchanged.
 * Listing sends only the token. Single-user actions send a BannedItem or a UserRolesRequest with
 * the token, and grant updates send a UserGrantRequest. No fields are held, so nothing is shared
 * between calls.
 */
package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.servicios.request.BannedItem;
import cu.fenmemex.tm.ecommerce.repository.api.UserRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public class ChildUserApiImpl implements UserRepository {
    @Override
    public ApiResponse getUsers(final String token) {
        return ApiManager.getInstance().processPOST("/api/childusers/list", token);
    }

    @Override
    public ApiResponse getUsers(final String token, final Context context) {
        return ApiManager.getInstance().processPOST("/api/childusers/list", token);
    }

    @Override
    public ApiResponse getUserChild(final BannedItem user, final String token, Context context) {
        return ApiManager.getInstance().processPOST("/api/user/get", user, token);
    }

    @Override
    public ApiResponse createUser(final UserRolesRequest user, final String token) {
        return ApiManager.getInstance().processPOST("/api/user/store", user, token);
    }

    @Override
    public ApiResponse updateUser(final UserRolesRequest user, final String token) {
        return ApiManager.getInstance().processPOST("/api/user/update", user, token);
    }

    @Override
    public ApiResponse deleteUser(final BannedItem user, final String token) {
        return ApiManager.getInstance().processPOST("/api/user/destroy", user, token);
    }

    @Override
    public ApiResponse getPermisos(final BannedItem user, final String token) {
        return ApiManager.getInstance().processPOST("/api/childusers/grants", user, token);
    }

    @Override
    public ApiResponse activarUsuario(final BannedItem user, final String token) {
        // Posts the BannedItem to the banned path. The same item type also serves the get, destroy
        // and grants lookups, so one object can drive all four calls.
        return ApiManager.getInstance().processPOST("/api/user/banned", user, token);
    }

    @Override
    public ApiResponse updatePermisos(final UserGrantRequest grants, final String token) {
        return ApiManager.getInstance().processPOST("/api/childusers/update/grants", grants, token);
    }

}
