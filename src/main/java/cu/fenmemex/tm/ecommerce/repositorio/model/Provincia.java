/*
 * Serializable record of one province's code, name and abbreviation, filled through setters by the
 * location repository.
 */
package cu.fenmemex.tm.ecommerce.repositorio.model;

import java.io.Serializable;

public class Provincia implements Serializable {

    // código de la provincia
    public String cod_provincia;
    // nombre provincia
    public String nombre;

    public String abreviatura;

    public String getAbreviatura() {
        return abreviatura;
    }

    public String getCod_provincia() {
        return cod_provincia;
    }

    public String getNombre() {
        return nombre;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    public void setCod_provincia(String cod_provincia) {
        this.cod_provincia = cod_provincia;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    // Salida conveniente del objeto
    @Override
    public String toString() {
        // Joins code and abbreviation with " - ", e.g. code "03" and abbreviation "AB" give "03 -
        // AB"; the name is left out.
        return cod_provincia + " - " + abreviatura;
    }

}
