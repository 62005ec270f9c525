package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.data.requests.GrantsUpdateRequest;
import cu.fenmemex.tm.ecommerce.data.requests.UserRequest;
import cu.fenmemex.tm.ecommerce.presenter.impl.PermissionsPresenterImpl;

/**
 * Permission operations; per-user changes go through permisoChildCRUD with an enum value, grant
 * changes through permisoChildUpdate.
 */
public interface PermissionsPresenter {
    void setProgressBarVisiblity(int visiblity);
    void clear();

    void userStatus(int id, boolean status);

    void permisoChildCRUD(PermissionsPresenterImpl.OperTypePermisos crudEnum, UserRequest request);

    void permisoChildUpdate(GrantsUpdateRequest request1);
}
