/*
 * Runs refund operations for a view off the main thread. Each public request method records an
 * operation type and its input in shared fields, then starts a DevListTask. The task shows the
 * progress bar through the callback and calls RefundService in the background with the session
 * access token. It stores the outcome in the presenter's result fields, then, on the main thread,
 * hides the progress bar and passes those fields to the callback method that matches the
 * operation. Because the task reads the shared fields when it runs, each operation's fields must
 * keep their values until its result is delivered.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.RefundService;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.data.responses.DataTableResponse;
import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;
import cu.fenmemex.tm.ecommerce.presenter.RefundsPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.RefundCallback;

public class DevolucionPresenterImpl implements RefundsPresenter {

    /**
     * The Head log.
     */
    public String HEAD_LOG = "geFGcYoJaf";

    /**
     * The View.
     */
    public RefundCallback resultView;

    /**
     * The Context.
     */
    public Context context;

    /**
     * The list data table.
     */
    public DataTableResponse response;

    /**
     * The refund response.
     */
    public RefundRequest responseDev;

    /**
     * The Is success.
     */
    public boolean isSuccess;

    /**
     * The Code.
     */
    public int code;

    /**
     * The Mensaje.
     */
    public String mensaje;

    public enum OperTypeDevolucion {
        /**
         * Load oper type devolucion.
         */
        LISTAR_DEVOLUCION,
        /**
         * Devolver pago oper type devolucion.
         */
        DEVOLVER_PAGO

    }


    /**
     * Instantiates a new Devolucion presenter impl.
     *
     * @param resultView            the result view
     * @param context               the context
     */
    public DevolucionPresenterImpl(RefundCallback resultView, Context context){
        this.resultView = resultView;
        this.context = context;
        // The token is read once here, so a token the session obtains later is not seen by this
        // presenter.
        token = SessionApplication.getInstance().getAccess_token();
    }

    public OperTypeDevolucion operTypeDevolucion;
    public String token;
    public DataTableRequest filterRequest;

    @Override
    public void clear() {

    }

    @Override
    public void getDevoluciones() {
        // filterRequest is left as it is, so this list call reuses the last custom filter, or null
        // if none was ever given.
        operTypeDevolucion = OperTypeDevolucion.LISTAR_DEVOLUCION;
        DevListTask devCRUDTask = new DevListTask();
        devCRUDTask.execute();
    }

    @Override
    public void getDevoluciones(DataTableRequest customFilter) {
        operTypeDevolucion = OperTypeDevolucion.LISTAR_DEVOLUCION;
        filterRequest = customFilter;
        DevListTask devCRUDTask = new DevListTask();
        devCRUDTask.execute();
    }

    @Override
    public void getDevolucion(int id) {

    }

    @Override
    public void devolverPago(PaymentRequest requestDevolucion) {
        operTypeDevolucion = OperTypeDevolucion.DEVOLVER_PAGO;
        // Stored for the background step, which reads devRequest when it runs rather than
        // receiving it as an argument.
        devRequest = requestDevolucion;
        DevListTask devCRUDTask = new DevListTask();
        devCRUDTask.execute();
    }

    /**
     * The Dev request.
     */
    public PaymentRequest devRequest;

    /**
     * Carries no state of its own, and execute passes no arguments, so every input and output goes
     * through the enclosing presenter's fields.
     */
    public class DevListTask extends AsyncTask<String, Integer, Boolean> {
        private DevListTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                RefundService devCU = new RefundService(context);
                // The branch is chosen from the field's value at run time; the fresh
                // DataTableResponse or RefundRequest made before each call is replaced by the
                // service's return value.
                switch (operTypeDevolucion){
                    case LISTAR_DEVOLUCION:
                        response = new DataTableResponse();
                        response = devCU.getDevoluciones(token, filterRequest);
                        isSuccess = response.isOK();
                        mensaje = response.getMenssage();
                        break;

                    case DEVOLVER_PAGO:
                        responseDev = new RefundRequest();
                        responseDev = devCU.devolverPago(token, devRequest);
                        isSuccess = responseDev.isOK();
                        mensaje = responseDev.getMenssage();
                        break;

                }

                return true;
            } catch (Exception ex) {
                // Any exception from the service or from reading its result lands here, so the
                // view gets isSuccess false, code -1 and a message built from status 500, HEAD_LOG
                // and the exception text.
                isSuccess = false;
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500,HEAD_LOG,ex.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The Boolean result is not consulted; the view learns of a failure through isSuccess
            // and mensaje.
            setProgressBarVisiblity(View.INVISIBLE);
            if(resultView != null){
                // A listing goes to onResult with the data table, and a refund goes to
                // onResultDevolucion with the refund response.
                switch (operTypeDevolucion){
                    case LISTAR_DEVOLUCION: //Metodo de listar devolucion
                        resultView.onResult(isSuccess, code, mensaje, response);
                        break;
                    case DEVOLVER_PAGO: //Metodo de devolver pago
                        resultView.onResultDevolucion(isSuccess, code, mensaje, responseDev);
                        break;

                }
            }
        }
    }

    @Override
    public void setProgressBarVisiblity(int progressBarVisiblity) {

        // With a null callback, progress updates and results are dropped silently rather than
        // failing.
        if(resultView != null){
            resultView.onSetProgressBarVisibility(progressBarVisiblity);
        }

    }
}
