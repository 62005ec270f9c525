/*
 * onResult delivers a DataTableResponse and onResultDevolucion a RefundRequest, each with a
 * success flag, an int operation code and a message. onSetProgressBarVisibility sets progress
 * visibility.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.data.responses.DataTableResponse;
import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;

public interface RefundCallback {
    public  void onResult(Boolean result, int operType, String mensaje, DataTableResponse response);
    public  void onResultDevolucion(Boolean result, int operType, String mensaje,RefundRequest response);

    public void onSetProgressBarVisibility(int visibility);
}
