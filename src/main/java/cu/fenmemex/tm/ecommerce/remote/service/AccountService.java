package cu.fenmemex.tm.ecommerce.remote.service;

import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.model.LoginFactorRequest;
import cu.fenmemex.tm.ecommerce.payment.model.LoginRequest;
import cu.fenmemex.tm.ecommerce.payment.model.ProfileRequest;
import cu.fenmemex.tm.ecommerce.remote.common.ServiceResponse;

/**
 * Account operations. Every call takes the session token; all except getProfile and
 * listarPermisosDar also send a request object.
 */
public interface AccountService {
    ServiceResponse login(LoginRequest loginRequest, String token);
    ServiceResponse loginFactor(LoginFactorRequest loginRequest, String token);
    ServiceResponse getProfile(String token);
    ServiceResponse updateProfile(ProfileRequest profileRequest, String token);
    ServiceResponse cambioPassword(ChangePasswordRequest changePasswordRequest, String token);
    ServiceResponse listarPermisosDar(String token);
}
