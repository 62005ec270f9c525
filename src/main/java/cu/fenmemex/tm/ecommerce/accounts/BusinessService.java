package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;
import cu.fenmemex.tm.ecommerce.data.responses.ListResponse;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.adapter.model.Business;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the business calls of the repositories and turns every outcome, including null responses
 * and exceptions, into a result object instead of throwing.
 */
public class BusinessService  {

    /**
     * Tag passed to every WriteLog call and every three-argument getMessage call in this class.
     */
    public String HEAD_LOG = "qtZLDntihy";
    public Context context ;
    /**
     * Each parse method starts this list afresh before appending to it, so a parse returns only
     * the businesses read in that call.
     */
    private List<Business>itemNegocios = new ArrayList<>();
    private List<Account>itemCuentaNegocios = new ArrayList<>();

    public BusinessService(Context contexto) {
        this.context = contexto;
    }


    /*
        Metodo encargado de obtener los negocios con sus cuentas desde el repositorio de cuentas.
        @Param dci -> Clave enviada al repositorio junto al contexto
        @Return ListResponse -> Lista de negocios si el codigo HTTP es 200, en otro caso un resultado negativo con su mensaje.
    */
    public ListResponse getNegociosCuentas(String dci) {
        ListResponse rp = new ListResponse();
        try {
            ApiResponse apiResponse = RepositoryProvider.getInstance().getCuentasRepo().getCuentasNegocio(dci,context);
            //Request exitosa
            if (apiResponse != null) {
                //Codigo http 200
                if (apiResponse.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    // On 200 the parse result is returned as is, so its OK flag and message depend
                    // on the JSON "code", not on the HTTP status.
                    return getNegociosCuentasJSON (apiResponse.getJsonObject());
                } else {
                    rp.setOK(false);
                    rp.setMenssage(SessionApplication.getInstance().getMessage(apiResponse.getCodigoHTTP()));
                    rp.setHttpCode(apiResponse.getCodigoHTTP());
                    // The server message is logged only when it is non-empty; the message shown in
                    // the result is always looked up from the HTTP code.
                    if (!apiResponse.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(apiResponse.getCodigoHTTP(), HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            } else {
                // A null response is reported as HTTP 500 with the generic message for that code.
                rp.setOK(false);
                rp.setMenssage(SessionApplication.getInstance().getMessage(500));
                rp.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
            return rp;
        } catch (Exception ex) {
            // This path sets no HTTP code on rp, so callers should rely on the OK flag.
            ex.printStackTrace();
            rp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG,"Exception:" + ex.getMessage()));
            rp.setOK(false);
        }

        return rp;

    }


    /*
        Metodo encargado de crear un negocio mediante un objeto BusinessInfo
        @Param BusinessInfo -> Objeto que almacena los datos del negocio
        @Param DCI -> Clave enviada al repositorio junto a la peticion
        @Return OperationResult -> Retorna un objeto que puede tomar un valor positivo o negativo. El valor positivo se traduce en que el servicio respondio con code Ok y un valor negativo se traduce en que ocurrio un error.
    */
    public OperationResult createNegocio(BusinessInfo businessCrudRequest, String DCI){
        OperationResult rp = new OperationResult();
        try {
            ApiResponse apiResponse = RepositoryProvider.getInstance().getNegociosRepo().createNegocio(businessCrudRequest,DCI);
            if (apiResponse != null) {
                //seleccionar respuesta depende de codigo HTTP
                switch (apiResponse.getCodigoHTTP()){
                    case HttpURLConnection.HTTP_OK:{
                        JSONObject respuesta = apiResponse.getJsonObject();
                        // Only a code containing "Ok" counts as success. A 200 whose body is null,
                        // lacks code, or carries another value is turned into a failure reported
                        // as 500.
                        if ((respuesta != null) && (!respuesta.isNull("code"))) {
                            String content="";
                            try {
                                content = respuesta.getString("code");
                            }catch (JSONException ex1) {
                                // A code that cannot be read as a string is also reported as 500,
                                // and the method returns at once.
                                rp.setOK(false);
                                rp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex1.getMessage()));
                                rp.setHttpCode(500);
                                return rp;
                            }
                            //Request exitosa
                            if (content.contains("Ok")) {
                                rp.setOK(true);
                                rp.setMenssage("ok");
                                rp.setHttpCode(200);
                                return  rp;
                            }
                        }
                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, "Error obteniendo el code"));
                        rp.setHttpCode(500);
                        break;
                    }
                    // Any status other than 200 is passed through unchanged as the result's HTTP
                    // code.
                    default:{
                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(apiResponse.getCodigoHTTP()));
                        rp.setHttpCode(apiResponse.getCodigoHTTP());
                        if (!apiResponse.getMenssaje().isEmpty()) {
                            SessionApplication.getInstance().WriteLog(apiResponse.getCodigoHTTP(), HEAD_LOG, apiResponse.getMenssaje());
                        }
                        break;
                    }
                }

            } else {
                rp.setOK(false);
                rp.setMenssage(SessionApplication.getInstance().getMessage(500));
                rp.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }

           return rp;
        } catch (Exception ex) {
            ex.printStackTrace();
            rp.setMenssage( SessionApplication.getInstance().getMessage(500,HEAD_LOG,"Exception:"+ex.getMessage()));
            rp.setOK(false);
            return rp;
        }
    }

    /*
        Metodo encargado de actualizar un negocio mediante un objeto BusinessInfo
        @Param BusinessInfo -> Objeto que almacena los datos del negocio
        @Param DCI -> Clave enviada al repositorio junto a la peticion
        @Return OperationResult -> Retorna un objeto que puede tomar un valor positivo o negativo. El valor positivo se traduce en que el servicio respondio con code Ok y un valor negativo se traduce en que ocurrio un error.
    */
    public OperationResult updateNegocio(BusinessInfo businessCrudRequest, String DCI){
        OperationResult rp = new OperationResult();
        try {
            // Follows the same result rules as createNegocio: success only on 200 with a code
            // containing "Ok", 500 for a null response or an unreadable code.
            ApiResponse apiResponse = RepositoryProvider.getInstance().getNegociosRepo().updateNegocio(businessCrudRequest,DCI);
            if (apiResponse != null) {
                //seleccionar respuesta depende de codigo HTTP
                switch (apiResponse.getCodigoHTTP()){
                    case HttpURLConnection.HTTP_OK:{
                        JSONObject respuesta = apiResponse.getJsonObject();
                        if ((respuesta != null) && (!respuesta.isNull("code"))) {
                            String content="";
                            try {
                                content = respuesta.getString("code");
                            }catch (JSONException ex1) {
                                rp.setOK(false);
                                rp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex1.getMessage()));
                                rp.setHttpCode(500);
                                return rp;
                            }
                            //Request exitosa
                            if (content.contains("Ok")) {
                                rp.setOK(true);
                                rp.setMenssage("ok");
                                rp.setHttpCode(200);
                                return  rp;
                            }
                        }
                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG, "Error obteniendo el code"));
                        rp.setHttpCode(500);
                        break;
                    }
                    default:{
                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(apiResponse.getCodigoHTTP()));
                        rp.setHttpCode(apiResponse.getCodigoHTTP());
                        if (!apiResponse.getMenssaje().isEmpty()) {
                            SessionApplication.getInstance().WriteLog(apiResponse.getCodigoHTTP(), HEAD_LOG, apiResponse.getMenssaje());
                        }
                        break;
                    }
                }

            } else {
                rp.setOK(false);
                rp.setMenssage(SessionApplication.getInstance().getMessage(500));
                rp.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }

            return rp;
        } catch (Exception ex) {
            ex.printStackTrace();
            rp.setMenssage( SessionApplication.getInstance().getMessage(500,HEAD_LOG,"Exception:"+ex.getMessage()));
            rp.setOK(false);
            return rp;
        }
    }

    /*
        Metodo encargado de eliminar un negocio mediante un objeto BusinessInfo
        @Param BusinessInfo -> Objeto que almacena los datos del negocio
        @Param DCI -> Clave enviada al repositorio junto a la peticion
        @Return OperationResult -> Retorna un objeto que puede tomar un valor positivo o negativo. El valor positivo se traduce en que el servicio respondio con code Ok y un valor negativo se traduce en que ocurrio un error.
    */
    public OperationResult deleteNegocio(BusinessInfo businessCrudRequest, String DCI){
        OperationResult rp = new OperationResult();
        try {
            // Follows the same result rules as createNegocio: success only on 200 with a code
            // containing "Ok", 500 for a null response or an unreadable code.
            ApiResponse apiResponse = RepositoryProvider.getInstance().getNegociosRepo().deleteNegocio(businessCrudRequest,DCI);
            if (apiResponse != null) {
                switch (apiResponse.getCodigoHTTP()) {
                    case HttpURLConnection.HTTP_OK: {
                        JSONObject respuesta = apiResponse.getJsonObject();
                        if ((respuesta != null) && (!respuesta.isNull("code"))) {
                            String content = "";
                            try {
                                content = respuesta.getString("code");
                            } catch (JSONException ex1) {
                                rp.setOK(false);
                                rp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex1.getMessage()));
                                rp.setHttpCode(500);
                                return rp;
                            }
                            //Request exitosa
                            if (content.contains("Ok")) {
                                rp.setOK(true);
                                rp.setMenssage("ok");
                                rp.setHttpCode(200);
                                return rp;
                            }
                        }
                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Error obteniendo el code"));
                        rp.setHttpCode(500);
                        break;
                    }
                    default:{
                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(apiResponse.getCodigoHTTP()));
                        rp.setHttpCode(apiResponse.getCodigoHTTP());
                        if (!apiResponse.getMenssaje().isEmpty()) {
                            SessionApplication.getInstance().WriteLog(apiResponse.getCodigoHTTP(), HEAD_LOG, apiResponse.getMenssaje());
                        }
                        break;
                    }
                }
            }else {
                rp.setOK(false);
                rp.setMenssage(SessionApplication.getInstance().getMessage(500));
                rp.setHttpCode(500);
                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
            return rp;
        } catch (Exception ex) {
            ex.printStackTrace();
            rp.setMenssage( SessionApplication.getInstance().getMessage(500,HEAD_LOG,"Exception:"+ex.getMessage()));
            rp.setOK(false);
            return rp;
        }
    }

    /*
        Metodo encargado de seleccionar que campos del objeto JSONObject utilizar para la construccion del objeto Business.
        @Param JSONObject respuesta -> Objeto JSONObject obtenido desde la llamada al servicio para obtener todos los negocios.
        @Return ListResponse -> Objeto ListResponse el cual posee los objetos Business obtenidos desde el servicio. Ademas un mensaje de la operacion de lectura y un booleano que indica si fue satisfactoria.
    */
    public ListResponse getNegociosJSON(JSONObject respuesta) {
        String content="";
        ListResponse rp=new ListResponse();

        if (respuesta!=null) {
            // isNull is true both for a missing key and for a JSON null, so both reach the "code
            // Vacio" message.
            if (!respuesta.isNull("code")){
                try {
                    content = respuesta.getString("code");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Success is a case-sensitive substring test, so any code containing "Ok" passes.
                // If reading code threw, content stays empty and falls through to the error branch
                // with an empty code.
                if (content.contains("Ok")) {
                    try {
                        // Here "business" must be an array, unlike getNegociosCuentasJSON, which
                        // reads it as an object; any other shape throws and is reported through
                        // the catch below.
                        itemNegocios = new ArrayList<>();
                        JSONArray array = respuesta.getJSONArray("business");
                        for (int x=0;x<array.length();x++){

                            JSONObject objeto= array.getJSONObject(x);

                            Business item = new Business();
                            // A missing id or description leaves that field unset instead of
                            // failing the entry.
                            if (!objeto.isNull("id")) {
                                item.setId(objeto.getString("id"));
                            }

                            if (!objeto.isNull("description")) {
                                item.setTitulo(objeto.getString("description"));
                            }
                            itemNegocios.add(item);
                        }
                        rp.setOK(true);
                        rp.setItemsList(itemNegocios);

                    } catch (Exception ex1) {

                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,ex1.getMessage()));
                    }
                } else {
                    rp.setOK(false);
                    rp.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_NEGOCIOS_GET,content));
                }
            }
            else {
                rp.setOK(false);
                rp.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,"JSON parametro code Vacio"));
            }

        }else {
            rp.setOK(false);
            rp.setMenssage( SessionApplication.getInstance().getMessage(500,HEAD_LOG,"lHUG6lCDWz Vacio"));
        }
        return rp;

    }

    /*
        Metodo encargado de construir los objetos Business, con sus objetos Account, a partir del objeto JSONObject.
        @Param JSONObject respuesta -> Objeto JSONObject obtenido desde la llamada al servicio para obtener los negocios con sus cuentas.
        @Return ListResponse -> Objeto ListResponse el cual posee los objetos Business obtenidos desde el servicio. Ademas un mensaje de la operacion de lectura y un booleano que indica si fue satisfactoria.
    */
    public ListResponse getNegociosCuentasJSON(JSONObject respuesta) {
        String content="";
        ListResponse rp=new ListResponse();

        if (respuesta!=null) {
            if (!respuesta.isNull("code")){
                try {
                    content = respuesta.getString("code");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (content.contains("Ok")) {
                    try {
                        // Expects "business" as an object keyed by business id, each value an
                        // array of account entries. For example
                        // {"code":"Ok","total_business":1,"business":{"7":[{"source":"A","source_id":3,"active":1,"descriptionbusiness":"Tienda"}]}}
                        // gives one Business with id "7" and title "Tienda", holding one active
                        // Account with id 3. A missing or zero total_business is reported as
                        // failure with code "1", even when "business" has entries.
                        if((respuesta.has("total_business"))&&(respuesta.getInt("total_business")>0)) {
                            itemNegocios = new ArrayList<>();
                            JSONObject json2 = respuesta.getJSONObject("business");
                            Iterator<String> iter = json2.keys();
                            while(iter.hasNext()){
                                Business itemNegocio = new Business();
                                List<Account>cuentaNegocios = new ArrayList<>();
                                String key = iter.next();
                                // The title falls back to "negocio"; otherwise it takes the last
                                // non-null descriptionbusiness among the entries of this key.
                                String descripcion = "negocio";
                                JSONArray cuentas = json2.getJSONArray(key);
                                for (int x=0;x<cuentas.length();x++){

                                    JSONObject objeto= cuentas.getJSONObject(x);
                                    Account item = new Account();

                                    if (!objeto.isNull("descriptionbusiness")) {
                                        descripcion = objeto.getString("descriptionbusiness");
                                        item.setTituloNegocio(objeto.getString("descriptionbusiness"));
                                    }

                                    // Entries with a null or missing source are not added as
                                    // accounts, yet their descriptionbusiness still sets the
                                    // business title. A business whose entries all lack a source
                                    // is still listed, with an empty account list.
                                    if (!objeto.isNull("source")) {
                                        if (!objeto.isNull("source_id")) {
                                            item.setId(objeto.getInt("source_id"));
                                        }

                                        if (!objeto.isNull("descriptionsource")) {
                                            item.setDescripcion(objeto.getString("descriptionsource"));
                                        }
                                        if (!objeto.isNull("active")) {
                                            // Only the value 1 marks the account active and any
                                            // other number marks it inactive. A non-numeric value
                                            // throws and fails the whole list.
                                            if (objeto.getInt("active") == 1)
                                                item.setActivo(true);
                                            else
                                                item.setActivo(false);
                                        }

                                        if (!objeto.isNull("currency")) {
                                            item.setMoneda(objeto.getString("currency"));
                                        }

                                        if (!objeto.isNull("source")) {
                                            item.setSource(objeto.getString("source"));
                                        }
                                        if (!objeto.isNull("id")) {
                                            item.setIdNegocio(objeto.getInt("id"));
                                        }
                                        if (!objeto.isNull("descriptionbusiness")) {
                                            descripcion = objeto.getString("descriptionbusiness");
                                        }
                                        if (!objeto.isNull("created_at")) {
                                            item.setFechaCreacion(objeto.getString("created_at"));
                                        }

                                        cuentaNegocios.add(item);
                                    }
                                }
                                // The business id is the JSON key as a string, while each
                                // account's idNegocio comes from the numeric "id" of its entry.
                                itemNegocio.setId(key);
                                itemNegocio.setCuentasList(cuentaNegocios);
                                itemNegocio.setTitulo(descripcion);
                                itemNegocios.add(itemNegocio);
                            }

                            rp.setOK(true);
                            rp.setItemsList(itemNegocios);
                        }
                        else {
                            rp.setOK(false);
                            rp.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_NEGOCIOS_GET,"1"));
                        }

                    } catch (Exception ex1) {

                        // A JSON error in any entry fails the whole result; the businesses
                        // added before the error are not returned.
                        rp.setOK(false);
                        rp.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,ex1.getMessage()));
                    }
                } else {
                    rp.setOK(false);
                    rp.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_NEGOCIOS_GET,content));
                }
            }
            else {
                rp.setOK(false);
                rp.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,"JSON parametro code Vacio"));
            }

        }else {
            rp.setOK(false);
            rp.setMenssage( SessionApplication.getInstance().getMessage(500,HEAD_LOG,"lHUG6lCDWz Vacio"));
        }
        return rp;

    }
}
