/*
 * Declares callbacks for showing a refund's payment data and carrying out a refund request.
 */
package cu.fenmemex.tm.ecommerce.dashboard;

import cu.fenmemex.tm.ecommerce.payment.result.PaymentData;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;

public interface RefundView {

    void mostrarDevolucion(PaymentData paymentData);

    void ejecutarDevolucion(PaymentRequest refundRequest);

}
