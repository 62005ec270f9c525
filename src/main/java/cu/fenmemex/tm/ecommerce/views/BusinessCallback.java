/*
 * Receives business results. onNegociosResult carries an int operation code and a ListResponse,
 * onResult carries an OperTypeNegocio tag and an OperationResult, and onSetProgressBarVisibility
 * sets progress visibility.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.ListResponse;
import cu.fenmemex.tm.ecommerce.presenter.impl.BusinessPresenter;

public interface BusinessCallback {
    public  void onNegociosResult(Boolean result, int operType, String mensaje, ListResponse response);
    public  void onResult(Boolean result, BusinessPresenter.OperTypeNegocio operType, String mensaje, OperationResult response);
    public void onSetProgressBarVisibility(int visibility);
}
