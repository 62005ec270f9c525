/*
 * Holds one table's data for Gson: the table name plus its rows, given as JSON text, as a parsed
 * JsonObject, or as a list of ITMDataDatabase objects. Each SerializedName fixes the JSON key, so
 * renaming a Java field leaves the key unchanged.
 */
package cu.fenmemex.cubacel.tr.tm.data.storage;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import cu.fenmemex.cubacel.tr.tm.storage.model.ITMDataDatabase;

import java.util.List;

public class DataEnvelope {
	@SerializedName("dataJSON")
    public String dataJSON;

	@SerializedName("tabla")
	public String tabla;

    @SerializedName("listData")
    public List<? extends ITMDataDatabase> listData;

	@SerializedName("data")
	public JsonObject data;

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
