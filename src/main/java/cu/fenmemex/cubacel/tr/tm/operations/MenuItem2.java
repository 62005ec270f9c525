/*
 * Plain data holder for one menu card, filled by MenuAdapter from an Operacion. It holds an id
 * linking back to the operation, two titles, two drawable resource ids for the operation and its
 * service type, a fragment route and a sort order. Fields are public as well as reachable through
 * getters and setters, and no value is checked.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

public class MenuItem2 {
    public int id;
    public String titulo;
    public String subtitulo;
    public int iconoOperacion;
    public int iconoPadre;
    public String ruta_fragment;
    /**
     * In MenuAdapter, -1 marks the insert card.
     */
    public int orden;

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
