/*
 * Fetches the hashtag list from the businesses repository and turns the outcome into a
 * HashtagResponse. getHashtags makes the call with the caller's token and, on an HTTP 200 reply,
 * hands the JSON body to getHashTagJSON. getHashTagJSON checks the server's "code" field and, when
 * it contains "Ok", lets Gson map the whole body onto a new HashtagResponse. A non-200 status, a
 * null reply, a missing code, a parse failure or an exception in getHashtags each produce a
 * response with OK false and a message looked up through SessionApplication.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cu.fenmemex.tm.ecommerce.data.requests.HashtagRequest;
import cu.fenmemex.tm.ecommerce.data.responses.HashtagResponse;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class HashtagService {

    public Context context;
    /**
     * Tag passed with every error this instance logs or turns into a message; getHashTagJSON
     * appends to it before parsing.
     */
    public String HEAD_LOG = "p4h0GnMxEoD";

    public HashtagService(Context context) {
        this.context = context;
    }

    /**
     * The request object is sent empty, so the token is the only caller-specific input; the caller
     * gets back either the parsed body or a failure response.
     */
    public HashtagResponse getHashtags(String token) {

        HashtagResponse response = new HashtagResponse();
        try {
            HashtagRequest request = new HashtagRequest();

            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getNegociosRepo().getHastags(request, token);

            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    // Only a 200 reaches parsing, and the parsed object is returned in place of
                    // the local response built above.
                    return getHashTagJSON(apiResponseBase.getJsonObject());

                } else {
                    int responseCode = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(responseCode));
                    response.setHttpCode(responseCode);

                    // The server's own text only goes to the log, and only when non-empty; the
                    // user sees the generic message for the status code.
                    if (!apiResponseBase.getMenssaje().isEmpty())
                        SessionApplication.getInstance().WriteLog(responseCode, HEAD_LOG, apiResponseBase.getMenssaje());
                }
            } else {
                // A null reply from the repository is reported as a 500 with the matching message.
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500));
                response.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll: ");

            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the call or from parsing lands here and becomes a failure
            // response whose message carries the log tag and the exception text.
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
            return response;
        }
    }

    /**
     * Starts from a failed response and sets OK only once Gson has mapped the body; for example
     * {"code":"Ok", ...} yields the Gson-built object with OK true, while {"code":"Denied"} yields
     * OK false with an error message looked up for that code.
     */
    public HashtagResponse getHashTagJSON(JSONObject json) {
        HEAD_LOG += " p4h0GnMxEoD getHashTagJSON:";

        Log.i("p4h0GnMxEoD JSON", json.toString());

        String code = "";
        HashtagResponse response = new HashtagResponse();
        response.setOK(false);
        if (!json.isNull("code")) {
            try {
                // If reading fails, code stays empty and the success test below fails.
                code = json.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // contains rather than equals, so any code with "Ok" inside it counts as success.
            if (code.contains("Ok")) {
                try {
                    response.setOK(true);
                    Gson gson = new Gson();

                    Log.i("p4h0GnMxEoD", gson.toJson(json));

                    HashtagResponse hash = new GsonBuilder()
                            .setPrettyPrinting()
                            .create().fromJson(json.toString(), HashtagResponse.class);

                    // The Gson result replaces the earlier response, so the setOK(true) made above
                    // is lost and must be set again on the new object.
                    response = hash;

                    response.setOK(true);

                } catch (Exception ex) {
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                }

            } else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.PAGO_DINAMICO_POST, code));
            }

        } else {
            response.setOK(false);
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
        }

        return response;
    }


}
