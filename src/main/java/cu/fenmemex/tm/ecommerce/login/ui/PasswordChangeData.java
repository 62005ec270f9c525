/*
 * Carries the three trimmed password strings from the change-password dialog. It is Serializable
 * so that it can travel as an Intent extra under "PARAMETERS".
 */
package cu.fenmemex.tm.ecommerce.login.ui;

import java.io.Serializable;

public class PasswordChangeData  implements Serializable {

    public String old;
    public String nuevo;
    public String repeat_nuevo;

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getNuevo() {
        return nuevo;
    }

    public void setNuevo(String nuevo) {
        this.nuevo = nuevo;
    }

    public String getRepeat_nuevo() {
        return repeat_nuevo;
    }

    public void setRepeat_nuevo(String repeat_nuevo) {
        this.repeat_nuevo = repeat_nuevo;
    }
}
