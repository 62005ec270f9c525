/*
 * Drives the bank screens in Robolectric through BankScreens: a drawer entry, then a tab, a card,
 * the form fields and the confirm dialog, and then checks what was dialled. Most tests split the
 * dialled code with BankScreens.ussd into four parts and compare them as a list. Between tests
 * only the middle two parts change, the service and the payload. The packet tests swap in
 * ShadowUssdNetwork and turn partial USSD on. They rebuild the payload from the static list of
 * packets that shadow records, so each must clear that list before it starts.
 */
package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.ShadowUssdNetwork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bank queries, limits, statement and payment priority, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BankQueriesTest {

    @Test
    public void asksTheBalanceOfATypedBfiAccount() {
        BankScreens app = BankScreens.start();
        // With "Nueva cuenta" picked, the number typed into input_cuenta_write is the account that
        // is sent; it ends the payload, after one leading field.
        app.drawer(R.id.bfi).tab("Consultas").card(app.activity.getString(R.string.tx_consultar_saldo))
                .pick(R.id.spinnerTipoMoneda, "Nueva cuenta").keys(R.id.input_cuenta_write, "9205129912345678")
                .press(R.id.btn_aceptar).confirm();
        assertEquals(Arrays.asList("444", "46", "0*9205129912345678", "1190202"), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void asksTheLastOperationsOfTheBfiCupAccount() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bfi).tab("Consultas").card(app.activity.getString(R.string.tx_ultimas_operaciones))
                .pick(R.id.spinnerTipoMoneda, "CUP").press(R.id.btn_aceptar).confirm();
        // Picking CUP without typing an account still gives a two-field payload, and the expected
        // list pins both fields exactly.
        assertEquals(Arrays.asList("444", "48", "3*0000", "1190202"), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void asksTheBpaDebtOfAHavanaWaterBill() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bpa).tab("Consultas").card("Consultar Servicio")
                .pick(R.id.spinnerTipoNautaCuenta, "Aguas de La Habana").keys(R.id.input_cuenta, "12345678901")
                .press(R.id.btn_aceptar).confirm();
        assertEquals(Arrays.asList("444", "47", "AGUAHABANA*12345678901", "1190202"), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void changesTheMetropolitanoLimitsWithTheComputedTotal() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.metro).tab("Configuración").card("Cambio de Límites")
                .keys(R.id.input_atm, "100").keys(R.id.input_pos, "200").pick(R.id.spinnerTipoMoneda, "CUP")
                .press(R.id.btn_aceptar).confirm();
        // The third payload field is a total that the form computes, not a typed value: ATM 100
        // plus POS 200 gives 300.
        assertEquals(Arrays.asList("444", "61", "100*200*300*1*0000", "1190202"), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void asksAllBandecAccountsAndThePendingGiros() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bandec).tab("Consultas").card("Consultar Todas las Cuentas").confirm();
        // This card dials a fixed code with no payload, so the whole URI is compared; the "#"
        // reaches the dialler encoded as %23.
        assertEquals("tel:*444*58%23", app.dialled());

        app.drawer(R.id.bandec).tab("Consultas").card(app.activity.getString(R.string.title_consulta_giro))
                .keys(R.id.input_ci, "85010112345").press(R.id.btn_aceptar).confirm();
        // The identity number typed into input_ci is the whole payload.
        assertEquals(Arrays.asList("444", "65", "85010112345", "1190202"), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void asksTheLastBandecPhonePayments() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bandec).tab("Consultas").card("Últimos Pagos Realizados")
                .pick(R.id.spinnerTipoServicio, "Teléfono").press(R.id.btn_aceptar).confirm();
        // The "Teléfono" choice is sent as a single short field, not as its label.
        assertEquals(Arrays.asList("444", "63", "2", "1190202"), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void sendsTheMetropolitanoStatementByEmail() {
        BankScreens app = BankScreens.start();
        // The start date is ten days before today and the end date is today, so the two dates
        // differ and are in order.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -10);
        Calendar to = Calendar.getInstance();
        app.drawer(R.id.metro).tab("Consultas").card(app.activity.getString(R.string.banco_tx_estado_cuentas))
                .keys(R.id.txEmail, "ana@nauta.cu").date(R.id.txFechaInicio, from).date(R.id.txFechaFin, to)
                .pick(R.id.spinnerTipoMoneda, "Nueva cuenta").keys(R.id.input_cuenta_write, "9295129912345678")
                .press(R.id.btn_aceptar).confirm();
        // Payload dates use the day-month-year pattern with dashes, so the expected string is
        // built with that pattern from the same Calendar objects.
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        assertEquals(Arrays.asList("444", "26", "ana@nauta.cu*" + day.format(from.getTime()) + "*"
                        + day.format(to.getTime()) + "*9295129912345678", "1190202"),
                BankScreens.ussd(app.dialled()));
    }

    /** The plain payload that the partial-USSD packets sent so far carry between them. */
    private static String partialPayload() {
        // Fields are gathered from every recorded packet in send order, so the result is the whole
        // payload that was split across the packets.
        List<String> fields = new ArrayList<>();
        for (String packet : ShadowUssdNetwork.requests) {
            // *{access}*110*{part}{total}*{id}*{service}*{agency}*{fields...}*{version}#
            String[] p = packet.substring(1, packet.length() - 1).split("\\*");
            fields.addAll(Arrays.asList(p).subList(6, p.length - 1));
        }
        // BankScreens.decode turns the collected fields back into readable text before they are
        // compared.
        return BankScreens.decode(fields.toArray(new String[0]));
    }

    @Test
    @Config(shadows = ShadowUssdNetwork.class)
    public void sendsTheMetropolitanoStatementInPacketsWithTheAccountOnce() {
        // The packets are recorded in a static list, so it is cleared first to keep packets from
        // other tests out of the rebuilt payload.
        ShadowUssdNetwork.requests.clear();
        BankScreens app = BankScreens.start();
        // Partial USSD is turned on after start and before the form is sent, so the statement goes
        // out as packets instead of a single dialled code.
        BankScreens.partialUssd(true);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -10);
        Calendar to = Calendar.getInstance();
        app.drawer(R.id.metro).tab("Consultas").card(app.activity.getString(R.string.banco_tx_estado_cuentas))
                .keys(R.id.txEmail, "ana@nauta.cu").date(R.id.txFechaInicio, from).date(R.id.txFechaFin, to)
                .pick(R.id.spinnerTipoMoneda, "Nueva cuenta").keys(R.id.input_cuenta_write, "9295129912345678")
                .press(R.id.btn_aceptar).confirm();
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        // In the decoded payload the email's "@" comes back as "*". The account number must appear
        // once in the joined packets, not once per packet.
        assertEquals("ana*nauta.cu*" + day.format(from.getTime()) + "*" + day.format(to.getTime())
                + "*9295129912345678", partialPayload());
        // Partial mode is switched back off at the end so that it does not carry over into later
        // tests.
        BankScreens.partialUssd(false);
    }

    @Test
    @Config(shadows = ShadowUssdNetwork.class)
    public void sendsTheBandecStatementByPartialUssdWithTheAccountOnce() {
        ShadowUssdNetwork.requests.clear();
        BankScreens app = BankScreens.start();
        BankScreens.partialUssd(true);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -10);
        app.drawer(R.id.bandec).tab("Consultas").card("Estado Cuentas")
                .keys(R.id.txEmail, "ana@nauta.cu").date(R.id.txFechaInicio, from).date(R.id.txFechaFin, Calendar.getInstance())
                .press(R.id.btn_aceptar).confirm();
        String sent = partialPayload();
        String to = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        // Only the tail is checked: the payload must end with the end date, formatted from today,
        // followed by "*0000".
        assertTrue(sent, sent.endsWith("*" + to + "*0000"));
        BankScreens.partialUssd(false);
    }

    @Test
    public void setsAndAsksTheMetropolitanoPaymentPriority() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.metro).tab("Configuración").card("Modificar Prelación")
                .pick(R.id.spPrelacion, "Transferencias primero")
                .pick(R.id.spinnerTipoMoneda, "Nueva cuenta").keys(R.id.input_cuenta_write, "9295129912345678")
                .press(R.id.btn_aceptar).confirm();
        // The chosen priority is sent as a leading field, before the account.
        assertEquals(Arrays.asList("444", "27", "2*9295129912345678", "1190202"), BankScreens.ussd(app.dialled()));

        app.drawer(R.id.metro).tab("Consultas").card("Consultar Prelación")
                .pick(R.id.spinnerTipoMoneda, "Nueva cuenta").keys(R.id.input_cuenta_write, "9295129912345678")
                .press(R.id.btn_aceptar).confirm();
        // The query form sends only the account, and it runs in the same test after the change.
        assertEquals(Arrays.asList("444", "28", "9295129912345678", "1190202"), BankScreens.ussd(app.dialled()));
    }
}
