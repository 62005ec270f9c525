/*
 * Plain mutable holder for a code, an abbreviation and a description, with public fields plus
 * getters and setters that read and write them directly.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class ObligacionesOFA {

    public String abreviatura;
    public String code;
    public String descripcion;

    public String getAbreviatura() {
        return abreviatura;
    }

    public String getCode() {
        return code;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @Override
    public String toString() {
        // The text form is the description alone, so code and abbreviation never appear, and an
        // unset description yields null.
        return this.descripcion;
    }
}
