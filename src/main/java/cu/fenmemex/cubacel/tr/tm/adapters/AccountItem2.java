/*
 * Mutable row record for the Gestión lists, filled through its only constructor. The fields are
 * public and also reachable through getters and setters, so adapters and callers can change a row
 * in place.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

/**
 * One row of the Gestión lists: the record id, a title, a subtitle and a mark (a used ticket, a
 * consumed purchase).
 */
public class AccountItem2 {
    public int id;
    public String titulo;
    public String subtitulo;
    /**
     * TicketListAdapter draws the title grey when this is true and black otherwise.
     */
    public boolean marcado;

    public AccountItem2(int id, String titulo, String subtitulo, boolean marcado) {
        this.id = id;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.marcado = marcado;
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

    public boolean isMarcado() {
        return marcado;
    }

    public void setMarcado(boolean marcado) {
        this.marcado = marcado;
    }
}
