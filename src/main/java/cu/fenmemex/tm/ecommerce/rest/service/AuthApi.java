/*
 * Contract for authentication and account calls: login, two-factor login, password change, profile
 * read and update, and listing grantable permissions. Each returns the raw ApiResponse for the
 * caller to check.
 */
package cu.fenmemex.tm.ecommerce.rest.service;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.paymentsource.PasswordChangeRequest;
import cu.fenmemex.tm.ecommerce.paymentsource.ProfileUpdateRequest;
import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.paymentsource.TwoFactorLoginRequest;

public interface AuthApi {
    /**
     * login takes a key rather than an access token, unlike every other method here.
     */
    ApiResponse login(LoginCredentials request, String key);
    ApiResponse loginFactor(TwoFactorLoginRequest request, String accessToken);
    ApiResponse cambioPassword(PasswordChangeRequest request, String accessToken);
    ApiResponse getProfile(String accessToken);
    ApiResponse updateProfile(ProfileUpdateRequest request, String accessToken);
    ApiResponse listarPermisosDar(String accessToken);
}
