/*
 * Top-level export document that ExportBuilder fills. It holds the app version, the export time as
 * dd/MM/yyyy HH:mm:ss text, the table count, the phone number or "none", and two index-aligned
 * lists of per-table schemas and serialized data. Fields are public and also reachable through
 * plain getters and setters, and the setters store list references as given.
 */
package cu.fenmemex.cubacel.tr.tm.data.export;

import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.List;

public class ExportPayload {
    public String version_apk;
    public String fecha_exp;
    /**
     * ExportBuilder sets this to the number of non-empty tables plus one.
     */
    public int cantidad_tablas;
    public List<TableSchema> scheme;
    public List<TableData> datos;
    public String movil;

    public String getVersion_apk() {
        return version_apk;
    }

    public void setVersion_apk(String version_apk) {
        this.version_apk = version_apk;
    }

    public String getFecha_exp() {
        return fecha_exp;
    }

    public void setFecha_exp(String fecha_exp) {
        this.fecha_exp = fecha_exp;
    }

    public int getCantidad_tablas() {
        return cantidad_tablas;
    }

    public void setCantidad_tablas(int cantidad_tablas) {
        this.cantidad_tablas = cantidad_tablas;
    }

    public List<TableSchema> getScheme() {
        return scheme;
    }

    public void setScheme(List<TableSchema> scheme) {
        this.scheme = scheme;
    }

    public List<TableData> getDatos() {
        return datos;
    }

    public void setDatos(List<TableData> datos) {
        this.datos = datos;
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }
}
