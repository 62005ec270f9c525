/*
 * Three bank constants; RefundPayment keeps one in its bankEnum field.
 */
package cu.fenmemex.tm.ecommerce.adapter.enums;

public enum Bank {
    BPA,
    BANDEC,
    METRO
}
