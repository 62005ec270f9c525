package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * ORMLite table of offer records. ORMLite writes the fields directly by default, so rows loaded
 * from the database bypass the checks in these setters.
 */
@DatabaseTable
public class RecordOferta implements ITMDataDatabase {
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
     * This default is stored as text and has to be the name of a PaymentAgent constant.
     */
    @DatabaseField(canBeNull = true, defaultValue = "Ofertas")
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

    public void setIdTransaccion(String idTransaccion) {
        // Null or empty input throws a NullPointerException with a message, while whitespace-only
        // text is accepted. idTransferencia, idOferta and token follow the same rule.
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

    public void setMonto(String monto) {
        // Every rejection ends as NumberFormatException. That includes null or unparsable text
        // from parseFloat, and the "0" case, whose NullPointerException is caught below. Valid
        // input such as "12.50" is kept as the original text.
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
        // Matching is by substring, so "100 CUP" is accepted and stored as given. Null input
        // throws NullPointerException from contains.
        if (moneda.contains("CUP") || moneda.contains("CUC") || moneda.contains("USD") || moneda.contains("MLC"))
            this.moneda = moneda;
        else
            throw new IllegalArgumentException("Moneda no válida");
    }

    public String getTipoOferta() {
        return tipoOferta;
    }

    public void setTipoOferta(String tipoOferta) {
        // The comparison is case-sensitive, so only these three upper-case values pass.
        if (!isNullOrEmpty(tipoOferta) && (tipoOferta.equals("COMPRA") || tipoOferta.equals("ACTUALIZACION") || tipoOferta.equals("CONSULTA")))
            this.tipoOferta = tipoOferta;
        else
            throw new IllegalArgumentException("Tipo de oferta no válido");
    }

    public Date getFecha() {
        return fecha;
    }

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
        // Any non-empty text is accepted, and its date format is not checked.
        if (!isNullOrEmpty(fechaVencimiento))
            this.fechaVencimiento = fechaVencimiento;
        else
            throw new NullPointerException("Fecha de vencimiento no puede ser nula");
    }

    /**
     * Calendar months are zero-based, so a fecha in March returns 2. It uses the default time zone
     * and throws NullPointerException while fecha is unset.
     */
    public int getMes() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        int month = cal.get(Calendar.MONTH);
        return month;
    }

    /**
     * Returns the year of fecha in the default time zone. fecha must be set first.
     */
    public int getAnno() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    private boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    @Override
    public TableSchema getMetadata() {
        TableSchema metadata = new TableSchema();
        metadata.setTabla_name("RecordOferta");
        List<FieldSchema> camposList = new ArrayList<>();

        FieldSchema id = new FieldSchema();
        id.setNombre("id");
        id.setTipo(FieldType.PK);
        camposList.add(id);

        FieldSchema idTransaccion = new FieldSchema();
        idTransaccion.setNombre("idTransaccion");
        idTransaccion.setTipo(FieldType.IDENTITY);
        camposList.add(idTransaccion);

        FieldSchema idOferta = new FieldSchema();
        idOferta.setNombre("idOferta");
        idOferta.setTipo(FieldType.DATA);
        camposList.add(idOferta);

        FieldSchema token = new FieldSchema();
        token.setNombre("token");
        token.setTipo(FieldType.DATA);
        camposList.add(token);

        FieldSchema monto = new FieldSchema();
        monto.setNombre("monto");
        monto.setTipo(FieldType.DATA);
        camposList.add(monto);

        FieldSchema moneda = new FieldSchema();
        moneda.setNombre("moneda");
        moneda.setTipo(FieldType.DATA);
        camposList.add(moneda);

        FieldSchema tipoOferta = new FieldSchema();
        tipoOferta.setNombre("tipoOferta");
        tipoOferta.setTipo(FieldType.DATA);
        camposList.add(tipoOferta);

        FieldSchema fecha = new FieldSchema();
        fecha.setNombre("fecha");
        fecha.setTipo(FieldType.DATA);
        camposList.add(fecha);

        FieldSchema fechaVenc = new FieldSchema();
        fechaVenc.setNombre("fechaVencimiento");
        fechaVenc.setTipo(FieldType.DATA);
        camposList.add(fechaVenc);

        FieldSchema tipoServicio = new FieldSchema();
        tipoServicio.setNombre("tipo_servicio");
        tipoServicio.setTipo(FieldType.DATA);
        camposList.add(tipoServicio);

        FieldSchema mostrar = new FieldSchema();
        mostrar.setNombre("mostrar");
        mostrar.setTipo(FieldType.DATA);
        camposList.add(mostrar);

        metadata.setCamposSquemas(camposList);
        return metadata;
    }
}
