/*
 * Runs startup checks off the main thread and reports the resulting app state to a view. iniApp
 * starts an AsyncTask whose background step calls execInitApp, which seeds a default API URL and
 * currency when none is stored, then picks LOGINOK or LOGIN_SIN_TOKEN from whether an access token
 * exists. onPostExecute hands the view that state on success, or ERROR on failure, with a message.
 * State and message live in presenter fields shared between the task and the presenter.
 */
package cu.fenmemex.tm.ecommerce.presentadores.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.PRmzGhpfKox.YsrxTX6mdK;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.e0mxCMW2H78B.qTcI28JlXN;
import cu.fenmemex.tm.ecommerce.adaptadores.oW2QldisWeY.fd86uk6ojR;
import cu.fenmemex.tm.ecommerce.presentadores.xfuWGZq5It;

public class AppInitPresenter implements xfuWGZq5It {
    public YsrxTX6mdK iAppInitView;
    public String mensaje;
    public Context context;
    public fd86uk6ojR stateAPP;
    public String HEAD_LOG = "H7mzut6l73";

    public AppInitPresenter(YsrxTX6mdK iAppInitView, Context context) {
        this.context = context;
        this.iAppInitView = iAppInitView;
        this.mensaje = " ";
        // Starting from LOGIN_SIN_TOKEN means an unfinished init reads as logged out.
        this.stateAPP = fd86uk6ojR.LOGIN_SIN_TOKEN;
    }

    public class InitAppTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                execInitApp();
                return true;
            } catch (Exception ex) {
                Log.e(HEAD_LOG, "doInBackground-Exception"+ex.getMessage());
                // Replaces the initial single-space message with an error text built for code 500,
                // which the view receives with ERROR.
                mensaje = qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, ex.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (iAppInitView != null) {
                if (result) {
                    iAppInitView.initResult(result, stateAPP, mensaje);
                } else iAppInitView.initResult(result, fd86uk6ojR.ERROR, mensaje);

            }

        }
    }

    /**
     * Runs on the AsyncTask background thread and writes stateAPP and mensaje for onPostExecute to
     * read.
     */
    public void execInitApp() {
        // Fall back to the default API URL and currency on first run
        if (qTcI28JlXN.getInstance().getApiURL() == null || qTcI28JlXN.getInstance().getApiURL().length() <= 0) {
            qTcI28JlXN.getInstance().setApiURL(context.getString(R.string.url_bulevar));
            // Currency is set only together with the URL, so when a URL is already stored the
            // stored currency is kept.
            qTcI28JlXN.getInstance().setPrefCurrency("CUP");
        }

        // Any non-empty token counts as logged in; its validity is not checked here.
        if (qTcI28JlXN.getInstance().getAccess_token() != null && qTcI28JlXN.getInstance().getAccess_token().length() > 0)
            stateAPP = fd86uk6ojR.LOGINOK;
        else {
            stateAPP = fd86uk6ojR.LOGIN_SIN_TOKEN;
            mensaje = "No token";
        }

    }

    @Override
    public void iniApp() {
        InitAppTask task = new InitAppTask();
        // A new task per call is needed because an AsyncTask instance can execute only once.
        task.execute();

    }
}
