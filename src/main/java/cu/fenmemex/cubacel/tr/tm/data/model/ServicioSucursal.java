/*
 * Mutable holder for three text values, codDpa, codServicio and nomServicio, each set and read
 * through plain accessors. The setters store values without checks, so any field that is never set
 * stays null.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class ServicioSucursal {

    private String codDpa;

    private String codServicio;

    private String nomServicio;

    public String getCodDpa() {
        return codDpa;
    }

    public String getCodServicio() {
        return codServicio;
    }

    public String getNomServicio() {
        return nomServicio;
    }

    public void setCodDpa(String codDpa) {
        this.codDpa = codDpa;
    }

    public void setCodServicio(String codServicio) {
        this.codServicio = codServicio;
    }

    public void setNomServicio(String nomServicio) {
        this.nomServicio = nomServicio;
    }

    /**
     * Only the service name is shown, and it is null when unset.
     */
    @Override
    public String toString() {
        return nomServicio;
    }
}
