/*
 * Lists the kinds of API request that ErrorMessageProvider.getErrorMessage uses to pick which
 * result codes it knows.
 */
package cu.fenmemex.tm.ecommerce.session;

public enum ApiRequestType {
    LISTAR_USERS_GET,
    LISTAR_USERS_SET,
    LISTAR_CUENTAS_GET,
    LOGIN_SIMPLE,
    PAGO_DINAMICO_POST,
    LISTAR_NEGOCIOS_GET,
    DEVOLVER_PAGO,
    GET_PERMISOS,
    ESTADISTICAS
}
