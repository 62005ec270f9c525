/*
 * Has the same onResultDevolucion signature as RefundCallback, carrying a RefundRequest, but lacks
 * RefundCallback's DataTableResponse method.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;

public interface ReturnCallback {

    public  void onResultDevolucion(Boolean result, int operType, String mensaje, RefundRequest response);

    public void onSetProgressBarVisibility(int visibility);
}
