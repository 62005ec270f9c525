/*
 * Callback through which a refund operation reports progress-bar visibility and its outcome, with
 * a message and the RefundRequest.
 */
package cu.fenmemex.tm.ecommerce.callbacks;

import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;

public interface DevolucionResultListener {
    void onSetProgressBarVisibility(int visibility);
    void onResultDevolucion(Boolean success, int progress, String message, RefundRequest devolucionResponse);

}
