package cu.fenmemex.tm.ecommerce.constants;

/**
 * Constantes para los nombres de la API
 */
public enum ApiEndpoint {
    /**
     * Constants carry only their names, so renaming one changes what name() returns.
     */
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
