/*
 * Holds the outcome of one HTTP call: the status message or failure text, the body parsed as JSON
 * or null, the HTTP code, and an error flag. On a transport failure the code stays at its default
 * of 0 and the JSON stays null.
 */
package cu.fenmemex.cubacel.tr.tm.network;

import org.json.JSONObject;

public class ApiResponse {
    public String menssaje;

    public JSONObject jsonObject;

    public int httpCode;

    public boolean isError;

    public String getMenssaje() {
        return menssaje;
    }

    public void setMenssaje(String menssaje) {
        this.menssaje = menssaje;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }
}
