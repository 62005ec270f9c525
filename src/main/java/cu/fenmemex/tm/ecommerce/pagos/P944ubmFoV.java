/*
 * Sends payment requests through the shared payments repository and turns the server's JSON
 * replies into result objects. Each network method (enviarPagoDin, getPagos, getTrazaPgo) asks the
 * repository for a reply and hands a 200 reply to its parser (sendPagoJSON, getPagosJSON,
 * getTrazaPagoJSON). Any other reply gives a result with OK false, an HTTP code and a message from
 * oUKkXEkJV7. Each parser accepts a reply only when its code field contains Ok, and maps status
 * strings and bank numbers onto the NktFl2hUHj and dEqIFMUA0i enums. The network methods catch
 * every exception and report it in the returned object. The instance shares HEAD_LOG, which
 * several methods append to, and itemsList, which getPagosJSON rebuilds on each call.
 */
package cu.fenmemex.tm.ecommerce.pagos;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.datos.model.EUyMpOKqly;
import cu.fenmemex.tm.ecommerce.datos.model.mjvGidGonA;
import cu.fenmemex.tm.ecommerce.datos.model.vJ2jp7oCRi;
import cu.fenmemex.tm.ecommerce.datos.fVj7CmftdR;
import cu.fenmemex.tm.ecommerce.datos.net.YpQmSlrj95;
import cu.fenmemex.tm.ecommerce.pagos.MclV4XPVpUS.A5VtgoUsXGY;
import cu.fenmemex.tm.ecommerce.pagos.MclV4XPVpUS.RBg9PWgSdo;
import cu.fenmemex.tm.ecommerce.pagos.MclV4XPVpUS.ZPgItLSoz3;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.f4rXHFsDeV;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.mQU9e5Q1wG;
import cu.fenmemex.tm.ecommerce.pagos.Vuqab5SvLtn.vHgW5MMKdf;
import cu.fenmemex.tm.ecommerce.h0N1ikHNoRlI.HgWMp5kdxN;
import cu.fenmemex.tm.ecommerce.h0N1ikHNoRlI.oUKkXEkJV7;
import cu.fenmemex.tm.ecommerce.mfmTMPp4Fh0.E3XLcaU9F1P.rcsKyguWHW;
import cu.fenmemex.tm.ecommerce.mfmTMPp4Fh0.E3XLcaU9F1P.xD07EzeZCO;
import cu.fenmemex.tm.ecommerce.mfmTMPp4Fh0.a3h9oqQw1tt.NktFl2hUHj;
import cu.fenmemex.tm.ecommerce.mfmTMPp4Fh0.a3h9oqQw1tt.dEqIFMUA0i;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x6.f_2;
import x6.g_2;

public class P944ubmFoV {
    /**
     * Log tag passed to WriteLog and getMessage. getPagos, getPagosJSON, getTrazaPagoJSON and
     * getTrazaPgo each append a label instead of replacing the tag, so it keeps every label added
     * on this instance. For example, after getPagos and then getPagosJSON it ends with "
     * RBg9PWgSdo getPagos: RBg9PWgSdo getPagosJSON:".
     */
    public String HEAD_LOG = "P944ubmFoV";
    /**
     * Rows built by the latest getPagosJSON call. That method points this field at a fresh list
     * before parsing and gives the same list to its result, so a result returned earlier keeps its
     * own list.
     */
    private List<rcsKyguWHW> itemsList = new ArrayList<>();
    /**
     * Given to every repository call; set only by the constructor.
     */
    public Context context;

    public P944ubmFoV(Context context) {
        this.context = context;
    }

    /**
     * Creates a dynamic payment. The repository reply decides the outcome: a 200 reply goes to
     * sendPagoJSON, another code becomes an error result carrying that code, and a null reply or
     * an exception becomes a 500-style error.
     */
    public A5VtgoUsXGY enviarPagoDin(String token, mQU9e5Q1wG body) {
        A5VtgoUsXGY respuesta = new A5VtgoUsXGY();

        try {
            // The repository can hand back null, and that case is handled below as an internal
            // error rather than a thrown exception.
            YpQmSlrj95 respuestaRepo = fVj7CmftdR.getInstance().getPagosRepo().sendPagoDinamico(body, token, this.context);
            if (respuestaRepo != null) {
                int codigoHTTP;
                // Only exactly 200 counts as success. Any other code, including other 2xx codes,
                // takes the error branch.
                if (respuestaRepo.getCodigoHTTP() == 200) {
                    // The parser's object replaces respuesta, so no HTTP code is set on this
                    // success path.
                    respuesta = this.sendPagoJSON(respuestaRepo.getJsonObject());
                } else {
                    codigoHTTP = respuestaRepo.getCodigoHTTP();
                    respuesta.setOK(false);
                    // The message shown to the user comes from the HTTP code alone. The server's
                    // own text only goes to the log, and only when it is non-empty.
                    respuesta.setMenssage(oUKkXEkJV7.getInstance().getMessage(codigoHTTP));
                    respuesta.setHttpCode(codigoHTTP);
                    if (!respuestaRepo.getMenssaje().isEmpty()) {
                        oUKkXEkJV7.getInstance().WriteLog(codigoHTTP, this.HEAD_LOG, respuestaRepo.getMenssaje());
                    }
                }
            } else {
                respuesta.setOK(false);
                // A null reply is reported as code 500 and also logged under that code.
                respuesta.setMenssage(oUKkXEkJV7.getInstance().getMessage(500));
                respuesta.setHttpCode(500);
                oUKkXEkJV7.getInstance().WriteLog(500, this.HEAD_LOG, "YpQmSlrj95 is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other error paths, the exception path sets no HTTP code on the result.
            // Its message is built from 500 plus the exception text.
            respuesta.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "Exception:" + e.getMessage()));
            respuesta.setOK(false);
        }

        return respuesta;
    }

    /**
     * Lists payments matching the filter. It follows the same reply handling as enviarPagoDin, but
     * a 200 reply is parsed by getPagosJSON.
     */
    public RBg9PWgSdo getPagos(String token, vHgW5MMKdf filtro) {
        // Appends rather than replaces; see HEAD_LOG.
        this.HEAD_LOG += " RBg9PWgSdo getPagos:";
        RBg9PWgSdo respuesta = new RBg9PWgSdo();

        try {
            YpQmSlrj95 respuestaRepo = fVj7CmftdR.getInstance().getPagosRepo().getPagos(filtro, token, this.context);
            if (respuestaRepo != null) {
                int codigoHTTP;
                if (respuestaRepo.getCodigoHTTP() == 200) {
                    // The parsed result replaces respuesta, so its HTTP code is not set here.
                    respuesta = this.getPagosJSON(respuestaRepo.getJsonObject());
                } else {
                    codigoHTTP = respuestaRepo.getCodigoHTTP();
                    respuesta.setOK(false);
                    respuesta.setMenssage(oUKkXEkJV7.getInstance().getMessage(codigoHTTP));
                    respuesta.setHttpCode(codigoHTTP);
                    if (!respuestaRepo.getMenssaje().isEmpty()) {
                        oUKkXEkJV7.getInstance().WriteLog(codigoHTTP, this.HEAD_LOG, respuestaRepo.getMenssaje());
                    }
                }
            } else {
                respuesta.setOK(false);
                respuesta.setMenssage(oUKkXEkJV7.getInstance().getMessage(500));
                respuesta.setHttpCode(500);
                oUKkXEkJV7.getInstance().WriteLog(500, this.HEAD_LOG, "YpQmSlrj95 is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            respuesta.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "Exception:" + e.getMessage()));
            respuesta.setOK(false);
        }

        return respuesta;
    }

    /**
     * Builds the payment list from a list reply. The body must have a code containing Ok and a dt
     * object with recordsFiltered, recordsTotal and, when any records matched, rows. Every failure
     * is reported in the result rather than thrown.
     */
    public RBg9PWgSdo getPagosJSON(JSONObject json) {
        JSONObject dt;
        this.HEAD_LOG += " RBg9PWgSdo getPagosJSON:";
        RBg9PWgSdo items = new RBg9PWgSdo();
        // Reset here so rows from an earlier call never leak into this result.
        this.itemsList = new ArrayList<>();
        if (json != null) {
            if (!json.isNull("code")) {
                String code = "";

                // If reading code fails, it stays empty, fails the Ok test below and is reported
                // through getErrorMessage with an empty code.
                try {
                    code = json.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The test is a case-sensitive substring match. For example, "Ok" and "200Ok"
                // pass, but "OK" fails.
                if (code.contains("Ok")) {
                    try {
                        dt = json.getJSONObject("dt");
                        // Both counts must be present as integers. If one is missing, the
                        // exception lands in the catch below and the whole result becomes OK
                        // false.
                        int recordsFiltered = dt.getInt("recordsFiltered");
                        int recordsTotal = dt.getInt("recordsTotal");
                        items.setRecordFiltered(recordsFiltered);
                        items.setRecordTotal(recordsTotal);
                        // Rows are read only when recordsFiltered is positive. With zero, the
                        // result is OK true with an empty list and rows need not exist. The number
                        // of rows is not checked against recordsFiltered.
                        if (recordsFiltered > 0) {
                            JSONArray  rows = dt.getJSONArray("rows");

                            for (int i = 0; i < rows.length(); ++i) {
                                JSONObject row = rows.getJSONObject(i);
                                rcsKyguWHW pago = new rcsKyguWHW();
                                // Each field is copied only when the key is present and not JSON
                                // null. Otherwise the rcsKyguWHW default stays in place.
                                if (!row.isNull("payment_code")) {
                                    pago.setIdPago(row.getString("payment_code"));
                                }

                                if (!row.isNull("currency")) {
                                    pago.setMoneda(row.getString("currency"));
                                }

                                if (!row.isNull("amount")) {
                                    // Rounds the amount to two decimals through text. For example,
                                    // 3.14159 becomes "3.14" and then 3.14f. Locale.US keeps a dot
                                    // as the separator; a comma would make parseFloat throw and
                                    // fail the whole list.
                                    pago.setImporte(Float.parseFloat(String.format(Locale.US, "%.2f", row.getDouble("amount"))));
                                }

                                String status;
                                // The creation time is stored as the raw string with no date
                                // parsing, even though the variable is named status.
                                if (!row.isNull("created_at")) {
                                    status = row.getString("created_at");
                                    pago.setFecha(status);
                                }

                                if (!row.isNull("cellphone")) {
                                    pago.setMovil(row.getString("cellphone"));
                                }

                                if (!row.isNull("source")) {
                                    pago.setSource(row.getString("source"));
                                }

                                // The bank is kept as a string and also read with getInt. org.json
                                // accepts both 2 and "2" there, and either gives BANDEC. A
                                // non-numeric value throws and fails the whole list. Values
                                // outside 1 to 3 leave the enum unset.
                                if (!row.isNull("banck")) {
                                    pago.setBank(row.getString("banck"));
                                    switch (row.getInt("banck")) {
                                        case 1:
                                            pago.setBBancoEnum(dEqIFMUA0i.BPA);
                                            break;
                                        case 2:
                                            pago.setBBancoEnum(dEqIFMUA0i.BANDEC);
                                            break;
                                        case 3:
                                            pago.setBBancoEnum(dEqIFMUA0i.METRO);
                                    }
                                }

                                if (!row.isNull("create_user")) {
                                    pago.setUser(row.getString("create_user"));
                                }

                                if (!row.isNull("description")) {
                                    pago.setDescription(row.getString("description"));
                                }

                                if (!row.isNull("result_msg")) {
                                    pago.setResultMsg(row.getString("result_msg"));
                                }

                                String pagoStatus;
                                if (!row.isNull("status")) {
                                    pagoStatus = row.getString("status");
                                    int resultado;
                                    // Maps pending to PENDIENTE, confirmed to PAGADO, aborted to
                                    // FALLIDO and canceled to CANCELADO. Any other string, such as
                                    // "refounded", gives NO_DEFINIDO. Here aborted payments become
                                    // FALLIDO, while getTrazaPagoJSON maps them to CANCELADO.
                                    switch (pagoStatus) {
                                        case "pending":
                                            resultado = 0;
                                            break;
                                        case "confirmed":
                                            resultado = 1;
                                            break;
                                        case "aborted":
                                            resultado = 2;
                                            break;
                                        case "canceled":
                                            resultado = 3;
                                            break;
                                        default:
                                            resultado = -1;
                                    }

                                    // The nested conditional tests codes 0, 1, 3 and 2 in that
                                    // order. The order has no effect, because each code matches
                                    // only one branch.
                                    pago.setEstadoPago(resultado == 0 ? NktFl2hUHj.PENDIENTE : (resultado == 1 ? NktFl2hUHj.PAGADO : (resultado == 3 ? NktFl2hUHj.CANCELADO : (resultado == 2 ? NktFl2hUHj.FALLIDO : NktFl2hUHj.NO_DEFINIDO))));
                                }

                                if (!row.isNull("tm_code")) {
                                    // pagoStatus is reused as a temporary for the three code
                                    // strings that follow.
                                    pagoStatus = row.getString("tm_code");
                                    pago.setTmCode(pagoStatus);
                                }

                                if (!row.isNull("banck_code")) {
                                    pagoStatus = row.getString("banck_code");
                                    pago.setBankCode(pagoStatus);
                                }

                                if (!row.isNull("external_code")) {
                                    pagoStatus = row.getString("external_code");
                                    pago.setExternalCode(pagoStatus);
                                }

                                // A row is added only after all its fields are read. An exception
                                // in any row skips setItemsList below, so the result carries no
                                // list at all, not a partial one.
                                this.itemsList.add(pago);
                            }
                        }

                        items.setOK(true);
                        items.setItemsList(this.itemsList);
                    } catch (Exception e) {
                        items.setOK(false);
                        items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, e.getMessage()));
                    }
                } else {
                    items.setOK(false);
                    // A reply whose code lacks Ok gets its message from the LISTAR_USERS_GET entry
                    // combined with the server's code.
                    items.setMenssage(oUKkXEkJV7.getInstance().getErrorMessage(HgWMp5kdxN.LISTAR_USERS_GET, code));
                }
            } else {
                items.setOK(false);
                // Covers a code key that is missing or JSON null.
                items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            items.setOK(false);
            // A null body is reported as an internal error with no exception.
            items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "y3O9QvWZuzK Vacio"));
        }

        return items;
    }

    /**
     * Builds the payment and refund trace from a reply. json must be non-null: it is logged before
     * any check and outside the try. When called through getTrazaPgo, a null body is caught there
     * instead.
     */
    public ZPgItLSoz3 getTrazaPagoJSON(JSONObject json) {
        this.HEAD_LOG += " ZPgItLSoz3 getTrazaPagoJSON:";
        Log.i("P944ubmFoV Traza Pago", json.toString());
        ZPgItLSoz3 items = new ZPgItLSoz3();
        // Starts as OK false, so every path that does not finish the conversion reports failure.
        // The catch below resets the flag after the early setOK(true).
        items.setOK(false);
        if (!json.isNull("code")) {
            String code = "";

            try {
                code = json.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (code.contains("Ok")) {
                try {
                    items.setOK(true);
                    
                    Log.i("PAGOQR",new f_2().q(json));
                    // The whole JSON text goes through the g_2 call chain to give a vJ2jp7oCRi.
                    // Its payment and refund lists drive the two loops. A null list throws inside
                    // the try and ends as OK false with the exception text.
                    vJ2jp7oCRi respuesta = new g_2().d().b().i(json.toString(), vJ2jp7oCRi.class);
                    List<EUyMpOKqly> pagos = respuesta.getPayment();
                    List<mjvGidGonA> devoluciones = respuesta.getRefunds();
                    List<rcsKyguWHW> pagoList = new ArrayList<>();
                    List<xD07EzeZCO> devList = new ArrayList<>();
                    Iterator<EUyMpOKqly> pagoIterator = pagos.iterator();

                    while(pagoIterator.hasNext()) {
                        EUyMpOKqly pago = pagoIterator.next();
                        rcsKyguWHW pagoItem = new rcsKyguWHW();
                        // Payments use the update time, not the creation time used by
                        // getPagosJSON. Null fields are skipped and keep the item's defaults.
                        if (pago.getUpdated_at() != null) {
                            pagoItem.setFecha(pago.getUpdated_at());
                        }

                        if (pago.getBanck_code() != null) {
                            pagoItem.setBankCode(pago.getBanck_code());
                        }

                        // Sets both the bank string and the enum from the number. A value outside
                        // 1 to 3 sets neither.
                        switch(pago.getBanck()) {
                            case 1:
                                pagoItem.setBank("1");
                                pagoItem.setBBancoEnum(dEqIFMUA0i.BPA);
                                break;
                            case 2:
                                pagoItem.setBank("2");
                                pagoItem.setBBancoEnum(dEqIFMUA0i.BANDEC);
                                break;
                            case 3:
                                pagoItem.setBank("3");
                                pagoItem.setBBancoEnum(dEqIFMUA0i.METRO);
                        }

                        // The amount is copied as given, without the two-decimal rounding that
                        // getPagosJSON applies.
                        pagoItem.setImporte(pago.getAmount());
                        if (pago.getCurrency() != null) {
                            pagoItem.setMoneda(pago.getCurrency());
                        }

                        if (pago.getDescription() != null) {
                            pagoItem.setDescription(pago.getDescription());
                        }

                        if (pago.getResult_msg() != null) {
                            pagoItem.setResultMsg(pago.getResult_msg());
                        }

                        if (pago.getPayment_code() != null) {
                            pagoItem.setIdPago(pago.getPayment_code());
                        }

                        if (pago.getTm_code() != null) {
                            pagoItem.setTmCode(pago.getTm_code());
                        }

                        if (pago.getSource() != null) {
                            pagoItem.setSource(pago.getSource());
                        }

                        if (pago.getExternal_code() != null) {
                            pagoItem.setExternalCode(pago.getExternal_code());
                        }

                        // Each case confirms the exact string with equals, so only the four listed
                        // statuses produce a code. A null status throws and fails the whole trace.
                        // Aborted and canceled both give code 2.
                        String pagoStatus = pago.getStatus();
                        byte cod = -1;
                        switch(pagoStatus.hashCode()) {
                            case -804109473:
                                if (pagoStatus.equals("confirmed")) {
                                    cod = 1;
                                }
                                break;
                            case -682587753:
                                if (pagoStatus.equals("pending")) {
                                    cod = 0;
                                }
                                break;
                            case -1194777649:
                                if (pagoStatus.equals("aborted")) {
                                    cod = 2;
                                }
                                break;
                            case -123173735:
                                if (pagoStatus.equals("canceled")) {
                                    cod = 2;
                                }
                        }

                        // Aborted and canceled map to CANCELADO, the end state the POS screens
                        // wait for. Every unlisted status gives NO_DEFINIDO.
                        switch(cod) {
                            case 0:
                                pagoItem.setEstadoPago(NktFl2hUHj.PENDIENTE);
                                break;
                            case 1:
                                pagoItem.setEstadoPago(NktFl2hUHj.PAGADO);
                                break;
                            case 2:
                                pagoItem.setEstadoPago(NktFl2hUHj.CANCELADO);
                                break;
                            default:
                                pagoItem.setEstadoPago(NktFl2hUHj.NO_DEFINIDO);
                        }

                        pagoList.add(pagoItem);
                    }

                    Iterator<mjvGidGonA> devIterator = devoluciones.iterator();

                    while(devIterator.hasNext()) {
                        mjvGidGonA dev = devIterator.next();
                        xD07EzeZCO devItem = new xD07EzeZCO();
                        // Refunds get the same bank mapping as payments, stored through setBanco.
                        switch(dev.getBanck()) {
                            case 1:
                                devItem.setBanco("1");
                                devItem.setBBancoEnum(dEqIFMUA0i.BPA);
                                break;
                            case 2:
                                devItem.setBanco("2");
                                devItem.setBBancoEnum(dEqIFMUA0i.BANDEC);
                                break;
                            case 3:
                                devItem.setBanco("3");
                                devItem.setBBancoEnum(dEqIFMUA0i.METRO);
                        }

                        // As with payments, the amount is copied without rounding. Null string
                        // fields are skipped below.
                        devItem.setImporte(dev.getAmount());
                        if (dev.getCurrency() != null) {
                            devItem.setMoneda(dev.getCurrency());
                        }

                        if (dev.getResult_msg() != null) {
                            devItem.setResultMsg(dev.getResult_msg());
                        }

                        if (dev.getPayment_code() != null) {
                            devItem.setIdPago(dev.getPayment_code());
                        }

                        if (dev.getTm_reference_refund() != null) {
                            devItem.setIdTMDevolucion(dev.getTm_reference_refund());
                        }

                        if (dev.getReference_refund() != null) {
                            devItem.setIdBankDevolcuin(dev.getReference_refund());
                        }

                        if (dev.getRefund_code() != null) {
                            devItem.setIdDevolucion(dev.getRefund_code());
                        }

                        String pagoStatus = dev.getStatus();
                        byte devCod;
                        // Refund statuses recognise six strings, matched exactly as spelled.
                        // Unlike payments, aborted gives FALLIDO and canceled gives CANCELADO as
                        // separate states. refound_pending gives DEVUELTO_PENDIENTE, refounded
                        // gives DEVUELTO, and anything else gives NO_DEFINIDO.
                        switch(pagoStatus) {
                            case "confirmed":
                                devCod = 1;
                                break;
                            case "pending":
                                devCod = 0;
                                break;
                            case "aborted":
                                devCod = 2;
                                break;
                            case "refound_pending":
                                devCod = 5;
                                break;
                            case "refounded":
                                devCod = 4;
                                break;
                            case "canceled":
                                devCod = 3;
                                break;
                            default:
                                devCod = -1;
                        }

                        switch(devCod) {
                            case 0:
                                devItem.setEstadoPago(NktFl2hUHj.PENDIENTE);
                                break;
                            case 1:
                                devItem.setEstadoPago(NktFl2hUHj.PAGADO);
                                break;
                            case 2:
                                devItem.setEstadoPago(NktFl2hUHj.FALLIDO);
                                break;
                            case 3:
                                devItem.setEstadoPago(NktFl2hUHj.CANCELADO);
                                break;
                            case 4:
                                devItem.setEstadoPago(NktFl2hUHj.DEVUELTO);
                                break;
                            case 5:
                                devItem.setEstadoPago(NktFl2hUHj.DEVUELTO_PENDIENTE);
                                break;
                            default:
                                devItem.setEstadoPago(NktFl2hUHj.NO_DEFINIDO);
                        }

                        devList.add(devItem);
                    }

                    // The lists are attached only after both loops finish. A failure in any
                    // payment or refund leaves the result with no lists.
                    items.setPagoList(pagoList);
                    items.setDevList(devList);
                    items.setOK(true);
                } catch (Exception e) {
                    items.setOK(false);
                    items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, e.getMessage()));
                }
            } else {
                items.setOK(false);
                // A code without Ok is explained through the PAGO_DINAMICO_POST entry, the same
                // one sendPagoJSON uses.
                items.setMenssage(oUKkXEkJV7.getInstance().getErrorMessage(HgWMp5kdxN.PAGO_DINAMICO_POST, code));
            }
        } else {
            items.setOK(false);
            // Covers a code key that is missing or JSON null. Unlike the other parsers, a null
            // body never reaches this point.
            items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "JSON parametro code Vacio"));
        }

        return items;
    }

    /**
     * Fetches the trace for one payment match. Reply handling is the same as in enviarPagoDin, and
     * a 200 reply is parsed by getTrazaPagoJSON.
     */
    public ZPgItLSoz3 getTrazaPgo(String token, f4rXHFsDeV match) {
        this.HEAD_LOG += " ZPgItLSoz3 getTrazaPgo:";
        ZPgItLSoz3 items = new ZPgItLSoz3();

        try {
            YpQmSlrj95 respuestaRepo = fVj7CmftdR.getInstance().getPagosRepo().getTrazaPago(match, token, this.context);
            if (respuestaRepo != null) {
                int codigoHTTP;
                if (respuestaRepo.getCodigoHTTP() == 200) {
                    // A 200 reply with a null body makes getTrazaPagoJSON throw a
                    // NullPointerException. The catch below turns it into OK false.
                    items = this.getTrazaPagoJSON(respuestaRepo.getJsonObject());
                } else {
                    codigoHTTP = respuestaRepo.getCodigoHTTP();
                    items.setOK(false);
                    items.setMenssage(oUKkXEkJV7.getInstance().getMessage(codigoHTTP));
                    items.setHttpCode(codigoHTTP);
                    if (!respuestaRepo.getMenssaje().isEmpty()) {
                        oUKkXEkJV7.getInstance().WriteLog(codigoHTTP, this.HEAD_LOG, respuestaRepo.getMenssaje());
                    }
                }
            } else {
                items.setOK(false);
                items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500));
                items.setHttpCode(500);
                oUKkXEkJV7.getInstance().WriteLog(500, this.HEAD_LOG, "YpQmSlrj95 is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "Exception:" + e.getMessage()));
            items.setOK(false);
        }

        return items;
    }

    /**
     * Reads the reply to a dynamic payment. On success, only the qr field is used, and it becomes
     * the result's QR object.
     */
    public A5VtgoUsXGY sendPagoJSON(JSONObject json) {
        A5VtgoUsXGY items = new A5VtgoUsXGY();
        if (json != null) {
            if (!json.isNull("code")) {
                String code = "";

                try {
                    code = json.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (code.contains("Ok")) {
                    try {
                        // The qr value is read as a string and converted, with MyPOJO.class, by
                        // the f_2 call. A missing qr key or a failed conversion lands in the catch
                        // as OK false.
                        A5VtgoUsXGY.MyPOJO qr = new f_2().i(json.getString("qr"), A5VtgoUsXGY.MyPOJO.class);
                        // The version is always set to "5", replacing whatever value came with the
                        // QR data.
                        qr.setVersion("5");
                        items.setQrResponse(qr);
                        items.setOK(true);
                    } catch (Exception e) {
                        items.setOK(false);
                        items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, e.getMessage()));
                    }
                } else {
                    items.setOK(false);
                    // The code value is passed with the PAGO_DINAMICO_POST entry to build the
                    // error text.
                    items.setMenssage(oUKkXEkJV7.getInstance().getErrorMessage(HgWMp5kdxN.PAGO_DINAMICO_POST, code));
                }
            } else {
                items.setOK(false);
                items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            items.setOK(false);
            // A null body is reported as an internal error. This method does not append a label to
            // HEAD_LOG, so the tag reflects earlier calls only.
            items.setMenssage(oUKkXEkJV7.getInstance().getMessage(500, this.HEAD_LOG, "y3O9QvWZuzK Vacio"));
        }

        return items;
    }
}
