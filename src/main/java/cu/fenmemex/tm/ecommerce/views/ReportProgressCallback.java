/*
 * Delivers PaymentStats with a success flag, an int code and a message. Progress is set through
 * onSetProgressLoadVisibility rather than onSetProgressBarVisibility.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.data.responses.PaymentStats;

public interface ReportProgressCallback {

    public  void onResultEstadisticas(Boolean result, int operType, String mensaje, PaymentStats response);
    public void onSetProgressLoadVisibility(int visibility);
}
