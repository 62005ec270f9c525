/*
 * Persists one invoice-like row with a generated id, a text value, an int type code, a client id
 * and a code string. ORMLite reads the fields directly, so accessor names such as getCodFactura
 * and getTipo_Factura do not change the column names cod_factura and tipo_factura.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Factura {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String factura;
    @DatabaseField
    private int tipo_factura;
    /**
     * Plain int client id rather than a foreign object field, so no related row is loaded with it.
     */
    @DatabaseField
    private int id_client;
    @DatabaseField
    private String cod_factura;

    public String getCodFactura() {
        return cod_factura;
    }

    public void setCodFactura(String cod_factura) {
        this.cod_factura = cod_factura;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFactura() {
        return factura;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public int getTipo_Factura() {
        return tipo_factura;
    }

    public void setTipo_Factura(int tipo_factura) {
        this.tipo_factura = tipo_factura;
    }

    public int getId_client() {
        return id_client;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }
}
