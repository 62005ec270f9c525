/*
 * Persists a fixed-line number with the same shape as the mobile record: a database-generated id,
 * the owning client's id_client and the number text, each stored under its field name.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TelfFijo {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int id_client;
    @DatabaseField
    private String number;

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    public String getNumber() {
        return number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
