/*
 * Satisfies the ProfileRepository contract without doing any work: each of its six operations
 * ignores its arguments and returns null.
 */
package cu.fenmemex.tm.ecommerce.auth;

import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.repository.api.ProfileRepository;

/**
 * Callers given this implementation get null instead of an ApiResponse from login, profile,
 * password and permission calls, so they must check for null before reading error flags or JSON.
 */
public class AuthServiceStub implements ProfileRepository {
    @Override
    public ApiResponse login(LoginCredentials loginCredentials , String token){
        return null ;
    }
    @Override
    public ApiResponse getProfile(String  token){
        return  null ;
    }
    @Override
    public ApiResponse cambioPassword(ChangePasswordRequest passwordChange , String  token){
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
    public ApiResponse updateProfile(UserProfile editProfileData , String token){return  null ;}
}
