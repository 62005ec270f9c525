/*
 * Mutable holder for the outcome of one HTTP call: an error flag, the parsed JSON body, a message
 * and the HTTP status code. The public fields are also exposed through getters and setters.
 */
package cu.fenmemex.tm.ecommerce.network.response;

import org.json.JSONObject;

public class ApiResponse {
    public boolean isError;
    public JSONObject jsonObject;
    public String menssaje;
    /**
     * Starts at 0, which is no real HTTP status. Callers here treat any value other than 200 as a
     * failure.
     */
    public int codigoHTTP=0;

    public ApiResponse() {
    }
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
