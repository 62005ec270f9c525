/*
 * Wraps the remote users API: each request method calls an endpoint through RepositoryProvider and
 * turns the returned ApiResponse into a typed result carrying an OK flag, a message and usually an
 * HTTP code. A null ApiResponse, a non-200 status and a thrown exception each become an error
 * result, with the message taken from SessionApplication. On HTTP 200, the list and detail
 * requests pass the JSON to a matching parse overload (getUsers, getUserChild, getPermisos), while
 * create, update, delete, status and grant requests read the "code" field inline. A reply counts
 * as a success only when its "code" string contains "Ok". getPermisoChildTodos chains two fetches,
 * the grantable permissions from ProfileApi and then one user's grants, and marks the grantable
 * entries that user holds.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.servicios.request.BannedItem;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adaptadores.model.UserInfo;
import cu.fenmemex.tm.ecommerce.adapter.model.Permiso;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method catches its own exceptions and reports failure through the OK flag of the
 * object it returns, so callers must check isOK() rather than rely on try/catch. Each method
 * returns only after the API call has handed back its ApiResponse.
 */
public class UserRepository {
    /**
     * Passed to the users API for the list and detail calls, to the region repository for loading
     * and lookups, and to ProfileApi.
     */
    public Context context;
    /**
     * Tag passed to every WriteLog call and every three-argument getMessage call, so all log
     * entries from this class share it; the field is public and not final, so callers can reassign
     * it.
     */
    public String HEAD_LOG = "KUYG7mlHAW";
    /**
     * Replaced by a new list at the start of each getUsers(JSONObject) call and then handed to
     * that call's response, so a later parse does not empty a list already returned.
     */
    private List<UserInfo> itemsList = new ArrayList<>();

    public UserRepository(Context context) {
        this.context = context;
    }


    /**
     * On HTTP 200 the result of getUsers(JSONObject) is returned as is, so its OK flag, message
     * and any HTTP code come from the parser and not from this method.
     */
    public ItemsResponse getUsers(String xToken) {
        ItemsResponse response = new ItemsResponse();
        try {
            // Unlike the grant and mutation calls below, this endpoint also receives the Context.
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().getUsers(xToken, context);
            if (apiResponseBase != null) {
                // Only exactly 200 counts as success; a 201 or 204, for example, takes the error
                // branch.
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    return getUsers(apiResponseBase.getJsonObject());

                } else {
                    // The server's status is copied onto the response, and the user-facing text is
                    // looked up from SessionApplication by that code.
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    // The server text is logged only when it is non-empty; getMenssaje() is
                    // dereferenced directly, so the API layer must give a non-null string here.
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                // A missing ApiResponse is reported as HTTP 500, so callers see the same error
                // shape as a real server failure.
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            // Any exception from the API layer or from building the response ends here; the
            // three-argument getMessage receives the tag and the exception text.
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }


    /**
     * Fetches one user's detail by id; the same null, non-200 and exception branches as getUsers
     * apply, and on HTTP 200 getUserChild(JSONObject) builds the result.
     */
    public UserChildResponse getUserChild(int id, String xToken) {
        UserChildResponse response = new UserChildResponse();
        try {
            // The id is the only field set on the request model before it is sent.
            BannedItem requestModel = new BannedItem();
            requestModel.setId(id);
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().getUserChild(requestModel, xToken, context);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    // The parser's response object is returned directly, so its fields come from
                    // getUserChild(JSONObject).
                    return getUserChild(apiResponseBase.getJsonObject());

                } else {
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }


    /**
     * Returns the full grantable permission list, with each entry the user holds marked by
     * setEstado(true). Example: if ProfileApi returns codes [1, 2, 3] and the user's grants are
     * [2], only the entry with code 2 is flagged. The returned object is the one from ProfileApi,
     * so its OK flag and message come from that call.
     */
    public PermissionsResponse getPermisoChildTodos(int id, String xToken) {
        ProfileApi perfilCU = new ProfileApi(context);
        PermissionsResponse response = new PermissionsResponse();
        try {
            // This fetch must come first: its list is the one that gets marked and returned.
            PermissionsResponse permisosTotal = perfilCU.getPermisosOtorgar(xToken);
            // Only a null result is rejected; the OK flag of the ProfileApi result is not checked
            // at this point.
            if (permisosTotal != null) {
                PermissionsResponse permiso = getPermisoChild(id, xToken);
                // If the user's grants cannot be read, a 500 result is returned instead of an
                // unmarked list.
                if (permiso.isOK()) {
                    // With no grants (a null or empty list), the grantable list is returned with
                    // no entries marked by this method.
                    if (permiso.getListPermisos() != null && permiso.getListPermisos().size() > 0) {
                        for (Permiso item : permiso.getListPermisos()) {

                            // Each granted code is compared with every grantable entry, so the
                            // cost is grants times grantable entries. A code listed twice just
                            // sets the same flag again, and a granted code with no grantable match
                            // is ignored.
                            for (int i = 0; i < permisosTotal.getListPermisos().size(); i++) {
                                if (permisosTotal.getListPermisos().get(i).getCodigo() == item.getCodigo()) {
                                    permisosTotal.getListPermisos().get(i).setEstado(true);
                                }
                            }
                        }
                        return permisosTotal;
                    }
                    // Reached when the user's grant list is null or empty.
                    return permisosTotal;
                } else {
                    // Both failure branches use HTTP 500 and the same message, so callers cannot
                    // tell which of the two fetches failed.
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Error obteniendo los permisos"));
                    response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                }
            } else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Error obteniendo los permisos"));
                response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }


        } catch (Exception e) {
            // Any exception during either fetch or the marking loop ends in a failed result, and
            // no partial list is returned.
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }


    /**
     * Reads the permission codes granted to user id. On HTTP 200, getPermisos(JSONObject) builds
     * the list; no Context is passed to this endpoint.
     */
    public PermissionsResponse getPermisoChild(int id, String xToken) {
        PermissionsResponse response = new PermissionsResponse();
        try {
            BannedItem requestModel = new BannedItem();
            requestModel.setId(id);
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().getPermisos(requestModel, xToken);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    // The parser's response is returned directly, including its "No hay elementos
                    // a mostrar" success case when there are no grants.
                    return getPermisos(apiResponseBase.getJsonObject());

                } else {
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }


    /**
     * Sends a user-creation request; the result is OK only when HTTP 200 comes with a JSON body
     * whose "code" is present, non-null and contains "Ok".
     */
    public OperationResult userChildCREATE(UserRolesRequest requestModel, String xToken) {
        OperationResult response = new OperationResult();
        try {
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().createUser(requestModel, xToken);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {

                    final JSONObject jsonResponse = apiResponseBase.getJsonObject();
                    // A null body or a missing or null "code" skips to the generic 500 result
                    // below, not to the JSONException branch.
                    if (jsonResponse != null && !jsonResponse.isNull("code")) {
                        String code;
                        try {
                            // If reading "code" throws, the method returns at once with HTTP 500
                            // and the exception text as the message.
                            code = jsonResponse.getString("code");
                        } catch (JSONException e) {
                            response.setOK(false);
                            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, e.getMessage()));
                            response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                            return response;
                        }
                        // The check is a case-sensitive substring test: "OkCreated" passes, but
                        // "ok" or "OK" fails and falls through to the 500 result.
                        if (code.contains("Ok")) {
                            response.setOK(true);
                            response.setMenssage("ok");
                            response.setHttpCode(HttpURLConnection.HTTP_OK);
                            return response;

                        }
                    }

                    // Reached on HTTP 200 when "code" is absent or lacks "Ok", so an HTTP 200 can
                    // still yield a failed result with code 500.
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Error obteniendo el code"));
                    response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);

                } else {
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Works like userChildCREATE but calls the update endpoint; the same "code" check decides
     * success.
     */
    public OperationResult userChildUPDATE(UserRolesRequest requestModel, String xToken) {
        OperationResult response = new OperationResult();
        try {
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().updateUser(requestModel, xToken);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {

                    final JSONObject jsonResponse = apiResponseBase.getJsonObject();
                    if (jsonResponse != null && !jsonResponse.isNull("code")) {
                        String code;
                        try {
                            code = jsonResponse.getString("code");
                        } catch (JSONException e) {
                            response.setOK(false);
                            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, e.getMessage()));
                            response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                            return response;
                        }
                        if (code.contains("Ok")) {
                            response.setOK(true);
                            response.setMenssage("ok");
                            response.setHttpCode(HttpURLConnection.HTTP_OK);
                            return response;

                        }
                    }

                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Error obteniendo el code"));
                    response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);

                } else {
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Sends a delete request for user id, with the same "code" check as create and update.
     */
    public OperationResult userChildDELETE(int id, String xToken) {
        OperationResult response = new OperationResult();
        // The request model is built before the try block; only the id is set on it.
        BannedItem requestModel = new BannedItem();
        requestModel.setId(id);
        try {
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().deleteUser(requestModel, xToken);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {

                    final JSONObject jsonResponse = apiResponseBase.getJsonObject();
                    if (jsonResponse != null && !jsonResponse.isNull("code")) {
                        String code;
                        try {
                            code = jsonResponse.getString("code");
                        } catch (JSONException e) {
                            response.setOK(false);
                            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, e.getMessage()));
                            response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                            return response;
                        }
                        if (code.contains("Ok")) {
                            response.setOK(true);
                            response.setMenssage("ok");
                            response.setHttpCode(HttpURLConnection.HTTP_OK);
                            return response;

                        }
                    }

                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Error obteniendo el code"));
                    response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);

                } else {
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Forwards the caller's request model unchanged to the activation endpoint, with the same
     * "code" check as the other mutation calls; which fields the model must carry is up to the
     * caller.
     */
    public OperationResult userChildEstado(BannedItem requestModel, String xToken) {
        OperationResult response = new OperationResult();
        try {
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().activarUsuario(requestModel, xToken);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {

                    final JSONObject jsonResponse = apiResponseBase.getJsonObject();
                    if (jsonResponse != null && !jsonResponse.isNull("code")) {
                        String code;
                        try {
                            code = jsonResponse.getString("code");
                        } catch (JSONException e) {
                            response.setOK(false);
                            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, e.getMessage()));
                            response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                            return response;
                        }
                        if (code.contains("Ok")) {
                            response.setOK(true);
                            response.setMenssage("ok");
                            response.setHttpCode(HttpURLConnection.HTTP_OK);
                            return response;

                        }
                    }

                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Error obteniendo el code"));
                    response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);

                } else {
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }

    /**
     * Parses a user list shaped as {"code": ..., "dt": {"recordsFiltered": n, "rows": [...]}} into
     * UserInfo entries. If "recordsFiltered" is 0 or negative, the rows are not read and the
     * result is OK with an empty list.
     */
    public ItemsResponse getUsers(final JSONObject jsonObject) {
        String code = "";
        ItemsResponse responseUsers = new ItemsResponse();
        itemsList = new ArrayList<>();
        if (jsonObject != null) {
            if (!jsonObject.isNull("code")) {
                try {
                    // If reading "code" throws, code stays "" and fails the "Ok" test, so the
                    // error lookup below receives an empty code.
                    code = jsonObject.getString("code");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                if (code.contains("Ok")) {
                    try {
                        final JSONObject dt = jsonObject.getJSONObject("dt");
                        // getJSONObject and getInt throw when "dt" or "recordsFiltered" is
                        // missing, and that ends in the catch below.
                        final int recordsFiltered = dt.getInt("recordsFiltered");
                        // recordsFiltered only decides whether "rows" is read; the loop runs over
                        // the actual array length, so the two counts may differ.
                        if (recordsFiltered > 0) {
                            //Parsear el elemento rows
                            final JSONArray jsonArray = dt.getJSONArray("rows");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject jo = jsonArray.getJSONObject(i);
                                final UserInfo itemEntry = new UserInfo();
                                // Each field is copied only when present and non-null, so missing
                                // ones keep UserInfo's defaults.
                                if (!jo.isNull("id")) {
                                    itemEntry.setIdUser(jo.getInt("id"));
                                }
                                if (!jo.isNull("username")) {
                                    itemEntry.setNombre(jo.getString("username"));
                                }
                                if (!jo.isNull("email")) {
                                    itemEntry.setCorreo(jo.getString("email"));
                                }
                                if (!jo.isNull("created_at")) {
                                    itemEntry.setCreado(jo.getString("created_at"));
                                }
                                if (!jo.isNull("updated_at")) {
                                    itemEntry.setUpdateAt(jo.getString("updated_at"));
                                }


                                // Only a banned value of 0 marks the user active; any other
                                // integer, such as 1 or 2, marks them inactive. When the key is
                                // absent, setActivo is not called.
                                if (!jo.isNull("banned")) {
                                    int banned = jo.getInt("banned");
                                    if (banned == 0) {
                                        itemEntry.setActivo(true);
                                    } else {
                                        itemEntry.setActivo(false);
                                    }
                                }
                                // The avatar URL is built from the API base URL plus
                                // "/user/photo/" plus the id, e.g. id 7 gives base +
                                // "/user/photo/7". Here "id" is read without a null check, so a
                                // row without it throws and fails the whole list.
                                itemEntry.setAvatar(SessionApplication.getInstance().getApiURL() + "/user/photo/" + jo.getString("id"));
                                itemsList.add(itemEntry);
                            }


                        }
                        // OK is set only after every row parsed; one bad row sends control to the
                        // catch, and no list is attached.
                        responseUsers.setOK(true);
                        responseUsers.setItemsList(itemsList);


                    } catch (Exception ex) {
                        responseUsers.setOK(false);
                        // No HTTP code is set in this branch, so callers get whatever default
                        // ItemsResponse holds.
                        responseUsers.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, ex.getMessage()));

                    }
                } else {
                    responseUsers.setOK(false);
                    // A non-"Ok" code is turned into user text by SessionApplication, keyed by the
                    // request type and the server's code.
                    responseUsers.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_USERS_GET, code));
                }

            } else {
                responseUsers.setOK(false);
                // Covers a body whose "code" key is missing or null.
                responseUsers.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            responseUsers.setOK(false);
            responseUsers.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return responseUsers;
    }

    /**
     * Parses {"code": ..., "user": {...}} into one ChildUser. Plain fields are copied when
     * present, and province and municipality are resolved through the region repository to model
     * objects. A missing "user" object throws and yields a failed result.
     */
    public UserChildResponse getUserChild(final JSONObject jsonObject) {
        String code = "";
        UserChildResponse response = new UserChildResponse();
        if (jsonObject != null) {
            if (!jsonObject.isNull("code")) {
                try {
                    code = jsonObject.getString("code");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                if (code.contains("Ok")) {
                    try {
                        final JSONObject jo = jsonObject.getJSONObject("user");

                        final UserChildResponse.ChildUser itemChild = new UserChildResponse.ChildUser();
                        if (!jo.isNull("id")) {
                            itemChild.setId(jo.getInt("id"));
                        }
                        if (!jo.isNull("username")) {
                            itemChild.setUsername(jo.getString("username"));
                        }
                        if (!jo.isNull("email")) {
                            itemChild.setEmail(jo.getString("email"));
                        }
                        if (!jo.isNull("dni")) {
                            itemChild.setDni(jo.getString("dni"));
                        }
                        if (!jo.isNull("phone")) {
                            itemChild.setPhone(jo.getString("phone"));
                        }
                        if (!jo.isNull("address")) {
                            itemChild.setAddress(jo.getString("address"));
                        }
                        if (!jo.isNull("updated_at")) {
                            itemChild.setUpdateAt(jo.getString("updated_at"));
                        }

                        // The region data is loaded on each parse, before the province and
                        // municipality lookups that rely on it.
                        RepositoryProvider.getInstance().getRegionRepo().loadData(context);

                        if (!jo.isNull("province")) {

                            // The province value is passed as is; if the lookup finds nothing, the
                            // province stays unset rather than failing the parse.
                            Provincia provincia = RepositoryProvider.getInstance().getRegionRepo().getProvincia(jo.getString("province"), context);
                            if (provincia != null)
                                itemChild.setProvince(provincia);
                        }
                        // The municipality is resolved only when its string is exactly four
                        // characters: "2301" is looked up, while "231" or "23011" are skipped and
                        // leave it unset.
                        if (!jo.isNull("municipality") && jo.getString("municipality").length() == 4) {
                            Municipality municipio = RepositoryProvider.getInstance().getRegionRepo().getMunicipio(jo.getString("municipality"), context);
                            // The last two characters are taken, e.g. "2301" gives "01", and
                            // written to the info log under tag "a".
                            String smunicipio = jo.getString("municipality").substring(2, 4);
                            Log.i("a", smunicipio);
                            if (municipio != null)
                                itemChild.setMunicipality(municipio);
                        }

                        // The "photo" field only decides whether a photo URL is set; the URL
                        // itself is built from "id", the same way as the avatars in getUsers.
                        if (!jo.isNull("photo")) {
                            itemChild.setPhoto(SessionApplication.getInstance().getApiURL() + "/user/photo/" + jo.getString("id"));
                        }


                        // The user is attached before OK is set, so a failed parse never returns a
                        // partly filled user with OK true.
                        response.setUser(itemChild);


                        response.setOK(true);


                    } catch (Exception ex) {
                        response.setOK(false);
                        response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, ex.getMessage()));

                    }
                } else {
                    response.setOK(false);
                    // Error text is looked up with the same request type that getUsers uses for
                    // its list.
                    response.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_USERS_GET, code));
                }

            } else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            response.setOK(false);
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return response;
    }


    /**
     * Parses {"code": ..., "grants": [...]} into Permiso entries. Each array element is turned
     * into a string and parsed as an int, so [3, "5"] gives codes 3 and 5, while a non-numeric
     * element such as "x" throws and fails the whole result.
     */
    public PermissionsResponse getPermisos(final JSONObject jsonObject) {
        String code = "";
        PermissionsResponse permisosResponse = new PermissionsResponse();
        List<Permiso> permisoList = new ArrayList<>();
        if (jsonObject != null) {
            if (!jsonObject.isNull("code")) {
                try {
                    code = jsonObject.getString("code");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                if (code.contains("Ok")) {
                    try {
                        // getJSONArray throws when "grants" is missing or not an array, which ends
                        // in the catch with OK false.
                        final JSONArray jsonArray = jsonObject.getJSONArray("grants");
                        // An empty array still counts as success, but no list is set and the
                        // message says there is nothing to show; getPermisoChildTodos checks for
                        // both a null and an empty list.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final String jo = jsonArray.get(i).toString();

                                final Permiso permiso = new Permiso();
                                permiso.setCodigo(Integer.valueOf(jo));

                                permisoList.add(permiso);
                            }
                            // The list is attached only after every element parsed, so a bad
                            // element leaves no partial list.
                            permisosResponse.setListPermisos(permisoList);
                            permisosResponse.setOK(true);
                        } else {
                            permisosResponse.setOK(true);
                            permisosResponse.setMenssage("No hay elementos a mostrar");
                        }


                    } catch (Exception ex) {
                        permisosResponse.setOK(false);
                        permisosResponse.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, ex.getMessage()));
                    }
                } else {
                    permisosResponse.setOK(false);
                    // Non-"Ok" codes are turned into text with the permissions request type,
                    // unlike the two user parsers.
                    permisosResponse.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.GET_PERMISOS, code));
                }

            } else {
                permisosResponse.setOK(false);
                permisosResponse.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            permisosResponse.setOK(false);
            permisosResponse.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return permisosResponse;
    }


    /**
     * Sends a grant update for a user, with the same HTTP 200 plus "code" contains "Ok" check as
     * the other mutation calls; the request model is forwarded unchanged.
     */
    public OperationResult permisosUpdate(UserGrantRequest requestModel, String xToken) {
        OperationResult response = new OperationResult();
        try {
            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getUsersRepoAPI().updatePermisos(requestModel, xToken);
            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {

                    final JSONObject jsonResponse = apiResponseBase.getJsonObject();
                    if (jsonResponse != null && !jsonResponse.isNull("code")) {
                        String code;
                        try {
                            code = jsonResponse.getString("code");
                        } catch (JSONException e) {
                            response.setOK(false);
                            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, e.getMessage()));
                            response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                            return response;
                        }
                        // A case-sensitive substring test, as in the other mutation methods, so
                        // "Ok" in any position of the code counts as success.
                        if (code.contains("Ok")) {
                            response.setOK(true);
                            response.setMenssage("ok");
                            response.setHttpCode(HttpURLConnection.HTTP_OK);
                            return response;

                        }
                    }

                    // An HTTP 200 without a usable "Ok" code is reported as a 500 failure.
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Error obteniendo el code"));
                    response.setHttpCode(HttpURLConnection.HTTP_INTERNAL_ERROR);

                } else {
                    final int codigoHTTP = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                    response.setHttpCode(codigoHTTP);
                    if (!apiResponseBase.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, apiResponseBase.getMenssaje());
                    }
                }
            } else {
                final int codigoHTTP = HttpURLConnection.HTTP_INTERNAL_ERROR;
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(codigoHTTP));
                response.setHttpCode(codigoHTTP);
                SessionApplication.getInstance().WriteLog(codigoHTTP, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(HttpURLConnection.HTTP_INTERNAL_ERROR, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
        }
        return response;
    }


}
