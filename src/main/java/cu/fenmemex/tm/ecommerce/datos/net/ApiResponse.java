/*
 * Carries the outcome of one HTTP call: status code, error flag, message and parsed JSON body, all
 * as public fields with accessors.
 */
package cu.fenmemex.tm.ecommerce.datos.net;

import org.json.JSONObject;

public class ApiResponse {

    /**
     * Starts at 0 and false for the flag below, and keeps those values until a setter or a direct
     * write changes them.
     */
    public int codigoHTTP = 0;
    public boolean isError = false;
    public String menssaje;
    public JSONObject jsonObject;

    public int getCodigoHTTP() {
        return codigoHTTP;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getMenssaje() {
        return menssaje;
    }

    public boolean isError() {
        return isError;
    }

    public void setCodigoHTTP(int codigoHTTP) {
        this.codigoHTTP = codigoHTTP;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setMenssaje(String menssaje) {
        this.menssaje = menssaje;
    }
}
