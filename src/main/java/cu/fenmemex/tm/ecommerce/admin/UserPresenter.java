package cu.fenmemex.tm.ecommerce.admin;

import cu.fenmemex.tm.ecommerce.admin.presenter.UserOperations;
import cu.fenmemex.tm.ecommerce.api.request.UserRequest;

/**
 * Presenter contract for user listing, detail, create/update/delete, status changes and progress
 * bar control.
 */
public interface UserPresenter {

    void getUsers();

    void getUserDetail(int id);

    void userCRUD(UserOperations.OperTypeUserList operType, UserRequest userCRUDRequest);

    void setProgressBarVisiblity(int progressBarVisiblity);

    void clear();

    void userStatus(int id, boolean status);
}
