/*
 * Declares refund operations: one refund by id, the list unfiltered or filtered by a
 * DataTableRequest, and refunding from a PaymentRequest.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;

public interface RefundsPresenter {
    void clear();
    void getDevolucion(int id);
    void getDevoluciones();
    void getDevoluciones(DataTableRequest dtRequest);
    void devolverPago(PaymentRequest request);
    void setProgressBarVisiblity(int visiblity);
}
