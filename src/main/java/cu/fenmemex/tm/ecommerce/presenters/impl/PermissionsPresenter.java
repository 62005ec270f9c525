/*
 * Runs one of three permission operations off the UI thread and reports the result to a view. Each
 * public method first records the operation kind and its input in presenter fields, then starts a
 * PermissionsTask, which reads those fields, calls the matching PxLeEUalsr method with the token,
 * and stores the response and message. Results go back through onResultPermisos for GET_PERMISOS
 * and through onResult for the other two. Since the fields are shared, a task sees the values set
 * by the most recent call.
 */
package cu.fenmemex.tm.ecommerce.presenters.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.presenters.W5kJ18BWlA;
import cu.fenmemex.tm.ecommerce.pagos.MclV4XPVpUS.WZkdl9Vpd7;
import cu.fenmemex.tm.ecommerce.pagos.PxLeEUalsr;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.LHQfAoLPyr;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.ObpiuunZMV;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.t5XMXgZfMv;
import cu.fenmemex.tm.ecommerce.pagos.y3O9QvWZuzK;
import cu.fenmemex.tm.ecommerce.gxaFOnoNI5F.BiIHCk0CWL;
import cu.fenmemex.tm.ecommerce.h0N1ikHNoRlI.oUKkXEkJV7;

public class PermissionsPresenter implements W5kJ18BWlA {

    public Context context;
    public BiIHCk0CWL resultView;
    public String HEAD_LOG = "A8aadKfrjch";
    public boolean isSuccess;
    public int code;
    public String mensaje;
    public y3O9QvWZuzK baseResponse;
    public WZkdl9Vpd7 permisosResponse;
    public t5XMXgZfMv userChildGetRequest;
    public LHQfAoLPyr userPermisosRequest;
    public int idUser;
    public String token;
    public OperTypePermisos operTypePermisos;

    /**
     * Selects the branch in doInBackground and the callback in onPostExecute.
     */
    public enum OperTypePermisos{
        GET_PERMISOS,UPDATE_PERMISOS,STATUS_CHILD;
    }

    @Override
    public void clear() {

    }

    public PermissionsPresenter(BiIHCk0CWL resultView, Context context) {
        this.context = context;
        this.resultView = resultView;
        this.token = oUKkXEkJV7.getInstance().getAccess_token();
    }


    @Override
    public void setProgressBarVisiblity(int visiblity) {
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(visiblity);
        }
    }

    /**
     * Converts the child's user id with Integer.valueOf and stores it as idUser, which the
     * GET_PERMISOS branch sends with the token.
     */
    @Override
    public void permisoChildCRUD(OperTypePermisos operTypePermisos, ObpiuunZMV child) {
        this.operTypePermisos=operTypePermisos;
        this.idUser =Integer.valueOf(child.getUser().getId());
        new PermissionsPresenter.PermissionsTask().execute();
    }

    @Override
    public void permisoChildUpdate(LHQfAoLPyr userPermisosRequest) {
        // Always sets UPDATE_PERMISOS, so the task passes userPermisosRequest to permisosUpdate.
        this.operTypePermisos=OperTypePermisos.UPDATE_PERMISOS;
        this.userPermisosRequest=userPermisosRequest;
        new PermissionsPresenter.PermissionsTask().execute();
    }

    @Override
    public void userStatus(int id, boolean banned) {
        this.operTypePermisos=OperTypePermisos.STATUS_CHILD;
        AsyncTask task =new PermissionsPresenter.PermissionsTask();
        this.userChildGetRequest = new t5XMXgZfMv();
        userChildGetRequest.setId(id);
        // A banned user is sent as the string "1", otherwise "0".
        userChildGetRequest.setBanned(banned?"1":"0");
        task.execute();
    }

    public class PermissionsTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Runs off the UI thread; an exception from any branch ends with isSuccess false, code -1
         * and a message from getMessage with status 500 and the HEAD_LOG tag.
         */
        @Override
        public Boolean doInBackground(String... params) {
            try {
                PxLeEUalsr ps = new PxLeEUalsr(context);
                switch (operTypePermisos){
                    case GET_PERMISOS:
                        permisosResponse = new WZkdl9Vpd7();
                        permisosResponse = ps.getPermisoChildTodos(idUser,token);
                        isSuccess = permisosResponse.isOK();
                        mensaje = permisosResponse.getMenssage();
                        break;
                    // UPDATE_PERMISOS and STATUS_CHILD both write baseResponse, which
                    // onPostExecute reports for either one.
                    case UPDATE_PERMISOS:

                        baseResponse = new y3O9QvWZuzK();
                        baseResponse = ps.permisosUpdate(userPermisosRequest,token);
                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();
                        break;

                    case STATUS_CHILD:
                        baseResponse = new y3O9QvWZuzK();
                        baseResponse = ps.userChildEstado(userChildGetRequest,token);
                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();
                        break;
                }

                return true;
            } catch (Exception e) {
                isSuccess = false;
                code = -1;
                mensaje = oUKkXEkJV7.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        /**
         * For GET_PERMISOS the view gets code and the permissions response; for the other
         * operations it gets the operation kind in place of code, plus baseResponse.
         */
        @Override
        public void onPostExecute(Boolean result) {
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                if (operTypePermisos == OperTypePermisos.GET_PERMISOS)
                    resultView.onResultPermisos(isSuccess,code, mensaje, permisosResponse);
                else resultView.onResult(isSuccess, operTypePermisos,mensaje, baseResponse);

            }
        }

        /**
         * Shows the progress bar on the UI thread before the background work starts.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }
    }

}
