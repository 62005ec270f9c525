/*
 * Callbacks for payment and payment-check outcomes, each carrying a success flag, code, message
 * and result object, plus a progress visibility hook.
 */
package cu.fenmemex.tm.ecommerce.api.listener;

import cu.fenmemex.tm.ecommerce.payments.model.PaymentCheckResult;
import cu.fenmemex.tm.ecommerce.payment.model.PaymentResult;

public interface PaymentListener {

    void onPagoResult(Boolean exito, int codigo, String mensaje, PaymentResult pr);

    void onChequeoPagoResult(Boolean exito, int codigo, String mensaje, PaymentCheckResult pcr);

    void onSetProgressBarVisibility(int visibility);
}
