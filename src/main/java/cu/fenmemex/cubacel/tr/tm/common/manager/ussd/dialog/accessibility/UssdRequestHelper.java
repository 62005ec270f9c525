/*
 * sendUssdRequests starts at index 0, and sendRequest calls itself from the success callback with
 * the next index. Only one request is in flight at a time. Callbacks are delivered on the main
 * looper, so the listener always runs on the main thread.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd.dialog.accessibility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/**
 * Sends USSD requests one after another with TelephonyManager.sendUssdRequest (API 26+): each
 * request goes out after the reply to the previous one, and every step is reported to the
 * listener. A failed request stops the series.
 */
public class UssdRequestHelper {

    public interface UssdCallbackListener {
        void onUssdResponse(String request, String response);
        void onUssdError(String request, int errorCode);
        /**
         * enviado tells whether the request succeeded. posicion is the count sent so far after a
         * success, or the failed index after a failure. completado is true only after the last
         * reply.
         */
        void onUssdResponseData(boolean enviado, int posicion, boolean completado, String request, String errorCode);
    }

    private final Context context;
    private final UssdCallbackListener listener;

    public UssdRequestHelper(Context context, UssdCallbackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * requests must hold at least one element, because index 0 is read at once.
     */
    public void sendUssdRequests(String[] requests) {
        sendRequest(requests, 0);
    }

    @SuppressLint("MissingPermission")
    private void sendRequest(final String[] requests, final int posicion) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The packets come without the closing '#', which the network needs to run the code.
        telephonyManager.sendUssdRequest(requests[posicion] + "#", new TelephonyManager.UssdResponseCallback() {
            @Override
            public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
                listener.onUssdResponse(request, String.valueOf(response));
                // With three requests, the reply to index 2 gives 2 + 1 == 3, so completado is
                // true and nothing more is sent.
                boolean completado = posicion + 1 == requests.length;
                listener.onUssdResponseData(true, posicion + 1, completado, request, null);
                if (!completado) {
                    sendRequest(requests, posicion + 1);
                }
            }

            @Override
            public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
                listener.onUssdError(request, failureCode);
                // posicion is not advanced here and no later request is sent, so the failed index
                // is the last one reported.
                listener.onUssdResponseData(false, posicion, false, request, String.valueOf(failureCode));
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
