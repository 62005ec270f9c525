/*
 * Processes today's offer messages in the background. SmsUtils reads the inbox messages from one
 * sender, and those dated from local midnight onward go to OfferParser. The count and the outcome
 * then reach ResultView on the UI thread. The progress bar is shown in onPreExecute and hidden in
 * onPostExecute, both through the null-checked helper.
 */
package cu.fenmemex.cubacel.tr.tm.sms;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cu.fenmemex.cubacel.tr.tm.card.ui.ResultView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SmsOfferTask extends AsyncTask<Void, Integer, Boolean> {

    private ContentResolver contentResolver;
    private ResultView resultView;
    /**
     * Incremented in doInBackground and read in onPostExecute, which AsyncTask runs afterward. It
     * counts messages handed to the parser.
     */
    private int nuevasOfertas = 0;

    public SmsOfferTask(ContentResolver contentResolver, ResultView resultView) {
        this.contentResolver = contentResolver;
        this.resultView = resultView;
    }

    private boolean procesarSMSOfertas() {
        try {
            SmsUtils smsUtils = new SmsUtils();
            Calendar cal = Calendar.getInstance();

            // Sets the cutoff to midnight of the current day in the default time zone. At 15:30
            // the cutoff is 00:00:00.000 that day, and a message at exactly midnight still counts
            // because the test is "not before".
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date fecha0h0 = cal.getTime();
            ArrayList<SmsMessage> smsInbox = smsUtils.readSmsInbox(contentResolver);
            // A null inbox means no matching message or no body column. The method then returns
            // false, which is shown as an error.
            if (smsInbox != null) {
                OfferParser pl = new OfferParser();
                boolean nuevoOfertas = false;
                for (int i = 0; i < smsInbox.size(); i++) {
                    SmsMessage sms = smsInbox.get(i);
                    Date fecha = sms.getDate();
                    if (fecha != null && !fecha.before(fecha0h0)) {
                        pl.parseOfertasBoleto(sms);
                        nuevasOfertas++;
                        nuevoOfertas = true;
                    }
                }
                return nuevoOfertas;
            }
        } catch (Exception ex) {
            Log.d("Ex", String.valueOf(ex.getMessage()));
        }
        return false;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return procesarSMSOfertas();
    }
    @Override
    public void onPostExecute(Boolean result) {

        setProgressBarVisibility(View.INVISIBLE);
        if (resultView != null) {
            String result_string = "Error al procesar ofertas";
            if (result) {
                result_string =  nuevasOfertas +" nuevas ofertas procesadas";
            }
            resultView.onOfertasResult(result,nuevasOfertas, result_string);
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Habilitar el la barra de progreso
        setProgressBarVisibility(View.VISIBLE);
    }
    public void setProgressBarVisibility(int visibility) {
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(visibility);
        }
    }

}
