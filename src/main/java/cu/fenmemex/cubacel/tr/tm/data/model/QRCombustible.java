/*
 * Holds a pin and token pair as public fields with plain accessors.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class QRCombustible {

    public String Pin;
    public String Token;

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
