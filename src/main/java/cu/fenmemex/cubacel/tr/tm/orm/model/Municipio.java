/*
 * Persists one row keyed by a String id, with province code, name, municipality code and
 * abbreviation strings. toString renders the code and abbreviation for display.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Municipio {
    /**
     * With id = true the key is not generated, so callers must set it before creating the row, and
     * two rows with the same id collide.
     */
    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String cod_provincia;
    @DatabaseField
    String nombre;
    @DatabaseField
    String cod_municipio;
    @DatabaseField
    String abreviatura;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCod_municipio() {
        return cod_municipio;
    }

    public void setCod_municipio(String cod_municipio) {
        this.cod_municipio = cod_municipio;
    }

    public String getAbreviatura() {
        return abreviatura;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }


    @Override
    public String toString(){
        // For example, cod_municipio "03" and abreviatura "ABC" give "03 - ABC". Null fields print
        // as null.
        return cod_municipio + " - " + abreviatura;
    }
}
