/*
 * Callbacks reporting a refund outcome with success flag, code, message and request, plus a
 * progress visibility hook.
 */
package cu.fenmemex.tm.ecommerce.api.listener;

import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;

public interface RefundListener {

    void onResultDevolucion(Boolean exito, int codigo, String mensaje, RefundRequest rr);

    void onSetProgressBarVisibility(int visibility);
}
