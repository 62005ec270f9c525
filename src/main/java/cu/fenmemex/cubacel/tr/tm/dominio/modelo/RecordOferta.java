/*
 * Holds one offer record that ORMLite maps to a table from the annotated fields, while
 * getMetadata, required by ITMDataDatabase, describes the same columns again as a ColumnSchema
 * list. Most string setters share isNullOrEmpty, and setMoneda, setMonto and setTipoOferta add
 * their own format or value checks. getAnno and getMes read fecha through a Calendar, so setFecha
 * or a load from the database has to fill fecha before either is called. The other getters return
 * stored values as they are, null where nothing was set.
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
 * Persisted offer record. Its setters validate input and throw at once, so a rejected value never
 * reaches the field.
 */
@DatabaseTable
public class RecordOferta implements ITMDataDatabase {

    @DatabaseField
    private Date fecha;

    @DatabaseField
    private String fechaVencimiento;

    /**
     * ORMLite assigns this key when the row is created; before that a new object holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String idOferta;

    @DatabaseField
    private String idTransaccion;

    @DatabaseField
    private String idTransferencia;

    @DatabaseField
    private String moneda;

    @DatabaseField
    private String monto;

    /**
     * This is a Boolean object, so it can hold null besides true and false.
     */
    @DatabaseField
    private Boolean mostrar;

    @DatabaseField
    private String tipoOferta;

    /**
     * Declared nullable with "Ofertas" as the column default.
     */
    @DatabaseField(canBeNull = true, defaultValue = "Ofertas")
    private BankSource tipo_servicio;

    @DatabaseField
    private String token;

    /**
     * Only null and "" count here; a string of spaces such as "  " passes, so the setters that
     * rely on this store blank text.
     */
    private boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Throws if fecha was never set. The result uses the default time zone.
     */
    public int getAnno() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);

        return calendar.get(Calendar.YEAR);
    }

    public Date getFecha() {
        return fecha;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public int getId() {
        return id;
    }

    public String getIdOferta() {
        return idOferta;
    }

    public String getIdTransaccion() {
        return idTransaccion;
    }

    public String getIdTransferencia() {
        return idTransferencia;
    }

    /**
     * The month is zero-based, as in Calendar: January is 0 and December is 11.
     */
    public int getMes() {

        // For a fecha in March this returns 2.
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);

        return cal.get(Calendar.MONTH);
    }

    /**
     * Describes the same table by hand. idTransaccion is marked IDENTITY, distinct from the
     * generated primary key id. The names match the annotated field names above.
     */
    @Override
    public TableMetadata getMetadata() {

        TableMetadata metadata = new TableMetadata();

        metadata.setTabla_name("RecordOferta");

        // The list covers all twelve annotated fields once each, in an order that differs from
        // their declaration; a field added above is absent here until an entry is also added.
        List<ColumnSchema> columnSchemaList = new ArrayList<>();

        // A new ColumnSchema is created before each add, so every list entry is a separate object;
        // reusing one instance would make all entries share the last name and type.
        ColumnSchema column = new ColumnSchema();
        column.setNombre("id");
        column.setTipo(ColumnType.PK);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("idTransaccion");
        column.setTipo(ColumnType.IDENTITY);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("idTransferencia");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("idOferta");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("token");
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
        column.setNombre("tipoOferta");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("fecha");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("fechaVencimiento");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("tipo_servicio");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);
        
        column = new ColumnSchema();
        column.setNombre("mostrar");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        // Each call builds a fresh TableMetadata, so callers can change the result without
        // affecting later calls.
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

    public String getTipoOferta() {
        return tipoOferta;
    }

    public BankSource getTipo_servicio() {
        return tipo_servicio;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null is refused here, so getAnno and getMes work once this has been called.
     */
    public void setFecha(Date fecha) {

        if (fecha == null) {
            throw new NullPointerException("Fecha no puede ser nula");
        }

        this.fecha = fecha;
    }

    /**
     * Empty strings are rejected like null, both with NullPointerException. No date format is
     * checked.
     */
    public void setFechaVencimiento(String fechaVencimiento) {

        if (isNullOrEmpty(fechaVencimiento)) {
            throw new NullPointerException("Fecha de vencimiento no puede ser nula");
        }

        this.fechaVencimiento = fechaVencimiento;
    }

    /**
     * No check is made here: zero or negative values are stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdOferta(String idOferta) {

        // Null and "" both raise NullPointerException with this message; any other text, even
        // blank, is stored.
        if (isNullOrEmpty(idOferta) || idOferta.length() <= 0) {
            throw new NullPointerException("idOferta no puede ser nulo o vacío");
        }

        this.idOferta = idOferta;
    }

    public void setIdTransaccion(String idTransaccion) {

        // Same rule as idOferta: null or "" throws, and anything else is kept.
        if (isNullOrEmpty(idTransaccion) || idTransaccion.length() <= 0) {
            throw new NullPointerException("idTransaccion no puede ser nulo o vacío");
        }

        this.idTransaccion = idTransaccion;
    }

    public void setIdTransferencia(String idTransferencia) {

        // Rejects null and "" like the other identifier setters.
        if (isNullOrEmpty(idTransferencia) || idTransferencia.length() <= 0) {
            throw new NullPointerException("idTransaccion no puede ser nulo o vacío");
        }

        this.idTransferencia = idTransferencia;
    }

    /**
     * This is a substring test, so "100 CUP" passes. A null argument fails with
     * NullPointerException from contains.
     */
    public void setMoneda(String moneda) {

        // The test is case-sensitive, so "cup" is refused while "USDT" passes because it contains
        // "USD".
        if (!moneda.contains("CUP") && !moneda.contains("CUC")
                && !moneda.contains("USD") && !moneda.contains("MLC")) {
            throw new IllegalArgumentException("Moneda no válida");
        }

        this.moneda = moneda;
    }

    /**
     * Every failure, whether null, non-numeric text or zero, surfaces as NumberFormatException.
     * Only the exact text "0" counts as zero: "0.0" and "00" parse and are stored.
     */
    public void setMonto(String monto) {

        try {

            // This parse only validates; the original text, not the parsed float, is stored, so
            // inputs that parseFloat accepts, such as " 5 ", "1e3" or "NaN", are kept as typed.
            Float.parseFloat(monto);

            if (monto.equals("0")) {
                throw new NullPointerException("El monto no puede ser cero");
            }

            // Reached only when parsing succeeded and the text is not "0"; on any failure the
            // earlier monto stays in place.
            this.monto = monto;
        } catch (Exception e) {
            // The caught exception is not attached as a cause, so a zero amount and unparseable
            // text give the same message.
            throw new NumberFormatException("Formato de monto inválido");
        }
    }

    /**
     * Null is accepted with no check, unlike most setters here.
     */
    public void setMostrar(Boolean oferta) {
        this.mostrar = oferta;
    }

    /**
     * The match is exact and case-sensitive: only "COMPRA", "ACTUALIZACION" or "CONSULTA" is
     * accepted.
     */
    public void setTipoOferta(String tipoOferta) {

        // The empty check runs first, so null gives IllegalArgumentException rather than failing
        // inside equals.
        if (isNullOrEmpty(tipoOferta) || (!tipoOferta.equals("COMPRA")
                && !tipoOferta.equals("ACTUALIZACION") && !tipoOferta.equals("CONSULTA"))) {
            throw new IllegalArgumentException("Tipo de oferta no válido");
        }

        this.tipoOferta = tipoOferta;
    }

    /**
     * Null is stored without a check; the field is declared nullable.
     */
    public void setTipo_servicio(BankSource tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

    public void setToken(String token) {

        // Null or "" throws NullPointerException; blank text is stored.
        if (isNullOrEmpty(token) || token.length() <= 0) {
            throw new NullPointerException("token no puede ser nulo o vacío");
        }

        this.token = token;
    }
}
