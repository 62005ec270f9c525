/*
 * Serializable, mutable record of one payment transaction: amounts, identifiers on several sides,
 * bank, status, description, date and user. Each field is public and also has a plain getter and
 * setter, so both routes read and write the same value. No method validates, converts or derives
 * anything. Two amount fields coexist, a String imoprte and a float importe, and nothing here
 * keeps them in step.
 */
package cu.fenmemex.tm.ecommerce.payment.result;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so Java derives one from the class shape;
 * adding, removing or retyping a field changes it and breaks reading previously serialized
 * instances.
 */
public class PaymentTransaction implements Serializable {
    public String getIdTercero() {
        return idTercero;
    }

    public void setIdTercero(String idTercero) {
        this.idTercero = idTercero;
    }

    public String getImoprte() {
        return imoprte;
    }

    public void setImoprte(String imoprte) {
        this.imoprte = imoprte;
    }


    /**
     * Amount as text; stored independently of the float importe field, so setting one leaves the
     * other untouched.
     */
    public String imoprte;
    public String idTercero;
    public Bank banco;

    public Bank getBanco() {
        return banco;
    }

    public void setBanco(Bank banco) {
        this.banco = banco;
    }

    public PaymentStatus estado;

    public PaymentStatus getEstado() {
        return estado;
    }

    public void setEstado(PaymentStatus estado) {
        this.estado = estado;
    }

    public String idTM;

    public String getIdTM() {
        return idTM;
    }

    public void setIdTM(String idTM) {
        this.idTM = idTM;
    }

    public String idBanco;

    public String getIdBanco() {
        return idBanco;
    }

    public void setIdBanco(String idBanco) {
        this.idBanco = idBanco;
    }

    public String descripcion;


    public String detalles;

    public String getDetalles() {
        return detalles;
    }

    public void setDetalles(String detalles) {
        this.detalles = detalles;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * The field and its getter share the name isOk; setOk writes this field, and it defaults to
     * false until set.
     */
    public boolean isOk;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    /**
     * Kept as a plain String; no date format is parsed or enforced here.
     */
    public String fecha;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
    public String externalCode;

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }
    public String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
    /**
     * Numeric amount as a float, separate from the String imoprte; float cannot hold every decimal
     * amount exactly.
     */
    public float importe;

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }


    /**
     * The three idDev identifiers form their own group and are set independently of idTM, idBanco
     * and idTercero.
     */
    public String idDevTM;



    public String getIdDevTM() {
        return idDevTM;
    }

    public void setIdDevTM(String idDevTM) {
        this.idDevTM = idDevTM;
    }

    public String idDevBanco;

    public String getIdDevBanco() {
        return idDevBanco;
    }

    public void setIdDevBanco(String idDevBanco) {
        this.idDevBanco = idDevBanco;
    }

    public String idDevTercero;

    public String getIdDevTercero() {
        return idDevTercero;
    }

    public void setIdDevTercero(String idDevTercero) {
        this.idDevTercero = idDevTercero;
    }

    public String usuario;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

}
