/*
 * Declares four plain constants with no fields or methods, ordinals 0 to 3.
 */
package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>MerchantGroup</b><br>
 */
public enum MerchantGroup {
    UCIAPKLIST,
    UCIAPKTODUS,
    CIMEX,
    TURISMO
}
