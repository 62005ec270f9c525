/*
 * Declares three fixed constants, AUTENTICAR, REGISTRO and RESTABLECER, with no fields.
 */
package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>AccountAction</b><br>
 */
public enum AccountAction {
    AUTENTICAR,
    REGISTRO,
    RESTABLECER
}
