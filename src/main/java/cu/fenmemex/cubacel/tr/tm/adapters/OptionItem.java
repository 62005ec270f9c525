package cu.fenmemex.cubacel.tr.tm.adapters;

import cu.fenmemex.cubacel.tr.tm.data.Operation;

/**
 * Data holder for one option row: OptionAdapter reads its title, subtitle, icon resource id and
 * Operation when binding, while the type and favourite flag are not read by that adapter.
 */
public class OptionItem {

    public String titulo;
    public String subtitulo;
    /**
     * Drawable resource id passed straight to ImageView.setImageResource, so it must name a valid
     * drawable.
     */
    public int icono;
    public Operation operacion;
    public Integer type;
    public boolean fav;


    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public int getIcono() {
        return icono;
    }

    public Operation getOperacion() {
        return operacion;
    }

    public Integer getType() {
        return type;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public void setOperacion(Operation operacion) {
        this.operacion = operacion;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
