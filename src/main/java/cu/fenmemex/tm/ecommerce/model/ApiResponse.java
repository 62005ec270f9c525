/*
 * Holds the outcome of an API call: the HTTP status code, the parsed JSON body, a message text and
 * a success flag. They are exposed both as public fields and through plain getters and setters.
 */
package cu.fenmemex.tm.ecommerce.model;

import org.json.JSONObject;

public class ApiResponse {

    public int httpCode;
    public JSONObject jsonObject;
    public String menssage;
    public boolean isOK;

    public int getHttpCode() {
        return httpCode;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getMenssage() {
        return menssage;
    }

    public boolean isOK() {
        return isOK;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setMenssage(String menssage) {
        this.menssage = menssage;
    }

    public void setOK(boolean OK) {
        isOK = OK;
    }
}
