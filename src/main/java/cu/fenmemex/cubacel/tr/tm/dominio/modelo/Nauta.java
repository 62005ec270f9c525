/*
 * Maps an account row tied to a client for ORMLite and describes the same table as TableMetadata.
 * The accessors read and write the four persisted fields as given, with no checks, and getMetadata
 * builds a fresh description on each call.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnType;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Nauta implements ITMDataDatabase {

    /**
     * The database assigns this on insert; it stays 0 until the row has been created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A plain int; this class gives its values no meaning and accepts any number.
     */
    @DatabaseField
    private int tipo_cuenta;
    @DatabaseField
    private String cuenta;
    /**
     * A primitive int, so an unset client reads 0. The annotation makes it a plain column, and its
     * link to Client exists only in getMetadata.
     */
    @DatabaseField
    private int id_client;

    /**
     * Stored and returned as given, without the encryption that MCBank applies to its cuenta.
     */
    public String getCuenta() {
        return cuenta;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    @Override
    public TableMetadata getMetadata() {
        TableMetadata qb = new TableMetadata();
        qb.setTabla_name("Nauta");
        List<ColumnSchema> list = new ArrayList<>();
        ColumnSchema op = new ColumnSchema();
        op.setNombre("id");
        op.setTipo(ColumnType.PK);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("tipo_cuenta");
        op.setTipo(ColumnType.DATA);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("cuenta");
        // The listing runs id, tipo_cuenta, cuenta, id_client, the same order as the fields, with
        // cuenta as the IDENTITY entry.
        op.setTipo(ColumnType.IDENTITY);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("id_client");
        op.setTipo(ColumnType.FK);
        op.setTablaForanea("Client");
        op.setCampoForaneo("id");
        list.add(op);

        qb.setCamposSquemas(list);
        return qb;
    }

    public int getTipo_cuenta() {
        return tipo_cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setTipo_cuenta(int tipo_cuenta) {
        this.tipo_cuenta = tipo_cuenta;
    }
}
