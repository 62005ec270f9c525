/*
 * Runs three kinds of user-permission requests through UserRepository in the background and routes
 * each result to the matching PermissionCallback method. permisoChildCRUD, permisoChildUpdate and
 * userStatus each store an operation type and its input on the presenter, then start a new
 * PermisosTask. Inside execute, onPreExecute copies those fields into the task, and doInBackground
 * works only on the copies. onPostExecute writes the results back to isSuccess, code, mensaje,
 * permisosResponse and baseResponse. A GET_PERMISOS result goes to onResultPermisos, and the other
 * operations go to onResult with the operation type.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.accounts.UserRepository;
import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.servicios.request.BannedItem;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.presenter.PermissionsPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.PermissionCallback;

public class PermissionsPresenterImpl implements PermissionsPresenter {


  public String HEAD_LOG = "Wv7mxhhrfY";

  public Context context;

  public PermissionCallback resultView;
  public boolean isSuccess;
  public int code;
  public String mensaje;
  public PermissionsResponse permisosResponse;
  public OperationResult baseResponse;

  public OperTypePermisos operTypePermisos;
  public BannedItem userChildGetRequest;
  public UserGrantRequest userPermisosRequest;

  public int idUser;
  public String token;

  public PermissionsPresenterImpl(PermissionCallback permissionCallback, Context context) {
    this.context = context;
    this.resultView = permissionCallback;
    this.token = SessionApplication.getInstance().getAccess_token();
  }

  @Override
  public void clear() {

  }

  @Override
  public void setProgressBarVisiblity(int b) {

    if (resultView != null) {
      resultView.onSetProgressBarVisibility(b);
    }
  }

  @Override
  public void permisoChildCRUD(OperTypePermisos operTypePermisos, UserRolesRequest userRequest) {
    this.operTypePermisos = operTypePermisos;
    // Only the user id is kept from userRequest; GET_PERMISOS reads it through taskIdUser.
    this.idUser = Integer.valueOf(userRequest.getUser().getId());
    PermisosTask _task = new PermisosTask();
    _task.execute();
  }

  @Override
  public void permisoChildUpdate(UserGrantRequest userPermisoRequest) {
    this.operTypePermisos = OperTypePermisos.UPDATE_PERMISOS;
    this.userPermisosRequest = userPermisoRequest;
    PermisosTask _task = new PermisosTask();
    _task.execute();
  }

  @Override
  public void userStatus(int userId, boolean deny) {
    this.operTypePermisos = OperTypePermisos.STATUS_CHILD;
    PermisosTask _task = new PermisosTask();
    // The task created above copies this field only when execute runs, so building the request
    // after creating the task still reaches it.
    this.userChildGetRequest = new BannedItem();
    this.userChildGetRequest.setId(userId);
    if (deny){
      this.userChildGetRequest.setBanned("1");
    }else {
      this.userChildGetRequest.setBanned("0");
    }
    _task.execute();
  }

  public class PermisosTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Per-task copies of the presenter fields, taken in onPreExecute, so a later presenter call
     * that overwrites those fields cannot change the inputs or results of a task already running.
     */
    private OperTypePermisos taskOper;
    private int taskIdUser;
    private BannedItem taskStatusRequest;
    private UserGrantRequest taskUpdateRequest;
    private boolean taskSuccess;
    private int taskCode;
    private String taskMensaje;
    private PermissionsResponse taskPermisosResponse;
    private OperationResult taskBaseResponse;

    private PermisosTask() {}

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      taskOper = operTypePermisos;
      taskIdUser = idUser;
      taskStatusRequest = userChildGetRequest;
      taskUpdateRequest = userPermisosRequest;
      // taskCode starts from the presenter's last code and is only changed on failure, so a
      // success reports the previous value: 0 initially, -1 after a failure.
      taskCode = code;
      taskPermisosResponse = permisosResponse;
      // Each operation fills only one of the two responses; the other is carried through unchanged
      // and written back as it was.
      taskBaseResponse = baseResponse;
      setProgressBarVisiblity(View.VISIBLE);
    }

    @Override
    public Boolean doInBackground(String... params) {
      try {
        UserRepository usersCU = new UserRepository(context);

        // Each case reads only its own input, copied from idUser, userPermisosRequest or
        // userChildGetRequest when the task started.
        switch (taskOper) {
          case GET_PERMISOS:
            taskPermisosResponse = new PermissionsResponse();
            taskPermisosResponse = usersCU.getPermisoChildTodos(taskIdUser, token);
            taskSuccess = taskPermisosResponse.isOK();
            taskMensaje = taskPermisosResponse.getMenssage();

            break;
          case UPDATE_PERMISOS:
            taskBaseResponse = new OperationResult();
            taskBaseResponse = usersCU.permisosUpdate(taskUpdateRequest, token);
            taskSuccess = taskBaseResponse.isOK();
            taskMensaje = taskBaseResponse.getMenssage();

            break;
          case STATUS_CHILD:
            taskBaseResponse = new OperationResult();
            taskBaseResponse = usersCU.userChildEstado(taskStatusRequest, token);
            taskSuccess = taskBaseResponse.isOK();
            taskMensaje = taskBaseResponse.getMenssage();

            break;
          default:
            break;
        }

        return true;
      } catch (Exception ex) {
        // Any exception ends here, including a NullPointerException from switching on a null
        // operation type.
        taskSuccess = false;
        taskCode = -1;
        taskMensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage());
      }
      return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
      setProgressBarVisiblity(View.INVISIBLE);
      // Runs after the work, on the thread that ran onPreExecute, so the presenter fields hold the
      // results of the most recently finished task.
      isSuccess = taskSuccess;
      code = taskCode;
      mensaje = taskMensaje;
      permisosResponse = taskPermisosResponse;
      baseResponse = taskBaseResponse;
      if (resultView != null) {
        if (taskOper == OperTypePermisos.GET_PERMISOS) {
          resultView.onResultPermisos(isSuccess, code, mensaje, permisosResponse);
        } else {
          // code is not passed on this path; taskOper takes its place so the view can tell an
          // update from a status change.
          resultView.onResult(isSuccess, taskOper, mensaje, baseResponse);
        }

      }
    }
  }

  /**
   * GET_PERMISOS can only be started through permisoChildCRUD, which accepts any of the three.
   * UPDATE_PERMISOS is set by permisoChildUpdate and STATUS_CHILD by userStatus.
   */
  public enum OperTypePermisos {
    GET_PERMISOS,
    UPDATE_PERMISOS,
    STATUS_CHILD
  }
}
