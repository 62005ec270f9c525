/*
 * Four constants naming get, create, update and delete operations.
 */
package cu.fenmemex.tm.ecommerce.adapter.enums;

public enum OperationType {
    GET,
    CREATE,
    UPDATE,
    DELETE
}
