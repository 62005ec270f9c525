/*
 * Background sync that parses each inbox message into a RecordSMS with SmsParser.parse and stores
 * it through DatabaseManager. A record is skipped when one with the same transaction id and
 * service type already exists, so repeated runs do not duplicate rows. Messages that parse to null
 * are ignored.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.fragments.CuentasCallback;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;

import java.util.ArrayList;
import java.util.List;

public class SmsSyncTask extends AsyncTask<Void, Integer, Boolean> {
    public ContentResolver cs;
    public CuentasCallback updateCombustibleView;

    public SmsSyncTask(ContentResolver contentResolver) {
        cs = contentResolver;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // The boolean from sms_actualizar_bd is discarded, and the task always yields null, so
        // onPostExecute carries no outcome.
        sms_actualizar_bd();
        return null;
    }

    public boolean sms_actualizar_bd() {
        try {
            SmsHelper sms_center = new SmsHelper();
            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);
            if (sms != null) {
                SmsParser parseSMS = new SmsParser();
                for (int i = 0; i < sms.size(); i++) {
                    RecordSMS recordSMS = parseSMS.parse(sms.get(i));
                    if (recordSMS != null) {
                        // The stored date is the message's inbox timestamp, replacing any date the
                        // parser set.
                        recordSMS.setFecha(sms.get(i).getDate());

                        // The duplicate check looks records up by transaction id and service type.
                        // A null list is treated like an empty one, so either case inserts the
                        // record.
                        List<RecordSMS> c_list = DatabaseManager.getInstance().getRecordSMSwithIDTransactionByType(recordSMS.getIdTransaccion(), recordSMS.getTipo_servicio());

                        if (c_list != null) {
                            if (c_list.size() == 0) {
                                DatabaseManager.getInstance().addRecordSMS(recordSMS);
                            }
                        } else {
                            DatabaseManager.getInstance().addRecordSMS(recordSMS);
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            // One failing message aborts the rest of the loop; records inserted before it stay in
            // the database.
            Log.d("Ex", String.valueOf(ex.getMessage()), ex);
            return false;
        }
        return true;
    }
}
