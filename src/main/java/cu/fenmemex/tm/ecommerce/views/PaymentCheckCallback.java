/*
 * Delivers a payment check outcome with its PaymentData, plus a method for showing or hiding
 * progress.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.payment.result.PaymentData;

public interface PaymentCheckCallback {

    public  void onChequeoPagoResult(Boolean result, int operType, String mensaje, PaymentData response);

    public void onSetProgressBarVisibility(int visibility);


}
