/*
 * Three currency constants; none of the shown code refers to them.
 */
package cu.fenmemex.tm.ecommerce.adapter.enums;

public enum Currency {
    CUP,
    CUC,
    USD
}
