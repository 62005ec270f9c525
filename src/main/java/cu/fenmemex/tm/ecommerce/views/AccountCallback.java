/*
 * Receives account results. Each onCuentasResult overload passes a success flag, an operation tag
 * and a message: an int tag comes with a PaginatedResponse, and an OperTypeCuentas tag comes with
 * an OperationResult.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.presenter.impl.AccountsPresenterImpl;

public interface AccountCallback {
    public  void onCuentasResult(Boolean result, int operType, String mensaje, PaginatedResponse response);
    public  void onCuentasResult(Boolean result, AccountsPresenterImpl.OperTypeCuentas operType, String mensaje, OperationResult response);
    public void onSetProgressBarVisibility(int visibility);
}
