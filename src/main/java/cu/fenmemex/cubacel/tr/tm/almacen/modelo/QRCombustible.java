package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

/**
 * Plain holder for the fuel Pin and Token, not an ORMLite table. Both stay null until set.
 */
public class QRCombustible {
    public String Pin;
    public String Token;

    public QRCombustible() {
        super();
    }

    /**
     * Devuelve el pin de combustible
     *
     * @return
     */
    public String getPin() {

        return Pin;
    }

    /**
     * Devuelve el token de combustible
     *
     * @return
     */
    public String getToken() {

        return Token;
    }

    /**
     * Establece el pin de combustible
     *
     * @param pin
     */
    public void setPin(String pin) {
        Pin = pin;
    }


    /**
     * Establece el token de combustible
     *
     * @param token
     */
    public void setToken(String token) {
        Token = token;
    }
}
