/*
 * Fetches payment data through the payments repository and turns the server's JSON into response
 * objects. Each network method (getPagos, enviarPagoDin, getTrazaPgo) is paired with a parser
 * (getPagosJSON, sendPagoJSON, getTrazaPagoJSON). The network method runs the repository call with
 * the token and the stored Context. It hands an HTTP 200 body to its parser and otherwise fills a
 * failed response with a message looked up by status code. Each parser accepts a body only when
 * its "code" string contains "Ok". The network methods catch every exception and return it as a
 * response with isOK false and a message, and all methods share HEAD_LOG as the tag given to
 * SessionApplication logging and message lookup.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentCodeRequest;
import cu.fenmemex.tm.ecommerce.payment.model.MoneyMovementRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentsAndRefunds;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentListResponse;
import cu.fenmemex.tm.ecommerce.data.responses.QrPaymentResponse;
import cu.fenmemex.tm.ecommerce.payment.model.PaymentResult;
import cu.fenmemex.tm.ecommerce.payment.model.PaymentInfo;
import cu.fenmemex.tm.ecommerce.payment.model.RefundInfo;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;
import cu.fenmemex.tm.ecommerce.adapter.model.PagoItem;
import cu.fenmemex.tm.ecommerce.adapter.model.RefundPayment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentService {

    /**
     * Tag passed as the context argument to SessionApplication.WriteLog and getMessage; getPagos,
     * getPagosJSON, getTrazaPgo and getTrazaPagoJSON append a method label to it before use.
     */
    public String HEAD_LOG = "E33FlGm4uq";
    /**
     * getPagosJSON replaces this with a new list at the start of each call and gives that list to
     * its response, so a later parse does not change the list an earlier response holds.
     */
    private List<PagoItem> itemsList = new ArrayList<>();
    /**
     * Passed unchanged to each repository call; it is public, so callers can replace it after
     * construction.
     */
    public Context context;

    public PaymentService(Context context) {
        this.context = context;
    }

    /**
     * Loads the payments matching filtro. On HTTP 200 the result is whatever getPagosJSON builds,
     * including its own failure cases. On any other status the response carries that status code
     * and the user message for it, and the server text is logged only when it is non-empty. An
     * exception yields a failed response with a message, but no HTTP code is set.
     */
    public PaymentListResponse getPagos(String token, DataTableRequest filtro) {

        HEAD_LOG = HEAD_LOG + " SCSaxtx1xN getPagos:";
        PaymentListResponse resp = new PaymentListResponse();

        try {

            ApiResponse respApi = RepositoryProvider.getInstance().getPagosRepo().getPagos(filtro, token, context);

            if (respApi != null) {

                if (respApi.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {

                    // Replaces resp entirely, so the parser alone decides the OK flag and the
                    // message.
                    resp = getPagosJSON(respApi.getJsonObject());

                } else {

                    int code = respApi.getCodigoHTTP();

                    resp.setOK(false);
                    resp.setMenssage(SessionApplication.getInstance().getMessage(code));
                    resp.setHttpCode(code);

                    if (!respApi.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(code, HEAD_LOG, respApi.getMenssaje());
                    }

                }

            } else {

                // A null ApiResponse is reported as status 500 so the caller gets the same message
                // path as a server error.
                int code = 500;

                resp.setOK(false);
                resp.setMenssage(SessionApplication.getInstance().getMessage(code));
                resp.setHttpCode(code);

                SessionApplication.getInstance().WriteLog(code, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + ex.getMessage()));
            resp.setOK(false);
        }

        return resp;
    }

    /**
     * Parses a list body shaped as {"code", "dt": {"recordsFiltered", "recordsTotal", "rows":
     * [...]}} into PagoItem objects. A null body, a missing code and a code without "Ok" each give
     * a failed response with its own message. Any JSON error inside "dt" or inside a row fails the
     * whole response, so one bad row discards every row.
     */
    public PaymentListResponse getPagosJSON(JSONObject response) {

        HEAD_LOG = HEAD_LOG + " SCSaxtx1xN getPagosJSON:";
        String codeJSON = "";
        PaymentListResponse resp = new PaymentListResponse();
        itemsList = new ArrayList<>();

        if (response != null) {

            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // takes the "code" error branch below.
            if (!response.isNull("code")) {

                // If getString fails, codeJSON stays "" and the "Ok" test below fails, which sends
                // the body to the error-message branch.
                try {
                    codeJSON = response.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Case-sensitive substring test: "Ok" passes, "OK" does not.
                if (codeJSON.contains("Ok")) {

                    try {

                        JSONObject payObject = response.getJSONObject("dt");
                        int recordsFiltered = payObject.getInt("recordsFiltered");
                        int totalRecords = payObject.getInt("recordsTotal");

                        resp.setRecordFiltered(recordsFiltered);
                        resp.setRecordTotal(totalRecords);

                        // When recordsFiltered is 0 the "rows" array is never read, so the result
                        // is OK with an empty list and both counts set.
                        if (recordsFiltered > 0) {

                            JSONArray listArray = payObject.getJSONArray("rows");

                            // The loop runs over the array length, not recordsFiltered, so a count
                            // that disagrees with the rows cannot cause an index error.
                            for (int i = 0; i < listArray.length(); i++) {

                                JSONObject itemObject = listArray.getJSONObject(i);

                                PagoItem item = new PagoItem();

                                // Each field is copied only when present and non-null; otherwise
                                // the PagoItem keeps its default value.
                                if (!itemObject.isNull("payment_code")) {
                                    item.setIdPago(itemObject.getString("payment_code"));
                                }

                                if (!itemObject.isNull("currency")) {
                                    item.setMoneda(itemObject.getString("currency"));
                                }

                                if (!itemObject.isNull("amount")) {
                                    // Rounds the amount to two decimals through text: 10.456
                                    // becomes "10.46" and then 10.46f. Locale.US keeps the '.'
                                    // separator that Float.parseFloat needs; a locale that uses
                                    // ',' would make the parse throw and fail the whole list.
                                    String tempImporte = String.format(Locale.US, "%.2f", itemObject.getDouble("amount"));
                                    item.setImporte(Float.parseFloat(tempImporte));
                                }

                                if (!itemObject.isNull("created_at")) {
                                    item.setFecha(itemObject.getString("created_at"));
                                }

                                if (!itemObject.isNull("cellphone")) {
                                    item.setMovil(itemObject.getString("cellphone"));
                                }

                                if (!itemObject.isNull("source")) {
                                    item.setSource(itemObject.getString("source"));
                                }

                                // "banck" is kept as text and also mapped to a Bank. getInt
                                // accepts a number or a numeric string, so 2 or "2" both give
                                // BANDEC. Values other than 1, 2 or 3 leave the enum unset, and a
                                // non-numeric value throws and fails the whole response.
                                if (!itemObject.isNull("banck")) {
                                    item.setBank(itemObject.getString("banck"));

                                    switch (itemObject.getInt("banck")) {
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

                                if (!itemObject.isNull("create_user")) {
                                    item.setUser(itemObject.getString("create_user"));
                                }

                                if (!itemObject.isNull("description")) {
                                    item.setDescription(itemObject.getString("description"));
                                }

                                if (!itemObject.isNull("result_msg")) {
                                    item.setResultMsg(itemObject.getString("result_msg"));
                                }

                                // Unrecognised status strings fall to NO_DEFINIDO; here "aborted"
                                // maps to FALLIDO, unlike the payment mapping in getTrazaPagoJSON.
                                if (!itemObject.isNull("status")) {

                                    switch (itemObject.getString("status")) {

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

                                        default:
                                            item.setEstadoPago(PaymentStatus.NO_DEFINIDO);
                                    }

                                }

                                if (!itemObject.isNull("tm_code")) {
                                    item.setTmCode(itemObject.getString("tm_code"));
                                }

                                if (!itemObject.isNull("banck_code")) {
                                    item.setBankCode(itemObject.getString("banck_code"));
                                }

                                if (!itemObject.isNull("external_code")) {
                                    item.setExternalCode(itemObject.getString("external_code"));
                                }

                                itemsList.add(item);
                            }

                        }

                        // This line is reached only after every row has parsed, so a partly read
                        // list is never returned as OK.
                        resp.setOK(true);
                        resp.setItemsList(itemsList);


                    } catch (Exception ex) {
                        resp.setOK(false);
                        resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }

                } else {
                    resp.setOK(false);
                    // codeJSON goes to getErrorMessage together with the request type to choose
                    // the text. It is "" when the code could not be read.
                    resp.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.LISTAR_USERS_GET, codeJSON));
                }

            } else {
                resp.setOK(false);
                resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            resp.setOK(false);
            resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }

        return resp;
    }

    /**
     * Sends a dynamic payment request and, on HTTP 200, returns the QR data built by sendPagoJSON.
     * Error handling follows getPagos step for step: a status-based message and code for non-200,
     * 500 for a null ApiResponse, and only a message for an exception. It adds no label to
     * HEAD_LOG.
     */
    public QrPaymentResponse enviarPagoDin(String token, MoneyMovementRequest body) {

        QrPaymentResponse resp = new QrPaymentResponse();

        try {
            ApiResponse respApi = RepositoryProvider.getInstance().getPagosRepo().sendPagoDinamico(body, token, context);

            if (respApi != null) {
                if (respApi.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    resp = sendPagoJSON(respApi.getJsonObject());
                } else {
                    int code = respApi.getCodigoHTTP();

                    resp.setOK(false);
                    resp.setMenssage(SessionApplication.getInstance().getMessage(code));
                    resp.setHttpCode(code);

                    if (!respApi.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(code, HEAD_LOG, respApi.getMenssaje());
                    }
                }

            } else {
                int code = 500;

                resp.setOK(false);
                resp.setMenssage(SessionApplication.getInstance().getMessage(code));
                resp.setHttpCode(code);

                SessionApplication.getInstance().WriteLog(code, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + ex.getMessage()));
            resp.setOK(false);
        }

        return resp;
    }

    /**
     * Accepts {"code", "qr"} where the "qr" value is a string holding JSON, which Gson parses into
     * QrPaymentResponse.MyPOJO. A missing "qr" or malformed text lands in the catch and gives a
     * failed response. So does a "qr" that parses to null, because setVersion then throws.
     */
    public QrPaymentResponse sendPagoJSON(JSONObject response) {
        String codeJSON = "";
        QrPaymentResponse resp = new QrPaymentResponse();

        if (response != null) {

            if (!response.isNull("code")) {

                try {
                    codeJSON = response.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (codeJSON.contains("Ok")) {

                    try {

                        Gson gson = new Gson();
                        QrPaymentResponse.MyPOJO myPOJO = gson.fromJson(response.getString("qr"), QrPaymentResponse.MyPOJO.class);
                        // The version is overwritten with "5" whatever the parsed text contained.
                        myPOJO.setVersion("5");
                        resp.setQrResponse(myPOJO);
                        resp.setOK(true);


                    } catch (Exception ex) {
                        resp.setOK(false);
                        resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }

                } else {
                    resp.setOK(false);
                    resp.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.PAGO_DINAMICO_POST, codeJSON));
                }

            } else {
                resp.setOK(false);
                resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            resp.setOK(false);
            resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }

        return resp;
    }

    /**
     * Fetches the trace for one payment code: its payment records and any refunds. Error handling
     * is the same as in getPagos, and on HTTP 200 the result comes from getTrazaPagoJSON.
     */
    public PaymentsAndRefunds getTrazaPgo(String token, PaymentCodeRequest body) {

        HEAD_LOG = HEAD_LOG + " RBlMlaR7KS getTrazaPgo:";
        PaymentsAndRefunds resp = new PaymentsAndRefunds();

        try {
            ApiResponse respApi = RepositoryProvider.getInstance().getPagosRepo().getTrazaPago(body, token, context);

            if (respApi != null) {
                if (respApi.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    resp = getTrazaPagoJSON(respApi.getJsonObject());
                } else {
                    int code = respApi.getCodigoHTTP();

                    resp.setOK(false);
                    resp.setMenssage(SessionApplication.getInstance().getMessage(code));
                    resp.setHttpCode(code);

                    if (!respApi.getMenssaje().isEmpty()) {
                        SessionApplication.getInstance().WriteLog(code, HEAD_LOG, respApi.getMenssaje());
                    }
                }

            } else {
                int code = 500;

                resp.setOK(false);
                resp.setMenssage(SessionApplication.getInstance().getMessage(code));
                resp.setHttpCode(code);

                SessionApplication.getInstance().WriteLog(code, HEAD_LOG, "gpYbMJl8v4 is NUll");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + ex.getMessage()));
            resp.setOK(false);
        }

        return resp;
    }

    /**
     * Maps the whole JSON text onto PaymentResult with Gson, then converts each PaymentInfo to a
     * PagoItem and each RefundInfo to a RefundPayment. Any exception inside the parsing block,
     * such as a null list or a null status, discards the whole trace rather than returning partial
     * lists.
     */
    public PaymentsAndRefunds getTrazaPagoJSON(JSONObject response) {

        HEAD_LOG = HEAD_LOG + " RBlMlaR7KS getTrazaPagoJSON:";
        Log.i("E33FlGm4uq Traza Pago", response.toString());

        String codeJSON = "";
        PaymentsAndRefunds resp = new PaymentsAndRefunds();
        // Starts as failed, so every branch returns false unless parsing completes.
        resp.setOK(false);

        if (!response.isNull("code")) {

            try {
                codeJSON = response.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (codeJSON.contains("Ok")) {
                try {

                    // Set true early, but the catch resets it to false, so only a fully parsed
                    // trace comes back OK.
                    resp.setOK(true);

                    Gson gson = new Gson();
                    Log.i("PAGOQR", gson.toJson(response));


                    GsonBuilder builder = new GsonBuilder();
                    builder.setPrettyPrinting();
                    Gson gsonp = builder.create();
                    // Gson reads the JSON text, not the JSONObject, so the field mapping of
                    // PaymentResult decides which body keys fill the payment and refund lists.
                    PaymentResult myTrazaPagoPOJO = gsonp.fromJson(response.toString(), PaymentResult.class);

                    List<PaymentInfo> paymentList = myTrazaPagoPOJO.getPayment();
                    List<RefundInfo> refundList = myTrazaPagoPOJO.getRefunds();

                    List<PagoItem> pagoList = new ArrayList<PagoItem>();
                    List<RefundPayment> devList = new ArrayList<RefundPayment>();

                    // A null paymentList throws here and the catch fails the trace; an empty list
                    // simply yields no PagoItem.
                    for (PaymentInfo payment : paymentList) {

                        PagoItem pago = new PagoItem();

                        if (payment.getUpdated_at() != null) {
                            pago.setFecha(payment.getUpdated_at());
                        }
                        if (payment.getBanck_code() != null) {
                            pago.setBankCode(payment.getBanck_code());
                        }

                        // Unlike getPagosJSON, the bank text is set only for codes 1, 2 and 3, so
                        // an unknown code leaves both the text and the enum unset.
                        switch (payment.getBanck()) {
                            case 1:
                                pago.setBank("1");
                                pago.setBBancoEnum(Bank.BPA);
                                break;
                            case 2:
                                pago.setBank("2");
                                pago.setBBancoEnum(Bank.BANDEC);
                                break;
                            case 3:
                                pago.setBank("3");
                                pago.setBBancoEnum(Bank.METRO);
                                break;
                        }

                        // The amount is copied as received, without the two-decimal rounding that
                        // getPagosJSON applies.
                        pago.setImporte(payment.getAmount());

                        if (payment.getCurrency() != null) {
                            pago.setMoneda(payment.getCurrency());
                        }

                        if (payment.getDescription() != null) {
                            pago.setDescription(payment.getDescription());
                        }

                        if (payment.getResult_msg() != null) {
                            pago.setResultMsg(payment.getResult_msg());
                        }

                        if (payment.getPayment_code() != null) {
                            pago.setIdPago(payment.getPayment_code());
                        }

                        if (payment.getTm_code() != null) {
                            pago.setTmCode(payment.getTm_code());
                        }

                        if (payment.getSource() != null) {
                            pago.setSource(payment.getSource());
                        }

                        if (payment.getExternal_code() != null) {
                            pago.setExternalCode(payment.getExternal_code());
                        }

                        // Switching on a null status throws NullPointerException, which the catch
                        // turns into a failed trace.
                        switch (payment.getStatus()) {

                            case "pending":
                                pago.setEstadoPago(PaymentStatus.PENDIENTE);
                                break;

                            case "confirmed":
                                pago.setEstadoPago(PaymentStatus.PAGADO);
                                break;

                            // The POS screens end their wait only on PAGADO or CANCELADO, so an
                            // aborted payment is reported here as CANCELADO.
                            case "aborted":
                            case "canceled":
                                pago.setEstadoPago(PaymentStatus.CANCELADO);
                                break;

                            default:
                                pago.setEstadoPago(PaymentStatus.NO_DEFINIDO);
                                break;
                        }


                        pagoList.add(pago);
                    }

                    // Refunds follow the same pattern; a null refundList fails the trace just as a
                    // null payment list does.
                    for (RefundInfo refund : refundList) {

                        RefundPayment item = new RefundPayment();

                        // Same bank mapping as for payments: only 1, 2 and 3 set the text and the
                        // enum.
                        switch (refund.getBanck()) {
                            case 1:
                                item.setBanco("1");
                                item.setBBancoEnum(Bank.BPA);
                                break;
                            case 2:
                                item.setBanco("2");
                                item.setBBancoEnum(Bank.BANDEC);
                                break;
                            case 3:
                                item.setBanco("3");
                                item.setBBancoEnum(Bank.METRO);
                                break;
                        }

                        item.setImporte(refund.getAmount());

                        if (refund.getCurrency() != null) {
                            item.setMoneda(refund.getCurrency());
                        }
                        if (refund.getResult_msg() != null) {
                            item.setResultMsg(refund.getResult_msg());
                        }
                        if (refund.getPayment_code() != null) {
                            item.setIdPago(refund.getPayment_code());
                        }

                        if (refund.getTm_reference_refund() != null) {
                            item.setIdTMDevolucion(refund.getTm_reference_refund());
                        }

                        if (refund.getReference_refund() != null) {
                            item.setIdBankDevolcuin(refund.getReference_refund());
                        }

                        if (refund.getRefund_code() != null) {
                            item.setIdDevolucion(refund.getRefund_code());
                        }

                        // Adds two refund states, matched exactly as spelled: "refounded" gives
                        // DEVUELTO and "refound_pending" gives DEVUELTO_PENDIENTE. Here "aborted"
                        // stays FALLIDO, unlike the payment mapping above.
                        switch (refund.getStatus()) {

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

                        devList.add(item);
                    }

                    // Both lists are attached even when empty, so callers get non-null lists
                    // whenever the trace is OK.
                    resp.setPagoList(pagoList);
                    resp.setDevList(devList);
                    resp.setOK(true);

                } catch (Exception ex) {
                    resp.setOK(false);
                    resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                }

            } else {
                resp.setOK(false);
                // codeJSON is passed as-is to getErrorMessage and may be "" when the code could
                // not be read.
                resp.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.PAGO_DINAMICO_POST, codeJSON));
            }

        } else {
            resp.setOK(false);
            resp.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
        }

        return resp;
    }
}
