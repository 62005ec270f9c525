/*
 * Pairs a table name with a JSONArray of data, exposed both as public fields and through plain
 * getters and setters that store the given references without any checks.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.exportacion.esquema;

import org.json.JSONArray;

public class TablaDatos {

    public String tabla;
    public JSONArray listaDatos;

    public JSONArray getListaDatos() {
        return this.listaDatos;
    }
    public String getTabla() {
        return this.tabla;
    }

    public void setListaDatos(JSONArray listaDatos) {
        this.listaDatos = listaDatos;
    }
    public void setTabla(String tabla) {
        this.tabla = tabla;
    }



}
