/*
 * Stores a public-service value tied to a client as an ORMLite row and describes its columns for
 * export. The accessors are plain get and set. getMetadata holds the only logic: it marks id as
 * the primary key, valor as the identity column and id_client as a foreign key.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class ServicioPublico implements ITMDataDatabase {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String valor;

    /**
     * Stored as a plain int, unlike the PaymentAgent field of the same name in RecordOferta and
     * RecordSMS.
     */
    @DatabaseField
    private int tipo_servicio;

    @DatabaseField
    private String cod_servicio;

    /**
     * ORMLite stores this as a bare int. In this class, only the schema from getMetadata describes
     * it as a reference to another table.
     */
    @DatabaseField
    private int id_client;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public int getTipo_servicio() {
        return tipo_servicio;
    }

    public void setTipo_servicio(int tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

    public String getCod_servicio() {
        return cod_servicio;
    }

    public void setCod_servicio(String cod_servicio) {
        this.cod_servicio = cod_servicio;
    }

    public int getId_client() {
        return id_client;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    /**
     * Returns five column entries in field order. id is the PK and valor is the IDENTITY column.
     * The id_client entry names the table "Client" and its column "id" as literal strings, so a
     * rename on either side needs a matching change here.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema metadata = new TableSchema();
        metadata.setTabla_name("ServicioPublico");
        List<ColumnSchema> camposList = new ArrayList<>();
        ColumnSchema id = new ColumnSchema();
        id.setNombre("id");
        id.setTipo(ColumnType.PK);
        camposList.add(id);
        ColumnSchema valor = new ColumnSchema();
        valor.setNombre("valor");
        valor.setTipo(ColumnType.IDENTITY);
        camposList.add(valor);
        ColumnSchema tipo_servicio = new ColumnSchema();
        tipo_servicio.setNombre("tipo_servicio");
        tipo_servicio.setTipo(ColumnType.DATA);
        camposList.add(tipo_servicio);
        ColumnSchema cod_servicio = new ColumnSchema();
        cod_servicio.setNombre("cod_servicio");
        cod_servicio.setTipo(ColumnType.DATA);
        camposList.add(cod_servicio);
        ColumnSchema idCliente = new ColumnSchema();
        idCliente.setNombre("id_client");
        idCliente.setTipo(ColumnType.FK);
        idCliente.setTablaForanea("Client");
        idCliente.setCampoForaneo("id");
        camposList.add(idCliente);
        metadata.setCamposSquemas(camposList);
        return metadata;
    }
}
