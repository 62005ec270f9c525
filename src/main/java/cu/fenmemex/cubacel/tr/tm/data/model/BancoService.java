package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class BancoService {
    /**
     * Stays 0 on a new object; ORMLite fills it from the database when the row is created.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String code;
    @DatabaseField
    public String phone;
    @DatabaseField
    public String pbandec;
    @DatabaseField
    public String pbpa;
    @DatabaseField
    public String pmetro;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getPbandec() {
        return pbandec;
    }

    public String getPbpa() {
        return pbpa;
    }

    public String getPmetro() {
        return pmetro;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPbandec(String pbandec) {
        this.pbandec = pbandec;
    }

    public void setPbpa(String pbpa) {
        this.pbpa = pbpa;
    }

    public void setPmetro(String pmetro) {
        this.pmetro = pmetro;
    }


}
