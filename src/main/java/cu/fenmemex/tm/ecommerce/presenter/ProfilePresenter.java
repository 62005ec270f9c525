/*
 * Declares fetching and updating a UserProfile and changing the password, plus progress and clear
 * hooks.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;

public interface ProfilePresenter {
    void setProgressBarVisiblity(int visiblity);
    void clear();
    void getProfile();
    void updateProfile(UserProfile request);
    void changePassword(ChangePasswordRequest request);
    /**
     * Three constants, one per profile call above; no method declared here takes or returns them.
     */
    enum OperTypeProfilePresenter{
        GET_PROFILE,
        UPDATE,
        CHANGE_Password
    }
}
