package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

/**
 * Información historial de pagos.
 */
public class PaymentRecord {

    // Atributos
    public String user;
    /**
     * All fields are public, so the setters are not the only way to change them; object fields
     * such as estadoPago and bankCode stay null until set.
     */
    public PaymentStatus estadoPago;
    /**
     * bankCode is read and written through getBBancoEnum and setBBancoEnum, not accessors named
     * after the field.
     */
    public Bank bankCode;
    public String resultMsg;
    /**
     * importe is a float, unlike the String in PaymentData; it holds about 7 significant digits,
     * so 12345.67 is stored as 12345.669921875.
     */
    public float importe;
    public String moneda;
    /**
     * fecha is a plain String; no date format is parsed or checked.
     */
    public String fecha;
    public String movil;
    /**
     * idPago is a String here, while PaymentData uses an int id.
     */
    public String idPago;
    /**
     * Banco is a free-text String kept alongside the bankCode enum; nothing keeps the two
     * consistent.
     */
    public String Banco;
    /**
     * idDevolucion, idTMDevolucion and idBankDevolcuin are independent Strings; the last keeps
     * that spelling in its getter and setter as well.
     */
    public String idDevolucion;
    public String idTMDevolucion;
    public String idBankDevolcuin;
    public String source;
    public String externalCode;

    /**
     * Método para obtener el enum BankCode.
     *
     * @return El objeto BankCode.
     */
    public Bank getBBancoEnum() {
        return bankCode;
    }

    /**
     * Método para obtener el banco.
     *
     * @return El banco del pago.
     */
    public String getBanco() {
        return Banco;
    }

    /**
     * Método para obtener el estado del pago.
     *
     * @return El estado del pago como un objeto PaymentStatus.
     */
    public PaymentStatus getEstadoPago() {
        return estadoPago;
    }

    /**
     * Método para obtener el código externo.
     *
     * @return El código externo del pago.
     */
    public String getExternalCode() {
        return externalCode;
    }

    /**
     * Método para obtener la fecha del pago.
     *
     * @return La fecha del pago.
     */
    public String getFecha() {
        return fecha;
    }

    /**
     * Método para obtener el ID de devolución del pago.
     *
     * @return El ID de devolución del pago.
     */
    public String getIdDevolucion() {
        return idDevolucion;
    }

    /**
     * Método para obtener el ID de devolución de banco del pago.
     *
     * @return El ID de devolución de banco del pago.
     */
    public String getIdBankDevolcuin() {
        return idBankDevolcuin;
    }

    /**
     * Método para obtener el ID del pago.
     *
     * @return El ID del pago.
     */
    public String getIdPago() {
        return idPago;
    }

    /**
     * Método para obtener el ID de devolución TM del pago.
     *
     * @return El ID de devolución TM del pago.
     */
    public String getIdTMDevolucion() {
        return idTMDevolucion;
    }

    /**
     * Método para obtener el importe del pago.
     *
     * @return El importe del pago.
     */
    public float getImporte() {
        return importe;
    }

    /**
     * Método para obtener la moneda del pago.
     *
     * @return La moneda del pago.
     */
    public String getMoneda() {
        return moneda;
    }

    /**
     * Método para obtener el número de móvil asociado al pago.
     *
     * @return El número de móvil asociado al pago.
     */
    public String getMovil() {
        return movil;
    }

    /**
     * Método para obtener el mensaje de resultado del pago.
     *
     * @return El mensaje de resultado del pago.
     */
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Método para obtener la fuente del pago.
     *
     * @return La fuente del pago.
     */
    public String getSource() {
        return source;
    }

    /**
     * Método para obtener el usuario asociado al pago.
     *
     * @return El usuario asociado al pago.
     */
    public String getUser() {
        return user;
    }

    /**
     * Método para establecer el enum BankCode.
     *
     * @param bankCode El objeto BankCode.
     */
    public void setBBancoEnum(Bank bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Método para establecer el banco del pago.
     *
     * @param banco El banco del pago.
     */
    public void setBanco(String banco) {
        // Writes the capitalised field Banco; the parameter differs from it only in case, so no
        // this. is needed.
        Banco = banco;
    }

    /**
     * Método para establecer el estado del pago.
     *
     * @param estadoPago El estado del pago como un objeto PaymentStatus.
     */
    public void setEstadoPago(PaymentStatus estadoPago) {
        this.estadoPago = estadoPago;
    }

    /**
     * Método para establecer el código externo del pago.
     *
     * @param externalCode El código externo del pago.
     */
    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    /**
     * Método para establecer la fecha del pago.
     *
     * @param fecha La fecha del pago.
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * Método para establecer el ID de devolución del pago.
     *
     * @param idDevolucion El ID de devolución del pago.
     */
    public void setIdDevolucion(String idDevolucion) {
        this.idDevolucion = idDevolucion;
    }

    /**
     * Método para establecer el ID de devolución de banco del pago.
     *
     * @param idBankDevolcuin El ID de devolución de banco del pago.
     */
    public void setIdBankDevolcuin(String idBankDevolcuin) {
        this.idBankDevolcuin = idBankDevolcuin;
    }

    /**
     * Método para establecer el ID del pago.
     *
     * @param idPago El ID del pago.
     */
    public void setIdPago(String idPago) {
        this.idPago = idPago;
    }

    /**
     * Método para establecer el ID de devolución TM del pago.
     *
     * @param idTMDevolucion El ID de devolución TM del pago.
     */
    public void setIdTMDevolucion(String idTMDevolucion) {
        this.idTMDevolucion = idTMDevolucion;
    }

    /**
     * Método para establecer el importe del pago.
     *
     * @param importe El importe del pago.
     */
    public void setImporte(float importe) {
        // Stored as float, so the rounding noted on the field applies to every value set here.
        this.importe = importe;
    }

    /**
     * Método para establecer la moneda del pago.
     *
     * @param moneda La moneda del pago.
     */
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    /**
     * Método para establecer el número de móvil asociado al pago.
     *
     * @param movil El número de móvil asociado al pago.
     */
    public void setMovil(String movil) {
        this.movil = movil;
    }

    /**
     * Método para establecer el mensaje de resultado del pago.
     *
     * @param resultMsg El mensaje de resultado del pago.
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Método para establecer la fuente del pago.
     *
     * @param source La fuente del pago.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Método para establecer el usuario asociado al pago.
     *
     * @param user El usuario asociado al pago.
     */
    public void setUser(String user) {
        this.user = user;
    }
}
