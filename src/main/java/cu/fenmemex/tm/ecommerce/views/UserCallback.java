/*
 * Receives user results. onUserChild carries a UserChildResponse and onResult carries an
 * ItemsResponse, both with int operation codes. onResultCRUD reports create, read, update and
 * delete outcomes.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;

public interface UserCallback {
    public  void onUserChild(Boolean result, int operType, String mensaje, UserChildResponse response);
    public  void onResult(Boolean result, int operType, String mensaje, ItemsResponse response);
    /**
     * Unlike the other two methods, the operation here is typed as
     * UserChildPresenter.OperTypeUserList and comes with an OperationResult, so an int code cannot
     * be passed.
     */
    public  void onResultCRUD(Boolean result, UserChildPresenter.OperTypeUserList operType, String mensaje, OperationResult response);

    public void onSetProgressBarVisibility(int visibility);
}
