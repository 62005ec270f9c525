package cu.fenmemex.cubacel.tr.tm.transactions.response;

import cu.fenmemex.cubacel.tr.tm.core.database.ITMDataDatabase;

import java.util.List;

import x6.o_2;

import y6.c_2;

/**
 * Clase usada para la manipulación de los datos más allá del tipo de respuesta de las diferentes operaciones.
 * Información útil para la obtención de los datos de forma directa.
 */

public class ResponseData {

    /**
     * Each field's annotation repeats the field's own name as its key. Renaming the field or the
     * key leaves the other unchanged.
     */
    @c_2("tabla")
    public String tabla;

    @c_2("dataJSON")
    public String dataJSON;

    @c_2("data")
    public o_2 data;

    /**
     * Thanks to the wildcard, callers can read elements as ITMDataDatabase but can add only null.
     */
    @c_2("listData")
    public List<? extends ITMDataDatabase> listData;

    public o_2 getData() {
        return data;
    }

    public void setData(o_2 data) {
        this.data = data;
    }

    public String getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(String dataJSON) {
        this.dataJSON = dataJSON;
    }

    /**
     * Returns the stored reference itself, so changes to the list are seen by this object.
     */
    public List<? extends ITMDataDatabase> getListData() {
        return listData;
    }

    public void setListData(List<? extends ITMDataDatabase> listData) {
        this.listData = listData;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

}
