/*
 * Runs start-up checks on a background thread and reports an outcome and login state to the view.
 * iniApp starts an InitTask. Its doInBackground calls execInitApp, which stores a default API URL
 * and currency if no URL is stored, then sets stateAPP from whether an access token is stored.
 * onPostExecute hands the result, state and mensaje to the view. The worker and the callback share
 * stateAPP and mensaje as fields.
 */
package cu.fenmemex.tm.ecommerce.presenters.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.presenters.C61vkLfLepV;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.gxaFOnoNI5F.bgcXL8bzR0;
import cu.fenmemex.tm.ecommerce.h0N1ikHNoRlI.oUKkXEkJV7;
import cu.fenmemex.tm.ecommerce.mfmTMPp4Fh0.a3h9oqQw1tt.c0UnKRFrUIY;

public class InitAppPresenter implements C61vkLfLepV {
    public String mensaje;
    public bgcXL8bzR0 iAppInitView;
    public Context context;
    public c0UnKRFrUIY stateAPP;


    public String HEAD_LOG = "FhbvY2wqGi";

    public InitAppPresenter(bgcXL8bzR0 iAppInitView, Context c) {
        this.context = c;
        this.iAppInitView = iAppInitView;
        this.mensaje = " ";
        // These defaults, a single space and LOGIN_SIN_TOKEN, give the view non-null values even
        // if execInitApp throws before assigning them.
        this.stateAPP = c0UnKRFrUIY.LOGIN_SIN_TOKEN;
    }

    @Override
    public void iniApp() {
        InitTask task = new InitTask();
        task.execute();
    }


    public class InitTask extends AsyncTask<Void, Void, Boolean> {

        public InitTask() {
            super();
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean result = true;
            try {
                execInitApp();
                result = true;
            } catch (Exception e) {
                Log.e(HEAD_LOG, "doInBackground-Exception" + e.getMessage());
                // stateAPP is left untouched here; onPostExecute sends ERROR in its place whenever
                // result is false.
                mensaje = oUKkXEkJV7.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                result = false;
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (iAppInitView != null) {
                if (result) {
                    iAppInitView.initResult(result, stateAPP, mensaje);
                } else {
                    iAppInitView.initResult(result, c0UnKRFrUIY.ERROR, mensaje);
                }
            }
        }
    }


    public void execInitApp() {

        // fall back to the bundled server URL and default currency when none is stored
        String url = oUKkXEkJV7.getInstance().getApiURL();
        // A null URL and an empty URL both count as unset. The currency is forced to "CUP" only in
        // this branch, so a stored currency survives whenever a URL already exists.
        if (url == null || url.length() <= 0) {
            oUKkXEkJV7.getInstance().setApiURL(context.getString(R.string.url_bulevar));
            oUKkXEkJV7.getInstance().setPrefCurrency("CUP");
        }


        // A token counts only when it is non-null and non-empty. On the LOGINOK path mensaje keeps
        // its earlier value, a single space from the constructor.
        if (oUKkXEkJV7.getInstance().getAccess_token() != null && oUKkXEkJV7.getInstance().getAccess_token().length() > 0) {
            stateAPP = c0UnKRFrUIY.LOGINOK;

        } else {
            stateAPP = c0UnKRFrUIY.LOGIN_SIN_TOKEN;
            mensaje = "No token";
        }

    }


}
