/*
 * Serializable record for a single list part: a title for display, the package number used to look
 * it up, and a sent flag.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd.legacy;

import java.io.Serializable;

public class PartItemLegacy implements Serializable {
    private static final long serialVersionUID = 1L;

    public String TITULO = "Parte ";
    public String titulo;
    public int noPaquete;
    public boolean enviado;

    public String getTitulo() {
        return titulo;
    }
    public void setTitulo(String titulo) {
        // Prepends whatever TITULO holds at that moment, so change it with setTITULO beforehand;
        // with the default prefix, setTitulo("7") gives "Parte 7". Later prefix changes do not
        // alter a title already stored.
        this.titulo = TITULO + titulo;
    }
    public boolean isEnviado() {
        return enviado;
    }
    public void setEnviado(boolean enviado) {
        this.enviado = enviado;
    }
    public int getNoPaquete() {
        return noPaquete;
    }
    public void setNoPaquete(int noPaquete) {
        this.noPaquete = noPaquete;
    }
    public String getTITULO() {
        return TITULO;
    }
    public void setTITULO(String TITULO) {
        this.TITULO = TITULO;
    }
}
