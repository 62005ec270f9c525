/*
 * Fetches the hashtag list for an account and turns the reply into an x3WVkNu3dS result with an OK
 * flag and, on failure, a message. getHashtags asks the repository obtained from fQya5WqybH for
 * the data. A 200 reply goes to getHashTagJSON to be parsed, while any other reply, a null reply
 * or an exception becomes a failure whose text comes from BulevarApp. Error details are logged
 * under HEAD_LOG.
 */
package cu.fenmemex.tm.ecommerce.servicios;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.servicios.response.x3WVkNu3dS;
import cu.fenmemex.tm.ecommerce.servicios.request.DqP3m76QMF;
import cu.fenmemex.tm.ecommerce.app.BulevarApp;
import cu.fenmemex.tm.ecommerce.app.Vro3lOs6lv;
import cu.fenmemex.tm.ecommerce.dv9DlghhbJE.fQya5WqybH;
import cu.fenmemex.tm.ecommerce.dv9DlghhbJE.lUOW0EOzfHv.ImYBaQrGtZ;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import v3.f_2;
import v3.g_2;

public class HashtagHelper {

    public String HEAD_LOG="VYzydB9Rlg";
    public Context context;

    public HashtagHelper(Context context) {

        this.context = context;
    }

    public x3WVkNu3dS getHashTagJSON(JSONObject result) {
        // Appends to the instance field on every call, so repeated calls on one helper make the
        // log tag longer each time.
        HEAD_LOG += " VYzydB9Rlg getHashTagJSON:";
        Log.i("VYzydB9Rlg JSON",result.toString());
        String cod = "";
        x3WVkNu3dS hashtagListResObj = new x3WVkNu3dS();
        // Starts as a failure, and only the "Ok" branch sets it to true.
        hashtagListResObj.setOK(false);
        if (!result.isNull("code")) {
            try {
                // If reading code throws, cod stays empty. contains("Ok") is then false, and the
                // error branch maps "" to the default message.
                cod = result.getString("code");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Case-sensitive substring test: "Ok" and "Ok_200" pass, but "OK" does not.
            if (cod.contains("Ok")) {
                try {
                    hashtagListResObj.setOK(true);
                    f_2 gsonf = new f_2();
                    // The f_2 output is used only for the log line that follows; the parsed result
                    // comes from the next statement.
                    String jsonoutput = gsonf.q(result);
                    Log.i("VYzydB9Rlg", jsonoutput);
                    // Deserializes the whole JSON into a new object that replaces the one flagged
                    // above, so OK must be set again on it.
                    hashtagListResObj = new g_2().d().b().i(result.toString(), x3WVkNu3dS.class);
                    hashtagListResObj.setOK(true);
                } catch (Exception e) {
                    hashtagListResObj.setOK(false);
                    hashtagListResObj.setMenssage(BulevarApp.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                }
            } else {

                hashtagListResObj.setOK(false);
                // Codes other than "Ok" are looked up in the PAGO_DINAMICO_POST table, so "401"
                // gives "No autorizado." and unknown codes give the default message.
                hashtagListResObj.setMenssage(BulevarApp.getInstance().getErrorMessage(Vro3lOs6lv.PAGO_DINAMICO_POST, cod));

            }
        } else {
            hashtagListResObj.setOK(false);
            hashtagListResObj.setMenssage(BulevarApp.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));

        }
        return hashtagListResObj;
    }

    public x3WVkNu3dS getHashtags(String cuentaid) {
        x3WVkNu3dS responseObj = new x3WVkNu3dS();
        ImYBaQrGtZ responseObject = null;
        try {
            DqP3m76QMF hashreq = new DqP3m76QMF();
            responseObject = fQya5WqybH.getInstance().getNegociosRepo().getHastags(hashreq, cuentaid);
            if (responseObject != null) {

                // Only exactly 200 counts as success, so a 201 reply takes the error branch.
                if (responseObject.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {

                    responseObj = getHashTagJSON(responseObject.getJsonObject());

                } else {
                    int httpCode = responseObject.getCodigoHTTP();
                    responseObj.setOK(false);
                    responseObj.setMenssage(BulevarApp.getInstance().getMessage(httpCode));
                    responseObj.setHttpCode(httpCode);
                    // getMenssaje must not be null here, since isEmpty is called on it.
                    if (!responseObject.getMenssaje().isEmpty()) {
                        BulevarApp.getInstance().WriteLog(httpCode, HEAD_LOG, responseObject.getMenssaje());
                    }
                }
            } else {
                responseObj.setOK(false);
                responseObj.setMenssage(BulevarApp.getInstance().getMessage(500));
                responseObj.setHttpCode(500);
                BulevarApp.getInstance().WriteLog(500, HEAD_LOG, "ImYBaQrGtZ is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // In this branch the HTTP code is left unset, and the text comes from the overload
            // that also logs the exception message.
            responseObj.setMenssage(BulevarApp.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            responseObj.setOK(false);
        }
        return responseObj;
    }
}
