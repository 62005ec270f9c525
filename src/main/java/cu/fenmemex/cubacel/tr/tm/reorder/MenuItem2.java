/*
 * Plain mutable record of one menu entry used for reordering. It holds an order number, two icon
 * values, a fragment route string, an id, a title and a subtitle. The fields are public and also
 * have getters and setters, so callers may use either. Nothing is checked: the int fields start at
 * 0 and the strings at null until set.
 */
package cu.fenmemex.cubacel.tr.tm.reorder;

public class MenuItem2 {
    public int orden;
    public int iconoPadre;
    public int iconoOperacion;
    public String ruta_fragment;
    public int id;
    public String titulo;
    public String subtitulo;

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public int getIconoPadre() {
        return iconoPadre;
    }

    public void setIconoPadre(int iconoPadre) {
        this.iconoPadre = iconoPadre;
    }

    public int getIconoOperacion() {
        return iconoOperacion;
    }

    public void setIconoOperacion(int iconoOperacion) {
        this.iconoOperacion = iconoOperacion;
    }

    public String getRuta_fragment() {
        return ruta_fragment;
    }

    public void setRuta_fragment(String ruta_fragment) {
        this.ruta_fragment = ruta_fragment;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
