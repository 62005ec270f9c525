package cu.fenmemex.tm.ecommerce.api2;

import cu.fenmemex.tm.ecommerce.data.requests.LoginFactorRequest;
import cu.fenmemex.tm.ecommerce.data.requests.PasswordRequest;
import cu.fenmemex.tm.ecommerce.data.requests.LoginRequest;
import cu.fenmemex.tm.ecommerce.data.requests.ProfileRequest;
import cu.fenmemex.tm.ecommerce.repository.api.ProfileRepository;
import cu.fenmemex.tm.ecommerce.api.network.ImageConverter;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Login and profile calls; only the two login methods leave the token out.
 */
public class AuthApiImpl implements ProfileRepository {

    /**
     * token is accepted for the interface but not forwarded; processPOST receives only the path
     * and the request.
     */
    @Override
    public ApiResponse login(final LoginRequest filter, final String token) {
        String oURL = "/loginapk";
        return ImageConverter.getInstance().processPOST(oURL, filter);
    }

    /**
     * As with login, the second-factor request goes out without the token.
     */
    @Override
    public ApiResponse loginFactor(final LoginFactorRequest filter, final String token) {
        String oURL = "/loginfactorapk";
        return ImageConverter.getInstance().processPOST(oURL, filter);
    }

    /**
     * Sends only the token; no request body is attached.
     */
    @Override
    public ApiResponse listarPermisosDar(final String token) {
        String oURL = "/api/roles/childgrants";
        return ImageConverter.getInstance().processPOST(oURL, token);
    }

    @Override
    public ApiResponse getProfile(final String token) {
        String oURL = "/api/user/current";
        return ImageConverter.getInstance().processPOST(oURL, token);
    }

    @Override
    public ApiResponse updateProfile(final ProfileRequest filter, final String token) {
        String oURL = "/api/profile/update";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    @Override
    public ApiResponse cambioPassword(final PasswordRequest filter, final String token) {
        String oURL = "/api/profile/password";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }
}
