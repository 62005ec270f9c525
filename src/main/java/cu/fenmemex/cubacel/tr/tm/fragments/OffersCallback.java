/*
 * Callback for an offers request's outcome and for progress-bar visibility.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

public interface OffersCallback {
    void onOfertasResult(boolean b, int resultCode, String message);

    void onSetProgressBarVisibility(int visibility);
}
