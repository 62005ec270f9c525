/*
 * Stores a bank account row through ORMLite with the account number kept encrypted in its field.
 * setCuenta encrypts through a new TransferMovilActivity before storing, and getCuenta and
 * toString decrypt the stored text the same way. getCuentaOld and setCuentaOld read and write the
 * stored text unchanged. getMetadata describes the table for export, with id as the primary key,
 * id_client as a foreign key to Client.id, cuenta as the identity column and the rest as plain
 * data.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class CuentaBanco implements ITMDataDatabase {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String movil;

    @DatabaseField
    private int id_client;

    /**
     * Holds the account text as stored. After setCuenta this is the encrypted form, so reading the
     * field directly never gives the plain number.
     */
    @DatabaseField
    private String cuenta;

    @DatabaseField
    private String descripcion;

    @DatabaseField
    private Currency tipo_moneda;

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

    public Currency getTipo_moneda() {
        return tipo_moneda;
    }

    public void setTipo_moneda(Currency tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }

    /**
     * Each call builds a throwaway TransferMovilActivity only to reach its decryption method. The
     * result is plain text only if the field was written through setCuenta, not through
     * setCuentaOld.
     */
    public String getCuenta() {
        TransferMovilActivity baseActivity = new TransferMovilActivity();
        return baseActivity.decryption(cuenta);
    }

    /**
     * Encrypts before assigning, so the plain number passed in is not kept anywhere in this
     * object.
     */
    public void setCuenta(String cuenta) {
        TransferMovilActivity baseActivity = new TransferMovilActivity();
        this.cuenta = baseActivity.encryption(cuenta);
    }

    // Stored value as is, without decryption
    public String getCuentaOld() {
        return cuenta;
    }

    // Stores the value as is, without encryption
    public void setCuentaOld(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Shows the description in upper case followed by the account tail. For example, "ahorro" with
     * a 16-character number "1234567890123456" gives "AHORRO - 3456", because substring(12) keeps
     * everything from index 12 on.
     */
    @Override
    public String toString() {
        TransferMovilActivity baseActivity = new TransferMovilActivity();
        String textCuenta =  baseActivity.decryption(cuenta);
        try {
            if (this.descripcion != null && this.descripcion.length() > 0) {
                // A decrypted text shorter than 12 characters throws here and falls into the
                // catch, which returns the whole decrypted text instead. Exactly 12 characters
                // yields an empty tail.
                return this.descripcion.toUpperCase() + " - " + textCuenta.substring(12);
            } else {
                return textCuenta;
            }
        } catch (Exception ex) {
            return textCuenta;
        }
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    /**
     * Builds a new schema on every call. The column names match the field names, which ORMLite
     * uses as column names by default, so renaming a field needs the same change here.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema objMeta=new TableSchema();
        objMeta.setTabla_name("CuentaBanco");
        List<ColumnSchema> camposList=new ArrayList<>();
        ColumnSchema cmp01=new ColumnSchema();
        cmp01.setNombre("id");
        cmp01.setTipo(ColumnType.PK);
        camposList.add(cmp01);
        ColumnSchema cmp02=new ColumnSchema();
        cmp02.setNombre("id_client");
        // Marks id_client as pointing at the id column of the Client table.
        cmp02.setTipo(ColumnType.FK);
        cmp02.setTablaForanea("Client");
        cmp02.setCampoForaneo("id");
        camposList.add(cmp02);
        ColumnSchema cmp04=new ColumnSchema();
        cmp04.setNombre("tipo_moneda");
        cmp04.setTipo(ColumnType.DATA);
        camposList.add(cmp04);
        ColumnSchema cmp05=new ColumnSchema();
        cmp05.setNombre("cuenta");
        cmp05.setTipo(ColumnType.IDENTITY);
        camposList.add(cmp05);
        ColumnSchema cmp06=new ColumnSchema();
        cmp06.setNombre("descripcion");
        cmp06.setTipo(ColumnType.DATA);
        camposList.add(cmp06);
        ColumnSchema cmp07=new ColumnSchema();
        cmp07.setNombre("movil");
        cmp07.setTipo(ColumnType.DATA);
        camposList.add(cmp07);
        objMeta.setCamposSquemas(camposList);
        return objMeta;
    }
}
