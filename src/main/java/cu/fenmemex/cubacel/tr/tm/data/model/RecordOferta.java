/*
 * Stores one offer operation as an ORMLite row and describes its columns for export through
 * getMetadata. Most setters check their input first and throw instead of storing a bad value.
 * Identifiers, token and expiry date must be non-empty. The amount must parse as a float and not
 * be "0". The currency must contain one of four codes, and the offer type must be one of three
 * exact words. getMes and getAnno derive calendar parts from fecha, so fecha must be set before
 * they are called.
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
public class RecordOferta implements ITMDataDatabase {
    /**
     * Filled in by the database when the row is created, because generatedId is set.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String idTransaccion;

    @DatabaseField
    private String idTransferencia;

    @DatabaseField
    private String idOferta;

    @DatabaseField
    private String token;

    @DatabaseField
    private String monto;

    @DatabaseField
    private String moneda;

    @DatabaseField
    private String tipoOferta;

    @DatabaseField
    private Date fecha;

    @DatabaseField
    private String fechaVencimiento;

    /**
     * A null value is stored with the column default "Ofertas".
     */
    @DatabaseField(canBeNull = true, defaultValue = "Ofertas")
    private PaymentAgent tipo_servicio;

    /**
     * A Boolean wrapper, so a row can hold null as well as true or false.
     */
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
     * Null or empty input throws NullPointerException with a message, and the field keeps its
     * previous value.
     */
    public void setIdTransaccion(String idTransaccion) {
        if (!isNullOrEmpty(idTransaccion) && idTransaccion.length() > 0)
            this.idTransaccion = idTransaccion;
        else
            throw new NullPointerException("idTransaccion no puede ser nulo o vacío");
    }

    public String getIdTransferencia() {
        return idTransferencia;
    }

    public void setIdTransferencia(String idTransferencia) {
        if (!isNullOrEmpty(idTransferencia) && idTransferencia.length() > 0)
            this.idTransferencia = idTransferencia;
        else
            throw new NullPointerException("idTransferencia no puede ser nulo o vacío");
    }

    public String getIdOferta() {
        return idOferta;
    }

    public void setIdOferta(String idOferta) {
        if (!isNullOrEmpty(idOferta) && idOferta.length() > 0)
            this.idOferta = idOferta;
        else
            throw new NullPointerException("idOferta no puede ser nulo o vacío");
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        if (!isNullOrEmpty(token) && token.length() > 0)
            this.token = token;
        else
            throw new NullPointerException("token no puede ser nulo o vacío");
    }

    public String getMonto() {
        return monto;
    }

    /**
     * Float.parseFloat rejects text such as "abc" and also null. The exact string "0" is then
     * thrown inside the same try. The catch turns every one of these failures into
     * NumberFormatException, so callers see a single exception type. Only the literal "0" is
     * refused: "0.0" and "00" parse and are stored as given.
     */
    public void setMonto(String monto) {
        try {
            Float.parseFloat(monto);
            if (monto.equals("0"))
                throw new NullPointerException("El monto no puede ser cero");
            else
                this.monto = monto;
        } catch (Exception e) {
            throw new NumberFormatException("Formato de monto inválido");
        }
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        // This is a substring match, so "CUP" and "CUP-X" both pass. Any value without one of the
        // four codes throws IllegalArgumentException, and a null argument fails at the first
        // contains call.
        if (moneda.contains("CUP") || moneda.contains("CUC") || moneda.contains("USD") || moneda.contains("MLC"))
            this.moneda = moneda;
        else
            throw new IllegalArgumentException("Moneda no válida");
    }

    public String getTipoOferta() {
        return tipoOferta;
    }

    public void setTipoOferta(String tipoOferta) {
        // The comparison is exact and case-sensitive, so "compra" is rejected.
        if (!isNullOrEmpty(tipoOferta) && (tipoOferta.equals("COMPRA") || tipoOferta.equals("ACTUALIZACION") || tipoOferta.equals("CONSULTA")))
            this.tipoOferta = tipoOferta;
        else
            throw new IllegalArgumentException("Tipo de oferta no válido");
    }

    public Date getFecha() {
        return fecha;
    }

    /**
     * Rejecting null here keeps getMes and getAnno usable for objects filled through this setter.
     */
    public void setFecha(Date fecha) {
        if (fecha != null)
            this.fecha = fecha;
        else
            throw new NullPointerException("Fecha no puede ser nula");
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        if (!isNullOrEmpty(fechaVencimiento))
            this.fechaVencimiento = fechaVencimiento;
        else
            throw new NullPointerException("Fecha de vencimiento no puede ser nula");
    }

    /**
     * Calendar.MONTH counts from zero, so a fecha in March returns 2. The month is read in the
     * default time zone of Calendar.getInstance.
     */
    public int getMes() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        return cal.get(Calendar.MONTH);
    }

    /**
     * The year is read in the default time zone, so a fecha close to midnight on 31 December can
     * give different years under different zones.
     */
    public int getAnno() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        return cal.get(Calendar.YEAR);
    }

    private boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Lists all twelve stored columns in field order. id is the primary key, idTransaccion is the
     * identity column, and the rest are data columns. The names are literal strings, so renaming a
     * field means changing its entry here by hand to keep the two in step.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema metadata = new TableSchema();
        metadata.setTabla_name("RecordOferta");
        List<ColumnSchema> camposList = new ArrayList<>();

        ColumnSchema id = new ColumnSchema();
        id.setNombre("id");
        id.setTipo(ColumnType.PK);
        camposList.add(id);

        ColumnSchema idTransaccion = new ColumnSchema();
        idTransaccion.setNombre("idTransaccion");
        idTransaccion.setTipo(ColumnType.IDENTITY);
        camposList.add(idTransaccion);

        ColumnSchema idTransferencia = new ColumnSchema();
        idTransferencia.setNombre("idTransferencia");
        idTransferencia.setTipo(ColumnType.DATA);
        camposList.add(idTransferencia);

        ColumnSchema idOferta = new ColumnSchema();
        idOferta.setNombre("idOferta");
        idOferta.setTipo(ColumnType.DATA);
        camposList.add(idOferta);

        ColumnSchema token = new ColumnSchema();
        token.setNombre("token");
        token.setTipo(ColumnType.DATA);
        camposList.add(token);

        ColumnSchema monto = new ColumnSchema();
        monto.setNombre("monto");
        monto.setTipo(ColumnType.DATA);
        camposList.add(monto);

        ColumnSchema moneda = new ColumnSchema();
        moneda.setNombre("moneda");
        moneda.setTipo(ColumnType.DATA);
        camposList.add(moneda);

        ColumnSchema tipoOferta = new ColumnSchema();
        tipoOferta.setNombre("tipoOferta");
        tipoOferta.setTipo(ColumnType.DATA);
        camposList.add(tipoOferta);

        ColumnSchema fecha = new ColumnSchema();
        fecha.setNombre("fecha");
        fecha.setTipo(ColumnType.DATA);
        camposList.add(fecha);

        ColumnSchema fechaVenc = new ColumnSchema();
        fechaVenc.setNombre("fechaVencimiento");
        fechaVenc.setTipo(ColumnType.DATA);
        camposList.add(fechaVenc);

        ColumnSchema tipoServicio = new ColumnSchema();
        tipoServicio.setNombre("tipo_servicio");
        tipoServicio.setTipo(ColumnType.DATA);
        camposList.add(tipoServicio);

        ColumnSchema mostrar = new ColumnSchema();
        mostrar.setNombre("mostrar");
        mostrar.setTipo(ColumnType.DATA);
        camposList.add(mostrar);

        metadata.setCamposSquemas(camposList);
        return metadata;
    }
}
