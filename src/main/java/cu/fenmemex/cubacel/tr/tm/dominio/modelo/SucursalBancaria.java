/*
 * Holds a bank branch's code, dpa value and title as public string fields with plain accessors,
 * and renders the code and title as its text form.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

public class SucursalBancaria {

    public String codigoSucursal;

    /**
     * Left out of toString, so two branches that differ only in dpa print the same.
     */
    public String dpa;

    public String titulo;

    public String getCodigoSucursal() {
        return codigoSucursal;
    }

    public String getDpa() {
        return dpa;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setCodigoSucursal(String codigoSucursal) {
        this.codigoSucursal = codigoSucursal;
    }

    public void setDpa(String dpa) {
        this.dpa = dpa;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Joins code and title, so "12" and "Centro" give "12 - Centro". A null part prints as "null".
     */
    @Override
    public String toString() {
        return codigoSucursal + " - " + titulo;
    }
}
