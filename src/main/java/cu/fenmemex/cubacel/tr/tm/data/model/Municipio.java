package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table of municipalities. Each row carries its province only as the text code cod_provincia, with
 * no foreign field.
 */
@DatabaseTable
public class Municipio {
    /**
     * id is assigned by the caller, not generated. It must be set before create, and a repeated id
     * targets the same row.
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String cod_municipio;
    @DatabaseField
    public String cod_provincia;
    @DatabaseField
    public String abreviatura;
    @DatabaseField
    public String nombre;


    /**
     * Devuelve la abreviatura del municipio
     *
     * @return
     */
    public String getAbreviatura() {

        return abreviatura;
    }

    /**
     * Devuelve el codigo del municipio
     *
     * @return
     */
    public String getCod_municipio() {

        return cod_municipio;
    }

    /**
     * Devuelve el codigo de la provincia donde se encuentra el municipio
     *
     * @return
     */
    public String getCod_provincia() {

        return cod_provincia;
    }

    /**
     * Devuelve el id del municipio en esta aplicacion
     *
     * @return
     */
    public String getId() {

        return id;
    }

    /**
     * Devuelve el nombre del municipio
     *
     * @return
     */
    public String getNombre() {

        return nombre;
    }

    /**
     * Establece la abreviatura del municipio
     *
     * @param abreviatura
     */
    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    /**
     * Establece el codigo del municipio
     *
     * @param cod_municipio
     */
    public void setCod_municipio(String cod_municipio) {
        this.cod_municipio = cod_municipio;
    }

    /**
     * Establece el codigo de la provincia donde se encuentra el municipio
     *
     * @param cod_provincia
     */
    public void setCod_provincia(String cod_provincia) {
        this.cod_provincia = cod_provincia;
    }

    /**
     * Establece el id del municipio en esta aplicacion
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Establece el nombre del municipio
     *
     * @param nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Joins code and abbreviation, so cod_municipio "2301" and abreviatura "AB" give "2301 - AB".
     * Unset fields print as "null".
     */
    @Override
    public String toString() {
        return this.cod_municipio + " - " + this.abreviatura;
    }
}
