/*
 * Persists one row keyed by a caller-supplied cod_provincia string, with a name and an
 * abbreviation. toString renders the code and abbreviation.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Provincia {
    /**
     * The key is not generated: cod_provincia must be set before create, and saving two rows with
     * the same code collides.
     */
    @DatabaseField(id = true)
    String cod_provincia;
    @DatabaseField
    String nombre;
    @DatabaseField
    String abreviatura;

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
    public String toString(){
        return cod_provincia + " - " + abreviatura;
    }
}
