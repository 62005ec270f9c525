/*
 * Fetches the hashtag list off the main thread and passes the outcome to a TagsCallback.
 * getHashtag starts a new HashTagListTask. Its onPreExecute shows the progress bar, and
 * doInBackground calls HashtagService.getHashtags with the session token. The task stores the
 * response, success flag and message in the presenter's public fields, and onPostExecute hides the
 * progress bar and reports those fields to the callback.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.views.TagsCallback;
import cu.fenmemex.tm.ecommerce.data.responses.HashtagResponse;
import cu.fenmemex.tm.ecommerce.accounts.HashtagService;
import cu.fenmemex.tm.ecommerce.presenter.HashtagPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

public class HashtagPresenterImpl implements HashtagPresenter {

    public String HEAD_LOG = "S5qBO8GHj5x";
    public TagsCallback resultView;
    public Context context;
    public String token;
    public boolean isSuccess;
    public int code;
    public String mensaje;
    public HashtagResponse response;

    public HashtagPresenterImpl(TagsCallback resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        // The token is read once here, so every request from this instance uses the token that was
        // current when the presenter was built.
        this.token = SessionApplication.getInstance().getAccess_token();
    }

    @Override
    public void clear() {

    }


    @Override
    public void getHashtag() {
        // A new task is made on each call because an AsyncTask instance can only be executed once.
        HashTagListTask hashList = new HashTagListTask();
        hashList.execute();
    }


    @Override
    public void setProgressBarVisiblity(int visiblity) {
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(visiblity);
        }
    }


    /**
     * Inner, non-static class, so it reads context and token and writes response, isSuccess,
     * mensaje and code on the enclosing presenter.
     */
    public class HashTagListTask extends AsyncTask<String, Integer, Boolean> {

        private HashTagListTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                // This empty object is replaced by the service result on the next lines; if
                // getHashtags throws, the callback receives this empty response instead.
                response = new HashtagResponse();
                HashtagService hashPrd = new HashtagService(context);

                response = hashPrd.getHashtags(token);

                // code is only assigned in the catch below, so on this path it keeps its earlier
                // value: 0 on the first run, -1 after any earlier failure.
                isSuccess = response.isOK();
                mensaje = response.getMenssage();

            } catch (Exception ex) {
                isSuccess = false;
                code = -1;
                // Any exception from the service ends here with code -1 and a message built from
                // 500, HEAD_LOG and the exception text.
                mensaje = SessionApplication.getInstance().getMessage(500
                        , HEAD_LOG, ex.getMessage());
                return false;

            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread; aBoolean is ignored and the outcome is taken from the
            // shared fields.
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                resultView.onResultTags(isSuccess, code, mensaje, response);
            }

        }
    }
}
