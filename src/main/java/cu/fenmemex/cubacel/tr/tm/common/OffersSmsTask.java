/*
 * Runs on a background thread, reading the SMS inbox and handing each message dated today to the
 * offer parser, while showing a progress indicator through the callback before and hiding it
 * after. The count of messages handed over and a success flag reach the callback on the UI thread
 * together with a Spanish status text. The work returns false if the inbox read gives null, no
 * message is from today, or anything throws.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cu.fenmemex.cubacel.tr.tm.fragments.OffersCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OffersSmsTask extends AsyncTask<Void, Integer, Boolean> {

    private ContentResolver contentResolver;
    private OffersCallback resultView;
    /**
     * Counts messages passed to the parser, not offers found in them; written in the background
     * and read in onPostExecute.
     */
    private int nuevasOfertas = 0;

    public OffersSmsTask(ContentResolver contentResolver, OffersCallback viewOfertas) {
        this.contentResolver = contentResolver;
        resultView = viewOfertas;
    }

    public void setProgressBarVisibility(int visibility){
        if (resultView != null)
            resultView.onSetProgressBarVisibility(visibility);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        setProgressBarVisibility(View.VISIBLE);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        return procesarSMSOfertas();
    }

    @Override
    public void onPostExecute(Boolean result) {
        setProgressBarVisibility(View.INVISIBLE);

        if (resultView != null) {
            // A false result gets the error text, including the case where no message is from
            // today.
            String mensaje = result
                    ? nuevasOfertas + " nuevas ofertas procesadas"
                    : "Error al procesar ofertas";
            resultView.onOfertasResult(result, nuevasOfertas, mensaje);
        }
    }

    private boolean procesarSMSOfertas() {
        try {
            SmsHelper sms_center = new SmsHelper();

            // Calcular el inicio del día actual (00:00:00)
            Calendar startOfToday = Calendar.getInstance();
            // Clears the time fields so the cutoff is local midnight of the current day.
            startOfToday.set(Calendar.HOUR_OF_DAY, 0);
            startOfToday.set(Calendar.MINUTE, 0);
            startOfToday.set(Calendar.SECOND, 0);
            startOfToday.set(Calendar.MILLISECOND, 0);
            Date startOfTodayDate = startOfToday.getTime();

            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(contentResolver);

            if (sms == null) {
                return false;
            }

            boolean processedAny = false;
            SmsParser parseSMS = new SmsParser();

            for (int i = 0; i < sms.size(); i++) {
                SmsMessage2 smsProperty = sms.get(i);
                // Messages with no date are skipped; one at 09:15 today is not before 00:00 and is
                // parsed, one at 23:59 yesterday is not.
                Date smsDate = smsProperty.getDate();

                // Verificar que el SMS sea de hoy
                if (smsDate != null && !smsDate.before(startOfTodayDate)) {
                    parseSMS.parseOfertasBoleto(smsProperty);
                    nuevasOfertas++;
                    processedAny = true;
                }
            }
            // True if at least one message from today was passed to the parser.
            return processedAny;
        } catch (Exception ex) {
            Log.d("Ex", String.valueOf(ex.getMessage()));
            return false;
        }
    }

}
