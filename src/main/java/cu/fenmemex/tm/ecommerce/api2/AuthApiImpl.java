package cu.fenmemex.tm.ecommerce.api2;

import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.repository.api.ProfileRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

/**
 * Login and profile calls; only the two login methods leave the token out.
 */
public class AuthApiImpl implements ProfileRepository {

    /**
     * token is accepted for the interface but not forwarded; processPOST receives only the path
     * and the request.
     */
    @Override
    public ApiResponse login(final LoginCredentials filter, final String token) {
        String oURL = "/loginapk";
        return ApiManager.getInstance().processPOST(oURL, filter);
    }

    /**
     * As with login, the second-factor request goes out without the token.
     */
    @Override
    public ApiResponse loginFactor(final LoginCredentials filter, final String token) {
        String oURL = "/loginfactorapk";
        return ApiManager.getInstance().processPOST(oURL, filter);
    }

    /**
     * Sends only the token; no request body is attached.
     */
    @Override
    public ApiResponse listarPermisosDar(final String token) {
        String oURL = "/api/roles/childgrants";
        return ApiManager.getInstance().processPOST(oURL, token);
    }

    @Override
    public ApiResponse getProfile(final String token) {
        String oURL = "/api/user/current";
        return ApiManager.getInstance().processPOST(oURL, token);
    }

    @Override
    public ApiResponse updateProfile(final UserProfile filter, final String token) {
        String oURL = "/api/profile/update";
        return ApiManager.getInstance().processPOST(oURL, filter, token);
    }

    @Override
    public ApiResponse cambioPassword(final ChangePasswordRequest filter, final String token) {
        String oURL = "/api/profile/password";
        return ApiManager.getInstance().processPOST(oURL, filter, token);
    }
}
