/*
 * Enumerates the named API operations: listing users, accounts and businesses, login, dynamic
 * payment, refund, permissions and statistics.
 */
package cu.fenmemex.tm.ecommerce.common;

//  Endpoint constants
public enum ApiEndpoint {
    LISTAR_USERS_GET,
    LISTAR_USERS_SET,
    LISTAR_CUENTAS_GET,
    LOGIN_SIMPLE,
    PAGO_DINAMICO_POST,
    LISTAR_NEGOCIOS_GET,
    DEVOLVER_PAGO, GET_PERMISOS, ESTADISTICAS
}
