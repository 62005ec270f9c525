/*
 * Holds one permission entry: a numeric code, its description and an on/off state.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

/**
 * One grant (permission) code with its description; written from its callers.
 */
public class Permiso {

    public int codigo;
    public String descripcion;
    public boolean estado;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * isEstado uses the boolean getter form, so bean-style tools name this property estado; it is
     * also false when unset.
     */
    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }
}
