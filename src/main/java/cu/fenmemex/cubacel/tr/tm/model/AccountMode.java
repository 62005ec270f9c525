/*
 * Two account modes, CON_CUENTA and SIN_CUENTA.
 */
package cu.fenmemex.cubacel.tr.tm.model;

public enum AccountMode {
    CON_CUENTA,
    SIN_CUENTA,
}
