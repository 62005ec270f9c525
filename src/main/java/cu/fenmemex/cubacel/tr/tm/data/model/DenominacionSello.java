/*
 * Mutable holder of three strings, nombre, importe and moneda, exposed both as public fields and
 * through getters and setters that only read or write them.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class DenominacionSello {
    public String getImporte() {
        return importe;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getNombre() {
        return nombre;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String nombre;
    public String importe;
    public String moneda;

    /**
     * Returns nombre alone, or null if unset.
     */
    public  String  toString(){
        return nombre;
    }
}
