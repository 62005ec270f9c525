/*
 * Declares one no-argument call, iniApp, which returns nothing.
 */
package cu.fenmemex.tm.ecommerce.presenter;

public interface AppInitPresenter {
    void iniApp();
}
