/*
 * Callback for business operations: one method toggles a progress bar, one delivers the fetched
 * NegociosResult, and onResult reports other operations tagged by an OperTypeNegocio together with
 * the raw ApiResponse.
 */
package cu.fenmemex.tm.ecommerce.callbacks;

import cu.fenmemex.tm.ecommerce.presenter.impl.NegocioRequest;
import cu.fenmemex.tm.ecommerce.qrpayment.NegociosResult;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface NegociosResultListener {
    void onSetProgressBarVisibility(int visibility);
    void onNegociosResult(Boolean success, int progress, String message, NegociosResult listaNegocios);
    void onResult(Boolean success, NegocioRequest.OperTypeNegocio operType, String message, ApiResponse Response);
}
