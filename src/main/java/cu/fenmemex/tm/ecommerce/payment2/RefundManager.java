/*
 * Fetches refund lists and submits refund requests through the repository returned by
 * ServiceLocator, turning each ApiResponse into a PaymentListResult or a DevolucionResult. All
 * three public calls handle status the same way. A null response becomes a 500 result, a non-200
 * code becomes a failed result carrying the session message for that code, and a 200 moves on to
 * checking the body's own "code" field. Failures are reported in the returned result and logged
 * through AppSession, not thrown, and any exception is caught and turned into a failed result.
 */
package cu.fenmemex.tm.ecommerce.payment2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.errors.AppSession;
import cu.fenmemex.tm.ecommerce.errors.ErrorCode;
import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;
import cu.fenmemex.tm.ecommerce.model.items.PaymentItem;
import cu.fenmemex.tm.ecommerce.network.ServiceLocator;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.qrpayment.DevolucionResult;
import cu.fenmemex.tm.ecommerce.qrpayment.PaymentListResult;
import cu.fenmemex.tm.ecommerce.domain.request.RefundQuery;
import cu.fenmemex.tm.ecommerce.paymentsource.RefundRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundManager {
    /**
     * Tag passed with each WriteLog entry and each three-argument getMessage lookup in this class.
     */
    public String HEAD_LOG="LftaPJyqJt";
    /**
     * Holds the items from the latest successful parse. getDevJSON replaces it with a new list
     * before filling it, so rows are never appended to an earlier call's list.
     */
    private List<PaymentItem> itemsList= new ArrayList<>();
    /**
     * Passed to the repository only by the one-argument getDevoluciones.
     */
    public Context context;

    public RefundManager(Context context) {
        this.context = context;
    }

    /**
     * Lists refunds for the given key with no filter object. The stored Context is handed to the
     * repository call.
     */
    public PaymentListResult getDevoluciones(String key){
        PaymentListResult response = new PaymentListResult();
        try {
            ApiResponse queryResponse = ServiceLocator.getInstance().getDevRepo().getDevoluciones(key, context);

            if (queryResponse!=null){
                // Only 200 counts as transport success. The body's own code is checked later in
                // getDevJSON, so a 200 can still produce a failed result.
                if (queryResponse.getCodigoHTTP()==200){
                    return getDevJSON(queryResponse.getJsonObject());
                }else {
                    int code = queryResponse.getCodigoHTTP();
                    response.setOK(false);
                    // The user-facing message is looked up by HTTP code. The server's raw message
                    // is not shown to the user; it only goes to the log below.
                    response.setMenssage(AppSession.getInstance().getMessage(code));
                    response.setHttpCode(code);
                    // getMenssaje must be non-null here. A null would throw, and the catch block
                    // below would then return a generic 500 message.
                    if (!queryResponse.getMenssaje().isEmpty()){
                        AppSession.getInstance().WriteLog(code,HEAD_LOG,queryResponse.getMenssaje());
                    }
                }
            }else{
                // A null response is reported as HTTP 500 and logged with a fixed text.
                response.setOK(false);
                response.setMenssage(AppSession.getInstance().getMessage(500));
                response.setHttpCode(500);
                AppSession.getInstance().WriteLog(500,HEAD_LOG,"Ftmmpvdk3k is NUll");
            }

            return response;
        }catch (Exception e){
            e.printStackTrace();
            response.setMenssage(AppSession.getInstance().getMessage(500,HEAD_LOG,"Exception:"+e.getMessage()));
            response.setOK(false);
            return response;
        }
    }
    /**
     * Same flow as the other overload, but it sends the filter object p and passes no Context.
     */
    public PaymentListResult getDevoluciones(String key, RefundQuery p){
        PaymentListResult response = new PaymentListResult();
        try {
            // Argument order here is query first and key second, the reverse of the other
            // overload's call.
            ApiResponse queryResponse = ServiceLocator.getInstance().getDevRepo().getDevoluciones(p, key);

            if (queryResponse!=null){
                if (queryResponse.getCodigoHTTP()==200){
                    return getDevJSON(queryResponse.getJsonObject());
                }else {
                    int code = queryResponse.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(AppSession.getInstance().getMessage(code));
                    response.setHttpCode(code);
                    if (!queryResponse.getMenssaje().isEmpty()){
                        AppSession.getInstance().WriteLog(code,HEAD_LOG,queryResponse.getMenssaje());
                    }
                }
            }else{
                response.setOK(false);
                response.setMenssage(AppSession.getInstance().getMessage(500));
                response.setHttpCode(500);
                AppSession.getInstance().WriteLog(500,HEAD_LOG,"Ftmmpvdk3k is NUll");
            }

            return response;
        }catch (Exception e){
            e.printStackTrace();
            response.setMenssage(AppSession.getInstance().getMessage(500,HEAD_LOG,"Exception:"+e.getMessage()));
            response.setOK(false);
            return response;
        }
    }


    /**
     * Parses a body shaped as {code, dt:{recordsFiltered, recordsTotal, rows:[...]}} into a
     * PaymentListResult. Every failure path sets OK to false with a message. Success sets OK to
     * true and attaches the item list, leaving the message empty.
     */
    public PaymentListResult getDevJSON(JSONObject jsonObject) {
        // If getString fails, codeResult keeps this initial value and the "Ok" check below takes
        // the error branch.
        String codeResult="";
        PaymentListResult resp = new PaymentListResult();
        String menssage="";

        if (jsonObject!=null){
            // isNull is true both when the key is missing and when it holds JSON null.
            if (!jsonObject.isNull("code")) {
                try {
                    codeResult = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is a case-sensitive substring test, not equality. Any code containing "Ok"
                // passes, while "OK" does not.
                if (codeResult.contains("Ok")) {

                    try {
                        JSONObject daJsonObject = jsonObject.getJSONObject("dt");
                        itemsList = new ArrayList<>();

                        // getInt throws if either count is missing or non-numeric. The catch below
                        // turns that into a failed result.
                        int recordFiltered = daJsonObject.getInt("recordsFiltered");
                        int recortTotal = daJsonObject.getInt("recordsTotal");

                        resp.setRecordFiltered(recordFiltered);
                        resp.setRecordTotal(recortTotal);

                        // Rows are read only when recordsFiltered is positive. With 0, the result
                        // is OK with an empty list. The loop runs over the array's own length, not
                        // over recordsFiltered.
                        if (recordFiltered > 0) {
                            JSONArray jsonArray = daJsonObject.getJSONArray("rows");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obPago = jsonArray.getJSONObject(i);
                                PaymentItem item = new PaymentItem();

                                // Each optional field is copied only when present and non-null, so
                                // absent fields keep PaymentItem's defaults.
                                if (!obPago.isNull("payment_code")) item.setIdPago(obPago.getString("payment_code"));
                                if (!obPago.isNull("external_code")) item.setExternalCode(obPago.getString("external_code"));
                                if (!obPago.isNull("currency")) item.setMoneda(obPago.getString("currency"));
                                if (!obPago.isNull("amount")) {
                                    // Rounds to two decimals by formatting and parsing back. For
                                    // example, 12.346 formats as "12.35" and becomes 12.35f.
                                    // Locale.US forces a dot separator; a comma-decimal locale
                                    // would make Float.parseFloat throw.
                                    float fl = Float.parseFloat(String.format(Locale.US,"%.2f", obPago.getDouble("amount")));
                                    item.setImporte(fl);
                                }
                                if (!obPago.isNull("created_at")) item.setFecha(obPago.getString("created_at"));
                                if (!obPago.isNull("cellphone")) item.setMovil(obPago.getString("cellphone"));
                                if (!obPago.isNull("source")) item.setSource(obPago.getString("source"));

                                // The bank is stored as the raw string and also mapped to Bank: 1
                                // is BPA, 2 is BANDEC and 3 is METRO. Any other number leaves the
                                // enum unset. getInt also accepts a numeric string, but a
                                // non-numeric value throws and fails the whole parse.
                                if (!obPago.isNull("banck")) {
                                    item.setBanco(obPago.getString("banck"));
                                    switch (obPago.getInt("banck")) {
                                        case 1:
                                            item.setBBancoEnum(Bank.BPA);
                                            break;
                                        case 2:
                                            item.setBBancoEnum(Bank.BANDEC);
                                            break;
                                        case 3:
                                            item.setBBancoEnum(Bank.METRO);
                                            break;
                                    }
                                }

                                if (!obPago.isNull("result_msg")) item.setResultMsg(obPago.getString("result_msg"));

                                // Server status strings map to PaymentStatus by exact spelling. An
                                // unknown string gives NO_DEFINIDO, and a missing status leaves
                                // the item's status unset.
                                if (!obPago.isNull("status")) {
                                    switch (obPago.getString("status")) {
                                        case "pending":
                                            item.setEstadoPago(PaymentStatus.PENDIENTE);
                                            break;
                                        case "confirmed":
                                            item.setEstadoPago(PaymentStatus.PAGADO);
                                            break;
                                        case "aborted":
                                            item.setEstadoPago(PaymentStatus.FALLIDO);
                                            break;
                                        case "canceled":
                                            item.setEstadoPago(PaymentStatus.CANCELADO);
                                            break;
                                        case "refounded":
                                            item.setEstadoPago(PaymentStatus.DEVUELTO);
                                            break;
                                        case "refound_pending":
                                            item.setEstadoPago(PaymentStatus.DEVUELTO_PENDIENTE);
                                            break;
                                        default:
                                            item.setEstadoPago(PaymentStatus.NO_DEFINIDO);
                                            break;
                                    }
                                }

                                if (!obPago.isNull("refund_code")) item.setIdDevolucion(obPago.getString("refund_code"));
                                if (!obPago.isNull("reference_refund")) item.setIdBankDevolcuin(obPago.getString("reference_refund"));
                                if (!obPago.isNull("tm_reference_refund")) item.setIdTMDevolucion(obPago.getString("tm_reference_refund"));
                                if (!obPago.isNull("create_user")) item.setUser(obPago.getString("create_user"));

                                itemsList.add(item);
                            }
                        }
                        resp.setOK(true);
                        resp.setItemsList(itemsList);
                    } catch (Exception e) {
                        resp.setOK(false);
                        menssage = AppSession.getInstance().getMessage(500, HEAD_LOG, e.getMessage());
                    }
                } else {
                    resp.setOK(false);
                    // The body code was not "Ok". The message is looked up by
                    // ErrorCode.LISTAR_USERS_GET together with the code the server returned.
                    menssage = AppSession.getInstance().getErrorMessage(ErrorCode.LISTAR_USERS_GET, codeResult);
                }
            } else{
                resp.setOK(false);
                // The body exists but has no usable "code" field.
                menssage = AppSession.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio");
            }
        } else{
            resp.setOK(false);
            // The body itself is null.
            menssage = AppSession.getInstance().getMessage(500, HEAD_LOG, "PIc5xOUk8a Vacio");
        }

        // The message is set on every path. After a successful parse it is still empty.
        resp.setMenssage(menssage);
        return resp;
    }
    /**
     * Submits refund request rf. Success needs HTTP 200 and a body code containing "Ok"; the
     * "refund" field is then copied into the result if present.
     */
    public DevolucionResult devolverPago(String key, RefundRequest rf){
        DevolucionResult response = new DevolucionResult();
        try {
            ApiResponse daDevResponse = ServiceLocator.getInstance().getDevRepo().devolverPago(rf, key);

            if (daDevResponse!=null){
                if (daDevResponse.getCodigoHTTP()==200){
                    // Defaults to "500", so a missing body or missing code fails the "Ok" check
                    // and is reported through the DEVOLVER_PAGO error message.
                    String codeResult="500";
                    JSONObject jsonObject = daDevResponse.getJsonObject();
                    if (!(jsonObject==null)){
                        if (!jsonObject.isNull("code")){
                            try {
                                codeResult= jsonObject.getString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // jsonObject is dereferenced only after codeResult contains "Ok". That can
                    // only happen when the body was non-null and had a readable code.
                    if (codeResult.contains("Ok")){
                        if (!jsonObject.isNull("refund")) response.setRefund(jsonObject.getString("refund"));
                        response.setOK(true);
                        response.setHttpCode(200);
                        // HTTP code 200 and the fixed "Ok" message are set only on this path. The
                        // failure branch below sets no HTTP code.
                        response.setMenssage("Ok");
                    }else{
                        response.setOK(false);
                        // Message is looked up by ErrorCode.DEVOLVER_PAGO together with the body's
                        // code, or with the "500" default.
                        response.setMenssage(AppSession.getInstance().getErrorMessage(ErrorCode.DEVOLVER_PAGO,codeResult));
                    }
                }else {
                    // Same non-200 handling as getDevoluciones: the session message for the code
                    // is returned, and the server's text is only logged.
                    int code = daDevResponse.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(AppSession.getInstance().getMessage(code));
                    response.setHttpCode(code);
                    if (!daDevResponse.getMenssaje().isEmpty()){
                        AppSession.getInstance().WriteLog(code,HEAD_LOG,daDevResponse.getMenssaje());
                    }
                }
            }else{
                response.setOK(false);
                response.setMenssage(AppSession.getInstance().getMessage(500));
                response.setHttpCode(500);
                AppSession.getInstance().WriteLog(500,HEAD_LOG,"Ftmmpvdk3k is NUll");
            }

            return response;
        }catch (Exception e){
            e.printStackTrace();
            response.setMenssage(AppSession.getInstance().getMessage(500,HEAD_LOG,"Exception:"+e.getMessage()));
            response.setOK(false);
            return response;
        }
    }

}
