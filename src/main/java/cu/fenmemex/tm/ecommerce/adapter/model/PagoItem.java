/*
 * Holds one payment row with its amount, parties, outcome and reference codes. It has no
 * behaviour, and every field is public with accessors. The bank is stored twice, as raw text and
 * as the Bank enum, and the class does nothing to keep the two in step.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

/**
 * One payment row of /api/payment/analisis and of the payment trace, as PaymentService parses it.
 * Written from its callers.
 */
public class PagoItem {

    public String idPago;
    public String moneda;
    /**
     * importe is a float, so an amount is a binary approximation: 0.1f is really about
     * 0.100000001, and sums over many payments can drift from the exact cents.
     */
    public float importe;
    public String fecha;
    public String movil;
    public String source;
    /**
     * bank and bankEnum are separate fields, and setting one leaves the other unchanged, so a
     * caller that fills only the text gets null from getBBancoEnum.
     */
    public String bank;
    public Bank bankEnum;
    public String user;
    public String description;
    public String resultMsg;
    /**
     * estadoPago holds the PaymentStatus enum directly rather than text, and it is null until set.
     */
    public PaymentStatus estadoPago;
    public String tmCode;
    public String bankCode;
    public String externalCode;

    public String getIdPago() {
        return idPago;
    }

    public void setIdPago(String idPago) {
        this.idPago = idPago;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * JavaBeans introspection keeps a name whose first two letters are capitals as it is, so this
     * property appears as BBancoEnum, not bankEnum.
     */
    public Bank getBBancoEnum() {
        return bankEnum;
    }

    public void setBBancoEnum(Bank bankEnum) {
        this.bankEnum = bankEnum;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public PaymentStatus getEstadoPago() {
        return estadoPago;
    }

    public void setEstadoPago(PaymentStatus estadoPago) {
        this.estadoPago = estadoPago;
    }

    public String getTmCode() {
        return tmCode;
    }

    public void setTmCode(String tmCode) {
        this.tmCode = tmCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }
}
