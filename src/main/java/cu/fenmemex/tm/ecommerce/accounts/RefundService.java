/*
 * Fetches the list of refunds and asks for payment refunds through the refund repository from
 * RepositoryProvider, turning each ApiResponse into a result object with an OK flag, a message and
 * an HTTP code. Each network method follows the same ladder: a null response becomes a 500 with a
 * log entry, a non-200 code is copied into the result with a message from SessionApplication, and
 * a 200 body is checked for a "code" field containing "Ok". List bodies are parsed by getDevJSON
 * into RefundPayment items, which are also kept in the itemsList field. Exceptions raised inside
 * the try blocks are caught and turned into a failed result instead of being thrown to the caller.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;
import cu.fenmemex.tm.ecommerce.data.responses.DataTableResponse;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;
import cu.fenmemex.tm.ecommerce.adapter.model.RefundPayment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundService {
    /**
     * Tag passed to every WriteLog call and to the three-argument getMessage calls in this class,
     * so those entries can be traced back to it.
     */
    public String HEAD_LOG = "aaErXXDO9c";
    /**
     * getDevJSON replaces this with a fresh list before reading rows and hands that same list to
     * the result, so an earlier result keeps its own list after a later call.
     */
    private List<RefundPayment> itemsList = new ArrayList<>();
    /**
     * In this class the Context is used only by the unfiltered getDevoluciones overload, which
     * passes it to the repository.
     */
    public Context context;

    public RefundService(Context basecontext) {
        context = basecontext;
    }
    /**
     * Fetches refunds with no filter. On HTTP 200 the result is whatever getDevJSON builds from
     * the body, and getDevJSON sets no HTTP code; on any other status the code and its mapped
     * message are stored.
     */
    public DataTableResponse getDevoluciones(String token)
    {
        DataTableResponse result=new DataTableResponse();
        try {
            // This overload passes the token and then the Context; the filtered overload passes
            // the filter and then the token.
            ApiResponse apiResponse = RepositoryProvider.getInstance().getDevRepo().getDevoluciones(token,context);

            if(apiResponse!=null) {
                if (apiResponse.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    result = getDevJSON(apiResponse.getJsonObject());
                }
                else{
                    int httpError=apiResponse.getCodigoHTTP();
                    result.setOK(false);
                    result.setMenssage(SessionApplication.getInstance().getMessage(httpError));
                    result.setHttpCode(httpError);

                    // Only a non-empty server message is logged; the text shown to the user comes
                    // from the status code alone.
                    if(!apiResponse.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().
                                WriteLog(httpError,HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            }
            else {
                // A null response is reported as a server error, so the caller gets code 500 and a
                // message rather than a null result.
                int httpError=500;
                result.setOK(false);
                result.setMenssage(SessionApplication.getInstance().getMessage(httpError));
                result.setHttpCode(httpError);

                SessionApplication.getInstance().
                        WriteLog(httpError,HEAD_LOG, "gpYbMJl8v4 is NUll");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The HTTP code is not set on this path, only the failed flag and a message built from
            // code 500 plus the exception text.
            result.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,"Exception:"+ e.getMessage()));
            result.setOK(false);
        }

        return result;
    }

    /**
     * Same flow as the unfiltered overload, except that the repository receives the
     * DataTableRequest filter along with the token.
     */
    public DataTableResponse getDevoluciones(String token,DataTableRequest filtro)
    {
        DataTableResponse result=new DataTableResponse();
        try
        {
            ApiResponse apiResponse = RepositoryProvider.getInstance().getDevRepo().getDevoluciones(filtro,token);

            if(apiResponse!=null) {
                if (apiResponse.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    result = getDevJSON(apiResponse.getJsonObject());
                }
                else{
                    int httpError=apiResponse.getCodigoHTTP();
                    result.setOK(false);
                    result.setMenssage(SessionApplication.getInstance().getMessage(httpError));
                    result.setHttpCode(httpError);

                    if(!apiResponse.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().
                                WriteLog(httpError,HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            }
            else {
                int httpError=500;
                result.setOK(false);
                result.setMenssage(SessionApplication.getInstance().getMessage(httpError));
                result.setHttpCode(httpError);

                SessionApplication.getInstance().
                        WriteLog(httpError,HEAD_LOG, "gpYbMJl8v4 is NUll");
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,"Exception:"+ e.getMessage()));
            result.setOK(false);
        }

        return result;
    }

    /**
     * Asks the server to refund a payment. Success needs both HTTP 200 and a body whose code
     * contains "Ok"; then the refund field, when present, is copied and the code is set to 200.
     */
    public RefundRequest devolverPago(String token, PaymentRequest refundRequest)
    {
        RefundRequest result=new RefundRequest();
        try {
            ApiResponse apiResponse = RepositoryProvider.getInstance().getDevRepo().devolverPago(refundRequest,token);

            if(apiResponse!=null){
                if(apiResponse.getCodigoHTTP()==HttpURLConnection.HTTP_OK){

                    // Starts as "500" so that a missing body, a missing code or a code that fails
                    // to read all fall through to the error branch below.
                    String retorno="500";
                    JSONObject jsonObject = apiResponse.getJsonObject();

                    if (jsonObject != null) {
                        if (!jsonObject.isNull("code")) {
                            try {
                                retorno = jsonObject.getString("code");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // When jsonObject is null, retorno is still "500", so this branch is not
                    // entered and the isNull call below never runs on a null object. contains
                    // accepts any code that includes "Ok", for example "Ok".
                    if (retorno.contains("Ok")) {

                        if (!jsonObject.isNull("refund")) {
                            result.setRefund(jsonObject.getString("refund"));
                        }

                        result.setOK(true);
                        result.setHttpCode(200);
                        result.setMenssage("Ok");
                    }
                    else{
                        // A 200 response whose code is not Ok is treated as a business error: its
                        // text comes from getErrorMessage for DEVOLVER_PAGO, and the HTTP code is
                        // left unset.
                        result.setOK(false);
                        result.setMenssage(SessionApplication.getInstance().
                                getErrorMessage(ApiRequestType.DEVOLVER_PAGO,retorno));
                    }
                }
                else{
                    int httpError=apiResponse.getCodigoHTTP();
                    result.setOK(false);
                    result.setMenssage(SessionApplication.getInstance().getMessage(httpError));
                    result.setHttpCode(httpError);

                    if(!apiResponse.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().
                                WriteLog(httpError,HEAD_LOG, apiResponse.getMenssaje());
                    }
                }
            }
            else {
                int httpError=500;
                result.setOK(false);
                result.setMenssage(SessionApplication.getInstance().getMessage(httpError));
                result.setHttpCode(httpError);

                SessionApplication.getInstance().
                        WriteLog(httpError,HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,"Exception:"+ e.getMessage()));
            result.setOK(false);
        }

        return result;
    }
    /**
     * Turns a list body into a DataTableResponse. The body needs a code containing "Ok" and a "dt"
     * object with recordsFiltered and recordsTotal, plus a "rows" array when recordsFiltered is
     * above zero; each row becomes one RefundPayment.
     */
    public DataTableResponse getDevJSON(JSONObject jsonObject)
    {
        String retorno="";
        DataTableResponse result= new DataTableResponse();
        if (jsonObject != null) {
            if (!jsonObject.isNull("code")) {
                try {
                    retorno = jsonObject.getString("code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If getString failed, retorno is still empty, contains no "Ok" and goes to the
                // error branch below.
                if (retorno.contains("Ok")) {

                    try {

                        JSONObject jdt = jsonObject.getJSONObject("dt");
                        // Reset before parsing so that rows from an earlier call are not carried
                        // into this result.
                        itemsList = new ArrayList<>();

                        int recordFiltered = jdt.getInt("recordsFiltered");
                        int recordTotal = jdt.getInt("recordsTotal");

                        result.setRecordFiltered(recordFiltered);
                        result.setRecordTotal(recordTotal);

                        // With zero filtered records the rows array is never read and the result
                        // holds an empty list.
                        if (recordFiltered > 0) {

                            JSONArray rows = jdt.getJSONArray("rows");

                            // The loop runs to rows.length() rather than recordFiltered, so the
                            // number of items follows the array itself.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject jData = rows.getJSONObject(i);
                                RefundPayment payment = new RefundPayment();

                                // Each field is copied only when the key is present and non-null;
                                // for an absent key the matching setter is never called.
                                if (!jData.isNull("payment_code")) {
                                    payment.setIdPago(jData.getString("payment_code"));
                                }

                                if (!jData.isNull("external_code")) {
                                    payment.setExternalCode(jData.getString("external_code"));
                                }

                                if (!jData.isNull("currency")) {
                                    payment.setMoneda(jData.getString("currency"));
                                }

                                if (!jData.isNull("amount")) {
                                    // Rounds to two decimals, so 10.126 becomes "10.13" and then
                                    // 10.13f. Locale.US keeps the dot as the decimal separator, so
                                    // Float.parseFloat can read the string whatever the device
                                    // locale.
                                    String dec = String.format(Locale.US, "%.2f", jData.getDouble("amount"));
                                    payment.setImporte(Float.parseFloat(dec));
                                }

                                if (!jData.isNull("created_at")) {
                                    payment.setFecha(jData.getString("created_at"));
                                }

                                if (!jData.isNull("cellphone")) {
                                    payment.setMovil(jData.getString("cellphone"));
                                }

                                if (!jData.isNull("source")) {
                                    payment.setSource(jData.getString("source"));
                                }

                                // The bank is stored as text and also mapped to Bank for codes 1
                                // to 3; other numbers leave the enum unset, and a non-numeric
                                // value throws, which the catch below turns into a failure for the
                                // whole list.
                                if (!jData.isNull("banck")) {
                                    payment.setBanco(jData.getString("banck"));
                                    switch (jData.getInt("banck")) {
                                        case 1:
                                            payment.setBBancoEnum(Bank.BPA);
                                            break;
                                        case 2:
                                            payment.setBBancoEnum(Bank.BANDEC);
                                            break;
                                        case 3:
                                            payment.setBBancoEnum(Bank.METRO);
                                            break;
                                    }
                                }

                                if (!jData.isNull("result_msg")) {
                                    payment.setResultMsg(jData.getString("result_msg"));
                                }

                                // Known server statuses map to PaymentStatus and any other text
                                // becomes NO_DEFINIDO, while a missing status leaves the status
                                // unset.
                                if (!jData.isNull("status")) {
                                    String s = jData.getString("status");
                                    switch (s) {
                                        case "confirmed":
                                            payment.setEstadoPago(PaymentStatus.PAGADO);
                                            break;
                                        case "refounded":
                                            payment.setEstadoPago(PaymentStatus.DEVUELTO);
                                            break;
                                        case "refound_pending":
                                            payment.setEstadoPago(PaymentStatus.DEVUELTO_PENDIENTE);
                                            break;
                                        case "pending":
                                            payment.setEstadoPago(PaymentStatus.PENDIENTE);
                                            break;
                                        case "aborted":
                                            payment.setEstadoPago(PaymentStatus.FALLIDO);
                                            break;
                                        case "canceled":
                                            payment.setEstadoPago(PaymentStatus.CANCELADO);
                                            break;
                                        default:
                                            payment.setEstadoPago(PaymentStatus.NO_DEFINIDO);
                                            break;
                                    }
                                }

                                if (!jData.isNull("refund_code")) {
                                    payment.setIdDevolucion(jData.getString("refund_code"));
                                }

                                if (!jData.isNull("reference_refund")) {
                                    payment.setIdBankDevolcuin(jData.getString("reference_refund"));
                                }
                                if (!jData.isNull("tm_reference_refund")) {
                                    payment.setIdTMDevolucion(jData.getString("tm_reference_refund"));
                                }

                                if (!jData.isNull("create_user")) {
                                    payment.setUser(jData.getString("create_user"));
                                }

                                itemsList.add(payment);
                            }
                        }

                        // OK is set only after every row has parsed, so one row that throws fails
                        // the whole response.
                        result.setOK(true);
                        result.setItemsList(itemsList);
                    }
                    catch (Exception ex)
                    {
                        // The result gets no items on this path, though itemsList still holds the
                        // rows read before the failure.
                        result.setOK(false);
                        result.setMenssage(SessionApplication.getInstance().getMessage(500,HEAD_LOG,ex.getMessage()));
                    }
                }
                else
                {
                    // The code is present but not Ok: the message comes from getErrorMessage with
                    // LISTAR_USERS_GET and the code text.
                    result.setOK(false);
                    result.setMenssage(SessionApplication.getInstance().
                            getErrorMessage(ApiRequestType.LISTAR_USERS_GET,retorno));
                }
            }
            else
            {
                // Reached when the "code" key is missing or null.
                result.setOK(false);
                result.setMenssage(SessionApplication.getInstance().
                        getMessage(500,HEAD_LOG,"JSON parametro code Vacio"));
            }
        }
        else
        {
            // Reached when the body itself is null.
            result.setOK(false);
            result.setMenssage(SessionApplication.getInstance().
                    getMessage(500,HEAD_LOG,"lHUG6lCDWz Vacio"));
        }
        return result;
    }
}
