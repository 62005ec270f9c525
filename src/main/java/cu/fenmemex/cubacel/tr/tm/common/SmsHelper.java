/*
 * Sends SMS messages and reads received ones from a single sender. send_sms sends directly when
 * SEND_SMS is granted and otherwise hands the text to the user's messaging app. readSmsInbox
 * queries the inbox provider and turns each row into an SmsMessage2 holding date, address and
 * body. The sync tasks then pass those objects to SmsParser.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;

public class SmsHelper {
    /**
     * Returns true whenever nothing threw, including the fallback path where the user may still
     * cancel in the messaging app. It returns false only when sending or launching throws, after
     * showing an error toast.
     */
    public static boolean send_sms(String number, String body_text, Context context) {
        try {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission, an smsto: intent opens the default messaging app with
                // the number and the "sms_body" text prefilled, so the user sends it.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
                sendIntent.putExtra("sms_body", body_text);
                context.startActivity(sendIntent);
            } else {
                SmsManager smsManager = SmsManager.getDefault();
                // No sent or delivery intents are passed, so the actual outcome is never reported
                // back; the toast only confirms the hand-off.
                smsManager.sendTextMessage(number, null, body_text, null, null);
                Toast.makeText(context, "SMS enviado. espere un SMS de respuesta", Toast.LENGTH_LONG).show();
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "Ha ocurrido un error. SMS no enviado", Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * Returns null when the body column is missing or no message matches, and a list otherwise.
     * Rows whose date cannot be read are logged and left out, so the list may be shorter than the
     * cursor.
     */
    public ArrayList<SmsMessage2> readSmsInbox(ContentResolver contentResolver) {
        ArrayList<SmsMessage2> smsMessagesList = new ArrayList<SmsMessage2>();
        String where = " address=? ";
        String[] selectionArgs = new String[]{"PAGOxMOVIL"};
        // The selection binds a single fixed sender address, so only that sender's inbox messages
        // are returned.
        Cursor smsInboxCursor = contentResolver.query(Uri.parse("content://sms/inbox"), null, where, selectionArgs, null);
        int indexBody = smsInboxCursor.getColumnIndex("body");
        int indexAddress = smsInboxCursor.getColumnIndex("address");
        int indexPerson = smsInboxCursor.getColumnIndex("person");
        int indexDate = smsInboxCursor.getColumnIndex("date");
        int indexType = smsInboxCursor.getColumnIndex("type");

        if (indexBody < 0 || !smsInboxCursor.moveToFirst()) {
            smsInboxCursor.close();
            return null;
        }
        do {
            try {
                // The date column holds epoch milliseconds as text. A non-numeric value throws
                // here, and the catch below skips that row.
                Date d = new Date(Long.parseLong(smsInboxCursor.getString(indexDate)));
                SmsMessage2 sms_p = new SmsMessage2();
                sms_p.setDate(d);
                sms_p.setAddress(smsInboxCursor.getString(indexAddress));
                sms_p.setBody(smsInboxCursor.getString(indexBody));
                smsMessagesList.add(sms_p);
            } catch (Exception ex) {
                Log.d("Error", "Exception");
            }
        } while (smsInboxCursor.moveToNext());
        smsInboxCursor.close();
        return smsMessagesList;
    }
}
