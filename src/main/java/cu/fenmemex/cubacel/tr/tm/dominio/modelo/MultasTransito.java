/*
 * Unmapped holder of three ints, articulo, inciso and peligrosidad, plus a descripcion string,
 * with accessors. toString returns only inciso as decimal text; for example, inciso 3 shows as
 * "3".
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

public class MultasTransito {

    public int articulo;
    public String descripcion;
    public int inciso;
    public int peligrosidad;

    public int getArticulo() {
        return articulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getInciso() {
        return inciso;
    }

    public int getPeligrosidad() {
        return peligrosidad;
    }

    public void setArticulo(int articulo) {
        this.articulo = articulo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setInciso(int inciso) {
        this.inciso = inciso;
    }

    public void setPeligrosidad(int peligrosidad) {
        this.peligrosidad = peligrosidad;
    }

    @Override
    public String toString() {
        return String.valueOf(this.inciso);
    }
}
