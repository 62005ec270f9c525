/*
 * Broadcast receiver that keeps the context of the last broadcast it received and logs a fixed
 * message for each one. It also offers a helper that shows a dialog with a given text, which can
 * only be closed with its OK button.
 */
package cu.fenmemex.cubacel.tr.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class SmsReceiver extends BroadcastReceiver {

    public Context myContext;
    // The SMS_RECEIVED property must have this value

    public String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Builds the dialog from myContext, which is set only in onReceive, so this needs at least one
     * broadcast to have arrived first.
     */
    public void displayAlert(String incomming) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(myContext);
        alertDialog.setTitle( "Nuevo mensaje");
        alertDialog.setMessage(incomming)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialog.create().show();

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored so that displayAlert can build its dialog later from this context.
        myContext = context;
        String action = intent.getAction();

        Log.i("SMS_IN","ok");

    }

}
