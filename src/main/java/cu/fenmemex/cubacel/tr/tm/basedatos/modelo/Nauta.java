/*
 * Maps one stored account string, with an int type and an int id_client, to an ORMLite table. The
 * accessors only copy values.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Nauta {
    /**
     * Stays 0 until create, and then the database assigns it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String cuenta;
    @DatabaseField
    private int id_client;
    /**
     * An unset type is stored as 0, the int default.
     */
    @DatabaseField
    private int tipo_cuenta;

    public String getCuenta() {
        return cuenta;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    public int getTipo_cuenta() {
        return tipo_cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setTipo_cuenta(int tipo_cuenta) {
        this.tipo_cuenta = tipo_cuenta;
    }
}
