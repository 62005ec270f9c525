/*
 * Holds one branch entry with municipality, province and dpa codes plus a display title; the
 * fields are public and are also exposed through getters and setters.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

public class SucursalCadeca {
    public String cod_mun;
    public String codigoPovincia;
    public String dpa;
    public String titulo;

    public String getCod_mun() {
        return cod_mun;
    }

    public String getCodigoPovincia() {
        return codigoPovincia;
    }

    public String getDpa() {
        return dpa;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setCod_mun(String cod_mun) {
        this.cod_mun = cod_mun;
    }

    public void setCodigoPovincia(String codigoPovincia) {
        this.codigoPovincia = codigoPovincia;
    }

    public void setDpa(String dpa) {
        this.dpa = dpa;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Returns only the title, so any list or text view that renders the object through toString
     * shows just that value, and null until setTitulo is called.
     */
    @Override
    public String toString() {
        return this.titulo;
    }
}
