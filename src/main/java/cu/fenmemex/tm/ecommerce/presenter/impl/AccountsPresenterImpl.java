/*
 * Each public request method records its operation type and inputs in fields, then starts a fresh
 * CuentasListTask. The task shows the progress bar and calls one AccountManager method off the UI
 * thread with the stored token. It then hides the bar and hands the outcome to the AccountCallback
 * through an onCuentasResult overload. Fields are shared only through the task's snapshot at
 * creation and its write-back at completion. Callers must therefore set inputs before the task is
 * constructed.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.views.AccountCallback;
import cu.fenmemex.tm.ecommerce.data.requests.TransactionInfo;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.accounts.AccountManager;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.enums.OperationType;
import cu.fenmemex.tm.ecommerce.presenter.AccountsPresenter;

/**
 * Runs each account request on an AsyncTask and reports to AccountCallback. Each task copies its
 * inputs when created and keeps its own results, which are copied to the shared fields when it
 * finishes.
 */
public class AccountsPresenterImpl implements AccountsPresenter {
    public AccountCallback resultView;
    public Context context;
    public OperTypeCuentas operTypeCuentas;
    /**
     * Passed as the second argument to SessionApplication.getMessage when building the error
     * message after an exception.
     */
    public String HEAD_LOG = "HNknz4Fdzd";
    /**
     * This and the four fields below are written only in onPostExecute, so they hold the last
     * finished task's results, not the one in flight.
     */
    public PaginatedResponse response;
    public OperationResult responseBase;
    public boolean isSuccess;
    public int code;
    public String mensaje;
    public TransactionInfo cuentasCRUDRequest;

    public String token;
    public boolean estado;
    public String cuenta;

    public AccountsPresenterImpl(AccountCallback resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        // The token is read once here; every later request from this presenter sends this value.
        token = SessionApplication.getInstance().getAccess_token();
    }

    @Override
    public void setProgressBarVisiblity(int visiblity) {
        // Progress updates are silently dropped when no view is attached.
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(visiblity);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void getCuentas() {
        operTypeCuentas = OperTypeCuentas.GET_LISTA_CUENTAS;
        CuentasListTask task = new CuentasListTask();
        // A new task is built per call because an AsyncTask instance can be executed only once.
        task.execute();
    }

    @Override
    public void estadoCuenta(boolean value, String cuenta) {
        operTypeCuentas = OperTypeCuentas.ESTADO_CUENTA;
        // These must be set before the task is constructed, since its field initializers copy them
        // at that moment.
        estado = value;
        this.cuenta = cuenta;
        CuentasListTask task = new CuentasListTask();
        task.execute();
    }

    @Override
    public void getCuentaDetail(int id) {

    }

    @Override
    public void cuentaCRUD(OperationType crudEnum, TransactionInfo request) {
        cuentasCRUDRequest = request;
        // Only CREATE, UPDATE and DELETE are mapped; any other constant leaves operTypeCuentas at
        // its previous value, so the task repeats the last operation. A null crudEnum throws
        // NullPointerException from the switch.
        switch (crudEnum) {
            case CREATE:
                operTypeCuentas = OperTypeCuentas.CREAR_CUENTA;
                break;
            case UPDATE:
                operTypeCuentas = OperTypeCuentas.UPDATE_CUENTA;
                break;
            case DELETE:
                operTypeCuentas = OperTypeCuentas.DELETE_CUENTA;
                break;
        }
        CuentasListTask task = new CuentasListTask();
        task.execute();
    }


    public enum OperTypeCuentas {
        GET_LISTA_CUENTAS,
        CREAR_CUENTA,
        UPDATE_CUENTA,
        DELETE_CUENTA,
        ESTADO_CUENTA,
    }

    /**
     * Copies operTypeCuentas and the request fields when created, keeps its results in its own
     * fields and copies them into the outer presenter's fields when it finishes.
     */
    public class CuentasListTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Snapshotting matters when a second call arrives before the first task finishes: without
         * the copy, the earlier task would read the newer operation and inputs.
         */
        private final OperTypeCuentas operTypeCuentas = AccountsPresenterImpl.this.operTypeCuentas;
        private final boolean estado = AccountsPresenterImpl.this.estado;
        private final String cuenta = AccountsPresenterImpl.this.cuenta;
        private final TransactionInfo cuentasCRUDRequest = AccountsPresenterImpl.this.cuentasCRUDRequest;
        private PaginatedResponse response;
        private OperationResult responseBase;
        private boolean isSuccess;
        private int code;
        private String mensaje;

        private CuentasListTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                AccountManager cuentasCU = new AccountManager(context);
                // Runs on a worker thread; every AccountManager call and result access is inside
                // the try, so a thrown exception or a null result goes to the catch.
                switch (operTypeCuentas) {
                    case GET_LISTA_CUENTAS:
                        response = new PaginatedResponse();
                        // The freshly created object is replaced; it survives only if getCuentas
                        // throws, leaving an empty PaginatedResponse for the callback.
                        response = cuentasCU.getCuentas(token);
                        isSuccess = response.isOK();
                        mensaje = response.getMenssage();
                        code = response.getHttpCode();
                        break;
                    case CREAR_CUENTA:
                        responseBase = new OperationResult();
                        responseBase = cuentasCU.createCuenta(cuentasCRUDRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        code = responseBase.getHttpCode();
                        break;
                    case UPDATE_CUENTA:
                        // Unlike the other branches, code is not assigned here, so it keeps its
                        // initial 0.
                        responseBase = new OperationResult();
                        responseBase = cuentasCU.updateCuenta(cuentasCRUDRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                    case DELETE_CUENTA:
                        responseBase = new OperationResult();
                        responseBase = cuentasCU.deleteCuenta(cuentasCRUDRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();

                        code = responseBase.getHttpCode();
                        break;
                    case ESTADO_CUENTA:
                        responseBase = new OperationResult();
                        responseBase = cuentasCU.estadoCuenta(estado, cuenta, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        code = responseBase.getHttpCode();
                        break;
                }
                // True means no exception occurred, not that the server accepted the request. For
                // example, a response whose isOK() is false still returns true, but the task's
                // isSuccess is false.
                return true;
            } catch (Exception ex) {
                // Code -1 marks a local exception rather than an HTTP status, while the message is
                // built with 500.
                isSuccess = false;
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            setProgressBarVisiblity(View.INVISIBLE);
            AccountsPresenterImpl.this.response = response;
            AccountsPresenterImpl.this.responseBase = responseBase;
            // The qualified name reads the task's field, because the bare name would resolve to
            // the parameter.
            AccountsPresenterImpl.this.isSuccess = CuentasListTask.this.isSuccess;
            AccountsPresenterImpl.this.code = code;
            AccountsPresenterImpl.this.mensaje = mensaje;
            if (resultView != null) {
                switch (operTypeCuentas) {
                    case GET_LISTA_CUENTAS:
                        // Only the list operation passes the HTTP code and paged response. After
                        // an exception that response may be empty or null.
                        resultView.onCuentasResult(AccountsPresenterImpl.this.isSuccess, code, mensaje, response);
                        break;
                    case CREAR_CUENTA:
                        // The other operations pass the operation type in place of the code, so
                        // the view tells create, update, delete and state changes apart by that
                        // argument.
                        resultView.onCuentasResult(AccountsPresenterImpl.this.isSuccess, operTypeCuentas, mensaje, responseBase);
                        break;
                    case UPDATE_CUENTA:
                        resultView.onCuentasResult(AccountsPresenterImpl.this.isSuccess, operTypeCuentas, mensaje, responseBase);
                        break;
                    case DELETE_CUENTA:
                        resultView.onCuentasResult(AccountsPresenterImpl.this.isSuccess, operTypeCuentas, mensaje, responseBase);
                        break;
                    case ESTADO_CUENTA:
                        resultView.onCuentasResult(AccountsPresenterImpl.this.isSuccess, operTypeCuentas, mensaje, responseBase);
                        break;
                }
            }
        }
    }
}
