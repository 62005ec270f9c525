/*
 * Models a bank account entry with a currency, alias, category and a mobile number to notify. Its
 * fields carry ORMLite DatabaseField annotations. As in CuentaBanco, setCuenta encrypts through a
 * new TransferMovilActivity, while getCuenta and toString decrypt. getMetadata exports six
 * columns: id as the primary key, cuenta as the identity column, and the rest as data. None of the
 * columns is a foreign key.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;

import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.List;

public class MCBank implements ITMDataDatabase {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private Currency tipo_moneda;

    /**
     * Holds the encrypted form written by setCuenta, never the plain number.
     */
    @DatabaseField
    private String cuenta;

    @DatabaseField
    private String alias;

    @DatabaseField
    private ProductCategory agencia;

    @DatabaseField
    private String movil_notificar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Currency getTipo_moneda() {
        return tipo_moneda;
    }

    public void setTipo_moneda(Currency tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }

    /**
     * Builds a fresh TransferMovilActivity on each call only to decrypt the stored text.
     */
    public String getCuenta() {
        TransferMovilActivity baseActivity = new TransferMovilActivity();
        return baseActivity.decryption(cuenta);
    }

    /**
     * Encrypts before storing. This class has no raw setter like CuentaBanco.setCuentaOld.
     */
    public void setCuenta(String cuenta) {
        TransferMovilActivity baseActivity = new TransferMovilActivity();
        this.cuenta = baseActivity.encryption(cuenta);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public ProductCategory getAgencia() {
        return agencia;
    }
    public void setAgencia(ProductCategory agencia) {
        this.agencia = agencia;
    }

    public String getMovil_notificar() {
        return movil_notificar;
    }
    public void setMovil_notificar(String movil_notificar) {
        this.movil_notificar = movil_notificar;
    }

    /**
     * Needs a non-null alias and a decrypted account of at least 12 characters. Otherwise the call
     * throws, because there is no fallback. Alias "nomina" with "1234567890123456" gives "NOMINA -
     * 3456".
     */
    @Override
    public String toString() {
        TransferMovilActivity baseActivity = new TransferMovilActivity();
        String textCuenta =  baseActivity.decryption(cuenta);
        return this.alias.toUpperCase() + " - " + textCuenta.substring(12);
    }

    /**
     * Builds a new schema each call. The column names must match the field names.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema objMeta=new TableSchema();
        objMeta.setTabla_name("MCBank");
        List<ColumnSchema> camposList=new ArrayList<>();
        ColumnSchema cmp01=new ColumnSchema();
        cmp01.setNombre("id");
        cmp01.setTipo(ColumnType.PK);
        camposList.add(cmp01);
        ColumnSchema cmp03=new ColumnSchema();
        cmp03.setNombre("tipo_moneda");
        cmp03.setTipo(ColumnType.DATA);
        camposList.add(cmp03);
        ColumnSchema cmp04=new ColumnSchema();
        cmp04.setNombre("cuenta");
        cmp04.setTipo(ColumnType.IDENTITY);
        camposList.add(cmp04);
        ColumnSchema cmp05=new ColumnSchema();
        cmp05.setNombre("alias");
        cmp05.setTipo(ColumnType.DATA);
        camposList.add(cmp05);
        ColumnSchema cmp07=new ColumnSchema();
        cmp07.setNombre("agencia");
        cmp07.setTipo(ColumnType.DATA);
        camposList.add(cmp07);
        ColumnSchema cmp08=new ColumnSchema();
        cmp08.setNombre("movil_notificar");
        cmp08.setTipo(ColumnType.DATA);
        camposList.add(cmp08);
        objMeta.setCamposSquemas(camposList);
        return objMeta;
    }
}
