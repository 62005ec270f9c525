/*
 * Reads inbox SMS from a single sender address through a ContentResolver, wraps each row in an
 * SMS_properties record, and scans the bodies for a welcome message that carries an access code.
 * smsCodeBulevar drives the flow. readSmsInbox builds the list, then parse_fill_sms_data checks
 * each body and stores the extracted word in code_bulevar. code_bulevar is instance state that is
 * never reset, so a code found by an earlier call stays on the object.
 */
package cu.fenmemex.tm.ecommerce.common;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

//  Class to read stored SMS to extract the bulevar code
public class SmsReader {
    public String numero_telefonico = "";

    /**
     * Empty until parse_fill_sms_data parses a body containing the key phrase; it then keeps that
     * word across later calls.
     */
    public String code_bulevar = "";


    public SmsReader() {

    }

    /**
     * Returns true for any body with the welcome phrase, even one without the key phrase, and in
     * that case code_bulevar is left as it was. The body is split on single spaces. If it starts
     * with the welcome phrase followed directly by the key phrase, those fill tokens 0 to 11, so
     * index 12 is the word right after "es:". A body with both phrases but fewer than 13 tokens
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean parse_fill_sms_data(String body) {

        if (body.contains("Bienvenido al Bulevar de Transfermovil")) {
            String[] sms = body.split(" ");
            if (body.contains("Su clave de acceso al servicio es:"))
                code_bulevar = sms[12];
            return true;
        }
        return false;
    }

    /**
     * Returns null when the cursor has no body column or no rows. Otherwise it returns a list,
     * which is empty if every row failed to convert.
     */
    public ArrayList<SMS_properties> readSmsInbox(ContentResolver cr) {

        SMS_properties msg;
        ArrayList<SMS_properties> smsList = new ArrayList<SMS_properties>();

        // Binds the sender to the ? placeholder, so only messages whose address equals it exactly
        // are returned.
        String[] where = new String[]{"PAGOxMOVIL"};
        Cursor cursor = cr.query(
                Uri.parse("content://sms/inbox"),
                null,
                " address=? ",
                where,
                null);

        int index_Body = cursor.getColumnIndex("body"), index_Address = cursor.getColumnIndex("address");
        int index_Person = cursor.getColumnIndex("person"), index_Date = cursor.getColumnIndex("date");

        int index_Type = cursor.getColumnIndex("type");
        // Closes the cursor on this early return as well as after the loop.
        if (index_Body < 0 || !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        do {
            // A malformed message is skipped, the rest are still read
            try {

                // The date column is read as a string of epoch milliseconds. A null or non-numeric
                // value throws, and that row is dropped.
                Date date = new Date(
                        Long.parseLong(cursor.getString(index_Date)));
                msg = new SMS_properties();

                msg.setDate(date);

                msg.setAddress(cursor.getString(index_Address));

                msg.setBody(cursor.getString(index_Body));

                smsList.add(msg);

            } catch (Exception e) {
                Log.d("Error", "Exception");
            }
        } while (cursor.moveToNext());
        cursor.close();
        return smsList;
    }

    /**
     * Scans the messages in cursor order and returns code_bulevar as soon as it is non-empty after
     * a welcome match. It returns an empty string when nothing matches, when the inbox can't be
     * read, or when an exception escapes. Because the check reads the shared field, a code left by
     * an earlier call is returned on any welcome body, even one without the key phrase.
     */
    public String smsCodeBulevar(ContentResolver cr) {
        String code_sms = "";
        ArrayList<SMS_properties> listSMS;
        try {
            listSMS = readSmsInbox(cr);
            if (listSMS != null) {
                for (int i = 0; i < listSMS.size(); i++) {
                    if (parse_fill_sms_data(listSMS.get(i).getBody())) {
                        if (!code_bulevar.isEmpty()) return code_bulevar;
                    }
                }
            }

        } catch (Exception ex) {
            Log.d("Ex", ex.getMessage());
        }
        return code_sms;
    }

    /**
     * An inner, non-static class, so each instance is tied to an SmsReader. readSmsInbox fills
     * only address, body and date, so the other getters return null for those rows.
     */
    public class SMS_properties {

        private String address;
        private String date_no_convert;
        private String person;
        private String body;
        private Date date;
        private String type;

        public String getAddress() {
            return address;
        }

        public String getBody() {
            return body;

        }

        public Date getDate() {
            return date;
        }

        public String getDate_no_convert() {
            return date_no_convert;
        }

        public String getPerson() {
            return person;
        }

        public String getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setDate_no_convert(String date_no_convert) {
            this.date_no_convert = date_no_convert;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
