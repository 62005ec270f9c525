/*
 * A one-method callback that hands an init outcome, an xzORjyb5Tf result and a message to the
 * view.
 */
package cu.fenmemex.tm.ecommerce.vistas;

import cu.fenmemex.tm.ecommerce.LM9b6UqhZIb.cvZ1alS4QV6.xzORjyb5Tf;

public interface AppInitView {
    /**
     * resultCode is a plain boolean flag, not a numeric code.
     */
    void initResult(boolean resultCode, xzORjyb5Tf result, String message);
}
