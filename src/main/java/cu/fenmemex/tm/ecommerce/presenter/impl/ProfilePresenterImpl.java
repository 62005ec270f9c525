/*
 * Runs profile fetch, profile update and password change through ProfileApi on a background thread
 * and reports each outcome to a ProfileCallback. Each public operation records its type in a
 * field, and for update or password change also its request, then starts a new ProfileTask. The
 * task captures the type when created and calls the matching API method with the token read in the
 * constructor. It leaves responseBase, isSuccess and mensaje in outer fields, and onPostExecute
 * hides the progress bar and hands those fields to the callback. Because results share these
 * fields, one operation should finish before the next one starts.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.accounts.ProfileApi;
import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.presenter.ProfilePresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.ProfileCallback;

public class ProfilePresenterImpl implements ProfilePresenter {
    public String HEAD_LOG = "uUZZD3OnsO";

    public ProfilePresenter.OperTypeProfilePresenter operTypeProfilePresenter;
    public String mensaje;
    public ProfileCallback resultView;
    public int code;
    public boolean isSuccess;

    public Context context;
    public String token;


    public OperationResult responseBase;
    public UserProfile profileCRUDRequest;
    public ChangePasswordRequest passwordRequest;


    public ProfilePresenterImpl(ProfileCallback resultView, Context context) {
        this.context = context;
        this.resultView = resultView;
        // The token is read once here, so a token stored in the session later is not seen by this
        // presenter.
        token = SessionApplication.getInstance().getAccess_token();
    }


    @Override
    public void getProfile() {
        operTypeProfilePresenter = OperTypeProfilePresenter.GET_PROFILE;
        ProfileTask task = new ProfileTask();
        task.execute();
    }

    @Override
    public void updateProfile(UserProfile profileCRUDRequest) {
        // The type must be set before the task is built, because ProfileTask copies it in its
        // field initializer.
        operTypeProfilePresenter = OperTypeProfilePresenter.UPDATE;
        this.profileCRUDRequest = profileCRUDRequest;
        ProfileTask task = new ProfileTask();
        task.execute();
    }


    @Override
    public void changePassword(ChangePasswordRequest passwordRequest) {

        operTypeProfilePresenter = OperTypeProfilePresenter.CHANGE_Password;
        this.passwordRequest = passwordRequest;
        ProfileTask task = new ProfileTask();
        task.execute();
    }


    @Override
    public void setProgressBarVisiblity(int visibility) {

        if (this.resultView != null) {
            this.resultView.onSetProgressBarVisibility(visibility);
        }

    }

    @Override
    public void clear() {

    }


    public class ProfileTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * This snapshots the type for this task; the request objects, by contrast, are read from
         * the outer fields when doInBackground runs.
         */
        private final OperTypeProfilePresenter operType = operTypeProfilePresenter;

        public ProfileTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ProfilePresenterImpl.this.setProgressBarVisiblity(View.VISIBLE);

        }


        @Override
        public Boolean doInBackground(String... params) {
            boolean result;
            try {
                ProfileApi apiBaseService = new ProfileApi(context);
                switch (operType) {
                    case GET_PROFILE:
                        responseBase = new OperationResult();
                        responseBase = apiBaseService.getProfile(token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                    case UPDATE:
                        responseBase = new OperationResult();
                        // Only a non-empty photo goes through convertImageToSend, and the
                        // converted value is written back into the same UserProfile the caller
                        // passed in.
                        if (profileCRUDRequest.getPhoto() != null && profileCRUDRequest.getPhoto().length() > 0) {
                            profileCRUDRequest.setPhoto(ApiManager.getInstance(context).convertImageToSend(profileCRUDRequest.getPhoto()));
                        }
                        responseBase = apiBaseService.updateProfile(profileCRUDRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                    case CHANGE_Password:
                        responseBase = new OperationResult();
                        responseBase = apiBaseService.changePassword(passwordRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                }
                // A true result means only that no exception was thrown; whether the server
                // accepted the call is held in isSuccess.
                result = true;
            } catch (Exception e) {
                isSuccess = false;
                // The value -1 marks an exception; code is not written on the normal path.
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage());

                result = false;
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ProfilePresenterImpl.this.setProgressBarVisiblity(View.INVISIBLE);
            if (ProfilePresenterImpl.this.resultView != null) {
                // The callback gets isSuccess, not the task result. After an exception,
                // responseBase may be null, an empty OperationResult, or left over from an earlier
                // call, depending on where the failure happened.
                ProfilePresenterImpl.this.resultView.onResult(isSuccess, operType, mensaje, responseBase);
            }
        }

    }
}
