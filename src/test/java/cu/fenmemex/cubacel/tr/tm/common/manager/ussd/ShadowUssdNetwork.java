/*
 * Replaces TelephonyManager.sendUssdRequest in tests. Every request string is appended to one
 * shared static list, and its answer is posted to the caller's handler rather than returned at
 * once. Code under test therefore sees the callback arrive later, as with a real network.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd;

import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Test stand-in for the phone network's USSD service: records each request that
 * TelephonyManager.sendUssdRequest sends and answers it, as the network does, on the given handler.
 */
@Implements(TelephonyManager.class)
public class ShadowUssdNetwork extends ShadowTelephonyManager {

    /**
     * This list is static and nothing here clears it, so it keeps requests across tests until a
     * test clears it first.
     */
    public static final List<String> requests = new ArrayList<>();

    @Implementation(minSdk = Build.VERSION_CODES.O)
    protected void sendUssdRequest(final String request, final TelephonyManager.UssdResponseCallback callback,
                                   Handler handler) {
        requests.add(request);
        // The callback runs only when the handler's looper handles the posted message, never
        // inside sendUssdRequest, and its answer is always the same fixed text.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveUssdResponse(realTelephonyManager, request, "Solicitud recibida");
            }
        });
    }
}
