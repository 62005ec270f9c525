/*
 * Declares login by user name and password, plus a variant taking a factor string.
 */
package cu.fenmemex.tm.ecommerce.presenter;

public interface LoginPresenter {
    void setProgressBarVisiblity(int visiblity);

    void login(String userName, String password);

    void loginFactor(String userName, String pass, String factor);
}
