/*
 * ORMLite-mapped province row whose primary key, cod_provincia, is supplied by the caller rather
 * than generated, so two objects with the same code refer to the same row. toString joins the code
 * and abreviatura with " - "; for example, "01" and "ABC" give "01 - ABC".
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Provincia {

    /**
     * With id = true, ORMLite expects this to be set before create; it is never filled in
     * automatically.
     */
    @DatabaseField(id = true)
    public String cod_provincia;
    @DatabaseField
    public String nombre;
    @DatabaseField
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

    @Override
    public String toString() {
        return this.cod_provincia + " - " + this.abreviatura;
    }
}
