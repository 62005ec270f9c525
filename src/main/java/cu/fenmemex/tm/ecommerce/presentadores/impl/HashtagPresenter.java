/*
 * Loads hashtags in the background and reports them to a TagsCallback. getHashtag starts a
 * HashtagTask that shows the progress bar, calls HashtagService with the token, stores success,
 * message and response in presenter fields, then hides the progress bar and passes those fields to
 * the view. The access token is read once in the constructor, so a token stored later is not seen
 * by this instance. Results travel through shared fields rather than the task's return value.
 */
package cu.fenmemex.tm.ecommerce.presentadores.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.views.TagsCallback;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.data.responses.HashtagResponse;
import cu.fenmemex.tm.ecommerce.accounts.HashtagService;

public class HashtagPresenter implements cu.fenmemex.tm.ecommerce.presenter.HashtagPresenter {
    public TagsCallback resultView;
    public HashtagResponse response;
    public Context context;
    public String token;
    public boolean isSuccess;
    public int code;
    public String mensaje;
    public String HEAD_LOG = "D79sihAfxWh";


    public HashtagPresenter(TagsCallback resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        token = SessionApplication.getInstance().getAccess_token();
    }

    @Override
    public void clear() {
    }

    public class HashtagTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                // Assigned before the call, so if getHashtags throws the view still gets this
                // empty response instead of null.
                response = new HashtagResponse();
                HashtagService api = new HashtagService(context);
                response = api.getHashtags(token);
                // Success comes from the response's isOK; the task's true result only means no
                // exception occurred.
                isSuccess = response.isOK();
                mensaje = response.getMenssage();
                return true;
            } catch (Exception e) {
                isSuccess = false;
                // code stays 0 on the normal path and becomes -1 only after an exception.
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // INVISIBLE hides the bar but keeps its layout space.
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                resultView.onResultTags(isSuccess, code, mensaje,response);
            }
        }
    }

    @Override
    public void setProgressBarVisiblity(int visiblity) {
        // Skipping a null view lets the task finish without a target.
        if (resultView != null)
            resultView.onSetProgressBarVisibility(visiblity);
    }

    @Override
    public void getHashtag() {
        HashtagTask hashtagTask = new HashtagTask();
        hashtagTask.execute();
    }
}
