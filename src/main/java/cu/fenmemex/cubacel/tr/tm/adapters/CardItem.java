/*
 * Plain data holder for one card: title, subtitle, icon resource id, favourite flag, a numeric
 * type and the OperationType it stands for. Fields are public and also exposed through getters and
 * setters; the adapters read title, subtitle, icon and operation.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import cu.fenmemex.cubacel.tr.tm.data.OperationType;

public class CardItem {
    public String titulo;
    public boolean fav;
    public int icono;
    public String subtitulo;
    /**
     * Boxed, so it is null until set.
     */
    public Integer type;
    public OperationType operacion;
    public String getTitulo() {
        return titulo;
    }
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
    public int getIcono() {
        return icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }
    public String getSubtitulo() {
        return subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }
    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public OperationType getOperacion() {
        return operacion;
    }
    public void setOperacion(OperationType operacion) {
        this.operacion = operacion;
    }
}
