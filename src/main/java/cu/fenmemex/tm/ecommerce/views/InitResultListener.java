/*
 * Reports the start-up outcome. StartupActivity routes on the LoginResult and shows mensaje when
 * result is false.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.adapter.enums.LoginResult;

public interface InitResultListener {
    public  void initResult(boolean result, LoginResult appState, String mensaje);
}
