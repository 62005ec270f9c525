/*
 * Persists one transaction record with a transaction id, amount, currency, date, account, service
 * text, ServiceType and a show flag. The setters for id, amount, currency and account check their
 * input and throw instead of storing it, so a rejected set leaves the previous value in place.
 * getAnno and getMes derive the year and month from fecha.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.core.enums.ServiceType;

import java.util.Calendar;
import java.util.Date;

@DatabaseTable
public class RecordSMS {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String idTransaccion;
    @DatabaseField
    private String monto;
    @DatabaseField
    private String moneda;
    @DatabaseField
    private Date fecha;
    @DatabaseField
    private String cuenta;
    @DatabaseField
    private String servicio;
    @DatabaseField(canBeNull = true,defaultValue = "Agentes")
 private ServiceType tipo_servicio;
    /**
     * Boxed Boolean, so the value stays null when it is never set, unlike a primitive.
     */
    @DatabaseField
    private Boolean mostrar;

    public Boolean getMostrar() {
        return mostrar;
    }

    public void setMostrar(Boolean mostrar) {
        this.mostrar = mostrar;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    /**
     * Package-private helper shared by the transaction id and account setters.
     */
    boolean isNullOrEmpty(String s)
    {
        return s == null || s.isEmpty();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdTransaccion() {
        return idTransaccion;
    }

    // Rejects null or empty ids with a NullPointerException
    public void setIdTransaccion(String idTransaccion) {
        // Null or "" throws NullPointerException and keeps the old value. Any non-empty text is
        // accepted, even blanks such as " ".
        if(!isNullOrEmpty(idTransaccion) && idTransaccion.length() > 0)
        this.idTransaccion = idTransaccion;
        else
            try {
                throw new NullPointerException();
            }
            catch (NullPointerException e){
                throw e;
            }
    }

    public String getMonto() {
        return monto;
    }

    // Accepts only numeric amounts other than "0"
    public void setMonto(String monto) {
        try {
            // A null amount makes parseFloat throw NullPointerException and non-numeric text
            // throws NumberFormatException. Both are rethrown unchanged, and nothing is stored.
            Float.parseFloat(monto);
            // Only the exact text "0" is rejected, so "0.0" or "-0" parse and are stored.
            if(monto.equals("0"))
                try {
                    throw new NullPointerException();
                }
                catch (NullPointerException e){
                    throw e;
                }
        }
        catch (Exception e){
            throw e;
        }
        this.monto = monto;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
       // The check is a case-sensitive substring match: "100 CUP" or "MLC" pass, but "cup" throws.
       // A null argument throws from contains before any value is stored.
       if(moneda.contains("CUP")
       || moneda.contains("CUC")
               || moneda.contains("USD")
               || moneda.contains("MLC"))
        this.moneda = moneda;
       else
           try {
               throw new NullPointerException();
           }
           catch (NullPointerException e){
               throw e;
           }
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        // Same rule as the transaction id: null or "" throws NullPointerException, and any
        // non-empty text is stored.
        if(!isNullOrEmpty(cuenta) && cuenta.length() > 0)
        this.cuenta = cuenta;
        else
            try {
                throw new NullPointerException();
            }
            catch (NullPointerException e){
                throw e;
            }
    }

    public ServiceType getTipo_servicio() {
        return tipo_servicio;
    }

    public void setTipo_servicio(ServiceType tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

    public int getAnno() {
        // Uses the default time zone, so a date near midnight on New Year's Eve can yield a
        // different year on another zone.
        Calendar calendar = Calendar.getInstance();
        // Throws if fecha was never set, since setTime needs a non-null Date.
        calendar.setTime(this.fecha);
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    public int getMes(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.fecha);
        // Calendar months start at 0, so a March date returns 2.
        int mes = calendar.get(Calendar.MONTH);

        return mes;
    }

}
