/*
 * Callback for a payment operation, reporting progress-bar visibility and two separate outcomes,
 * onResult and onResultFactor, each with a message.
 */
package cu.fenmemex.tm.ecommerce.callbacks;

public interface PagoResultListener {
    void onSetProgressBarVisibility(int visibility);
    void onResult(Boolean success, int progress, String message);
    void onResultFactor(Boolean success, int progress, String message);
}
