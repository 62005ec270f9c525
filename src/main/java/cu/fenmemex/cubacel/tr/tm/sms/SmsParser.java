/*
 * Turns the bodies of incoming service SMS into RecordSMS entries and keeps related local tables
 * in step through DatabaseHelper: promotions, fuel coupons, wallet currency accounts, ticket
 * offers and purchases, and plan lists. Each public entry point takes one message and picks a
 * branch by searching for fixed Spanish phrases with contains(). It then pulls values out either
 * by label, through getElement and getElementLine, or by fixed word positions after splitting the
 * text on spaces. Most writes first compare the SMS date with a stored date, so an older message
 * does not overwrite newer data. Registration texts go through parse_fill_sms_data, which fills
 * the public string fields read by the getters, and most parse failures become a null result or a
 * log entry.
 */
package cu.fenmemex.cubacel.tr.tm.sms;

import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.PaymentProvider;
import cu.fenmemex.cubacel.tr.tm.database.model.CompraBoleto;
import cu.fenmemex.cubacel.tr.tm.database.model.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.database.model.OfertasBoleto;
import cu.fenmemex.cubacel.tr.tm.database.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.database.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.database.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.database.model.TMonedasWallet;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

import hb.b_2;
import hb.c_2;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SmsParser {

    private static final b_2 log = c_2.f(SmsParser.class);
    /**
     * Registration values set only by parse_fill_sms_data. Each is an empty string until a
     * matching message is parsed, and a later matching message overwrites it. The fields are
     * public, so callers may read them directly or through the getters.
     */
    public String numero_telefonico = "";
    public String version = "";
    public String code_agent = "";
    public String code_bank = "";
    public String code_bulevar = "";
    public String code_boleto = "";

///HELPERMETODO ACTUALIZAR ATRACCION
private void actualizarAtraccionEnOferta(String idOferta, String atraccionId,
                                         String nombre, String cantidad,
                                         String moneda, String token, Date fechaSMS) {
    // Rewrites one attraction inside a stored purchase's datos string, found by idOferta and
    // atraccionId, and stamps the purchase with the new token and the SMS date.
    // procesarConfirmacionCompra calls it once per attraction line, so one confirmation SMS may
    // rewrite the same purchase several times in a row. Every failure, including a missing stored
    // date or a database error, is logged here and never reaches the caller.
    try {
        // Obtener la oferta
        CompraBoleto oferta = DatabaseHelper.getInstance().getCompraBoleto(idOferta).get(0);
        if (oferta == null) {
            Log.e("ActualizarAtraccion", "No se encontró la oferta con ID: " + idOferta);
            return;
        }

        // Verificar si la oferta necesita actualización
        if (!fechaSMS.before(oferta.getFechaActualizacion())) {
            String datosActuales = oferta.getDatos();
            if (datosActuales == null || datosActuales.isEmpty()) {
                Log.e("ActualizarAtraccion", "La oferta no tiene datos de atracciones");
                return;
            }

            // Reconstruir la cadena de datos con formato constante
            StringBuilder nuevosDatos = new StringBuilder();
            // Stored data may be separated by " | ", as written below, or by newlines, as produced
            // by extractAttractionData, so both are accepted. Each piece is trimmed, and pieces
            // with fewer than four semicolon fields are dropped from the rebuilt string.
            String[] atracciones = datosActuales.split("[|\\n]");

            for (String atraccion : atracciones) {
                atraccion = atraccion.trim();
                if (atraccion.isEmpty()) continue;

                String[] componentes = atraccion.split(";");
                if (componentes.length < 4) continue; // Formato inválido

                // Only the trimmed first field is compared. For a matched entry, the name and
                // currency are replaced from the arguments rather than kept from storage.
                if (componentes[0].trim().equals(atraccionId)) {
                    // Actualizar solo si la cantidad es diferente de 0
                    if (!cantidad.equals("0")) {
                        // Agregar atracción actualizada
                        String nuevaAtraccion = String.format(Locale.US, "%s;%s;%s;%s",
                                atraccionId, nombre, cantidad, moneda);
                        nuevosDatos.append(nuevaAtraccion);
                    }
                    // Si es 0, no la agregamos (eliminación lógica)
                } else {
                    // Mantener atracción sin cambios
                    nuevosDatos.append(atraccion);
                }

                // Agregar separador si aun no termina en uno
                if (nuevosDatos.length() > 0 && !nuevosDatos.toString().endsWith(" | ")) {
                    nuevosDatos.append(" | ");
                }
            }

            // Actualizar y guardar
            oferta.setDatos(nuevosDatos.toString());
            oferta.setToken(token);
            oferta.setFechaActualizacion(fechaSMS);
            DatabaseHelper.getInstance().updateCompraMiboleto(oferta);
            Log.i("ActualizarAtraccion", "Atracción actualizada en oferta: " + idOferta);
        }
    } catch (Exception e) {
        Log.e("ActualizarAtraccion", "Error al actualizar atracción: " + e.getMessage(), e);
    }
}

    /**
     * Inserts or refreshes the fuel ticket keyed by Serie; parseCombustible calls it once for each
     * row of a coupon listing. An existing ticket is overwritten when its stored date is not after
     * DateSMS, so an equal date also rewrites it. Currency and the consumed flag are set only when
     * a ticket is created and are kept on update. Any failure, such as an Importe that
     * Float.parseFloat rejects, is swallowed and the ticket stays as it was.
     */
    private void combustibleProcess(String Serie, Date DateSMS, String Importe, String IdBank, String IdTM, String Moneda, String Data) {

        try {
            // Only the first ticket returned for the serial is considered; other rows with the
            // same serial are not touched here.
            List<TCTicket> tcTicket = DatabaseHelper.getInstance().getTCombustible(Serie);

            if (tcTicket.size() > 0) {
                TCTicket cmping = tcTicket.get(0);

                Date today = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(cmping.getFecha());

                // A positive compareTo means the stored ticket is newer than this listing row, so
                // an older listing does not roll it back.
                if (cmping.getFecha().compareTo(DateSMS) > 0) {
                    //No actualizo
                } else {
                    cmping.setImporte(Float.parseFloat(Importe));
                    cmping.setData(Data);
                    cmping.setIdBank(IdBank);
                    cmping.setIdTM(IdTM);
                    cmping.setFecha(DateSMS);
                    // Clearing the deleted flag makes a refreshed ticket visible again even if it
                    // had been marked deleted.
                    cmping.setDeleted(false);

                    DatabaseHelper.getInstance().updateTCTicket(cmping);
                }
            } else {
                TCTicket tar = new TCTicket();
                tar.setIdTM(IdTM);
                tar.setIdBank(IdBank);
                tar.setSerie(Serie);
                tar.setImporte(Float.parseFloat(Importe));
                tar.setMoneda(Moneda);
                tar.setConsumido(false);
                tar.setData(Data);
                tar.setFecha(DateSMS);
                DatabaseHelper.getInstance().addTCTicket(tar);
            }

        } catch (Exception exc) {
        }
    }

    // Método para validar ID_TM (con manejo de errores)
    private boolean esIdTmValido(long idTmRecibido) {
        // Accepts an offer listing only if its Id_tm is at least the id_control of the first offer
        // DatabaseHelper returns. A repeated delivery of the same listing therefore passes, and an
        // older one is refused. Example: a stored id_control of 40 gives true for 40 and 41 and
        // false for 39. A null or empty table accepts any value, and a database error rejects the
        // SMS.
        try {
            List<OfertasBoleto> ofertasActuales = DatabaseHelper.getInstance().getAllOfertasmiBoletoOrderBy();
            if (ofertasActuales == null || ofertasActuales.isEmpty()) return true;

            // Verificación del ID_TM contra la oferta mas reciente
            return idTmRecibido >= ofertasActuales.get(0).getId_control();

        } catch (Exception e) {
            Log.e("Ofertas", "Error validando ID_TM: " + e.getMessage(), e);
            return false; // Rechazar SMS si hay error
        }
    }

    public String getNumero_telefonico() {
        return numero_telefonico;
    }

    public String getVersion() {
        return version;
    }

    public String getCode_agent() {
        return code_agent;
    }

    public String getCode_bank() {
        return code_bank;
    }

    public String getCode_bulevar() {
        return code_bulevar;
    }

    public String getCode_boleto() {
        return code_boleto;
    }

    /**
     * Main parser for transaction SMS. A same-day trailing "INFORMACION:" section is split off and
     * stored as a promotion, and the rest of the text is then routed. Bank and wallet receipts go
     * through the chain of label-based blocks, texts with the agent marker go to
     * parseAgentesTelecomWallet, and anything else is tried against fixed-position agent formats.
     * It returns null for unrecognised agent-style texts and for any exception. A bank receipt
     * that matches no block returns a record with at most the provider set.
     */
    public RecordSMS parse(SmsMessage sms) {

        RecordSMS out = new RecordSMS();
        String sms_text = null;
        try {
            sms_text = sms.getBody();

            if (sms_text.contains("INFORMACION:")) {

                // Formatting and re-parsing with "dd/MM/yyyy" drops the time of day, so the
                // equality check below compares calendar days only. If a parse fails, the values
                // keep their full timestamps and will normally differ, which skips the promotion.
                // A null SMS date throws outside this inner catch and makes parse return null.
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date dateToday = new Date();
                Date dateSMS = new Date();
                try {
                    dateToday = format.parse(format.format(dateToday));
                    dateSMS = format.parse(format.format(sms.getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A promotion dated on another day is ignored. In that case the INFORMACION text
                // stays in sms_text and the receipt blocks scan it together with the rest.
                if (!dateToday.equals(dateSMS)) {
                    // no hacer nada, la informacion no es consistente con la actual
                } else {
                    String informac = null;
                    // The text before the marker replaces sms_text for all later matching, and the
                    // text after it is the promotion. String.split drops trailing empty pieces, so
                    // a body that ends right at the marker yields one element; datosMsg[1] then
                    // throws and parse returns null.
                    String[] datosMsg = sms_text.split("INFORMACION:");
                    sms_text = datosMsg[0];

                    informac = datosMsg[1];
                    informac = informac.trim();
                    // The lookup uses the exact trimmed message text, so each promotion is stored
                    // once; a repeat on the same day finds it and nothing is written.
                    PromoSMS promo = DatabaseHelper.getInstance().getPromoSMS(informac);
                    if (promo == null) {
                        promo = new PromoSMS();
                        promo.setMensaje(informac);
                        promo.setHabilitado((Boolean) true);
                        //Fijar la fecha de  expiracion
                        Date currentDate = new Date();
                        // The promotion runs from now until the same time on the next day;
                        // Calendar.add handles month and year rollover.
                        Calendar c = Calendar.getInstance();
                        c.setTime(currentDate);
                        c.add(Calendar.DATE, 1);
                        Date endDate = c.getTime();
                        // inicializar esta promocion
                        promo.setFecha_inicio(currentDate);
                        promo.setFecha_fin(endDate);

                        // icono asociado
                        if (informac.contains("Banco")) {
                            // The category and icon are chosen by the bank name in the text. The
                            // first two tests differ only by a final letter and lead to the same
                            // category. A text containing "Banco" but none of these names gets
                            // neither a category nor an icon, and a text without "Banco" gets the
                            // default category and logo.
                            if (informac.contains("Popular de Ahorros")) {
                                promo.setTipo_promo(ServiceCategory.BPA);
                                promo.setIcono_asociado(R.drawable.banco_bpa_ico);
                            } else if (informac.contains("Popular de Ahorro")) {
                                promo.setTipo_promo(ServiceCategory.BPA);
                                promo.setIcono_asociado(R.drawable.banco_bpa_ico);
                            } else if (informac.contains("Bandec")) {
                                promo.setTipo_promo(ServiceCategory.BANDEC);
                                promo.setIcono_asociado(R.drawable.banco_bandec_ico);
                            } else if (informac.contains("Metropolitano")) {
                                promo.setTipo_promo(ServiceCategory.Metropolitano);
                                promo.setIcono_asociado(R.drawable.banco_metro_ico);
                            }
                        } else {
                            promo.setTipo_promo(ServiceCategory.FENMEMEX);
                            promo.setIcono_asociado(R.drawable.fenmemex_logo);
                        }
                        // actualizar los datos
                        DatabaseHelper.getInstance().addPromoSMS(promo);
                    }
                } // promotion
            }

            // Gate for bank and wallet receipts: any body mentioning "Bolsa" or "Monedero", or a
            // body mentioning "Banco" together with one of the listed operation phrases. Each
            // later block is an independent if, so when a body matches several blocks, each sets
            // the fields in turn and the last match wins.
            if (sms_text.contains("Bolsa") || sms_text.contains("Monedero") || (sms_text.contains("Banco") && (sms_text.contains("El pago") || sms_text.contains("La Transferencia") || sms_text.contains("La recarga se") || sms_text.contains("La amortizacion de credito") || sms_text.contains("Id Transaccion:") || sms_text.contains("Giro Postal") || sms_text.contains("Id Compra:") || sms_text.contains("PIN de combustible") || sms_text.contains("caja extra") || sms_text.contains("turno")))) {
                // Provider detection and prefix removal are skipped for purchase receipts, because
                // the purchase block below sets the provider itself on the unshortened text. The
                // longer name form is tested before its shorter form, so each takes its own
                // branch. Each branch drops a fixed number of leading characters, and a body
                // shorter than that throws and makes parse return null.
                if (!sms_text.contains("Id Compra:")) {
                    if (sms_text.contains("Popular de Ahorros")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                        sms_text = sms_text.substring(27);
                    } else if (sms_text.contains("Popular de Ahorro")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                        sms_text = sms_text.substring(26);
                    } else if (sms_text.contains("Bandec")) {
                        out.setTipo_servicio(PaymentProvider.BancoBANDEC);
                        sms_text = sms_text.substring(15);
                    } else if (sms_text.contains("Metropolitano")) {
                        out.setTipo_servicio(PaymentProvider.BancoMetro);
                        sms_text = sms_text.substring(22);
                    } else if (sms_text.contains("Bolsa Mi Transfer")) {
                        out.setTipo_servicio(PaymentProvider.BolsaFenmemex);
                        sms_text = sms_text.substring(20);
                    } else if (sms_text.contains("Monedero Mi Transfer")) {
                        out.setTipo_servicio(PaymentProvider.BolsaFenmemex);
                        sms_text = sms_text.substring(23);
                    }
                }

                // The word positions used by the fixed-index blocks are counted on this shortened
                // text, so changing a cut length shifts every index below. An index beyond the
                // word count throws ArrayIndexOutOfBoundsException, which the outer catch turns
                // into a null result.
                String[] datosTxt = sms_text.split(" ");

                // Pago Parcial
                if (sms_text.contains("El pago parcial de la factura telefonica fue completado")) {
                    out.setCuenta(datosTxt[13]);
                    out.setMonto(datosTxt[17]);
                    // substring(0, 3) keeps a three-letter currency code and drops trailing
                    // punctuation, so "CUP." becomes "CUP". A word shorter than three characters
                    // throws.
                    out.setMoneda(datosTxt[18].substring(0, 3));
                    out.setIdTransaccion(datosTxt[22]);
                    out.setServicio("Pago Teléfono(P)");
                    out.setMostrar(true);
                }

                // Pago de agua
                if (sms_text.contains("El pago de la factura del agua fue completado.")) {
                    out.setCuenta(datosTxt[13]);
                    out.setMonto(datosTxt[17]);
                    out.setMoneda(datosTxt[18].substring(0, 3));
                    out.setIdTransaccion(datosTxt[22]);
                    out.setServicio("Pago Agua");
                    out.setMostrar(true);

                }

                // Transferencia
                if (sms_text.contains("La Transferencia fue completada.") && out.getTipo_servicio() != PaymentProvider.BolsaFenmemex) {
                    //Transferencia
                    String sms_nro_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    // Worked example of the label lookups: for "... Monto: 50.00 CUP. ..."
                    // getElement("Monto:") returns "50.00". Looking up the label plus that value
                    // returns the following word, "CUP.", which is then cut to "CUP". replace(".",
                    // "") removes every dot, not only a trailing one.
                    String sms_beneficiario = getElement("Beneficiario:", sms_text).replace(".", "");
                    String sms_monto = getElement("Monto:", sms_text);
                    // The label-plus-value lookup matches only when exactly one space separates
                    // label and value in the body. getElement's trim hides any other spacing in
                    // the first lookup, but a mismatch here returns null, and the chained
                    // substring throws.
                    String sms_moneda = getElement("Monto: " + sms_monto, sms_text).substring(0, 3);

                    // ocultar los digitos centrales del beneficiario
                    String beneficiario = sms_beneficiario.substring(0, 6) + "XXXXXX" + sms_beneficiario.substring(12, 16);
                    // The mask keeps characters 0 to 5 and 12 to 15 and replaces the six in
                    // between, so "1234567890123456" is stored as "123456XXXXXX3456". A
                    // beneficiary shorter than 16 characters throws, and parse returns null.
                    out.setCuenta(beneficiario);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_nro_transaccion);
                    out.setServicio("Transferencia");
                    out.setMostrar(true);


                }

                // The wallet variant differs only in keeping the beneficiary unmasked. The
                // provider tests of the two blocks are complementary, so at most one of them runs.
                if (sms_text.contains("La Transferencia fue completada.") && out.getTipo_servicio() == PaymentProvider.BolsaFenmemex) {
                    //Transferencia
                    String sms_nro_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_beneficiario = getElement("Beneficiario:", sms_text).replace(".", "");
                    String sms_monto = getElement("Monto:", sms_text);
                    String sms_moneda = getElement("Monto: " + sms_monto, sms_text).substring(0, 3);
                    out.setCuenta(sms_beneficiario);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_nro_transaccion);
                    out.setServicio("Transferencia");
                    out.setMostrar(true);

                }

                // Recarga Movil
                if (sms_text.contains("La recarga se realizo con exito.")) {

                    // The plain and bonus recharge forms read the same labels; the period or comma
                    // after "exito" chooses the branch. The label case "Id transaccion:" differs
                    // from the capitalised form used elsewhere, and indexOf is case-sensitive.
                    String sms_id_transaccion = getElement("Id transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Telefono:", sms_text).replace(".", "");
                    String sms_monto = getElement("Saldo acreditado:", sms_text);
                    String sms_moneda = getElement("Saldo acreditado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Recarga de Saldo Móvil");
                    out.setMostrar(true);

                } else if (sms_text.contains("La recarga se realizo con exito,") && sms_text.contains("con bono adicional")) {

                    String sms_id_transaccion = getElement("Id transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Telefono:", sms_text).replace(".", "");
                    String sms_monto = getElement("Saldo acreditado:", sms_text);
                    String sms_moneda = getElement("Saldo acreditado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Recarga de Saldo Móvil");
                    out.setMostrar(true);
                }

                // Pago Gas
                if (sms_text.contains("El pago de la factura del Gas fue completado.")) {

                    String sms_nro_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nro. Factura Pagada:", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe Pagado:", sms_text);
                    String sms_moneda = getElement("Importe Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_nro_transaccion);
                    out.setServicio("Pago Gas");
                    out.setMostrar(true);

                }

                // Compras
                if (sms_text.contains("Pago completado.") && sms_text.contains("Id Compra:")) {

                    // The provider is chosen here from the full text, since the earlier detection
                    // was skipped for purchases. Both name forms give the same provider, so their
                    // order does not matter.
                    if (sms_text.contains("Popular de Ahorro")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                    } else if (sms_text.contains("Popular de Ahorros")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                    } else if (sms_text.contains("Bandec")) {
                        out.setTipo_servicio(PaymentProvider.BancoBANDEC);
                    } else if (sms_text.contains("Metropolitano")) {
                        out.setTipo_servicio(PaymentProvider.BancoMetro);
                    } else if (sms_text.contains("Monedero Mi Transfer")) {
                        out.setTipo_servicio(PaymentProvider.BolsaFenmemex);
                    }

                    //Compra en linea
                    String sms_nro_transaccion = getElement("No. Transaccion:", sms_text);
                    String sms_cuenta = getElement("Id Compra:", sms_text);
                    String sms_monto = getElement("Importe: ", sms_text);
                    // Unlike most blocks, the currency word is stored whole, without substring(0,
                    // 3), so it keeps any punctuation attached to it.
                    String sms_moneda = getElement("Importe: " + sms_monto, sms_text);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_nro_transaccion);
                    out.setServicio("Compra en linea");
                    out.setMostrar(true);

                }

                // recargas CUENTA PROPIA
                if (sms_text.contains("se realizo con exito.") && sms_text.contains("recarga de la tarjeta propia")) {

                    // Same provider selection as for purchases, applied to own-card recharges.
                    // Here the serial and amount labels have a space before the colon, and the
                    // lookups must match that spacing.
                    if (sms_text.contains("Popular de Ahorro")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                    } else if (sms_text.contains("Popular de Ahorros")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                    } else if (sms_text.contains("Bandec")) {
                        out.setTipo_servicio(PaymentProvider.BancoBANDEC);
                    } else if (sms_text.contains("Metropolitano")) {
                        out.setTipo_servicio(PaymentProvider.BancoMetro);
                    } else if (sms_text.contains("Monedero Mi Transfer")) {
                        out.setTipo_servicio(PaymentProvider.BolsaFenmemex);
                    }

                    //Recarga propia
                    String sms_nro_transaccion = getElement("Id Transaccion:", sms_text);
                    String sms_cuenta = getElement("Nro. Serie Tarjeta :", sms_text);
                    String sms_monto = getElement("Importe Recargado :", sms_text);
                    String sms_moneda = getElement("Importe Recargado : " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_nro_transaccion);
                    out.setServicio("Recarga Propia");
                    out.setMostrar(true);

                }

                // Extra-cash payments also accept the "Bolsa" wording for the wallet provider. As
                // with purchases, the currency keeps any trailing punctuation.
                if (sms_text.contains("caja extra") && sms_text.contains("Pago completado: ")) {

                    if (sms_text.contains("Popular de Ahorro")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                    } else if (sms_text.contains("Popular de Ahorros")) {
                        out.setTipo_servicio(PaymentProvider.BancoBPA);
                    } else if (sms_text.contains("Bandec")) {
                        out.setTipo_servicio(PaymentProvider.BancoBANDEC);
                    } else if (sms_text.contains("Metropolitano")) {
                        out.setTipo_servicio(PaymentProvider.BancoMetro);
                    } else if (sms_text.contains("Bolsa Mi Transfer")) {
                        out.setTipo_servicio(PaymentProvider.BolsaFenmemex);
                    } else if (sms_text.contains("Monedero Mi Transfer")) {
                        out.setTipo_servicio(PaymentProvider.BolsaFenmemex);
                    }

                    String sms_nro_transaccion = getElement("No. Transaccion:", sms_text);
                    String sms_cuenta = getElement("Id Negocio:", sms_text);
                    String sms_monto = getElement("Importe pagado: ", sms_text);
                    String sms_moneda = getElement("Importe pagado: " + sms_monto, sms_text);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_nro_transaccion);
                    out.setServicio("Caja Extra");
                    out.setMostrar(true);

                }

                if (sms_text.contains("Giro Postal fue completado.")) {
                    //Giro postal
                    String sms_nro_transaccion = datosTxt[56];
                    String sms_cuenta = datosTxt[34];
                    String sms_monto = datosTxt[50];
                    String sms_moneda = datosTxt[51].substring(0, 3);
                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_nro_transaccion);
                    out.setServicio("Giro postal");
                    out.setMostrar(true);

                }

                // Pago Nauta Hogar
                if (sms_text.contains("La cuenta Nauta Hogar:") && sms_text.contains("ha sido pagada con")) {

                    // The account is the first word after its label. The amount is the word after
                    // "pagada con", and the currency is the word after that, cut to three
                    // characters.
                    String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nauta Hogar:", sms_text);
                    String sms_monto = getElement("pagada con", sms_text);
                    String sms_moneda = getElement("pagada con " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Nauta Hogar");
                    out.setMostrar(true);

                }

                // Recarga nauta banco
                if (sms_text.contains("La cuenta :") && sms_text.contains("ha sido recargada con")) {
                    //Recarga de Nauta en el Banco

                    String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
                    // Here the account label has a space before the colon, which keeps this block
                    // from matching the same texts as the block above.
                    String sms_cuenta = getElement("La cuenta :", sms_text).replace(".", "");
                    String sms_monto = getElement("ha sido recargada con", sms_text);
                    String sms_moneda = getElement("ha sido recargada con " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Recarga nauta banco");
                    out.setMostrar(true);

                }

                // Recarga Joven Club
                if (sms_text.contains("La cuenta de Joven Club del usuario:") && sms_text.contains("ha sido recargada")) {
                    // Joven Club

                    String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
                    // Only the first word after the user label is taken, so a user name containing
                    // spaces is cut at the first space.
                    String sms_cuenta = getElement("Joven Club del usuario:", sms_text);
                    String sms_monto = getElement("ha sido recargada con", sms_text);
                    String sms_moneda = getElement("ha sido recargada con " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Joven Club");
                    out.setMostrar(true);

                }
                // Amortizar
                if (sms_text.contains("La amortizacion") && sms_text.contains("fue completada")) {
                    //Amortizacion deuda
                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    // No account label is read for this operation; the display account is the
                    // transaction number with a "No. " prefix.
                    String sms_cuenta = "No. " + sms_id_transaccion;
                    String sms_monto = getElement("Monto Pagado:", sms_text);
                    String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Amortizar");
                    out.setMostrar(true);

                }

                // Onat Nuevo RC05
                if ((sms_text.contains("El pago de la ONAT fue completado") && sms_text.contains("RC05:"))) {

                    // Three variants share the same completion phrase and are tested from most to
                    // least specific in an else-if chain, so only one runs: the RC05 form, the NIT
                    // form, and then a fallback on fixed word positions 12, 16, 17 and 21.
                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("RC05:", sms_text);
                    String sms_monto = getElement("Monto Pagado:", sms_text);
                    String sms_id_representativo = getElement("RC04:", sms_text);
                    String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta("RC05: " + sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    // The second reference is appended to the transaction id so both fit in one
                    // field; for example, "789" and "456" give "789 RC04:456".
                    out.setIdTransaccion(sms_id_transaccion + " RC04:" + sms_id_representativo);
                    out.setServicio("Pago ONAT");
                    out.setMostrar(true);


                } else if ((sms_text.contains("El pago de la ONAT fue completado") && sms_text.contains("NIT:"))) {
                    //PAGO ONAT NUEVO NIT
                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("NIT:", sms_text);
                    String sms_monto = getElement("Monto Pagado:", sms_text);
                    String sms_id_parrafo = getElement("PARRAFO:", sms_text);
                    String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta("NIT:" + sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion + " PR:" + sms_id_parrafo);
                    out.setServicio("Pago ONAT");
                    out.setMostrar(true);

                } else if (sms_text.contains("El pago de la ONAT fue completado")) {

                    out.setCuenta(datosTxt[12]);
                    out.setMonto(datosTxt[16]);
                    out.setMoneda(datosTxt[17].substring(0, 3));
                    out.setIdTransaccion(datosTxt[21]);
                    out.setServicio("Pago ONAT");
                    out.setMostrar(true);


                }

                if (sms_text.contains("El pago de la multa fue completado.")) {
                    //Pago Multa

                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nro. Multa:", sms_text);
                    String sms_monto = getElement("Monto Pagado:", sms_text);
                    String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Pago de Multa");
                    out.setMostrar(true);

                }

                // Pago Facturas
                if (sms_text.contains("El pago de la factura telefonica fue completado") && sms_text.contains("Importe Factura:")) {
                    // The three telephone-bill blocks share the completion phrase and write the
                    // same fields in sequence, so when several match, the last one decides. A text
                    // carrying both "Importe Factura:" and "Monto Pagado:" ends with the amount
                    // paid from the third block.
                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nro. Factura Pagada:", sms_text);
                    String sms_monto = getElement("Monto Pagado:", sms_text);
                    String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Pago Teléfono(T)");
                    out.setMostrar(true);

                }

                if (sms_text.contains("El pago de la factura telefonica fue completado") && sms_text.contains("Importe Factura:")) {

                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nro. Factura Pagada:", sms_text);
                    String sms_monto = getElement("Importe Factura:", sms_text);
                    String sms_moneda = getElement("Importe Factura: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Pago Teléfono(T)");
                    out.setMostrar(true);

                }

                if (sms_text.contains("El pago de la factura telefonica fue completado") && sms_text.contains("Monto Pagado:")) {

                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nro. Factura Pagada:", sms_text);
                    String sms_monto = getElement("Monto Pagado:", sms_text);
                    String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Pago Teléfono(T)");
                    out.setMostrar(true);

                }

                if (sms_text.contains("El pago de la factura de electricidad fue completado")) {
                    //Pago Electricidad

                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nro. Factura Pagada:", sms_text);
                    String sms_monto = getElement("Importe Pagado:", sms_text);
                    String sms_moneda = getElement("Importe Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Pago Electricidad");
                    out.setMostrar(true);

                }

                if (sms_text.contains("El pago del aporte a patrimonio fue completado.")) {

                    // Commas as well as dots are removed from the transaction and contributor
                    // numbers.
                    String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "").replace(",", "");
                    String sms_cuenta = getElement("Nro. Contribuyente:", sms_text).replace(",", "");
                    String sms_monto = getElement("Monto Pagado:", sms_text);
                    String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Aporte Patrimonio");
                    out.setMostrar(true);

                }

                // Pago de combustible
                if (sms_text.contains("pago del cupon de combustible fue completado.")) {
                    //Combustible
                    String sms_id_tm = getElement("ID TM:", sms_text).replace(".", "");
                    // Only the display fields are filled here; fuel ticket rows are written by
                    // parseCombustible. The transaction label has a space before its colon, and
                    // the lookup must match that.
                    String sms_id_transaccion = getElement("No. Transaccion :", sms_text).replace(".", "");
                    String sms_cuenta = getElement("No. Serie:", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe pagado:", sms_text);
                    String sms_serie = getElement("Importe pagado: " + sms_monto, sms_text).substring(0, 3);
                    String data = getElement("Datos del cupon:", sms_text);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_serie);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Combustible");
                    out.setMostrar(true);

                }

                // Sello de timbre
                if (sms_text.contains("pago del impuesto sobre el documento (sello del timbre) fue completado.")) {

                    String sms_id_transaccion = getElement("Nro. Transaccion Banco:", sms_text).replace(".", "");
                    // The leading space in the label means it matches only where a space comes
                    // before it, not inside a longer word.
                    String sms_cuenta = getElement(" IdSello:", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe Pagado:", sms_text);
                    String sms_moneda = getElement("Importe Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Sello de Timbre");
                    out.setMostrar(true);

                }

                // Recarga CUP Monedero
                if (sms_text.contains("La recarga de la cuenta CUP se realizo con exito") && sms_text.contains("cuenta recargada:")) {
                    // Both wallet-recharge blocks store the wallet id as the transaction id and
                    // differ only in the label read for the account. A text carrying both labels
                    // runs both blocks, and the second one's account is kept.
                    String sms_id_tm = getElement("Id Monedero:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("cuenta recargada:", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe Recargado:", sms_text);
                    String sms_moneda = getElement("Importe Recargado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_tm);
                    out.setServicio("Recarga CUP Monedero");
                    out.setMostrar(true);

                }
                if (sms_text.contains("La recarga de la cuenta CUP se realizo con exito") && sms_text.contains("monedero recargada:")) {
                    String sms_id_tm = getElement("Id Monedero:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("monedero recargada:", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe Recargado:", sms_text);
                    String sms_moneda = getElement("Importe Recargado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_tm);
                    out.setServicio("Recarga CUP Monedero");
                    out.setMostrar(true);

                }

                // Paquete MLC
                if (sms_text.contains("La compra del Paquete MLC para el numero") && sms_text.contains("se realizo con exito.")) {

                    String sms_id_transaccion = getElement("Id transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Paquete comprado:", sms_text).replace(".", "");
                    String sms_monto = getElement("Saldo Descontado:", sms_text);
                    String sms_moneda = getElement("Saldo Descontado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Paquete MLC");
                    out.setMostrar(true);

                }

                // Recarga Nauta en MLC
                if (sms_text.contains("Ha comprado con") && sms_text.contains("para su uso la oferta Nauta Plus.")) {

                    String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
                    // The account is the word after "el producto" and is stored with a "producto "
                    // prefix.
                    String sms_cuenta = getElement("el producto", sms_text).replace(".", "");
                    String sms_monto = getElement("Ha comprado con", sms_text);
                    String sms_moneda = getElement("Ha comprado con " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta("producto " + sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Recarga Nauta MLC");
                    out.setMostrar(true);

                }


                // Recarga Nauta Hogar 4G
                if (sms_text.contains("La recarga del numero de servicio") && sms_text.contains("se realizo con exito.")) {

                    String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
                    // The account is the first word after the service-name phrase, with dots
                    // removed.
                    String sms_cuenta = getElement("Nauta Hogar 4G", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe Pagado:", sms_text);
                    String sms_moneda = getElement("Importe Pagado: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Recarga Nauta Hogar 4G");
                    out.setMostrar(true);

                }

                // Gigas Nauta Hogar 4G
                if (sms_text.contains("La compra del Paquete para el numero de servicio Nauta Hogar 4G") && sms_text.contains("se realizo con exito.")) {

                    String sms_id_transaccion = getElement("Id transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("Nauta Hogar 4G", sms_text).replace(".", "");
                    String sms_monto = getElement("Costo del paquete:", sms_text);
                    String sms_moneda = getElement("Costo del paquete: " + sms_monto, sms_text).substring(0, 3);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Gigas Nauta Hogar 4G");
                    out.setMostrar(true);

                }

                // Recorrido - visita
                try {
                    // This block has its own try, so a malformed visit receipt leaves the record
                    // as earlier blocks set it instead of turning the whole result into null.
                    if (sms_text.contains("Visita:") && sms_text.contains("La compra fue completada.")) {

                        String sms_id_transaccion = getElement("Transaccion de Banco:", sms_text).replace(".", "");
                        String sms_cuenta = getElement("Nro. de Reserva:", sms_text).replace(".", "");
                        String sms_monto = getElement("Importe Pagado:", sms_text);
                        String sms_moneda = getElement("Importe Pagado: " + sms_monto, sms_text).substring(0, 3);

                        out.setCuenta(sms_cuenta);
                        out.setMonto(sms_monto);
                        out.setMoneda(sms_moneda);
                        out.setIdTransaccion(sms_id_transaccion);
                        out.setServicio("Visitas-Recorridos");
                        out.setMostrar(true);

                    }
                } catch (Exception exc) {
                }

                try {
                    // Mi Turno
                    if (sms_text.contains("La solicitud de Turno") && sms_text.contains("fue completada.")) {

                        // Same isolation as the visit block: a failure here is swallowed and the
                        // fields set so far are kept.
                        String sms_id_transaccion = getElement("Nro. Transaccion de Banco:", sms_text).replace(".", "");
                        String sms_cuenta = getElement("Carnet de Identidad:", sms_text).replace(".", "");
                        String sms_monto = getElement("Comision Pagada:", sms_text);
                        String sms_moneda = getElement("Comision Pagada: " + sms_monto, sms_text).substring(0, 3);

                        out.setCuenta(sms_cuenta);
                        out.setMonto(sms_monto);
                        out.setMoneda(sms_moneda);
                        out.setIdTransaccion(sms_id_transaccion);
                        out.setServicio("Mi Turno");
                        out.setMostrar(true);
                    }
                } catch (Exception exc) {
                }

                // actualizar cuentas virtuales monederos
                if (sms_text.contains("La actualizacion de las cuentas virtuales fue completada.")) {
                    // parseMonedasWallet replaces the stored wallet accounts and adds nothing to
                    // the returned record. A RuntimeException thrown from it reaches the outer
                    // catch and makes parse return null.
                    parseMonedasWallet(sms_text);
                }

            }
            else if (sms_text.contains("FENMEMEX")) {  // Agentes
                // Agent texts skip the bank blocks entirely. The other parser's result is returned
                // as it is, including its null on failure.
                return parseAgentesTelecomWallet(sms_text);
            } else {
                // Recarga Movil por agentes
                if (sms_text.contains("La recarga se realizo con exito.")) {
                    // The agent fallbacks read fixed word positions of the whole body. The account
                    // and id words lose their last character, so "1234," becomes "1234". Each
                    // branch sets the Agentes provider, and mostrar is set once after the chain.
                    String[] datosTxt = sms_text.split(" ");
                    out.setMonto(datosTxt[9]);
                    out.setMoneda(datosTxt[10].substring(0, 3));
                    String sms_cuenta = datosTxt[16];
                    out.setCuenta(sms_cuenta.substring(0, sms_cuenta.length() - 1));
                    String sms_id_transaccion = datosTxt[19];
                    out.setIdTransaccion(sms_id_transaccion.substring(0, sms_id_transaccion.length() - 1));
                    out.setServicio("Recarga Móvil");
                    out.setTipo_servicio(PaymentProvider.Agentes);
                } else if (sms_text.contains("La recarga se realizo con exito,") && sms_text.contains("con bono adicional")) {
                    String[] datosTxt = sms_text.split(" ");
                    out.setMonto(datosTxt[12]);
                    out.setMoneda(datosTxt[13].substring(0, 3));
                    String sms_cuenta = datosTxt[19];
                    out.setCuenta(sms_cuenta.substring(0, sms_cuenta.length() - 1));
                    String sms_id_transaccion = datosTxt[22];
                    out.setIdTransaccion(sms_id_transaccion.substring(0, sms_id_transaccion.length() - 1));
                    out.setServicio("Recarga Móvil");
                    out.setTipo_servicio(PaymentProvider.Agentes);
                } else if (sms_text.contains("El pago de la factura del telefono") && sms_text.contains("esta siendo procesado")) {
                    // The pending and completed bill forms place the amount, currency and id one
                    // word apart from each other, so each form has its own indexes. The account is
                    // word 7 in both.
                    String[] datosTxt = sms_text.split(" ");
                    out.setMonto(datosTxt[12]);
                    datosTxt[13].split(".");
                    out.setMoneda(datosTxt[13].substring(0, 3));
                    out.setCuenta(datosTxt[7]);
                    String sms_id_transaccion = datosTxt[20];
                    out.setIdTransaccion(sms_id_transaccion.substring(0, sms_id_transaccion.length() - 1));
                    out.setServicio("Pago Factura");
                    out.setTipo_servicio(PaymentProvider.Agentes);
                } else if (sms_text.contains("El pago de la factura del telefono") && sms_text.contains("fue exitoso")) {
                    String[] datosTxt = sms_text.split(" ");
                    out.setMonto(datosTxt[11]);
                    out.setMoneda(datosTxt[12].substring(0, 3));
                    out.setCuenta(datosTxt[7]);
                    String sms_id_transaccion = datosTxt[19];
                    out.setIdTransaccion(sms_id_transaccion.substring(0, sms_id_transaccion.length() - 1));
                    out.setServicio("Pago Factura");
                    out.setTipo_servicio(PaymentProvider.Agentes);
                } else if (sms_text.contains("La cuenta") && sms_text.contains("ha sido recargada")) {
                    // This branch needs only both phrases. It follows the more specific forms in
                    // the else-if chain, so those take precedence.
                    String[] datosTxt = sms_text.split(" ");
                    out.setIdTransaccion(datosTxt[12]);
                    out.setCuenta(datosTxt[3]);
                    out.setMonto(datosTxt[8]);
                    out.setMoneda(datosTxt[9].substring(0, 3));
                    out.setServicio("Recarga Nauta");
                    out.setTipo_servicio(PaymentProvider.Agentes);
                } else if (sms_text.contains("Actualizacion de los planes.")) {
                    // Actualizar la lista de planes si el SMS es mas reciente que la guardada
                    try {
                        // 26 is the length of "Codigo;Descripcion;version", so the list starts
                        // just after that header. Newlines are removed and records are split on
                        // "|". The stored list is replaced only when the SMS is newer than the
                        // first stored plan's date and deleteAllPaquetes reports success, and each
                        // record needs exactly three semicolon fields.
                        String[] planes = sms_text.substring(sms_text.indexOf("Codigo;Descripcion;version") + 26)
                                .replace("\n", "").trim().split("\\|");
                        CompraPlanesCubacel planActual = DatabaseHelper.getInstance().getAllPaquetesLists().get(0);
                        if (sms.getDate().after(planActual.getFecha())
                                && DatabaseHelper.getInstance().deleteAllPaquetes()) {
                            for (String plan : planes) {
                                if (plan != null && plan.trim().length() > 0) {
                                    String[] campos = plan.trim().split(";");
                                    if (campos != null && campos.length == 3) {
                                        procesarPlan(campos[0].trim(), campos[1].trim(), campos[2].trim(), sms.getDate());
                                    }
                                }
                            }
                        }
                        // This branch returns before mostrar is set, so a plan update yields a
                        // record with nothing filled in.
                        return out;
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        return out;
                    }
                } else {
                    // Unrecognised non-bank texts return null, so callers can tell them apart from
                    // a matched but empty record.
                    return null;
                }
                // Reached only by the agent-format branches above, which all fall through to here.
                out.setMostrar(true);
            }
        } catch (Exception exc) // if the are content in the DATA or parse exception
        {
            // Any exception, including the null and index errors caused by missing labels or short
            // texts, discards the partial record and returns null.
            out = null;
        }
        return out;
    }


    // si es por agentes
    public RecordSMS parseAgentesTelecomWallet(String sms_text) {

        // Parses agent receipts by label, in the same way as the bank blocks in parse, and marks
        // each with the Agentes provider. The blocks are independent ifs, so the last matching one
        // wins. A text matching none returns an empty record, and any exception returns null.
        RecordSMS out = new RecordSMS();


        try {

            // Recarga Movil
            if (sms_text.contains("La recarga se realizo con exito.")) {

                String sms_id_transaccion = getElement("Id transaccion:", sms_text).replace(".", "");
                String sms_cuenta = getElement("Telefono:", sms_text).replace(".", "");
                String sms_monto = getElement("Saldo acreditado:", sms_text);
                String sms_moneda = getElement("Saldo acreditado: " + sms_monto, sms_text).substring(0, 3);

                out.setCuenta(sms_cuenta);
                out.setMonto(sms_monto);
                out.setMoneda(sms_moneda);
                out.setIdTransaccion(sms_id_transaccion);
                out.setServicio("Recarga Móvil");
                out.setTipo_servicio(PaymentProvider.Agentes);
                out.setMostrar(true);

            }


            // Pago Nauta Hogar
            if (sms_text.contains("La cuenta Nauta Hogar:") && sms_text.contains("ha sido pagada con")) {

                String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
                String sms_cuenta = getElement("Nauta Hogar:", sms_text);
                String sms_monto = getElement("pagada con", sms_text);
                String sms_moneda = getElement("pagada con " + sms_monto, sms_text).substring(0, 3);

                out.setCuenta(sms_cuenta);
                out.setMonto(sms_monto);
                out.setMoneda(sms_moneda);
                out.setIdTransaccion(sms_id_transaccion);
                out.setServicio("Nauta Hogar");
                out.setTipo_servicio(PaymentProvider.Agentes);
                out.setMostrar(true);


            }

            // Recarga Nauta
            if (sms_text.contains("La cuenta :") && sms_text.contains("ha sido recargada con")) {
                //Recarga de Nauta

                String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
                String sms_cuenta = getElement("La cuenta :", sms_text).replace(".", "");
                String sms_monto = getElement("ha sido recargada con", sms_text);
                String sms_moneda = getElement("ha sido recargada con " + sms_monto, sms_text).substring(0, 3);

                out.setCuenta(sms_cuenta);
                out.setMonto(sms_monto);
                out.setMoneda(sms_moneda);
                out.setIdTransaccion(sms_id_transaccion);
                out.setServicio("Recarga Nauta");
                out.setTipo_servicio(PaymentProvider.Agentes);
                out.setMostrar(true);

            }


            // Only the amount-paid form of the telephone bill is handled here, under a different
            // service name than in parse.
            if ((sms_text.contains("El pago de la factura telefonica fue completado") && sms_text.contains("Monto Pagado:"))) {

                String sms_id_transaccion = getElement("Nro. Transaccion:", sms_text).replace(".", "");
                String sms_cuenta = getElement("Nro. Factura Pagada:", sms_text);
                String sms_monto = getElement("Monto Pagado:", sms_text);
                String sms_moneda = getElement("Monto Pagado: " + sms_monto, sms_text).substring(0, 3);

                out.setCuenta(sms_cuenta);
                out.setMonto(sms_monto);
                out.setMoneda(sms_moneda);
                out.setIdTransaccion(sms_id_transaccion);
                out.setServicio("Factura Telefónica");
                out.setTipo_servicio(PaymentProvider.Agentes);
                out.setMostrar(true);

            }

        } catch (Exception ex) {
            out = null;
        }
        return out;
    }

    // parser de los mensajes de cupones de combustible
    public RecordSMS parseCombustible(SmsMessage smsSave) {

        // Handles fuel-coupon texts: a payment receipt, token updates, status reports and refunds,
        // each keyed by coupon serial, plus a multi-coupon listing. Only the payment receipt fills
        // and saves the returned record; the other kinds update tickets and return an empty
        // record. Any uncaught exception returns null.
        RecordSMS out = new RecordSMS();
        String sms_text = null;

        try {

            sms_text = smsSave.getBody();

            if (sms_text.contains("cupon de combustible")) {
                // A payment creates a ticket only when none exists for the serial, so a repeated
                // receipt does not create a second ticket.
                if (sms_text.contains("pago del cupon de combustible fue completado.")) {
                    //Combustible
                    String sms_id_tm = getElement("ID TM:", sms_text).replace(".", "");
                    String sms_id_transaccion = getElement("No. Transaccion :", sms_text).replace(".", "");
                    String sms_cuenta = getElement("No. Serie:", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe pagado:", sms_text);
                    String sms_moneda = getElement("Importe pagado: " + sms_monto, sms_text).substring(0, 3);
                    String data = getElement("Datos del cupon:", sms_text);

                    out.setCuenta(sms_cuenta);
                    out.setMonto(sms_monto);
                    out.setMoneda(sms_moneda);
                    out.setIdTransaccion(sms_id_transaccion);
                    out.setServicio("Combustible");
                    out.setMostrar(true);
                    // The record is passed to addRecordSMS on every payment receipt, before the
                    // ticket lookup.
                    DatabaseHelper.getInstance().addRecordSMS(out);

                    List<TCTicket> cmping = DatabaseHelper.getInstance().getTCombustible(sms_cuenta);

                    if (cmping.size() == 0) {

                        TCTicket tar = new TCTicket();
                        tar.setIdTM(sms_id_tm);
                        tar.setIdBank(sms_id_transaccion);

                        tar.setSerie(sms_cuenta);
                        // If parseFloat rejects the amount, the record has already been added
                        // above, no ticket is created, and the method returns null.
                        tar.setImporte(Float.parseFloat(sms_monto));
                        tar.setMoneda(sms_moneda);
                        tar.setConsumido(false);
                        tar.setData(data);
                        tar.setFecha(smsSave.getDate());

                        DatabaseHelper.getInstance().addTCTicket(tar);
                    }

                } else if (sms_text.contains("Actualizado el token del cupon de combustible con")) {

                    //Combustible
                    String sms_id_tm = getElement("ID TM:", sms_text).replace(".", "");
                    // Token updates read "No.Serie:" without a space and the current balance
                    // rather than the paid amount. Token updates, status reports and refunds all
                    // use the same insert-or-update logic.
                    String sms_id_transaccion = getElement("No. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("No.Serie:", sms_text).replace(".", "");
                    String sms_monto = getElement("Saldo actual:", sms_text);
                    String sms_moneda = getElement("Saldo actual: " + sms_monto, sms_text).substring(0, 3);
                    String data = getElement("Datos del cupon:", sms_text);

                    List<TCTicket> tcTicket = DatabaseHelper.getInstance().getTCombustible(sms_cuenta);

                    if (tcTicket.size() > 0) {
                        TCTicket cmping = tcTicket.get(0);

                        // si tiene un mensaje mas actualizado no lo actualizo.
                        Date smsDate = smsSave.getDate();
                        // este mensajes es mas proximo que el ultimo salvado.

                        Date dbDate = cmping.getFecha();

                        // The stored date must be strictly earlier, so an SMS with the same
                        // timestamp as the stored ticket is ignored; combustibleProcess, by
                        // contrast, rewrites on equal dates. New tickets start unconsumed and
                        // carry the SMS date.
                        if (cmping.getFecha().compareTo(smsSave.getDate()) < 0) {
                            cmping.setImporte(Float.parseFloat(sms_monto));
                            cmping.setData(data);
                            cmping.setIdBank(sms_id_transaccion);
                            cmping.setIdTM(sms_id_tm);
                            cmping.setFecha(smsSave.getDate());
                            cmping.setDeleted(false);

                            DatabaseHelper.getInstance().updateTCTicket(cmping);
                            // actualizo con la informacion de este sms
                        }
                    } else {

                        TCTicket tar = new TCTicket();
                        tar.setIdTM(sms_id_tm);
                        tar.setIdBank(sms_id_transaccion);

                        tar.setSerie(sms_cuenta);
                        tar.setImporte(Float.parseFloat(sms_monto));
                        tar.setMoneda(sms_moneda);
                        tar.setConsumido(false);
                        tar.setData(data);
                        tar.setFecha(smsSave.getDate());
                        DatabaseHelper.getInstance().addTCTicket(tar);
                    }

                } else if (sms_text.contains("Estado del cupon de combustible con")) {
                    //Combustible
                    String sms_id_tm = getElement("ID TM:", sms_text).replace(".", "");
                    String sms_id_transaccion = getElement("No. Transaccion:", sms_text).replace(".", "");
                    String sms_cuenta = getElement("No.Serie:", sms_text).replace(".", "");
                    String sms_monto = getElement("Saldo actual:", sms_text);
                    String sms_moneda = getElement("Saldo actual: " + sms_monto, sms_text).substring(0, 3);
                    String data = getElement("Datos del cupon:", sms_text);

                    List<TCTicket> tcTicket = DatabaseHelper.getInstance().getTCombustible(sms_cuenta);

                    if (tcTicket.size() > 0) {
                        TCTicket cmping = tcTicket.get(0);

                        // si tiene un mensaje mas actualizado no lo actualizo.
                        Date today = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(cmping.getFecha());

                        Date smsDate = smsSave.getDate();
                        // este mensajes es mas proximo que el ultimo salvado.

                        Date dbDate = cmping.getFecha();

                        // Same strict date rule as for token updates, so a status message never
                        // rolls a ticket back to an older balance.
                        if (cmping.getFecha().compareTo(smsSave.getDate()) < 0) {
                            cmping.setImporte(Float.parseFloat(sms_monto));
                            cmping.setData(data);
                            cmping.setIdBank(sms_id_transaccion);
                            cmping.setIdTM(sms_id_tm);
                            cmping.setFecha(smsSave.getDate());
                            cmping.setDeleted(false);

                            DatabaseHelper.getInstance().updateTCTicket(cmping);
                            // actualizo con la informacion de este sms
                        }
                    } else {
                        TCTicket tar = new TCTicket();
                        tar.setIdTM(sms_id_tm);
                        tar.setIdBank(sms_id_transaccion);

                        tar.setSerie(sms_cuenta);
                        tar.setImporte(Float.parseFloat(sms_monto));
                        tar.setMoneda(sms_moneda);
                        tar.setConsumido(false);
                        tar.setData(data);
                        tar.setFecha(smsSave.getDate());
                        DatabaseHelper.getInstance().addTCTicket(tar);
                    }

                } else if (sms_text.contains("ha realizado una devolucion al cupon de combustible con")) {
                    //Combustible
                    String sms_id_tm = getElement(", ID TM:", sms_text).replace(".", "");
                    // The refund labels include a leading comma or a trailing space, and the body
                    // must contain them exactly. getElement trims the value, so this spacing only
                    // affects where the match is found.
                    String sms_id_transaccion = getElement("No. Transaccion: ", sms_text).replace(".", "");
                    String sms_cuenta = getElement("No. Serie:", sms_text).replace(".", "");
                    String sms_monto = getElement("Importe acreditado:", sms_text);
                    String sms_moneda = getElement("Importe acreditado: " + sms_monto, sms_text).substring(0, 3);
                    String data = getElement("Datos del cupon:", sms_text);

                    List<TCTicket> tcTicket = DatabaseHelper.getInstance().getTCombustible(sms_cuenta);

                    if (tcTicket.size() > 0) {
                        TCTicket cmping = tcTicket.get(0);

                        // si tiene un mensaje mas actualizado no lo actualizo.
                        Date today = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(cmping.getFecha());

                        Date smsDate = smsSave.getDate();
                        // este mensajes es mas proximo que el ultimo salvado.

                        Date dbDate = cmping.getFecha();

                        if (cmping.getFecha().compareTo(smsSave.getDate()) < 0) {
                            cmping.setImporte(Float.parseFloat(sms_monto));
                            cmping.setData(data);
                            cmping.setIdBank(sms_id_transaccion);
                            cmping.setIdTM(sms_id_tm);
                            cmping.setFecha(smsSave.getDate());
                            cmping.setDeleted(false);

                            DatabaseHelper.getInstance().updateTCTicket(cmping);
                            // actualizo con la informacion de este sms
                        }
                    } else {
                        TCTicket tar = new TCTicket();
                        tar.setIdTM(sms_id_tm);
                        tar.setIdBank(sms_id_transaccion);

                        tar.setSerie(sms_cuenta);
                        tar.setImporte(Float.parseFloat(sms_monto));
                        tar.setMoneda(sms_moneda);
                        tar.setConsumido(false);
                        tar.setData(data);
                        tar.setFecha(smsSave.getDate());
                        DatabaseHelper.getInstance().addTCTicket(tar);
                    }
                }
                // Every coupon text returns here, even one matching none of the four kinds, so the
                // listing check below only sees texts without "cupon de combustible".
                return out;
            }

            if (sms_text.contains("Mis cupones de combustible")) {

                // llenar desde el listado de cupones
                try {
                    // The listing body starts after this exact header, including its final space.
                    // Rows are separated by spaces or newlines, and each row has nine semicolon
                    // fields. A row whose fields contain a space is split apart and then skipped,
                    // as is any row with a different field count.
                    String textStart = "No.Serie;Saldo actual;Importe pagado;Moneda;ID Banco;ID TM;Fecha;Banco;DatosCupon ";
                    int startPos = sms_text.indexOf(textStart);

                    String extractedMsg = sms_text.substring(startPos + textStart.length());
                    extractedMsg = extractedMsg.replace("\n", " ");
                    extractedMsg = extractedMsg.trim();

                    String[] cupones = extractedMsg.split(" ");


                    for (String cpn : cupones) {

                        if (cpn != null && cpn.length() > 0) {
                            String[] dtCpn = cpn.split(";");
                            if (dtCpn != null && dtCpn.length == 9) {
                                String cpn_serie = dtCpn[0];
                                String cpn_actual = dtCpn[1];
                                String cpn_moneda = dtCpn[3];
                                String cpn_id_banco = dtCpn[4];
                                String cpn_id_tm = dtCpn[5];
                                String cpn_data = dtCpn[8];
                                Date date_cpn = new Date();
                                try {
                                    // Row dates use "dd/MM/yyyy". An unparsable date falls back to
                                    // now, which lets the row overwrite any stored ticket not
                                    // dated in the future.
                                    String cpn_date = dtCpn[6];
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                    date_cpn = sdf.parse(cpn_date);
                                } catch (Exception exc) {
                                    date_cpn = new Date();
                                }
                                // The balance field is passed as the amount, followed by the bank
                                // id, the id in the ID TM column, the currency and the coupon
                                // data.
                                combustibleProcess(cpn_serie, date_cpn, cpn_actual, cpn_id_banco, cpn_id_tm, cpn_moneda, cpn_data);
                            }
                        }
                    }

                    // On success the empty record is returned. If extraction throws, the inner
                    // catch swallows it and the method falls through to return the same empty
                    // record.
                    return out;
                } catch (Exception exc) {
                }


            }

        } catch (Exception ex) {
            out = null;
        }
        return out;
    }

    /*
    Mensaje que actualiza las cuentas correspondientes del monedero
    actualizar los datos de las monedas disponibles en el monedero
     */
    public void parseMonedasWallet(String sms_text) {
        // Rebuilds the wallet currency-account table from a list carried in the SMS. The payload
        // is the word after "Informacion:". CipherUtil.decryptMonedasWallet receives it together
        // with the ID TM value, the UTF-8 bytes of the transaction id as key, and the constant 2.
        // Failures in that step are rethrown as RuntimeException, and a null result leaves the
        // table unchanged.
        String aaux2 = null;

        // indexOf is case-sensitive, so this label is distinct from the upper-case promotion
        // marker handled in parse. Only the first word after it is taken.
        aaux2 = getElement("Informacion:", sms_text);

        String sms_id_transaccion = getElement("Id Transaccion:", sms_text).replace(".", "");
        String tmid = getElement("ID TM:", sms_text).replace(".", "");
        byte[] key = null;
        try {
            key = sms_id_transaccion.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        String cipherText = null;
        try {
            cipherText = CipherUtil.decryptMonedasWallet(aaux2, tmid, key, 2);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (cipherText == null)
            return;

        String[] listaCuentas;

        try {

            // The result is read as "|"-separated records, each of the form
            // id;description;currency.
            listaCuentas = cipherText.split("\\|");

            // Existing rows are removed first, and new ones are written only when
            // deleteMonedasWallet returns true; otherwise the old table stays. Three fixed rows
            // come first: a USD account, a CUP account and a label row whose three fields hold the
            // same text. Then each three-field record is added, and records with another field
            // count are skipped. One TMonedasWallet object is changed and passed to
            // addMonedasWallet for all three fixed rows. An exception after the delete is
            // swallowed, so the table can be left partly rebuilt.
            if (DatabaseHelper.getInstance().deleteMonedasWallet()) {
                TMonedasWallet mw = new TMonedasWallet();
                mw.setId("1");
                mw.setDescripcion("Cuenta USD");
                mw.setCurrency("USD");

                DatabaseHelper.getInstance().addMonedasWallet(mw);

                mw.setId("2");
                mw.setDescripcion("Cuenta CUP");
                mw.setCurrency("CUP");
                DatabaseHelper.getInstance().addMonedasWallet(mw);

                mw.setId("--Mis CUentas--");
                mw.setDescripcion("--Mis CUentas--");
                mw.setCurrency("--Mis CUentas--");
                DatabaseHelper.getInstance().addMonedasWallet(mw);

                for (String txcm : listaCuentas) {
                    String[] cChunk = txcm.split(";");
                    if (cChunk.length == 3) {
                        TMonedasWallet mw1 = new TMonedasWallet();
                        mw1.setId(cChunk[0]);
                        mw1.setDescripcion(cChunk[1]);
                        mw1.setCurrency(cChunk[2]);
                        DatabaseHelper.getInstance().addMonedasWallet(mw1);
                    }
                }

            }
        } catch (Exception exc) {
        }
    }


    /**
     * Handles ticket-offer texts. Each marker starts an independent section, and several sections
     * may run for one body. Only the purchase section fills the returned record; the others update
     * stored offers or purchases and return an empty record. Any exception is logged and the
     * method returns null.
     */
    public RecordSMS parseOfertasBoleto(SmsMessage smsSave) {
        RecordSMS out = new RecordSMS();
        try {
            String smsBody = smsSave.getBody();

            /* ================= CONSULTA OFERTAS ================= */
            if (smsBody.contains("Consulta de las ofertas disponibles Mi Boleto")) {
                procesarListadoOfertas(smsBody, smsSave.getDate());
            }

            /* ================= COMPRA REALIZADA ================= */
            if (smsBody.contains("Mi Boleto: La compra de la oferta se realizo correctamente.")) {
                String idOferta = getElement("IdOferta:", smsBody);
                // The name is read with getElementLine, so a multi-word name is kept to the end of
                // its line; the other fields are single words.
                String nombre = getElementLine("Nombre:", smsBody);
                String token = getElement("Token:", smsBody);
                String idTM = getElement("Id_tm:", smsBody);
                String idBanco = getElement("Id_Banco:", smsBody);
                String importe = getElement("Importe pagado:", smsBody);
                String moneda = getElement("Moneda:", smsBody);
                String ciBeneficiario = getElement("CI Beneficiario:", smsBody);
                String tipoCompra = getElement("Compra:", smsBody);
                String fechaInicial = getElement("Fecha Inicial Oferta:", smsBody);
                String fechaFinal = getElement("Fecha Final Oferta:", smsBody);

                // Extraer datos de atracciones
                String datosAtracciones = extractAttractionData(smsBody, "Atraccion;Nombre;Monto/cantidad;Moneda");

                // Actualizar out para mostrar en la UI
                out.setIdTransaccion(idTM);
                out.setMonto(importe);
                out.setMoneda(moneda);
                out.setServicio("Compra Mi Boleto");
                out.setMostrar(true);

                // Inserts only when no purchase with this offer id exists, so a repeated purchase
                // SMS still fills the returned record but writes nothing. Double.parseDouble on a
                // missing amount throws, and the whole method then returns null.
                if (DatabaseHelper.getInstance().getCompraBoleto(idOferta).size() == 0) {
                    CompraBoleto compra = new CompraBoleto();
                    compra.setIdOferta(idOferta);
                    compra.setAlias(nombre);
                    compra.setToken(token);
                    compra.setIdTransaccion(idTM);
                    compra.setIdTransferencia(idBanco);
                    compra.setPrecio(Double.parseDouble(importe));
                    compra.setMoneda(moneda);
                    compra.setCi(ciBeneficiario);
                    compra.setTipoCompra(tipoCompra);
                    compra.setFechaCompra(smsSave.getDate());
                    // parseFecha returns null for missing or malformed dates, so these dates may
                    // be stored as null.
                    compra.setFechaInicial(parseFecha(fechaInicial));
                    compra.setFechaVencimiento(parseFecha(fechaFinal));
                    compra.setFechaActualizacion(smsSave.getDate());
                    compra.setDatos(datosAtracciones);
                    compra.setConsumido(false);
                    compra.setEstado("ACTIVA");
                    DatabaseHelper.getInstance().addCompraMiBoleto(compra);
                }
            }

            /* ================= ACTUALIZAR PIN ================= */
            if (smsBody.contains("Mi Boleto: Cambio de Pin completado.")) {
                String idOferta = getElement("IdOferta:", smsBody);
                String nuevoToken = getElement("Token:", smsBody);

                // Extraer datos de atracciones
                String datosAtracciones = extractAttractionData(smsBody, "Atraccion;Nombre;Monto/cantidad;Moneda");

                List<CompraBoleto> compras = DatabaseHelper.getInstance().getCompraBoleto(idOferta);
                if (compras.size() != 0) {
                    CompraBoleto compra = compras.get(0);
                    // Only a strictly later SMS applies. A PIN change replaces the token and
                    // attraction data and reactivates the purchase.
                    if (smsSave.getDate().after(compra.getFechaActualizacion())) {
                        compra.setEstado("ACTIVA");
                        compra.setToken(nuevoToken);
                        compra.setDatos(datosAtracciones);
                        compra.setConsumido(false);
                        compra.setFechaActualizacion(smsSave.getDate());
                        DatabaseHelper.getInstance().updateCompraMiboleto(compra);
                    }
                }
            }

            /* ================= CONSULTA BOLETO ================= */
            if (smsBody.contains("Mi Boleto: La consulta se realizo correctamente")) {
                String idOferta = getElement("IdOferta:", smsBody);
                String alias = getElementLine("Nombre:", smsBody);
                String token = getElement("Token:", smsBody);
                String idTM = getElement("Id_tm:", smsBody);
                String idBanco = getElement("Id_Banco:", smsBody);
                String precio = getElement("Importe pagado:", smsBody);
                String moneda = getElement("Moneda:", smsBody);
                String ci = getElement("CI Beneficiario:", smsBody);
                String fechaOferta = getElement("Fecha Oferta:", smsBody);
                String fechaCompra = getElement("Fecha Compra:", smsBody);
                String fechaFinal = getElement("Fecha Final Disfrute:", smsBody);
                String estado = getElement("Estado:", smsBody);

                // Extraer datos de atracciones
                String datosAtracciones = extractAttractionData(smsBody, "Atraccion;Nombre;Monto/cantidad;Moneda");

                List<CompraBoleto> compras = DatabaseHelper.getInstance().getCompraBoleto(idOferta);
                if (compras.size() != 0) {
                    CompraBoleto compra = compras.get(0);
                    // An existing purchase is updated only when the SMS is newer, and its expiry
                    // date, purchase type and estado are kept. Any reported state other than the
                    // exact word "Activo" marks it consumed.
                    if (smsSave.getDate().after(compra.getFechaActualizacion())) {
                        compra.setIdOferta(idOferta);
                        compra.setAlias(alias);
                        compra.setToken(token);
                        compra.setIdTransaccion(idTM);
                        compra.setIdTransferencia(idBanco);
                        compra.setPrecio(Double.parseDouble(precio));
                        compra.setMoneda(moneda);
                        compra.setCi(ci);
                        compra.setFechaCompra(parseFecha(fechaCompra));
                        compra.setFechaInicial(parseFecha(fechaOferta));
                        compra.setFechaActualizacion(smsSave.getDate());
                        compra.setDatos(datosAtracciones);// Actualizado
                        compra.setConsumido(false);

                        if (!estado.equals("Activo")) {
                            compra.setConsumido(true);
                        }
                        DatabaseHelper.getInstance().updateCompraMiboleto(compra);
                    }
                } else {
                    // A purchase not yet stored is created as a personal purchase with state
                    // ACTIVA, not consumed, whatever state the text reports.
                    CompraBoleto compra = new CompraBoleto();
                    compra.setIdOferta(idOferta);
                    compra.setAlias(alias);
                    compra.setToken(token);
                    compra.setIdTransaccion(idTM);
                    compra.setIdTransferencia(idBanco);
                    compra.setPrecio(Double.parseDouble(precio));
                    compra.setMoneda(moneda);
                    compra.setCi(ci);
                    compra.setTipoCompra("Personal");
                    compra.setFechaCompra(parseFecha(fechaCompra));
                    compra.setFechaInicial(parseFecha(fechaOferta));
                    compra.setFechaVencimiento(parseFecha(fechaFinal));
                    compra.setFechaActualizacion(smsSave.getDate());
                    compra.setDatos(datosAtracciones);
                    compra.setEstado("ACTIVA");
                    compra.setConsumido(false);
                    DatabaseHelper.getInstance().addCompraMiBoleto(compra);
                }
            }

            /* ================= CONSULTA MASIVA ================= */
            if (smsBody.contains("Mi Boleto: La consulta de las ofertas adquiridas antes de")) {
                List<CompraBoleto> compras = new ArrayList<>();
                // Blocks are separated by six asterisks. The text before the first separator is
                // the header, which is why the loop starts at 1. Each field is read per line with
                // getElementLine, and a block that throws is logged and skipped without affecting
                // the others.
                String[] bloques = smsBody.split("\\*{6}");  // Divide por los bloques

                for (int i = 1; i < bloques.length; i++) {
                    String bloque = bloques[i].trim();
                    if (bloque.isEmpty()) continue;

                    try {
                        CompraBoleto compra = new CompraBoleto();
                        compra.setIdOferta(getElementLine("IdOferta:", bloque));
                        compra.setAlias(getElementLine("Nombre:", bloque));
                        compra.setToken(getElementLine("Token:", bloque));
                        compra.setIdTransaccion(getElementLine("Id_tm:", bloque));
                        compra.setIdTransferencia(getElementLine("Id_Banco:", bloque));

                        String precio = getElementLine("Importe pagado:", bloque);
                        // A block without the price label leaves the price unset; a non-numeric
                        // price throws and drops that block.
                        if (precio != null) {
                            compra.setPrecio(Double.parseDouble(precio));
                        }

                        compra.setMoneda(getElementLine("Moneda:", bloque));
                        compra.setCi(getElementLine("CI Beneficiario:", bloque));

                        String fechaCompra = getElementLine("Fecha Compra:", bloque);
                        String fechaInicio = getElementLine("Fecha Inicio Oferta:", bloque);
                        String fechaFin = getElementLine("Fecha Final Oferta:", bloque);

                        compra.setFechaCompra(parseFecha(fechaCompra));
                        compra.setFechaInicial(parseFecha(fechaInicio));
                        compra.setFechaVencimiento(parseFecha(fechaFin));
                        compra.setDatos(extractAttractionData(bloque, "Atraccion;Nombre;Monto/cantidad;Moneda"));
                        compra.setEstado("ACTIVA");
                        compra.setTipoCompra("Personal");
                        compra.setConsumido(false);
                        // The SMS date becomes every block's update stamp, which procesarBoletos
                        // compares with the stored rows.
                        compra.setFechaActualizacion(smsSave.getDate());

                        compras.add(compra);
                    } catch (Exception e) {
                        Log.e("BOLETO_ERROR", "Error procesando boleto " + i, e);
                    }

                    procesarBoletos(compras);
                }
            }

            /* ================= CONFIRMACIÓN DE COMPRA ================= */
            if (smsBody.contains("Mi Boleto: La operacion se realizo correctamente")) {
                procesarConfirmacionCompra(smsBody, smsSave.getDate());
            }

            /* ================= ERROR EN RESERVA ================= */
            if (smsBody.contains("Mi Boleto: Error en la reserva")) {
                String idOferta = getElement("IdOferta:", smsBody);
                String token = getElement("Token:", smsBody);

                List<CompraBoleto> compras = DatabaseHelper.getInstance().getCompraBoleto(idOferta);
                if (compras.size() != 0) {
                    CompraBoleto compra = compras.get(0);
                    // Only the token, consumed flag and update date change, and a strictly newer
                    // SMS is required, as in the other update sections.
                    if (smsSave.getDate().after(compra.getFechaActualizacion())) {
                        String nuevoToken = token;
                        compra.setToken(nuevoToken);
                        compra.setConsumido(false);
                        compra.setFechaActualizacion(smsSave.getDate());
                        DatabaseHelper.getInstance().updateCompraMiboleto(compra);
                    }
                }
            }

            return out;
        } catch (Exception e) {
            Log.e("parseOfertasBoleto", "Error: " + e.getMessage(), e);
            return null;
        }
    }


    // devuelve true si el SMS trae datos de registro o un codigo de activacion
    public boolean parse_fill_sms_data(String main_sms) {

        // Reads registration and activation texts by fixed word positions and stores the values in
        // the public fields. Returns true when one of the known forms matched, even if no code
        // field was assigned, and false otherwise. Accented and unaccented spellings are separate
        // branches that use the same positions.
        if (main_sms.contains("Bienvenido al sistema TRANSFERMOVIL") && main_sms.contains("Su número: ")) {

            String[] datosTxt = main_sms.split(" ");
            numero_telefonico = datosTxt[6];
            version = datosTxt[10];
        } else if (main_sms.contains("Bienvenido al sistema TRANSFERMOVIL") && main_sms.contains("Su numero: ")) {

            String[] datosTxt = main_sms.split(" ");
            numero_telefonico = datosTxt[6];
            version = datosTxt[10];
        } else if (main_sms.contains("Su número:") && main_sms.contains("actualice su aplicación.")) {

            String[] datosTxt = main_sms.split(" ");
            // The update-prompt form reads the number and version at positions 2 and 6 instead of
            // 6 and 10.
            numero_telefonico = datosTxt[2];
            version = datosTxt[6];
        } else if (main_sms.contains("Su numero:") && main_sms.contains("actualice su aplicacion.")) {

            String[] datosTxt = main_sms.split(" ");
            numero_telefonico = datosTxt[2];
            version = datosTxt[6];
        } else if (main_sms.contains("El código de activación del número") && main_sms.contains("Debe insertarlo")) {

            String[] datosTxt = main_sms.split(" ");
            numero_telefonico = datosTxt[6];
            // The module phrase chooses which code field is set and from which word position. The
            // accented form recognises two modules and the unaccented form four; an unrecognised
            // module sets only the number.
            if (main_sms.contains("para agentes"))
                code_agent = datosTxt[14];
            else if (main_sms.contains("para el Modulo de Banco"))
                code_bank = datosTxt[17];

        } else if (main_sms.contains("El codigo de activacion del numero") && main_sms.contains("Debe insertarlo")) {

            String[] datosTxt = main_sms.split(" ");
            numero_telefonico = datosTxt[6];
            if (main_sms.contains("para agentes"))
                code_agent = datosTxt[14];
            else if (main_sms.contains("para el Modulo de Banco"))
                code_bank = datosTxt[17];
            else if (main_sms.contains("para el Modulo Bulevar"))
                code_bulevar = datosTxt[14];
            else if (main_sms.contains("para el Modulo Mi Boleto"))
                code_boleto = datosTxt[13];

        } else {
            return false;
        }
        return true;
    }

    /**
     * Applies a purchase confirmation by extracting the attraction rows and passing each one, with
     * the SMS token and date, to actualizarAtraccionEnOferta. Does nothing when the text has no
     * attraction rows, and errors are logged, not rethrown.
     */
    public void procesarConfirmacionCompra(String smsBody, Date smsDate) {
        try {
            String idOferta = getElement("IdOferta:", smsBody);
            String token = getElement("Token:", smsBody);

            // Extraer datos de atracciones
            String datosAtracciones = extractAttractionData(smsBody, "Atraccion;Nombre;Monto/cantidad;Moneda");

            if (datosAtracciones == null || datosAtracciones.isEmpty()) {
                return;
            }

            // Dividir atracciones
            String[] atracciones = datosAtracciones.split("[|\\n]");
            // Rows from extractAttractionData are newline-separated, and "|" is also accepted.
            // Rows with fewer than four fields are ignored, and each field is trimmed before use.
            for (String atraccionData : atracciones) {
                String[] campos = atraccionData.split(";");
                if (campos.length >= 4) {
                    String atraccionId = campos[0].trim();
                    String nombre = campos[1].trim();
                    String cantidad = campos[2].trim();
                    String moneda = campos[3].trim();

                    // Actualizar atracción en la oferta
                    actualizarAtraccionEnOferta(idOferta, atraccionId, nombre, cantidad, moneda, token, smsDate);
                }
            }
        } catch (Exception e) {
            Log.e("ProcesarConfirmacion", "Error al procesar confirmación: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the lines after startMarker that begin with digits and a semicolon, joined by
     * newlines, with the final newline trimmed; other lines, such as totals, are skipped. Example:
     * after the header, the lines "12;Pool;2;CUP", "Total" and "7;Park;1;CUP" give
     * "12;Pool;2;CUP\n7;Park;1;CUP". A missing marker gives an empty string, never null.
     */
    private String extractAttractionData(String smsBody, String startMarker) {
        int startIndex = smsBody.indexOf(startMarker);
        if (startIndex == -1) return "";

        String remaining = smsBody.substring(startIndex + startMarker.length()).trim();
        StringBuilder data = new StringBuilder();

        // Dividir manteniendo la estructura original
        String[] lines = remaining.split("\\r?\\n");
        for (String line : lines) {
            line = line.trim();
            // Solo agregar líneas que contengan atracciones
            if (line.matches("^\\d+;.*")) {
                data.append(line).append("\n"); // Mantener saltos de línea
            }
        }
        return data.toString().trim();
    }

    /**
     * Returns the first space-separated word after the first occurrence of target, with newlines
     * treated as spaces and leading spaces trimmed. Example: for "Monto: 50.00 CUP." and the
     * target "Monto:" it returns "50.00". It returns null when target is absent and an empty
     * string when target ends the text. Callers that chain replace or substring on a null result
     * throw into their own catch.
     */
    public static String getElement(String target, String sms) {
        try {
            int start = sms.indexOf(target);
            if (start == -1) return null;
            return sms.substring(start + target.length())
                    .replace("\n", " ")
                    .trim()
                    .split(" ")[0];
        } catch (Exception ex) {
            Log.e("PARSESMS-EXCEPTION", ex.getMessage());
            return null;
        }
    }

    /**
     * Returns the rest of the line after target, trimmed, or the rest of the text when no newline
     * follows, which keeps multi-word values such as names whole. A carriage return before the
     * newline is removed by trim, and the result is null when target is absent.
     */
    public static String getElementLine(String target, String sms) {
        try {
            int start = sms.indexOf(target);
            if (start == -1) return null;

            int startValue = start + target.length();
            int end = sms.indexOf("\n", startValue);

            if (end == -1) {
                return sms.substring(startValue).trim();
            } else {
                return sms.substring(startValue, end).trim();
            }

        } catch (Exception ex) {
            Log.e("PARSESMS-EXCEPTION", ex.getMessage());
            return null;
        }
    }

    /**
     * Accepts a string with exactly three slash-separated parts, joins them with dashes, and
     * parses the result as "dd-MM-yyyy" in the default locale. Null, empty or otherwise shaped
     * input returns null, and parse errors are logged and also return null. SimpleDateFormat is
     * lenient by default, so an out-of-range day such as 32 rolls into the following month instead
     * of failing.
     */
    private Date parseFecha(String fechaStr) {
        if (fechaStr == null || fechaStr.isEmpty()) return null;
        try {
            // Convertir "DD/MM/YYYY" a "DD-MM-YYYY"
            String[] partes = fechaStr.split("/");
            if (partes.length != 3) return null;

            // Nuevo formato para parsing
            String fechaFormateada = partes[0] + "-" + partes[1] + "-" + partes[2];

            // Crear formateador con formato DD-MM-YYYY
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            return sdf.parse(fechaFormateada);
        } catch (Exception e) {
            Log.e("DATE_ERROR", "Error al parsear fecha", e);
            return null;
        }
    }


    /**
     * Saves parsed purchases. A purchase with no stored row for its offer id is inserted;
     * otherwise the stored row is overwritten only when the parsed update date is strictly later.
     * The alias, CI, purchase type, purchase date and start date of an existing row are kept.
     * Because the comparison is strict, applying the same list again leaves rows already written
     * from it unchanged, provided the lookup finds them. A failure stops the loop and is logged,
     * and purchases already saved stay saved.
     */
    private void procesarBoletos(List<CompraBoleto> compras) {
        if (compras == null || compras.isEmpty()) return;

        try {
            for (CompraBoleto compra : compras) {
                List<CompraBoleto> existentes = DatabaseHelper.getInstance()
                        .getCompraBoleto(compra.getIdOferta());

                if (existentes == null || existentes.isEmpty()) {
                    DatabaseHelper.getInstance().addCompraMiBoleto(compra);
                } else {
                    CompraBoleto existente = existentes.get(0);
                    // Comparar fechas
                    if (compra.getFechaActualizacion().after(existente.getFechaActualizacion())) {
                        existente.setToken(compra.getToken());
                        existente.setIdTransaccion(compra.getIdTransaccion());
                        existente.setIdTransferencia(compra.getIdTransferencia());
                        existente.setPrecio(compra.getPrecio());
                        existente.setMoneda(compra.getMoneda());
                        existente.setFechaVencimiento(compra.getFechaVencimiento());
                        existente.setEstado(compra.getEstado());
                        existente.setDatos(compra.getDatos());
                        existente.setConsumido(compra.isConsumido());
                        existente.setFechaActualizacion(compra.getFechaActualizacion()); // Actualizar con fecha del SMS

                        DatabaseHelper.getInstance().updateCompraMiboleto(existente);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DB_BOLETOS", "Error guardando boletos", e);
        }
    }

    /**
     * Replaces the stored offer list from a listing SMS tagged with an Id_tm control number. A
     * missing or non-numeric Id_tm throws NumberFormatException out of this method, and
     * parseOfertasBoleto turns that into a null result. Once esIdTmValido accepts the number,
     * offers with a lower control number are deleted, and each "|"-separated offer with at least
     * seven fields is added with this control number and the SMS date.
     */
    private void procesarListadoOfertas(String smsBody, Date smsDate) {
        // Obtener ID_TM del SMS
        long idTmRecibido = Long.parseLong(getElement("Id_tm:", smsBody));

        // Validar ID_TM
        if (!esIdTmValido(idTmRecibido)) return;

        // Procesar listado de ofertas
        if (smsBody.contains("Codigo;Nombre;Precio;Moneda;Fecha;Plazo;Cantidad")) {
            try {
                // Eliminar ofertas con ID_TM menor al actual
                DatabaseHelper.getInstance().deleteOfertasWithIdTmLess(idTmRecibido);

                // Extraer datos del listado
                String atributos = "Codigo;Nombre;Precio;Moneda;Fecha;Plazo;Cantidad";
                String datosOfertas = smsBody.substring(smsBody.indexOf(atributos) + atributos.length()).trim();
                String[] ofertas = datosOfertas.split("\\|");

                for (String oferta : ofertas) {
                    oferta = oferta.trim();
                    if (oferta.isEmpty()) continue;

                    String[] componentes = oferta.split(";");
                    // Short offers are logged and skipped. A non-numeric price skips only that
                    // offer through the inner catch, while any other failure ends the loop in the
                    // outer catch.
                    if (componentes.length < 7) {
                        Log.e("Ofertas", "Formato incorrecto, campos insuficientes: " + oferta);
                        continue;
                    }

                    // Crear objeto Oferta
                    OfertasBoleto nuevaOferta = new OfertasBoleto();


                    nuevaOferta.setId(componentes[0].trim());
                    nuevaOferta.setNombre(componentes[1].trim());
                    nuevaOferta.setFecha(smsDate);  // Fecha del sms
                    nuevaOferta.setFechaOferta(componentes[4].trim());
                    nuevaOferta.setValidDays(Integer.parseInt(componentes[5]));
                    nuevaOferta.setCantPersona(Integer.parseInt(componentes[6]));
                    // Storing the control number lets a later listing with a higher number delete
                    // these rows.
                    nuevaOferta.setId_control(idTmRecibido);

                    try {
                        nuevaOferta.setPrecio(Double.parseDouble(componentes[2].trim()));
                        nuevaOferta.setMoneda(componentes[3].trim());

                        // Guardar en base de datos
                        DatabaseHelper.getInstance().addOfertasMiBoleto(nuevaOferta);
                    } catch (NumberFormatException e) {
                        Log.e("Ofertas", "Formato de precio inválido: " + componentes[2]);
                    }
                }

                Log.i("Ofertas", "Ofertas actualizadas correctamente. ID_TM: " + idTmRecibido);

            } catch (Exception e) {
                Log.e("Ofertas", "Error procesando ofertas: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Adds one plan row from a code, a name and a USSD version. The code and version are parsed
     * before the try, so a non-numeric value throws back to parse, which stops adding the
     * remaining plans after the old list has already been deleted. A database error here is
     * swallowed, and only that plan is skipped.
     */
    private void procesarPlan(String codigo, String nombre, String ussdVersion, Date fecha) {
        int idPlan = Integer.parseInt(codigo);
        int version = Integer.parseInt(ussdVersion);

        try {
            CompraPlanesCubacel plan = new CompraPlanesCubacel();
            plan.setId(idPlan);
            plan.setNombre(nombre);
            plan.setVersion_ussd(version);
            plan.setFechaAct(fecha);
            DatabaseHelper.getInstance().addPaquetes(plan);
        } catch (Exception ex) {
        }
    }


}
