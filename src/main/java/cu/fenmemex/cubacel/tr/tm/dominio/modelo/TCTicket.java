package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.TableSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class TCTicket implements ITMDataDatabase {
    @DatabaseField
    private String alias;
    @DatabaseField
    private boolean consumido;
    @DatabaseField
    private String data;
    /**
     * A flag column only: setDeleted changes this value and removes no row.
     */
    @DatabaseField
    private boolean deleted;
    @DatabaseField
    private Date fecha;
    /**
     * Filled in by ORMLite when the row is created; a new ticket holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String idbank;
    @DatabaseField
    private String idtm;
    /**
     * Held as a float, so amounts carry binary rounding; for example, 0.1 is stored as the nearest
     * float, about 0.100000001.
     */
    @DatabaseField
    private float importe;
    @DatabaseField
    private String moneda;
    @DatabaseField
    private String serie;

    public String getAlias() {
        return this.alias;
    }
    public String getData() {
        return this.data;
    }
    public Date getFecha() {
        return this.fecha;
    }
    public int getId() {
        return this.id;
    }
    /**
     * getIdBank and getIdbank return the same field, as do getIdTM and getIdtm, so either spelling
     * gives the same value.
     */
    public String getIdBank() {
        return this.idbank;
    }
    public String getIdTM() {
        return this.idtm;
    }
    public String getIdbank() {
        return this.idbank;
    }
    public String getIdtm() {
        return this.idtm;
    }
    public float getImporte() {
        return this.importe;
    }
    /**
     * Reuses one campo variable and adds each FieldSchema before creating the next, so the list
     * keeps this order: id, data, serie, alias, idbank, idtM, moneda, importe, fecha, consumido,
     * deleted. A fresh TableSchema and list are built on every call.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema tabla = new TableSchema();
        tabla.setTabla_name("TCTicket");
        List<FieldSchema> campos = new ArrayList<>();
        FieldSchema campo = new FieldSchema();
        campo.setNombre("id");
        campo.setTipo(FieldType.PK);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("data");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("serie");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("alias");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("idbank");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("idtM");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("moneda");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("importe");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("fecha");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("consumido");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("deleted");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        tabla.setCamposSquemas(campos);
        return tabla;
    }
    public String getMoneda() {
        return this.moneda;
    }
    public String getSerie() {
        return this.serie;
    }
    public boolean isConsumido() {
        return this.consumido;
    }
    public boolean isDeleted() {
        return this.deleted;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
    public void setConsumido(boolean consumido) {
        this.consumido = consumido;
    }
    public void setData(String data) {
        this.data = data;
    }
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * setIdBank and setIdbank both write idbank, and setIdTM and setIdtm both write idtm, so
     * whichever of a pair is called last decides the stored value.
     */
    public void setIdBank(String idbank) {
        this.idbank = idbank;
    }
    public void setIdTM(String idtm) {
        this.idtm = idtm;
    }
    public void setIdbank(String idbank) {
        this.idbank = idbank;
    }
    public void setIdtm(String idtm) {
        this.idtm = idtm;
    }
    public void setImporte(float importe) {
        this.importe = importe;
    }
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
    public void setSerie(String serie) {
        this.serie = serie;
    }
}
