/*
 * Loads the user profile, updates it, or changes the password through the service layer on a
 * background thread, and reports each result to the view. Each public operation first sets
 * operTypeProfilePresenter, plus the request field for update or password change. It then creates
 * a ProfileTask, which captures that type at construction and dispatches on it in doInBackground.
 * Every call uses the token read once in the constructor. The worker passes isSuccess, mensaje and
 * responseBase back to onPostExecute through presenter fields. onPostExecute forwards them to
 * onResult together with the captured operation type.
 */
package cu.fenmemex.tm.ecommerce.presenters.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.datos.net.jIfdmZ3J2O;
import cu.fenmemex.tm.ecommerce.presenters.KKmQxv9ABD;
import cu.fenmemex.tm.ecommerce.pagos.UDDBtADb7b;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.j2n5xJLUdj;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.tPsBKJAF48;
import cu.fenmemex.tm.ecommerce.pagos.y3O9QvWZuzK;
import cu.fenmemex.tm.ecommerce.gxaFOnoNI5F.STxx6yHbaf;
import cu.fenmemex.tm.ecommerce.h0N1ikHNoRlI.oUKkXEkJV7;

public class ProfilePresenter implements KKmQxv9ABD {

    public STxx6yHbaf resultView;
    public OperTypeProfilePresenter operTypeProfilePresenter;
    public String token;
    public Context context;
    public String HEAD_LOG = "PtdttDf7kJ";
    public tPsBKJAF48 profileCRUDRequest;
    public j2n5xJLUdj passwordRequest;
    public String mensaje;
    public boolean isSuccess;
    public int code;
    public y3O9QvWZuzK responseBase;


    public ProfilePresenter(STxx6yHbaf resultView, Context context) {
        this.context = context;
        this.resultView = resultView;
        // The token is read only here, so a token stored after this presenter is created is not
        // used by it.
        token = oUKkXEkJV7.getInstance().getAccess_token();
    }


    @Override
    public void getProfile() {
        operTypeProfilePresenter = OperTypeProfilePresenter.GET_PROFILE;
        ProfileTask task = new ProfileTask();
        task.execute();
    }

    @Override
    public void updateProfile(tPsBKJAF48 profileCRUDRequest) {
        operTypeProfilePresenter = OperTypeProfilePresenter.UPDATE;
        // Only the operation type is captured by the task. The request itself is read from this
        // field when doInBackground runs.
        this.profileCRUDRequest = profileCRUDRequest;
        ProfileTask task = new ProfileTask();
        task.execute();
    }


    @Override
    public void changePassword(j2n5xJLUdj passwordRequest) {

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
         * The field initializer runs inside the ProfileTask constructor, after the calling method
         * has set operTypeProfilePresenter. Each task therefore keeps the type it was created for,
         * even if another operation changes the field later.
         */
        private final OperTypeProfilePresenter operType = operTypeProfilePresenter;

        public ProfileTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ProfilePresenter.this.setProgressBarVisiblity(View.VISIBLE);

        }


        @Override
        public Boolean doInBackground(String... params) {
            boolean result;
            try {
                UDDBtADb7b apiBaseService = new UDDBtADb7b(context);
                // A null operType makes the switch throw a NullPointerException, which the catch
                // below turns into a failed result.
                switch (operType) {
                    case GET_PROFILE:
                        responseBase = new y3O9QvWZuzK();
                        responseBase = apiBaseService.getProfile(token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                    case UPDATE:
                        responseBase = new y3O9QvWZuzK();
                        // The photo is converted only when it is non-empty. The converted value
                        // replaces the original inside the caller's request object.
                        if (profileCRUDRequest.getPhoto() != null && profileCRUDRequest.getPhoto().length() > 0) {
                            profileCRUDRequest.setPhoto(jIfdmZ3J2O.getInstance(context).convertImageToSend(profileCRUDRequest.getPhoto()));
                        }
                        responseBase = apiBaseService.updateProfile(profileCRUDRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                    case CHANGE_Password:
                        responseBase = new y3O9QvWZuzK();
                        responseBase = apiBaseService.changePassword(passwordRequest, token);
                        isSuccess = responseBase.isOK();
                        mensaje = responseBase.getMenssage();
                        break;
                }
                // result is true whenever the service returns. A rejected request shows up only
                // through isSuccess and mensaje.
                result = true;
            } catch (Exception e) {
                isSuccess = false;
                // code is set only on this path and is not passed to onResult.
                code = -1;
                mensaje = oUKkXEkJV7.getInstance().getMessage(500, HEAD_LOG, e.getMessage());

                result = false;
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ProfilePresenter.this.setProgressBarVisiblity(View.INVISIBLE);
            if (ProfilePresenter.this.resultView != null) {
                // On failure, responseBase holds the new empty y3O9QvWZuzK if the service call
                // threw. If the failure happened before that assignment, it holds its earlier
                // value or null.
                ProfilePresenter.this.resultView.onResult(isSuccess, operType, mensaje, responseBase);
            }
        }

    }


}
