/*
 * Loads hashtags off the UI thread and reports them to a HashtagView. getHashtag starts a new
 * AsyncTask whose background step calls HashtagApi with the token captured at construction and
 * stores the reply, success flag and message in presenter fields. onPostExecute then hides the
 * progress bar and passes those fields to the view. Because results live in shared fields,
 * overlapping calls write to the same state.
 */
package cu.fenmemex.tm.ecommerce.profile.hashtag;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.utils.AppConfig2;
import cu.fenmemex.tm.ecommerce.business.HashtagApi;
import cu.fenmemex.tm.ecommerce.core.qr.Hashtags;
import cu.fenmemex.tm.ecommerce.view.HashtagView;
import cu.fenmemex.tm.ecommerce.presenter.HashtagPresenter;

public class HashtagPresenterImpl implements HashtagPresenter {

    public HashtagView resultView;
    public Context context;

    public String token;
    public Hashtags response;
    public boolean isSuccess;
    public String mensaje;
    public int code;
    public String HEAD_LOG="RgQCw3ptmx";

    public HashtagPresenterImpl(HashtagView resultView, Context context) {

        this.resultView = resultView;
        this.context = context;
        // The token is read once here, so this presenter keeps using the value it had at
        // construction.
        token = AppConfig2.getInstance().getAccess_token();
    }

    @Override
    public void getHashtag() {

        // Each call needs a fresh task, since an AsyncTask instance can be executed only once.
        GetHashtagsTask gt = new GetHashtagsTask();
        gt.execute();
    }

    @Override
    public void clear() {

    }

    @Override
    public void setProgressBarVisiblity(int visibility) {
        // The null check lets progress updates pass quietly when no view is attached.
        if (this.resultView != null) {
            resultView.onSetProgressBarVisibility(visibility);
        }
    }

    public class GetHashtagsTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        public Boolean doInBackground(String... params) {

            try
            {
                response = new Hashtags();
                HashtagApi hApi = new HashtagApi(context);
                response = hApi.getHashtags(token);
                // On a normal reply, code keeps whatever value it already had, because only the
                // failure path sets it.
                isSuccess=response.isOK();
                mensaje=response.getMenssage();
                return true;
            }
            catch (Exception e)
            {
                isSuccess=false;
                code=-1;
                // Any exception becomes a failure with code -1 and a message built from status
                // 500, the log tag and the exception text.
                mensaje= AppConfig2.getInstance().getMessage(500,HEAD_LOG, e.getMessage());
                return false;
            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }
        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the UI thread after doInBackground, and the view receives the stored fields
            // rather than the Boolean result.
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                resultView.onResultTags(isSuccess,code,mensaje,response);
            }
        }
    }


}
