/*
 * Maps one purchase row for ORMLite: the annotations name each column and mark which ones may not
 * be null or must be unique. The class has only the implicit no-argument constructor, which
 * ORMLite needs to build instances when reading rows. Setters for offer id, token, currency and
 * price reject bad input with IllegalArgumentException, while the other setters store whatever
 * they are given.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class CompraBoleto {
    /**
     * Generated by the database on insert; ORMLite writes the new value back into this field,
     * which holds 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    /**
     * Marked non-null, yet its setter does no check, so a null value is rejected only when the row
     * is written, not when the setter runs.
     */
    @DatabaseField(canBeNull = false, columnName = "fecha_compra")
    private Date fechaCompra;

    @DatabaseField(canBeNull = false, columnName = "id_oferta")
    private String idOferta;

    @DatabaseField(canBeNull = false)
    private double importe;

    @DatabaseField(canBeNull = false)
    private String moneda;

    /**
     * A second row with the same token is refused by the unique constraint, so each stored token
     * belongs to one purchase.
     */
    @DatabaseField(canBeNull = false, unique = true)
    private String token;

    @DatabaseField(columnName = "id_transferencia")
    private String idTransferencia;

    @DatabaseField(columnName = "tipo_compra")
    private String tipoCompra;

    @DatabaseField
    private String estado;

    @DatabaseField(columnName = "fecha_inicial")
    private Date fechaInicial;

    @DatabaseField(columnName = "fecha_vencimiento")
    private Date fechaVencimiento;

    @DatabaseField
    private String datos;

    @DatabaseField(columnName = "id_transaccion")
    private String idTransaccion;

    /**
     * Primitive boolean, so it is false until set and can never be stored as null.
     */
    @DatabaseField(columnName = "consumido")
    private boolean consumido;

    @DatabaseField(columnName = "ci_beneficiario")
    private String ci;

    @DatabaseField
    private boolean deleted;

    @DatabaseField(columnName = "alias")
    private String alias;

    @DatabaseField(columnName = "fecha_actualizacion")
    private Date fechaActualizacion;



    // Getters y setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getFechaCompra() {
        return fechaCompra;
    }

    public void setFechaCompra(Date fechaCompra) {
        this.fechaCompra = fechaCompra;
    }

    public String getIdOferta() {
        return idOferta;
    }

    public void setIdOferta(String idOferta) {
        // Runs only on explicit calls, since ORMLite by default fills fields directly when loading
        // and skips this check; null or an empty string throws and leaves the old value in place.
        if (idOferta == null || idOferta.isEmpty()) {
            throw new IllegalArgumentException("El ID de la oferta no puede ser nulo o vacío");
        }
        this.idOferta = idOferta;
    }



    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // Same rule as the offer id: null or empty throws before the field changes, which keeps
        // this non-null unique column from getting an empty value through this path.
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("El token no puede ser nulo o vacío");
        }
        this.token = token;
    }

    public String getIdTransferencia() {
        return idTransferencia;
    }

    public void setIdTransferencia(String idTransferencia) {
        this.idTransferencia = idTransferencia;
    }

    public String getTipoCompra() {
        return tipoCompra;
    }

    public void setTipoCompra(String tipoCompra) {
        this.tipoCompra = tipoCompra;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Date getFechaInicial() {
        return fechaInicial;
    }

    public void setFechaInicial(Date fechaInicial) {
        this.fechaInicial = fechaInicial;
    }

    public Date getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(Date fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getDatos() {
        return datos;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    public String getIdTransaccion() {
        return idTransaccion;
    }

    public void setIdTransaccion(String idTransaccion) {
        this.idTransaccion = idTransaccion;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        if (moneda == null || moneda.isEmpty()) {
            throw new IllegalArgumentException("La moneda no puede ser nula o vacía");
        }
        this.moneda = moneda;
    }

    /**
     * Reads the importe column; the accessor pair is named for price, not for the field.
     */
    public double getPrecio() {
        return importe;
    }

    public void setPrecio(double importe) {
        // Zero is allowed: 0.0 is stored, while -5.0 throws and leaves the previous amount.
        if (importe < 0) {
            throw new IllegalArgumentException("El precio no puede ser negativo");
        }
        this.importe = importe;
    }

    public boolean isConsumido() {
        return consumido;
    }

    public void setConsumido(boolean consumido) {
        this.consumido = consumido;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }


    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    public Date getFechaActualizacion() {
        return fechaActualizacion;
    }

    public void setFechaActualizacion(Date fechaActualizacion) {
        this.fechaActualizacion = fechaActualizacion;
    }

}
