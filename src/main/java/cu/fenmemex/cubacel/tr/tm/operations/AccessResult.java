/*
 * Holds where tapping an operation card leads: a fragment to open or a dialog builder to show. The
 * adapter tries the fragment first and shows the dialog only when the fragment is null. The
 * no-argument constructor leaves both empty.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

public class AccessResult {
    public androidx.fragment.app.Fragment fragment;
    public AlertDialog.Builder dialogo;

    public AlertDialog.Builder getDialogo() {
        return dialogo;
    }

    public void setDialogo(AlertDialog.Builder dialogo) {
        this.dialogo = dialogo;
    }

    public AccessResult() {
        fragment = null;
        dialogo = null;
    }

    public AccessResult(Fragment fragment, AlertDialog.Builder dialogo) {
        this.fragment = fragment;
        this.dialogo = dialogo;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

}
