/*
 * Runs a login request off the main thread and reports the outcome to the view callback. login and
 * loginFactor each start a new LoginTask with user, password and factor as its three parameters,
 * and set isViewFactor so the finished task knows which callback to use. The task shows the
 * progress bar, calls ProfileApi.login in the background, stores isSuccess and mensaje on the
 * presenter, then hides the bar and passes isSuccess, code and mensaje to onResult or
 * onResultFactor.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.ProfileApi;
import cu.fenmemex.tm.ecommerce.data.responses.LoginResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.InvoiceCallback;
import cu.fenmemex.tm.ecommerce.presenter.LoginPresenter;

public class LoginPresenterImpl implements LoginPresenter {

  public Context context;

  public String HEAD_LOG = "Uqum9jLAhF";

  public InvoiceCallback resultView;
  public boolean isSuccess;
  public int code;
  public String mensaje;
  public LoginResponse response;
  public boolean isViewFactor;

  public LoginPresenterImpl(InvoiceCallback loginView, Context context) {
    this.context = context;
    this.resultView = loginView;
  }

  @Override
  public void login(String usuario, String clave) {
    LoginTask _task = new LoginTask();

    // Read in onPostExecute to pick onResult instead of onResultFactor; it is set before execute
    // so the finished task sees the right value.
    isViewFactor = false;

    // params: user, password, factor (empty when no second factor)
    _task.execute(usuario, clave, "");
  }

  @Override
  public void loginFactor(String usuario, String clave, String factor) {
    LoginTask _task = new LoginTask();

    isViewFactor = true;

    _task.execute(usuario, clave, factor);
  }

  @Override
  public void setProgressBarVisiblity(int b) {

    if (resultView != null) {
      resultView.onSetProgressBarVisibility(b);
    }
  }

  public class LoginTask extends AsyncTask<String, Integer, Boolean> {

    private LoginTask() {}

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      setProgressBarVisiblity(View.VISIBLE);
    }


    @Override
    public Boolean doInBackground(String... params) {
      try {
        response = new LoginResponse();
        ProfileApi perfilCU = new ProfileApi(context);
        response = perfilCU.login(params[0], params[1], params[2]);
        isSuccess = response.isOK();
        mensaje = response.getMenssage();
        // onPostExecute ignores this return value; the outcome reaches the view only through
        // isSuccess, code and mensaje.
        return true;
      } catch (Exception ex) {
        isSuccess = false;
        // code is only assigned here, so after a success it still holds its last value: 0 on a
        // fresh presenter, or -1 after an earlier failure.
        code = -1;
        mensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG,ex.getMessage());
      }
      return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
      setProgressBarVisiblity(View.INVISIBLE);
      if (resultView != null) {
        if (isViewFactor) {
          resultView.onResultFactor(isSuccess, code, mensaje);
        }else{
          resultView.onResult(isSuccess, code, mensaje);
        }

      }
    }
  }
}
