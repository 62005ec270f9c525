/*
 * Runs account operations against the accounts repository and turns each ApiResponse into an
 * OperationResult or PaginatedResponse. Create, update, delete and activate/deactivate all follow
 * the same chain. They get the repository from the RepositoryProvider singleton, call it with the
 * session token and reject a null response as 500. A status other than HTTP 200 is passed through
 * with its message. On 200 the call succeeds only when the JSON body has a "code" that contains
 * "Ok". The listing call sends a 200 body to getCuentasJSON, which turns the "data" array into
 * Account2 items held in the itemsList field.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.TransactionInfo;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    /**
     * Tag passed to every getMessage and WriteLog call so entries from this class share one
     * marker; it is public and not final, so other code can reassign it.
     */
    public String HEAD_LOG = "t7G58vQGr5";
    /**
     * Used only by getCuentas, which is the one repository call here that takes a Context.
     */
    public Context context;
    /**
     * Replaced with a new list at the start of each successful parse in getCuentasJSON, so a list
     * handed out by an earlier call is not appended to by a later one.
     */
    private List<Account2> itemsList = new ArrayList();

    public AccountManager(Context context) {
        this.context = context;
    }

    /**
     * Result is OK with code 200 only when the HTTP status is exactly 200 and the body's "code"
     * contains "Ok"; every other outcome sets OK to false.
     */
    public OperationResult createCuenta(final TransactionInfo request, String session) {

        OperationResult response = new OperationResult();

        try {
            // The repository call may throw; any exception from here to the end of the try lands
            // in the catch at the bottom.
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getCuentasRepo().createCuenta(request, session);
            if (apiResponseBase != null) {
                // Only 200 counts as transport success; a 201 or 204 takes the else branch and is
                // reported as a failure carrying that status.
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    String code = "";
                    JSONObject jsonObject = apiResponseBase.getJsonObject();
                    // A null body or a null or absent "code" skips both inner returns and drops to
                    // the generic failure below.
                    if (jsonObject != null) {
                        // valor del parametro code
                        if (!jsonObject.isNull("code")) {
                            try {
                                // A JSONException here returns at once with 500 and the exception
                                // text, so the "Ok" check is never reached.
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                response.setOK(false);
                                response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, e.getMessage()));
                                response.setHttpCode(500);
                                return response;
                            }
                            // valido que si el atributo code contiene "Ok"
                            if(code.contains("Ok")){
                                response.setOK(true);
                                response.setMenssage("ok");
                                response.setHttpCode(200);
                                return response;
                            }
                        }
                    }
                    // Reached for three cases reported alike: no body, no usable "code", or a code
                    // without "Ok". Each gets a 500 with the same message.
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,  "Error obteniendo el code"));
                    response.setHttpCode(500);
                } else {
                    // The server status is kept as the result code and also selects the message,
                    // e.g. a 401 gives httpCode 401 and getMessage(401).
                    int httpCode=apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                    response.setHttpCode(httpCode);
                    // The server's own text goes to the log, not to the user message, and only
                    // when it is non-empty.
                    if(!apiResponseBase.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  apiResponseBase.getMenssaje());
                    }
                }
            }else{
                // A null response from the repository is reported as a 500 and logged with a fixed
                // text.
                int httpCode=500;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                response.setHttpCode(httpCode);
                SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  "gpYbMJl8v4 is NUll");
            }
        } catch (Exception b) {
            // This branch sets the message and OK flag but sets no HTTP code on the result, unlike
            // the other failure branches.
            b.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, "Exception:"+b.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Same evaluation as createCuenta, applied to the repository's updateCuenta call; the same
     * success and failure rules apply.
     */
    public OperationResult updateCuenta(final TransactionInfo request, String session) {

        OperationResult response = new OperationResult();

        try {
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getCuentasRepo().updateCuenta(request, session);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    String code = "";
                    JSONObject jsonObject = apiResponseBase.getJsonObject();
                    if (jsonObject != null) {
                        // valor del parametro code
                        if (!jsonObject.isNull("code")) {
                            try {
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                response.setOK(false);
                                response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, e.getMessage()));
                                response.setHttpCode(500);
                                return response;
                            }
                            // valido que si el atributo code contiene "Ok"
                            if(code.contains("Ok")){
                                response.setOK(true);
                                response.setMenssage("ok");
                                response.setHttpCode(200);
                                return response;
                            }
                        }
                    }
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,  "Error obteniendo el code"));
                    response.setHttpCode(500);
                } else {
                    int httpCode=apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                    response.setHttpCode(httpCode);
                    if(!apiResponseBase.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  apiResponseBase.getMenssaje());
                    }
                }
            }else{
                int httpCode=500;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                response.setHttpCode(httpCode);
                SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  "gpYbMJl8v4 is NUll");
            }
        } catch (Exception b) {
            b.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, "Exception:"+b.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Same evaluation as createCuenta, applied to the repository's deleteCuenta call.
     */
    public OperationResult deleteCuenta(final TransactionInfo request, String session) {

        OperationResult response = new OperationResult();

        try {
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getCuentasRepo().deleteCuenta(request, session);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    String code = "";
                    JSONObject jsonObject = apiResponseBase.getJsonObject();
                    if (jsonObject != null) {
                        // valor del parametro code
                        if (!jsonObject.isNull("code")) {
                            try {
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                response.setOK(false);
                                response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, e.getMessage()));
                                response.setHttpCode(500);
                                return response;
                            }
                            // valido que si el atributo code contiene "Ok"
                            if(code.contains("Ok")){
                                response.setOK(true);
                                response.setMenssage("ok");
                                response.setHttpCode(200);
                                return response;
                            }
                        }
                    }
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,  "Error obteniendo el code"));
                    response.setHttpCode(500);
                } else {
                    int httpCode=apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                    response.setHttpCode(httpCode);
                    if(!apiResponseBase.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  apiResponseBase.getMenssaje());
                    }
                }
            }else{
                int httpCode=500;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                response.setHttpCode(httpCode);
                SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  "gpYbMJl8v4 is NUll");
            }
        } catch (Exception b) {
            b.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, "Exception:"+b.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Builds its own request instead of taking one from the caller, then picks the repository call
     * from the flag. True calls activarCuenta and false calls desactivarCuenta. The response is
     * read with the same rules as createCuenta.
     */
    public OperationResult estadoCuenta(boolean estadoCuenta, String source, String session) {
        OperationResult response = new OperationResult();
        TransactionInfo request = new TransactionInfo();
        // Only the source is set on this request; it identifies which account the state change
        // applies to.
        request.setSource(source);
        try {
            ApiResponse apiResponseBase = null;
            // Example: estadoCuenta(true, src, s) calls activarCuenta, and estadoCuenta(false,
            // src, s) calls desactivarCuenta, both with the same one-field request.
            if (estadoCuenta){
                apiResponseBase = RepositoryProvider.getInstance().getCuentasRepo().activarCuenta(request, session);
            } else {
                apiResponseBase = RepositoryProvider.getInstance().getCuentasRepo().desactivarCuenta(request, session);
            }
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    String code = "";
                    JSONObject jsonObject = apiResponseBase.getJsonObject();
                    if (jsonObject != null) {
                        // valor del parametro code
                        if (!jsonObject.isNull("code")) {
                            try {
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                response.setOK(false);
                                response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, e.getMessage()));
                                response.setHttpCode(500);
                                return response;
                            }
                            // valido que si el atributo code contiene "Ok"
                            if(code.contains("Ok")){
                                response.setOK(true);
                                response.setMenssage("ok");
                                response.setHttpCode(200);
                                return response;
                            }
                        }
                    }
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,  "Error obteniendo el code"));
                    response.setHttpCode(500);
                } else {
                    int httpCode=apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                    response.setHttpCode(httpCode);
                    if(!apiResponseBase.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  apiResponseBase.getMenssaje());
                    }
                }
            }else{
                int httpCode=500;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                response.setHttpCode(httpCode);
                SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  "gpYbMJl8v4 is NUll");
            }
        } catch (Exception b) {
            b.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, "Exception:"+b.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Obtiene las cuentas del usuario.
     *
     * @return una respuesta con la lista de cuentas
     */
    public PaginatedResponse getCuentas(String session) {

        PaginatedResponse response = new PaginatedResponse();

        try {
            // Unlike the mutating calls, this one also passes the Context held by the manager.
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getCuentasRepo().getCuentas(session, context);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    // On 200 the whole result, including every body-level failure, comes from
                    // getCuentasJSON; that method never sets an HTTP code on what it returns.
                    return getCuentasJSON(apiResponseBase.getJsonObject());
                } else {
                    // Non-200 handling mirrors the mutating methods: the status becomes both the
                    // message key and the result code.
                    int httpCode=apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                    response.setHttpCode(httpCode);
                    if(!apiResponseBase.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  apiResponseBase.getMenssaje());
                    }
                }
            }else{
                // A null repository response is reported as 500 and logged, as in the other
                // methods.
                int httpCode=500;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(httpCode));
                response.setHttpCode(httpCode);
                SessionApplication.getInstance().WriteLog(httpCode, HEAD_LOG,  "gpYbMJl8v4 is NUll");
            }
        } catch (Exception b) {
            b.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, "Exception:"+b.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Convierte la respuesta JSON en la lista de cuentas.
     *
     * @param json respuesta del servidor
     * @return una respuesta con la lista de cuentas
     */
    public PaginatedResponse getCuentasJSON(JSONObject json) {

        // Starts empty so that a failed read of "code" leaves a value that cannot pass the "Ok"
        // test.
        String code = "";
        PaginatedResponse response = new PaginatedResponse();

        // A null body is a failure with a fixed logged text and no item list.
        if (json != null) {
            // valor del parametro code
            if (!json.isNull("code")) {
                try {
                    code = json.getString("code");
                } catch (JSONException e) {
                    // Unlike the mutating methods, a read error here is only printed; code stays
                    // empty and the else branch below reports it through getErrorMessage.
                    e.printStackTrace();
                }
                // The same case-sensitive substring rule as the other methods decides whether the
                // data array is read at all.
                if(code.contains("Ok")){
                    try {
                        // "data" must be present and be a JSON array; otherwise the JSONException
                        // thrown here goes to the catch below.
                        JSONArray jsonArray = json.getJSONArray("data");
                        // A new list is created before any item is added, so a failed parse never
                        // mixes items from two responses.
                        itemsList = new ArrayList();
                        JSONObject jobject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jobject = jsonArray.getJSONObject(i);
                            Account2 item = new Account2();
                            // Each field is optional: a missing or JSON null value leaves that
                            // Account2 property at whatever default the model has.
                            if (!jobject.isNull("id")) {
                                // The id is read as text and parsed, e.g. "42" becomes 42; a value
                                // such as "abc" or "4.2" throws NumberFormatException and aborts
                                // the whole parse.
                                item.setId(Integer.valueOf(jobject.getString("id")));
                            }
                            if (!jobject.isNull("source")) {
                                item.setSource(jobject.getString("source"));
                            }
                            if (!jobject.isNull("currency")) {
                                item.setCurrency(jobject.getString("currency"));
                            }
                            if (!jobject.isNull("user_id")) {
                                item.setUser_id(jobject.getString("user_id"));
                            }
                            if (!jobject.isNull("name")) {
                                item.setName(jobject.getString("name"));
                            }
                            itemsList.add(item);
                        }
                        // OK is set only after every element has been read; an empty array still
                        // gives OK with an empty list.
                        response.setOK(true);
                        response.setItemsList(itemsList);
                    }catch (Exception ex) {
                        response.setOK(false);
                        response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, ex.getMessage()));
                    }
                } else {
                    response.setOK(false);
                    // A present code without "Ok" is turned into a user message keyed by the
                    // listing request type, so each server code can map to its own text for this
                    // request.
                    response.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_CUENTAS_GET,code));
                }
            } else {
                response.setOK(false);
                // Reached when "code" is absent or JSON null, as distinct from a code that is
                // present but unsuccessful.
                response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,  "JSON parametro code Vacio"));
            }
        } else {
            response.setOK(false);
            // Reached only when the caller passes a null body, e.g. a 200 response from getCuentas
            // with no JSON object.
            response.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,  "lHUG6lCDWz Vacio"));
        }
        return response;
    }
}
