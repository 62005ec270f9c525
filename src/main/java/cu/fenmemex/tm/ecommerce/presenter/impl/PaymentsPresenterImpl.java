/*
 * Fetches the payment list in the background and hands the result to a view callback that also
 * shows progress. The access token is read once at construction and every task sends that stored
 * value. Both getPagos overloads start a new PagosListTask; the filtered one first stores its
 * DataTableRequest in filtroRequest, which the task reads when it runs. The task shows the
 * progress bar around the PaymentService call and passes isSuccess, code, mensaje and the response
 * to onResult.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.PaymentService;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentListResponse;
import cu.fenmemex.tm.ecommerce.presenter.PaymentsPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.ResultProgressCallback;

public class PaymentsPresenterImpl implements PaymentsPresenter {

  public String HEAD_LOG = "geFGcYoJaf";

  public ResultProgressCallback resultView;
  public Context context;

  public boolean isSuccess;
  public int code;
  public String mensaje;

  public PaymentListResponse response;

  public DataTableRequest filtroRequest;

  public String token;

  public PaymentsPresenterImpl(ResultProgressCallback resultView, Context context) {
    this.resultView = resultView;
    this.context = context;
    // Read only here, so tasks keep using the token that was current when this presenter was
    // built.
    token = SessionApplication.getInstance().getAccess_token();
  }

  @Override
  public void clear() {

  }

  @Override
  public void getPagos() {
    PagosListTask _task = new PagosListTask();

    // Uses whatever filtroRequest was stored before, which is null until the filtered overload has
    // been called once.
    _task.execute();
  }

  @Override
  public void getPagos(DataTableRequest pagoFilter) {
    PagosListTask _task = new PagosListTask();
    // Stored before execute so doInBackground, running later on a worker thread, sees this filter;
    // it also stays in place for later no-argument calls.
    filtroRequest = pagoFilter;
    _task.execute();
  }

  @Override
  public void getPagoDetail(int pagoId) {

  }

  @Override
  public void setProgressBarVisiblity(int b) {
    if (resultView != null) {
      resultView.onSetProgressBarVisibility(b);
    }
  }



  public class PagosListTask extends AsyncTask<String, Integer, Boolean> {

    private PagosListTask() {}

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      setProgressBarVisiblity(View.VISIBLE);
    }

    @Override
    public Boolean doInBackground(String... params) {
      try {
        response = new PaymentListResponse();
        PaymentService pagosCU = new PaymentService(context);
        // If this call throws, response keeps the empty PaymentListResponse created above, so
        // onResult gets an empty response rather than the previous list.
        response = pagosCU.getPagos(token, filtroRequest);

        isSuccess = response.isOK();
        mensaje = response.getMenssage();

        return true;
      } catch (Exception ex) {
        isSuccess = false;
        // -1 marks an exception; a successful fetch leaves code at its last value, 0 initially.
        code = -1;
        mensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG,ex.getMessage());
      }
      return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
      setProgressBarVisiblity(View.INVISIBLE);
      if (resultView != null) {
        resultView.onResult(isSuccess, code, mensaje, response);
      }
    }
  }
}
