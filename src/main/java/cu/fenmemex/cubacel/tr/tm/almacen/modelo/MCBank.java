package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.Moneda;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.Referencia;
import cu.fenmemex.cubacel.tr.tm.utilidades.O5ZrUqooiZ;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.TipoCampo;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Metadatos;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Campo;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase contendra los datos de las cuentas bancarias de los usuarios
 */
public class MCBank implements ITMDataDatabase{
    //Campos
    @DatabaseField(generatedId = true) public int id;
    @DatabaseField public Moneda tipo_moneda;
    //Se guarda cifrada
    @DatabaseField public String cuenta;
    @DatabaseField public String alias;
    //Agencia de la cuenta
    @DatabaseField public Referencia agencia;


    //Numero de movil a notificar
    @DatabaseField public String movil_notificar;


    /**
     * Constructor por defecto del Banco.
     */
    public MCBank(){
        // ORMLite builds rows through this no-argument constructor, so it must stay.
        super();
    }

    /**
     * Devuelve la agencia de la cuenta bancaria
     *
     * @return
     */
    public Referencia getAgencia() {

        return agencia;
    }

    /**
     * Devuelve el alias de la cuenta bancaria
     *
     * @return
     */
    public String getAlias() {

        return alias;
    }

    /**
     * Devuelve la cuenta bancaria descifrada
     *
     * @return
     */
    public String getCuenta() {

        // The column holds ciphertext. This decrypts it on every call, while reading the public
        // field directly gives the stored encrypted text.
        return new O5ZrUqooiZ().decryption(cuenta);
    }

    /**
     * Devuelve el id de la cuenta bancaria
     *
     * @return
     */
    public int getId() {

        return id;
    }

    /**
     * Describes the table for the shared schema metadata. Each name must match a field name above,
     * and id is the only PK.
     */
    @Override
    public Metadatos getMetadata() {
        Metadatos metadatos = new Metadatos();
        metadatos.setTabla_name("MCBank");
        List<Campo> campos = new ArrayList<>();
        Campo campo = new Campo();
        campo.setNombre("id");
        campo.setTipo(TipoCampo.PK);
        campos.add(campo);

        campo = new Campo();
        campo.setNombre("tipo_moneda");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);


        campo = new Campo();
        campo.setNombre("cuenta");
        // cuenta is marked IDENTITY, and its column value is the encrypted text set by setCuenta.
        campo.setTipo(TipoCampo.IDENTITY);
        campos.add(campo);

        campo = new Campo();
        campo.setNombre("alias");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        campo = new Campo();
        campo.setNombre("agencia");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        campo = new Campo();
        campo.setNombre("movil_notificar");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        metadatos.setCamposSquemas(campos);
        return metadatos;
    }

    /**
     * Devuelve el numero de movil a notificar de esta cuenta
     *
     * @return
     */
    public String getMovil_notificar() {

        return movil_notificar;
    }

    /**
     * Devuelve el tipo de la moneda
     *
     * @return
     */
    public Moneda getTipo_moneda() {

        return tipo_moneda;
    }

    /**
     * Establece la agencia de la cuenta
     *
     * @param agencia
     */
    public void setAgencia(Referencia agencia) {
        this.agencia = agencia;
    }

    /**
     * Establece el alias de la cuenta bancaria
     *
     * @param alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Establece la cuenta bancaria, que se guarda cifrada
     *
     * @param cuenta
     */
    public void setCuenta(String cuenta) {
        // Encrypts before storing. Assigning the public field directly instead stores plain text,
        // which getCuenta would then try to decrypt.
        O5ZrUqooiZ utils=new O5ZrUqooiZ();
        this.cuenta = utils.encryption(cuenta);
    }

    /**
     * Establece el id de la cuenta bancaria
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Establece el movil que va a recibir las notificaciones de esta cuenta
     *
     * @param movil_notificar
     */
    public void setMovil_notificar(String movil_notificar) {
        this.movil_notificar = movil_notificar;
    }

    /**
     * Establece el tipo de la moneda
     *
     * @param tipo_moneda
     */
    public void setTipo_moneda(Moneda tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }

    /**
     * Convierte el banco a un string
     *
     * @return
     */
    @Override
    public String toString() {
        O5ZrUqooiZ utils=new O5ZrUqooiZ();
        String account=utils.decryption(this.cuenta);
        // Shows the alias in upper case and the decrypted account from index 12 on, so a
        // 16-character account yields its last 4 characters. alias must be set, and an account
        // shorter than 12 characters throws.
        return this.alias.toUpperCase() + " - " + account.substring(12);
    }
}
