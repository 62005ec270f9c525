/*
 * A mutable record of one payment entry: id, user, quantity, currency and amount. The fields are
 * public and also reachable through getters and setters, which all touch the same state. Quantity
 * and amount are kept as strings, so any arithmetic needs the caller to parse them first.
 */
package cu.fenmemex.tm.ecommerce.model;

public class PaymentRecord {
    public int id;
    public String user;
    public String cantidad;
    public String moneda;
    public String importe;

    public PaymentRecord() {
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
