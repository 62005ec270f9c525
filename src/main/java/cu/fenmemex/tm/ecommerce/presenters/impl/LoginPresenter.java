/*
 * Sends either a password login or a second-factor code to the service layer on a background
 * thread, then reports the outcome to the view. login and loginFactor both start a LoginTask with
 * three strings. They differ only in isViewFactor, which onPostExecute reads to choose between
 * onResult and onResultFactor. The task shows the progress bar before the call and hides it
 * afterwards. Results travel from the worker to the callback through the fields isSuccess, code
 * and mensaje.
 */
package cu.fenmemex.tm.ecommerce.presenters.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.presenters.Iy8hK2xljr;
import cu.fenmemex.tm.ecommerce.pagos.MclV4XPVpUS.x8UNiMGfoh;
import cu.fenmemex.tm.ecommerce.pagos.UDDBtADb7b;
import cu.fenmemex.tm.ecommerce.gxaFOnoNI5F.g7bWcHWAd3N;
import cu.fenmemex.tm.ecommerce.h0N1ikHNoRlI.oUKkXEkJV7;

public class LoginPresenter implements Iy8hK2xljr {

    public g7bWcHWAd3N resultView;
    public Context context;
    public String HEAD_LOG = "FTHjXluabc";
    public String mensaje;
    public boolean isSuccess;
    public int code;
    public x8UNiMGfoh response;
    public boolean isViewFactor;



    public LoginPresenter(g7bWcHWAd3N resultView, Context context) {
        this.context = context;
        this.resultView = resultView;

    }

    @Override
    public void login(String userName, String password) {

        LoginTask task = new LoginTask();
        isViewFactor = false;
        // An empty third argument keeps params[2] present for a plain login, so doInBackground can
        // always read three values.
        task.execute(userName, password, "");

    }

    @Override
    public void loginFactor(String userName, String uSsd, String codeUssd) {

        LoginTask task = new LoginTask();
        isViewFactor = true;
        // The same service login call gets uSsd in the password position and codeUssd as the third
        // value.
        task.execute(userName, uSsd, codeUssd);

    }


    @Override
    public void setProgressBarVisiblity(int visibility) {
        if (this.resultView != null) {
            this.resultView.onSetProgressBarVisibility(visibility);
        }
    }

    public class LoginTask extends AsyncTask<String, Integer, Boolean> {

        public LoginTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LoginPresenter.this.setProgressBarVisiblity(View.VISIBLE);

        }


        @Override
        public Boolean doInBackground(String... params) {
            boolean result;
            try {
                response = new x8UNiMGfoh();
                UDDBtADb7b apiBaseService = new UDDBtADb7b(LoginPresenter.this.context);
                response = apiBaseService.login(params[0], params[1], params[2]);
                // code is not assigned on this path, so it keeps its previous value, 0 for a new
                // presenter.
                isSuccess = response.isOK();
                mensaje = response.getMenssage();

                // result is true whenever the call returns, even if isOK() is false. onPostExecute
                // ignores it and reports isSuccess.
                result = true;
            } catch (Exception e) {
                isSuccess = false;
                // -1 in code marks a failure caused by an exception rather than a server reply.
                code = -1;
                mensaje = oUKkXEkJV7.getInstance().getMessage(500, HEAD_LOG, e.getMessage());

                result = false;
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The bar is hidden before the view null check, which is safe because
            // setProgressBarVisiblity checks the view itself.
            LoginPresenter.this.setProgressBarVisiblity(View.INVISIBLE);
            if (LoginPresenter.this.resultView != null) {
                if (isViewFactor) {
                    LoginPresenter.this.resultView.onResultFactor(isSuccess, code, mensaje);
                } else {
                    LoginPresenter.this.resultView.onResult(isSuccess, code, mensaje);
                }
            }
        }

    }


}
