/*
 * Four role constants; the shown code does not use them.
 */
package cu.fenmemex.tm.ecommerce.adapter.enums;

public enum UserRole {
    VENDEDOR,
    PROPIETARIO,
    ADMIN,
    OTROS
}
