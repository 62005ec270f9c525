/*
 * Fetches the payment list off the UI thread and reports it to a result view. Each call starts a
 * new PaymentsTask, which shows the progress bar, calls P944ubmFoV.getPagos with the stored token
 * and filter, then hides the bar and passes success, code, message and response to the view. The
 * outcome travels through the presenter's own fields rather than the task's return value.
 */
package cu.fenmemex.tm.ecommerce.presenters.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.presenters.aKf8X4s7u8;
import cu.fenmemex.tm.ecommerce.pagos.MclV4XPVpUS.RBg9PWgSdo;
import cu.fenmemex.tm.ecommerce.pagos.P944ubmFoV;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.vHgW5MMKdf;
import cu.fenmemex.tm.ecommerce.gxaFOnoNI5F.YX7SvARJ1l;
import cu.fenmemex.tm.ecommerce.h0N1ikHNoRlI.oUKkXEkJV7;

public class PaymentsPresenter implements aKf8X4s7u8 {
    public Context context;
    public YX7SvARJ1l resultView;
    public String HEAD_LOG = "AF2ejOfihC";
    public boolean isSuccess;
    public int code;
    public String mensaje;
    public String token;
    public RBg9PWgSdo response;
    public vHgW5MMKdf filtroRequest;

    @Override
    public void clear() {

    }

    @Override
    public void getPagos() {
        // Uses whatever filtroRequest is already stored, which is null if no filtered call came
        // first.
        new PaymentsPresenter.PaymentsTask().execute();
    }

    @Override
    public void getPagos(vHgW5MMKdf filtroRequest) {
        AsyncTask task =new PaymentsPresenter.PaymentsTask();
        // The filter is stored before execute, so the background thread reads this value.
        this.filtroRequest=filtroRequest;
        task.execute();
    }

    @Override
    public void getPagoDetail(int id) {

    }

    @Override
    public void setProgressBarVisiblity(int visiblity) {
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(visiblity);
        }
    }

    public PaymentsPresenter(YX7SvARJ1l resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        // The token is read once here; a later change to the stored token is not picked up by this
        // presenter.
        this.token = oUKkXEkJV7.getInstance().getAccess_token();
    }


    public class PaymentsTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Runs off the UI thread; any exception becomes isSuccess false, code -1 and a message
         * built by getMessage with status 500 and the HEAD_LOG tag.
         */
        @Override
        public Boolean doInBackground(String... params) {
            try {

                response = new RBg9PWgSdo();
                P944ubmFoV ps = new P944ubmFoV(context);
                response = ps.getPagos(token, filtroRequest);
                isSuccess = response.isOK();
                mensaje = response.getMenssage();
                return true;
            } catch (Exception e) {
                isSuccess = false;
                code = -1;
                mensaje = oUKkXEkJV7.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        /**
         * Runs on the UI thread after doInBackground, so the view can be updated here; the null
         * check skips reporting when no view was given.
         */
        @Override
        public void onPostExecute(Boolean result) {
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                resultView.onResult(isSuccess, code, mensaje, response);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }
    }
}
