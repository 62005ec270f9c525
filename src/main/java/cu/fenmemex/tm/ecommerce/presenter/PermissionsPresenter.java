/*
 * Declares toggling a user's status, a permission change chosen by an enum with a
 * UserRolesRequest, and an update taking a UserGrantRequest. It also declares progress and clear
 * hooks.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.presenter.impl.PermissionsPresenterImpl;

public interface PermissionsPresenter {
    void setProgressBarVisiblity(int visiblity);
    void clear();

    void userStatus(int id, boolean status);

    /**
     * The operation enum is nested in PermissionsPresenterImpl, so callers of this interface must
     * also depend on that implementation class.
     */
    void permisoChildCRUD(PermissionsPresenterImpl.OperTypePermisos crudEnum, UserRolesRequest request);

    void permisoChildUpdate(UserGrantRequest request1);
}
