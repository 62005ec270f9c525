/*
 * Startup presenter sets LOGIN_SIN_TOKEN, LOGINOK or ERROR here.
 */
package cu.fenmemex.tm.ecommerce.session.state;

public enum AppState {
    NOCSRF,
    LOGIN_SIN_TOKEN,
    LOGIN_CON_TOKEN,
    LOGINOK,
    ERROR
}
