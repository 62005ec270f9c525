/*
 * Persists an account string with an int type code and a client id under a generated int id. The
 * accessors store values as given, with no checks.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Nauta {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String cuenta;
    @DatabaseField
    private int tipo_cuenta;
    /**
     * Plain int client id rather than a foreign object field, so loading a row gives only the
     * number.
     */
    @DatabaseField
    private int id_client;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_client() {
        return id_client;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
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
}
