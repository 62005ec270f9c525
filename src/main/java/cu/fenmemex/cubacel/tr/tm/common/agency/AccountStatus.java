package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>AccountStatus</b><br>
 */
public enum AccountStatus {
    /**
     * Only two states: CON_CUENTA has ordinal 0 and SIN_CUENTA has ordinal 1.
     */
    CON_CUENTA,
    SIN_CUENTA
}
