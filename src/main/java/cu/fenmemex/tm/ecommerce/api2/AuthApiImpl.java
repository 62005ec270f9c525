/*
 * Maps each ProfileRepository call to one fixed path and hands it to the ApiManager instance from
 * getInstance(), returning that call's ApiResponse unchanged. The class has no fields, so calls
 * share no state here and can come in any order. The two login calls send only the credentials,
 * the lookups send only the token, and the profile changes send their request object followed by
 * the token.
 */
package cu.fenmemex.tm.ecommerce.api2;

import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.repository.api.ProfileRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public class AuthApiImpl implements ProfileRepository {

    @Override
    public ApiResponse login(final LoginCredentials filter, final String token) {
        return ApiManager.getInstance().processPOST("/loginapk", filter);
    }

    @Override
    public ApiResponse loginFactor(final LoginCredentials filter, final String token) {
        return ApiManager.getInstance().processPOST("/loginfactorapk", filter);
    }

    @Override
    public ApiResponse listarPermisosDar(final String token) {
        return ApiManager.getInstance().processPOST("/api/roles/childgrants", token);
    }

    @Override
    public ApiResponse getProfile(final String token) {
        return ApiManager.getInstance().processPOST("/api/user/current", token);
    }

    @Override
    public ApiResponse updateProfile(final UserProfile filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/profile/update", filter, token);
    }

    @Override
    public ApiResponse cambioPassword(final ChangePasswordRequest filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/profile/password", filter, token);
    }
}
