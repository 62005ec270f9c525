/*
 * Callback through which a statistics load reports progress visibility and its outcome, with a
 * message and the loaded PaymentStats.
 */
package cu.fenmemex.tm.ecommerce.callbacks;

import cu.fenmemex.tm.ecommerce.data.responses.PaymentStats;

public interface EstadisticasResultListener {
    void onSetProgressLoadVisibility(int visibility);
    void onResultEstadisticas(Boolean success, int progress, String message, PaymentStats estadisticasResponse);
}
