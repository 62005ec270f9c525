/*
 * Holds one SMS record row for ORMLite and describes it as TableMetadata. The setters for cuenta,
 * idTransaccion, moneda and monto check their input and throw before assigning, so a rejected
 * value leaves the earlier one in place. fecha, servicio, mostrar and tipo_servicio are stored
 * unchecked. getAnno and getMes split fecha through a Calendar, and getMetadata lists seven
 * columns, leaving out mostrar and tipo_servicio.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.model.BankSource;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Persisted SMS record. Unlike RecordOferta, its validation throws bare exceptions with no
 * message.
 */
@DatabaseTable
public class RecordSMS implements ITMDataDatabase {

    @DatabaseField
    private String cuenta;

    @DatabaseField
    private Date fecha;

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String idTransaccion;

    @DatabaseField
    private String moneda;

    @DatabaseField
    private String monto;

    /**
     * A Boolean object, so it can be null, and getMostrar then returns null rather than false.
     */
    @DatabaseField
    private Boolean mostrar;

    @DatabaseField
    private String servicio;

    /**
     * Declared nullable with "Agentes" as the column default.
     */
    @DatabaseField(canBeNull = true, defaultValue = "Agentes")
    private BankSource tipo_servicio;

    /**
     * setFecha accepts null here, so this throws if fecha is null.
     */
    public int getAnno() {

        // Calendar.getInstance uses the default time zone, so a fecha close to midnight at year
        // end can give different years on devices set to different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);

        return cal.get(Calendar.YEAR);
    }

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

    /**
     * Zero-based month: January is 0.
     */
    public int getMes() {

        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);

        // For example, a fecha in March returns 2.
        return cal.get(Calendar.MONTH);
    }

    /**
     * idTransaccion is the IDENTITY column. The names match the annotated fields.
     */
    @Override
    public TableMetadata getMetadata() {

        TableMetadata metadata = new TableMetadata();

        metadata.setTabla_name("RecordSMS");

        List<ColumnSchema> columnSchemaList = new ArrayList<>();

        ColumnSchema column = new ColumnSchema();
        column.setNombre("id");
        column.setTipo(ColumnType.PK);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("idTransaccion");
        column.setTipo(ColumnType.IDENTITY);

        columnSchemaList.add(column);

        // cuenta, monto, moneda, servicio and fecha are all typed DATA, with no foreign key
        // declared.
        column = new ColumnSchema();
        column.setNombre("cuenta");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("monto");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("moneda");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("servicio");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("fecha");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        metadata.setCamposSquemas(columnSchemaList);

        return metadata;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getMonto() {
        return monto;
    }

    public Boolean getMostrar() {
        return mostrar;
    }

    public String getServicio() {
        return servicio;
    }

    public BankSource getTipo_servicio() {
        return tipo_servicio;
    }

    /**
     * True for null or a zero-length string; a string of spaces is not treated as empty.
     */
    public boolean isNullOrEmpty(String one) {
        return one == null || one.isEmpty();
    }

    /**
     * Null or empty cuenta throws NullPointerException with no message. The inner try only
     * rethrows the same exception.
     */
    public void setCuenta(String cuenta) {

        // A value made only of spaces passes this test and is stored.
        if (isNullOrEmpty(cuenta) || cuenta.length() <= 0) {

            try {
                throw new NullPointerException();
            } catch (NullPointerException e) {
                throw e;
            }
        }
        this.cuenta = cuenta;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdTransaccion(String idTransaccion) {

        // Same check as setCuenta: a null or empty idTransaccion throws NullPointerException and
        // the field keeps its old value.
        if (isNullOrEmpty(idTransaccion) || idTransaccion.length() <= 0) {
            try {
                throw new NullPointerException();
            } catch (NullPointerException e) {
                throw e;
            }
        }
        this.idTransaccion = idTransaccion;
    }

    /**
     * Uses the same substring test as RecordOferta, but a rejected code raises
     * NullPointerException, not IllegalArgumentException.
     */
    public void setMoneda(String moneda) {

        // Any text containing one of the four codes passes, so "CUP" and "MLC-USD" are both
        // accepted; a null moneda throws NullPointerException from contains before the check is
        // decided.
        if (!(moneda.contains("CUP") || moneda.contains("CUC") || moneda.contains("USD") || moneda.contains("MLC"))) {
            try {
                throw new NullPointerException();
            } catch (NullPointerException e) {
                throw e;
            }
        }
        this.moneda = moneda;
    }

    /**
     * Exceptions pass through unchanged: NumberFormatException for non-numeric text, and
     * NullPointerException for null or the exact text "0". "0.0" is accepted.
     */
    public void setMonto(String cantidad) {

        try {

            // The parsed result is discarded. The call only rejects text that Float cannot parse,
            // and the original string, not a normalized number, is stored; for example "1e3"
            // passes and is kept as "1e3".
            Float.parseFloat(cantidad);

            // Only the exact text "0" is refused here; "0.0", "00" and "-0" all pass this test.
            if (cantidad.equals("0")) {

                try {
                    throw new NullPointerException();
                } catch (NullPointerException e) {
                    throw e;
                }
            }

            this.monto = cantidad;
        } catch (Exception e) {
            throw e;
        }
    }

    public void setMostrar(Boolean mostrar) {
        this.mostrar = mostrar;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    /**
     * Stores null as given; the annotation's "Agentes" is a column default and is not applied to
     * this field by the setter.
     */
    public void setTipo_servicio(BankSource tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

}
