/*
 * Holds one account's totals in a sales summary, with the per-user rows behind them in ventas.
 * Every total is a String, so the class does no arithmetic and never checks that the totals match
 * the sum of the rows.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

import java.util.List;

/**
 * One account of the reconciliation (sumOfsales) result with its per-user sales; written from its callers.
 */
public class BusinessEntry {

    public String cuenta;
    /**
     * Counts and amounts are held as text, so convert them before comparing or adding: as strings,
     * "10" sorts before "9".
     */
    public String cantidadTotal;
    public String importeTotal;
    public String cantidadUsuarios;
    public List<SaleItem> ventas;
    public String id;

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getCantidadTotal() {
        return cantidadTotal;
    }

    public void setCantidadTotal(String cantidadTotal) {
        this.cantidadTotal = cantidadTotal;
    }

    public String getImporteTotal() {
        return importeTotal;
    }

    public void setImporteTotal(String importeTotal) {
        this.importeTotal = importeTotal;
    }

    public String getCantidadUsuarios() {
        return cantidadUsuarios;
    }

    public void setCantidadUsuarios(String cantidadUsuarios) {
        this.cantidadUsuarios = cantidadUsuarios;
    }

    public List<SaleItem> getVentas() {
        return ventas;
    }

    public void setVentas(List<SaleItem> ventas) {
        this.ventas = ventas;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
