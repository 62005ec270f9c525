/*
 * Carries one exported table as its name plus all its rows as a single JSON string. Each
 * SerializedName key matches its field name.
 */
package cu.fenmemex.cubacel.tr.tm.data.export;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import cu.fenmemex.cubacel.tr.tm.data.model.ITMDataDatabase;

import java.util.List;

public class TableData {

    @SerializedName("tabla")
    public String tabla;

    @SerializedName("dataJSON")
    public String dataJSON;

    /**
     * ExportBuilder fills only tabla and dataJSON and leaves this field and listData null.
     */
    @SerializedName("data")
    public JsonObject data;

    @SerializedName("listData")
    public List<? extends ITMDataDatabase> listData;

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public String getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(String dataJSON) {
        this.dataJSON = dataJSON;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public List<? extends ITMDataDatabase> getListData() {
        return listData;
    }

    public void setListData(List<? extends ITMDataDatabase> listData) {
        this.listData = listData;
    }
}
