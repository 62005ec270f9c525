/*
 * A plain pair of code and description. toString returns the description, so adapters that call
 * toString show that text, or null when it is unset.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

/**
 * Tipo de prelación de pagos, leído de tipoPrelacion.json (Code, Nombre).
 */
public class TipoPrelacion {

    public String code;
    public String descripcion;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @Override
    public String toString() {
        return descripcion;
    }
}
