/*
 * Sends refund calls as token-authenticated POSTs through the shared jIfdmZ3J2O instance, with one
 * endpoint per request type.
 */
package cu.fenmemex.tm.ecommerce.datos.refund;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.datos.U3dun17X3AI.HgDkCNn6k1;
import cu.fenmemex.tm.ecommerce.datos.net.ApiResponse;
import cu.fenmemex.tm.ecommerce.datos.net.jIfdmZ3J2O;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.g4GCwyfDSa;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.vpR5CGIlvF;

public class RefundRepository implements HgDkCNn6k1 {

    /**
     * Posts the request object to /api/refunds/store with the caller's token and returns the
     * ApiResponse unchanged.
     */
    @Override
    public ApiResponse devolverPago(vpR5CGIlvF obj, String token) {
        return jIfdmZ3J2O.getInstance().processPOST("/api/refunds/store", obj, token);
    }

    @Override
    public ApiResponse getDevoluciones(String token, Context context) {
        return null;
    }

    /**
     * This overload also uses POST, sending the filter object to /api/refunds/analisis.
     */
    @Override
    public ApiResponse getDevoluciones(g4GCwyfDSa obj, String token) {
        return jIfdmZ3J2O.getInstance().processPOST("/api/refunds/analisis", obj, token);
    }

}
