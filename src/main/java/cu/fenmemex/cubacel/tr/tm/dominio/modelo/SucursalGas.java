/*
 * Holds one branch entry with a province code, a dpa code and a display title, like the Cadeca
 * branch type but without a municipality code.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

public class SucursalGas {
    public String codigoPovincia;
    public String dpa;
    public String titulo;

    public String getCodigoPovincia() {
        return codigoPovincia;
    }

    public String getDpa() {
        return dpa;
    }

    public String getTitulo() {
        return titulo;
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
     * Yields only the title, which is null when unset, so text rendering shows just that value.
     */
    @Override
    public String toString() {
        return this.titulo;
    }
}
