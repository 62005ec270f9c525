/*
 * Plain data holder describing a refund. Every field is public and has a getter and setter that
 * only read or write that field, with no validation, defaults or derived values. Because of this,
 * direct field access and the accessors can be mixed freely. Unset object fields stay null and
 * importe stays 0.0.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

public class RefundPayment {

    public String idPago;
    /**
     * Holds the bank as free text, apart from bankEnum; no code here keeps the two consistent.
     */
    public String Banco;
    public String idDevolucion;
    public String idTMDevolucion;
    public String idBankDevolcuin;
    public String resultMsg;
    public String externalCode;
    public String user;
    /**
     * Reached through getBBancoEnum and setBBancoEnum, whose names differ from the field's name.
     */
    public Bank bankEnum;
    /**
     * A float with no validation, so negative or fractional amounts are stored exactly as given.
     */
    public float importe;
    public String moneda;
    public String source;
    public String fecha;
    /**
     * Null until set; the values come from the PaymentStatus constants.
     */
    public PaymentStatus estadoPago;
    public String movil;


    public String getIdPago() {
        return idPago;
    }

    public void setIdPago(String idPago) {
        this.idPago = idPago;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public PaymentStatus getEstadoPago() {
        return estadoPago;
    }

    public void setEstadoPago(PaymentStatus estadoPago) {
        this.estadoPago = estadoPago;
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public String getBanco() {
        return Banco;
    }

    /**
     * The parameter differs from the field Banco only in case, so this assignment needs no this
     * qualifier.
     */
    public void setBanco(String banco) {
        Banco = banco;
    }

    public String getIdDevolucion() { return idDevolucion; }

    public void setIdDevolucion(String idDevolucion) { this.idDevolucion = idDevolucion; }

    public String getIdTMDevolucion() { return idTMDevolucion; }

    public void setIdTMDevolucion(String idTMDevolucion) { this.idTMDevolucion = idTMDevolucion; }

    public String getIdBankDevolcuin() { return idBankDevolcuin; }

    public void setIdBankDevolcuin(String idBankDevolcuin) { this.idBankDevolcuin = idBankDevolcuin; }

    public String getResultMsg() { return resultMsg; }

    public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }

    /**
     * Accessor pair for bankEnum.
     */
    public Bank getBBancoEnum() { return bankEnum; }

    public void setBBancoEnum(Bank banco) { this.bankEnum = banco; }

    public String getExternalCode() { return externalCode; }

    public void setExternalCode(String externalCode) { this.externalCode = externalCode; }

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

}
