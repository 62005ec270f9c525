/*
 * Stores an account of integer type linked to a client through ORMLite. Unlike CuentaBanco, its
 * account text is kept as given, with no encryption. getMetadata exports id as the primary key,
 * cuenta as the identity column, tipo_cuenta as data, and id_client as a foreign key to Client.id.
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
public class Nauta implements ITMDataDatabase {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Integer type code. This class does not restrict its values.
     */
    @DatabaseField
    private int tipo_cuenta;

    /**
     * Plain text. getCuenta and setCuenta pass it through unchanged.
     */
    @DatabaseField
    private String cuenta;

    /**
     * Exported as a foreign key to Client.id.
     */
    @DatabaseField
    private int id_client;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public int getTipo_cuenta() {
        return tipo_cuenta;
    }

    public void setTipo_cuenta(int tipo_cuenta) {
        this.tipo_cuenta = tipo_cuenta;
    }

    public int getId_client() {
        return id_client;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    /**
     * The column names here match the field names, so a renamed field must be renamed here too.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema objMeta=new TableSchema();
        objMeta.setTabla_name("Nauta");
        List<ColumnSchema> camposList=new ArrayList<>();
        ColumnSchema cmp01=new ColumnSchema();
        cmp01.setNombre("id");
        cmp01.setTipo(ColumnType.PK);
        camposList.add(cmp01);
        ColumnSchema cmp02=new ColumnSchema();
        cmp02.setNombre("tipo_cuenta");
        cmp02.setTipo(ColumnType.DATA);
        camposList.add(cmp02);
        ColumnSchema cmp03=new ColumnSchema();
        cmp03.setNombre("cuenta");
        cmp03.setTipo(ColumnType.IDENTITY);
        camposList.add(cmp03);
        ColumnSchema cmp04=new ColumnSchema();
        cmp04.setNombre("id_client");
        cmp04.setTipo(ColumnType.FK);
        cmp04.setTablaForanea("Client");
        cmp04.setCampoForaneo("id");
        camposList.add(cmp04);
        objMeta.setCamposSquemas(camposList);
        return objMeta;
    }

}
