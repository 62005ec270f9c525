/*
 * Callback contract through which permission work reports back: either a fetched permissions
 * response with a status code, or an operation outcome tagged with its permission operation type.
 */
package cu.fenmemex.tm.ecommerce.listener;

import cu.fenmemex.tm.ecommerce.admin.presenter.PermissionPresenterImpl;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;

public interface PermisosResultListener {
    void onResultPermisos(Boolean success, int code, String message, PermissionsResponse response);
    void onResult(Boolean success, PermissionPresenterImpl.OperTypePermisos operTypeUserList, String msg, OperationResult response);
    void onSetProgressBarVisibility(int visibility);
}
