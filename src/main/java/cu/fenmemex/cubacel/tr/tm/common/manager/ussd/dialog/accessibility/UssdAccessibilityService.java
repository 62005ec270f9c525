/*
 * Reacts to window changes of the phone app only while the listening flag is on. The receiver
 * registered in onServiceConnected sets that flag from the action name: START_LISTENING turns it
 * on, and STOP_LISTENING or any other action turns it off. Each matching window-state event
 * triggers a global Back and then the callback held by AccessCallbackHolder. The static instance
 * lets stopAccessibilityService reach the connected service.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd.dialog.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.app.AlertDialog;

import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util.AccessCallback;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util.AccessCallbackHolder;

/**
 * Accessibility service for the automatic sending of USSD packets. Between the START_LISTENING and
 * STOP_LISTENING broadcasts of UssdSender it closes each USSD reply window of the phone app and
 * tells the held AccessCallback that a reply arrived, so the next packet is sent.
 */
public class UssdAccessibilityService extends AccessibilityService {

    /**
     * Set on connect and cleared on destroy. stopAccessibilityService acts on this object, not on
     * the object it is called on.
     */
    private static UssdAccessibilityService instance;
    /**
     * Off until the first START_LISTENING broadcast, so phone windows before then are left alone.
     */
    private boolean listening = false;

    private final BroadcastReceiver listenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listening = "START_LISTENING".equals(intent.getAction());
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("START_LISTENING");
        filter.addAction("STOP_LISTENING");
        registerReceiver(listenReceiver, filter);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // All three conditions must hold: listening, a window state change, and the phone app's
        // package. String.valueOf turns a null package name into the text null, which does not
        // match.
        if (!listening || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || !"com.android.phone".equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        // The window is dismissed before the callback runs. The callback receives no reply text,
        // only the fact that a window appeared.
        performGlobalAction(GLOBAL_ACTION_BACK);
        AccessCallback callback = AccessCallbackHolder.getInstance().getCallback();
        // With no callback held, the window is still closed but no one is told.
        if (callback != null) {
            callback.onUssdReceived();
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onServiceConnected. Clearing instance keeps
        // stopAccessibilityService from acting on a destroyed service.
        unregisterReceiver(listenReceiver);
        instance = null;
        super.onDestroy();
    }

    /**
     * Turns the running service off (API 24+); the user enables it again from the settings.
     */
    public void stopAccessibilityService(Context context) {
        // disableSelf exists only from API 24, so on older versions this does nothing.
        if (instance != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            instance.disableSelf();
        }
    }

    /**
     * Asks the user to enable the service and opens the accessibility settings.
     */
    public static void showAccessibilityServiceDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Servicio de accesibilidad");
        builder.setMessage("Active el servicio de accesibilidad de la aplicación para enviar los paquetes USSD de forma automática.");
        builder.setPositiveButton("Activar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancelar", null);
        builder.show();
    }
}
