/*
 * Declares four plain constants with no fields; VACIO comes first, with ordinal 0.
 */
package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>AccountMenu</b><br>
 */
public enum AccountMenu {
    VACIO,
    MONEDA,
    MIS_CUENTAS,
    NUEVA_CUENTA
}
