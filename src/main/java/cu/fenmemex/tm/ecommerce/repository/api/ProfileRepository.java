package cu.fenmemex.tm.ecommerce.repository.api;

import cu.fenmemex.tm.ecommerce.data.requests.LoginFactorRequest;
import cu.fenmemex.tm.ecommerce.data.requests.PasswordRequest;
import cu.fenmemex.tm.ecommerce.data.requests.LoginRequest;
import cu.fenmemex.tm.ecommerce.data.requests.ProfileRequest;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Every method takes a token string, login and loginFactor included. Results come back as
 * ApiResponse, and no checked exceptions are declared.
 */
public interface ProfileRepository {
    ApiResponse login(LoginRequest transactionInfo,String token);

    ApiResponse loginFactor(LoginFactorRequest transactionInfo, String token);

    ApiResponse getProfile(String token);

    ApiResponse listarPermisosDar(String token);

    ApiResponse updateProfile(ProfileRequest transactionInfo, String token);

    ApiResponse cambioPassword(PasswordRequest transactionInfo, String token);
}
