/*
 * Wraps calls to the users repository API for child users and their permissions, turning each
 * ServerResponse into a result object with an OK flag, a message and, on most paths, an HTTP code.
 * Each network method sends one request through RepositoryProvider. On HTTP 200 it either hands
 * the JSON body to a matching parser overload (getPermisos, getUserChild, getUsers) or checks the
 * body's code field itself. Other statuses, a null response and caught exceptions become failed
 * results instead of propagating. getPermisoChildTodos combines two of these calls to flag which
 * entries of a grantable list the child already holds, and all messages and log lines go through
 * the SessionApplication singleton tagged with HEAD_LOG.
 */
package cu.fenmemex.tm.ecommerce.business;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.data.http.ServerResponse;
import cu.fenmemex.tm.ecommerce.data.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.servicios.request.BannedItem;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.model.UserProfile;
import cu.fenmemex.tm.ecommerce.adapter.model.Permiso;
import cu.fenmemex.tm.ecommerce.common.ErrorCatalog;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no request state except itemsList, which only the getUsers(JSONObject) parser writes, so
 * one instance can serve several calls in sequence.
 */
public class UserPermissionsService {

    /**
     * Tag passed with every getMessage and WriteLog call from this class so its log lines can be
     * told apart; it is public and non-final, so a caller can change it for one instance.
     */
    public String HEAD_LOG = "YjNkK3dbnm";
    /**
     * Passed to the repository calls that take a Context and to the region lookups in
     * getUserChild(JSONObject); the reference is kept for the instance's lifetime.
     */
    public Context context;
    /**
     * Replaced by a new list on each getUsers(JSONObject) call and then handed to that call's
     * response, so a response from an earlier call keeps its own list rather than seeing later
     * results.
     */
    private List<UserProfile> itemsList = new ArrayList<>();

    public UserPermissionsService(Context context) {
        this.context = context;
    }

    /**
     * Fetches the permission codes held by user iduser. On HTTP 200 the result is exactly what
     * getPermisos(JSONObject) builds, so its httpCode is not set here. Any other status gives OK
     * false with the app's message for that status and the same httpCode, e.g. 403 gives
     * getMessage(403) and httpCode 403.
     */
    public PermissionsResponse getPermisoChild(int iduser, String token) {
        PermissionsResponse resultado = new PermissionsResponse();
        try {
            // The id travels in a BannedItem, the same request type used below for delete and
            // state changes.
            BannedItem parametros =new BannedItem();
            parametros.setId(iduser);
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().getPermisos(parametros,token);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                    resultado = getPermisos(respuesta.getJsonObject());
                    return resultado;
                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    resultado.setOK(false);
                    resultado.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    resultado.setHttpCode(CodigoHTTP);
                    // The server's own message is only logged, and only when non-empty; the
                    // message returned to the caller always comes from the app's table for the
                    // status.
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                // A null response is treated as a server error: message and httpCode for 500 plus
                // a fixed log entry.
                resultado.setOK(false);
                resultado.setMenssage(SessionApplication.getInstance().getMessage(500));
                resultado.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
            return resultado;
        } catch (Exception e) {
            // Any exception, including one from the repository call, becomes a failed result whose
            // message carries the exception text; httpCode is left unset on this path.
            e.printStackTrace();
            resultado.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            resultado.setOK(false);
            return resultado;
        }
    }

    /**
     * Returns the list from GrantedPermissionsService.getPermisosOtorgar with each entry whose
     * code also appears in the child's permissions (from getPermisoChild) set to estado true. That
     * list is modified in place and returned itself, not a copy. On failure a fresh result with OK
     * false and httpCode 500 is returned instead.
     */
    public PermissionsResponse getPermisoChildTodos(int iduser, String token){

        GrantedPermissionsService grantedPermissionsService = new GrantedPermissionsService(context);
        PermissionsResponse resultado = new PermissionsResponse();

        try {
            PermissionsResponse currentPermisosResponse = grantedPermissionsService.getPermisosOtorgar(token);
            // Only a null result stops here; a non-null result is used whatever its own OK flag
            // says.
            if(currentPermisosResponse!=null){
                PermissionsResponse childPermisosResponse= getPermisoChild(iduser, token);
                // The child request is made only after the grantable list is available; if it
                // fails, its message is dropped and a generic one is used.
                if(childPermisosResponse.isOK()){

                    // Mark as granted the permissions the child user already has
                    if(childPermisosResponse.getListPermisos() != null && childPermisosResponse.getListPermisos().size()>0){
                        // Nested scan: each child code is compared with every grantable entry, so
                        // every matching entry is flagged, duplicates included. Example: child
                        // codes [3, 7] against grantable codes [1, 3, 5] flags only the entry with
                        // code 3; code 7 has no match and is ignored. Unmatched entries keep
                        // whatever estado they came with, since nothing here sets false.
                        for (Permiso childPermiso: childPermisosResponse.getListPermisos()){
                            for (int i=0;i<currentPermisosResponse.getListPermisos().size();i++){
                                if(currentPermisosResponse.getListPermisos().get(i).getCodigo()== childPermiso.getCodigo()){
                                    currentPermisosResponse.getListPermisos().get(i).setEstado(true);
                                }
                            }
                        }
                    }

                    return currentPermisosResponse;

                }else {
                    resultado.setOK(false);
                    resultado.setMenssage(SessionApplication.getInstance().getMessage(
                            500, HEAD_LOG,
                            "Error obteniendo los permisos"));
                }
            }else {
                resultado.setOK(false);
                resultado.setMenssage(SessionApplication.getInstance().getMessage(
                        500, HEAD_LOG,
                        "Error obteniendo los permisos"));
            }

            // Reached only from the two failure branches above, since the success path returns
            // earlier.
            resultado.setHttpCode(500);

        } catch (Exception e) {
            // Exceptions from either request or from the marking loop end here with OK false and
            // no httpCode.
            e.printStackTrace();
            resultado.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            resultado.setOK(false);
            return resultado;
        }

        return resultado;
    }

    /**
     * Parses a permissions body of the form {code, grants:[...]}. Each grants element goes through
     * toString and Integer.valueOf, so both 12 and "12" become code 12, while a non-numeric
     * element throws and fails the whole parse. A present but empty grants array still gives OK
     * true, but sets no list and carries the message "No hay elementos a mostrar".
     */
    public PermissionsResponse getPermisos(JSONObject jsonObject) {

        PermissionsResponse permisosResponse = new PermissionsResponse();
        List<Permiso> permisos = new ArrayList<>();

        String Menssage = "";
        if (jsonObject != null) {
            // Checks run from outermost to innermost: null body, then missing or null code, then a
            // code without Ok; each gives OK false with its own message.
            if (!jsonObject.isNull("code")) {
                String codeResponse = "";
                try {
                    // If reading fails, codeResponse stays empty, contains no Ok, and so falls to
                    // the error-catalog branch.
                    codeResponse = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Substring match: any code text containing Ok takes the success path.
                if (codeResponse.contains("Ok")) {
                    try {
                        // A missing grants key throws JSONException, which the catch below turns
                        // into OK false with the exception text.
                        JSONArray lista = jsonObject.getJSONArray("grants");
                        if (lista!= null && lista.length() > 0) {
                            for (int i = 0; i < lista.length(); i++) {
                                String value = lista.get(i).toString();
                                Permiso item = new Permiso();
                                item.setCodigo(Integer.valueOf(value));
                                permisos.add(item);
                            }
                            permisosResponse.setListPermisos(permisos);
                            permisosResponse.setOK(true);
                            return permisosResponse;
                        }
                        else{
                            permisosResponse.setOK(true);
                            Menssage = "No hay elementos a mostrar";
                        }
                    } catch (Exception e) {
                        permisosResponse.setOK(false);
                        Menssage = SessionApplication.getInstance().getMessage(500,
                                HEAD_LOG, e.getMessage());
                    }
                }
                else {
                    // Codes without Ok are turned into text through the GET_PERMISOS error catalog
                    // entry, passing the raw code along.
                    permisosResponse.setOK(false);
                    Menssage = SessionApplication.getInstance().getErrorMessage(
                                    ErrorCatalog.GET_PERMISOS, codeResponse);
                }
            } else {
                permisosResponse.setOK(false);
                Menssage = SessionApplication.getInstance().getMessage(
                        500, HEAD_LOG, "JSON parametro code Vacio");
            }
        } else {
            permisosResponse.setOK(false);
            Menssage = SessionApplication.getInstance().getMessage(500,
                    HEAD_LOG, "TzjB6fV6p9 Vacio");
        }
        permisosResponse.setMenssage(Menssage);
        return permisosResponse;
    }

    /**
     * Same request shape and error handling as getPermisoChild, but this repository call also
     * takes the Context and a 200 body is parsed by getUserChild(JSONObject).
     */
    public UserChildResponse getUserChild(int iduser, String token) {
        UserChildResponse resultado = new UserChildResponse();
        try {
            BannedItem parametros =new BannedItem();
            parametros.setId(iduser);
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().getUserChild(parametros,token, context);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                    resultado = getUserChild(respuesta.getJsonObject());
                    return resultado;
                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    resultado.setOK(false);
                    resultado.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    resultado.setHttpCode(CodigoHTTP);
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                resultado.setOK(false);
                resultado.setMenssage(SessionApplication.getInstance().getMessage(500));
                resultado.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
            return resultado;
        } catch (Exception e) {
            e.printStackTrace();
            resultado.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            resultado.setOK(false);
            return resultado;
        }
    }

    /**
     * Builds UserData from the body's user object, copying only fields that are present and
     * non-null, so absent ones keep the object's defaults. A missing user key throws and gives OK
     * false with the exception text. Codes without Ok use the LISTAR_USERS_GET catalog entry.
     */
    public UserChildResponse getUserChild(JSONObject jsonObject) {

        UserChildResponse resultado = new UserChildResponse();

        String Menssage = "";
        if (jsonObject != null) {
            if (!jsonObject.isNull("code")) {
                String codeResponse = "";
                try {
                    codeResponse = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (codeResponse.contains("Ok")) {
                    try {
                        JSONObject user = jsonObject.getJSONObject("user");

                        UserChildResponse.UserData usuario = new UserChildResponse.UserData();
                        if(!user.isNull("id")){
                            usuario.setId(user.getInt("id"));
                        }
                        if(!user.isNull("username")){
                            usuario.setUsername(user.getString("username"));
                        }
                        if(!user.isNull("email")){
                            usuario.setEmail(user.getString("email"));
                        }
                        if(!user.isNull("dni")){
                            usuario.setDni(user.getString("dni"));
                        }
                        if(!user.isNull("phone")){
                            usuario.setPhone(user.getString("phone"));
                        }
                        if(!user.isNull("address")){
                            usuario.setAddress(user.getString("address"));
                        }
                        if(!user.isNull("updated_at")){
                            usuario.setUpdateAt(user.getString("updated_at"));
                        }

                        // Region data is loaded before the province and municipality lookups
                        // below, which read from the same region repository.
                        RepositoryProvider.getInstance().getRegionRepo().loadData(context);

                        if(!user.isNull("province")){
                            // The province is set only when the lookup returns a match; an unknown
                            // code leaves it unset rather than failing the parse.
                            Provincia provincia = RepositoryProvider.getInstance().getRegionRepo().getProvincia(user.getString("province"), context);
                            if(provincia != null){
                                usuario.setProvince(provincia);
                            }
                        }

                        // Only a municipality string of exactly four characters is looked up; any
                        // other length is skipped. For "2304" the log line below prints "04", the
                        // characters at index 2 and 3.
                        if(!user.isNull("municipality") && user.getString("municipality").length()==4){
                            Municipality municipio = RepositoryProvider.getInstance().getRegionRepo().getMunicipio(user.getString("municipality"), context);
                            Log.i("a",user.getString("municipality").substring(2, 4));

                            if(municipio != null){
                                usuario.setMunicipality(municipio);
                            }
                        }

                        if(!user.isNull("photo")){
                            // The URL is built from the id, not from the photo field's value: with
                            // id 15 it is getApiURL() + "/user/photo/15". The photo field only
                            // decides whether a URL is set at all.
                            usuario.setPhoto(SessionApplication.getInstance().getApiURL() + "/user/photo/" + user.getString("id"));
                        }

                        // Success needs only the user object itself; every field inside it may be
                        // missing.
                        resultado.setUser(usuario);
                        resultado.setOK(true);
                        return resultado;
                    } catch (Exception e) {
                        resultado.setOK(false);
                        Menssage = SessionApplication.getInstance().getMessage(500,
                                HEAD_LOG, e.getMessage());
                    }
                }
                else {
                    resultado.setOK(false);
                    Menssage = SessionApplication.getInstance().getErrorMessage(
                            ErrorCatalog.LISTAR_USERS_GET, codeResponse);
                }
            } else {
                resultado.setOK(false);
                Menssage = SessionApplication.getInstance().getMessage(
                        500, HEAD_LOG, "JSON parametro code Vacio");
            }
        } else {
            resultado.setOK(false);
            Menssage = SessionApplication.getInstance().getMessage(500,
                    HEAD_LOG, "TzjB6fV6p9 Vacio");
        }
        resultado.setMenssage(Menssage);
        return resultado;
    }

    /**
     * Requests the user list and, on HTTP 200, returns getUsers(JSONObject)'s result unchanged;
     * other statuses, a null response and exceptions are handled as in getPermisoChild.
     */
    public ItemsResponse getUsers(String token){

        ItemsResponse apiResult = new ItemsResponse();

        try {
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().getUsers(token, context);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                    apiResult = getUsers(respuesta.getJsonObject());
                    return apiResult;
                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    apiResult.setHttpCode(CodigoHTTP);
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                apiResult.setOK(false);
                apiResult.setMenssage(SessionApplication.getInstance().getMessage(500));
                apiResult.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
            return apiResult;
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            apiResult.setOK(false);
            return apiResult;
        }
    }

    /**
     * Parses a paged list body whose dt object holds recordsFiltered and rows. Rows are read only
     * when recordsFiltered is above zero, and then every element of rows is read whatever that
     * count says. With recordsFiltered 0 the result is OK true with an empty list.
     */
    public ItemsResponse getUsers(JSONObject jsonObject) {

        ItemsResponse apiResult = new ItemsResponse();
        // Reset before parsing so rows from an earlier call are never mixed into this result.
        itemsList = new ArrayList<>();

        String Menssage = "";
        if (jsonObject != null) {
            if (!jsonObject.isNull("code")) {
                String codeResponse = "";
                try {
                    codeResponse = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (codeResponse.contains("Ok")) {
                    try {
                        JSONObject dt = jsonObject.getJSONObject("dt");

                        // A missing dt or recordsFiltered throws here and makes the whole parse
                        // fail.
                        if(dt.getInt("recordsFiltered")> 0) {
                            JSONArray lista = dt.getJSONArray("rows");
                            for (int i = 0; i < lista.length(); i++) {

                                JSONObject userDataJson = lista.getJSONObject(i);

                                UserProfile usuario = new UserProfile();

                                if(!userDataJson.isNull("id")){
                                    usuario.setIdUser(userDataJson.getInt("id"));
                                }

                                if(!userDataJson.isNull("username")){
                                    usuario.setNombre(userDataJson.getString("username"));
                                }

                                if(!userDataJson.isNull("email")){
                                    usuario.setCorreo(userDataJson.getString("email"));
                                }

                                if(!userDataJson.isNull("created_at")){
                                    usuario.setCreado(userDataJson.getString("created_at"));
                                }

                                if(!userDataJson.isNull("updated_at")){
                                    usuario.setUpdateAt(userDataJson.getString("updated_at"));
                                }

                                // banned 0 means active and any other number inactive; when banned
                                // is null, activo is not set at all.
                                if(!userDataJson.isNull("banned")){
                                    if(userDataJson.getInt("banned")==0){
                                        usuario.setActivo(true);
                                    }else {
                                        usuario.setActivo(false);
                                    }
                                }
                                // Unlike the optional fields above, id is read here with no null
                                // check, so a row without id throws and fails the whole parse,
                                // dropping rows already read. Example: id 8 gives getApiURL() +
                                // "/user/photo/8".
                                usuario.setAvatar(SessionApplication.getInstance().getApiURL() + "/user/photo/" + userDataJson.getString("id"));
                                itemsList.add(usuario);
                            }
                        }
                        // The response shares the itemsList instance just built.
                        apiResult.setOK(true);
                        apiResult.setItemsList(itemsList);
                        return apiResult;
                    } catch (Exception e) {
                        apiResult.setOK(false);
                        Menssage = SessionApplication.getInstance().getMessage(500,
                                HEAD_LOG, e.getMessage());
                    }
                }
                else {
                    apiResult.setOK(false);
                    Menssage = SessionApplication.getInstance().getErrorMessage(
                            ErrorCatalog.LISTAR_USERS_GET, codeResponse);
                }
            } else {
                apiResult.setOK(false);
                Menssage = SessionApplication.getInstance().getMessage(
                        500, HEAD_LOG, "JSON parametro code Vacio");
            }
        } else {
            apiResult.setOK(false);
            Menssage = SessionApplication.getInstance().getMessage(500,
                    HEAD_LOG, "TzjB6fV6p9 Vacio");
        }
        apiResult.setMenssage(Menssage);
        return apiResult;
    }

    /**
     * Sends a permission update and reports only success or failure. On HTTP 200 the body must be
     * present with a code containing Ok, which gives OK true, message "ok" and httpCode 200.
     * Non-200 statuses and a null response are handled as in getPermisoChild.
     */
    public OperationResult permisosUpdate(UserGrantRequest UserGrantRequest, String token) {

        OperationResult apiResult = new OperationResult();

        try {
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().updatePermisos(UserGrantRequest,token);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                    String Menssage = "";
                    JSONObject jsonObject = respuesta.getJsonObject();
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("code")) {
                            String codeResponse = "";
                            // A failure to read the code returns at once with httpCode 500 and the
                            // exception text instead of falling through to the generic error
                            // below.
                            try {
                                codeResponse = jsonObject.getString("code");
                            } catch (JSONException e) {
                                apiResult.setOK(false);
                                Menssage = SessionApplication.getInstance().getMessage(500,
                                        HEAD_LOG, e.getMessage());
                                apiResult.setMenssage(Menssage);
                                apiResult.setHttpCode(500);
                                return apiResult;
                            }
                            if (codeResponse.contains("Ok")) {
                                apiResult.setOK(true);
                                apiResult.setMenssage("ok");
                                apiResult.setHttpCode(200);
                                return apiResult;
                            }
                        }
                    }
                    // Reached for a null body, a missing or null code, or a code without Ok; all
                    // three share one generic message and httpCode 500.
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(500,
                            HEAD_LOG, "Error obteniendo el code"));
                    apiResult.setHttpCode(500);

                    return apiResult;

                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    apiResult.setHttpCode(CodigoHTTP);
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                apiResult.setOK(false);
                apiResult.setMenssage(SessionApplication.getInstance().getMessage(500));
                apiResult.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
        } catch (Exception e) {
            // Exceptions from the repository call or from building messages end here with OK false
            // and no httpCode.
            e.printStackTrace();
            apiResult.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            apiResult.setOK(false);
            return apiResult;
        }

        // Reached only after a non-200 status or a null response, both of which have already
        // filled apiResult.
        return apiResult;
    }

    /**
     * Creates a child user from userRequest; the body check and result mapping are the same as in
     * permisosUpdate.
     */
    public OperationResult userChildCREATE(UserRolesRequest userRequest, String token) {

        OperationResult apiResult = new OperationResult();

        try {
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().createUser(userRequest,token);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                    String Menssage = "";
                    JSONObject jsonObject = respuesta.getJsonObject();
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("code")) {
                            String codeResponse = "";
                            try {
                                codeResponse = jsonObject.getString("code");
                            } catch (JSONException e) {
                                apiResult.setOK(false);
                                Menssage = SessionApplication.getInstance().getMessage(500,
                                        HEAD_LOG, e.getMessage());
                                apiResult.setMenssage(Menssage);
                                apiResult.setHttpCode(500);
                                return apiResult;
                            }
                            if (codeResponse.contains("Ok")) {
                                apiResult.setOK(true);
                                apiResult.setMenssage("ok");
                                apiResult.setHttpCode(200);
                                return apiResult;
                            }
                        }
                    }
                    // A 200 without a usable code is still reported as failure, so callers must
                    // check isOK and not the HTTP status alone.
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(500,
                            HEAD_LOG, "Error obteniendo el code"));
                    apiResult.setHttpCode(500);

                    return apiResult;

                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    apiResult.setHttpCode(CodigoHTTP);
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                apiResult.setOK(false);
                apiResult.setMenssage(SessionApplication.getInstance().getMessage(500));
                apiResult.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            apiResult.setOK(false);
            return apiResult;
        }

        return apiResult;
    }

    /**
     * Deletes the user with the given id, wrapped in a BannedItem built before the try block. The
     * body check and result mapping are the same as in permisosUpdate.
     */
    public OperationResult userChildDELETE(int user, String token) {

        OperationResult apiResult = new OperationResult();
        BannedItem parametros =new BannedItem();
        parametros.setId(user);

        try {
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().deleteUser(parametros,token);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                    String Menssage = "";
                    JSONObject jsonObject = respuesta.getJsonObject();
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("code")) {
                            String codeResponse = "";
                            try {
                                codeResponse = jsonObject.getString("code");
                            } catch (JSONException e) {
                                apiResult.setOK(false);
                                Menssage = SessionApplication.getInstance().getMessage(500,
                                        HEAD_LOG, e.getMessage());
                                apiResult.setMenssage(Menssage);
                                apiResult.setHttpCode(500);
                                return apiResult;
                            }
                            if (codeResponse.contains("Ok")) {
                                apiResult.setOK(true);
                                apiResult.setMenssage("ok");
                                apiResult.setHttpCode(200);
                                return apiResult;
                            }
                        }
                    }
                    // As in the other write methods, a 200 without a code containing Ok is
                    // reported as a 500 failure.
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(500,
                            HEAD_LOG, "Error obteniendo el code"));
                    apiResult.setHttpCode(500);

                    return apiResult;

                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    apiResult.setHttpCode(CodigoHTTP);
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                apiResult.setOK(false);
                apiResult.setMenssage(SessionApplication.getInstance().getMessage(500));
                apiResult.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            apiResult.setOK(false);
            return apiResult;
        }

        return apiResult;
    }

    /**
     * Sends the caller's BannedItem as it is to activarUsuario, so whatever the caller set on it
     * goes with the request. The body check and result mapping are the same as in permisosUpdate.
     */
    public OperationResult userChildEstado(BannedItem idUser, String token) {

        OperationResult apiResult = new OperationResult();

        try {
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().activarUsuario(idUser,token);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                        String Menssage = "";
                        JSONObject jsonObject = respuesta.getJsonObject();
                        if (jsonObject != null) {
                            if (!jsonObject.isNull("code")) {
                                String codeResponse = "";
                                try {
                                    codeResponse = jsonObject.getString("code");
                                } catch (JSONException e) {
                                    apiResult.setOK(false);
                                    Menssage = SessionApplication.getInstance().getMessage(500,
                                            HEAD_LOG, e.getMessage());
                                    apiResult.setMenssage(Menssage);
                                    apiResult.setHttpCode(500);
                                    return apiResult;
                                }
                                if (codeResponse.contains("Ok")) {
                                    apiResult.setOK(true);
                                    apiResult.setMenssage("ok");
                                    apiResult.setHttpCode(200);
                                    return apiResult;
                                }
                            }
                        }
                        apiResult.setOK(false);
                        apiResult.setMenssage(SessionApplication.getInstance().getMessage(500,
                                HEAD_LOG, "Error obteniendo el code"));
                        apiResult.setHttpCode(500);

                        return apiResult;

                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    apiResult.setHttpCode(CodigoHTTP);
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                apiResult.setOK(false);
                apiResult.setMenssage(SessionApplication.getInstance().getMessage(500));
                apiResult.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            apiResult.setOK(false);
            return apiResult;
        }

        return apiResult;
    }

    /**
     * Updates a child user through updateUser; the request type matches userChildCREATE and the
     * result mapping matches permisosUpdate.
     */
    public OperationResult userChildUPDATE(UserRolesRequest userRequest, String token) {

        OperationResult apiResult = new OperationResult();

        try {
            ServerResponse respuesta = RepositoryProvider.getInstance().getUsersRepoAPI().updateUser(userRequest,token);

            if (respuesta != null) {
                if (respuesta.getCodigoHTTP() == 200) {
                    String Menssage = "";
                    JSONObject jsonObject = respuesta.getJsonObject();
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("code")) {
                            String codeResponse = "";
                            try {
                                codeResponse = jsonObject.getString("code");
                            } catch (JSONException e) {
                                apiResult.setOK(false);
                                Menssage = SessionApplication.getInstance().getMessage(500,
                                        HEAD_LOG, e.getMessage());
                                apiResult.setMenssage(Menssage);
                                apiResult.setHttpCode(500);
                                return apiResult;
                            }
                            if (codeResponse.contains("Ok")) {
                                apiResult.setOK(true);
                                apiResult.setMenssage("ok");
                                apiResult.setHttpCode(200);
                                return apiResult;
                            }
                        }
                    }
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(500,
                            HEAD_LOG, "Error obteniendo el code"));
                    apiResult.setHttpCode(500);

                    return apiResult;

                } else {
                    int CodigoHTTP = respuesta.getCodigoHTTP();
                    apiResult.setOK(false);
                    apiResult.setMenssage(SessionApplication.getInstance().getMessage(CodigoHTTP));
                    apiResult.setHttpCode(CodigoHTTP);
                    if (!respuesta.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(CodigoHTTP, HEAD_LOG, respuesta.getMenssaje());
                    }
                }
            } else {
                apiResult.setOK(false);
                apiResult.setMenssage(SessionApplication.getInstance().getMessage(500));
                apiResult.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.setMenssage(SessionApplication.getInstance().getMessage(
                    500, HEAD_LOG,
                    "Exception:" + e.getMessage()));
            apiResult.setOK(false);
            return apiResult;
        }

        // Reached after a non-200 status or a null response; success, body errors and exceptions
        // all return earlier.
        return apiResult;
    }
}
