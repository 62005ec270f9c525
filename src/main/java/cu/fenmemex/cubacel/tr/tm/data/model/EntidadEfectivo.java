/*
 * Plain mutable data holder that pairs a code with a currency and a name, exposed both as public
 * fields and through matching getters and setters.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class EntidadEfectivo {
    public String code;
    public String moneda;
    public String nombre;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public String toString() {
        // Printing or concatenating this object shows only the name, or null if it was never set.
        return nombre;
    }
}
