/*
 * Plain row holder for one transaction: strings for the transaction ID, account, amount, currency
 * and service, plus its date. Each has a getter and setter and nothing is checked.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import java.util.Date;

/**
 * One row of the statistics detail list, copied from a RecordSMS by DetailFragment and shown by
 * TransactionHistoryAdapter.
 */
public class OperationItem {
    public String idTransaccion;
    public String cuenta;
    /**
     * Kept as text. TransactionHistoryAdapter puts a dollar sign in front of it and calls toString
     * on it, so it must not be null when a row is bound.
     */
    public String monto;
    public String moneda;
    public String servicio;
    /**
     * Must be non-null when bound, because the adapter passes it straight to
     * SimpleDateFormat.format.
     */
    public Date fecha;

    public String getIdTransaccion() {
        return idTransaccion;
    }

    public void setIdTransaccion(String idTransaccion) {
        this.idTransaccion = idTransaccion;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getMonto() {
        return monto;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
