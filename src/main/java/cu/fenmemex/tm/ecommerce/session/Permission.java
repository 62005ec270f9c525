/*
 * Enumerates app permissions, each tied to a fixed integer code grouped by section in blocks of
 * hundreds. General takes 1–3, payments 100–103 and returns 200–203, rising to statistics and
 * groups at 1000 and 1001. No two constants share a code. getNumVal returns the code; for example,
 * VER_PAGOS gives 100.
 */
package cu.fenmemex.tm.ecommerce.session;

public enum Permission {
    /**************** GENERAL *********************/
    VER_INICIO(1),
    DESCARGAR_APK(2),
    CARGAR_APK(3),

    /**************** PAGOS *********************/
    VER_PAGOS(100),
    GESTIONAR_PAGOS(101),
    EXPORTAR_PAGOS_PDF(102),
    EXPORTAR_PAGOS_EXCEL(103),


    /**************** DEVOLUCIONES *********************/
    VER_DEVOLUCION(200),
    GESTIONAR_DEVOLUCION(201),
    EXPORTAR_DEV_PDF(202),
    EXPORTAR_DEV_EXCEL(203),


    /**************** COMERCIO *********************/
    VER_NEGOCIO(300),
    GESTIONAR_NEGOCIO(301),


    /**************** PROVINCIAS *********************/
    VER_PROVINCIAS(400),
    GESTIONAR_PROVINCIAS(401),


    /**************** MUNICIPIO *********************/
    VER_MUNICIPIOS(500),
    GESTIONAR_MUNICIPIOS(501),


    /**************** ADMINISTRACION **************/
    VER_ADMINSTRACION(600),
    VER_USUARIOS(601),
    GESTIONAR_USUARIOS(602),
    GESTIONAR_EMAIL(603),
    VER_ROLES(604),
    GESTIONAR_ROLES(605),
    VER_ACCIONES(606),
    VER_ACCIONES_AGENTES(607),


    /**************** AYUDA **********************/
    GESTIONAR_AYUDA(700),


    /**************** USERS CHILD **********************/
    VER_USERS_HIJOS(800),
    GESTIONAR_USUARIOS_HIJOS(801),


    /**************** CONCILIACION **********************/
    VER_CONCILIACION(900),
    GESTION_CONCILIACION(901),
    EXPORTAR_CONCILIACION_PDF(902),
    EXPORTAR_CONCILIACION_EXCEL(903),


    /**************** ESTADISTICA **********************/
    VER_ESTADISTICA(1000),

    /**************** GRUPOS Y ENTIDADES**************/
    VER_GRUPO_ENTIDAD(1001);



    /**
     * Assigned only in the constructor, so each constant keeps its code.
     */
    private int numVal;

    Permission(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

}
