/*
 * Declares account operations (login, loginFactor, profile read and update, cambioPassword and
 * listarPermisosDar), each taking a token and returning a ServiceResponse.
 */
package cu.fenmemex.tm.ecommerce.remote.service;

import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.remote.common.ServiceResponse;

public interface AccountService {
    /**
     * Both login variants take the same LoginCredentials type alongside the token.
     */
    ServiceResponse login(LoginCredentials loginRequest, String token);
    ServiceResponse loginFactor(LoginCredentials loginRequest, String token);
    ServiceResponse getProfile(String token);
    ServiceResponse updateProfile(UserProfile profileRequest, String token);
    ServiceResponse cambioPassword(ChangePasswordRequest changePasswordRequest, String token);
    ServiceResponse listarPermisosDar(String token);
}
