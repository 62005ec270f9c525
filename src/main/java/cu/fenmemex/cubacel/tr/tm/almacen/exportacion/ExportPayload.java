/*
 * Holds the contents of an export: a table count, the rows in datos, the table definitions in
 * scheme, and three text fields (fecha_exp, movil, version_apk). The fields are public and also
 * have plain getters and setters, so either form of access reads the same value.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.exportacion;

import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;

import java.util.List;

public class ExportPayload {

    /**
     * Set on its own; nothing here keeps it equal to the size of datos or scheme.
     */
    public int cantidad_tablas;

    public List<phQauZJ8fI> datos;

    public String fecha_exp;

    public String movil;

    public List<rUR2Vpxnsh> scheme;

    public String version_apk;

    public int getCantidad_tablas() {
        return cantidad_tablas;
    }

    public List<phQauZJ8fI> getDatos() {
        return datos;
    }

    public String getFecha_exp() {
        return fecha_exp;
    }

    public String getMovil() {
        return movil;
    }

    public List<rUR2Vpxnsh> getScheme() {
        return scheme;
    }

    public String getVersion_apk() {
        return version_apk;
    }

    public void setCantidad_tablas(int cantidad_tablas) {
        this.cantidad_tablas = cantidad_tablas;
    }

    public void setDatos(List<phQauZJ8fI> datos) {
        this.datos = datos;
    }

    public void setFecha_exp(String fecha_exp) {
        this.fecha_exp = fecha_exp;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public void setScheme(List<rUR2Vpxnsh> scheme) {
        this.scheme = scheme;
    }

    public void setVersion_apk(String version_apk) {
        this.version_apk = version_apk;
    }
}
