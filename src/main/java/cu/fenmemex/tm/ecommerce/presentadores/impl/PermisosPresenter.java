/*
 * Runs permission and child-user operations in the background and reports results to a view. Each
 * public entry point sets operTypePermisos plus the input that operation needs (idUser,
 * userPermisosRequest or userChildGetRequest), then starts a PermisosTask whose doInBackground
 * switches on that type to call the matching API method with the token read at construction.
 * onPostExecute sends GET_PERMISOS results to onResultPermisos with permisosResponse and the other
 * two types to onResult with baseResponse. Because inputs and results are shared fields, they hold
 * only the latest operation's values.
 */
package cu.fenmemex.tm.ecommerce.presentadores.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.PRmzGhpfKox.ka3DfMQOAu;
import cu.fenmemex.tm.ecommerce.e0mxCMW2H78B.qTcI28JlXN;
import cu.fenmemex.tm.ecommerce.presentadores.mekLVW0AI2;
import cu.fenmemex.tm.ecommerce.estadisticas.Z5L7OnS6DH;
import cu.fenmemex.tm.ecommerce.estadisticas.request.DS2mKvo5r5;
import cu.fenmemex.tm.ecommerce.estadisticas.request.I14x3wU7Zh;
import cu.fenmemex.tm.ecommerce.estadisticas.request.lETdiCLycP;
import cu.fenmemex.tm.ecommerce.estadisticas.dkrYjhZrHcm.N2dAQilUNr;
import cu.fenmemex.tm.ecommerce.estadisticas.zfSthbZqVl;

public class PermisosPresenter implements mekLVW0AI2 {
    public DS2mKvo5r5 userChildGetRequest;
    public I14x3wU7Zh userPermisosRequest;
    public ka3DfMQOAu resultView;
    public N2dAQilUNr permisosResponse;
    public zfSthbZqVl baseResponse;
    public Context context;
    public String token;
    public boolean isSuccess;
    public int code;
    public String mensaje;
    /**
     * Read both in doInBackground and in onPostExecute, so it picks the API call and the callback
     * for the same run.
     */
    public OperTypePermisos operTypePermisos;
    public int idUser;
    public String HEAD_LOG = "Jpbk0JFfAW";

    public PermisosPresenter(ka3DfMQOAu resultView, Context context) {
        this.context = context;
        this.resultView = resultView;
        token = qTcI28JlXN.getInstance().getAccess_token();
    }

    @Override
    public void clear() {

    }

    public class PermisosTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                Z5L7OnS6DH api = new Z5L7OnS6DH(context);
                switch (operTypePermisos) {
                    case GET_PERMISOS:
                        permisosResponse = new N2dAQilUNr();
                        // Uses idUser filled by permisoChildCRUD.
                        permisosResponse = api.getPermisoChildTodos(idUser, token);
                        isSuccess = permisosResponse.isOK();
                        mensaje = permisosResponse.getMenssage();
                        break;
                    case UPDATE_PERMISOS:
                        baseResponse = new zfSthbZqVl();
                        // Uses the request stored by permisoChildUpdate.
                        baseResponse = api.permisosUpdate(userPermisosRequest, token);
                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();
                        break;
                    case STATUS_CHILD:
                        baseResponse = new zfSthbZqVl();
                        // Uses the request built by userStatus.
                        baseResponse = api.userChildEstado(userChildGetRequest, token);
                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();
                        break;
                }
                // true only means no exception; isSuccess carries the API's own verdict.
                return true;
            } catch (Exception e) {
                isSuccess = false;
                // code is otherwise never set here, so it stays 0 unless an exception occurred.
                code = -1;
                mensaje = qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The bar is hidden before the view callback runs.
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                // Only GET_PERMISOS carries permisosResponse; UPDATE_PERMISOS and STATUS_CHILD
                // pass the type back so the view can tell them apart.
                if (operTypePermisos == OperTypePermisos.GET_PERMISOS)
                    resultView.onResultPermisos(isSuccess, code, mensaje, permisosResponse);
                else
                    resultView.onResult(isSuccess, operTypePermisos, mensaje, baseResponse);
            }
        }
    }

    @Override
    public void setProgressBarVisiblity(int visiblity) {
        if (resultView != null)
            resultView.onSetProgressBarVisibility(visiblity);
    }

    @Override
    public void permisoChildCRUD(OperTypePermisos ot, lETdiCLycP request) {
        operTypePermisos = ot;
        idUser = Integer.valueOf(request.getUser().getId());
        PermisosTask task = new PermisosTask();
        task.execute();
    }

    @Override
    public void permisoChildUpdate(I14x3wU7Zh request) {
        operTypePermisos = OperTypePermisos.UPDATE_PERMISOS;
        userPermisosRequest = request;
        PermisosTask task = new PermisosTask();
        task.execute();
    }

    @Override
    public void userStatus(int id, boolean banned) {
        operTypePermisos = OperTypePermisos.STATUS_CHILD;
        // Creating the task before filling the request is harmless because the task reads
        // userChildGetRequest only when doInBackground runs.
        PermisosTask task = new PermisosTask();
        userChildGetRequest = new DS2mKvo5r5();
        userChildGetRequest.setId(id);
        // The API expects the banned flag as "1" or "0"
        userChildGetRequest.setBanned(banned ? "1" : "0");
        task.execute();
    }

    /**
     * Also passed to onResult, so the view learns which non-GET operation finished.
     */
    public enum OperTypePermisos {
        GET_PERMISOS,
        UPDATE_PERMISOS,
        STATUS_CHILD
    }
}
