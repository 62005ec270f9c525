/*
 * Lists, fetches, creates, updates, deletes and bans or unbans child users through UserRepository,
 * reporting to a UserCallback. Results go back through one of three callbacks: onResult for the
 * list, onUserChild for a single user, and onResultCRUD for every other operation. Between
 * doInBackground and onPostExecute, the service result, success flag and message travel in shared
 * presenter fields. Create and update convert a non-empty photo with ApiManager before the request
 * is sent.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.UserRepository;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.servicios.request.BannedItem;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.presenter.UsersPresenter;
import cu.fenmemex.tm.ecommerce.views.UserCallback;

/**
 * Presenter for child-user operations. Each call sets operTypeUserList and the request fields,
 * then starts a UsersListTask. The task takes the operation type when it is created but reads the
 * other shared fields when it runs, so a second call before the first finishes can change what
 * the first one sends and reports.
 */
public class UserChildPresenter implements UsersPresenter {

    public String HEAD_LOG = "IElnhslT5N";
    public UserCallback resultView;
    public Context context;
    public String token;
    public ItemsResponse usersResponse;
    public UserChildResponse userChildResponse;
    public boolean isSuccess;
    public int code;
    public String mensaje;
    public OperationResult baseResponse;
    /**
     * Set only by userCRUD; read by the CREATE_CHILD, UPDATE_CHILD, DELETE_CHILD and IMAGE
     * branches.
     */
    public UserRolesRequest userChildCrudRequest;
    /**
     * Set only by userStatus; read only by the STATUS_CHILD branch.
     */
    public BannedItem userChildGetRequest;
    /**
     * Set only by getUserDetail; read only by the GET_CHILD branch.
     */
    public int idUser;

    public UserChildPresenter(UserCallback resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        // Read once; every operation from this instance sends this token.
        this.token = SessionApplication.getInstance().getAccess_token();
    }


    @Override
    public void clear() {

    }

    @Override
    public void getUsers() {
        operTypeUserList = OperTypeUserList.LISTAR_CHILDS;
        UsersListTask userList = new UsersListTask();
        userList.execute();
    }

    @Override
    public void getUserDetail(int id) {
        this.idUser = id;
        operTypeUserList = OperTypeUserList.GET_CHILD;
        UsersListTask userList = new UsersListTask();
        userList.execute();
    }

    @Override
    public void setProgressBarVisiblity(int visiblity) {
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(visiblity);
        }
    }


    @Override
    public void userCRUD(OperTypeUserList operTypeUserList, UserRolesRequest u) {
        // Any enum value is accepted. Passing LISTAR_CHILDS or GET_CHILD runs the list or detail
        // path, which ignore u and use the token or idUser instead.
        this.operTypeUserList = operTypeUserList;
        UsersListTask userList = new UsersListTask();
        // Assigning after the task is created is fine, since the task reads this field only when
        // doInBackground runs.
        this.userChildCrudRequest = u;
        userList.execute();
    }

    @Override
    public void userStatus(int id, boolean bann) {
        operTypeUserList = OperTypeUserList.STATUS_CHILD;
        UsersListTask userList = new UsersListTask();
        this.userChildGetRequest = new BannedItem();
        this.userChildGetRequest.setId(id);
        // The flag is sent as text, e.g. userStatus(7, true) sends id 7 with banned "1", and false
        // sends "0".
        if(bann)this.userChildGetRequest.setBanned("1");
        else this.userChildGetRequest.setBanned("0");
        userList.execute();
    }

    /**
     * Declared after the methods but set by each of them before creating a task, which copies it
     * into taskOperType.
     */
    public OperTypeUserList operTypeUserList;

    public enum OperTypeUserList {
        LISTAR_CHILDS,
        GET_CHILD,
        CREATE_CHILD,
        UPDATE_CHILD,
        DELETE_CHILD,
        IMAGE,
        STATUS_CHILD,
    }

    /**
     * Runs the operation that was current in operTypeUserList when the task was created off the
     * main thread and reports it on the main thread.
     */
    public class UsersListTask extends AsyncTask<String, Integer, Boolean> {

        private final OperTypeUserList taskOperType = operTypeUserList;

        private UsersListTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                UserRepository usersCU = new UserRepository(context);
                // If userCRUD was given a null type, this switch throws NullPointerException. The
                // catch below turns it into a failure, and onPostExecute then reaches onResultCRUD
                // with a null type.
                switch (taskOperType) {
                    case LISTAR_CHILDS:
                        usersResponse = new ItemsResponse();

                        usersResponse = usersCU.getUsers(token);

                        isSuccess = usersResponse.isOK();
                        mensaje = usersResponse.getMenssage();
                        break;
                    case GET_CHILD:
                        userChildResponse = new UserChildResponse();
                        userChildResponse = usersCU.getUserChild(idUser, token);
                        isSuccess = userChildResponse.isOK();
                        mensaje = userChildResponse.getMenssage();
                        break;
                    case CREATE_CHILD:
                        baseResponse = new OperationResult();

                        // Conversion happens only for a non-null, non-empty photo. The converted
                        // value replaces the photo inside the request object itself, which is the
                        // same object the caller passed to userCRUD.
                        if (userChildCrudRequest.getUser().getPhoto() != null && userChildCrudRequest.getUser().getPhoto().length() > 0) {
                            userChildCrudRequest.getUser().setPhoto(ApiManager.getInstance(context).convertImageToSend(userChildCrudRequest.getUser().getPhoto()));
                        }

                        baseResponse = usersCU.userChildCREATE(userChildCrudRequest, token);

                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();
                        break;
                    case DELETE_CHILD:
                        baseResponse = new OperationResult();

                        // The id is taken from the user inside the request passed to userCRUD and
                        // passed through Integer.valueOf. Only the id is sent, not the rest of the
                        // request.
                        baseResponse = usersCU.userChildDELETE(Integer.valueOf(userChildCrudRequest.getUser().getId()), token);

                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();

                        break;
                    case UPDATE_CHILD:
                        baseResponse = new OperationResult();

                        if (userChildCrudRequest.getUser().getPhoto() != null && userChildCrudRequest.getUser().getPhoto().length() > 0) {
                            userChildCrudRequest.getUser().setPhoto(ApiManager.getInstance(context).convertImageToSend(userChildCrudRequest.getUser().getPhoto()));
                        }

                        baseResponse = usersCU.userChildUPDATE(userChildCrudRequest, token);

                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();
                        break;
                    case STATUS_CHILD:
                        baseResponse = new OperationResult();

                        baseResponse = usersCU.userChildEstado(userChildGetRequest, token);

                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();

                        break;
                    case IMAGE:
                        baseResponse = new OperationResult();

                        // the converted image is not used here
                        ApiManager.getInstance(context).convertImageToSend(userChildCrudRequest.getUser().getPhoto());

                        // No service call is made here, so isSuccess and mensaje come from the
                        // new, unfilled OperationResult and hold whatever defaults it has.
                        isSuccess = baseResponse.isOK();
                        mensaje = baseResponse.getMenssage();

                        break;
                }

            } catch (Exception ex) {
                // Any failure, including a missing user or photo in the request, ends here with
                // code -1 and a message built from 500, HEAD_LOG and the exception text.
                isSuccess = false;
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500
                        , HEAD_LOG, ex.getMessage());
                return false;
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                // Dispatch uses the captured type, so a later call that changes operTypeUserList
                // does not redirect this result.
                if (taskOperType == OperTypeUserList.LISTAR_CHILDS) {
                    resultView.onResult(isSuccess, code, mensaje, usersResponse);
                } else if (taskOperType == OperTypeUserList.GET_CHILD) {

                    resultView.onUserChild(isSuccess, code, mensaje, userChildResponse);
                } else {
                    // The CRUD callback receives the operation type where the other callbacks
                    // receive code, so the view can tell create, update, delete, status and image
                    // results apart.
                    resultView.onResultCRUD(isSuccess, taskOperType, mensaje, baseResponse);
                }

            }

        }
    }

}
