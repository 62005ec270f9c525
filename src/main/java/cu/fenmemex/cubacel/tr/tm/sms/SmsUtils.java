/*
 * Sends SMS through the default SmsManager. Also reads inbox messages from the sender PAGOxMOVIL
 * through the SMS content provider into SmsMessage objects that hold date, address and body.
 */
package cu.fenmemex.cubacel.tr.tm.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

public class SmsUtils
{
    public static boolean send_sms(String destinationAddress, String scText, Context ctx)
    {
        try
        {
            SmsManager smsManager = SmsManager.getDefault();

            // No sent or delivery intents are passed, so true means the message was handed to
            // SmsManager, not that it arrived.
            smsManager.sendTextMessage(destinationAddress, null, scText, null, null);

            Toast.makeText(ctx, "SMS enviado. espere un SMS de respuesta", Toast.LENGTH_LONG).show();
            return true;

        }
        catch (Exception ex)
        {
            Toast.makeText(ctx,"Ha ocurrido un error. SMS no enviado", Toast.LENGTH_LONG).show();
            return false;
        }
    }
    public ArrayList<SmsMessage> readSmsInbox (ContentResolver cr)
    {
        String fromSender = "PAGOxMOVIL";

        ArrayList<SmsMessage> result = new ArrayList<>();

        String selection = " address=? ";

        String[] selectionArgs = {fromSender};
        // The selection matches the address column exactly. A null sort order leaves the ordering
        // to the provider.
        Cursor cursor = cr.query(Uri.parse("content://sms/inbox"), null, selection, selectionArgs, null);
        int indexBody = cursor.getColumnIndex("body");           // Get content index
        int indexAddr = cursor.getColumnIndex("address");
        int indexnum = cursor.getColumnIndex("person");
        int indexDate = cursor.getColumnIndex("date");
        int indexType = cursor.getColumnIndex("type");

        // Returns null, not an empty list, when the body column is missing or no message matches,
        // so callers must check for null.
        if (indexBody < 0 || !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        do
        {
            try
            {
                // The date column holds epoch milliseconds as text. A row whose value fails to
                // parse is logged and skipped, so the list can be shorter than the cursor.
                String strbody_date = cursor.getString(indexDate);
                Date smsDayTime = new Date(Long.parseLong(strbody_date));
                SmsMessage s1 = new SmsMessage();
                s1.setDate(smsDayTime);
                s1.setAddress(cursor.getString(indexAddr));
                s1.setBody(cursor.getString(indexBody));
                result.add(s1);
            }
            catch (Exception ex)
            {
                Log.d("Error", "Exception");
            }
        }
        while (cursor.moveToNext());

        cursor.close();
        return result;
    }
}
