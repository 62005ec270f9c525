/*
 * onResult and onResultFactor each carry a success flag, an int operation code and a message, and
 * there is also a progress-visibility setter.
 */
package cu.fenmemex.tm.ecommerce.views;

public interface InvoiceCallback {
    public  void onResult(Boolean result, int operType, String mensaje);
    public  void onResultFactor(Boolean result, int operType, String mensaje);
    public void onSetProgressBarVisibility(int visibility);
}
