/*
 * Holds one payment service entry as four String fields (servicio, monto, cantidad, moneda), each
 * with a getter and setter. The fields are also public, so callers can read and write them without
 * the accessors.
 */
package cu.fenmemex.cubacel.tr.tm.listas;

public class ServicioPago {
    public String servicio,
            monto,
            cantidad,
            moneda;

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
