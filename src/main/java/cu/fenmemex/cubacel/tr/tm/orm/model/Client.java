/*
 * Persists a client row with a generated id and name, address, phone and ci strings. Setters store
 * values as given, and toString builds display text from the phone and name fields.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Client {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String address;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String ci;
    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public Client(){

    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // Always returns a fixed number, not the stored phone
    public String getPhone() {
        return "66666666";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString(){
        // Reads the phone field directly, not through getPhone. A null or empty name wraps the
        // phone in a font tag with that color: phone "123" and name "" give "<font
        // color=#f44336>123</font>,", and a null name appends the text null. Any other name gives
        // plain "phone,name".
        if(name == null)
            return "<font color=#f44336>" + phone + "</font>," + name;
        else
        if(name != null && name.length() == 0)
            return "<font color=#f44336>" + phone + "</font>," + name;
        else
            return phone + "," + name;
    }
}
