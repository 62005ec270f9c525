/*
 * Holder for two public strings, Pin and Token, with accessors; it is neither ORMLite-mapped nor
 * an ITMDataDatabase model.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

/**
 * Estructura del QR de combustible
 */

public class QRCombustible {
    public String Pin;
    public String Token;

    public String getPin() {
        return Pin;
    }

    public String getToken() {
        return Token;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public void setToken(String token) {
        Token = token;
    }
}
