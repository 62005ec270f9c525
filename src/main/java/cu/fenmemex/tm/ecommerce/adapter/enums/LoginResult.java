/*
 * Five login outcome constants, with no behavior attached to them.
 */
package cu.fenmemex.tm.ecommerce.adapter.enums;

public enum LoginResult {
    NOCSRF,
    LOGIN_SIN_TOKEN,
    LOGIN_CON_TOKEN,
    LOGINOK,
    ERROR
}
