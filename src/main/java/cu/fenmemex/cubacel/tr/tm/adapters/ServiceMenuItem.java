/*
 * Data holder for one client-editor menu entry. All four fields are public, with matching
 * accessors and no checks.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

/**
 * One entry of the client editor's menu (ServiceMenuAdapter): title, subtitle, icon resource and
 * the count of records of that kind linked to the client.
 */
public class ServiceMenuItem {
    public String titulo;
    public String subtitulo;
    /**
     * A drawable resource id, 0 until set.
     */
    public int icono;
    /**
     * The count is kept as text, ready to be shown as is.
     */
    public String cantidad;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public int getIcono() {
        return icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
}
