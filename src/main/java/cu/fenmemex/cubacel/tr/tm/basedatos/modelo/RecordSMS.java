/*
 * Maps one stored transaction record to an ORMLite table: a date, a transaction id and four
 * strings, with accessors that only copy values.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class RecordSMS {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stays null until set, and ORMLite stores it with its default mapping for java.util.Date.
     */
    @DatabaseField
    private Date fecha;
    @DatabaseField
    private String idTransaccion;
    @DatabaseField
    private String servicio;
    @DatabaseField
    private String cuenta;
    @DatabaseField
    private String moneda;
    /**
     * Kept as a string, so no parsing or rounding happens here. Sorting on this column is textual,
     * so "10" comes before "9".
     */
    @DatabaseField
    private String monto;

    public String getCuenta() {
        return cuenta;
    }

    public Date getFecha() {
        return fecha;
    }

    public int getId() {
        return id;
    }

    public String getIdTransaccion() {
        return idTransaccion;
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

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdTransaccion(String idTransaccion) {
        this.idTransaccion = idTransaccion;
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
