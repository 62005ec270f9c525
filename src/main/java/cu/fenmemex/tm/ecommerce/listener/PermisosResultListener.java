package cu.fenmemex.tm.ecommerce.listener;

import cu.fenmemex.tm.ecommerce.admin.presenter.PermissionPresenterImpl;
import cu.fenmemex.tm.ecommerce.model.BaseResponse;
import cu.fenmemex.tm.ecommerce.model.response.PermisosResponse;

/**
 * success is a boxed Boolean, so it can be null; unboxing it directly would throw.
 */
public interface PermisosResultListener {
    void onResultPermisos(Boolean success, int code, String message, PermisosResponse response);
    void onResult(Boolean success, PermissionPresenterImpl.OperTypePermisos operTypeUserList, String msg, BaseResponse response);
    void onSetProgressBarVisibility(int visibility);
}
