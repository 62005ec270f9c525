/*
 * Maps a municipality row for ORMLite with a caller-supplied string key and four more string
 * columns. The fields are public, so they can be set directly or through the setters. toString
 * builds a short label from two of them.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Municipio {

    /**
     * Primary key supplied by the caller. cod_municipio is a separate column, and cod_provincia
     * links to Provincia only by matching value.
     */
    @DatabaseField(id = true)
    public String id;
    /**
     * Kept apart from id; nothing here keeps the two equal.
     */
    @DatabaseField
    public String cod_municipio;
    @DatabaseField
    public String cod_provincia;
    @DatabaseField
    public String nombre;
    @DatabaseField
    public String abreviatura;

    public String getAbreviatura() {
        return abreviatura;
    }

    public String getCod_municipio() {
        return cod_municipio;
    }

    public String getCod_provincia() {
        return cod_provincia;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    public void setCod_municipio(String cod_municipio) {
        this.cod_municipio = cod_municipio;
    }

    public void setCod_provincia(String cod_provincia) {
        this.cod_provincia = cod_provincia;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Unset fields render as "null", giving "null - null".
     */
    @Override
    public String toString() {
        // For example, cod_municipio "03" and abreviatura "ABC" give "03 - ABC"; nombre and
        // cod_provincia are left out.
        return cod_municipio + " - " + abreviatura;
    }
}
