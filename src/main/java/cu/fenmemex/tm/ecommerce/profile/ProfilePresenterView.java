/*
 * Declares what a profile presenter offers: progress bar control, loading and updating the
 * profile, changing the password and clearing.
 */
package cu.fenmemex.tm.ecommerce.profile;

import cu.fenmemex.tm.ecommerce.business.request.PasswordChange;
import cu.fenmemex.tm.ecommerce.business.request.ProfileData;

public interface ProfilePresenterView {

    void setProgressBarVisiblity(int visibility);
    void getProfile();
    void updateProfile(ProfileData profileData);
    void changePassword(PasswordChange passwordChange);
    void clear();


    /**
     * One constant for each of the three data operations declared above.
     */
    public enum OperTypeProfilePresenter {GET_PROFILE, UPDATE, CHANGE_Password}

}
