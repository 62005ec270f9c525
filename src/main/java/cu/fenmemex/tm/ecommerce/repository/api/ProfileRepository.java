/*
 * Declares session and profile operations, each taking a token and returning an ApiResponse. It
 * covers login and a separate loginFactor that take the same LoginCredentials type, reading and
 * updating the UserProfile, listing permissions and changing the password.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface ProfileRepository {
    ApiResponse login(LoginCredentials transactionInfo,String token);

    ApiResponse loginFactor(LoginCredentials transactionInfo, String token);

    ApiResponse getProfile(String token);

    ApiResponse listarPermisosDar(String token);

    ApiResponse updateProfile(UserProfile transactionInfo, String token);

    ApiResponse cambioPassword(ChangePasswordRequest transactionInfo, String token);
}
