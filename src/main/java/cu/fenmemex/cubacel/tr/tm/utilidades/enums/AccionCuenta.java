/*
 * Enumerates three account actions, AUTENTICAR, REGISTRO and RESTABLECER, with no fields or
 * methods.
 */
package cu.fenmemex.cubacel.tr.tm.utilidades.enums;

public enum AccionCuenta {
    AUTENTICAR, REGISTRO, RESTABLECER
}
