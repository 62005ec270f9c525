/*
 * Callback for permission operations: one method toggles a progress bar, one delivers the fetched
 * PermissionsResponse, and onResult reports other operations tagged by an OperTypePermisos
 * together with the raw ApiResponse.
 */
package cu.fenmemex.tm.ecommerce.callbacks;

import cu.fenmemex.tm.ecommerce.presenter.impl.PermisosPresenterImpl;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface PermisosResultListener {
    void onSetProgressBarVisibility(int visibility);
    void onResultPermisos(Boolean success, int progress, String message,PermissionsResponse responsePermisos);
    void onResult(Boolean success, PermisosPresenterImpl.OperTypePermisos operType, String message, ApiResponse Response);
}
