/*
 * Mutable holder pairing a Fragment with an AlertDialog builder, both reachable through public
 * fields or through getters and setters. The no-argument constructor leaves both null, so callers
 * must set them or check for null before use.
 */
package cu.fenmemex.cubacel.tr.tm.gallery;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

public class FragmentDialogPair {
    public Fragment fragment;
    public AlertDialog.Builder dialogo;

    public FragmentDialogPair() {
        this.fragment = null;
        this.dialogo = null;
    }

    public FragmentDialogPair(Fragment fragment, AlertDialog.Builder dialogo) {
        this.fragment = fragment;
        this.dialogo = dialogo;
    }

    public AlertDialog.Builder getDialogo() {
        return dialogo;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setDialogo(AlertDialog.Builder dialogo) {
        this.dialogo = dialogo;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
