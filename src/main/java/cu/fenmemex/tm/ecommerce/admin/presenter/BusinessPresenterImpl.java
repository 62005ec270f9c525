/*
 * Runs business (negocio) listing and create, update and delete calls in the background and
 * reports each outcome to a BusinessView. Each public operation sets operTypeNegocio (and, for
 * CRUD, the request) and then starts a new BusinessTask, which captures those two fields when it
 * is constructed. doInBackground calls BusinessApi with the session token and writes the outcome
 * into the shared outer fields. onPostExecute hides the progress bar and routes those fields to
 * onNegociosResult or onResult, depending on the captured operation. The bar is shown in
 * onPreExecute, so each run makes a VISIBLE call and then an INVISIBLE call.
 */
package cu.fenmemex.tm.ecommerce.admin.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.admin.BusinessPresenter;
import cu.fenmemex.tm.ecommerce.config.SessionConfig;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.api.response.NegociosResponse;
import cu.fenmemex.tm.ecommerce.api.request.NegocioRequest;
import cu.fenmemex.tm.ecommerce.api.BusinessApi;
import cu.fenmemex.tm.ecommerce.model.types.CrudOperation;
import cu.fenmemex.tm.ecommerce.listener.BusinessView;

public class BusinessPresenterImpl implements BusinessPresenter {

    public String HEAD_LOG = "FdrJYjJcil";
    public String mensaje;
    public boolean isSuccess;
    /**
     * Only the exception path assigns this (to -1); a successful run leaves whatever value an
     * earlier run left.
     */
    public int code;

    public Context context;
    public NegociosResponse response;
    public OperationResult responseBase;
    public NegocioRequest negocioCRUDRequest;
    public String token;
    public BusinessView resultView;

    public BusinessPresenterImpl.OperTypeNegocio operTypeNegocio;

    public BusinessPresenterImpl(BusinessView businessView, Context context) {
        this.context = context;
        this.resultView = businessView;
        // Read once here, so this instance keeps using the token that was current when it was
        // built.
        token = SessionConfig.getInstance().getAccess_token();
    }

    @Override
    public void getNegocios() {
        // negocioCRUDRequest is left untouched, so the task captures the last CRUD request, but
        // the list branch does not use it.
        operTypeNegocio = OperTypeNegocio.GET_LISTA_NEGOCIO;
        new BusinessTask().execute();
    }

    @Override
    public void getCuentasNegocio(int idCuenta) {

    }

    @Override
    public void negocioCRUD(CrudOperation oper, NegocioRequest createNegocioRequest) {
        // Stored before the task is created, which keeps it for doInBackground.
        this.negocioCRUDRequest = createNegocioRequest;
        switch (oper) {
            case CREATE:
                operTypeNegocio = OperTypeNegocio.CREAR_NEGOCIO;
                break;
            case UPDATE:
                operTypeNegocio = OperTypeNegocio.UPDATE_NEGOCIO;
                break;
            case DELETE:
                operTypeNegocio = OperTypeNegocio.DELETE_NEGOCIO;
                break;
            // Any other constant leaves operTypeNegocio as the previous call set it, and the task
            // started below runs that operation.
            default:
                break;
        }
        new BusinessTask().execute();
    }

    @Override
    public void getCuentasNegocios() {

    }

    @Override
    public void setProgressBarVisiblity(int progressBarVisiblity) {
        // With no view attached, the visibility change is simply dropped.
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(progressBarVisiblity);
        }
    }

    @Override
    public void clear() {

    }

    public enum OperTypeNegocio {
        GET_LISTA_NEGOCIO,
        CREAR_NEGOCIO,
        UPDATE_NEGOCIO,
        DELETE_NEGOCIO,
    }

    public class BusinessTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * These initializers run when the task object is constructed, on the caller's thread, so a
         * later getNegocios or negocioCRUD call cannot change the operation or request this run
         * uses.
         */
        private final OperTypeNegocio taskOperType = operTypeNegocio;
        private final NegocioRequest taskRequest = negocioCRUDRequest;

        @Override
        public Boolean doInBackground(String... params) {
            try {
                BusinessApi businessApi = new BusinessApi(context);
                switch (taskOperType) {
                    case GET_LISTA_NEGOCIO:
                        // The empty response made here is replaced at once by the API result, and
                        // isOK and getMenssage are read from the returned object.
                        response = new NegociosResponse();
                        response = businessApi.getNegociosCuentas(token);
                        isSuccess = response.isOK();
                        mensaje = response.getMenssage();

                        break;
                    case CREAR_NEGOCIO:
                        responseBase = new OperationResult();
                        responseBase = businessApi.createNegocio(taskRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();

                        break;
                    case UPDATE_NEGOCIO:
                        responseBase = new OperationResult();
                        responseBase = businessApi.updateNegocio(taskRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                    case DELETE_NEGOCIO:
                        responseBase = new OperationResult();
                        responseBase = businessApi.deleteNegocio(taskRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                }
                // True means only that no exception was thrown; onPostExecute ignores this value,
                // and the view learns the API outcome through isSuccess.
                return true;
            } catch (Exception e) {
                isSuccess = false;
                code = -1;
                // SessionConfig builds the user message from status 500, this class's log tag and
                // the exception text.
                mensaje = SessionConfig.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The bar is hidden before the callback, so the view gets its result with the bar
            // already off.
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                switch (taskOperType) {
                    case GET_LISTA_NEGOCIO:
                        // The list path passes the numeric code, while the CRUD path below passes
                        // the operation type and the OperationResult instead.
                        resultView.onNegociosResult(isSuccess, code, mensaje, response);
                        break;
                    case CREAR_NEGOCIO:
                    case UPDATE_NEGOCIO:
                    case DELETE_NEGOCIO:
                        resultView.onResult(isSuccess, taskOperType, mensaje, responseBase);
                        break;
                }
            }
        }

    }
}
