package cu.fenmemex.tm.ecommerce.business.request;

import cu.fenmemex.tm.ecommerce.net.api.body.ApiRequest;

import y6.c_2;

/**
 * Request body for login built from email, password and factor.
 */
public class LoginCredentials implements ApiRequest {

    @c_2(value = "email")
    public String email;

    /**
     * factor is a primitive int, so it is 0 when never set, while email and password stay null.
     */
    @c_2(value = "factor")
    public int factor;

    @c_2(value = "password")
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
