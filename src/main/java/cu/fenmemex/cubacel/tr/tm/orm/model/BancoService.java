/*
 * Persists one row per record with a generated int id and five free-form string columns: code,
 * phone, pbpa, pmetro and pbandec. Every accessor reads or writes its field directly with no
 * checks, so null and empty strings are stored as given.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class BancoService {
    /**
     * ORMLite fills id when the row is created, so a new object keeps 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String code;
    @DatabaseField
    private String pbpa;
    @DatabaseField
    private String pmetro;

    public String getPbandec() {
        return pbandec;
    }

    public void setPbandec(String pbandec) {
        this.pbandec = pbandec;
    }

    @DatabaseField
    private String pbandec;
    public String getPmetro() {
        return pmetro;
    }

    public void setPmetro(String pmetro) {
        this.pmetro = pmetro;
    }

    public String getPbpa() {
        return pbpa;
    }

    public void setPbpa(String pbpa) {
        this.pbpa = pbpa;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    @DatabaseField
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
