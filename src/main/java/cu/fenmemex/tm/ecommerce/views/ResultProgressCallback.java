/*
 * Delivers a PaymentListResponse with a success flag, an int operation code and a message, plus a
 * progress-visibility setter.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.data.responses.PaymentListResponse;

public interface ResultProgressCallback {
    public  void onResult(Boolean result, int operType, String mensaje, PaymentListResponse response);
    public void onSetProgressBarVisibility(int visibility);
}
