/*
 * Declares user listing, detail by id, and status toggling. It also declares an operation chosen
 * by the OperTypeUserList enum nested in UserChildPresenter, applied with a UserRolesRequest.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;

public interface UsersPresenter {
    void setProgressBarVisiblity(int visiblity);

    void clear();

    void getUsers();
    void userStatus(int id, boolean status);

    void getUserDetail(int id);

    void userCRUD(UserChildPresenter.OperTypeUserList crudEnum, UserRolesRequest request);
}
