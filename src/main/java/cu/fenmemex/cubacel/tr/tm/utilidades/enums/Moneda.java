/*
 * Enumerates five currency values, CUP, CUC, USD, OTHER and NONE, with no fields or methods.
 */
package cu.fenmemex.cubacel.tr.tm.utilidades.enums;

public enum Moneda {
    CUP, CUC, USD, OTHER, NONE
}
