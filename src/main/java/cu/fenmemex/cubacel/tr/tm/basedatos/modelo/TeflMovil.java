/*
 * Maps one stored number with an int id_client to an ORMLite table, with plain accessors.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TeflMovil {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String number;
    @DatabaseField
    private int id_client;
    /**
     * Annotated, so it becomes a column of its own beside id_client. No accessor here reads or
     * writes it.
     */
    @DatabaseField
    private int idClient;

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
