package cu.fenmemex.tm.ecommerce.sB1t2Oarkk2.kyLRjsmB9mX;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.PRmzGhpfKox.fLJXOaf5mv;
import cu.fenmemex.tm.ecommerce.e0mxCMW2H78B.qTcI28JlXN;
import cu.fenmemex.tm.ecommerce.sB1t2Oarkk2.R6ICzm1ULR;
import cu.fenmemex.tm.ecommerce.zShGdn0IhR6.dkrYjhZrHcm.DXvhZfNfF9;
import cu.fenmemex.tm.ecommerce.zShGdn0IhR6.oDA71mHZCY;

/**
 * Loads hashtags in a background AsyncTask and reports the result to resultView on the main
 * thread. Results are kept in shared fields, so overlapping getHashtag calls overwrite each other.
 */
public class HashtagPresenter implements R6ICzm1ULR {
    public fLJXOaf5mv resultView;
    public DXvhZfNfF9 response;
    public Context context;
    public String token;
    public boolean isSuccess;
    public int code;
    public String mensaje;
    public String HEAD_LOG = "D79sihAfxWh";


    public HashtagPresenter(fLJXOaf5mv resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        // The token is read once, here. A token stored later is not seen by this instance.
        token = qTcI28JlXN.getInstance().getAccess_token();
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
                // This empty instance is replaced by the API result. If the call throws, the empty
                // one is what the view receives.
                response = new DXvhZfNfF9();
                oDA71mHZCY api = new oDA71mHZCY(context);
                response = api.getHashtags(token);
                isSuccess = response.isOK();
                mensaje = response.getMenssage();
                return true;
            } catch (Exception e) {
                isSuccess = false;
                // code is written only on failure. Successful runs leave it at its previous value,
                // which starts at 0.
                code = -1;
                mensaje = qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                resultView.onResultTags(isSuccess, code, mensaje,response);
            }
        }
    }

    @Override
    public void setProgressBarVisiblity(int visiblity) {
        if (resultView != null)
            resultView.onSetProgressBarVisibility(visiblity);
    }

    @Override
    public void getHashtag() {
        HashtagTask ofertasTask = new HashtagTask();
        ofertasTask.execute();
    }
}
