/*
 * Maps one wallet currency record for ORMLite persistence: the class-level annotation declares the
 * table and each annotated field becomes a column that the library reads and writes, while callers
 * fill the record through the setters before saving it.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class TMonedasWallet {
    @DatabaseField
    private String currency;
    @DatabaseField
    private String descripcion;
    /**
     * The caller must set id before storing the record, because generatedId is false and this
     * string is the table's primary key.
     */
    @DatabaseField(generatedId = false, id = true)
    private String id;
    @DatabaseField
    private Date fecha;
    @DatabaseField
    private int allowTransfer;

    public String getCurrency() {
        return currency;
    }
    public String getDescripcion() {
        return descripcion;
    }
    public String getId() {
        return id;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Date getFecha() {
        return fecha;
    }
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
    public void setAllowTransfer(int allowTransfer) {
        this.allowTransfer = allowTransfer;
    }
}
