/*
 * Sends business create, delete and update requests and fetches each user's businesses with their
 * accounts, turning every server reply into a result object for the caller. The three write
 * methods send a BusinessData with the user token through the business repository. A 200 reply
 * whose JSON "code" contains "Ok" counts as success, any other 200 body becomes a 500 failure, a
 * non-200 status is passed on with a message looked up from it, and a null reply or a thrown
 * exception becomes a failure. getNegociosCuentas fetches accounts with the stored Context and
 * hands a 200 body to getNegociosCuentasJSON, which groups account rows into businesses, while
 * getNegociosJSON parses a flat business array; both parsers write into the shared itemNegocios
 * list.
 */
package cu.fenmemex.tm.ecommerce.business;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.payment.request.BusinessData;
import cu.fenmemex.tm.ecommerce.payment.response.BusinessListResult;
import cu.fenmemex.tm.ecommerce.adapter.model.Business;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;
import cu.fenmemex.tm.ecommerce.utils.Constants;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call builds a new result object; state carried between calls is the Context and the
 * itemNegocios list.
 */
public class BusinessManager {

    /**
     * Passed as the tag argument to the SessionApplication message and log calls in this class.
     */
    public String HEAD_LOG="LfPfknxuPF";
    /**
     * Shared by getNegociosCuentasJSON and getNegociosJSON. getNegociosCuentasJSON replaces it with
     * a new list before each listing. getNegociosJSON appends to it and returns this same list, so
     * a second parse on one instance also returns the items from the first.
     */
    private List<Business> itemNegocios = new ArrayList<>();
    private List<Account2> itemCuentaNegocios = new ArrayList<>();
    /**
     * Used only in getNegociosCuentas, where it goes to the accounts repository; the three
     * business requests do not pass it.
     */
    public Context context;

    /**
     * Only stores the Context; no request is made until a method is called.
     */
    public BusinessManager(Context context){
        this.context=context;
    }

    /**
     * FUNCTION: Enviando la informacion del negocio creado a la nube
     * RETURN:
     * @Result con la respuesta de la operacion
     */
    public OperationResult createNegocio(BusinessData negociosUpdate, String tokenUser){
        // Starts blank; each branch below sets OK, message and HTTP code, except the outer catch,
        // which sets only OK and message.
        OperationResult resultOperation = new OperationResult();
        try {
            // Sends the business data with the user token; a null reply is handled in the last
            // else branch as a 500 failure.
            ApiResponse apiResponse = RepositoryProvider.getInstance().getNegociosRepo().createNegocio(negociosUpdate, tokenUser);
            if(apiResponse!=null){
                if(apiResponse.getCodigoHTTP()==200){
                    JSONObject jsonObject = apiResponse.getJsonObject();
                    if(jsonObject!=null){
                        // isNull is true both when "code" is absent and when it holds JSON null,
                        // so either case falls through to the generic 500 failure below.
                        if(!jsonObject.isNull("code")){
                            String code_error="";
                            try {
                                // If the value cannot be read, a 500 failure carrying the
                                // exception text is returned at once.
                                code_error = jsonObject.getString("code");
                            }catch (JSONException e){
                                resultOperation.setOK(false);
                                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                                resultOperation.setHttpCode(500);
                                return resultOperation;
                            }
                            // Substring match that is case-sensitive: a code of "Ok" or "isOk" is
                            // success, while "OK" or "ok" is not.
                            if(code_error.contains("Ok")){
                                resultOperation.setOK(true);
                                resultOperation.setMenssage("ok");
                                resultOperation.setHttpCode(200);
                                return resultOperation;
                            }
                        }
                    }
                    // Reached when the 200 body is null, has no usable "code", or its code lacks
                    // "Ok"; the caller then sees HTTP 500 even though the server answered 200.
                    resultOperation.setOK(false);
                    resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                    resultOperation.setHttpCode(500);
                }else{
                    // Non-200 status is returned unchanged and the user-facing message is looked
                    // up from it, e.g. a 404 reply gives HTTP code 404 with getMessage(404).
                    int codHTTP = apiResponse.getCodigoHTTP();
                    resultOperation.setOK(false);
                    resultOperation.setMenssage(SessionApplication.getInstance().getMessage(codHTTP));
                    resultOperation.setHttpCode(codHTTP);
                    // The server's own text is only written to the log, never into the result; an
                    // empty one is not logged.
                    if(!apiResponse.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(codHTTP, HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            }else{
                // Null reply from the repository: reported as 500 and logged under 500.
                resultOperation.setOK(false);
                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500));
                resultOperation.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }

        }catch (Exception e){
            // Any exception from the repository call or result handling ends here with OK false
            // and the exception text in the message.
            e.printStackTrace();
            resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:"+e.getMessage()));
            resultOperation.setOK(false);
        }
        return resultOperation;
    }

    /**
     * FUNCTION: Enviando la informacion del negocio para borrar
     * RETURN:
     * @Result con la respuesta de la operacion
     */
    public OperationResult deleteNegocio(BusinessData negociosUpdate, String tokenUser){
        OperationResult resultOperation = new OperationResult();
        try {
            // Handles the reply exactly as createNegocio does; only the repository call differs.
            ApiResponse apiResponse = RepositoryProvider.getInstance().getNegociosRepo().deleteNegocio(negociosUpdate, tokenUser);
            if(apiResponse!=null){
                if(apiResponse.getCodigoHTTP()==200){
                    JSONObject jsonObject = apiResponse.getJsonObject();
                    if(jsonObject!=null){
                        if(!jsonObject.isNull("code")){
                            String code_error="";
                            try {
                                code_error = jsonObject.getString("code");
                            }catch (JSONException e){
                                resultOperation.setOK(false);
                                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                                resultOperation.setHttpCode(500);
                                return resultOperation;
                            }
                            // Same "Ok" substring rule as createNegocio, so only a code containing
                            // "Ok" marks the delete as done.
                            if(code_error.contains("Ok")){
                                resultOperation.setOK(true);
                                resultOperation.setMenssage("ok");
                                resultOperation.setHttpCode(200);
                                return resultOperation;
                            }
                        }
                    }
                    resultOperation.setOK(false);
                    resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                    resultOperation.setHttpCode(500);
                }else{
                    int codHTTP = apiResponse.getCodigoHTTP();
                    resultOperation.setOK(false);
                    resultOperation.setMenssage(SessionApplication.getInstance().getMessage(codHTTP));
                    // The failing status is kept, so callers can tell a rejected delete apart from
                    // a 500 built here.
                    resultOperation.setHttpCode(codHTTP);
                    if(!apiResponse.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(codHTTP, HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            }else{
                resultOperation.setOK(false);
                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500));
                resultOperation.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }

        }catch (Exception e){
            e.printStackTrace();
            resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:"+e.getMessage()));
            resultOperation.setOK(false);
        }
        return resultOperation;
    }

    /**
     * FUNCTION: Obteniendo los negocios a ser mostrado x cada usuario desde la nube
     */
    public BusinessListResult getNegociosCuentas(String tokenUser) {
        BusinessListResult resultBusinessListResult = new BusinessListResult();
        try {
            // Unlike the business requests, this call also passes the stored Context to the
            // repository.
            ApiResponse apiResponse = RepositoryProvider.getInstance().getCuentasRepo().getCuentasNegocio(tokenUser, context);
            if (apiResponse != null) {
                if (apiResponse.getCodigoHTTP() == 200) {
                    // A 200 body goes straight to the parser and its result is returned as is; the
                    // parser sets OK, message and items but no HTTP code.
                    return getNegociosCuentasJSON(apiResponse.getJsonObject());
                } else {
                    int codHTTP = apiResponse.getCodigoHTTP();
                    resultBusinessListResult.setOK(false);
                    resultBusinessListResult.setMenssage(SessionApplication.getInstance().getMessage(codHTTP));
                    resultBusinessListResult.setHttpCode(codHTTP);
                    if (!apiResponse.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(codHTTP, HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            } else {
                resultBusinessListResult.setOK(false);
                resultBusinessListResult.setMenssage(SessionApplication.getInstance().getMessage(500));
                resultBusinessListResult.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // As in the write methods, this path sets no HTTP code.
            resultBusinessListResult.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            resultBusinessListResult.setOK(false);
        }
        return resultBusinessListResult;
    }

    /**
     * Groups account rows into businesses. It expects "code" containing "Ok", a positive
     * "total_business" and a "business" object whose keys are business ids, each mapping to an
     * array of rows. Example:
     * {"code":"Ok","total_business":1,"business":{"7":[{"source":"x","source_id":3,"descriptionbusiness":"Shop"}]}}
     * yields one Business with id "7", title "Shop" and one account with id 3.
     */
    public BusinessListResult getNegociosCuentasJSON(JSONObject jsonObject){
        BusinessListResult resultOperation = new BusinessListResult();
        if(jsonObject!=null){
            if(!jsonObject.isNull("code")){
                String code_error="";
                try {
                    code_error = jsonObject.getString("code");
                }catch (JSONException e){
                    // On a read failure code_error stays empty, so the else branch below reports
                    // the listing error with an empty code.
                    e.printStackTrace();
                }
                if(code_error.contains("Ok")){
                    try{
                        int totalBusiness = 0;
                        // A missing total_business returns early, and a zero or negative value
                        // reaches the else branch below; both report error code "1". A non-numeric
                        // value throws into the catch below.
                        if(jsonObject.has("total_business")){
                            totalBusiness = jsonObject.getInt("total_business");
                        } else {
                            resultOperation.setOK(false);
                            resultOperation.setMenssage(SessionApplication.getInstance().getErrorMessage(Constants.LISTAR_NEGOCIOS_GET, "1"));
                            return resultOperation;
                        }
                        // The count only gates parsing; how many businesses are built comes from
                        // the keys of the "business" object, not from this number.
                        if(totalBusiness > 0){
                            itemNegocios = new ArrayList<>();
                            JSONObject jsonNegocios = jsonObject.getJSONObject("business");
                            Iterator<String> iterator = jsonNegocios.keys();
                            while(iterator.hasNext()){
                                Business item = new Business();
                                List<Account2> cuentas = new ArrayList<>();
                                String key = iterator.next();
                                JSONArray jsonArray = jsonNegocios.getJSONArray(key);
                                // Default title used when no row of this business has
                                // descriptionbusiness; otherwise the last non-null value in the
                                // array wins.
                                String tituloNegocio="negocio";
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                                    Account2 cuenta = new Account2();
                                    // Read before the source check, so a row without source still
                                    // sets the business title although it is not added as an
                                    // account.
                                    if(!jsonItem.isNull("descriptionbusiness")){
                                        tituloNegocio= jsonItem.getString("descriptionbusiness");
                                        cuenta.setTituloNegocio(jsonItem.getString("descriptionbusiness"));
                                    }
                                    // Only rows with a non-null source become accounts; each field
                                    // inside is optional and left unset when null.
                                    if(!jsonItem.isNull("source")){
                                        if(!jsonItem.isNull("source_id")){
                                            // getInt throws if source_id is not a number, which
                                            // aborts the whole listing through the catch below
                                            // instead of skipping the row.
                                            cuenta.setId(jsonItem.getInt("source_id"));
                                        }
                                        if(!jsonItem.isNull("descriptionsource")){
                                            cuenta.setDescripcion(jsonItem.getString("descriptionsource"));
                                        }
                                        if(!jsonItem.isNull("active")){
                                            // Only the integer 1 means active; 0, 2 or any other
                                            // number gives false.
                                            if(jsonItem.getInt("active")==1){
                                                cuenta.setActivo(true);
                                            } else{
                                                cuenta.setActivo(false);
                                            }
                                        }
                                        if(!jsonItem.isNull("currency")){
                                            cuenta.setMoneda(jsonItem.getString("currency"));
                                        }
                                        if(!jsonItem.isNull("source")){
                                            cuenta.setSource(jsonItem.getString("source"));
                                        }
                                        if(!jsonItem.isNull("id")){
                                            // The row's own id is stored with setIdNegocio; the
                                            // Business id itself comes from the object key.
                                            cuenta.setIdNegocio(jsonItem.getInt("id"));
                                        }
                                        if(!jsonItem.isNull("descriptionbusiness")){
                                            tituloNegocio= jsonItem.getString("descriptionbusiness");
                                        }
                                        if(!jsonItem.isNull("created_at")){
                                            cuenta.setFechaCreacion(jsonItem.getString("created_at"));
                                        }
                                        cuentas.add(cuenta);
                                    }
                                }
                                // The object key becomes the Business id, e.g. key "7" gives "7";
                                // a business whose rows all lack source gets an empty account
                                // list.
                                item.setId(key);
                                item.setCuentasList(cuentas);
                                item.setTitulo(tituloNegocio);
                                itemNegocios.add(item);
                            }
                            resultOperation.setOK(true);
                            resultOperation.setItemsList(itemNegocios);
                        }else{
                            resultOperation.setOK(false);
                            resultOperation.setMenssage(SessionApplication.getInstance().getErrorMessage(Constants.LISTAR_NEGOCIOS_GET, "1"));
                        }
                    } catch (Exception e){
                        // The returned result carries no items here, though itemNegocios may
                        // already hold the businesses built before the failure.
                        resultOperation.setOK(false);
                        resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                    }
                }else{
                    resultOperation.setOK(false);
                    // A server code without "Ok" is passed to the error lookup for the listing
                    // operation so the user sees the matching message.
                    resultOperation.setMenssage(SessionApplication.getInstance().getErrorMessage(Constants.LISTAR_NEGOCIOS_GET, code_error));
                }
            }else{
                resultOperation.setOK(false);
                // Reached when "code" is absent or JSON null.
                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else{
            resultOperation.setOK(false);
            // Reached when the caller passes a null object.
            resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "TzjB6fV6p9 Vacio"));
        }
        return resultOperation;
    }

    /**
     * Parses a flat "business" array whose entries have optional "id" and "description", e.g.
     * [{"id":5,"description":"Shop"}] gives a Business with id "5", title "Shop" and no accounts.
     * Unlike getNegociosCuentasJSON there is no total check, so an empty array still reports
     * success.
     */
    public BusinessListResult getNegociosJSON(JSONObject jsonObject){
        BusinessListResult resultOperation = new BusinessListResult();
        if(jsonObject!=null){
            if(!jsonObject.isNull("code")){
                String code_error="";
                try {
                    code_error = jsonObject.getString("code");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if(code_error.contains("Ok")){
                    try{
                        // getJSONArray throws if "business" is absent or not an array, which the
                        // catch below reports as a 500 failure.
                        JSONArray jsonArray = jsonObject.getJSONArray("business");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            Business item = new Business();
                            if(!jsonItem.isNull("id")) {
                                // An entry without id or description still becomes a Business,
                                // with that field left unset.
                                item.setId(jsonItem.getString("id"));
                            }
                            if(!jsonItem.isNull("description")) {
                                item.setTitulo(jsonItem.getString("description"));
                            }
                            itemNegocios.add(item);
                        }
                        resultOperation.setOK(true);
                        resultOperation.setItemsList(itemNegocios);
                    } catch (Exception e){
                        resultOperation.setOK(false);
                        resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                    }
                }else{
                    resultOperation.setOK(false);
                    // Same error lookup as the account listing, keyed by the server's code.
                    resultOperation.setMenssage(SessionApplication.getInstance().getErrorMessage(Constants.LISTAR_NEGOCIOS_GET, code_error));
                }
            }else{
                resultOperation.setOK(false);
                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else{
            resultOperation.setOK(false);
            resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "TzjB6fV6p9 Vacio"));
        }
        return resultOperation;
    }

    public OperationResult updateNegocio(BusinessData negociosUpdate, String tokenUser){
        OperationResult resultOperation = new OperationResult();
        try {
            // Handles the reply exactly as createNegocio and deleteNegocio do; only the repository
            // call differs.
            ApiResponse apiResponse = RepositoryProvider.getInstance().getNegociosRepo().updateNegocio(negociosUpdate, tokenUser);
            if(apiResponse!=null){
                if(apiResponse.getCodigoHTTP()==200){
                    JSONObject jsonObject = apiResponse.getJsonObject();
                    if(jsonObject!=null){
                        if(!jsonObject.isNull("code")){
                            String code_error="";
                            try {
                                code_error = jsonObject.getString("code");
                            }catch (JSONException e){
                                resultOperation.setOK(false);
                                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                                resultOperation.setHttpCode(500);
                                return resultOperation;
                            }
                            // Success requires the same case-sensitive "Ok" substring in the
                            // server's code.
                            if(code_error.contains("Ok")){
                                resultOperation.setOK(true);
                                resultOperation.setMenssage("ok");
                                resultOperation.setHttpCode(200);
                                return resultOperation;
                            }
                        }
                    }
                    resultOperation.setOK(false);
                    resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                    resultOperation.setHttpCode(500);
                }else{
                    int codHTTP = apiResponse.getCodigoHTTP();
                    resultOperation.setOK(false);
                    resultOperation.setMenssage(SessionApplication.getInstance().getMessage(codHTTP));
                    resultOperation.setHttpCode(codHTTP);
                    if(!apiResponse.getMenssaje().isEmpty()){
                        SessionApplication.getInstance().WriteLog(codHTTP, HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            }else{
                resultOperation.setOK(false);
                resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500));
                resultOperation.setHttpCode(500);
                // Null reply from the repository: reported as 500 and logged under 500.
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "OSJgr9hZou is NUll");
            }

        }catch (Exception e){
            // Exceptions end here with OK false; the HTTP code is not set on this path.
            e.printStackTrace();
            resultOperation.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:"+e.getMessage()));
            resultOperation.setOK(false);
        }
        return resultOperation;
    }

}
