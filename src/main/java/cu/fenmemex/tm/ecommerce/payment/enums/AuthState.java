package cu.fenmemex.tm.ecommerce.payment.enums;

/**
 * Enum que representa el estado de autenticación del usuario dentro de la app.
 */
public enum AuthState {
    /**
     * Declaration order fixes ordinal(); reordering changes any stored or compared ordinals.
     */
    NOCSRF,
    LOGIN_SIN_TOKEN,
    LOGIN_CON_TOKEN,
    LOGINOK,
    ERROR
}
