package cu.fenmemex.tm.ecommerce.api.listener;

import cu.fenmemex.tm.ecommerce.payment.response.StatisticsResult;

/**
 * Receives the result of a statistics load along with a visibility value for the loading
 * indicator.
 */
public interface StatisticsListener {

    void onResultEstadisticas(Boolean exito, int codigo, String mensaje, StatisticsResult sr);

    void onSetProgressLoadVisibility(int visibility);
}
