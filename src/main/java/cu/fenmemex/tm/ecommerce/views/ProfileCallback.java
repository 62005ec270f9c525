/*
 * A single result method keyed by ProfilePresenter.OperTypeProfilePresenter and carrying an
 * OperationResult, plus a progress-visibility setter.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.presenter.ProfilePresenter;

public interface ProfileCallback {

    public  void onResult(Boolean result, ProfilePresenter.OperTypeProfilePresenter operType, String mensaje, OperationResult response);

    public void onSetProgressBarVisibility(int visibility);
}
