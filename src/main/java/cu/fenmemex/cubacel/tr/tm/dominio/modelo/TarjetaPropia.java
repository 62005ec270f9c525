package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.TableSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * A card row linked to a client through id_client. ORMLite maps the columns, and getMetadata
 * describes the keys.
 */
@DatabaseTable
public class TarjetaPropia implements ITMDataDatabase {
    @DatabaseField
    private String descripcion;
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * This is a plain int column, not an ORMLite foreign object. The link to Client.id is declared
     * only in getMetadata.
     */
    @DatabaseField
    private int id_client;
    @DatabaseField
    private String serie;
    /**
     * ORMLite stores this enum column by constant name, so renaming a CurrencyType constant breaks
     * rows already stored.
     */
    @DatabaseField
    private CurrencyType tipo_moneda;

    public String getDescripcion() {
        return this.descripcion;
    }
    public int getId() {
        return this.id;
    }
    public int getId_client() {
        return this.id_client;
    }
    /**
     * id is the PK and id_client is an FK to Client.id. serie is the IDENTITY field, and
     * tipo_moneda and descripcion are DATA.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema tabla = new TableSchema();
        tabla.setTabla_name("TarjetaPropia");
        List<FieldSchema> campos = new ArrayList<>();
        FieldSchema campo = new FieldSchema();
        campo.setNombre("id");
        campo.setTipo(FieldType.PK);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("id_client");
        campo.setTipo(FieldType.FK);
        campo.setTablaForanea("Client");
        campo.setCampoForaneo("id");
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("tipo_moneda");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("serie");
        campo.setTipo(FieldType.IDENTITY);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("descripcion");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        tabla.setCamposSquemas(campos);
        return tabla;
    }
    public String getSerie() {
        return this.serie;
    }
    public CurrencyType getTipo_moneda() {
        return this.tipo_moneda;
    }
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setId_client(int id_client) {
        this.id_client = id_client;
    }
    public void setSerie(String serie) {
        this.serie = serie;
    }
    public void setTipo_moneda(CurrencyType tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }
}
