/*
 * Maps an ORMLite table row that holds a number string and a client id, with a database-generated
 * id. getMetadata describes the same three columns and their roles.
 */
package cu.fenmemex.cubacel.tr.tm.storage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.storage.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.storage.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.storage.schema.ColumnMetadata;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class TelfFijo implements ITMDataDatabase {
    /**
     * Assigned by the database on insert, so the value set before creation is not the one stored.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField()
    private int id_client;

    @DatabaseField()
    private String number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getId_client() {
        return id_client;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }


    /**
     * Builds a new TableMetadata on each call. The column names must match the field names above.
     * id is the primary key, number is marked IDENTITY, and id_client is a foreign key.
     */
    @Override
    public TableMetadata getMetadata() {
        TableMetadata tableMetadata = new TableMetadata();
        tableMetadata.setTabla_name("TelfFijo");
        List<ColumnMetadata> campoList = new ArrayList<>();
        ColumnMetadata id = new ColumnMetadata();
        id.setNombre("id");
        id.setTipo(ColumnType.PK);
        campoList.add(id);
        ColumnMetadata number = new ColumnMetadata();
        number.setNombre("number");
        number.setTipo(ColumnType.IDENTITY);
        campoList.add(number);
        ColumnMetadata id_client = new ColumnMetadata();
        id_client.setNombre("id_client");
        id_client.setTipo(ColumnType.FK);
        // The foreign key points at column "id" of the table named "Client".
        id_client.setTablaForanea("Client");
        id_client.setCampoForaneo("id");
        campoList.add(id_client);
        tableMetadata.setCamposSquemas(campoList);
        return tableMetadata;
    }
}
