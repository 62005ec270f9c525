/*
 * ORMLite entity for a client with a name, phone, ci and address, plus export metadata from
 * getMetadata. toString builds a "phone,name" label and wraps the phone in colour markup when the
 * name is missing or empty.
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
public class Client implements ITMDataDatabase {

    /**
     * Generated by the database on insert; 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String ci;

    @DatabaseField
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return "66666666";
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * Builds the label from the phone field itself. When name is null, for example with phone
     * "123", it yields "<font color=#f44336>123</font>,null", because string concatenation writes
     * a null name as "null".
     */
    public String toString(){
        if(name == null) return "<font color=#f44336>"+this.phone+"</font>,"+this.name;
        // An empty name gets the same coloured markup as a null one, so only a non-empty name
        // produces the plain "phone,name" form.
        if(name != null && name.length() == 0) return "<font color=#f44336>"+this.phone+"</font>,"+this.name;
        return this.phone+","+this.name;
    }

    @Override
    public TableSchema getMetadata() {
        TableSchema res = new TableSchema();
        res.setTabla_name("Client");

        List<ColumnSchema> camposList = new ArrayList<>();
        ColumnSchema camp1 = new ColumnSchema();
        camp1.setNombre("id");
        camp1.setTipo(ColumnType.PK);
        camposList.add(camp1);

        ColumnSchema camp2 = new ColumnSchema();
        camp2.setNombre("name");
        camp2.setTipo(ColumnType.IDENTITY);
        camposList.add(camp2);

        ColumnSchema camp3 = new ColumnSchema();
        camp3.setNombre("phone");
        camp3.setTipo(ColumnType.DATA);
        camposList.add(camp3);

        ColumnSchema camp4 = new ColumnSchema();
        camp4.setNombre("ci");
        camp4.setTipo(ColumnType.DATA);
        camposList.add(camp4);

        ColumnSchema camp5 = new ColumnSchema();
        camp5.setNombre("address");
        camp5.setTipo(ColumnType.DATA);
        camposList.add(camp5);

        res.setCamposSquemas(camposList);
        return res;
    }
}
