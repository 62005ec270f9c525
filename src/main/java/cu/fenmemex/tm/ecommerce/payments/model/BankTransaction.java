/*
 * Holds one bank transaction record as a serializable bean: its source, bank, success flag, a set
 * of identifiers kept as strings, the user, date, details, external code, PaymentStatus,
 * description and amount. Every field is public and also has a getter and setter, so callers may
 * read or write it either way. No method derives or validates one field from another; each
 * accessor only reads or writes its own field.
 */
package cu.fenmemex.tm.ecommerce.payments.model;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

import java.io.Serializable;

public class BankTransaction  implements Serializable {
    public String source;
    public Bank banco;
    /**
     * Exposed through isOk and setOk, so under bean naming the boolean property is called ok
     * rather than isOk.
     */
    public boolean isOk;


    public String idDevTM;
    public String idTM;
    public String idBanco;
    public String usuario;
    /**
     * A string kept separately from the float importe below; setting either one never changes the
     * other, so callers that need both must fill both.
     */
    public String imoprte;

    public String idTercero;
    public String idDevTercero;
    public String idDevBanco;
    /**
     * Stored as plain text with no parsing or format check, so any string, including null, is
     * accepted.
     */
    public String fecha;

    public String detalles;
    public String externalCode;
    public PaymentStatus estado;
    public String descripcion;
    /**
     * Float amount with about seven significant decimal digits, independent of the string imoprte
     * field.
     */
    public float importe;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }



    public boolean isOk() {
        return isOk;
    }

    /**
     * Writes the isOk field; the parameter name differs from the field, so no this qualifier is
     * needed.
     */
    public void setOk(boolean ok) {
        isOk = ok;
    }

    public Bank getBanco() {
        return banco;
    }

    public void setBanco(Bank banco) {
        this.banco = banco;
    }

    public String getIdDevTM() {
        return idDevTM;
    }

    public void setIdDevTM(String idDevTM) {
        this.idDevTM = idDevTM;
    }

    public String getIdTM() {
        return idTM;
    }

    public void setIdTM(String idTM) {
        this.idTM = idTM;
    }

    public String getIdBanco() {
        return idBanco;
    }

    public void setIdBanco(String idBanco) {
        this.idBanco = idBanco;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getImoprte() {
        return imoprte;
    }

    public void setImoprte(String imoprte) {
        this.imoprte = imoprte;
    }

    public String getIdTercero() {
        return idTercero;
    }

    public void setIdTercero(String idTercero) {
        this.idTercero = idTercero;
    }

    public String getIdDevTercero() {
        return idDevTercero;
    }

    public void setIdDevTercero(String idDevTercero) {
        this.idDevTercero = idDevTercero;
    }

    public String getIdDevBanco() {
        return idDevBanco;
    }

    public void setIdDevBanco(String idDevBanco) {
        this.idDevBanco = idDevBanco;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getDetalles() {
        return detalles;
    }

    public void setDetalles(String detalles) {
        this.detalles = detalles;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public PaymentStatus getEstado() {
        return estado;
    }

    public void setEstado(PaymentStatus estado) {
        this.estado = estado;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }
}
