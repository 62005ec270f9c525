package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Provincia {
    /**
     * cod_provincia is the caller-assigned key, so it must be set before create. Municipio refers
     * to it by the same text code.
     */
    @DatabaseField(id = true)
    public String cod_provincia;

    @DatabaseField
    public String abreviatura;

    @DatabaseField
    public String nombre;


    /**
     * Devuelve la abreviatura de la provincia
     *
     * @return
     */
    public String getAbreviatura() {

        return abreviatura;
    }

    /**
     * Devuelve el codigo de la Provincia
     *
     * @return
     */
    public String getCod_provincia() {

        return cod_provincia;
    }

    /**
     * Devuelve el nombre de la provincia
     *
     * @return
     */
    public String getNombre() {

        return nombre;
    }

    /**
     * Establece la abreviatura de la provincia
     *
     * @param abreviatura
     */
    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    /**
     * Establece el codigo de la Provincia
     *
     * @param cod_provincia
     */
    public void setCod_provincia(String cod_provincia) {
        this.cod_provincia = cod_provincia;
    }

    /**
     * Establece el nombre de la provincia
     *
     * @param nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * For example, cod_provincia "23" and abreviatura "AB" give "23 - AB".
     */
    @Override
    public String toString() {
        return this.cod_provincia + " - " + this.abreviatura;
    }
}
