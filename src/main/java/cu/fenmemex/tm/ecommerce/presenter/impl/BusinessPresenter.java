package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.BusinessService;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;
import cu.fenmemex.tm.ecommerce.data.responses.ListResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.enums.OperationType;
import cu.fenmemex.tm.ecommerce.views.BusinessCallback;

/**
 * Presenter that runs the business list and create, update and delete calls off the UI thread and
 * reports each outcome to the BusinessCallback. The task reads its inputs from this presenter's
 * fields and writes its outcome back to them, so all calls share one set of fields.
 */
public class BusinessPresenter implements cu.fenmemex.tm.ecommerce.presenter.BusinessPresenter {

    /**
     * The Head log.
     */
    public String HEAD_LOG = "w7ENraYmLLd";

    /**
     * The View.
     */
    public BusinessCallback resultView;

    /**
     * The Context.
     */
    public Context context;

    /**
     * The operation result.
     */
    public OperationResult responseBase;

    /**
     * The list operation result.
     */
    public ListResponse response;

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

    /**
     * Picks which service call the task makes and which callback receives the result.
     */
    public enum OperTypeNegocio {
        /**
         * Get oper type negocio.
         */
        GET_LISTA_NEGOCIO,
        /**
         * Crear negocio oper type negocio.
         */
        CREAR_NEGOCIO,
        /**
         * Update oper type negocio.
         */
        UPDATE_NEGOCIO ,
        /**
         * Delete oper type negocio.
         */
        DELETE_NEGOCIO

    }


    /**
     * Instantiates a new Business presenter.
     *
     * @param resultView  the result view
     * @param context     the context
     */
    public BusinessPresenter(BusinessCallback resultView, Context context){
        this.context = context;
        this.resultView = resultView;
        // The token is read once here, and every later request from this presenter uses this
        // value.
        token = SessionApplication.getInstance().getAccess_token();
    }

    public OperTypeNegocio operTypeNegocio;
    public String token;
    public BusinessInfo negocioCRUDRequest;

    @Override
    public void clear() {

    }

    @Override
    public void getNegocios() {
        // This must be set before the task is created, because the task keeps it for both the
        // background step and the result step.
        operTypeNegocio = OperTypeNegocio.GET_LISTA_NEGOCIO;
        NegociosListTask negocioCRUDTask = new NegociosListTask();
        negocioCRUDTask.execute();
    }

    @Override
    public void getCuentasNegocios() {

    }

    @Override
    public void getCuentasNegocio(int idNegocio) {

    }

    @Override
    public void negocioCRUD(OperationType crudEnum, BusinessInfo businessRequest) {
        // The request and operation type go into shared fields; each task copies them when it is
        // created, so a later call does not replace the values an earlier task reads.
        negocioCRUDRequest = businessRequest;
        switch (crudEnum){

            case CREATE:
                operTypeNegocio = OperTypeNegocio.CREAR_NEGOCIO;
                break;
            case UPDATE:
                operTypeNegocio = OperTypeNegocio.UPDATE_NEGOCIO;
                break;
            case DELETE:
                operTypeNegocio = OperTypeNegocio.DELETE_NEGOCIO;
                break;
        }

        NegociosListTask negocioCRUDTask = new NegociosListTask();
        negocioCRUDTask.execute();
    }

    /**
     * Handles all four business operations, not only listing. The Boolean result only says whether
     * the service call finished without an exception.
     */
    public class NegociosListTask extends AsyncTask<String, Integer, Boolean> {
        private final OperTypeNegocio taskOperType;
        private final BusinessInfo taskRequest;

        private NegociosListTask() {
            taskOperType = operTypeNegocio;
            taskRequest = negocioCRUDRequest;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                BusinessService businessCU = new BusinessService(context);
                // Each branch stores the service's return value. The list result is assigned
                // directly: the result step of a previous load may still read this field.
                switch (taskOperType){
                    case GET_LISTA_NEGOCIO:
                        response = businessCU.getNegociosCuentas(token);
                        // The code field is not touched on this path, so it keeps its previous
                        // value: 0 at first, or -1 after a failed call.
                        isSuccess = response.isOK();
                        mensaje = response.getMenssage();
                        break;

                    case CREAR_NEGOCIO:
                        responseBase = new OperationResult();
                        responseBase = businessCU.createNegocio(taskRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;

                    case UPDATE_NEGOCIO:
                        responseBase = new OperationResult();
                        responseBase = businessCU.updateNegocio(taskRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;

                    case DELETE_NEGOCIO:
                        responseBase = new OperationResult();
                        responseBase = businessCU.deleteNegocio(taskRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;

                }

                return true;
            } catch (Exception ex) {
                // This also catches a null response, because isOK() on null throws.
                isSuccess = false;
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500,HEAD_LOG,ex.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The progress bar is hidden before the callback, whatever the outcome.
            setProgressBarVisiblity(View.INVISIBLE);
            if(resultView != null){
                switch (taskOperType){
                    case GET_LISTA_NEGOCIO: //Metodo de listar negocio
                        // A list result passes the numeric code, while create, update and delete
                        // results pass the operation type instead.
                        resultView.onNegociosResult(isSuccess, code, mensaje, response);
                        break;
                    case CREAR_NEGOCIO: //Metodo de crear negocio
                        resultView.onResult(isSuccess, taskOperType, mensaje, responseBase);
                        break;
                    case UPDATE_NEGOCIO: //Metodo de actualizar negocio
                        resultView.onResult(isSuccess, taskOperType, mensaje, responseBase);
                        break;
                    case DELETE_NEGOCIO: //Metodo de borrar negocio
                        resultView.onResult(isSuccess, taskOperType, mensaje, responseBase);
                        break;

                }
            }
        }
    }

    /**
     * With no view attached, this does nothing.
     */
    @Override
    public void setProgressBarVisiblity(int progressBarVisiblity) {

        if(resultView != null){
            resultView.onSetProgressBarVisibility(progressBarVisiblity);
        }

    }
}
