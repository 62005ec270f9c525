/*
 * Scans the SMS inbox for messages from one sender and pulls an access code out of the first
 * welcome message that carries one. readSmsInbox loads the messages, parse_fill_sms_data inspects
 * each body and stores any code in a public field, and smsCodeBulevar drives the loop and returns
 * that field. Reading the SMS content provider requires the app to hold SMS read permission.
 */
package cu.fenmemex.tm.ecommerce.session;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class SmsCodeReader {
    public String numero_telefonico = "";
    /**
     * Set by parse_fill_sms_data and never reset, so a code found earlier stays in the field on
     * the same instance.
     */
    public String code_bulevar = "";

    /**
     * Walks the messages in cursor order and returns the stored code as soon as a welcome message
     * is seen and the field is non-empty. It returns "" when there are no messages, when none
     * match, or when any exception is thrown.
     */
    public String smsCodeBulevar(ContentResolver cs) {
        String code = "";
        try {
            ArrayList<SMS_properties> sms = readSmsInbox(cs);
            if (sms != null)
                for (int i = 0; i < sms.size(); i++) {
                    if (parse_fill_sms_data(sms.get(i).getBody()) && !code_bulevar.isEmpty())
                        return code_bulevar;
                }
        } catch (Exception ex) {
            Log.d("Ex", ex.getMessage());
        }
        return code;
    }

    /**
     * Returns true for any welcome message, even one without the access-code phrase. In that case
     * the stored code is left as it was. A body with fewer than 13 words throws
     * ArrayIndexOutOfBoundsException, which smsCodeBulevar catches.
     */
    public boolean parse_fill_sms_data(String sms) {
        if (sms.contains("Bienvenido al Bulevar de Transfermovil")) {
            String[] msg_separate = sms.split(" ");
            if (sms.contains("Su clave de acceso al servicio es:")) {
                // the access code is the 13th space-separated word of the welcome message
                code_bulevar = msg_separate[12];
            }
            return true;
        } else
            return false;
    }

    /**
     * Inner, non-static holder for one SMS. readSmsInbox fills only date, address and body, so
     * person, type and date_no_convert stay null.
     */
    public class SMS_properties {
        private Date date;
        private String address;
        private String person;
        private String type;
        private String body;
        private String date_no_convert;

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getDate_no_convert() {
            return date_no_convert;
        }

        public void setDate_no_convert(String date_no_convert) {
            this.date_no_convert = date_no_convert;
        }
    }

    /**
     * Queries the inbox for messages whose address equals the sender id, passed as a bound
     * argument, in the provider's default order. It returns null when the body column is absent or
     * there are no rows.
     */
    public ArrayList<SMS_properties> readSmsInbox(ContentResolver contentResolver) {
        ArrayList<SMS_properties> smsMessagesList = new ArrayList<>();
        String selectionClause = " address=? ";
        String[] selectionArgs = {"PAGOxMOVIL"};
        Cursor smsInboxCursor = contentResolver.query(
                Uri.parse("content://sms/inbox"), null,
                selectionClause, selectionArgs, null);
        int indexBody = smsInboxCursor.getColumnIndex("body");
        int indexAddress = smsInboxCursor.getColumnIndex("address");
        smsInboxCursor.getColumnIndex("person");
        int indexDate = smsInboxCursor.getColumnIndex("date");
        smsInboxCursor.getColumnIndex("type");

        // Closing the cursor before the early return releases it on the empty path as well.
        if (indexBody < 0 || !smsInboxCursor.moveToFirst()) {
            smsInboxCursor.close();
            return null;
        }
        do {
            try {
                // The provider's date column holds epoch milliseconds as text. Rows whose date
                // fails to parse are logged and skipped, not added.
                Date d = new Date(Long.parseLong(smsInboxCursor.getString(indexDate)));
                SMS_properties sms_p = new SMS_properties();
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
