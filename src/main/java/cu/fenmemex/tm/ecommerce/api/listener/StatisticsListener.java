/*
 * Callbacks delivering payment statistics with success flag, code and message, plus a
 * loading-indicator visibility hook.
 */
package cu.fenmemex.tm.ecommerce.api.listener;

import cu.fenmemex.tm.ecommerce.data.responses.PaymentStats;

public interface StatisticsListener {

    void onResultEstadisticas(Boolean exito, int codigo, String mensaje, PaymentStats sr);

    void onSetProgressLoadVisibility(int visibility);
}
