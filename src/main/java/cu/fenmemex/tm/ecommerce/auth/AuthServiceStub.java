package cu.fenmemex.tm.ecommerce.auth;

import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials2;
import cu.fenmemex.tm.ecommerce.business.request.PasswordChange;
import cu.fenmemex.tm.ecommerce.business.request.ProfileData;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.service.AuthService;

/**
 * Placeholder implementation: every method ignores its arguments and returns null, so callers must
 * check the ApiResponse for null before reading it.
 */
public class AuthServiceStub implements AuthService {
    @Override
    public ApiResponse login(LoginCredentials2 loginCredentials , String token){
        return null ;
    }
    @Override
    public ApiResponse getProfile(String  token){
        return  null ;
    }
    @Override
    public ApiResponse cambioPassword(PasswordChange passwordChange , String  token){
        return  null ;
    }
    @Override
    public ApiResponse loginFactor(LoginCredentials logincredentials , String token){
        return  null ;
    }
    @Override
    public ApiResponse listarPermisosDar(String token){
        return  null ;
    }
    @Override
    public ApiResponse updateProfile(ProfileData editProfileData , String token){return  null ;}
}
