/*
 * Maps one stored record that holds an int id_client to an ORMLite table, with accessors that only
 * copy values.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Factura {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String factura;
    /**
     * A plain int with no foreign key declared, so the database never checks that it matches an
     * existing row.
     */
    @DatabaseField
    private int id_client;
    @DatabaseField
    private int tipo_factura;
    @DatabaseField
    private String cod_factura;

    /**
     * Accessor names such as getCodFactura differ from the field names. That has no effect on
     * storage, because ORMLite uses the fields themselves.
     */
    public String getCodFactura() {
        return cod_factura;
    }

    public String getFactura() {
        return factura;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    public int getTipo_Factura() {
        return tipo_factura;
    }

    public void setCodFactura(String cod_factura) {
        this.cod_factura = cod_factura;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setTipo_Factura(int tipo_factura) {
        this.tipo_factura = tipo_factura;
    }
}
