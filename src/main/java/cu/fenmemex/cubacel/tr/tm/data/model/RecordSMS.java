/*
 * Stores one payment record as an ORMLite row and reports its column layout through getMetadata.
 * The setters for idTransaccion, cuenta, monto and moneda check their input and throw without
 * assigning, while servicio and fecha are stored as given. Most rejections come out as a
 * NullPointerException with no message. The exception is an amount that does not parse, which
 * surfaces as the NumberFormatException from Float.parseFloat. getMes and getAnno read fecha and
 * need it set.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class RecordSMS implements ITMDataDatabase {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String idTransaccion;

    @DatabaseField
    private String cuenta;

    @DatabaseField
    private String monto;

    @DatabaseField
    private String moneda;

    @DatabaseField
    private String servicio;

    @DatabaseField
    private Date fecha;

    /**
     * A null value is stored with the column default "Agentes".
     */
    @DatabaseField(canBeNull = true, defaultValue = "Agentes")
    private PaymentAgent tipo_servicio;

    @DatabaseField
    private Boolean mostrar;

    public Boolean getMostrar() {
        return mostrar;
    }

    public void setMostrar(Boolean mostrar) {
        this.mostrar = mostrar;
    }

    public PaymentAgent getTipo_servicio() {
        return tipo_servicio;
    }

    public void setTipo_servicio(PaymentAgent tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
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

    /**
     * Null or empty input throws a NullPointerException with no message. The inner try/catch
     * rethrows that same exception unchanged.
     */
    public void setIdTransaccion(String idTransaccion) {
        if (!isNullOrEmpty(idTransaccion) && idTransaccion.length() > 0)
            this.idTransaccion = idTransaccion;
        else
            try {
                throw new NullPointerException();
            } catch (NullPointerException e) {
                throw e;
            }
    }

    public String getCuenta() {
        return cuenta;
    }

    /**
     * Same rule as setIdTransaccion: null or empty throws NullPointerException and the field is
     * left unchanged.
     */
    public void setCuenta(String cuenta) {
        if (!isNullOrEmpty(cuenta) && cuenta.length() > 0)
            this.cuenta = cuenta;
        else
            try {
                throw new NullPointerException();
            } catch (NullPointerException e) {
                throw e;
            }
    }

    public String getMonto() {
        return monto;
    }

    /**
     * The outer catch rethrows whatever was raised without changing it. Text that does not parse
     * gives NumberFormatException. Null gives the NullPointerException from parseFloat, and the
     * exact string "0" gives a NullPointerException. "0.00" passes and is stored.
     */
    public void setMonto(String monto) {
        try {
            Float.parseFloat(monto);
            if (monto.equals("0"))
                try {
                    throw new NullPointerException();
                } catch (NullPointerException e) {
                    throw e;
                }
            else
                this.monto = monto;
        } catch (Exception e) {
            throw e;
        }
    }

    public String getMoneda() {
        return moneda;
    }

    /**
     * This is a substring match on four codes. Any other value, for example "EUR", throws
     * NullPointerException, and so does a null argument.
     */
    public void setMoneda(String moneda) {
        if (moneda.contains("CUP") || moneda.contains("CUC") || moneda.contains("USD") || moneda.contains("MLC"))
            this.moneda = moneda;
        else {
            try {
                throw new NullPointerException();
            } catch (NullPointerException e) {
                throw e;
            }
        }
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

    /**
     * There is no null check here, so getMes and getAnno depend on a non-null fecha having been
     * set.
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    /**
     * The month counts from zero, so a fecha in January returns 0.
     */
    public int getMes() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        return cal.get(Calendar.MONTH);
    }

    public int getAnno() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        return cal.get(Calendar.YEAR);
    }

    /**
     * This helper is public here, whereas RecordOferta keeps its version private.
     */
    public boolean isNullOrEmpty(String str) {
        if (str == null || str.isEmpty())
            return true;
        return false;
    }

    /**
     * Lists seven columns, from id through fecha, with id as the primary key and idTransaccion as
     * the identity column. tipo_servicio and mostrar are stored by ORMLite but have no entry in
     * this list.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema metadata = new TableSchema();
        metadata.setTabla_name("RecordSMS");
        List<ColumnSchema> camposList = new ArrayList<>();
        ColumnSchema id = new ColumnSchema();
        id.setNombre("id");
        id.setTipo(ColumnType.PK);
        camposList.add(id);
        ColumnSchema idTransaccion = new ColumnSchema();
        idTransaccion.setNombre("idTransaccion");
        idTransaccion.setTipo(ColumnType.IDENTITY);
        camposList.add(idTransaccion);
        ColumnSchema cuenta = new ColumnSchema();
        cuenta.setNombre("cuenta");
        cuenta.setTipo(ColumnType.DATA);
        camposList.add(cuenta);
        ColumnSchema monto = new ColumnSchema();
        monto.setNombre("monto");
        monto.setTipo(ColumnType.DATA);
        camposList.add(monto);
        ColumnSchema moneda = new ColumnSchema();
        moneda.setNombre("moneda");
        moneda.setTipo(ColumnType.DATA);
        camposList.add(moneda);
        ColumnSchema servicio = new ColumnSchema();
        servicio.setNombre("servicio");
        servicio.setTipo(ColumnType.DATA);
        camposList.add(servicio);
        ColumnSchema fecha = new ColumnSchema();
        fecha.setNombre("fecha");
        fecha.setTipo(ColumnType.DATA);
        camposList.add(fecha);
        metadata.setCamposSquemas(camposList);
        return metadata;
    }
}
