/*
 * Declares what a login screen exposes: progress bar visibility and two login calls.
 */
package cu.fenmemex.tm.ecommerce.presenters;

public interface LoginView {

    void setProgressBarVisiblity(int visiblity);
    void login(String userName, String password);
    void loginFactor(String phone,String userName, String password);

}
