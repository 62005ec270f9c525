/*
 * Fetches payment statistics from the statistics repository and turns each JSON reply into a
 * response object: amounts per period, payment counts by state, refund counts by state, and a
 * per-account sales summary. Each of the four fetch methods calls one repository method with the
 * filter and key. It passes the body of an HTTP 200 reply to its matching JSON parser and
 * otherwise builds a failed response with a message from SessionApplication. The three
 * PaymentStats parsers share one shape: they require a non-null body and a "code" containing "Ok",
 * read nested objects, and set OK true only after every read succeeds. getCuadreJSON instead
 * treats each top-level key as an account and totals its array of sale entries.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.payment.model.FilterRequest;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentStats;
import cu.fenmemex.tm.ecommerce.data.responses.BusinessListResponse;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.BusinessEntry;
import cu.fenmemex.tm.ecommerce.adapter.model.SaleItem;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsService {

    public Context context;
    /**
     * Tag passed with every error this instance logs or turns into a message.
     */
    public String HEAD_LOG = "m5oVASDAjSN";

    public StatisticsService(Context context) {
        this.context = context;
    }

    /**
     * Sends the currency filter and key; a 200 reply is parsed by getPagosJSON, and any other
     * status yields OK false carrying that status code and its message.
     */
    public PaymentStats getPagos(String key, CurrencyRequest currency) {

        PaymentStats response = new PaymentStats();
        try {

            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getEstadisticaRepo().getMontoPagos(currency, key);

            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    return getPagosJSON(apiResponseBase.getJsonObject());
                } else {
                    int responseCode = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(responseCode));
                    response.setHttpCode(responseCode);

                    // The server's own text only goes to the log, and only when non-empty; the
                    // user sees the generic message for the status code.
                    if (!apiResponseBase.getMenssaje().isEmpty())
                        SessionApplication.getInstance().WriteLog(responseCode, HEAD_LOG, apiResponseBase.getMenssaje());
                }
            } else {
                // A null reply from the repository is reported as a 500.
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500));
                response.setHttpCode(500);

                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

            return response;
        } catch (Exception e) {
            // Exceptions from the call or from parsing end here; the response gets OK false and a
            // message built from the log tag and exception text.
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
            return response;
        }
    }

    /**
     * Same flow as getPagos, but through pagoEstadistica, with the body parsed into per-state
     * payment counts by getCantidadPagosJSON.
     */
    public PaymentStats getCantidadPagos(String key, CurrencyRequest currency) {

        PaymentStats response = new PaymentStats();
        try {

            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getEstadisticaRepo().pagoEstadistica(currency, key);

            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    return getCantidadPagosJSON(apiResponseBase.getJsonObject());
                } else {
                    int responseCode = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(responseCode));
                    response.setHttpCode(responseCode);

                    if (!apiResponseBase.getMenssaje().isEmpty())
                        SessionApplication.getInstance().WriteLog(responseCode, HEAD_LOG, apiResponseBase.getMenssaje());
                }
            } else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500));
                response.setHttpCode(500);

                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
            return response;
        }
    }

    /**
     * Same flow as getPagos, but through devolucionEstadistica, with the body parsed into
     * per-state refund counts by getCantidadDevolucionesJSON.
     */
    public PaymentStats getCantidadDevoluciones(String key, CurrencyRequest currency) {

        PaymentStats response = new PaymentStats();
        try {

            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getEstadisticaRepo().devolucionEstadistica(currency, key);

            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    return getCantidadDevolucionesJSON(apiResponseBase.getJsonObject());
                } else {
                    int responseCode = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(responseCode));
                    response.setHttpCode(responseCode);

                    if (!apiResponseBase.getMenssaje().isEmpty())
                        SessionApplication.getInstance().WriteLog(responseCode, HEAD_LOG, apiResponseBase.getMenssaje());
                }
            } else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500));
                response.setHttpCode(500);

                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
            return response;
        }
    }

    // metodos para la json de respuestas
    public PaymentStats getPagosJSON(JSONObject json) {
        // Reads day, week, month and year from the nested "stats" object; each is read as a string
        // and parsed with Float.valueOf, so "1520.5" becomes 1520.5f, and a key that is absent or
        // JSON null is skipped and leaves that setter uncalled.
        String code = "";
        PaymentStats response = new PaymentStats();
        if (json != null){
            if (!json.isNull("code")){
                try {
                    // If reading fails, code stays empty and the success test below fails.
                    code = json.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // contains rather than equals, so any code with "Ok" inside it counts as success.
                if (code.contains("Ok")){
                    try{
                        // A missing "stats" object or a value Float.valueOf rejects throws into
                        // the catch, giving OK false; setters already called before the failure
                        // keep their values.
                        JSONObject jsonStats = json.getJSONObject("stats");
                        if (!jsonStats.isNull("day"))
                            response.setStatsDay(Float.valueOf(jsonStats.getString("day")));
                        if (!jsonStats.isNull("week"))
                            response.setStatsWeek(Float.valueOf(jsonStats.getString("week")));
                        if (!jsonStats.isNull("month"))
                            response.setStatsMonth(Float.valueOf(jsonStats.getString("month")));
                        if (!jsonStats.isNull("year"))
                            response.setStatsYear(Float.valueOf(jsonStats.getString("year")));

                        // Set last, so OK true means every present field parsed.
                        response.setOK(true);

                    } catch (Exception ex) {
                        response.setOK(false);
                        response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }
                }else{
                    response.setOK(false);
                    // The server's code is mapped to a user message for the statistics request
                    // type.
                    response.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.ESTADISTICAS, code));
                }

            }else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else {
            // A null body is reported as a 500 rather than passed to isNull.
            response.setOK(false);
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return response;
    }
    public PaymentStats getCantidadPagosJSON(JSONObject json) {
        // Reads three nested objects, "year", "Diarias" and "mes", each holding confirmed, aborted
        // and pending counts parsed with Integer.valueOf. All three objects must be present, since
        // getJSONObject throws on any missing one and the whole result becomes a failure. For
        // example, {"code":"Ok","year":{"confirmed":"12"},"Diarias":{},"mes":{}} sets only the
        // yearly confirmed count to 12, with OK true.
        String code = "";
        PaymentStats response = new PaymentStats();
        if (json != null){
            if (!json.isNull("code")){
                try {
                    code = json.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code.contains("Ok")){
                    try{

                        JSONObject jsonYear = json.getJSONObject("year");
                        if (!jsonYear.isNull("confirmed"))
                            response.setYearConfirm(Integer.valueOf(jsonYear.getString("confirmed")));
                        if (!jsonYear.isNull("aborted"))
                            response.setYearAbort(Integer.valueOf(jsonYear.getString("aborted")));
                        if (!jsonYear.isNull("pending"))
                            response.setYearPend(Integer.valueOf(jsonYear.getString("pending")));

                        JSONObject jsonDiarias = json.getJSONObject("Diarias");
                        if (!jsonDiarias.isNull("confirmed"))
                            response.setDayConfirm(Integer.valueOf(jsonDiarias.getString("confirmed")));
                        if (!jsonDiarias.isNull("aborted"))
                            response.setDayAbort(Integer.valueOf(jsonDiarias.getString("aborted")));
                        if (!jsonDiarias.isNull("pending"))
                            response.setDayPend(Integer.valueOf(jsonDiarias.getString("pending")));

                        JSONObject jsonMes = json.getJSONObject("mes");
                        if (!jsonMes.isNull("confirmed"))
                            response.setMesConfirm(Integer.valueOf(jsonMes.getString("confirmed")));
                        if (!jsonMes.isNull("aborted"))
                            response.setMesAbort(Integer.valueOf(jsonMes.getString("aborted")));
                        if (!jsonMes.isNull("pending"))
                            response.setMesPend(Integer.valueOf(jsonMes.getString("pending")));

                        // Reached only when all three objects exist and every present count parsed
                        // as an integer.
                        response.setOK(true);

                    } catch (Exception ex) {
                        response.setOK(false);
                        response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }
                }else{
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.ESTADISTICAS, code));
                }

            }else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else {
            response.setOK(false);
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return response;
    }
    public PaymentStats getCantidadDevolucionesJSON(JSONObject json) {
        // Same shape for refunds, using the objects "mesDevolucion", "DiariasDevolucion" and
        // "yearDevolucion". Each holds refounded, aborted and refound_pending counts, mapped onto
        // the Dev* setters with refounded feeding the confirm fields. A missing object among the
        // three makes the parse fail with OK false.
        String code = "";
        PaymentStats response = new PaymentStats();
        if (json != null){
            if (!json.isNull("code")){
                try {
                    code = json.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code.contains("Ok")){
                    try{
                        JSONObject jsonMes = json.getJSONObject("mesDevolucion");
                        if (!jsonMes.isNull("refounded"))
                            response.setDevMesConfirm(Integer.valueOf(jsonMes.getString("refounded")));
                        if (!jsonMes.isNull("aborted"))
                            response.setDevMesAbort(Integer.valueOf(jsonMes.getString("aborted")));
                        if (!jsonMes.isNull("refound_pending"))
                            response.setDevMesPend(Integer.valueOf(jsonMes.getString("refound_pending")));

                        JSONObject jsonDiarias = json.getJSONObject("DiariasDevolucion");
                        if (!jsonDiarias.isNull("refounded"))
                            response.setDevDayConfim(Integer.valueOf(jsonDiarias.getString("refounded")));
                        if (!jsonDiarias.isNull("aborted"))
                            response.setDevDayAbort(Integer.valueOf(jsonDiarias.getString("aborted")));
                        if (!jsonDiarias.isNull("refound_pending"))
                            response.setDevDayPend(Integer.valueOf(jsonDiarias.getString("refound_pending")));

                        JSONObject jsonYear = json.getJSONObject("yearDevolucion");
                        if (!jsonYear.isNull("refounded"))
                            response.setDevYearConfirm(Integer.valueOf(jsonYear.getString("refounded")));
                        if (!jsonYear.isNull("aborted"))
                            response.setDevYearAbort(Integer.valueOf(jsonYear.getString("aborted")));
                        if (!jsonYear.isNull("refound_pending"))
                            response.setDevYearPend(Integer.valueOf(jsonYear.getString("refound_pending")));

                        // Reached only when all three refund objects exist and every present count
                        // parsed.
                        response.setOK(true);

                    } catch (Exception ex) {
                        response.setOK(false);
                        response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
                    }
                }else{
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getErrorMessage(ApiRequestType.ESTADISTICAS, code));
                }

            }else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        }else {
            response.setOK(false);
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "lHUG6lCDWz Vacio"));
        }
        return response;
    }

    /**
     * Takes a FilterRequest rather than a CurrencyRequest; a 200 reply is parsed by getCuadreJSON,
     * with the same failure handling as the other fetches.
     */
    public BusinessListResponse getCuadre(String key, FilterRequest currencyReq) {

        BusinessListResponse response = new BusinessListResponse();
        try {

            ApiResponse apiResponseBase = RepositoryProvider.getInstance().getEstadisticaRepo().estadisticaCuadre(currencyReq,key);

            if (apiResponseBase != null) {
                if (apiResponseBase.getCodigoHTTP() == HttpURLConnection.HTTP_OK) {
                    return getCuadreJSON(apiResponseBase.getJsonObject());
                } else {
                    int responseCode = apiResponseBase.getCodigoHTTP();
                    response.setOK(false);
                    response.setMenssage(SessionApplication.getInstance().getMessage(responseCode));
                    response.setHttpCode(responseCode);

                    if (!apiResponseBase.getMenssaje().isEmpty())
                        SessionApplication.getInstance().WriteLog(responseCode, HEAD_LOG, apiResponseBase.getMenssaje());
                }
            } else {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500));
                response.setHttpCode(500);

                SessionApplication.getInstance().WriteLog(500, HEAD_LOG, "gpYbMJl8v4 is NUll: ");
            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            response.setOK(false);
            return response;
        }
    }

    /**
     * Unlike the other parsers, it checks no "code" field: every top-level key must map to an
     * array of sale entries, and any key that does not makes getJSONArray throw, failing the whole
     * result. List order follows the order keys() yields.
     */
    public BusinessListResponse getCuadreJSON(JSONObject jsonStats) {
        BusinessListResponse response = new BusinessListResponse();
        List<BusinessEntry> listParents = new ArrayList<>();

        if (jsonStats != null){
            try{
                Iterator ite = jsonStats.keys();
                while (ite.hasNext()) {
                    BusinessEntry itemNegocio = new BusinessEntry();
                    List<SaleItem> estadisticaChildCuadres = new ArrayList<>();

                    String key = (String)ite.next();
                    String descripcion = key;
                    JSONArray itemArray = jsonStats.getJSONArray(key);

                    // Per-account totals, reset for each key.
                    int cantidadUsuarios = 0;

                    int cantidadVentasTotales = 0 ;
                    float importeVentaTotal = 0;
                    // Defaults to CUP when no entry carries a currency; otherwise the last entry
                    // that has one wins, and that single code labels the account total.
                    String monedaUnica = "CUP";
                    for (int i = 0; i < itemArray.length(); i++) {
                        // Index plus one, so after the loop it equals the number of entries in the
                        // array, or 0 for an empty array; it counts entries, not distinct users.
                        cantidadUsuarios = i+1;
                        JSONObject itemJson = itemArray.getJSONObject(i);
                        SaleItem item = new SaleItem();
                        if (!itemJson.isNull("create_user"))
                            item.setUser(itemJson.getString("create_user"));
                        if (!itemJson.isNull("count")){
                            // Entries without "count" add nothing to the sum and leave the item's
                            // quantity unset.
                            int cantidad = itemJson.getInt("count");
                            cantidadVentasTotales = cantidadVentasTotales + cantidad;
                            item        .setCantidad(String.valueOf(cantidad));
                        }

                        if (!itemJson.isNull("currency")){
                            item.setMoneda(itemJson.getString("currency"));
                            monedaUnica = itemJson.getString("currency");
                        }

                        if (!itemJson.isNull("amount")){
                            // The amount is rounded to two decimals with Locale.US, so the text
                            // always uses a dot and Float.parseFloat accepts it whatever the
                            // device locale; 7.456 becomes "7.46" and adds 7.46 to the running
                            // total.
                            String amount = String.format(Locale.US,"%.2f", itemJson.getDouble("amount"));
                            Float importe = Float.parseFloat(amount);
                            importeVentaTotal = importe + importeVentaTotal;
                            item.setImporte(String.valueOf(importe));
                        }

                        estadisticaChildCuadres.add(item);
                    }
                    itemNegocio.setVentas(estadisticaChildCuadres);

                    // The key serves as both the account label and its id.
                    itemNegocio.setCuenta(descripcion);
                    itemNegocio.setId(key);
                    itemNegocio.setCantidadTotal(String.valueOf(cantidadVentasTotales));

                    // DecimalFormat follows the default locale, so entries of 7.46 and 12.04 give
                    // a total of "19.50 CUP", or "19,50 CUP" where a comma is the decimal
                    // separator.
                    DecimalFormat df = new DecimalFormat("0.00");

                    itemNegocio.setImporteTotal(df.format(importeVentaTotal)+" "+monedaUnica);

                    itemNegocio.setCantidadUsuarios(String.valueOf(cantidadUsuarios));

                    listParents.add(itemNegocio);
                }
                // An object with no keys still gives OK true with an empty list.
                response.setOK(true);
                response.setListNegocios(listParents);

            } catch (Exception ex) {
                response.setOK(false);
                response.setMenssage(SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage()));
            }
        }else {
            // A null body is reported with code 200 and a fixed "nothing to show" message rather
            // than a server error.
            response.setOK(false);
            response.setHttpCode(200);
            response.setMenssage("No hay elementos a mostrar.");
        }
        return response;
    }
}
