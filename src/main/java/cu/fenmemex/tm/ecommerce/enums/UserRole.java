package cu.fenmemex.tm.ecommerce.enums;

//  Roles of a user
public enum UserRole {
    /**
     * Declaration order fixes ordinal(), so inserting a value shifts the ones after it.
     */
    VENDEDOR,
    PROPIETARIO,
    ADMIN,
    OTROS
}
