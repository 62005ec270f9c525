/*
 * Holds the three password-change inputs: the current password, the new one and its repetition.
 * All start as null. The form can be written with Java serialization, and setters store values
 * unchecked.
 */
package cu.fenmemex.tm.ecommerce.ui.password;

import java.io.Serializable;

public class PasswordForm implements Serializable {

    public String old = null;
    public String nuevo = null;
    public String repeat_nuevo = null;

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getNuevo() {
        return nuevo;
    }

    public void setNuevo(String key) {
        this.nuevo = key;
    }

    public String getRepeat_nuevo() {
        return repeat_nuevo;
    }

    public void setRepeat_nuevo(String key) {
        this.repeat_nuevo = key;
    }
}
