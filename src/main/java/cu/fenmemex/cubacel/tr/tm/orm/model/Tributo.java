/*
 * Maps a catalogue row keyed by a caller-supplied text code, with abbreviation, name, currency,
 * type and person-type columns all stored as strings. toString joins the code and the abbreviation
 * into a short label.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Tributo {

    @DatabaseField
    String abreviatura;
    /**
     * Because this is marked id = true rather than generatedId, the code must be set before
     * create, and it serves as the key for lookups and updates by id.
     */
    @DatabaseField(id = true)
    String cod_tributo;
    @DatabaseField
    String moneda;
    @DatabaseField
    String nombre;
    @DatabaseField
    String tipo;
    @DatabaseField
    String tipoPersona;

    public String getAbreviatura() {
        return abreviatura;
    }

    public String getCod_tributo() {
        return cod_tributo;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    public void setCod_tributo(String cod_tributo) {
        this.cod_tributo = cod_tributo;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    @Override
    public String toString() {
        // String concatenation renders a null field as the word null. For example, code "A1" with
        // abbreviation "AB" gives "A1 - AB", and a missing abbreviation gives "A1 - null".
        return cod_tributo + " - " + abreviatura;
    }
}
