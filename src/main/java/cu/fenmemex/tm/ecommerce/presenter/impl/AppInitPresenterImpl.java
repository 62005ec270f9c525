/*
 * Decides at startup whether the app can go on with a stored login. iniApp runs execInitApp on a
 * background task. execInitApp stores a default API URL and "CUP" currency when no URL is set,
 * then picks the state from whether an access token is present. The stateAPP and mensaje fields
 * are written by that work and read when the result goes to the view on the main thread.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.errors.AppSession;
import cu.fenmemex.tm.ecommerce.callbacks.AppInitView;
import cu.fenmemex.tm.ecommerce.session.state.AppState;
import cu.fenmemex.tm.ecommerce.presenter.AppInitPresenter;

public class AppInitPresenterImpl implements AppInitPresenter {
    public Context context;
    public String HEAD_LOG = "T2aqymAlnO1";
    public AppInitView iAppInitView;
    public String mensaje;
    public AppState stateAPP;

    public AppInitPresenterImpl(AppInitView iAppInitView, Context context) {
        this.context = context;
        this.iAppInitView = iAppInitView;
        this.mensaje = " ";
        // Starts as LOGIN_SIN_TOKEN so a state is defined before the task has run.
        stateAPP = AppState.LOGIN_SIN_TOKEN;
    }

    @Override
    public void iniApp() {
        AppInitTask mTasktask = new AppInitTask();
        // An AsyncTask can be executed only once, so each call creates a fresh task.
        mTasktask.execute();
    }

    public void execInitApp(){
        // Default API URL and currency when none has been configured yet
        if (AppSession.getInstance().getApiURL() == null || AppSession.getInstance().getApiURL().length() <= 0) {
            AppSession.getInstance().setApiURL(context.getString(R.string.url_bulevar));
            AppSession.getInstance().setPrefCurrency("CUP");
        }
        // A null or empty token gives LOGIN_SIN_TOKEN, and any non-empty token gives LOGINOK
        // without further checks.
        if (AppSession.getInstance().getAccess_token() == null || AppSession.getInstance().getAccess_token().length() <= 0) {
            stateAPP = AppState.LOGIN_SIN_TOKEN;
            mensaje = "No token";
        } else {
            stateAPP = AppState.LOGINOK;
        }
    }
    public class AppInitTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                execInitApp();
                return true;
            } catch (Exception e) {
                Log.e(HEAD_LOG, "doInBackground-Exception" + e.getMessage());
                // On failure, any earlier message is replaced by the session's 500 message, and
                // false makes the view receive ERROR.
                mensaje = AppSession.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // Nothing is reported when no view is attached, and a false result reports ERROR
            // whatever stateAPP holds.
            if (iAppInitView != null) {
                if (aBoolean)
                    iAppInitView.initResult(aBoolean, stateAPP, mensaje);
                else
                    iAppInitView.initResult(aBoolean, AppState.ERROR, mensaje);
            }
        }
    }


}
