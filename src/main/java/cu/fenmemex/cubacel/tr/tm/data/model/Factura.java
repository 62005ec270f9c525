/*
 * Stores a billing record linked to a client through ORMLite. The record has a generated id, the
 * bill text, an integer bill type and a code. The bill text is kept as given, with no encryption
 * step. getMetadata describes the table for export, with factura as the identity column and
 * id_client as a foreign key to Client.id.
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
public class Factura implements ITMDataDatabase {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Read and written unchanged by getFactura and setFactura.
     */
    @DatabaseField
    private String factura;

    /**
     * Plain integer type code. Nothing in this class limits its range.
     */
    @DatabaseField
    private int tipo_factura;

    @DatabaseField
    private int id_client;

    @DatabaseField
    private String cod_factura;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFactura() {
        return factura;
    }

    /**
     * The parameter is assigned to factura as is.
     */
    public void setFactura(String cuenta) {
        this.factura = cuenta;
    }

    public int getTipo_Factura() {
        return tipo_factura;
    }

    /**
     * Writes tipo_factura. The parameter name differs from the field but targets the same value.
     */
    public void setTipo_Factura(int tipo_cuenta) {
        this.tipo_factura = tipo_cuenta;
    }

    public int getId_client() {
        return id_client;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public String getCodFactura() {
        return cod_factura;
    }

    public void setCodFactura(String cod_factura) {
        this.cod_factura = cod_factura;
    }

    /**
     * The column order is id, factura, tipo_factura, id_client, cod_factura. The names must match
     * the annotated field names for export to line up with the stored columns.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema objMeta=new TableSchema();
        objMeta.setTabla_name("Factura");
        List<ColumnSchema> camposList=new ArrayList<>();
        ColumnSchema cmp01=new ColumnSchema();
        cmp01.setNombre("id");
        cmp01.setTipo(ColumnType.PK);
        camposList.add(cmp01);
        ColumnSchema cmp02=new ColumnSchema();
        cmp02.setNombre("factura");
        cmp02.setTipo(ColumnType.IDENTITY);
        camposList.add(cmp02);
        ColumnSchema cmp03=new ColumnSchema();
        cmp03.setNombre("tipo_factura");
        cmp03.setTipo(ColumnType.DATA);
        camposList.add(cmp03);
        ColumnSchema cmp04=new ColumnSchema();
        cmp04.setNombre("id_client");
        // id_client is exported as a reference to Client.id, not as ordinary data.
        cmp04.setTipo(ColumnType.FK);
        cmp04.setTablaForanea("Client");
        cmp04.setCampoForaneo("id");
        camposList.add(cmp04);
        ColumnSchema cmp05=new ColumnSchema();
        cmp05.setNombre("cod_factura");
        cmp05.setTipo(ColumnType.DATA);
        camposList.add(cmp05);
        objMeta.setCamposSquemas(camposList);
        return objMeta;
    }

}
