/*
 * Stores a card linked to a client through id_client, with a serial, a description and a currency,
 * under a database-generated id. ORMLite reads and writes these annotated fields directly by name.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.common.enums.CurrencyType;

@DatabaseTable
public class TarjetaPropia {
    @DatabaseField
    private String descripcion;
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int id_client;
    @DatabaseField
    private String serie;
    /**
     * ORMLite stores an enum by its constant name by default, so renaming a CurrencyType constant
     * means older rows no longer match it.
     */
    @DatabaseField
    private CurrencyType tipo_moneda;

    public String getDescripcion() {
        return descripcion;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    public String getSerie() {
        return serie;
    }

    public CurrencyType getTipo_moneda() {
        return tipo_moneda;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setTipo_moneda(CurrencyType tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }
}
