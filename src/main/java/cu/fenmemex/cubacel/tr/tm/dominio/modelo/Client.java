package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnType;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Client implements ITMDataDatabase {

    /**
     * CuentaBanco's metadata names this table and its id column as the target of its FK column, so
     * renaming either one here breaks that reference.
     */
    @Override
    public
    TableMetadata getMetadata() {
        TableMetadata dataMetadata=new TableMetadata();
        dataMetadata.setTabla_name("Client");
        List<ColumnSchema> listCampos=new ArrayList<>();
        ColumnSchema op_id=new ColumnSchema();
        op_id.setNombre("id");
        op_id.setTipo(ColumnType.PK);
        listCampos.add(op_id);

        ColumnSchema op_name=new ColumnSchema();
        op_name.setNombre("name");
        op_name.setTipo(ColumnType.IDENTITY);
        listCampos.add(op_name);

        ColumnSchema op_phone=new ColumnSchema();
        op_phone.setNombre("phone");
        op_phone.setTipo(ColumnType.DATA);
        listCampos.add(op_phone);

        ColumnSchema op_ci=new ColumnSchema();
        op_ci.setNombre("ci");
        op_ci.setTipo(ColumnType.DATA);
        listCampos.add(op_ci);

        ColumnSchema op_address=new ColumnSchema();
        op_address.setNombre("address");
        op_address.setTipo(ColumnType.DATA);
        listCampos.add(op_address);

        dataMetadata.setCamposSquemas(listCampos);
        return dataMetadata;
    }

    /**
     * Stays 0 until ORMLite creates the row and assigns a value.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @DatabaseField

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhone() {
        return "66666666";
    }


    @DatabaseField
    private String ci;

    @DatabaseField
    private String address;

    // A missing or empty name highlights the phone in red
    public  String toString(){
        // Reads the phone field directly. For example, phone "5551234" with name "Ana" gives
        // "5551234,Ana". A null name gives the wrapped phone followed by ",null", because string
        // concatenation prints null as text.
        return (name==null || name.length()==0 ? "<font color=#f44336>"+phone+"</font>," : phone+",")+name;
    }
}
