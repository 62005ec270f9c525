/*
 * Holds one reservation option as plain strings: nombre, ciudad, code, abreviatura and two price
 * and currency pairs, Nac and Ext. Every field is public and also has a plain getter and setter
 * with no checks, and string conversion yields only the name.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class ReservasOFA {

    public String abreviatura;
    public String ciudad;
    public String code;
    public String monedaExt;
    public String monedaNac;
    public String nombre;
    /**
     * Prices are kept as text, so no number format, parsing or rounding happens here.
     */
    public String precioExt;
    public String precioNac;

    public String getAbreviatura() {
        return abreviatura;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getCode() {
        return code;
    }

    public String getMonedaExt() {
        return monedaExt;
    }

    public String getMonedaNac() {
        return monedaNac;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPrecioExt() {
        return precioExt;
    }

    public String getPrecioNac() {
        return precioNac;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMonedaExt(String monedaExt) {
        this.monedaExt = monedaExt;
    }

    public void setMonedaNac(String monedaNac) {
        this.monedaNac = monedaNac;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setPrecioExt(String precioExt) {
        this.precioExt = precioExt;
    }

    public void setPrecioNac(String precioNac) {
        this.precioNac = precioNac;
    }

    /**
     * Returns nombre unchanged, so this gives null when no name was set.
     */
    @Override
    public String toString() {
        return nombre;
    }
}
