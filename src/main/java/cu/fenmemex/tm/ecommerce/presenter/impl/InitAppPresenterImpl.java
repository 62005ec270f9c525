/*
 * Decides at startup whether the session already holds an access token, doing the work on a
 * background thread and reporting to an InitResultListener. iniApp starts InitProcessAPPTask, and
 * its doInBackground calls execInitApp. That method stores a default API URL and "CUP" currency
 * when no URL is stored, then sets stateAPP and mensaje from the token. onPostExecute, on the UI
 * thread, passes those shared fields to the listener, or passes LoginResult.ERROR with a
 * session-built message if execInitApp threw.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adapter.enums.LoginResult;
import cu.fenmemex.tm.ecommerce.presenter.AppInitPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.InitResultListener;

public class InitAppPresenterImpl implements AppInitPresenter {

    public Context context;
    public InitResultListener iAppInitView;
    public String mensaje;
    public LoginResult stateAPP;

    public InitAppPresenterImpl(InitResultListener iappInitView, Context _context) {
        this.context = _context;
        this.iAppInitView = iappInitView;
        mensaje = " ";
        stateAPP = LoginResult.LOGIN_SIN_TOKEN;
    }

    public void execInitApp() {

        // The URL and currency are set together, and only when the URL is null or empty; an
        // existing URL leaves the stored currency as it is.
        if (SessionApplication.getInstance().getApiURL() == null || SessionApplication.getInstance().getApiURL().length() <= 0) {
            SessionApplication.getInstance().setApiURL(context.getString(R.string.url_bulevar));
            SessionApplication.getInstance().setPrefCurrency("CUP");
        }
        // An empty token string is treated the same as a missing one.
        if (SessionApplication.getInstance().getAccess_token() != null && SessionApplication.getInstance().getAccess_token().length() > 0)
            stateAPP = LoginResult.LOGINOK;
        else {
            stateAPP = LoginResult.LOGIN_SIN_TOKEN;
            mensaje = "No token";

        }


    }

    @Override
    public void iniApp() {
        // A new task is built on each call, since an AsyncTask instance can be executed only once.
        InitProcessAPPTask initProcess = new InitProcessAPPTask();
        initProcess.execute();
    }

    public String HEAD_LOG = "rXpG7HJNZE";

    public class InitProcessAPPTask extends AsyncTask<Void, Void, Boolean> {

        private InitProcessAPPTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {

            try {

                execInitApp();
                return true;
            } catch (Exception ex) {

                Log.e(HEAD_LOG, "doInBackground-Exception" + ex.getMessage());
                mensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage());
                return false;
            }

        }

        @Override
        public void onPostExecute(Boolean params) {
            // With a false result, ERROR is reported whatever stateAPP holds; with a null listener
            // the result is dropped.
            if (iAppInitView != null) {
                if (params)
                    iAppInitView.initResult(params, stateAPP, mensaje);
                else
                    iAppInitView.initResult(params, LoginResult.ERROR, mensaje);
            }
        }
    }

}
