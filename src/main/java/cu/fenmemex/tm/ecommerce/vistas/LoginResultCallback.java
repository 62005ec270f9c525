/*
 * Receives visibility changes and two separate outcomes, each given as a flag, an error code and a
 * message.
 */
package cu.fenmemex.tm.ecommerce.vistas;

public interface LoginResultCallback {
    void onSetProgressBarVisibility(int visibility);

    /**
     * result is a boxed Boolean, so implementations must allow for null.
     */
    void onResult(Boolean result, int errorCode, String message);

    void onResultFactor(Boolean result, int errorCode, String message);
}
