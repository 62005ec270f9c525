/*
 * Maps a service value tied to a client for ORMLite and describes the same table as TableMetadata.
 * The five fields are read and written through plain accessors with no checks, so any string or
 * number is accepted. getMetadata builds a fresh description on each call, naming valor as
 * IDENTITY and id_client as the foreign key; ORMLite itself reads only the annotations.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnType;

import java.util.ArrayList;
import java.util.List;

/**
 * Persisted service row linked to a client.
 */
@DatabaseTable
public class ServicioPublico implements ITMDataDatabase {

    /**
     * A free-form string; nothing here ties it to tipo_servicio.
     */
    @DatabaseField
    private String cod_servicio;

    /**
     * The database assigns this on insert, so a new object reads 0 until its row has been created.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * This is a primitive int, so a row never given a client holds 0.
     */
    @DatabaseField
    private int id_client;

    /**
     * Here tipo_servicio is an int, not the BankSource enum used by the record classes.
     */
    @DatabaseField
    private int tipo_servicio;

    /**
     * Stored as given, with no encryption, unlike MCBank.cuenta.
     */
    @DatabaseField
    private String valor;

    public String getCod_servicio() {
        return cod_servicio;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    /**
     * valor, not id, is the IDENTITY column here.
     */
    @Override
    public TableMetadata getMetadata() {

        TableMetadata metadata = new TableMetadata();

        metadata.setTabla_name("ServicioPublico");

        List<ColumnSchema> columnSchemaList = new ArrayList<>();

        ColumnSchema column = new ColumnSchema();
        column.setNombre("id");
        column.setTipo(ColumnType.PK);

        columnSchemaList.add(column);

        // Listed right after the PK. The listing order is id, valor, tipo_servicio, cod_servicio,
        // id_client, which is not the order in which the fields are declared.
        column = new ColumnSchema();
        column.setNombre("valor");
        column.setTipo(ColumnType.IDENTITY);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("tipo_servicio");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        column = new ColumnSchema();
        column.setNombre("cod_servicio");
        column.setTipo(ColumnType.DATA);

        columnSchemaList.add(column);

        // id_client is declared as a foreign key to column "id" of table "Client".
        column = new ColumnSchema();
        column.setNombre("id_client");
        column.setTipo(ColumnType.FK);
        column.setTablaForanea("Client");
        column.setCampoForaneo("id");

        columnSchemaList.add(column);

        metadata.setCamposSquemas(columnSchemaList);

        return metadata;
    }

    public int getTipo_servicio() {
        return tipo_servicio;
    }

    public String getValor() {
        return valor;
    }

    public void setCod_servicio(String cod_servicio) {
        this.cod_servicio = cod_servicio;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Any int is stored, including 0 or a value with no matching Client row; the FK in getMetadata
     * is not checked here.
     */
    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setTipo_servicio(int tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

    /**
     * Accepts null and empty strings unchanged.
     */
    public void setValor(String valor) {
        this.valor = valor;
    }
}
