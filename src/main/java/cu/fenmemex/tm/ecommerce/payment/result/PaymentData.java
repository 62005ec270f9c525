/*
 * Holds one payment's result, which PaymentTicketFragment and RefundDialogFragment receive as a
 * Serializable argument under the key "PAGO". The ticket shows its fields and styles itself by
 * status, and the refund dialog reads it to bound and build a refund request. Every field is
 * public and also has a plain getter and setter, so either route reads the same value.
 */
package cu.fenmemex.tm.ecommerce.payment.result;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

import java.io.Serializable;

public class PaymentData implements Serializable
{
    /**
     * Turned into an int with Integer.valueOf when a refund request is built, so it must hold
     * integer text by then.
     */
    public String source;

    public String externalCode;

    /**
     * Numeric amount that RefundDialogFragment copies and uses as the upper bound for a refund
     * amount.
     */
    public float importe;

    public boolean isOk;

    public String idBanco;

    public String detalles;

    public String descripcion;

    public String idTM;

    public String fecha;

    public Bank banco;

    /**
     * Text amount that both dialogs place in their amount labels, kept apart from the numeric
     * importe.
     */
    public String imoprte;

    public String idTercero;

    /**
     * The ticket shows only the text before the first '@', and hides the user row when this is
     * null or empty.
     */
    public String usuario;

    /**
     * The ticket switches on this value and calls name() on it, so it must be set before the
     * ticket is shown.
     */
    public PaymentStatus estado;

    public String getUsuario()
    {
        return usuario;
    }

    public void setUsuario(String usuario)
    {
        this.usuario = usuario;
    }

    public String getIdTercero()
    {
        return idTercero;
    }

    public void setIdTercero(String idTercero)
    {
        this.idTercero = idTercero;
    }

    public String getImoprte()
    {
        return imoprte;
    }

    public void setImoprte(String imoprte)
    {
        this.imoprte = imoprte;
    }

    public Bank getBanco()
    {
        return banco;
    }

    public void setBanco(Bank banco)
    {
        this.banco = banco;
    }

    public PaymentStatus getEstado()
    {
        return estado;
    }

    public void setEstado(PaymentStatus estado)
    {
        this.estado = estado;
    }

    public String getIdTM()
    {
        return idTM;
    }

    public void setIdTM(String idTM)
    {
        this.idTM = idTM;
    }

    public String getIdBanco()
    {
        return idBanco;
    }

    public void setIdBanco(String idBanco)
    {
        this.idBanco = idBanco;
    }

    public String getDetalles()
    {
        return detalles;
    }

    public void setDetalles(String detalles)
    {
        this.detalles = detalles;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }

    public boolean isOk()
    {
        return isOk;
    }

    public void setOk(boolean ok)
    {
        isOk = ok;
    }

    public String getFecha()
    {
        return fecha;
    }

    public void setFecha(String fecha)
    {
        this.fecha = fecha;
    }

    public String getExternalCode()
    {
        return externalCode;
    }

    public void setExternalCode(String externalCode)
    {
        this.externalCode = externalCode;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public float getImporte()
    {
        return importe;
    }

    public void setImporte(float importe)
    {
        this.importe = importe;
    }
}
