package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.TableSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * A mobile number row owned by a client through id_client.
 */
@DatabaseTable
public class TeflMovil implements ITMDataDatabase {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int idClient;
    /**
     * A plain int column. Its link to Client.id exists only in the getMetadata listing.
     */
    @DatabaseField
    private int id_client;
    @DatabaseField
    private String number;

    public int getId() {
        return this.id;
    }
    public int getId_client() {
        return this.id_client;
    }
    /**
     * Unlike TelfFijo, number is typed DATA here, not IDENTITY. id is the PK and id_client is an
     * FK to Client.id.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema tabla = new TableSchema();
        tabla.setTabla_name("TeflMovil");
        List<FieldSchema> campos = new ArrayList<>();
        FieldSchema campo = new FieldSchema();
        campo.setNombre("id");
        campo.setTipo(FieldType.PK);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("number");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("id_client");
        campo.setTipo(FieldType.FK);
        campo.setTablaForanea("Client");
        campo.setCampoForaneo("id");
        campos.add(campo);
        tabla.setCamposSquemas(campos);
        return tabla;
    }
    public String getNumber() {
        return this.number;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setId_client(int id_client) {
        this.id_client = id_client;
    }
    public void setNumber(String number) {
        this.number = number;
    }
}
