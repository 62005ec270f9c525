/*
 * Turns statistics requests into result objects. Each public fetch method asks the statistics
 * repository from the d7NsYakOJ6 singleton for a DV2KX6YwBA response and passes the JSON of an
 * HTTP 200 reply to its matching parser. Any other reply becomes a failure result that carries a
 * message from qTcI28JlXN and the HTTP code. The three count and amount parsers need a "code"
 * field containing "Ok" before they read their nested objects, while getCuadreJSON reads every
 * top-level key as a group array. Nothing is shared between calls except the context and the log
 * tag, and failures are reported in the returned object through setOK(false) and a message.
 */
package cu.fenmemex.tm.ecommerce.estadisticas;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.e0mxCMW2H78B.Bv7GKLTysd;
import cu.fenmemex.tm.ecommerce.e0mxCMW2H78B.qTcI28JlXN;
import cu.fenmemex.tm.ecommerce.repositorio.d7NsYakOJ6;
import cu.fenmemex.tm.ecommerce.repositorio.pR6gUhTMnfg.DV2KX6YwBA;
import cu.fenmemex.tm.ecommerce.adaptadores.model.TUgUbZAnzw;
import cu.fenmemex.tm.ecommerce.adaptadores.model.onk2mjYeyO;
import cu.fenmemex.tm.ecommerce.estadisticas.request.MonedaRequest;
import cu.fenmemex.tm.ecommerce.estadisticas.request.r7SJ8ksgja;
import cu.fenmemex.tm.ecommerce.estadisticas.dkrYjhZrHcm.jmwjcZGX4S;
import cu.fenmemex.tm.ecommerce.estadisticas.dkrYjhZrHcm.uNDdnBHhy8;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta clase gestiona todo lo relacionado con el procesamiento de la informacion de estadistica.
 *
 * Las respuestas HTTP se reciben en el objeto DV2KX6YwBA y se procesan antes de ser
 * entregadas al que las solicito.
 */
public class L2ULQMsTxkf {

    public Context context;
    /**
     * Tag passed to every qTcI28JlXN log and message call, so entries from this class can be
     * identified by source.
     */
    public String HEAD_LOG = "L2ULQMsTxkf";


    public L2ULQMsTxkf(Context context) {
        this.context = context;
    }


    /**
     * Obtiene la cantidad de devoluciones
     *
     * @param sessionKey Llave de sesion del usuario
     * @param header     datos de la peticion
     * @return jmwjcZGX4S
     */
    public jmwjcZGX4S getCantidadDevoluciones(String sessionKey, MonedaRequest header) {
        jmwjcZGX4S respuesta = new jmwjcZGX4S();
        try {
            // Any exception from the repository call or from the parser goes to the catch below,
            // not to the HTTP error branch.
            DV2KX6YwBA response = d7NsYakOJ6.getInstance().getEstadisticaRepo().devolucionEstadistica(header, sessionKey);
            if (response != null) {
                // Only exactly 200 goes to the parser; every other status, including other 2xx
                // codes, is treated as a failure.
                if (response.getCodigoHTTP() == 200) {
                    return getCantidadDevolucionesJSON(response.getJsonObject());
                } else {
                    // The failure result keeps the real status code, so callers can tell, for
                    // example, a 401 from a 500.
                    int code = response.getCodigoHTTP();
                    respuesta.setOK(false);
                    respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(code));
                    respuesta.setHttpCode(code);
                    // The server's own message is logged only when it is non-empty; the
                    // user-facing message always comes from the code mapping above.
                    if (!response.getMenssaje().isEmpty())
                        qTcI28JlXN.getInstance().WriteLog(code, HEAD_LOG, response.getMenssaje());
                }
            } else {
                // A missing response is reported as if the server had answered 500.
                respuesta.setOK(false);
                respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500));
                respuesta.setHttpCode(500);
                qTcI28JlXN.getInstance().WriteLog(500, HEAD_LOG, "DV2KX6YwBA is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the two branches above, this path sets no HTTP code, so the result keeps
            // whatever default jmwjcZGX4S holds.
            respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            respuesta.setOK(false);
        }
        return respuesta;
    }


    /**
     * Parsea la respuesta de la peticion de la cantidad de devoluciones
     *
     * @param json JSON result
     * @return jmwjcZGX4S
     */
    public jmwjcZGX4S getCantidadDevolucionesJSON(JSONObject json) {
        java.lang.String ContentJSON;
        jmwjcZGX4S our = new jmwjcZGX4S();
        if (json != null) {
            // isNull is true both when the key is absent and when it holds JSON null, so both
            // cases fall to the "code Vacio" branch.
            if (!json.isNull("code")) {
                try {
                    ContentJSON = json.getString("code");
                } catch (JSONException e) {
                    // If the code cannot be read, the empty string fails the "Ok" test below and
                    // an error message is produced for an empty code.
                    ContentJSON = "";
                    e.printStackTrace();
                }
                // This is a case-sensitive substring test: "Ok" passes, but "OK" or "ok" go to the
                // error branch.
                if (ContentJSON.contains("Ok")) {
                    try {
                        // getJSONObject throws when the period object is absent, and the catch
                        // below then fails the whole result, even when other periods are present.
                        JSONObject mesDevolucion = json.getJSONObject("mesDevolucion");
                        // Counts are read as strings and then parsed, so both 3 and "3" work, but
                        // "3.0" throws NumberFormatException. Setters that already ran stay set on
                        // the object, which is still returned with OK false.
                        if (!mesDevolucion.isNull("refounded"))
                            our.setDevMesConfirm(Integer.valueOf(mesDevolucion.getString("refounded")));
                        if (!mesDevolucion.isNull("aborted"))
                            our.setDevMesAbort(Integer.valueOf(mesDevolucion.getString("aborted")));
                        if (!mesDevolucion.isNull("refound_pending"))
                            our.setDevMesPend(Integer.valueOf(mesDevolucion.getString("refound_pending")));
                        // The key names differ in capitalisation ("mesDevolucion",
                        // "DiariasDevolucion", "yearDevolucion") and must match the server
                        // exactly.
                        JSONObject diariasDevolucion = json.getJSONObject("DiariasDevolucion");
                        if (!diariasDevolucion.isNull("refounded"))
                            our.setDevDayConfim(Integer.valueOf(diariasDevolucion.getString("refounded")));
                        if (!diariasDevolucion.isNull("aborted"))
                            our.setDevDayAbort(Integer.valueOf(diariasDevolucion.getString("aborted")));
                        if (!diariasDevolucion.isNull("refound_pending"))
                            our.setDevDayPend(Integer.valueOf(diariasDevolucion.getString("refound_pending")));
                        JSONObject yeardevolucion = json.getJSONObject("yearDevolucion");
                        if (!yeardevolucion.isNull("refounded"))
                            our.setDevYearConfirm(Integer.valueOf(yeardevolucion.getString("refounded")));
                        if (!yeardevolucion.isNull("aborted"))
                            our.setDevYearAbort(Integer.valueOf(yeardevolucion.getString("aborted")));
                        if (!yeardevolucion.isNull("refound_pending"))
                            our.setDevYearPend(Integer.valueOf(yeardevolucion.getString("refound_pending")));
                        // Success is flagged only after all three period objects are read. A
                        // missing inner field just leaves that counter at its default.
                        our.setOK(true);
                        return our;
                    } catch (Exception e) {
                        // Catches both JSON errors and number-parse errors from any of the nine
                        // counters.
                        our.setOK(false);
                        our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                    }
                } else {
                    our.setOK(false);
                    // A non-Ok code is passed on as is and turned into a readable message in the
                    // ESTADISTICAS context of Bv7GKLTysd.
                    our.setMenssage(qTcI28JlXN.getInstance().getErrorMessage(Bv7GKLTysd.ESTADISTICAS, ContentJSON));
                }
            } else {
                our.setOK(false);
                our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            our.setOK(false);
            // Reached when the parser is called with null, for instance when a 200 response
            // carried no JSON body.
            our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "zfSthbZqVl Vacio"));
        }
        return our;
    }


    /**
     * Obtiene la cantidad de pagos de cada tipo y/o modalidad
     *
     * @param sessionKey Llave de sesion del usuario
     * @param header     datos de la peticion
     * @return jmwjcZGX4S
     */
    public jmwjcZGX4S getCantidadPagos(String sessionKey, MonedaRequest header) {
        jmwjcZGX4S respuesta = new jmwjcZGX4S();
        try {
            // Same flow as getCantidadDevoluciones, but it uses the payment-count request and
            // getCantidadPagosJSON.
            DV2KX6YwBA response = d7NsYakOJ6.getInstance().getEstadisticaRepo().pagoEstadistica(header, sessionKey);
            if (response != null) {
                if (response.getCodigoHTTP() == 200) {
                    // The parser's result is returned directly, so its OK flag and message decide
                    // the outcome. No HTTP code is set on that path here.
                    return getCantidadPagosJSON(response.getJsonObject());
                } else {
                    int code = response.getCodigoHTTP();
                    respuesta.setOK(false);
                    respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(code));
                    respuesta.setHttpCode(code);
                    if (!response.getMenssaje().isEmpty())
                        qTcI28JlXN.getInstance().WriteLog(code, HEAD_LOG, response.getMenssaje());
                }
            } else {
                respuesta.setOK(false);
                respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500));
                respuesta.setHttpCode(500);
                qTcI28JlXN.getInstance().WriteLog(500, HEAD_LOG, "DV2KX6YwBA is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            respuesta.setOK(false);
        }
        return respuesta;
    }


    /**
     * Parsea la respuesta de la cantidad de pagos de cada tipo y/o modalidad
     *
     * @param json JSON result
     * @return jmwjcZGX4S
     */
    public jmwjcZGX4S getCantidadPagosJSON(JSONObject json) {
        java.lang.String ContentJSON;
        jmwjcZGX4S our = new jmwjcZGX4S();
        if (json != null) {
            if (!json.isNull("code")) {
                try {
                    ContentJSON = json.getString("code");
                } catch (JSONException e) {
                    ContentJSON = "";
                    e.printStackTrace();
                }
                // Same "Ok" substring rule as the returns parser.
                if (ContentJSON.contains("Ok")) {
                    try {
                        // Here the period keys are "year", "Diarias" and "mes". Each holds
                        // confirmed, aborted and pending counts, and a missing period object fails
                        // the whole result.
                        JSONObject year = json.getJSONObject("year");
                        if (!year.isNull("confirmed"))
                            our.setYearConfirm(Integer.valueOf(year.getString("confirmed")));
                        if (!year.isNull("aborted"))
                            our.setYearAbort(Integer.valueOf(year.getString("aborted")));
                        if (!year.isNull("pending"))
                            our.setYearPend(Integer.valueOf(year.getString("pending")));
                        JSONObject day = json.getJSONObject("Diarias");
                        if (!day.isNull("confirmed"))
                            our.setDayConfirm(Integer.valueOf(day.getString("confirmed")));
                        if (!day.isNull("aborted"))
                            our.setDayAbort(Integer.valueOf(day.getString("aborted")));
                        if (!day.isNull("pending"))
                            our.setDayPend(Integer.valueOf(day.getString("pending")));
                        JSONObject mes = json.getJSONObject("mes");
                        if (!mes.isNull("confirmed"))
                            our.setMesConfirm(Integer.valueOf(mes.getString("confirmed")));
                        if (!mes.isNull("aborted"))
                            our.setMesAbort(Integer.valueOf(mes.getString("aborted")));
                        if (!mes.isNull("pending"))
                            our.setMesPend(Integer.valueOf(mes.getString("pending")));
                        our.setOK(true);
                        return our;
                    } catch (Exception e) {
                        our.setOK(false);
                        our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                    }
                } else {
                    our.setOK(false);
                    our.setMenssage(qTcI28JlXN.getInstance().getErrorMessage(Bv7GKLTysd.ESTADISTICAS, ContentJSON));
                }
            } else {
                our.setOK(false);
                our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            our.setOK(false);
            our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "zfSthbZqVl Vacio"));
        }
        return our;
    }


    /**
     * Obtiene el monto de pagos de cada tipo y/o modalidad
     *
     * @param sessionKey Llave de sesion del usuario
     * @param header     datos de la peticion
     * @return jmwjcZGX4S
     */
    public jmwjcZGX4S getPagos(String sessionKey, MonedaRequest header) {
        jmwjcZGX4S respuesta = new jmwjcZGX4S();
        try {
            // Same flow as the other fetch methods, but it asks for payment amounts, which
            // getPagosJSON reads as decimals.
            DV2KX6YwBA response = d7NsYakOJ6.getInstance().getEstadisticaRepo().getMontoPagos(header, sessionKey);
            if (response != null) {
                if (response.getCodigoHTTP() == 200) {
                    return getPagosJSON(response.getJsonObject());
                } else {
                    int code = response.getCodigoHTTP();
                    respuesta.setOK(false);
                    respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(code));
                    respuesta.setHttpCode(code);
                    if (!response.getMenssaje().isEmpty())
                        qTcI28JlXN.getInstance().WriteLog(code, HEAD_LOG, response.getMenssaje());
                }
            } else {
                respuesta.setOK(false);
                respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500));
                respuesta.setHttpCode(500);
                qTcI28JlXN.getInstance().WriteLog(500, HEAD_LOG, "DV2KX6YwBA is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            respuesta.setOK(false);
        }
        return respuesta;
    }


    /**
     * Parsea la respuesta del monto de pagos de cada tipo y/o modalidad
     *
     * @param json JSON result
     * @return jmwjcZGX4S
     */
    public jmwjcZGX4S getPagosJSON(JSONObject json) {
        java.lang.String ContentJSON;
        jmwjcZGX4S our = new jmwjcZGX4S();
        if (json != null) {
            if (!json.isNull("code")) {
                try {
                    ContentJSON = json.getString("code");
                } catch (JSONException e) {
                    ContentJSON = "";
                    e.printStackTrace();
                }
                if (ContentJSON.contains("Ok")) {
                    try {
                        // Every amount sits under a single "stats" object with day, week, month
                        // and year keys. A missing "stats" fails the result.
                        JSONObject stats = json.getJSONObject("stats");
                        if (!stats.isNull("day"))
                            our.setStatsDay(Float.valueOf(stats.getString("day")));
                        if (!stats.isNull("week"))
                            our.setStatsWeek(Float.valueOf(stats.getString("week")));
                        if (!stats.isNull("month"))
                            our.setStatsMonth(Float.valueOf(stats.getString("month")));
                        if (!stats.isNull("year"))
                            our.setStatsYear(Float.valueOf(stats.getString("year")));
                        our.setOK(true);
                        return our;
                    } catch (Exception e) {
                        our.setOK(false);
                        our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
                    }
                } else {
                    our.setOK(false);
                    our.setMenssage(qTcI28JlXN.getInstance().getErrorMessage(Bv7GKLTysd.ESTADISTICAS, ContentJSON));
                }
            } else {
                our.setOK(false);
                our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "JSON parametro code Vacio"));
            }
        } else {
            our.setOK(false);
            our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "zfSthbZqVl Vacio"));
        }
        return our;
    }


    /**
     * Obtiene el cuadre que se realiza
     *
     * @param sessionKey Llave de sesion del usuario
     * @param obj        datos de la peticion del cuadre
     * @return uNDdnBHhy8
     */
    public uNDdnBHhy8 getCuadre(String sessionKey, r7SJ8ksgja obj) {
        uNDdnBHhy8 respuesta = new uNDdnBHhy8();
        try {
            // Takes an r7SJ8ksgja request instead of MonedaRequest and returns uNDdnBHhy8.
            // Otherwise its status handling matches the other fetch methods.
            DV2KX6YwBA response = d7NsYakOJ6.getInstance().getEstadisticaRepo().estadisticaCuadre(obj, sessionKey);
            if (response != null) {
                if (response.getCodigoHTTP() == 200) {
                    return getCuadreJSON(response.getJsonObject());
                } else {
                    int code = response.getCodigoHTTP();
                    respuesta.setOK(false);
                    respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(code));
                    respuesta.setHttpCode(code);
                    if (!response.getMenssaje().isEmpty())
                        qTcI28JlXN.getInstance().WriteLog(code, HEAD_LOG, response.getMenssaje());
                }
            } else {
                respuesta.setOK(false);
                respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500));
                respuesta.setHttpCode(500);
                qTcI28JlXN.getInstance().WriteLog(500, HEAD_LOG, "DV2KX6YwBA is NUll");
            }
        } catch (Exception e) {
            e.printStackTrace();
            respuesta.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, "Exception:" + e.getMessage()));
            respuesta.setOK(false);
        }
        return respuesta;
    }


    /**
     * Parsea la respuesta del cuadre calculado
     *
     * @param json JSON result
     * @return uNDdnBHhy8
     */
    public uNDdnBHhy8 getCuadreJSON(JSONObject json) {
        uNDdnBHhy8 our = new uNDdnBHhy8();
        // Collects one onk2mjYeyO per top-level key. It is attached to the result only if every
        // group parses.
        List<onk2mjYeyO> LptoVentas = new ArrayList<>();
        if (json != null) {
            try {
//                Recorer los grupos que estan contenidos en el JSON principal
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    onk2mjYeyO obj = new onk2mjYeyO();
                    List<TUgUbZAnzw> negocios = new ArrayList<>();
                    String llave = it.next();
                    // Each top-level value must be an array. A non-array value, such as a "code"
                    // string, makes getJSONArray throw and fails the whole result.
                    JSONArray vector = json.getJSONArray(llave);
                    // Totals are reset for each group. The currency starts as "CUP" and is
                    // replaced by each entry that carries one, so the last entry with a currency
                    // decides the label.
                    float total = 0;
                    int cantTotal = 0;
                    String moneda = "CUP";
//                    Recorrer el arreglo de parejas de clave-valor pertenecientes al grupo del arreglo
                    int i = 0;
                    while (i < vector.length()) {
                        // Every field of an entry is optional, and absent or null fields leave the
                        // matching TUgUbZAnzw property unset.
                        JSONObject objeto = vector.getJSONObject(i);
                        TUgUbZAnzw negocio = new TUgUbZAnzw();
//                        Obtener el usuario
                        if (!objeto.isNull("create_user"))
                            negocio.setUser(objeto.getString("create_user"));
//                        Obtener los datos contables
                        if (!objeto.isNull("count")) {
                            // The count is added to the group total, so entries with counts 2 and
                            // 5 give a cantTotal of 7.
                            int cant = objeto.getInt("count");
                            cantTotal += cant;
                            negocio.setCantidad(String.valueOf(cant));
                        }
//                        Obtener la moneda
                        if (!objeto.isNull("currency")) {
                            negocio.setMoneda(objeto.getString("currency"));
                            // Every currency value overwrites the group currency, so with entries
                            // in CUP and then USD the total is labelled USD, although the amounts
                            // were summed without any conversion.
                            moneda = objeto.getString("currency");
                        }
//                        Obtener importe
                        if (!objeto.isNull("amount")) {
                            // Each amount is rounded to two decimals before it is summed.
                            // Locale.US forces a dot separator so parseFloat can read it back,
                            // e.g. 10.456 becomes "10.46" and then 10.46f.
                            Float Mport = Float.parseFloat(String.format(Locale.US, "%.2f", objeto.getDouble("amount")));
                            total += Mport;
                            negocio.setImporte(String.valueOf(Mport));
                        }
                        // The counter advances once per entry, so after the loop i equals the
                        // array length.
                        i++;
//                        Agregar el elemento al listado
                        negocios.add(negocio);
                    }
//                    Completar el objeto
                    obj.setVentas(negocios);
                    // The group key becomes the account label of the aggregated object.
                    obj.setCuenta(llave);
                    obj.setCantidadTotal(String.valueOf(cantTotal));
                    // This DecimalFormat uses the device's default locale, so the separator may be
                    // a comma, unlike the US-locale rounding above. A total of 25.5 in CUP shows
                    // as "25.50 CUP" under a dot-decimal locale.
                    DecimalFormat df = new DecimalFormat("0.00");
                    obj.setImporteTotal(df.format(total) + " " + moneda);
                    // The number of users is the number of entries in the group, so two entries
                    // for the same create_user count as two.
                    obj.setCantidadUsuarios(String.valueOf(i));
//                    Adicionar el elemento al listado de elementos
                    LptoVentas.add(obj);
                }
                // An empty JSON object still succeeds, with an empty list.
                our.setOK(true);
                our.setListNegocios(LptoVentas);
                return our;
            } catch (Exception e) {
                our.setOK(false);
                // On any failure the groups parsed so far are dropped, because the list is set
                // only on the success path.
                our.setMenssage(qTcI28JlXN.getInstance().getMessage(500, HEAD_LOG, e.getMessage()));
            }
        } else {
            our.setOK(false);
            // A null JSON is reported as a failure with code 200 and a fixed text, rather than the
            // 500 message the other parsers use for null input.
            our.setHttpCode(200);
            our.setMenssage("No hay elementos a mostrar.");
        }
        return our;
    }
}
