/*
 * Turns the text of incoming bank and wallet SMS notifications into RecordSMS transaction entries.
 * As side effects it keeps several local tables in step with what the messages report: promotions,
 * wallet currency accounts, fuel coupon tickets, ticket-offer purchases, available offers and
 * mobile plans. parse is the main entry: it strips a known sender header, then runs a long series
 * of independent contains checks, each pulling account, amount, currency and transaction id out of
 * the body with getElement, getElementLine or fixed word positions. parseCombustible and
 * parseOfertasBoleto are separate entries for coupon and ticket messages, while
 * parse_fill_sms_data fills the public phone, version and activation-code fields from welcome and
 * activation texts. Most stored rows are only overwritten when the SMS date is later than the
 * stored date, and the record-returning methods turn any parsing exception into a null result.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import android.util.Log;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraBoleto;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.data.model.OfertasBoleto;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.data.model.TMonedasWallet;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance state is limited to the phone number, version and activation codes written by
 * parse_fill_sms_data; every other method works only on its arguments and the DatabaseManager
 * singleton, so one instance can parse many messages, but values from an earlier activation
 * message remain until a later one overwrites them.
 */
public class SmsParser {

    /**
     * Set from the seventh or the third space-separated word of a recognised welcome or update
     * message; stays empty until parse_fill_sms_data matches one, and is public, so callers can
     * also read or reset it directly.
     */
    public String numero_telefonico = "";
    /**
     * Taken from a fixed word position of the same welcome or update message that sets
     * numero_telefonico, so it holds whatever text sits in that slot, punctuation included.
     */
    public String version = "";
    /**
     * Each activation-code field is written only by the activation message for its own module; a
     * later message for another module leaves the others as they were, and code_bulevar and
     * code_boleto can only be set by the unaccented form of the activation text.
     */
    public String code_agent = "";
    public String code_bank = "";
    public String code_bulevar = "";
    public String code_boleto = "";

    private static final Logger log = LoggerFactory.getLogger(SmsParser.class);

    public String getCode_bulevar() {
        return code_bulevar;
    }
    public String getCode_boleto() {
        return code_boleto;
    }
    public String getCode_agent() {
        return code_agent;
    }
    public String getCode_bank() {
        return code_bank;
    }
    public String getVersion() {
        return version;
    }
    public String getNumero_telefonico() {
        return numero_telefonico;
    }

    /**
     * Returns a filled RecordSMS for a recognised payment message, an empty RecordSMS when the
     * message passes the sender gate but matches no block (or is a plan update), null for
     * unrecognised agent-side text, and null whenever any step throws. Most blocks are independent
     * if statements, so a message that matches several ends up with the fields of the last one
     * that ran.
     */
    public RecordSMS parse(SmsMessage2 sms_properties) {

        // Starts with no fields set; each matching block overwrites the fields it knows, so the
        // returned object only carries values from the blocks that matched.
        RecordSMS record = new RecordSMS();
        try {
            // A null body makes the first contains call throw, which the outer catch turns into a
            // null result.
            String sms = sms_properties.getBody();

            // A trailing promotional notice is split off before payment parsing so its words do
            // not shift the fixed word positions used further down.
            if( sms.contains("INFORMACION:") ) {
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date today = new Date();
                Date diaPromo = new Date();

                try {
                    // Formatting to dd/MM/yyyy and parsing back drops the time of day, so both
                    // dates become midnight of their calendar day in the default time zone; a
                    // message received at 09:15 and the current time of 18:40 on the same day then
                    // compare equal.
                    String dateToday = formatter.format(today);
                    today = formatter.parse(dateToday);

                    String dateTodayPromo = formatter.format(sms_properties.getDate());
                    diaPromo = formatter.parse(dateTodayPromo);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only a notice received today is split off and stored; on any other day the body
                // keeps the notice text and is parsed with it still attached.
                if (today.equals(diaPromo)) {

                    // Everything before the marker becomes the body used by the rest of the
                    // method. If nothing follows the marker, split drops the trailing empty piece,
                    // the index 1 access throws and the outer catch returns null.
                    String[] smsPromo = sms.split("INFORMACION:");

                    sms = smsPromo[0];
                    String promo = smsPromo[1].trim();
                    // The trimmed notice text is the lookup key, so the same notice arriving in
                    // several messages is stored only once.
                    PromoSMS smsSearch = DatabaseManager.getInstance().getPromoSMS(promo);

                    if (smsSearch == null) {
                        PromoSMS promoSMS = new PromoSMS();
                        promoSMS.setMensaje(promo);
                        promoSMS.setHabilitado(true);

                        //Fecha inicio y fecha fin, de vigencia de la promocion
                        Date dayNow = new Date();
                        // The promotion window runs from now to exactly one day later, computed by
                        // adding one calendar day to the current instant.
                        Calendar c = Calendar.getInstance();
                        c.setTime(dayNow);
                        c.add(Calendar.DATE, 1);
                        Date datePlusNow = c.getTime();

                        promoSMS.setFecha_inicio(dayNow);
                        promoSMS.setFecha_fin(datePlusNow);

                        //Tipo, etcsa y banco, y banco a quien dirigir
                        if (promo.contains("Banco")) {
                            if (promo.contains("Popular de Ahorros")) {
                                promoSMS.setTipo_promo(ProductCategory.BPA);
                                promoSMS.setIcono_asociado(R.drawable.banco_bpa_ico);
                            } else if (promo.contains("Popular de Ahorro")) {
                                promoSMS.setTipo_promo(ProductCategory.BPA);
                                promoSMS.setIcono_asociado(R.drawable.banco_bpa_ico);
                            } else if(promo.contains("Bandec")) {
                                promoSMS.setTipo_promo(ProductCategory.BANDEC);
                                promoSMS.setIcono_asociado(R.drawable.banco_bandec_ico);

                            } else if(promo.contains("Metropolitano")) {
                                promoSMS.setTipo_promo(ProductCategory.Metropolitano);
                                promoSMS.setIcono_asociado(R.drawable.banco_metro_ico);
                            }

                        } else {
                            // Any notice that does not mention a bank is filed under the default
                            // category with the default logo.
                            promoSMS.setTipo_promo(ProductCategory.FENMEMEX);
                            promoSMS.setIcono_asociado(R.drawable.fenmemex_logo);
                        }

                        //Guardamos en la bd la promocion
                        DatabaseManager.getInstance().addPromoSMS(promoSMS);
                    }
                }
            }

            // Gate for sender-side payment messages: either a wallet keyword, or a bank keyword
            // together with one of the known operation phrases. Anything else falls to the agent
            // and plan branch at the bottom.
            if (sms.contains("Bolsa") || sms.contains("Monedero") || (sms.contains("Banco") && (sms.contains("El pago") || sms.contains("La Transferencia") || sms.contains("La recarga se") || sms.contains("La amortizacion de credito") || sms.contains("Id Transaccion:") || sms.contains("Giro Postal") || sms.contains("Id Compra:") || sms.contains("PIN de combustible") || sms.contains("caja extra")  || sms.contains("turno"))) )
            {

                // Online purchase messages keep their header, because the purchase block below
                // reads the bank name from it to set the service type.
                if(sms.contains("Id Compra:")){
                    // Las compras en linea conservan el encabezado del mensaje
                }else if(sms.contains("Popular de Ahorros")){
                    record.setTipo_servicio(PaymentAgent.BancoBPA);
                    // The header is removed by cutting exactly its literal length, two trailing
                    // spaces included: the longer bank header is 27 characters, so substring(27)
                    // starts at the first word of the body. The shorter variant is one character
                    // shorter, which is why the longer name is checked first.
                    sms = sms.substring("Banco Popular de Ahorros:  ".length());
                } else if(sms.contains("Popular de Ahorro")){
                    record.setTipo_servicio(PaymentAgent.BancoBPA);
                    sms = sms.substring("Banco Popular de Ahorro:  ".length());
                } else if(sms.contains("Bandec")){
                    record.setTipo_servicio(PaymentAgent.BancoBANDEC);
                    sms = sms.substring("Banco Bandec:  ".length());
                } else if(sms.contains("Metropolitano")){
                    record.setTipo_servicio(PaymentAgent.BancoMetro);
                    sms = sms.substring("Banco Metropolitano:  ".length());

                } else if(sms.contains("Bolsa Mi Transfer")){
                    // Both wallet headers map to the same agent constant; the chosen constant
                    // later decides which transfer block runs and whether the beneficiary is
                    // masked.
                    record.setTipo_servicio(PaymentAgent.BolsaFenmemex);
                    sms = sms.substring("Bolsa Mi Transfer:  ".length());
                } else if(sms.contains("Monedero Mi Transfer")){
                    record.setTipo_servicio(PaymentAgent.BolsaFenmemex);
                    sms = sms.substring("Monedero Mi Transfer:  ".length());
                }

                // Word positions below are counted in this array, after the header was cut; every
                // extra space in the text adds an empty token and shifts all later indices by one.
                String[] msg_separate = sms.split(" ");

                // Purely positional: the account is the 14th word, the amount the 18th, the
                // currency the first three characters of the 19th and the transaction id the 23rd.
                // A shorter message throws an index error and the whole parse returns null.
                if (sms.contains("El pago parcial de la factura telefonica fue completado")) {

                    record.setCuenta(msg_separate[13]);
                    record.setMonto(msg_separate[17]);
                    // Cutting to three characters removes trailing punctuation, so a token such as
                    // CUP. becomes CUP; a token shorter than three characters throws.
                    record.setMoneda(msg_separate[18].substring(0, 3));
                    record.setIdTransaccion(msg_separate[22]);
                    record.setServicio("Pago Teléfono(P)");
                    record.setMostrar(true);
                }

                if (sms.contains("El pago de la factura del agua fue completado.")) {

                    record.setCuenta(msg_separate[13]);
                    record.setMonto(msg_separate[17]);
                    record.setMoneda(msg_separate[18].substring(0, 3));
                    record.setIdTransaccion(msg_separate[22]);
                    record.setServicio("Pago Agua");
                    record.setMostrar(true);
                }

                // Bank-side transfers mask the beneficiary: of a 16-character value such as
                // 1234567890123456 only 123456XXXXXX3456 is kept. Fewer than 16 characters after
                // removing dots makes substring throw, and parse returns null.
                if (sms.contains("La Transferencia fue completada.")  && (record.getTipo_servicio() != PaymentAgent.BolsaFenmemex)) {

                    String CONS_NO_TRANSACCION_BANCO = "Nro. Transaccion:";
                    String CONS_ID_SERIE = "Beneficiario:";
                    String CONS_IMPORTE = "Monto:";

                    // getElement returns the first word after the label, so for Nro. Transaccion:
                    // 12.345 the dots are stripped to give 12345.
                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    // The currency is found by searching for the label and amount together and
                    // taking the next word: with Monto: 150.00 CUP. the search for Monto: 150.00
                    // yields CUP., cut to CUP. If the label is missing, getElement returns null
                    // and the concatenation no longer matches, so substring throws.
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie.substring(0,6)+"XXXXXX"+ idSerie.substring(12,16));
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Transferencia");
                    record.setMostrar(true);
                }
                // Wallet transfers keep the beneficiary as sent, without masking; otherwise this
                // block extracts the same labels as the bank-side one.
                if (sms.contains("La Transferencia fue completada.") && (record.getTipo_servicio() == PaymentAgent.BolsaFenmemex)) {

                    String CONS_NO_TRANSACCION_BANCO = "Nro. Transaccion:";
                    String CONS_ID_SERIE = "Beneficiario:";
                    String CONS_IMPORTE = "Monto:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Transferencia");
                    record.setMostrar(true);
                }

                // The version with a period is tested first; the else branch only runs when that
                // exact phrase is absent.
                if (sms.contains("La recarga se realizo con exito.")) {

                    String CONS_NO_TRANSACCION_BANCO = "Id transaccion:";
                    String CONS_ID_SERIE = "Telefono:";
                    String CONS_IMPORTE = "Saldo acreditado:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Recarga de Saldo Móvil");
                    record.setMostrar(true);
                }

                else if (sms.contains("La recarga se realizo con exito,") && sms.contains("con bono adicional")) {

                    // Reached only for the comma form of the success phrase followed by the bonus
                    // wording; the extracted labels are the same as in the plain recharge.
                    String CONS_NO_TRANSACCION_BANCO = "Id transaccion:";
                    String CONS_ID_SERIE = "Telefono:";
                    String CONS_IMPORTE = "Saldo acreditado:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Recarga de Saldo Móvil");
                    record.setMostrar(true);
                }
                // The invoice number becomes the account, so the stored record identifies the paid
                // bill rather than a customer account.
                if (sms.contains("El pago de la factura del Gas fue completado.")) {

                    String CONS_NO_TRANSACCION_BANCO = "Nro. Transaccion:";
                    String CONS_IMPORTE = "Importe Pagado:";
                    String CONS_ID_SERIE = "Nro. Factura Pagada:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Pago Gas");
                    record.setMostrar(true);
                }

                // The header was kept for this case, so the bank name is still in the body and
                // decides the service type; when only the other wallet header is present, the type
                // set while stripping headers stays.
                if(sms.contains("Pago completado.") && sms.contains("Id Compra:")) {

                    if(sms.contains("Popular de Ahorro")){
                        record.setTipo_servicio(PaymentAgent.BancoBPA);
                    }
                    else if(sms.contains("Popular de Ahorros")){
                        record.setTipo_servicio(PaymentAgent.BancoBPA);
                    }

                    else if(sms.contains("Bandec")){
                        record.setTipo_servicio(PaymentAgent.BancoBANDEC);
                    }

                    else if(sms.contains("Metropolitano")){
                        record.setTipo_servicio(PaymentAgent.BancoMetro);
                    }
                    else if( sms.contains("Monedero Mi Transfer")){
                        record.setTipo_servicio(PaymentAgent.BolsaFenmemex);
                    }
                    // SI VINO POR BOLSA FENMEMEX NO MARCO NADA
                    String CONS_NO_TRANSACCION = "No. Transaccion:";
                    // The import label already ends in a space, so the amount and label are joined
                    // without one, and the currency keeps the whole following word with no
                    // three-character cut, trailing punctuation included.
                    String CONS_IMPORTE = "Importe: ";
                    String CONS_ID_COMPRA = "Id Compra:";

                    // Unlike most blocks, the purchase and transaction ids keep any dots they
                    // contain.
                    String transaccion = getElement(CONS_NO_TRANSACCION, sms);
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + importe);
                    String moneda = getElement(valor, sms);
                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Compra en linea");
                    record.setMostrar(true);
                }

                // Own-card top-ups re-detect the bank from the body, because the header was cut
                // earlier and the type set then may be replaced here.
                if(sms.contains("se realizo con exito.") && sms.contains("recarga de la tarjeta propia")) {


                    if(sms.contains("Popular de Ahorro")){
                        record.setTipo_servicio(PaymentAgent.BancoBPA);
                    }
                    else if(sms.contains("Popular de Ahorros")){
                        record.setTipo_servicio(PaymentAgent.BancoBPA);
                    }

                    else if(sms.contains("Bandec")){
                        record.setTipo_servicio(PaymentAgent.BancoBANDEC);
                    }

                    else if(sms.contains("Metropolitano")){
                        record.setTipo_servicio(PaymentAgent.BancoMetro);
                    }
                    else if( sms.contains("Monedero Mi Transfer")){
                        record.setTipo_servicio(PaymentAgent.BolsaFenmemex);
                    }
                    // SI VINO POR BOLSA FENMEMEX NO MARCO NADA

                    String CONS_NO_TRANSACCION = "Id Transaccion:";
                    // These labels have a space before the colon and must match the message text
                    // exactly, since getElement uses a plain indexOf.
                    String CONS_IMPORTE = "Importe Recargado :";
                    String CONS_ID_COMPRA = "Nro. Serie Tarjeta :";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms);
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Recarga Propia");
                    record.setMostrar(true);
                }

                // Payments through the extra-cash service use the business id as the account and,
                // like online purchases, keep the currency word uncut.
                if(sms.contains("caja extra") && sms.contains("Pago completado: ")) {


                    if(sms.contains("Popular de Ahorro")){
                        record.setTipo_servicio(PaymentAgent.BancoBPA);
                    }
                    else if(sms.contains("Popular de Ahorros")){
                        record.setTipo_servicio(PaymentAgent.BancoBPA);
                    }

                    else if(sms.contains("Bandec")){
                        record.setTipo_servicio(PaymentAgent.BancoBANDEC);
                    }

                    else if(sms.contains("Metropolitano")){
                        record.setTipo_servicio(PaymentAgent.BancoMetro);
                    }
                    else if( sms.contains("Bolsa Mi Transfer")){
                        record.setTipo_servicio(PaymentAgent.BolsaFenmemex);
                    }
                    else if( sms.contains("Monedero Mi Transfer")){
                        record.setTipo_servicio(PaymentAgent.BolsaFenmemex);
                    }

                    String CONS_NO_TRANSACCION = "No. Transaccion:";
                    String CONS_IMPORTE = "Importe pagado: ";
                    String CONS_ID_COMPRA = "Id Negocio:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms);
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + importe);
                    String moneda = getElement(valor, sms);
                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Caja Extra");
                    record.setMostrar(true);
                }

                // Postal transfers are read purely by position, so the account, amount, currency
                // and id are the 35th, 51st, 52nd and 57th words; any change in wording or spacing
                // moves them.
                if (sms.contains("Giro Postal fue completado.")) {


                    record.setCuenta(msg_separate[34]);
                    record.setMonto(msg_separate[50]);
                    record.setMoneda(msg_separate[51].substring(0, 3));
                    record.setIdTransaccion(msg_separate[56]);
                    record.setServicio("Giro postal");
                    record.setMostrar(true);
                }

                // The amount label is the phrase pagada con, so the amount is the word right after
                // it and the currency the word after that.
                if (sms.contains("La cuenta Nauta Hogar:") && sms.contains("ha sido pagada con")) {

                    String CONS_NO_TRANSACCION = "Id Transaccion:";
                    String CONS_IMPORTE = "pagada con";
                    String CONS_ID_COMPRA = "Nauta Hogar:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Nauta Hogar");
                    record.setMostrar(true);
                }

                // The account label contains a space before the colon, which separates these
                // messages from the block above; dots are stripped from the account as well as the
                // id.
                if (sms.contains("La cuenta :") && sms.contains("ha sido recargada con")) {

                    String CONS_NO_TRANSACCION = "Id Transaccion:";
                    String CONS_IMPORTE = "ha sido recargada con";
                    String CONS_ID_COMPRA = "La cuenta :";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Recarga nauta banco");
                    record.setMostrar(true);
                }


                // The user name after the account label becomes the account, kept as sent,
                // including any dots.
                if (sms.contains("La cuenta de Joven Club del usuario:") && sms.contains("ha sido recargada")) {

                    String CONS_NO_TRANSACCION = "Id Transaccion:";
                    String CONS_IMPORTE = "ha sido recargada con";
                    String CONS_ID_COMPRA = "Joven Club del usuario:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Joven Club");
                    record.setMostrar(true);
                }

                // No account is present in these messages, so the account is built as No. followed
                // by the cleaned transaction id, for example No. 12345.
                if (sms.contains("La amortizacion") && sms.contains("fue completada")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_IMPORTE = "Monto Pagado:";


                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = "No. "+ transaccion;
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Amortizar");
                    record.setMostrar(true);
                }

                // Three mutually exclusive variants are tried in order: the one with the RC05
                // code, then the one with a tax id, and finally a positional fallback for messages
                // with neither label.
                if (sms.contains("El pago de la ONAT fue completado") && sms.contains("RC05:")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "RC05:";
                    String CONS_IMPORTE = "Monto Pagado:";
                    String CONS_RC04 = "RC04:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String rc04 = getElement(CONS_RC04, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta("RC05: "+ idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    // Extra reference codes are appended to the transaction id, so the stored id
                    // looks like 12345 RC04:678 rather than a bare number.
                    record.setIdTransaccion(transaccion+" RC04:"+rc04);
                    record.setServicio("Pago ONAT");
                    record.setMostrar(true);

                } else if (sms.contains("El pago de la ONAT fue completado") && sms.contains("NIT:")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "NIT:";
                    String CONS_IMPORTE = "Monto Pagado:";
                    String CONS_PARRAFO = "PARRAFO:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String parrafo = getElement(CONS_PARRAFO, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta("NIT:"+ idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion+" PR:"+parrafo);
                    record.setServicio("Pago ONAT");
                    record.setMostrar(true);

                } else if (sms.contains("El pago de la ONAT fue completado")) {

                    // The fallback reads the account, amount, currency and id from the 13th, 17th,
                    // 18th and 22nd words of the body.
                    record.setCuenta(msg_separate[12]);
                    record.setMonto(msg_separate[16]);
                    record.setMoneda(msg_separate[17].substring(0, 3));
                    record.setIdTransaccion(msg_separate[21]);
                    record.setServicio("Pago ONAT");
                    record.setMostrar(true);
                }

                // The fine number is used as the account; the rest follows the common label,
                // amount and currency pattern.
                if (sms.contains("El pago de la multa fue completado.")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "Nro. Multa:";
                    String CONS_IMPORTE = "Monto Pagado:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Pago de Multa");
                    record.setMostrar(true);
                }
                // The three bill-payment checks below are separate if statements, so a message
                // matching more than one leaves the fields of the last matching block; the labels
                // they read differ only in which amount label is used.
                if (sms.contains("El pago de la factura telefonica fue completado") && sms.contains("Importe Factura:")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "Nro. Factura Pagada:";
                    String CONS_IMPORTE = "Monto Pagado:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Pago Teléfono(T)");
                    record.setMostrar(true);
                }
                if (sms.contains("El pago de la factura telefonica fue completado") && sms.contains("Importe Factura:")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "Nro. Factura Pagada:";
                    String CONS_IMPORTE = "Importe Factura:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Pago Teléfono(T)");
                    record.setMostrar(true);
                }

                if (sms.contains("El pago de la factura telefonica fue completado") && sms.contains("Monto Pagado:")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "Nro. Factura Pagada:";
                    String CONS_IMPORTE = "Monto Pagado:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Pago Teléfono(T)");
                    record.setMostrar(true);
                }

                // Electricity bills use the paid invoice number as the account and the Importe
                // Pagado label for the amount.
                if (sms.contains("El pago de la factura de electricidad fue completado")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "Nro. Factura Pagada:";
                    String CONS_IMPORTE = "Importe Pagado:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms);
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Pago Electricidad");
                    record.setMostrar(true);
                }

                // Commas are removed from the transaction and taxpayer ids as well as dots, so a
                // value such as 1,234 becomes 1234.
                if (sms.contains("El pago del aporte a patrimonio fue completado.")) {

                    String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                    String CONS_ID_COMPRA = "Nro. Contribuyente:";

                    String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "").replace(",", "");
                    String idcompra = getElement(CONS_ID_COMPRA, sms).replace(",", "");
                    String importe = getElement("Monto Pagado:", sms);
                    String valor = ("Monto Pagado:" + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);

                    record.setCuenta(idcompra);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccion);
                    record.setServicio("Aporte Patrimonio");
                    record.setMostrar(true);
                }

                // This is the only payment block in parse that sets the record date from the SMS;
                // the ticket itself is stored only by parseCombustible.
                if (sms.contains("pago del cupon de combustible fue completado.")) {

                    String CONS_NO_TRANSACCION_TM = "ID TM:";
                    String CONS_NO_TRANSACCION_BANCO = "No. Transaccion :";
                    String CONS_ID_SERIE = "No. Serie:";
                    String CONS_IMPORTE = "Importe pagado:";
                    String CONS_DATOS = "Datos del cupon:";

                    String id_tm = getElement(CONS_NO_TRANSACCION_TM, sms).replace(".", "");
                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valorImporte = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valorImporte, sms).substring(0, 3);
                    String data = getElement(CONS_DATOS, sms);

                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Combustible");
                    record.setFecha(sms_properties.getDate());
                    record.setMostrar(true);
                }
                if (sms.contains("pago del impuesto sobre el documento (sello del timbre) fue completado.")) {

                    String CONS_NO_TRANSACCION_BANCO = "Nro. Transaccion Banco:";
                    // The label starts with a space, so a match needs a space before IdSello in
                    // the message.
                    String CONS_ID_SERIE = " IdSello:";
                    String CONS_IMPORTE = "Importe Pagado:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Sello de Timbre");
                    record.setMostrar(true);
                }

                // Two wordings of the same wallet top-up are handled; they differ only in the
                // label that precedes the recharged account.
                if (sms.contains("La recarga de la cuenta CUP se realizo con exito") && sms.contains("cuenta recargada:")) {

                    String CONS_NO_TRANSACCION_BANCO = "Id Monedero:";
                    String CONS_ID_SERIE = "cuenta recargada:";
                    String CONS_IMPORTE = "Importe Recargado:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Recarga CUP Monedero");
                    record.setMostrar(true);
                }

                if (sms.contains("La recarga de la cuenta CUP se realizo con exito") && sms.contains("monedero recargada:")) {

                    String CONS_NO_TRANSACCION_BANCO = "Id Monedero:";
                    String CONS_ID_SERIE = "monedero recargada:";
                    String CONS_IMPORTE = "Importe Recargado:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Recarga CUP Monedero");
                    record.setMostrar(true);
                }

                // The purchased package name is taken as the account, limited to its first word by
                // getElement.
                if (sms.contains("La compra del Paquete MLC para el numero") && sms.contains("se realizo con exito.")) {

                    String CONS_NO_TRANSACCION_BANCO = "Id transaccion:";
                    String CONS_ID_SERIE = "Paquete comprado:";
                    String CONS_IMPORTE = "Saldo Descontado:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Paquete MLC");
                    record.setMostrar(true);
                }

                // The account is built from the first word after the product phrase, prefixed with
                // producto, and the amount is the first word after the purchase phrase.
                if (sms.contains("Ha comprado con") && sms.contains("para su uso la oferta Nauta Plus.")) {

                    String CONS_NO_TRANSACCION_BANCO = "Id Transaccion:";
                    String CONS_ID_SERIE = "el producto";
                    String CONS_IMPORTE = "Ha comprado con";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta("producto "+idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Recarga Nauta MLC");
                    record.setMostrar(true);

                }

                if (sms.contains("La recarga del numero de servicio") && sms.contains("se realizo con exito.")) {

                    String CONS_NO_TRANSACCION_BANCO = "Id Transaccion:";
                    // The service label itself is used as the search key, so the account is the
                    // word that follows it in the message.
                    String CONS_ID_SERIE = "Nauta Hogar 4G";
                    String CONS_IMPORTE = "Importe Pagado:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Recarga Nauta Hogar 4G");
                    record.setMostrar(true);

                }

                if (sms.contains("La compra del Paquete para el numero de servicio Nauta Hogar 4G") && sms.contains("se realizo con exito.")) {

                    String CONS_NO_TRANSACCION_BANCO = "Id transaccion:";
                    String CONS_ID_SERIE = "Nauta Hogar 4G";
                    // Package purchases for the same service take the amount from the package cost
                    // label instead of a paid amount.
                    String CONS_IMPORTE = "Costo del paquete:";

                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valor = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valor, sms).substring(0, 3);
                    record.setCuenta(idSerie);
                    record.setMonto(importe);
                    record.setMoneda(moneda);
                    record.setIdTransaccion(transaccionBanco);
                    record.setServicio("Gigas Nauta Hogar 4G");
                    record.setMostrar(true);

                }
                // Failures in this block and the next are caught locally, so a malformed message
                // of these kinds leaves the record with whatever earlier blocks set instead of
                // making parse return null.
                try
                {
                    if (sms.contains("Visita:") && sms.contains("La compra fue completada.")) {

                        String CONS_NO_TRANSACCION_BANCO = "Transaccion de Banco:";
                        String CONS_ID_SERIE = "Nro. de Reserva:";
                        String CONS_IMPORTE = "Importe Pagado:";

                        String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                        String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                        String importe = getElement(CONS_IMPORTE, sms);
                        String valor = (CONS_IMPORTE + " " + importe);
                        String moneda = getElement(valor, sms).substring(0, 3);
                        record.setCuenta(idSerie);
                        record.setMonto(importe);
                        record.setMoneda(moneda);
                        record.setIdTransaccion(transaccionBanco);
                        record.setServicio("Visitas-Recorridos");
                        record.setMostrar(true);

                    }
                } catch (Exception ex){
                }

                try
                {
                    // The identity card number becomes the account and the fee paid becomes the
                    // amount.
                    if (sms.contains("La solicitud de Turno") && sms.contains("fue completada.")) {

                        String CONS_NO_TRANSACCION_BANCO = "Nro. Transaccion de Banco:";
                        String CONS_ID_SERIE = "Carnet de Identidad:";
                        String CONS_IMPORTE = "Comision Pagada:";

                        String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                        String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                        String importe = getElement(CONS_IMPORTE, sms);
                        String valor = (CONS_IMPORTE + " " + importe);
                        String moneda = getElement(valor, sms).substring(0, 3);
                        record.setCuenta(idSerie);
                        record.setMonto(importe);
                        record.setMoneda(moneda);
                        record.setIdTransaccion(transaccionBanco);
                        record.setServicio("Mi Turno");
                        record.setMostrar(true);

                    }
                } catch (Exception ex){
                }
                // Account list updates refresh the stored wallet accounts; the record itself gets
                // no fields from them. A decryption failure surfaces as a RuntimeException, which
                // the outer catch turns into a null result.
                if(sms.contains("La actualizacion de las cuentas virtuales fue completada.")){
                    parseMonedas(sms_properties);
                }
            }
            else
            {
                // Mensajes de agentes y actualizacion de planes
                if (sms.contains("FENMEMEX")) {
                    // Messages carrying the agent wallet marker are handled entirely by
                    // parseAgentesTelecomWallet, whose result, possibly null, replaces the record.
                    record = parseAgentesTelecomWallet(sms);
                } else if (sms.contains("La recarga se realizo con exito.")) {

                    // Agent recharge messages are read by position; the last character of the
                    // account and id tokens is dropped to remove trailing punctuation, so a token
                    // such as 123, becomes 123.
                    String[] msg_separate = sms.split(" ");
                    record.setMonto(msg_separate[9]);
                    record.setMoneda(msg_separate[10].substring(0, 3));
                    record.setCuenta(msg_separate[16].substring(0, msg_separate[16].length() - 1));
                    record.setIdTransaccion(msg_separate[19].substring(0, msg_separate[19].length() - 1));
                    record.setServicio("Recarga Móvil");
                    record.setTipo_servicio(PaymentAgent.Agentes);
                    record.setMostrar(true);
                } else if (sms.contains("La recarga se realizo con exito,") && sms.contains("con bono adicional")) {

                    // The bonus variant has three extra words before the amount, so every position
                    // is three higher than in the plain recharge.
                    String[] msg_separate = sms.split(" ");
                    record.setMonto(msg_separate[12]);
                    record.setMoneda(msg_separate[13].substring(0, 3));
                    record.setCuenta(msg_separate[19].substring(0, msg_separate[19].length() - 1));
                    record.setIdTransaccion(msg_separate[22].substring(0, msg_separate[22].length() - 1));
                    record.setServicio("Recarga Móvil");
                    record.setTipo_servicio(PaymentAgent.Agentes);
                    record.setMostrar(true);
                } else if (sms.contains("El pago de la factura del telefono") && sms.contains("esta siendo procesado")) {

                    // The in-progress bill message stores the amount from the 13th word and the
                    // phone from the 8th, with the last character cut from the id.
                    String[] msg_separate = sms.split(" ");
                    record.setMonto(msg_separate[12]);
                    msg_separate[13].split(".");
                    record.setMoneda(msg_separate[13].substring(0, 3));
                    record.setCuenta(msg_separate[7]);
                    record.setIdTransaccion(msg_separate[20].substring(0, msg_separate[20].length() - 1));
                    record.setServicio("Pago Factura");
                    record.setTipo_servicio(PaymentAgent.Agentes);
                    record.setMostrar(true);
                } else if (sms.contains("El pago de la factura del telefono") && sms.contains("fue exitoso")) {

                    // The completed bill message is one word shorter before the amount than the
                    // in-progress one, so positions 11 and 12 hold amount and currency.
                    String[] msg_separate = sms.split(" ");
                    record.setMonto(msg_separate[11]);
                    record.setMoneda(msg_separate[12].substring(0, 3));
                    record.setCuenta(msg_separate[7]);
                    record.setIdTransaccion(msg_separate[19].substring(0, msg_separate[19].length() - 1));
                    record.setServicio("Pago Factura");
                    record.setTipo_servicio(PaymentAgent.Agentes);
                    record.setMostrar(true);
                } else if (sms.contains("La cuenta") && sms.contains("ha sido recargada")) {

                    // Agent account recharges take the id from the 13th word and the account from
                    // the 4th, with no punctuation trimming.
                    String[] msg_separate = sms.split(" ");
                    record.setIdTransaccion(msg_separate[12]);
                    record.setCuenta(msg_separate[3]);
                    record.setMonto(msg_separate[8]);
                    record.setMoneda(msg_separate[9].substring(0, 3));
                    record.setServicio("Recarga Nauta");
                    record.setTipo_servicio(PaymentAgent.Agentes);
                    record.setMostrar(true);
                } else if (sms.contains("Actualizacion de los planes.")) {

                    // Plan updates return the still empty record, not null, whether or not the
                    // tables change.
                    try {
                        String CONS_DATOS = "Codigo;Descripcion;version";
                        String str = sms;
                        int intIndex = str.indexOf(CONS_DATOS);
                        int proximoElemento = intIndex + CONS_DATOS.length();
                        // Line breaks are removed before splitting on pipes, so after the header
                        // the text 1;Plan A;3|2;Plan B;3 becomes the two entries 1;Plan A;3 and
                        // 2;Plan B;3.
                        String[] elementos = str.substring(proximoElemento).replace("\n", "").trim().split("\\|");

                        // The first stored list supplies the reference date; with no stored plans
                        // get(0) throws, the catch prints the trace and nothing is replaced.
                        CompraPlanesCubacel listActual = DatabaseManager.getInstance().getAllPaquetesLists().get(0);

                        // Solo se reemplazan los planes si el mensaje es mas reciente
                        if (sms_properties.getDate().after(listActual.getFecha())) {
                            // Existing plans are deleted before any new one is added; if
                            // procesarPlan throws on a non-numeric code or version, the loop ends
                            // and only the plans added so far remain.
                            boolean borrar = DatabaseManager.getInstance().deleteAllPaquetes();
                            if (borrar) {
                                for (String elemento : elementos) {
                                    if ((elemento != null) && (elemento.trim().length() > 0)) {
                                        String[] itemList = elemento.trim().split(";");

                                        // Entries must have exactly three semicolon-separated
                                        // fields; any other entry is skipped silently.
                                        if ((itemList != null) && (itemList.length == 3)) {
                                            String codigo = itemList[0].trim();
                                            String descripcion = itemList[1].trim();
                                            String version = itemList[2].trim();
                                            procesarPlan(codigo, descripcion, version, sms_properties.getDate());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Text that is neither a gated payment nor a known agent or plan message
                    // yields null, so callers can tell it apart from a recognised message with no
                    // fields.
                    return null;
                }
            }
        }
        catch (Exception e){
            // Any exception in the parsing chain, including index and null errors from the
            // positional reads, makes the method return null.
            record = null;
        }

        return record;
    }

    /**
     * Refreshes the stored accounts only when none exist yet or the message is newer than the
     * first stored row, so replaying an older update leaves the table unchanged.
     */
    public void parseMonedas(SmsMessage2 sms){
        List<TMonedasWallet> lisMonedas = DatabaseManager.getInstance().getMonedasWallet();
        if(sms!=null && (lisMonedas==null || lisMonedas.size()==0 || sms.getDate().after(lisMonedas.get(0).getFecha()))) {
            parseMonedasWallet(sms.getBody(), sms.getDate());
        }
    }

    public void parseMonedasWallet(String sms , Date fecha){

        String CONS_DATOS = "Informacion:";
        String CONS_NO_TRANSACCION_TM = "ID TM:";
        String CONS_NO_TRANSACCION_BANCO = "Id Transaccion:";

        // Only the first word after the label is read, so the encrypted payload must contain no
        // spaces.
        String data = getElement(CONS_DATOS, sms);
        String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
        String transaccionTM = getElement(CONS_NO_TRANSACCION_TM, sms).replace(".", "");


        String vSer = null;
       try{
           // The bank transaction id, without dots, is turned into UTF-8 bytes and used as the
           // salt, and the other id is passed as the second argument; both must match the values
           // used to produce the payload.
           byte[] salt = transaccionBanco.getBytes("UTF-8");

           vSer = AesCryptoUtils.decryptMonedasWallet(data ,transaccionTM, salt , 2);
       }
       catch (Exception ex){
           // Any decryption error is rethrown unchecked, so it propagates to the caller instead of
           // being ignored here.
           throw new RuntimeException(ex);
       }

        if (vSer != null) {

            try{
                String[] list = vSer.split("\\|");
                // The existing rows are removed first; if the delete reports failure, nothing is
                // added and the old rows stay.
                boolean deleted = DatabaseManager.getInstance().deleteMonedasWallet();
                if(deleted){
                    // Three fixed rows are always written before the decoded ones: one per
                    // currency and a separator row whose id, description and currency are the same
                    // text. The same object is changed and passed to addMonedasWallet each time.
                    TMonedasWallet mon = new TMonedasWallet();
                    mon.setId("1");
                    mon.setDescripcion("Cuenta USD");
                    mon.setCurrency("USD");
                    mon.setFecha(fecha);
                    mon.setAllowTransfer(1);
                    DatabaseManager.getInstance().addMonedasWallet(mon);

                    mon.setId("2");
                    mon.setDescripcion("Cuenta CUP");
                    mon.setCurrency("CUP");
                    mon.setFecha(fecha);
                    mon.setAllowTransfer(1);
                    DatabaseManager.getInstance().addMonedasWallet(mon);

                    mon.setId("-MIS CUENTAS-");
                    mon.setDescripcion("-MIS CUENTAS-");
                    mon.setCurrency("-MIS CUENTAS-");
                    mon.setFecha(fecha);
                    mon.setAllowTransfer(1);
                    DatabaseManager.getInstance().addMonedasWallet(mon);

                    for(String moneda: list){
                        String[] campos = moneda.split(";");

                        // Each decoded entry needs exactly four fields: id, description, currency
                        // and the transfer flag, so 7;Ahorro;CUP;0 stores id 7 with transfers
                        // flagged as 0.
                        if (campos.length == 4) {
                            TMonedasWallet mon1 = new TMonedasWallet();
                            mon1.setId(campos[0]);
                            mon1.setDescripcion(campos[1]);
                            mon1.setCurrency(campos[2]);
                            // A non-numeric flag throws, and the catch below ends the loop
                            // silently, keeping the fixed rows and any entries added before it.
                            mon1.setAllowTransfer(Integer.parseInt(campos[3]));
                            mon1.setFecha(fecha);
                            DatabaseManager.getInstance().addMonedasWallet(mon1);
                        }
                    }
                }
            } catch (Exception ex){}
        }
    }

    /**
     * Builds a record for agent wallet messages; the checks are independent, so the last matching
     * one decides every field, and all of them mark the service type as agent.
     */
    public RecordSMS parseAgentesTelecomWallet(String sms) {
        RecordSMS record = new RecordSMS();

        try {

            // The account is the phone after Telefono:, the amount follows Saldo acreditado: and
            // the currency is the three characters of the next word.
            if (sms.contains("La recarga se realizo con exito.")) {

                String CONS_NO_TRANSACCION_BANCO = "Id transaccion:";
                String CONS_ID_SERIE = "Telefono:";
                String CONS_IMPORTE = "Saldo acreditado:";

                String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                String importe = getElement(CONS_IMPORTE, sms);
                String valor = (CONS_IMPORTE + " " + importe);
                String moneda = getElement(valor, sms).substring(0, 3);
                record.setCuenta(idSerie);
                record.setMonto(importe);
                record.setMoneda(moneda);
                record.setIdTransaccion(transaccionBanco);
                record.setServicio("Recarga Móvil");
                record.setTipo_servicio(PaymentAgent.Agentes);
                record.setMostrar(true);
            }

            // The amount is the word after the payment phrase and the account is the word after
            // the service label.
            if (sms.contains("La cuenta Nauta Hogar:") && sms.contains("ha sido pagada con")) {

                String CONS_NO_TRANSACCION = "Id Transaccion:";
                String CONS_IMPORTE = "pagada con";
                String CONS_ID_COMPRA = "Nauta Hogar:";

                String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                String idcompra = getElement(CONS_ID_COMPRA, sms);
                String importe = getElement(CONS_IMPORTE, sms);
                String valor = (CONS_IMPORTE + " " + importe);
                String moneda = getElement(valor, sms).substring(0, 3);

                record.setCuenta(idcompra);
                record.setMonto(importe);
                record.setMoneda(moneda);
                record.setIdTransaccion(transaccion);
                record.setServicio("Nauta Hogar");
                record.setTipo_servicio(PaymentAgent.Agentes);
                record.setMostrar(true);
            }

            if (sms.contains("La cuenta :") && sms.contains("ha sido recargada con")) {

                String CONS_NO_TRANSACCION_BANCO = "Id Transaccion:";
                String CONS_ID_SERIE = "La cuenta :";
                String CONS_IMPORTE = "ha sido recargada con";

                String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                String importe = getElement(CONS_IMPORTE, sms);
                String valor = (CONS_IMPORTE + " " + importe);
                String moneda = getElement(valor, sms).substring(0, 3);

                record.setCuenta(idSerie);
                record.setMonto(importe);
                record.setMoneda(moneda);
                record.setIdTransaccion(transaccionBanco);
                record.setServicio("Recarga Nauta");
                record.setTipo_servicio(PaymentAgent.Agentes);
                record.setMostrar(true);
            }

            // Only the bill variant that carries Monto Pagado: is recognised here.
            if (sms.contains("El pago de la factura telefonica fue completado") && sms.contains("Monto Pagado:")) {

                String CONS_NO_TRANSACCION = "Nro. Transaccion:";
                String CONS_ID_COMPRA = "Nro. Factura Pagada:";
                String CONS_IMPORTE = "Monto Pagado:";

                String transaccion = getElement(CONS_NO_TRANSACCION, sms).replace(".", "");
                String idcompra = getElement(CONS_ID_COMPRA, sms);
                String importe = getElement(CONS_IMPORTE, sms);
                String valor = (CONS_IMPORTE + " " + importe);
                String moneda = getElement(valor, sms).substring(0, 3);

                record.setCuenta(idcompra);
                record.setMonto(importe);
                record.setMoneda(moneda);
                record.setIdTransaccion(transaccion);
                record.setServicio("Factura Telefónica");
                record.setTipo_servicio(PaymentAgent.Agentes);
                record.setMostrar(true);
            }

            } catch (Exception e) {
                // A failure in any extraction, such as a missing label giving null before
                // substring, makes the method return null.
                record = null;
            }

            return record;
    }

    /**
     * Handles fuel coupon messages in two phases: a single coupon event (payment, token update,
     * status or refund) updates one ticket and returns, while a coupon list message skips to the
     * second phase, which walks every row of the list. Messages with neither marker return an
     * empty record.
     */
    public RecordSMS parseCombustible(SmsMessage2 sms_properties) {

        RecordSMS record_sms = new RecordSMS();
        String sms;

        try {
            sms = sms_properties.getBody();

            String CONS_NO_TRANSACCION_TM = "ID TM:";
            String CONS_NO_TRANSACCION_BANCO = "No. Transaccion :";
            String CONS_ID_SERIE = "No. Serie:";
            String CONS_IMPORTE = "Importe pagado:";
            String CONS_DATOS = "Datos del cupon:";

            // All single-coupon wordings share this phrase; the list message is handled in the
            // else branch below.
            if (sms.contains("cupon de combustible")) {

                if (sms.contains("pago del cupon de combustible fue completado.")) {

                    // The TM and bank ids and the serial have their dots removed; the amount and
                    // coupon data are stored as read.
                    String transaccionTM = getElement(CONS_NO_TRANSACCION_TM, sms).replace(".", "");
                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE, sms).replace(".", "");
                    String importe = getElement(CONS_IMPORTE, sms);
                    String valorImporte = (CONS_IMPORTE + " " + importe);
                    String moneda = getElement(valorImporte, sms).substring(0, 3);
                    String data = getElement(CONS_DATOS, sms);

                    record_sms.setCuenta(idSerie);
                    record_sms.setMonto(importe);
                    record_sms.setMoneda(moneda);
                    record_sms.setIdTransaccion(transaccionBanco);
                    record_sms.setServicio("Combustible");
                    record_sms.setFecha(sms_properties.getDate());
                    record_sms.setMostrar(true);

                    // Unlike parse, this method saves the payment record itself, before the ticket
                    // is created; if the amount later fails to parse as a float, the record is
                    // already stored and the method returns null.
                    DatabaseManager.getInstance().addRecordSMS(record_sms);

                    List<TCTicket> ticketList = DatabaseManager.getInstance().getTCombustible(idSerie);

                    // A ticket is created only when none exists for this serial, so a repeated
                    // payment message never replaces an existing ticket.
                    if (ticketList.size() == 0) {
                        TCTicket ticket = new TCTicket();
                        ticket.setIdTM(transaccionTM);
                        ticket.setIdBank(transaccionBanco);
                        ticket.setSerie(idSerie);
                        ticket.setImporte(Float.parseFloat(importe));
                        ticket.setMoneda(moneda);
                        ticket.setConsumido(false);
                        ticket.setData(data);
                        ticket.setFecha(sms_properties.getDate());

                        DatabaseManager.getInstance().addTCTicket(ticket);
                    }
                } else if (sms.contains("Actualizado el token del cupon de combustible con")) {

                    // Token updates use labels without spaces around the serial and with no space
                    // before the colon, unlike the payment message.
                    String transaccionTM = getElement(CONS_NO_TRANSACCION_TM, sms).replace(".", "");
                    String transaccionBanco = getElement("No. Transaccion:", sms).replace(".", "");
                    String idSerie = getElement("No.Serie:", sms).replace(".", "");
                    // The current balance is stored as the ticket amount, so the ticket tracks
                    // what remains on the coupon rather than the original payment.
                    String importe = getElement("Saldo actual:", sms);
                    String valorImporte = ("Saldo actual:" + " " + importe);
                    String moneda = getElement(valorImporte, sms).substring(0, 3);
                    String data = getElement(CONS_DATOS, sms);

                    List<TCTicket> ticketList = DatabaseManager.getInstance().getTCombustible(idSerie);

                    if (ticketList.size() > 0) {
                        TCTicket ticket = ticketList.get(0);

                        Date smsInboxDate = sms_properties.getDate();
                        Date dateCupon = ticket.getFecha();

                        int answer = dateCupon.compareTo(smsInboxDate);

                        // The stored ticket is replaced only when its date is strictly earlier
                        // than the SMS date, so a message with the same timestamp is ignored.
                        if (ticket.getFecha().compareTo(sms_properties.getDate()) < 0) {
                            ticket.setImporte(Float.parseFloat(importe));
                            ticket.setData(data);
                            ticket.setIdBank(transaccionBanco);
                            ticket.setIdTM(transaccionTM);
                            ticket.setFecha(sms_properties.getDate());
                            ticket.setDeleted(false);

                            DatabaseManager.getInstance().updateTCTicket(ticket);
                        }
                    } else {
                        // A token update for an unknown serial creates the ticket, so the table
                        // can fill even without the original payment message.
                        TCTicket ticket = new TCTicket();
                        ticket.setIdTM(transaccionTM);
                        ticket.setIdBank(transaccionBanco);
                        ticket.setSerie(idSerie);
                        ticket.setImporte(Float.parseFloat(importe));
                        ticket.setMoneda(moneda);
                        ticket.setConsumido(false);
                        ticket.setData(data);
                        ticket.setFecha(sms_properties.getDate());

                        DatabaseManager.getInstance().addTCTicket(ticket);
                    }
                } else if (sms.contains("Estado del cupon de combustible con")) {

                    // Status messages use the same labels and the same newer-than rule as token
                    // updates.
                    String transaccionTM = getElement(CONS_NO_TRANSACCION_TM, sms).replace(".", "");
                    String transaccionBanco = getElement("No. Transaccion:", sms).replace(".", "");
                    String idSerie = getElement("No.Serie:", sms).replace(".", "");
                    String importe = getElement("Saldo actual:", sms);
                    String valorImporte = ("Saldo actual:" + " " + importe);
                    String moneda = getElement(valorImporte, sms).substring(0, 3);
                    String data = getElement(CONS_DATOS, sms);

                    List<TCTicket> ticketList = DatabaseManager.getInstance().getTCombustible(idSerie);

                    if (ticketList.size() > 0) {
                        TCTicket ticket = ticketList.get(0);

                        Date date = new Date();
                        Calendar c = Calendar.getInstance();
                        c.setTime(ticket.getFecha());

                        Date smsInboxDate = sms_properties.getDate();
                        Date dateCupon = ticket.getFecha();

                        int answer = dateCupon.compareTo(smsInboxDate);

                        if (ticket.getFecha().compareTo(sms_properties.getDate()) < 0) {
                            ticket.setImporte(Float.parseFloat(importe));
                            ticket.setData(data);
                            ticket.setIdBank(transaccionBanco);
                            ticket.setIdTM(transaccionTM);
                            ticket.setFecha(sms_properties.getDate());
                            ticket.setDeleted(false);
                            DatabaseManager.getInstance().updateTCTicket(ticket);

                        }

                    } else {
                        TCTicket ticket = new TCTicket();
                        ticket.setIdTM(transaccionTM);
                        ticket.setIdBank(transaccionBanco);
                        ticket.setSerie(idSerie);
                        ticket.setImporte(Float.parseFloat(importe));
                        ticket.setMoneda(moneda);
                        ticket.setConsumido(false);
                        ticket.setData(data);
                        ticket.setFecha(sms_properties.getDate());

                        DatabaseManager.getInstance().addTCTicket(ticket);
                    }
                } else if (sms.contains("ha realizado una devolucion al cupon de combustible con")) {

                    // Refund messages use their own labels: a comma precedes the TM id label and a
                    // space follows the transaction label; getElement trims what follows the
                    // label, so these only change where the match must occur.
                    String CONS_NO_TRANSACCION_TM2 = ", ID TM:";
                    String CONS_NO_TRANSACCION_BANCO2 = "No. Transaccion: ";
                    String CONS_ID_SERIE2 = "No. Serie:";
                    String CONS_IMPORTE2 = "Importe acreditado:";
                    String CONS_DATOS2 = "Datos del cupon:";

                    String transaccionTM = getElement(CONS_NO_TRANSACCION_TM2, sms).replace(".", "");
                    String transaccionBanco = getElement(CONS_NO_TRANSACCION_BANCO2, sms).replace(".", "");
                    String idSerie = getElement(CONS_ID_SERIE2, sms).replace(".", "");
                    // The credited amount replaces the stored balance, just as the current balance
                    // does in the other coupon messages.
                    String importe = getElement(CONS_IMPORTE2, sms);
                    String valorImporte = (CONS_IMPORTE2 + " " + importe);
                    String moneda = getElement(valorImporte, sms).substring(0, 3);
                    String data = getElement(CONS_DATOS2, sms);

                    List<TCTicket> ticketList = DatabaseManager.getInstance().getTCombustible(idSerie);

                    if (ticketList.size() > 0) {
                        TCTicket ticket = ticketList.get(0);

                        Date date = new Date();
                        Calendar c = Calendar.getInstance();
                        c.setTime(ticket.getFecha());

                        Date smsInboxDate = sms_properties.getDate();
                        Date dateCupon = ticket.getFecha();

                        int answer = dateCupon.compareTo(smsInboxDate);

                        if (ticket.getFecha().compareTo(sms_properties.getDate()) < 0) {
                            ticket.setImporte(Float.parseFloat(importe));
                            ticket.setData(data);
                            ticket.setIdBank(transaccionBanco);
                            ticket.setIdTM(transaccionTM);
                            ticket.setFecha(sms_properties.getDate());
                            ticket.setDeleted(false);

                            DatabaseManager.getInstance().updateTCTicket(ticket);
                        }
                    } else {
                        TCTicket ticket = new TCTicket();
                        ticket.setIdTM(transaccionTM);
                        ticket.setIdBank(transaccionBanco);
                        ticket.setSerie(idSerie);
                        ticket.setImporte(Float.parseFloat(importe));
                        ticket.setMoneda(moneda);
                        ticket.setConsumido(false);
                        ticket.setData(data);
                        ticket.setFecha(sms_properties.getDate());

                        DatabaseManager.getInstance().addTCTicket(ticket);
                    }
                }
                // Every single-coupon path returns the record, which is filled only for a payment
                // and otherwise empty.
                return record_sms;
            } else if (sms.contains("Mis cupones de combustible")) {
                // El listado de cupones se procesa a continuacion
            } else {
                return record_sms;
            }
        } catch (Exception e) {
            // Any exception in the single-coupon phase returns null, including a missing label
            // that makes substring or parseFloat fail.
            record_sms = null;
            return record_sms;
        }

        try {
            // The header ends in a space and must match exactly; the rows start right after it.
            String CONS_DATOS = "No.Serie;Saldo actual;Importe pagado;Moneda;ID Banco;ID TM;Fecha;Banco;DatosCupon ";
            String str = sms;
            int intIndex = str.indexOf(CONS_DATOS);
            int proximoElemento = intIndex + CONS_DATOS.length();
            String res =str.substring(proximoElemento).replace("\n", " ");

            res = res.trim();


            // Line breaks become spaces and the text is split on spaces, so each row must be free
            // of spaces; a row with a space inside is split into pieces that fail the nine-field
            // check.
            String[] lineas_vector = res.split(" ");

            for(String lineas_txt : lineas_vector) {

                if ((lineas_txt != null) && (lineas_txt.length() > 0)) {
                    String[] parString = lineas_txt.split(";");

                    // Rows need exactly nine semicolon-separated fields in header order: serial,
                    // current balance, paid amount, currency, bank id, TM id, date, bank and
                    // coupon data.
                    if ((parString != null) && (parString.length == 9)) {

                        String serie = parString[0];
                        // The current balance, not the paid amount in field 2, becomes the ticket
                        // amount, and the bank name field is not stored.
                        String importe = parString[1];
                        String moneda = parString[3];
                        String idBanco = parString[4];
                        String idTM = parString[5];
                        String data= parString[8];
                        Date fecha_aux;

                        try{
                            String fecha = parString[6];
                            // A date that cannot be parsed as day/month/year falls back to now,
                            // which then counts as newer than any stored ticket.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date = formatter.parse(fecha);
                            fecha_aux = date;
                        }
                        catch (Exception ex){
                            fecha_aux = new Date();
                        }
                        // Each valid row is applied on its own; combustibleProcess swallows its
                        // own failures, so one bad row does not stop the others.
                        this.combustibleProcess(serie, fecha_aux, importe, idBanco, idTM, moneda,data);

                    }
                }
            }
        }
        catch (Exception ex){}

        // The list phase always returns the empty record; the outer catch also swallows failures
        // in building the rows.
        return record_sms;
    }

    /**
     * Handles ticket-offer messages; several sections can apply to one message. Only the purchase
     * section fills the returned record; the others only update stored offers or purchases. Any
     * exception returns null.
     */
    public RecordSMS parseOfertasBoleto(SmsMessage2 sms_properties) {
        RecordSMS record_sms = new RecordSMS();

        try {
            String sms = sms_properties.getBody();

            // Attraction lines after this header are gathered by extractAttractionData and stored
            // as the purchase's data text.
            final String CONS_DATOS_MIBOLETO = "Atraccion;Nombre;Monto/cantidad;Moneda";
            final String CONS_ID_OFERTA = "IdOferta:";
            final String CONS_NOMBRE = "Nombre:";
            final String CONS_TOKEN = "Token:";
            final String CONS_TRANSACCION = "Id_tm:";
            final String CONS_TRANSFERENCIA = "Id_Banco:";
            final String CONS_PRECIO = "Importe pagado:";
            final String CONS_MONEDA = "Moneda:";
            final String CONS_CI_BENEFICIARIO = "CI Beneficiario:";
            final String CONS_FECHA_COMPRA = "Fecha Compra:";
            final String CONS_FECHA_DISFRUTE = "Fecha Final Disfrute:";
            final String CONS_FECHA_OFERTA = "Fecha Oferta:";

            // 0. LISTADO DE OFERTAS DISPONIBLES
            if (sms.contains("Consulta de las ofertas disponibles Mi Boleto")) {
                // The list of offers on sale is stored separately from purchases, keyed by the
                // control id in the message.
                procesarListadoOfertas(sms, sms_properties.getDate());
            }

            // 1. COMPRA INICIAL
            if (sms.contains("Mi Boleto: La compra de la oferta se realizo correctamente.")) {
                String idOferta = getElement(CONS_ID_OFERTA, sms);
                // The name can contain spaces, so it is read up to the end of its line rather than
                // as a single word.
                String alias = getElementLine(CONS_NOMBRE, sms);
                String token = getElement(CONS_TOKEN, sms);
                String idTransaccion = getElement(CONS_TRANSACCION, sms);
                String idTransferencia = getElement(CONS_TRANSFERENCIA, sms);
                String precioStr = getElement(CONS_PRECIO, sms);
                String moneda = getElement(CONS_MONEDA, sms);
                String ci = getElement(CONS_CI_BENEFICIARIO, sms);
                String tipoCompra = getElement("Compra:", sms);
                String fechaInicialStr = getElement("Fecha Inicial Oferta:", sms);
                String fechaVencStr = getElement("Fecha Final Oferta:", sms);
                String datosAtracciones = extractAttractionData(sms, CONS_DATOS_MIBOLETO);

                record_sms.setIdTransaccion(idTransaccion);
                record_sms.setMonto(precioStr);
                record_sms.setMoneda(moneda);
                record_sms.setServicio("Compra Mi Boleto");
                record_sms.setMostrar(true);

                // Purchases are unique by offer id; a repeated purchase message returns the record
                // but leaves the stored purchase untouched.
                List<CompraBoleto> existentes = DatabaseManager.getInstance().getCompraBoleto(idOferta);
                if (existentes.size() == 0) {
                    CompraBoleto boleto = new CompraBoleto();
                    boleto.setIdOferta(idOferta);
                    boleto.setAlias(alias);
                    boleto.setToken(token);
                    boleto.setIdTransaccion(idTransaccion);
                    boleto.setIdTransferencia(idTransferencia);
                    // A missing or non-numeric price throws here, so the outer catch returns null
                    // and the purchase is not saved.
                    boleto.setPrecio(Double.parseDouble(precioStr));
                    boleto.setMoneda(moneda);
                    boleto.setCi(ci);
                    boleto.setTipoCompra(tipoCompra);
                    boleto.setFechaCompra(sms_properties.getDate());
                    boleto.setFechaInicial(parseFecha(fechaInicialStr));
                    boleto.setFechaVencimiento(parseFecha(fechaVencStr));
                    boleto.setFechaActualizacion(sms_properties.getDate());
                    boleto.setDatos(datosAtracciones);
                    boleto.setConsumido(false);
                    boleto.setEstado("ACTIVA");

                    DatabaseManager.getInstance().addCompraMiBoleto(boleto);
                }
            }

            // 2. CAMBIO DE PIN
            if (sms.contains("Mi Boleto: Cambio de Pin completado.")) {
                // A PIN change only refreshes token and attraction data, reactivates the purchase
                // and clears the consumed flag, and only for a purchase already stored.
                String idOferta = getElement(CONS_ID_OFERTA, sms);
                String token = getElement(CONS_TOKEN, sms);
                String datosAtracciones = extractAttractionData(sms, CONS_DATOS_MIBOLETO);

                List<CompraBoleto> existentes = DatabaseManager.getInstance().getCompraBoleto(idOferta);
                if (existentes.size() != 0) {
                    CompraBoleto boleto = existentes.get(0);
                    // Updates require a strictly later SMS date than the last update, so replaying
                    // the same message changes nothing.
                    if (sms_properties.getDate().after(boleto.getFechaActualizacion())) {
                        boleto.setEstado("ACTIVA");
                        boleto.setToken(token);
                        boleto.setDatos(datosAtracciones);
                        boleto.setConsumido(false);
                        boleto.setFechaActualizacion(sms_properties.getDate());

                        DatabaseManager.getInstance().updateCompraMiboleto(boleto);
                    }
                }
            }

            // 3. CONSULTA INDIVIDUAL DE OFERTA
            if (sms.contains("Mi Boleto: La consulta se realizo correctamente")) {
                // A single-offer query either refreshes an existing purchase or creates one, so
                // purchases made elsewhere can still appear locally.
                String idOferta = getElement(CONS_ID_OFERTA, sms);
                String alias = getElementLine(CONS_NOMBRE, sms);
                String token = getElement(CONS_TOKEN, sms);
                String idTransaccion = getElement(CONS_TRANSACCION, sms);
                String idTransferencia = getElement(CONS_TRANSFERENCIA, sms);
                String precioStr = getElement(CONS_PRECIO, sms);
                String moneda = getElement(CONS_MONEDA, sms);
                String ci = getElement(CONS_CI_BENEFICIARIO, sms);
                String fechaCompraStr = getElement(CONS_FECHA_COMPRA, sms);
                String fechaDisfruteStr = getElement(CONS_FECHA_DISFRUTE, sms);
                String fechaOfertaStr = getElement(CONS_FECHA_OFERTA, sms);
                String estadoActual = getElement("Estado:", sms);
                String datosAtracciones = extractAttractionData(sms, CONS_DATOS_MIBOLETO);

                List<CompraBoleto> existentes = DatabaseManager.getInstance().getCompraBoleto(idOferta);
                if (existentes.size() != 0) {
                    CompraBoleto boleto = existentes.get(0);
                    if (sms_properties.getDate().after(boleto.getFechaActualizacion())) {
                        boleto.setIdOferta(idOferta);
                        boleto.setAlias(alias);
                        boleto.setToken(token);
                        boleto.setIdTransaccion(idTransaccion);
                        boleto.setIdTransferencia(idTransferencia);
                        boleto.setPrecio(Double.parseDouble(precioStr));
                        boleto.setMoneda(moneda);
                        boleto.setCi(ci);
                        boleto.setFechaCompra(parseFecha(fechaCompraStr));
                        // The offer date becomes the initial date; on the update path the expiry
                        // date, purchase type and status stay as stored, while a new row takes the
                        // expiry from the enjoyment end date and type Personal.
                        boleto.setFechaInicial(parseFecha(fechaOfertaStr));
                        boleto.setFechaActualizacion(sms_properties.getDate());
                        boleto.setDatos(datosAtracciones);
                        boleto.setConsumido(false);
                        // Any status other than the exact text Activo, including a missing status,
                        // marks the purchase consumed.
                        if (!estadoActual.equals("Activo")) {
                            boleto.setConsumido(true);
                        }
                        DatabaseManager.getInstance().updateCompraMiboleto(boleto);
                    }
                } else {
                    CompraBoleto boleto = new CompraBoleto();
                    boleto.setIdOferta(idOferta);
                    boleto.setAlias(alias);
                    boleto.setToken(token);
                    boleto.setIdTransaccion(idTransaccion);
                    boleto.setIdTransferencia(idTransferencia);
                    boleto.setPrecio(Double.parseDouble(precioStr));
                    boleto.setMoneda(moneda);
                    boleto.setCi(ci);
                    boleto.setTipoCompra("Personal");
                    boleto.setFechaCompra(parseFecha(fechaCompraStr));
                    boleto.setFechaInicial(parseFecha(fechaOfertaStr));
                    boleto.setFechaVencimiento(parseFecha(fechaDisfruteStr));
                    boleto.setFechaActualizacion(sms_properties.getDate());
                    boleto.setDatos(datosAtracciones);
                    boleto.setEstado("ACTIVA");
                    boleto.setConsumido(false);

                    DatabaseManager.getInstance().addCompraMiBoleto(boleto);
                }
            }

            // 4. CONSULTA DE OFERTAS EXISTENTES
            if (sms.contains("Mi Boleto: La consulta de las ofertas adquiridas antes de")) {
                // A multi-offer query lists one purchase per block, separated by runs of six
                // asterisks; each block is parsed on its own with line-based reads.
                List<CompraBoleto> boletos = new ArrayList<>();

                // 1. Dividir por el separador exacto (6 asteriscos)
                String[] bloques = sms.split("\\*{6}");

                // 2. Empezar desde 1 porque:
                // - bloques[0] contiene el mensaje principal
                // - bloques[1-N] contienen cada oferta
                for (int i = 1; i < bloques.length; i++) {

                    // A block that is only whitespace is skipped.
                    String bloque = bloques[i].trim();
                    if (bloque.isEmpty()) continue; // Seguridad por si hay tokens vacíos

                    try {
                        CompraBoleto boleto = new CompraBoleto();

                        // 3. Parsear campos individuales dentro del bloque
                        boleto.setIdOferta(getElementLine(CONS_ID_OFERTA, bloque));
                        boleto.setAlias(getElementLine(CONS_NOMBRE, bloque));
                        boleto.setToken(getElementLine(CONS_TOKEN, bloque));
                        boleto.setIdTransaccion(getElementLine(CONS_TRANSACCION, bloque));
                        boleto.setIdTransferencia(getElementLine(CONS_TRANSFERENCIA, bloque));

                        String precioStr = getElementLine(CONS_PRECIO, bloque);
                        // A missing price leaves the price unset instead of failing the block, but
                        // a non-numeric one throws and is logged by the catch below.
                        if (precioStr != null) {
                            boleto.setPrecio(Double.parseDouble(precioStr));
                        }

                        boleto.setMoneda(getElementLine(CONS_MONEDA, bloque));
                        boleto.setCi(getElementLine(CONS_CI_BENEFICIARIO, bloque));

                        // Fechas dentro del bloque
                        String fechaCompraStr = getElementLine("Fecha Compra:", bloque);
                        // The start date label differs from the one in the purchase message, so
                        // each message type must keep its own label text.
                        String fechaInicialStr = getElementLine("Fecha Inicio Oferta:", bloque);
                        String fechaVencimientoStr = getElementLine("Fecha Final Oferta:", bloque);

                        boleto.setFechaCompra(parseFecha(fechaCompraStr));
                        boleto.setFechaInicial(parseFecha(fechaInicialStr));
                        boleto.setFechaVencimiento(parseFecha(fechaVencimientoStr));

                        // 4. Datos de atracción locales
                        String datosAtraccion = extractAttractionData(bloque, CONS_DATOS_MIBOLETO);
                        // Only the attraction lines inside this block are stored, not those of
                        // other blocks.
                        boleto.setDatos(datosAtraccion);

                        // 5. Valores obligatorios
                        boleto.setEstado("ACTIVA");
                        boleto.setTipoCompra("Personal");
                        boleto.setConsumido(false);
                        boleto.setFechaActualizacion(sms_properties.getDate());

                        boletos.add(boleto);

                    } catch (Exception e) {
                        // A failing block is logged with its index and left out; the other blocks
                        // still go to the list.
                        Log.e("BOLETO_ERROR", "Error procesando boleto " + i, e);
                    }

                    procesarBoletos(boletos);
                }
            }

            // 5. RESPUESTAS DEL SERVIDOR
            if (sms.contains("Mi Boleto: La operacion se realizo correctamente")) {
                // Operation confirmations change attraction amounts inside an existing purchase's
                // data.
                procesarConfirmacionCompra(sms, sms_properties.getDate());
            }

            // A failed reservation keeps the purchase but takes the new token and clears the
            // consumed flag, under the same newer-date rule.
            if (sms.contains("Mi Boleto: Error en la reserva")) {
                String idOferta = getElement(CONS_ID_OFERTA, sms);
                String token = getElement(CONS_TOKEN, sms);

                List<CompraBoleto> existentes = DatabaseManager.getInstance().getCompraBoleto(idOferta);
                if (existentes.size() != 0) {
                    CompraBoleto boleto = existentes.get(0);
                    if (sms_properties.getDate().after(boleto.getFechaActualizacion())) {
                        boleto.setToken(token);
                        boleto.setConsumido(false);
                        boleto.setFechaActualizacion(sms_properties.getDate());

                        DatabaseManager.getInstance().updateCompraMiboleto(boleto);
                    }
                }
            }

        } catch (Exception e) {
            // Every section shares this catch, so a failure in a later section returns null even
            // if earlier sections already saved changes.
            Log.e("parseOfertasBoleto", "Error: " + e.getMessage(), e);
            return null;
        }

        return record_sms;
    }

    //Procesar mensaje de ofertas de mi boleto
    private void procesarListadoOfertas(String mensaje, Date fechaDate) {
        // Rows after this header are pipe-separated, and each must have at least the seven fields
        // it names.
        String encabezado = "Codigo;Nombre;Precio;Moneda;Fecha;Plazo;Cantidad";
        String CONS_TRANSACCION = "Id_tm:";
        String str_ifcontrol = getElement(CONS_TRANSACCION, mensaje);
        // The control id must be present and numeric; otherwise parseLong throws outside the try
        // below, and parseOfertasBoleto returns null.
        long ifcontrol = Long.parseLong(str_ifcontrol);

        if (!esIdTmValido(ifcontrol)) {
            return;
        }
        if (mensaje.contains(encabezado)) {
            try {
                // Rows with a smaller control id are deleted before the new rows are added.
                DatabaseManager.getInstance().deleteOfertasWithIdTmLess(ifcontrol);

                int inicioBloque = mensaje.indexOf(encabezado) + encabezado.length();
                String bloqueOfertas = mensaje.substring(inicioBloque).trim();

                // Offers are separated by pipes; an entry such as 10;Tour;5.00;CUP;F;30;2 gives id
                // 10, price 5.0 in CUP, 30 valid days and 2 people.
                String[] ofertas = bloqueOfertas.split("\\|");

                for (String oferta : ofertas) {
                    oferta = oferta.trim();
                    if (oferta.isEmpty()) continue;

                    String[] campos = oferta.split(";");
                    if (campos.length < 7) {
                        Log.e("Ofertas", "Formato incorrecto, campos insuficientes: " + oferta);
                        continue;
                    }

                    OfertasBoleto ofertaNueva = new OfertasBoleto();
                    ofertaNueva.setId(campos[0].trim());
                    ofertaNueva.setNombre(campos[1].trim());
                    ofertaNueva.setFecha(fechaDate);
                    String fechaOfertaStr = campos[4].trim();
                    ofertaNueva.setFechaOferta(fechaOfertaStr);
                    // Valid days and people are parsed without trimming, so a stray space throws;
                    // that lands in the outer catch and stops all remaining offers, while a bad
                    // price only skips its own offer.
                    ofertaNueva.setValidDays(Integer.parseInt(campos[5]));
                    ofertaNueva.setCantPersona(Integer.parseInt(campos[6]));
                    ofertaNueva.setId_control(ifcontrol);

                    try {
                        String precioStr = campos[2].trim();
                        double precio = Double.parseDouble(precioStr);
                        ofertaNueva.setPrecio(precio);
                        ofertaNueva.setMoneda(campos[3].trim());
                    } catch (NumberFormatException nfe) {
                        Log.e("Ofertas", "Formato de precio inválido: " + campos[2]);
                        continue;
                    }

                    DatabaseManager.getInstance().addOfertasMiBoleto(ofertaNueva);
                }

                Log.i("Ofertas", "Ofertas actualizadas correctamente. ID_TM: " + ifcontrol);
            } catch (Exception e) {
                Log.e("Ofertas", "Error procesando ofertas: " + e.getMessage(), e);
            }
        }
    }
    //Validar eJECUCION iD_TM en mensaje de ofertas mi boleto
    private boolean esIdTmValido(long idTmActual) {
        try {
            // A listing is accepted when nothing is stored or its control id is at least that of
            // the first stored row: with 120 stored, 119 is rejected and 120 or 121 accepted.
            List<OfertasBoleto> ofertasExistentes = DatabaseManager.getInstance().getAllOfertasmiBoletoOrderBy();

            if (ofertasExistentes == null || ofertasExistentes.isEmpty()) {
                return true;
            }

            // Obtenemos el ID_TM del primer elemento
            long idTmPrimerElemento = ofertasExistentes.get(0).getId_control();

            // Validamos que el ID_TM actual sea mayor o igual al del primer elemento
            return idTmActual >= idTmPrimerElemento;

        } catch (Exception e) {
            Log.e("Ofertas", "Error validando ID_TM: " + e.getMessage(), e);
            // A database error counts as invalid, so the listing is skipped and the stored offers
            // stay as they are.
            return false;
        }
    }

    //Lógica para procesar Nuevo Mensaje de confirmación de compra de mi boleto
    public void procesarConfirmacionCompra(String mensaje, Date fechaSms) {
        // Applies each attraction line of a confirmation to the stored purchase with the same
        // offer id; lines with fewer than four fields are ignored.
        try {
            // 1. Extraer datos principales del mensaje
            String idOferta = getElement("IdOferta:", mensaje);
            String token = getElement("Token:", mensaje);

            // 2. Extraer y procesar las atracciones
            String datosAtraccion = extractAttractionData(mensaje, "Atraccion;Nombre;Monto/cantidad;Moneda");

            if (datosAtraccion != null && !datosAtraccion.isEmpty()) {
                // Dividir por cada atracción
                String[] atracciones = datosAtraccion.split("[|\\r\\n]+");

                // Lines are split on pipes or line breaks, so both the stored format and the
                // message format are read the same way.
                for (String atraccion : atracciones) {
                    String[] campos = atraccion.split(";");
                    if (campos.length >= 4) {
                        String idAtraccion = campos[0].trim();
                        String nombreAtraccion = campos[1].trim();
                        String montoAtraccion = campos[2].trim();
                        String monedaAtraccion = campos[3].trim();

                        // 3. Actualizar en la base de datos
                        actualizarAtraccionEnOferta(
                                idOferta,
                                idAtraccion,
                                nombreAtraccion,
                                montoAtraccion,
                                monedaAtraccion,
                                token,
                                fechaSms
                        );
                    }
                }
            }

        } catch (Exception e) {
            Log.e("ProcesarConfirmacion", "Error al procesar confirmación: " + e.getMessage(), e);
        }
    }

    //Lógica para procesar Nuevo Mensaje de confirmación de compra de mi boleto
    private void actualizarAtraccionEnOferta(String idOferta, String idAtraccion,
                                             String nombre, String monto,  String moneda,
                                             String token, Date fechaSms)
    {
        try {
            // 1. Obtener la oferta existente
            List<CompraBoleto> ofertas = DatabaseManager.getInstance().getCompraBoleto(idOferta);

            // An offer id with no stored purchase makes get(0) throw, which the catch below logs,
            // and nothing changes.
            CompraBoleto oferta = ofertas.get(0);

            if (oferta == null) {
                Log.e("ActualizarAtraccion", "No se encontró la oferta con ID: " + idOferta);
                return;
            }

            // Unlike the other update paths, an SMS with the same timestamp as the last update is
            // still applied; only strictly older ones are ignored.
            if (!fechaSms.before(oferta.getFechaActualizacion())) {

                // 2. Actualizar el campo 'datos' con los nuevos valores
                String datosActuales = oferta.getDatos();
                // A purchase with no attraction data is left untouched, so a confirmation cannot
                // add attractions that were never stored.
                if (datosActuales == null || datosActuales.isEmpty()) {
                    Log.e("ActualizarAtraccion", "La oferta no tiene datos de atracciones");
                    return;
                }

                // 3. Reemplazar o eliminar la atracción
                StringBuilder nuevosDatos = new StringBuilder();

                // Rebuilds the whole data text: the matching attraction is replaced with the new
                // values, the rest are copied, and entries with fewer than four fields are
                // dropped.
                String[] atracciones = datosActuales.split("[|\\r\\n]+");
                for (String atraccion : atracciones) {
                    atraccion = atraccion.trim();

                    if (atraccion.isEmpty()) {
                        continue;
                    }
                    String[] campos = atraccion.split(";");

                    if (campos.length >= 4) {
                        String idActual = campos[0].trim();
                        if (idActual.equals(idAtraccion)) {
                            // Solo agregar si el monto no es cero
                            if (!monto.equals("0")) {
                                // A new amount of exactly 0 removes the attraction; any other
                                // text, such as 0.00, replaces it.
                                nuevosDatos.append(String.format(Locale.US,
                                        "%s;%s;%s;%s",
                                        idAtraccion,  // ID actualizado
                                        nombre,     // Nuevo nombre
                                        monto,        // Nuevo monto
                                        moneda));     // Nueva moneda
                            }
                        } else {
                            // Mantener otras atracciones
                            nuevosDatos.append(atraccion);
                        }

                        // Agregar separador tras cada elemento
                        if (nuevosDatos.length() > 0 && !nuevosDatos.toString().endsWith(" | ")) {
                            // Entries end up joined by a space-pipe-space separator. With
                            // 1;A;2;CUP and 2;B;1;CUP stored and attraction 2 updated to 0, the
                            // result is 1;A;2;CUP followed by the separator, because nothing is
                            // appended after the skipped entry.
                            nuevosDatos.append(" | ");
                        }
                    }
                }

                // 4. Actualizar el objeto
                oferta.setDatos(nuevosDatos.toString());
                // The token in the confirmation replaces the stored one, even if no attraction
                // line matched.
                oferta.setToken(token); // Actualizar el token con el recibido
                oferta.setFechaActualizacion(fechaSms); // Actualizar fecha

                // 5. Persistir los cambios
                DatabaseManager.getInstance().updateCompraMiboleto(oferta);

                Log.i("ActualizarAtraccion", "Atracción actualizada en oferta: " + idOferta);
            }
        } catch (Exception e) {
            Log.e("ActualizarAtraccion", "Error al actualizar atracción: " + e.getMessage(), e);
        }
    }

    /**
     * Reads the phone, version and activation codes from welcome, update-prompt and activation
     * messages by fixed word positions; returns true when one of these message types is
     * recognised, even if its positions did not yield a code.
     */
    public boolean parse_fill_sms_data(String sms) {

        // Accented and unaccented versions of the same message are checked separately because
        // contains compares text exactly.
        if( sms.contains("Bienvenido al sistema TRANSFERMOVIL") && sms.contains("Su número: ") )
        {
            String[] msg_separate = sms.split(" ");
            // The phone and version are the 7th and 11th space-separated words of the welcome
            // text; a shorter message throws an index error to the caller, since nothing here
            // catches it.
            numero_telefonico = msg_separate[6];
            version = msg_separate[10];
            return true;
        }
        if( sms.contains("Bienvenido al sistema TRANSFERMOVIL") && sms.contains("Su numero: ") )
        {
            String[] msg_separate = sms.split(" ");
            numero_telefonico = msg_separate[6];
            version = msg_separate[10];
            return true;
        }
        if( sms.contains("Su número:") && sms.contains("actualice su aplicación.") )
        {
            String[] msg_separate = sms.split(" ");
            // In the update prompt the number comes earlier, as the 3rd word, and the version as
            // the 7th.
            numero_telefonico = msg_separate[2];
            version = msg_separate[6];
            return true;
        }
        if( sms.contains("Su numero:") && sms.contains("actualice su aplicacion.") )
        {
            String[] msg_separate = sms.split(" ");
            numero_telefonico = msg_separate[2];
            version = msg_separate[6];
            return true;
        }
        if( sms.contains("El código de activación del número") && sms.contains("Debe insertarlo") )
        {
            String[] msg_separate = sms.split(" ");
            numero_telefonico = msg_separate[6];

            if( sms.contains("para agentes"))
            {
                // Agent activation codes are the 15th word and bank codes the 18th, because the
                // module names have different lengths.
                code_agent = msg_separate[14];
            }
            else if( sms.contains("para el Modulo de Banco"))
            {
                code_bank = msg_separate[17];
            }
            return true;
        }
        if( sms.contains("El codigo de activacion del numero") && sms.contains("Debe insertarlo") )
        {
            String[] msg_separate = sms.split(" ");
            numero_telefonico = msg_separate[6];

            if( sms.contains("para agentes"))
            {
                code_agent = msg_separate[14];
            }
            else if( sms.contains("para el Modulo de Banco"))
            {
                code_bank = msg_separate[17];
            }
            else if( sms.contains("para el Modulo Bulevar"))
            {
                // Only the unaccented activation message knows these two modules; the accented one
                // returns true without setting their codes.
                code_bulevar = msg_separate[14];
            }
            else if( sms.contains("para el Modulo Mi Boleto"))
            {
                code_boleto = msg_separate[13];
            }
            return true;
        }

        // False means none of the recognised messages matched and no field changed.
        return false;
    }

    /**
     * Returns the first space-separated word after the first occurrence of the label, with line
     * breaks treated as spaces: for Monto: 150.00 CUP. the result is 150.00. Returns null when the
     * label is absent, and an empty string when nothing follows it.
     */
    public static String getElement(String patron,String cadena){
        String valor = null;
        try{
            String str = cadena;
            int intIndex = str.indexOf(patron);
            if (intIndex == -1) {
                return null;
            }
            int proximoElemento = intIndex + patron.length();
            String res =str.substring(proximoElemento).replace("\n", " ");

            res = res.trim();

            // The text is trimmed before splitting, so leading spaces after the label do not
            // produce an empty first word.
            String[] parString = res.split(" ");
            valor = parString[0];

        }catch(Exception ex){
            Log.e("PARSESMS-EXCEPTION", ex.getMessage());
        }

        return valor;
    }

    /**
     * Returns all text after the label up to the next line break, trimmed, so values with spaces
     * such as names are kept whole; the rest of the text when there is no later line break, and
     * null when the label is absent.
     */
    public static String getElementLine(String patron, String cadena) {
        try {
            String str = cadena;
            int startIndex = str.indexOf(patron);

            if (startIndex == -1) {
                return null; // No se encontró el patrón
            }

            int valueStart = startIndex + patron.length();
            int endIndex = str.indexOf("\n", valueStart);

            if (endIndex == -1) {
                // Si no hay más saltos de línea, tomar hasta el final
                return str.substring(valueStart).trim();
            }
            // Extraer el valor hasta el primer salto de línea
            return str.substring(valueStart, endIndex).trim();
        } catch (Exception ex) {
            Log.e("PARSESMS-EXCEPTION", ex.getMessage());
            return null;
        }
    }

    /**
     * Converts day/month/year text to a Date; null, empty text, a different number of
     * slash-separated parts or a parse failure all give null.
     */
    private Date parseFecha(String fechaStr) {
        if (fechaStr == null || fechaStr.isEmpty()) {
            return null;
        }
        try {
            String[] partes = fechaStr.split("/");

            if (partes.length != 3) {
                return null;
            }
            String mes = partes[1];
            String dia = partes[0];
            String año = partes[2];
            // The parts are rejoined with dashes in the same day, month, year order and parsed
            // with the matching pattern.
            String fechaInvertida = dia + "-" + mes + "-" + año;
            // The default SimpleDateFormat is lenient, so out-of-range days or months roll over
            // into the next month or year instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

            return sdf.parse(fechaInvertida);
        } catch (Exception e) {
            Log.e("DATE_ERROR", "Error al parsear fecha", e);
            return null;
        }
    }

    /**
     * Adds each parsed purchase whose offer id is not stored yet, or copies its fields onto the
     * stored one when the parsed update date is strictly later; alias, CI, purchase date and
     * initial date of a stored purchase are kept.
     */
    private void procesarBoletos(List<CompraBoleto> boletos) {
        if (boletos == null || boletos.isEmpty()) {
            return;
        }
        try {
            for (CompraBoleto boletoSMS : boletos) {
                List<CompraBoleto> existentes = DatabaseManager.getInstance().getCompraBoleto(boletoSMS.getIdOferta());

                if (existentes == null || existentes.isEmpty()) {
                    // 1. AGREGAR: no existe todavía
                    DatabaseManager.getInstance().addCompraMiBoleto(boletoSMS);

                } else {
                    // 2. ACTUALIZAR SI HAY CAMBIOS
                    CompraBoleto aux = existentes.get(0);
                    // A parsed purchase without an update date makes after throw, and the catch
                    // below stops the remaining purchases.
                    if (boletoSMS.getFechaActualizacion().after(aux.getFechaActualizacion())) {
                        aux.setToken(boletoSMS.getToken());
                        aux.setIdTransaccion(boletoSMS.getIdTransaccion());
                        aux.setIdTransferencia(boletoSMS.getIdTransferencia());
                        aux.setPrecio(boletoSMS.getPrecio());
                        aux.setMoneda(boletoSMS.getMoneda());
                        aux.setFechaVencimiento(boletoSMS.getFechaVencimiento());
                        aux.setEstado(boletoSMS.getEstado());
                        aux.setDatos(boletoSMS.getDatos());
                        aux.setConsumido(boletoSMS.isConsumido());
                        aux.setFechaActualizacion(boletoSMS.getFechaActualizacion());

                        DatabaseManager.getInstance().updateCompraMiboleto(aux);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DB_BOLETOS", "Error guardando boletos", e);
        }
    }
    /**
     * Applies one coupon list row: updates the stored ticket for the serial when the row's date is
     * not earlier than the stored date, or creates the ticket when the serial is unknown.
     * Failures, such as a non-numeric amount, are swallowed.
     */
    private void combustibleProcess(String idSerie, Date date, String importe, String transaccionBanco, String transaccionTM, String moneda, String data ){
        try {

            List<TCTicket> ticketList = DatabaseManager.getInstance().getTCombustible(idSerie);

            if (ticketList.size() > 0) {
                TCTicket ticket = ticketList.get(0);

                Date date_aux = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(ticket.getFecha());

                Date smsInboxDate = date;
                Date dateCupon = ticket.getFecha();

                int answer = dateCupon.compareTo(smsInboxDate);

                // Unlike the single-coupon messages, equal dates also update, so listing the same
                // coupon twice rewrites it with the same values; a stored date after the row's
                // date keeps the stored ticket.
                if (ticket.getFecha().compareTo(date) <= 0) {
                    ticket.setImporte(Float.parseFloat(importe));
                    ticket.setData(data);
                    ticket.setIdBank(transaccionBanco);
                    ticket.setIdTM(transaccionTM);
                    ticket.setFecha(date);
                    ticket.setDeleted(false);

                    DatabaseManager.getInstance().updateTCTicket(ticket);
                }
            }
            else {
                TCTicket ticket = new TCTicket();
                ticket.setIdTM(transaccionTM);
                ticket.setIdBank(transaccionBanco);
                ticket.setSerie(idSerie);
                ticket.setImporte(Float.parseFloat(importe));
                ticket.setMoneda(moneda);
                ticket.setConsumido(false);
                ticket.setData(data);
                ticket.setFecha(date);

                DatabaseManager.getInstance().addTCTicket(ticket);
            }
        }
        catch (Exception ex){}
    }

    /**
     * Stores one plan with its numeric code and version and the date of the update message.
     */
    private void procesarPlan(String codigo, String descripcion, String version, Date fechaDate) {

        // Code and version are parsed before the try, so non-numeric text throws to parse, which
        // ends the plan loop there.
        int cod = Integer.parseInt(codigo);
        int ver = Integer.parseInt(version);

        try {
            CompraPlanesCubacel plan = new CompraPlanesCubacel();
            plan.setId(cod);
            plan.setNombre(descripcion);
            plan.setVersion_ussd(ver);
            plan.setFechaAct(fechaDate);
            DatabaseManager.getInstance().addPaquetes(plan);
        } catch (Exception e) {
        }

    }

    /**
     * Collects the attraction lines that follow the label: only lines beginning with digits and a
     * semicolon are kept, so headings and other text between them are skipped. Returns an empty
     * string when the label is absent.
     */
    private String extractAttractionData(String sms, String startLabel) {
        int startIndex = sms.indexOf(startLabel);
        if (startIndex == -1) {
            return "";
        }

        // Tomar el texto tras la etiqueta y dividir por líneas
        int dataStart = startIndex + startLabel.length();
        String remainingSMS = sms.substring(dataStart).trim();

        StringBuilder result = new StringBuilder();
        String[] lines = remainingSMS.split("\\r?\\n");

        for (String line : lines) {
            line = line.trim();

            // A line such as 3;Museo;2;CUP is kept, while one starting with text or with digits
            // not followed by a semicolon is dropped.
            if (line.matches("^\\d+;.*")) {
                result.append(line);
                result.append("\n");
            }
        }

        // Kept lines are joined with line breaks and the trailing one is removed, so no
        // attractions yields an empty string, never null.
        return result.toString().trim();
    }

}
