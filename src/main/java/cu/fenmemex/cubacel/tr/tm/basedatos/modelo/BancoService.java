/*
 * Persists one ORMLite row that pairs a phone and a code with three more strings. The accessors
 * only read or write fields, and nothing here enforces one row per phone.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

//Conserva los servicios asociados al telefono
@DatabaseTable
public class BancoService {
    /**
     * Assigned by the database on create. It is 0 on an object that has not been stored yet.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String code;
    /**
     * These three are independent nullable columns, and any one left unset is stored as null.
     */
    @DatabaseField
    private String pmetro;
    @DatabaseField
    private String pbpa;
    @DatabaseField
    private String pbandec;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getPbandec() {
        return pbandec;
    }

    public String getPbpa() {
        return pbpa;
    }

    public String getPhone() {
        return phone;
    }

    public String getPmetro() {
        return pmetro;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPbandec(String pbandec) {
        this.pbandec = pbandec;
    }

    public void setPbpa(String pbpa) {
        this.pbpa = pbpa;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPmetro(String pmetro) {
        this.pmetro = pmetro;
    }
}
