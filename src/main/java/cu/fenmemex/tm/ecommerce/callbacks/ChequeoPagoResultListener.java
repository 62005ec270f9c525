/*
 * Callback through which a payment-check operation reports progress-bar visibility and its
 * outcome, with a message and the checked PaymentRecord.
 */
package cu.fenmemex.tm.ecommerce.callbacks;

import cu.fenmemex.tm.ecommerce.payment.ui.PaymentRecord;

public interface ChequeoPagoResultListener {
    void onSetProgressBarVisibility(int visibility);
    void onChequeoPagoResult(Boolean success, int progress, String message, PaymentRecord paymentRecord);
}
