package cu.fenmemex.tm.ecommerce.callbacks;

import cu.fenmemex.tm.ecommerce.qrpayment.DevolucionResult;

/**
 * Receives progress visibility and the refund result with its DevolucionResult.
 */
public interface DevolucionResultListener {
    void onSetProgressBarVisibility(int visibility);
    void onResultDevolucion(Boolean success, int progress, String message, DevolucionResult devolucionResponse);

}
