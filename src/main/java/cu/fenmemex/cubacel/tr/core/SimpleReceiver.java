/*
 * Broadcast receiver whose constructor and onReceive both do nothing, so every intent delivered to
 * it is ignored.
 */
package cu.fenmemex.cubacel.tr.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SimpleReceiver extends BroadcastReceiver {
    public SimpleReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
