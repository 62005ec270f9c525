/*
 * Holds a title and three code strings in public fields, with accessors alongside them. toString
 * returns titulo alone, so printing or listing an instance shows just the title, and it returns
 * null when titulo is unset.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class SucursalCadeca {
    public String titulo;
    public String dpa;
    public String cod_mun;
    public String codigoPovincia;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDpa() {
        return dpa;
    }

    public void setDpa(String dpa) {
        this.dpa = dpa;
    }

    public String getCod_mun() {
        return cod_mun;
    }

    public void setCod_mun(String cod_mun) {
        this.cod_mun = cod_mun;
    }

    public String getCodigoPovincia() {
        return codigoPovincia;
    }

    public void setCodigoPovincia(String codigoPovincia) {
        this.codigoPovincia = codigoPovincia;
    }

    @Override
    public String toString() {
        return this.titulo;
    }
}
