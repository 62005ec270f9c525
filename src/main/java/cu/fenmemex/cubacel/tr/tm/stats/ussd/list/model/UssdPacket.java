/*
 * Serializable record of one message part: its label, sent flag and part number.
 */
package cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model;

import java.io.Serializable;

public class UssdPacket implements Serializable {

    public String titulo;

    public boolean enviado;

    public int noPaquete;

    public String TITULO = "Parte ";
    private static final long serialVersionUID = 1L;

    public String getTITULO() {
        return TITULO;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isEnviado() {
        return enviado;
    }

    public int getNoPaquete() {
        return noPaquete;
    }

    public void setTITULO(String TITULO) {
        this.TITULO = TITULO;
    }

    public void setTitulo(String titulo) {
        // Prepends the current prefix, so with the default prefix setTitulo("2") stores "Parte 2";
        // setTITULO must run first to change the prefix, and later prefix changes leave a stored
        // title as it is.
        this.titulo = TITULO + titulo;
    }

    public void setNoPaquete(int noPaquete) {
        this.noPaquete = noPaquete;
    }

    public void setEnviado(boolean enviado) {
        this.enviado = enviado;
    }

}
