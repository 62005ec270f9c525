/*
 * Declares the user-management calls a presenter offers: listing users, one user's detail,
 * create/update/delete chosen by an operation type, status changes, progress-bar visibility and
 * clearing.
 */
package cu.fenmemex.tm.ecommerce.admin;

import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;

public interface UserPresenter {

    void getUsers();

    void getUserDetail(int id);

    void userCRUD(UserChildPresenter.OperTypeUserList operType, UserRolesRequest userCRUDRequest);

    void setProgressBarVisiblity(int progressBarVisiblity);

    void clear();

    void userStatus(int id, boolean status);
}
