/*
 * Fetches and updates permissions and changes a child user's ban status in the background, then
 * reports each outcome to a PermisosResultListener. Each public call records the operation and its
 * input in outer fields and starts a new PermissionTask. In onPreExecute the task copies that
 * state, plus the last code and responses, into its own fields; doInBackground works only on those
 * copies. onPostExecute copies the results back to the outer fields before calling the listener:
 * GET_PERMISOS goes to onResultPermisos, and every other operation goes to onResult with the
 * operation type.
 */
package cu.fenmemex.tm.ecommerce.admin.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.admin.PermissionPresenter;
import cu.fenmemex.tm.ecommerce.config.SessionConfig;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.api.PermissionApi;
import cu.fenmemex.tm.ecommerce.api.request.PermisosUpdateRequest;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.api.request.UserStatusRequest;
import cu.fenmemex.tm.ecommerce.listener.PermisosResultListener;

public class PermissionPresenterImpl implements PermissionPresenter {
    public String HEAD_LOG = "MnrcUd2tCV";
    public String mensaje;
    public boolean isSuccess;
    public int code;

    public Context context;
    public PermissionsResponse permisosResponse;
    public OperationResult baseResponse;
    public int idUser;
    public UserStatusRequest userChildGetRequest;
    public PermisosUpdateRequest userPermisosRequest;
    public String token;
    public PermisosResultListener resultView;

    public PermissionPresenterImpl.OperTypePermisos operTypePermisos;

    public PermissionPresenterImpl(PermisosResultListener userList, Context context) {
        this.context = context;
        this.resultView = userList;
        token = SessionConfig.getInstance().getAccess_token();
    }

    @Override
    public void permisoChildCRUD(OperTypePermisos oper, UserRolesRequest createUserRequest) {
        this.operTypePermisos = oper;
        // Only the user's id is kept from the request; with GET_PERMISOS the task loads that
        // user's permissions.
        idUser = Integer.valueOf(createUserRequest.getUser().getId());
        new PermissionTask().execute();
    }

    @Override
    public void permisoChildUpdate(PermisosUpdateRequest permisoChildUpdateRequest) {
        this.operTypePermisos = OperTypePermisos.UPDATE_PERMISOS;
        this.userPermisosRequest = permisoChildUpdateRequest;
        new PermissionTask().execute();
    }

    @Override
    public void setProgressBarVisiblity(int progressBarVisiblity) {
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(progressBarVisiblity);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void userStatus(int id, boolean bStatus) {
        this.operTypePermisos = OperTypePermisos.STATUS_CHILD;

        // Creating the task before the request is filled in works because the task reads outer
        // state only in onPreExecute, which execute() runs.
        PermissionTask m = new PermissionTask();
        this.userChildGetRequest = new UserStatusRequest();
        this.userChildGetRequest.setId(id);
        // For example, userStatus(7, true) sends id 7 with banned "1", and userStatus(7, false)
        // sends "0".
        this.userChildGetRequest.setBanned((bStatus == true) ? "1" : "0");
        m.execute();
    }

    public enum OperTypePermisos {
        GET_PERMISOS,
        UPDATE_PERMISOS,
        STATUS_CHILD

    }

    public class PermissionTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * These are filled in onPreExecute rather than at construction, and the results are held
         * here until onPostExecute copies them out.
         */
        private OperTypePermisos taskOper;
        private int taskIdUser;
        private UserStatusRequest taskStatusRequest;
        private PermisosUpdateRequest taskUpdateRequest;
        private boolean taskSuccess;
        private int taskCode;
        private String taskMensaje;
        private PermissionsResponse taskPermisosResponse;
        private OperationResult taskBaseResponse;

        @Override
        public Boolean doInBackground(String... params) {
            try {
                PermissionApi userApi = new PermissionApi(context);
                switch (taskOper) {
                    case GET_PERMISOS:
                        taskPermisosResponse = new PermissionsResponse();
                        taskPermisosResponse = userApi.getPermisoChildTodos(taskIdUser, token);

                        taskSuccess = taskPermisosResponse.isOK();
                        taskMensaje = taskPermisosResponse.getMenssage();
                        break;
                    case UPDATE_PERMISOS:
                        taskBaseResponse = new OperationResult();
                        taskBaseResponse = userApi.permisosUpdate(taskUpdateRequest, token);

                        taskSuccess = taskBaseResponse.isOK();
                        taskMensaje = taskBaseResponse.getMenssage();
                        break;
                    case STATUS_CHILD:
                        taskBaseResponse = new OperationResult();
                        taskBaseResponse = userApi.userChildEstado(taskStatusRequest, token);

                        taskSuccess = taskBaseResponse.isOK();
                        taskMensaje = taskBaseResponse.getMenssage();
                        break;
                }
                // True whenever no exception occurred; the API's own success flag travels
                // separately in taskSuccess.
                return true;
            } catch (Exception e) {
                taskSuccess = false;
                taskCode = -1;
                // SessionConfig builds the message from status 500, the log tag and the exception
                // text.
                taskMensaje = SessionConfig.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            taskOper = operTypePermisos;
            taskIdUser = idUser;
            taskStatusRequest = userChildGetRequest;
            taskUpdateRequest = userPermisosRequest;
            // taskCode starts from the outer code, so a run without an exception hands the
            // previous code back unchanged; only a failure sets -1.
            taskCode = code;
            // Both responses carry over, so a run that fills one of them passes the other's
            // previous value back to the outer field unchanged.
            taskPermisosResponse = permisosResponse;
            taskBaseResponse = baseResponse;
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Boolean result) {
            setProgressBarVisiblity(View.INVISIBLE);
            // The results are written back on the main thread after the background work has
            // finished, and the listener below reads these outer fields.
            isSuccess = taskSuccess;
            code = taskCode;
            mensaje = taskMensaje;
            permisosResponse = taskPermisosResponse;
            baseResponse = taskBaseResponse;
            if (resultView != null) {
                // Only the fetch reports the numeric code; update and status runs report the
                // operation type and the OperationResult.
                if (taskOper == OperTypePermisos.GET_PERMISOS) {
                    resultView.onResultPermisos(isSuccess, code, mensaje, permisosResponse);
                } else {
                    resultView.onResult(isSuccess, taskOper, mensaje, baseResponse);
                }
            }
        }
    }
}
