package cu.fenmemex.tm.ecommerce.payment.model;

/**
 * Información de datos de pago.
 */
public class PaymentData {
    /**
     * Fields are public as well as exposed through getters and setters, so values can change
     * without passing through a setter.
     */
    public String user;
    /**
     * id is an int and reads 0 until setId is called.
     */
    public int id;
    /**
     * importe and cantidad are kept as unparsed Strings; setters accept any text, including null.
     */
    public String importe;
    public String moneda;
    public String cantidad;

    /**
     * Método para obtener la cantidad.
     *
     * @return La cantidad del pago.
     */
    public String getCantidad() {
        return cantidad;
    }

    /**
     * Método para obtener el ID.
     *
     * @return El ID del pago.
     */
    public int getId() {
        return id;
    }

    /**
     * Método para obtener el importe.
     *
     * @return El importe del pago.
     */
    public String getImporte() {
        return importe;
    }

    /**
     * Método para obtener la moneda.
     *
     * @return La moneda del pago.
     */
    public String getMoneda() {
        return moneda;
    }

    /**
     * Método para obtener el usuario.
     *
     * @return El usuario asociado al pago.
     */
    public String getUser() {
        return user;
    }

    /**
     * Método para establecer la cantidad.
     *
     * @param cantidad La cantidad del pago.
     */
    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    /**
     * Método para establecer el ID.
     *
     * @param id El ID del pago.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Método para establecer el importe.
     *
     * @param importe El importe del pago.
     */
    public void setImporte(String importe) {
        this.importe = importe;
    }

    /**
     * Método para establecer la moneda.
     *
     * @param moneda La moneda del pago.
     */
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    /**
     * Método para establecer el usuario.
     *
     * @param user El usuario asociado al pago.
     */
    public void setUser(String user) {
        this.user = user;
    }
}
