/*
 * ORMLite-mapped bank account linked to a Client through id_client, holding a currency type, an
 * account number, a description and a mobile number. setCuenta stores the result of
 * TransferMovilActivity's encryption, and getCuenta and toString pass the stored value through
 * decryption. The Old accessors read and write the stored string untouched, so copying
 * getCuentaOld into setCuentaOld keeps the value as is, with no second pass. getMetadata describes
 * the table for ITMDataDatabase consumers, with cuenta as IDENTITY and id_client as an FK to
 * Client.id.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnType;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class CuentaBanco implements ITMDataDatabase {

    @Override
    public
    TableMetadata getMetadata() {
        TableMetadata dataMetadata=new TableMetadata();
        dataMetadata.setTabla_name("CuentaBanco");
        List<ColumnSchema> listCampos=new ArrayList<>();
        ColumnSchema op_id=new ColumnSchema();
        op_id.setNombre("id");
        op_id.setTipo(ColumnType.PK);
        listCampos.add(op_id);

        // Marks id_client as a foreign key to Client.id in the metadata. ORMLite itself sees a
        // plain int column, since the field carries no foreign option.
        ColumnSchema op_id_client=new ColumnSchema();
        op_id_client.setNombre("id_client");
        op_id_client.setTipo(ColumnType.FK);
        op_id_client.setTablaForanea("Client");
        op_id_client.setCampoForaneo("id");
        listCampos.add(op_id_client);

        ColumnSchema op_tipo_moneda=new ColumnSchema();
        op_tipo_moneda.setNombre("tipo_moneda");
        op_tipo_moneda.setTipo(ColumnType.DATA);
        listCampos.add(op_tipo_moneda);

        ColumnSchema op_cuenta=new ColumnSchema();
        op_cuenta.setNombre("cuenta");
        op_cuenta.setTipo(ColumnType.IDENTITY);
        listCampos.add(op_cuenta);

        ColumnSchema op_descripcion=new ColumnSchema();
        op_descripcion.setNombre("descripcion");
        op_descripcion.setTipo(ColumnType.DATA);
        listCampos.add(op_descripcion);

        ColumnSchema op_movil=new ColumnSchema();
        op_movil.setNombre("movil");
        op_movil.setTipo(ColumnType.DATA);
        listCampos.add(op_movil);



        dataMetadata.setCamposSquemas(listCampos);
        return dataMetadata;
    }

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Holds the owner's Client.id. It is written by setId_client, whose parameter is named id but
     * which writes this field, not the row id.
     */
    @DatabaseField
    private int id_client;

    @DatabaseField
    private CurrencyType tipo_moneda;

    // Stored encrypted
    @DatabaseField
    private String cuenta;

    @DatabaseField
    private String descripcion;

    @DatabaseField
    private String movil;

    /**
     * Creates a new TransferMovilActivity on each call just to reach decryption. It returns
     * decryption applied to the stored value, which is the counterpart of what setCuenta stores.
     */
    public String getCuenta() {
        return new TransferMovilActivity().decryption(cuenta);
    }

    public String getCuentaOld() {
        return cuenta;
    }

    /**
     * Stores encryption(cuenta), not the argument itself. Pair it with getCuenta; for a value that
     * is already in stored form, use setCuentaOld so it is not transformed twice.
     */
    public void setCuenta(String cuenta) {
        this.cuenta = new TransferMovilActivity().encryption(cuenta);
    }

    public void setCuentaOld(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {


        this.descripcion = descripcion;
    }

    public int getId() {
        return id;
    }




    public int getId_client() {
        return id_client;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id) {
        this.id_client = id;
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


    /**
     * Builds the display label, which by default is the decrypted account. With a non-empty
     * description, the label becomes the upper-cased description, then " - ", then the decrypted
     * account from index 12 on. For example, "nomina" with "1234567890123456" gives "NOMINA -
     * 3456".
     */
    public String toString(){
        String aux = new TransferMovilActivity().decryption(this.cuenta);
        // Any exception inside the try is swallowed, such as a StringIndexOutOfBoundsException
        // from a decrypted account shorter than 12 characters, and aux keeps the full decrypted
        // value.
        try{
            if(this.descripcion!=null && this.descripcion.length()>0)
            aux=  this.descripcion.toUpperCase()+" - "+aux.substring(12);
        }catch (Exception ex){}

        return aux;
    }
}
