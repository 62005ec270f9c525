/*
 * Declares seven payment state constants in a fixed declaration order.
 */
package cu.fenmemex.tm.ecommerce.adapters.status;

public enum PaymentStatus {
    PENDIENTE, PAGADO, CANCELADO, DEVUELTO, NO_DEFINIDO, FALLIDO, DEVUELTO_PENDIENTE;
}
