/*
 * Holds the outcome of a remote operation: a success flag, a user-facing message, the JSON body
 * and the HTTP status code. The fields are public and also reachable through plain getters and
 * setters that add no checks.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import org.json.JSONObject;

public class OperationResult {
    public boolean isOK;
    public String menssage;
    public JSONObject jsonObject;
    public int httpCode;


    public boolean isOK() { return isOK;}

    public void setOK(boolean OK) { isOK = OK;}

    public String getMenssage() { return menssage;
    }

    public void setMenssage(String menssage) {this.menssage = menssage;}

    public JSONObject getJsonObject() {return jsonObject;}

    public void setJsonObject(JSONObject jsonObject) {this.jsonObject = jsonObject;}

    public int getHttpCode() {return httpCode;}

    public void setHttpCode(int httpCode) { this.httpCode = httpCode;}
}
