/*
 * Persists a ticket record through ORMLite, one row per instance, and describes the same table for
 * export through getMetadata. The ORM annotations decide which fields are stored, while
 * getMetadata separately lists column names and roles by hand, so the two must be kept in step
 * when a field is added or renamed. Rows carry a deleted flag that this class only stores; nothing
 * here filters on it.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class TCTicket implements ITMDataDatabase {

    /**
     * ORMLite assigns this key on insert, so a new ticket holds the default 0 until it has been
     * created and read back.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField()
    private String alias;
    @DatabaseField()
    private String serie;
    @DatabaseField()
    private String moneda;
    /**
     * Stored as a float, so amounts carry binary rounding; for example 0.1 is held only
     * approximately.
     */
    @DatabaseField()
    private float importe;
    @DatabaseField()
    private String idbank;
    @DatabaseField()
    private String idtm;
    @DatabaseField()
    private Date fecha;
    @DatabaseField()
    private boolean consumido;
    @DatabaseField()
    private String data;

    @DatabaseField()
    private boolean deleted;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * getIdBank/setIdBank and getIdbank/setIdbank further down read and write the same idbank
     * field, so either pair may be used; the same holds for getIdTM and getIdtm on idtm.
     */
    public String getIdBank() {
        return this.idbank;
    }

    public void setIdBank(String IdBank) {
        this.idbank = IdBank;
    }

    public String getIdTM() {
        return this.idtm;
    }

    public void setIdTM(String IdTM) {
        this.idtm = IdTM;
    }

    public float getImporte() {
        return this.importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public Date getFecha() {
        return this.fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public boolean isConsumido() {
        return this.consumido;
    }

    public void setConsumido(boolean consumido) {
        this.consumido = consumido;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSerie() {
        return this.serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getMoneda() {
        return this.moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }


    @Override
    public TableSchema getMetadata() {
        TableSchema metadata = new TableSchema();
        metadata.setTabla_name("TCTicket");
        List<ColumnSchema> camposList = new ArrayList<>();

        ColumnSchema id = new ColumnSchema();
        id.setNombre("id");
        id.setTipo(ColumnType.PK);
        camposList.add(id);

        ColumnSchema data = new ColumnSchema();
        data.setNombre("data");
        data.setTipo(ColumnType.DATA);
        camposList.add(data);

        ColumnSchema serie = new ColumnSchema();
        serie.setNombre("serie");
        serie.setTipo(ColumnType.DATA);
        camposList.add(serie);

        ColumnSchema alias = new ColumnSchema();
        alias.setNombre("alias");
        alias.setTipo(ColumnType.DATA);
        camposList.add(alias);

        ColumnSchema idbank = new ColumnSchema();
        idbank.setNombre("idbank");
        idbank.setTipo(ColumnType.DATA);
        camposList.add(idbank);

        ColumnSchema idtM = new ColumnSchema();
        idtM.setNombre("idtM");
        idtM.setTipo(ColumnType.DATA);
        camposList.add(idtM);

        ColumnSchema moneda = new ColumnSchema();
        moneda.setNombre("moneda");
        moneda.setTipo(ColumnType.DATA);
        camposList.add(moneda);

        ColumnSchema importe = new ColumnSchema();
        importe.setNombre("importe");
        importe.setTipo(ColumnType.DATA);
        camposList.add(importe);

        ColumnSchema fecha = new ColumnSchema();
        fecha.setNombre("fecha");
        fecha.setTipo(ColumnType.DATA);
        camposList.add(fecha);


        ColumnSchema consumido = new ColumnSchema();
        consumido.setNombre("consumido");
        consumido.setTipo(ColumnType.DATA);
        camposList.add(consumido);

        ColumnSchema deleted = new ColumnSchema();
        deleted.setNombre("deleted");
        deleted.setTipo(ColumnType.DATA);
        camposList.add(deleted);

        metadata.setCamposSquemas(camposList);
        return metadata;
    }

    public String getIdbank() {
        return this.idbank;
    }

    public void setIdbank(String idbank) {
        this.idbank = idbank;
    }

    public String getIdtm() {
        return this.idtm;
    }

    public void setIdtm(String idtm) {
        this.idtm = idtm;
    }

    /**
     * The deleted flag is a stored column like any other; setting it only changes this object
     * until the entity is written back.
     */
    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
