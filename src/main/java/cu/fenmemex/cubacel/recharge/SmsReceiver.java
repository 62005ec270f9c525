/*
 * Handles incoming broadcasts by keeping the delivering context in myContext and logging a fixed
 * line. displayAlert draws its dialog on that kept context, so it depends on onReceive having run
 * first, because this class sets myContext only in onReceive.
 */
package cu.fenmemex.cubacel.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class SmsReceiver extends BroadcastReceiver {
    public String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    public Context myContext;

    public SmsReceiver() {
    }

    /**
     * Builds a dialog that back presses and outside touches cannot close. The OK button is the
     * only way out, and it cancels the dialog.
     */
    public void displayAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("Nuevo mensaje");
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        myContext = context;
        intent.getAction();

        Log.i("SMS_IN", "ok");
    }
}
