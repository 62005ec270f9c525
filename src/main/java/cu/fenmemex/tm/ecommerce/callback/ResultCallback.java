/*
 * A caller receives results through this contract: a business list with its HTTP status and error
 * text, a result tagged with the operation type, and an int progress-bar visibility value.
 */
package cu.fenmemex.tm.ecommerce.callback;

import cu.fenmemex.tm.ecommerce.manager.negocio.NegocioManager;
import cu.fenmemex.tm.ecommerce.model.ApiResponse;
import cu.fenmemex.tm.ecommerce.data.responses.BusinessListResponse;

public interface ResultCallback {
    void onNegociosResult(Boolean status_code, int status_http_code,
                          String error_msg, BusinessListResponse result_obj);
    void onResult(Boolean status_code, NegocioManager.OperTypeNegocio onOperType,
                  String error_msg, ApiResponse result_value);
    void onSetProgressBarVisibility(int visibility);
}
