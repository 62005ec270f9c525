/*
 * Holds one bank account entry with an alias, account number, mobile to notify, BankAgency and
 * CurrencyType, all carrying ORMLite field annotations. setCuenta passes the account through
 * AgentSession encryption and getCuenta passes it through decryption. Each of these calls uses a
 * new AgentSession instance, so the field holds the encrypted form whenever it was set through
 * setCuenta.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;

import cu.fenmemex.cubacel.tr.tm.core.AgentSession;
import cu.fenmemex.cubacel.tr.tm.core.enums.BankAgency;
import cu.fenmemex.cubacel.tr.tm.core.enums.CurrencyType;

public class MCBank  {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String alias;
    @DatabaseField
    private String cuenta;
    @DatabaseField
    private String movil_notificar;
    @DatabaseField
    private BankAgency agencia;
    @DatabaseField
    private CurrencyType tipo_moneda;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    // The account number is stored encrypted
    public String getCuenta() {
        String cuentaDec = new AgentSession().decryption(cuenta);
        return  cuentaDec;
    }

    public void setCuenta(String cuenta) {
        this.cuenta =  new AgentSession().encryption(cuenta);
    }

    public String getMovil_notificar() {
        return movil_notificar;
    }

    public void setMovil_notificar(String movil_notificar) {
        this.movil_notificar = movil_notificar;
    }

    public BankAgency getAgencia() {
        return agencia;
    }

    public void setAgencia(BankAgency agencia) {
        this.agencia = agencia;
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
        // Needs a non-null alias and a decrypted account of at least 12 characters. It returns the
        // upper-cased alias and the account from index 12 on, so alias "main" with a 16-character
        // account gives "MAIN - " followed by the last 4 characters.
        return alias.toUpperCase() + " - " + cuentaDec.substring(12);
    }
}
