/*
 * Holds one user's row in a sales summary; quantity and amount are held as text, and id is the
 * only int field.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

/**
 * Sales of one user on one account in the reconciliation (sumOfsales) result; written from its callers.
 */
public class SaleItem {

    public String user;
    /**
     * Because cantidad and importe are Strings, they must be parsed before any arithmetic, and
     * Integer.parseInt or new BigDecimal throw on null or non-numeric text.
     */
    public String cantidad;
    public String moneda;
    public String importe;
    public int id;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
