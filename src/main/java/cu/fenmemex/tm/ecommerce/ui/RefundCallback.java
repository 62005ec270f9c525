package cu.fenmemex.tm.ecommerce.ui;

import cu.fenmemex.tm.ecommerce.ui.refund.RefundItem;
import cu.fenmemex.tm.ecommerce.payment.model.Payment;

/**
 * One method starts the refund for a Payment, the other shows a RefundItem.
 */
public interface RefundCallback {
    void ejecutarDevolucion(Payment payment);//lanza el flujo de trabajo para ejecutar la devolución
    void mostrarDevolucion(RefundItem payment);//muestra la información de la devolución
}
