/*
 * Declares payment listing, either unfiltered or through a DataTableRequest filter, plus detail by
 * id and progress and clear hooks.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;

public interface PaymentsPresenter {
    void clear();
    void getPagos();
    void getPagoDetail(int id);
    void getPagos(DataTableRequest pagoFilter);
    void setProgressBarVisiblity(int visiblity);
}
