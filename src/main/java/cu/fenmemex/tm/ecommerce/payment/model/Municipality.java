/*
 * Holds one municipality's code, province code, name and abbreviation as strings, all null until
 * set.
 */
package cu.fenmemex.tm.ecommerce.payment.model;

import java.io.Serializable;

/**
 * A municipality of the dpabulevar.json asset (codes, name, abbreviation); Serializable like Provincia since it travels in fragment arguments. Written from its callers.
 */
public class Municipality implements Serializable {

    public String cod_municipio;
    /**
     * A plain string; no link to any province object is checked here.
     */
    public String cod_provincia;
    public String nombre;
    public String abreviatura;

    public String getCod_municipio() {
        return cod_municipio;
    }

    public void setCod_municipio(String cod_municipio) {
        this.cod_municipio = cod_municipio;
    }

    public String getCod_provincia() {
        return cod_provincia;
    }

    public void setCod_provincia(String cod_provincia) {
        this.cod_provincia = cod_provincia;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAbreviatura() {
        return abreviatura;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    @Override
    public String toString() {
        // Builds the label from cod_municipio and abreviatura only and leaves nombre out. String
        // concatenation prints a null field as null, so code 01 with no abbreviation shows 01 -
        // null.
        return cod_municipio + " - " + abreviatura;
    }
}
