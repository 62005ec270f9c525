/*
 * Holds one menu entry: numeric id, order and icon values, plus title, subtitle and a fragment
 * route string. Each is exposed both as a public field and through a matching getter and setter.
 */
package cu.fenmemex.cubacel.tr.tm.inicio;

public class OpcionMenu {
    /**
     * Nothing here sorts entries by orden or checks that ids or orders are unique; ints default to
     * 0 until set.
     */
    public int id, iconoOperacion, iconoPadre, orden;
    /**
     * Setters store values without validation, so these strings stay null until assigned.
     */
    public String titulo, subtitulo, ruta_fragment;

    public int getIconoOperacion() {
        return iconoOperacion;
    }
    public int getIconoPadre() {
        return iconoPadre;
    }
    public int getId() {
        return id;
    }
    public int getOrden() {
        return orden;
    }
    public String getRuta_fragment() {
        return ruta_fragment;
    }
    public String getSubtitulo() {
        return subtitulo;
    }
    public String getTitulo() {
        return titulo;
    }

    public void setIconoOperacion(int iconoOperacion) {
        this.iconoOperacion = iconoOperacion;
    }
    public void setIconoPadre(int iconoPadre) {
        this.iconoPadre = iconoPadre;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setOrden(int orden) {
        this.orden = orden;
    }
    public void setRuta_fragment(String ruta_fragment) {
        this.ruta_fragment = ruta_fragment;
    }
    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
