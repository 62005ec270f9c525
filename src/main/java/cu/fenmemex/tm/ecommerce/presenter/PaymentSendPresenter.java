/*
 * Declares checking a payment code and sending an amount from an account, plus progress and clear
 * hooks.
 */
package cu.fenmemex.tm.ecommerce.presenter;

public interface PaymentSendPresenter {
    void setProgressBarVisiblity(int visiblity);
    void clear();
    void checkPago(String codigo);
    void enviarPago(int cuenta, String codigo, float importe);

}
