/*
 * Persists a bank account row with an account number, mobile, CurrencyType, client id and
 * description. setCuenta passes the account through AgentSession encryption before storing it, and
 * getCuenta passes the stored value through decryption. The Old accessors read and write the
 * stored form untouched. toString decrypts again to show the description with the tail of the
 * account.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.core.AgentSession;
import cu.fenmemex.cubacel.tr.tm.core.enums.CurrencyType;

@DatabaseTable
public class CuentaBanco {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String cuenta;
    @DatabaseField
    private String movil;
    @DatabaseField
    private CurrencyType tipo_moneda;
    /**
     * Plain int holding a client id, not an ORMLite foreign object, so loading a row gives only
     * the number.
     */
    @DatabaseField
    private int id_client;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @DatabaseField
    private String descripcion;

    /**
     * Returns the stored value without decryption, which is the form that setCuenta produced.
     */
    public String getCuentaOld() {
        return cuenta;
    }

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

    public void setCuentaOld(String cuenta) {
        this.cuenta = cuenta;
    }

    // The account number is stored encrypted
    public String getCuenta() {
        return new AgentSession().decryption(cuenta);
    }

    public void setCuenta(String cuenta) {
        this.cuenta =  new AgentSession().encryption(cuenta);
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public CurrencyType getTipo_moneda() {
        return tipo_moneda;
    }

    public void setTipo_moneda(CurrencyType tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }

    @Override
    public String toString(){
        String cuentaDec = new AgentSession().decryption(cuenta);
        // Needs a non-null descripcion and a decrypted account of at least 12 characters, or it
        // throws. A 16-character account shows only its last 4 characters.
        return descripcion.toUpperCase() + " - " + cuentaDec.substring(12);
    }
}
