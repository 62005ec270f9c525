/*
 * Plain mutable holder for one card's id, title, subtitle, marked flag and icon resource id, with
 * a getter and setter for each field.
 */
package cu.fenmemex.cubacel.tr.tm.ui.adapter;

public class CardItem {

    private int id;
    private String titulo;
    private String subtitulo;
    private boolean marcado;
    /**
     * The constructor does not set this field, so it stays 0 until setIcono is called. Unlike the
     * other fields it is public, so callers may also assign it directly.
     */
    public int icono;

    public CardItem(int id, String titulo, String subtitulo, boolean marcado) {
        this.id = id;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.marcado = marcado;
    }

    public int getIcono() {
        return icono;
    }

    public int getId() {
        return id;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isMarcado() {
        return marcado;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMarcado(boolean marcado) {
        this.marcado = marcado;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
