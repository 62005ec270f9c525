/*
 * Declares the operations a user screen must support, from loading users to changing their status.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.payment.model.UserCrudCallback;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;

public interface UserView {
    public void setProgressBarVisiblity(int visibility);
    public void getUserDetail(int id);
    public void getUsers();
    /**
     * The operation kind is a type nested in UserChildPresenter, and it is passed together with a
     * callback.
     */
    public void userCRUD(UserChildPresenter.OperTypeUserList operType, UserCrudCallback callback);
    public void userStatus(int id, boolean status);
    public void clear();
}
