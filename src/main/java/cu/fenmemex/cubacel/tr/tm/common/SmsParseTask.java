/*
 * Background task that reads the sender's inbox messages and feeds each one to
 * SmsParser.parseCombustible. While it runs, the callback's progress bar is shown; afterwards
 * success or failure goes to onCuentasResult. With a null callback, only the parsing happens.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cu.fenmemex.cubacel.tr.tm.fragments.CuentasCallback;

import java.util.ArrayList;

public class SmsParseTask extends AsyncTask<Void, Integer, Boolean> {
    public ContentResolver cs;
    public CuentasCallback resultView;

    public SmsParseTask(ContentResolver contentResolver, CuentasCallback viewCombutible) {
        cs = contentResolver;
        resultView = viewCombutible;
    }

    public void setProgressBarVisiblity(int visiblity) {
        if (resultView != null)
            resultView.onSetProgressBarVisibility(visiblity);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        setProgressBarVisiblity(View.VISIBLE);
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // Runs on a worker thread, while onPreExecute and onPostExecute run on the main thread, so
        // only those two touch the callback's views.
        return sms_actualizar_bd();
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        setProgressBarVisiblity(View.INVISIBLE);
        if (resultView != null)
            resultView.onCuentasResult(Boolean.TRUE.equals(aBoolean), 1, "ok");
    }

    /**
     * Returns false when the inbox read gives null or when parsing throws. A throw also stops the
     * messages that remain.
     */
    public boolean sms_actualizar_bd() {
        try {
            SmsHelper sms_center = new SmsHelper();
            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);
            if (sms != null) {
                SmsParser parseSMS = new SmsParser();
                for (int i = 0; i < sms.size(); i++) {
                    parseSMS.parseCombustible(sms.get(i));
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            Log.d("Ex", String.valueOf(ex.getMessage()));
            return false;
        }
        return true;
    }
}
