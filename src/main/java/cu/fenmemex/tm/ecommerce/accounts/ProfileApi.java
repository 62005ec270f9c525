/*
 * Wraps the profile repository's network calls for login, permission listing, profile fetch,
 * profile update and password change, turning each ApiResponse into a result object with an OK
 * flag and a user-facing message, plus the HTTP code on transport failures. Each network method
 * follows one path: call the repository, hand the JSON body to a parser on HTTP 200, otherwise
 * turn the status code into a message through SessionApplication and log the server text. A null
 * ApiResponse is reported as 500. The login step with a factor also writes the token, user id,
 * user name, role and pipe-joined grant codes into the SessionApplication singleton.
 * getUserProfile loads the region repository with the stored context before it resolves province
 * and municipality codes.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.business.request.LoginCredentials;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.data.responses.LoginResponse;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.ProfileResponse;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.enums.UserRole;
import cu.fenmemex.tm.ecommerce.adapter.model.Permiso;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileApi {


    /**
     * Tag passed to WriteLog and to the three-argument getMessage calls, so entries written from
     * this class share one tag; it is public and can be reassigned.
     */
    public String HEAD_LOG="BULEVAR_PerfilCU";
    /**
     * Only getUserProfile uses this, passing it to the region repository for loadData and the
     * province and municipality lookups.
     */
    public Context context;

    public ProfileApi(Context context) {
        this.context = context;
    }

    //Login
    public LoginResponse login(String email, String password, String factor) {
        // Sent as the app token to both repository login calls and never set, so it is always
        // empty. An empty factor selects the credentials-only step, which fills no session state;
        // any other factor selects loginFactor. A null factor throws at length(), and a
        // non-numeric factor such as "12a" makes Integer.valueOf throw NumberFormatException.
        // login has no try/catch, so both errors reach the caller.
        String tokenApp="";

        // Returned unchanged only on the failure paths, which fill it in; on HTTP 200 the parser's
        // own object replaces it.
        LoginResponse res = new LoginResponse();


        // The first step sends only email and password; the factor step also sends the factor
        // value as an Integer.
        if (factor.length() == 0){
            LoginCredentials body = new LoginCredentials();
            body.setEmail(email);
            body.setPassword(password);

            ApiResponse resp = RepositoryProvider.getInstance().getProfileRepo().login(body, tokenApp);
            if (resp != null) {
                if (resp.getCodigoHTTP()==HttpURLConnection.HTTP_OK) {
                    // setHttpCode is not called on this path, so a caller must check isOK rather
                    // than the HTTP code to tell success from a server-side rejection.
                    res = getLoginJSON(resp.getJsonObject());
                }else {
                    // Non-200 replies are turned into a message by status code alone; the server's
                    // text is only logged, and only when it is not empty.
                    int codeRes = resp.getCodigoHTTP();
                    res.setOK(false);
                    res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                    res.setHttpCode(codeRes);
                    if (!resp.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, resp.getMenssaje());
                    }
                }
            }else {
                // A null reply from the repository is reported as a 500 with the matching stock
                // message and a log entry.
                int codeRes = 500;
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                res.setHttpCode(codeRes);
                SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
        }
        else{
            LoginCredentials body = new LoginCredentials();
            body.setEmail(email);
            body.setPassword(password);
            body.setFactor(Integer.valueOf(factor));

            // loginFactor gets the same body as login plus the factor, and its reply is parsed by
            // getLoginFactorJSON, which also reads the user data.
            ApiResponse resp = RepositoryProvider.getInstance().getProfileRepo().loginFactor(body, tokenApp);
            if (resp != null) {
                if (resp.getCodigoHTTP()==HttpURLConnection.HTTP_OK) {
                    res = getLoginFactorJSON(resp.getJsonObject());
                    // Session state is written only after the parser accepts the reply, so a
                    // failed factor login leaves the stored token, user id and name as they were.
                    if (res.isOK()) {
                        SessionApplication.getInstance().setAccess_token(res.getToken());
                        SessionApplication.getInstance().setUserid(String.valueOf(res.getIdUser()));
                        SessionApplication.getInstance().setUsername(res.getUserName());
                        // Grant codes are joined with "|" and the trailing separator is cut off:
                        // codes 3, 7 and 12 give "3|7|12|" and then "3|7|12". An empty list gives
                        // "". setGrants is skipped only when the list is null, and the parser
                        // always sets a list on success.
                        String sGr = "";
                        if (res.getItemPermisos() != null) {
                            for (Permiso permiso : res.getItemPermisos()) {
                                sGr += permiso.getCodigo() + "|";
                            }
                            SessionApplication.getInstance().setGrants(sGr.isEmpty() ? "" : sGr.substring(0, sGr.length() - 1));
                        }
                    }
                }else {
                    int codeRes = resp.getCodigoHTTP();
                    res.setOK(false);
                    res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                    res.setHttpCode(codeRes);
                    if (!resp.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, resp.getMenssaje());
                    }
                }
            } else {
                int codeRes = 500;
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                res.setHttpCode(codeRes);
                SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
        }
        return res;
    }


    /**
     * Parses the reply of the credentials-only step. Success means the "code" string contains "Ok"
     * anywhere (case-sensitive), so "LoginOk" passes and "OK" fails; no other field is read.
     */
    public LoginResponse getLoginJSON(JSONObject respuesta) {
        String sCode="";
        LoginResponse res = new LoginResponse();
        if (respuesta!=null) {
            if (!respuesta.isNull("code")) {

                try {
                    // If getString throws, sCode stays "", which does not contain "Ok", so the
                    // reply falls into the error branch below.
                    sCode = respuesta.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (sCode.contains("Ok")) {
                    res.setOK(true);

                } else {
                    res.setOK(false);
                    // Server codes other than success are mapped to a message by request type and
                    // code through SessionApplication.
                    res.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LOGIN_SIMPLE, sCode));
                }
            }else{
                res.setOK(false);
                // A missing or JSON-null "code" is treated as a server error 500 and logged under
                // HEAD_LOG.
                res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else{
            res.setOK(false);
            // A null body on an HTTP 200 reply is reported the same way as a missing code, with
            // its own log text.
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }

        return res;
    }

    /**
     * Parses the factor-step reply, which must carry a "row" object holding a "grants" array,
     * optional "userid", "username" and "token", and a "rol" array. A missing "row", "grants" or
     * "rol" makes getJSONArray or getJSONObject throw, which the catch below turns into OK false.
     */
    public LoginResponse getLoginFactorJSON(JSONObject respuesta) {
        String sCode="";
        LoginResponse res = new LoginResponse();
        if (respuesta!=null) {
            if (!respuesta.isNull("code")) {

                try {
                    sCode = respuesta.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (sCode.contains("Ok")) {
                    try {
                        JSONObject row = respuesta.getJSONObject("row");
                        List<Permiso> itemPermisos = new ArrayList<>();
                        JSONArray jsonArray = row.getJSONArray("grants");
                        // Each grant entry is read through toString and Integer.valueOf, so both 5
                        // and "5" give code 5; an entry like "x" throws NumberFormatException,
                        // which fails the whole login.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String grants = jsonArray.get(j).toString();
                            Permiso pr = new Permiso();
                            pr.setCodigo(Integer.valueOf(grants));
                            itemPermisos.add(pr);
                        }
                        // Each optional field is set only when present and not JSON null;
                        // otherwise the LoginResponse keeps its default, which login then stores
                        // in the session.
                        if (!row.isNull("userid")) {
                            res.setIdUser(row.getInt("userid"));
                        }
                        if (!row.isNull("username")) {
                            res.setUserName(row.getString("username"));
                        }
                        if (!row.isNull("token")) {
                            res.setToken(row.getString("token"));
                        }
                        // Each non-empty role entry is mapped to a UserRole name: "21" to
                        // PROPIETARIO, "22" to VENDEDOR, "1" to ADMIN, and anything else to OTROS.
                        // setUserRol is called once per entry in array order, so ["21","1"] calls
                        // it with PROPIETARIO and then ADMIN. This write to the session happens
                        // here during parsing, before login stores the token.
                        JSONArray jsonArray2 = row.getJSONArray("rol");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            String rol = jsonArray2.get(j).toString();
                            if (rol != null && rol.length() > 0) {
                                String nombreRol="";
                                switch (rol) {
                                    case "21":
                                        nombreRol= UserRole.PROPIETARIO.name();
                                        break;
                                    case "22":
                                        nombreRol= UserRole.VENDEDOR.name();
                                        break;
                                    case "1":
                                        nombreRol= UserRole.ADMIN.name();
                                        break;
                                    default:
                                        nombreRol= UserRole.OTROS.name();
                                }
                                SessionApplication.getInstance().setUserRol(nombreRol);
                            }
                        }
                        // Reached only when every required key and grant parsed, so the returned
                        // list is never null on success, which login relies on when it joins the
                        // grant codes.
                        res.setItemPermisos(itemPermisos);
                        res.setOK(true);
                        res.setMenssage("OK");
                    } catch (Exception ex) {
                        res.setOK(false);
                        res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }

                } else {
                    res.setOK(false);
                    // A rejected factor login is looked up under the same LOGIN_SIMPLE request
                    // type as the first step.
                    res.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LOGIN_SIMPLE, sCode));
                }
            }else{
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else{
            res.setOK(false);
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return res;
    }

    //Permisos
    public PermissionsResponse getPermisosOtorgar(String tokenAccess)  {

        // Public entry point; the private overload with the same name parses the JSON. Unlike
        // login, the whole call is wrapped in try/catch, and the catch sets OK false and a message
        // but leaves the HTTP code unset.
        PermissionsResponse res = new PermissionsResponse();
        try {


            ApiResponse resp = RepositoryProvider.getInstance().getProfileRepo().listarPermisosDar(tokenAccess);
            if (resp != null) {

                if (resp.getCodigoHTTP()==HttpURLConnection.HTTP_OK) {
                    // On 200 the parser's result replaces res, so the HTTP code is not set on this
                    // path.
                    res = getPermisosOtorgar(resp.getJsonObject());
                } else {
                    int codeRes = resp.getCodigoHTTP();
                    res.setOK(false);
                    res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                    res.setHttpCode(codeRes);
                    if (!resp.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, resp.getMenssaje());
                    }
                }
            }else {
                // A null repository reply becomes a 500 with the stock message and a log entry, as
                // in the other methods.
                int codeRes = 500;
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                res.setHttpCode(codeRes);
                SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }


        } catch (Exception e) {
            e.printStackTrace();
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:"+e.getMessage()));
            res.setOK(false);
        }
        return  res;

    }


    /**
     * Expects "grants" to be an array of objects, each with an optional "id" and "grant"; a
     * missing field leaves that Permiso property at its default. An id is read as a string and
     * then passed to Integer.valueOf, so "4" gives code 4, while "a" throws and is caught below,
     * failing the whole list.
     */
    private PermissionsResponse getPermisosOtorgar(JSONObject respuesta) {

        String sCode="";
        PermissionsResponse res = new PermissionsResponse();
        List<Permiso> lsPermisos = new ArrayList<>();

        if(respuesta!=null){
            if (!respuesta.isNull("code")) {

                try {
                    sCode=respuesta.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (sCode.contains("Ok")) {
                    try {

                        JSONArray dt = respuesta.getJSONArray("grants");
                        if (dt != null) {
                            // An empty array counts as a failure with a fixed "no items" message
                            // rather than a successful empty list, so callers see OK false in that
                            // case.
                            if (dt.length() > 0) {
                                for (int i = 0; i < dt.length(); i++) {
                                    Permiso pr = new Permiso();
                                    JSONObject object = dt.getJSONObject(i);
                                    if (!object.isNull("id")) {
                                        pr.setCodigo(Integer.valueOf(object.getString("id")));
                                    }
                                    if (!object.isNull("grant")) {
                                        pr.setDescripcion(object.getString("grant"));
                                    }
                                    lsPermisos.add(pr);
                                }
                                res.setListPermisos(lsPermisos);
                                res.setOK(true);
                            } else {
                                res.setOK(false);
                                res.setMenssage("No hay elementos a mostrar");
                            }
                        }

                    } catch (Exception ex) {
                        res.setOK(false);
                        res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }

                } else {
                    res.setOK(false);
                    // Codes other than success are looked up under the GET_PERMISOS request type.
                    res.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.GET_PERMISOS, sCode));
                }
            }else{
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }
        else{
            res.setOK(false);
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return res;
    }

    //Obetener Perfil del Usuario
    public ProfileResponse getProfile(String tokenAccess) {
            // Same flow as the permissions call; on HTTP 200, getUserProfile does the parsing,
            // including the region lookups that need the context.
            ProfileResponse res = new ProfileResponse();

        try {
            ApiResponse resp = RepositoryProvider.getInstance().getProfileRepo().getProfile(tokenAccess);
            if (resp != null) {

                if (resp.getCodigoHTTP()==HttpURLConnection.HTTP_OK) {
                    res = getUserProfile(resp.getJsonObject());
                } else {
                    int codeRes = resp.getCodigoHTTP();
                    res.setOK(false);
                    res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                    res.setHttpCode(codeRes);
                    if (!resp.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, resp.getMenssaje());
                    }
                }
            }else {
                int codeRes = 500;
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                res.setHttpCode(codeRes);
                SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:"+e.getMessage()));
            res.setOK(false);
        }
        return  res;
    }

    //Actualizar datos del  Usuario Loggeando
    public OperationResult updateProfile(UserProfile dtPf, String tokenAccess) {

        // Parses the reply inline rather than through a separate parser. Only here and in
        // changePassword is the HTTP code set on success (200). Every failure after a 200 reply,
        // whether a null body, a missing code or a code without "Ok", gets the same generic 500
        // message and code.
        OperationResult res = new OperationResult();

        try {

            ApiResponse resp = RepositoryProvider.getInstance().getProfileRepo().updateProfile(dtPf,tokenAccess);
            if (resp != null) {

                if (resp.getCodigoHTTP()==HttpURLConnection.HTTP_OK) {
                    JSONObject respuesta = resp.getJsonObject();
                    if (respuesta != null) {
                        if (!respuesta.isNull("code")) {
                            String sCode = "";
                            try {
                                sCode = respuesta.getString("code");

                                // A code without "Ok" is not looked up through getErrorMessage, so
                                // the user sees the generic message, not a code-specific one.
                                if (sCode.contains("Ok")) {
                                    res.setOK(true);
                                    res.setMenssage("ok");
                                    res.setHttpCode(200);
                                } else {
                                    res.setOK(false);
                                    res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                                    res.setHttpCode(500);
                                }

                            } catch (JSONException e) {
                                res.setOK(false);
                                res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                                res.setHttpCode(500);
                            }
                        }else {
                            res.setOK(false);
                            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                            res.setHttpCode(500);
                        }

                    }else {
                        res.setOK(false);
                        res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                        res.setHttpCode(500);
                    }
                } else {
                    // Non-200 replies keep the real status code in the result and log the server
                    // text when it is not empty.
                    int codeRes = resp.getCodigoHTTP();
                    res.setOK(false);
                    res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                    res.setHttpCode(codeRes);
                    if (!resp.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, resp.getMenssaje());
                    }
                }
            }
            else {
                int codeRes = 500;
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                res.setHttpCode(codeRes);
                SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }



        } catch (Exception e) {
            e.printStackTrace();
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:"+e.getMessage()));
            res.setOK(false);
        }
        return  res;
    }


    //Cabiar contraseña
    public OperationResult changePassword(ChangePasswordRequest body, String tokenAccess) {

        // Same structure and result codes as updateProfile, but it calls cambioPassword with the
        // request body and the access token.
        OperationResult res = new OperationResult();

        try {

            ApiResponse resp = RepositoryProvider.getInstance().getProfileRepo().cambioPassword(body,tokenAccess);
            if (resp != null) {

                if (resp.getCodigoHTTP()==HttpURLConnection.HTTP_OK) {

                    JSONObject respuesta = resp.getJsonObject();
                    if (respuesta != null) {
                        if (!respuesta.isNull("code")) {

                            String sCode = "";
                            try {
                                sCode = respuesta.getString("code");
                                // Success needs "Ok" inside the code string; any other value is
                                // reported as a generic 500 rather than a code-specific message.
                                if (sCode.contains("Ok")) {
                                    res.setOK(true);
                                    res.setMenssage("ok");
                                    res.setHttpCode(200);
                                } else {
                                    res.setOK(false);
                                    res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                                    res.setHttpCode(500);
                                }

                            } catch (JSONException e) {
                                res.setOK(false);
                                res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                                res.setHttpCode(500);
                            }
                        }else {
                            res.setOK(false);
                            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                            res.setHttpCode(500);
                        }
                    }else {
                        res.setOK(false);
                        res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                        res.setHttpCode(500);
                    }
                } else {
                    // The status code from the transport is kept in the result so the caller can
                    // tell transport failures from rejected replies.
                    int codeRes = resp.getCodigoHTTP();
                    res.setOK(false);
                    res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                    res.setHttpCode(codeRes);
                    if (!resp.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, resp.getMenssaje());
                    }
                }
            }else {
                int codeRes = 500;
                res.setOK(false);
                res.setMenssage(SessionApplication.getInstance().getMessage(codeRes));
                res.setHttpCode(codeRes);
                SessionApplication.getInstance().WriteLog(codeRes, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }



        } catch (Exception e) {
            e.printStackTrace();
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:"+e.getMessage()));
            res.setOK(false);
        }
        return  res;
    }


    /**
     * Reads the "user" object; every field except the object itself is optional and set only when
     * present and not null. A missing "user" object, or any lookup that throws, becomes OK false
     * through the catch below.
     */
    public ProfileResponse getUserProfile(JSONObject respuesta) {
        String sCode="";
        ProfileResponse res = new ProfileResponse();
        if (respuesta!=null) {
            if (!respuesta.isNull("code")) {
                try {
                    sCode = respuesta.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (sCode.contains("Ok")) {
                    try {
                        JSONObject obUser = respuesta.getJSONObject("user");
                        if (!obUser.isNull("id")) {
                            res.setId(obUser.getInt("id"));
                        }
                        if (!obUser.isNull("username")) {
                            res.setUsername(obUser.getString("username"));
                        }

                        if (!obUser.isNull("email")) {
                            res.setEmail(obUser.getString("email"));
                        }

                        if (!obUser.isNull("dni")) {
                            res.setDni(obUser.getString("dni"));
                        }

                        if (!obUser.isNull("phone")) {
                            res.setPhone(obUser.getString("phone"));
                        }

                        if (!obUser.isNull("address")) {
                            res.setAddress(obUser.getString("address"));
                        }

                        if (!obUser.isNull("updated_at")) {
                            res.setUpdateAt(obUser.getString("updated_at"));
                        }
                        // Region data is loaded on every parse, before the lookups, so
                        // getProvincia and getMunicipio run against loaded data.
                        RepositoryProvider.getInstance().getRegionRepo().loadData(context);
                        if (!obUser.isNull("province")) {
                           // The province is looked up by its code string; an unknown code returns
                           // null, and the province field is then left unset.
                           Provincia provincia =  RepositoryProvider.getInstance().getRegionRepo().getProvincia(obUser.getString("province"), context);
                            if (provincia != null) {
                                res.setProvince(provincia);
                            }
                            // The municipality is resolved only inside the province branch, so a
                            // user without a province gets no municipality even if one is sent.
                            if (!obUser.isNull("municipality")) {
                                // A four-character municipality code is looked up directly, as is.
                                if (obUser.getString("municipality").length()==4){

                                    Municipality municipio =  RepositoryProvider.getInstance().getRegionRepo().getMunicipio(obUser.getString("municipality"), context);

                                    String smunicipio = obUser.getString("municipality").substring(2,4);
                                    Log.i("a", smunicipio);
                                    if (municipio != null) {
                                        res.setMunicipality(municipio);
                                    }

                                }
                                else{
                                    // short municipality codes are prefixed with the province code
                                    String smunicipio = obUser.getString("province")+obUser.getString("municipality");
                                    // For example, province "23" and municipality "05" are looked
                                    // up as "2305".
                                    Municipality municipio =  RepositoryProvider.getInstance().getRegionRepo().getMunicipio(smunicipio, context);
                                    if (municipio != null) {
                                        res.setMunicipality(municipio);
                                    }
                                }
                            }
                        }

                        // Only the presence of "photo" is checked; its value is not used. The URL
                        // is built from the API base URL and the user id, so id 15 gives the base
                        // URL followed by "/user/photo/15".
                        if (!obUser.isNull("photo")) {
                            res.setPhoto(SessionApplication.getInstance().getApiURL()+"/user/photo/"+obUser.getString("id"));
                        }

                        // OK is set only after every lookup finished, so a throw in the region
                        // lookups leaves OK false and discards the fields already filled.
                        res.setOK(true);

                    } catch (Exception ex) {
                        res.setOK(false);
                        res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }

                } else {
                    res.setOK(false);
                    // Codes other than success are looked up under the LISTAR_USERS_GET request
                    // type.
                    res.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_USERS_GET, sCode));
                }
            }else{
                res.setOK(false);
                // A missing code on a 200 reply is reported as a 500 with the same log text as the
                // other parsers.
                res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else{
            res.setOK(false);
            res.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return res;
    }

}
