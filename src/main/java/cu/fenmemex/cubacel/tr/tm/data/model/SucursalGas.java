/*
 * Has the same shape as SucursalCadeca but without cod_mun. The fields are public and also have
 * accessors, and toString returns only titulo, or null when titulo is unset.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class SucursalGas {
    public String titulo;
    public String dpa;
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
