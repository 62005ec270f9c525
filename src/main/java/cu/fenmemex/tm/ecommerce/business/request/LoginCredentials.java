/*
 * Login request body carrying email, password and an int factor under the JSON keys named in its
 * annotations. Because factor is a primitive, if it is never set it holds 0 and is sent as 0
 * rather than left out.
 */
package cu.fenmemex.tm.ecommerce.business.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class LoginCredentials implements ApiMarker {

    @SerializedName(value = "email")
    public String email;

    @SerializedName(value = "factor")
    public int factor;

    @SerializedName(value = "password")
    public String password;

    public String getEmail() {
        return email;
    }

    public int getFactor() {
        return factor;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFactor(int factor) {
        this.factor = factor;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
