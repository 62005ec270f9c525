/*
 * Seven payment state constants; RefundPayment holds one as estadoPago.
 */
package cu.fenmemex.tm.ecommerce.adapter.enums;

public enum PaymentStatus {
    PENDIENTE,
    PAGADO,
    CANCELADO,
    DEVUELTO,
    NO_DEFINIDO,
    FALLIDO,
    DEVUELTO_PENDIENTE

}
