/*
 * Pairs a table name with its rows as an org.json JSONArray, whereas TableData keeps the rows as
 * one JSON string.
 */
package cu.fenmemex.cubacel.tr.tm.data.export.schema;

import org.json.JSONArray;

public class TableJsonData {
    public String tabla;
    public JSONArray listaDatos;

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public JSONArray getListaDatos() {
        return listaDatos;
    }

    public void setListaDatos(JSONArray listaDatos) {
        this.listaDatos = listaDatos;
    }
}
