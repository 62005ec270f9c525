/*
 * Plain data holder for one account of a business, with every field public and also reachable
 * through a getter and setter pair, so a parser or a caller may fill it either way. It has no
 * logic or validation, and its only defaults are Java's own: 0, false and null.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

/**
 * One account (source) of a business as listed by /api/business/getBusiness; written from its callers.
 */
public class Account {

    public int id;
    public int idNegocio;
    public String tituloNegocio;
    public String descripcion;
    public String source;
    public String moneda;
    /**
     * isActivo follows the JavaBeans form for boolean getters, so bean-based mappers see this
     * property as activo.
     */
    public boolean activo;
    /**
     * Kept as a String, because the class does no date parsing; its format is whatever the caller
     * stores.
     */
    public String fechaCreacion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdNegocio() {
        return idNegocio;
    }

    public void setIdNegocio(int idNegocio) {
        this.idNegocio = idNegocio;
    }

    public String getTituloNegocio() {
        return tituloNegocio;
    }

    public void setTituloNegocio(String tituloNegocio) {
        this.tituloNegocio = tituloNegocio;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public String getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(String fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
}
