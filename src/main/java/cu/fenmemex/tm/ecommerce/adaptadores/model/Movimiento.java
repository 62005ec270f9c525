/*
 * Plain data holder for one movement record: an int id plus quantity, amount, currency and user,
 * all kept as strings with no parsing or validation. The fields are public, so callers may bypass
 * the getters and setters.
 */
package cu.fenmemex.tm.ecommerce.adaptadores.model;

public class Movimiento {
    public String cantidad;
    public int id;
    public String importe;
    public String moneda;
    public String user;

    /**
     * Leaves every string null and id at 0 until setters or direct field writes fill them.
     */
    public Movimiento() {
    }

    public String getCantidad() {
        return cantidad;
    }

    public int getId() {
        return id;
    }

    public String getImporte() {
        return importe;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getUser() {
        return user;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
