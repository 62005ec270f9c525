/*
 * Repeats PaymentCheckCallback's onChequeoPagoResult signature and adds onPagoResult, which
 * carries a QrPaymentResponse. Both methods take a success flag, an int operation code and a
 * message.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.data.responses.QrPaymentResponse;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentData;

public interface PaymentResultCallback {

    public  void onChequeoPagoResult(Boolean result, int operType, String mensaje, PaymentData response);

    public void onSetProgressBarVisibility(int visibility);

    public  void onPagoResult(Boolean result, int operType, String mensaje, QrPaymentResponse response);

}
