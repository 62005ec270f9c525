/*
 * Broadcast receiver whose onReceive is empty, so each delivered intent is ignored.
 */
package cu.fenmemex.cubacel.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppEventReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
    }
}
