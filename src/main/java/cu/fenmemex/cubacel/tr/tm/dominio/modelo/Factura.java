/*
 * Maps an invoice row for ORMLite and also describes the same table as TableMetadata through
 * ITMDataDatabase. The accessors read and write the five persisted fields with no checks.
 * getMetadata builds the description on each call: id as PK, factura as IDENTITY, tipo_factura and
 * cod_factura as DATA, and id_client as FK to column id of Client.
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
 * The column names in getMetadata must stay equal to the field names, which ORMLite uses as column
 * names by default.
 */
@DatabaseTable
public class Factura implements ITMDataDatabase {
    /**
     * The database assigns this on insert; it stays 0 until the row has been created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A primitive int, so a row saved without a client holds 0. The annotation makes it a plain
     * column, and the link to Client exists only in getMetadata.
     */
    @DatabaseField
    private int id_client;
    @DatabaseField
    private String factura;
    @DatabaseField
    private int tipo_factura;
    @DatabaseField
    private String cod_factura;

    public String getCodFactura() {
        return cod_factura;
    }

    public String getFactura() {
        return factura;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    @Override
    public TableMetadata getMetadata() {
        // Each call returns a new TableMetadata with its own list, so a caller can change the
        // result without affecting later calls.
        TableMetadata qb = new TableMetadata();
        qb.setTabla_name("Factura");
        List<ColumnSchema> list = new ArrayList<>();
        ColumnSchema op = new ColumnSchema();
        op.setNombre("id");
        op.setTipo(ColumnType.PK);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("factura");
        op.setTipo(ColumnType.IDENTITY);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("tipo_factura");
        op.setTipo(ColumnType.DATA);
        list.add(op);

        // The listing runs id, factura, tipo_factura, id_client, cod_factura, which is not the
        // order in which the fields are declared.
        op = new ColumnSchema();
        op.setNombre("id_client");
        op.setTipo(ColumnType.FK);
        op.setTablaForanea("Client");
        op.setCampoForaneo("id");
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("cod_factura");
        op.setTipo(ColumnType.DATA);
        list.add(op);

        qb.setCamposSquemas(list);
        return qb;
    }

    public int getTipo_Factura() {
        return tipo_factura;
    }

    public void setCodFactura(String codigo) {
        this.cod_factura = codigo;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setTipo_Factura(int tipo) {
        this.tipo_factura = tipo;
    }
}
