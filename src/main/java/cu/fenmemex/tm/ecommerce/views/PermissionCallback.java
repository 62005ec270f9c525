/*
 * Receives permission results. onResult pairs an OperTypePermisos tag with an OperationResult, and
 * onResultPermisos pairs an int code with a PermissionsResponse. Both also take a success flag and
 * a message.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.presenter.impl.PermissionsPresenterImpl;

public interface PermissionCallback {
    public  void onResult(Boolean result, PermissionsPresenterImpl.OperTypePermisos operType, String mensaje, OperationResult response);
    public  void onResultPermisos(Boolean result, int operType, String mensaje, PermissionsResponse response);
    public void onSetProgressBarVisibility(int visibility);
}
