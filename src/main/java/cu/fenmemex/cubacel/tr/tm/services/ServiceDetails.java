/*
 * Holds four text values describing a service: its name, a quantity, a currency and an amount. The
 * fields are public and also reachable through plain getters and setters.
 */
package cu.fenmemex.cubacel.tr.tm.services;

public class ServiceDetails {
    /**
     * Every value is kept as a String and set without checks, so no parsing or validation happens
     * here.
     */
    public String servicio;
    public String cantidad;
    public String moneda;
    public String monto;

    public String getCantidad() {
        return cantidad;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getMonto() {
        return monto;
    }

    public String getServicio() {
        return servicio;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }
}
