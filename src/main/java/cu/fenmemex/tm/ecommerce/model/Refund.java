/*
 * Holds one refund of a payment. Some fields describe the request: user, currency, mobile number,
 * amount, source and external code. Others hold the outcome: payment id, refund ids on each side,
 * date, status, bank and result message. All fields are public and mirrored by getters and
 * setters. The bank is stored twice, as the free-text Banco and as the Bank enum bankType. Their
 * setters are independent, so nothing keeps the two in agreement.
 */
package cu.fenmemex.tm.ecommerce.model;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

// Data of a payment refund
public class Refund {
    public String user;
    public String moneda;
    public String movil;
    /**
     * Stored as a float, unlike the string amounts in PaymentRecord, so converting between the two
     * needs explicit parsing or formatting.
     */
    public float importe;
    public String source;
    public String externalCode;

    public String idPago;
    public String idTMDevolucion;
    public String idBankDevolcuin;
    public String fecha;
    /**
     * Uses the PaymentStatus enum rather than a string, so only the values that enum defines can
     * be assigned; it stays null until set.
     */
    public PaymentStatus estadoPago;
    /**
     * Capitalised field name; setBanco assigns it without this because its parameter, banco,
     * differs in case.
     */
    public String Banco;
    public String idDevolucion;
    public String resultMsg;
    public Bank bankType;

    public Refund() {
    }

    /**
     * This getter and setBBancoEnum read and write bankType under the name BBancoEnum, separately
     * from the Banco string.
     */
    public Bank getBBancoEnum() {
        return bankType;
    }

    public String getBanco() {
        return Banco;
    }

    public PaymentStatus getEstadoPago() {
        return estadoPago;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public String getFecha() {
        return fecha;
    }

    public String getIdBankDevolcuin() {
        return idBankDevolcuin;
    }

    public String getIdDevolucion() {
        return idDevolucion;
    }

    public String getIdPago() {
        return idPago;
    }

    public String getIdTMDevolucion() {
        return idTMDevolucion;
    }

    public float getImporte() {
        return importe;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getMovil() {
        return movil;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getSource() {
        return source;
    }

    public String getUser() {
        return user;
    }

    public void setBBancoEnum(Bank bankType) {
        this.bankType = bankType;
    }

    public void setBanco(String banco) {
        Banco = banco;
    }

    public void setEstadoPago(PaymentStatus estadoPago) {
        this.estadoPago = estadoPago;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setIdBankDevolcuin(String idBankDevolcuin) {
        this.idBankDevolcuin = idBankDevolcuin;
    }

    public void setIdDevolucion(String idDevolucion) {
        this.idDevolucion = idDevolucion;
    }

    public void setIdPago(String idPago) {
        this.idPago = idPago;
    }

    public void setIdTMDevolucion(String idTMDevolucion) {
        this.idTMDevolucion = idTMDevolucion;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
