/*
 * Drives the Mi Boleto and OFA reservation screens through BankScreens and checks the USSD
 * requests they produce. Most tests walk drawer, card, fields and date pickers, then call
 * assertCall with the service number and fields in order, or assertRefused where validation must
 * block the request. inDays builds dates relative to today, so offers and queried dates stay valid
 * whenever the tests run. Other tests recreate the activity during a delayed reload and expect the
 * old fragment detached. boughtTicketBehindTheAccessCode stores an encrypted purchase message and
 * opens the Mi Boleto tab behind a new code.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.SmsInbox;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.ShadowUssdNetwork;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.fragments.TicketDetailFragment;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** MiBoleto tickets. */
@RunWith(RobolectricTestRunner.class)
public class MiBoletoTest {

    /**
     * Today plus the given days; negative values go back, and Calendar rolls months and years over
     * as needed.
     */
    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** The reply to the offers query (117): one offer valid from 5 to 20 days ahead. */
    private static void offersArrived(SmsInbox inbox) {
        // Dates in this message are month first and joined by a dash into a validity range. The
        // row lists code 501, price 25.00 CUP and quantity 4.
        SimpleDateFormat us = new SimpleDateFormat("MM/dd/yyyy");
        inbox.receive("PAGOxMOVIL", "Mi Boleto: Consulta de las ofertas disponibles Mi Boleto. Id_tm: 1001 "
                + "Codigo;Nombre;Precio;Moneda;Fecha;Plazo;Cantidad 501;Parque Lenin;25.00;CUP;"
                + us.format(inDays(5).getTime()) + "-" + us.format(inDays(20).getTime()) + ";0;4");
    }

    @Test
    public void purchaseDialsService118OnlyForADateInsideTheOffer() {
        offersArrived(SmsInbox.install());
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.title_compra_miboleto));
        app.select(R.id.spOferta, "Parque Lenin");
        app.fill(R.id.txCI, "85010112345");
        app.fill(R.id.txCantidad, "2");
        app.fill(R.id.txPhoneConfirm, "51234567");
        app.select(R.id.spBolsas, 0);
        // Thirty days ahead is past the offer's 20-day end, so the request must be refused. Ten
        // days ahead then falls inside the range.
        app.pickDate(R.id.txFecha, inDays(30));
        app.click(R.id.btnAceptar);
        app.assertRefused("30 days ahead");
        app.pickDate(R.id.txFecha, inDays(10));
        app.click(R.id.btnAceptar);
        String day = new SimpleDateFormat("dd-MM-yyyy").format(inDays(10).getTime());
        // 50.0 is 2 tickets at 25.00. The date is formatted dd-MM-yyyy, and the other values
        // follow the form's fields in order.
        app.assertCall(app.confirmAndCall(), "118", "501", "85010112345", "2", day, "50.0", "2", "51234567", "2");
    }

    @Test
    public void offersReloadSurvivesARotationDuringItsDelay() {
        SmsInbox.install();
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        BankScreens.drawer(main, R.id.bolsa_fenmemex);
        BankScreens.card(main, main.getString(R.string.title_compra_miboleto));
        Fragment purchase = BankScreens.screen(main);
        assertTrue(purchase instanceof MiBoletoPurchaseFragment);
        purchase.getView().findViewById(R.id.btReload).performClick();
        BankScreens.idle();
        // the screen turns while "Actualizando ofertas de MiBoleto..." waits its second
        BankScreens.controller.recreate();
        // Two seconds outlasts the one-second wait, so the delayed work runs after recreation. The
        // old fragment must be left detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(purchase.getActivity());
    }

    @Test
    public void boughtTicketIsListedBehindTheAccessCodeWithItsQr() throws Exception {
        BankScreens app = boughtTicketBehindTheAccessCode();

        app.tapCard("501");
        assertTrue(app.screen() instanceof TicketDetailFragment);
        // the QR made of the ticket's decrypted token and PIN replaces the placeholder image
        assertEquals(700, ((BitmapDrawable) ((ImageView) app.view(R.id.ivQR)).getDrawable()).getBitmap().getWidth());
        app.click(R.id.btnEstadoCupon);
        // The state query dials service 114 with the ticket's offer code 501.
        app.assertCall(app.confirmAndCall(), "114", "501");
    }

    @Test
    public void ticketRefreshSurvivesARotationDuringItsDelay() throws Exception {
        BankScreens app = boughtTicketBehindTheAccessCode();
        Fragment detail = app.tapCard("501");
        assertTrue(detail instanceof TicketDetailFragment);

        // Fires the update menu item straight on the detail fragment, without opening a menu.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        BankScreens.idle();
        // the screen turns while "Actualizando boleto..." waits its 3 s
        app.activity.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(detail.getActivity());
    }

    @Test
    public void queriesFromTheHomeGrid() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.inicio);
        app.tapCard(app.activity.getString(R.string.title_consulta_miboleto));
        app.choose("Consulta de Ofertas");
        // The dialed tel URI carries # encoded as %23.
        assertEquals("tel:*444*117%23", app.nextCall().getData().toString());

        app.drawer(R.id.inicio);
        app.tapCard(app.activity.getString(R.string.title_consulta_miboleto));
        app.choose("Consulta estado de boleto");
        app.fill(R.id.txSerie, "123456789");
        app.click(R.id.btnAceptar);
        // A nine-digit serial is refused; a ten-digit one is accepted.
        app.assertRefused("123456789");
        app.fill(R.id.txSerie, "1234567890");
        app.click(R.id.btnAceptar);
        app.assertCall(app.confirmAndCall(), "114", "1234567890");

        app.drawer(R.id.inicio);
        app.tapCard(app.activity.getString(R.string.title_consulta_miboleto));
        app.choose("Últimas operaciones");
        app.fill(R.id.txSerie, "1234567890");
        app.click(R.id.checkBoxMyPhone);
        app.fill(R.id.txEmail, "ana@correo.cu");
        app.click(R.id.btnAceptar);
        app.assertCall(app.confirmAndCall(), "113", "1234567890", "ana@correo.cu");

        app.drawer(R.id.inicio);
        app.tapCard(app.activity.getString(R.string.title_consulta_miboleto));
        app.choose("Consulta de boletos");
        app.pickDate(R.id.txFecha, inDays(-3));
        app.click(R.id.btnAceptar);
        // This query formats the date as dd/MM/yyyy, unlike the dd-MM-yyyy used by purchases.
        app.assertCall(app.confirmAndCall(), "112", new SimpleDateFormat("dd/MM/yyyy").format(inDays(-3).getTime()), "0");
    }

    @Test
    @Config(shadows = ShadowUssdNetwork.class)
    public void partialOperationsQueryDropsTheEmailOnceUnticked() {
        ShadowUssdNetwork.requests.clear();
        BankScreens app = new BankScreens();
        // Switches the app to the split request form that ShadowUssdNetwork records. It is
        // switched back at the end of the test.
        BankScreens.partialUssd(true);
        app.drawer(R.id.inicio);
        app.tapCard(app.activity.getString(R.string.title_consulta_miboleto));
        app.choose("Últimas operaciones");
        app.fill(R.id.txSerie, "1234567890");
        app.click(R.id.checkBoxMyPhone);
        app.fill(R.id.txEmail, "ana@correo.cu");
        app.click(R.id.btnAceptar);
        // Declining the first confirmation sends nothing. The box is then unticked and the form
        // sent again, so exactly one request is recorded.
        BankScreens.answer(DialogInterface.BUTTON_NEGATIVE);
        app.click(R.id.checkBoxMyPhone);
        app.click(R.id.btnAceptar);
        app.confirm();
        assertEquals(1, ShadowUssdNetwork.requests.size());
        // *{access}*110*{part}{total}*{id}*113*04*{fields...}*{version}#
        String request = ShadowUssdNetwork.requests.get(0);
        // Strips the leading * and the trailing #, then splits on *. By the layout above, p[4] is
        // the service number and p[6] up to the last element, which is excluded, are the encoded
        // fields.
        String[] p = request.substring(1, request.length() - 1).split("\\*");
        assertEquals("113", p[4]);
        // Once the box is unticked, the email is gone and the fields decode to the serial followed
        // by 0.
        assertEquals("1234567890*0", BankScreens.decode(Arrays.copyOfRange(p, 6, p.length - 1)));
        BankScreens.partialUssd(false);
    }

    @Test
    public void sellerValidatesAScannedTicketWithService119() throws Exception {
        BankScreens app = new BankScreens();
        // a phone where the MiBoleto seller module was activated (code stored, module on)
        new AppSettings().setCodigoMiBoleto("MB2024");
        AppConfig config = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
        config.setActivarModuloMiboleto(true);
        DatabaseManager.getInstance().updateAppConfig(config);
        // Granted before the restart, so the seller screen starts with camera access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.restart();
        // After the restart, the seller entry appears in the drawer.
        assertTrue(((MainActivity) app.activity).nav_Menu.findItem(R.id.vendedor_miboleto).isVisible());
        app.drawer(R.id.vendedor_miboleto);

        // the camera reads the buyer's QR: CI, PIN, token and one attraction priced in CUP
        Method scanned = app.screen().getClass().getDeclaredMethod("processScannedQR", String.class);
        scanned.setAccessible(true);
        scanned.invoke(app.screen(), "{\"Ci\":\"85010112345\",\"P\":\"4321\",\"T\":\"778899\","
                + "\"Dt\":[{\"id\":\"12\",\"dc\":\"Entrada\",\"v\":\"50\",\"m\":\"CUP\"}]}");
        BankScreens.idle();
        app.fill(R.id.et_monto, "60");
        app.click(R.id.btn_aceptar);
        // 60 exceeds the attraction's value of 50 CUP, so it is refused; 50 is then accepted.
        app.assertRefused("above the ticket's 50 CUP");
        app.fill(R.id.et_monto, "50");
        app.click(R.id.btn_aceptar);
        // Service 119 carries the CI, PIN, token, attraction id and amount read from the scan.
        app.assertCall(app.confirmAndCall(), "119", "85010112345", "4321", "778899", "12", "50");
    }

    @Test
    public void ofaVisitReservationDialsService8() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.title_reservas_ofa));
        app.select(R.id.spCiudadPatrimonial, "La Habana Vieja");
        app.select(R.id.spReservas, "Plaza Vieja");
        app.select(R.id.spTipoCliente, "Nacional");
        app.fill(R.id.txCI, "85010112345");
        app.pickDate(R.id.txFecha, inDays(7));
        app.fill(R.id.txCantidad, "2");
        app.select(R.id.spBolsas, 0);
        app.click(R.id.btnAceptar);
        String day = new SimpleDateFormat("dd-MM-yyyy").format(inDays(7).getTime());
        // Service 8, carrying the CI and the date seven days ahead in dd-MM-yyyy form, along with
        // the values the selected city, place and client type lead to.
        app.assertCall(app.confirmAndCall(), "8", "85010112345", "101", "1", "2", day, "0", "100.0", "CUP", "0", "0", "2");
    }

    @Test
    public void agentWalletQueriesVisitsWithService9() {
        // Launches MainActivity2 instead of the default activity.
        BankScreens app = new BankScreens(MainActivity2.class);
        app.drawer(R.id.bolsa_fenmemex);
        app.pageTab("Consultas");
        app.tapCard(app.activity.getString(R.string.title_consulta_reservas_ofa));
        app.choose("número de reserva");
        app.fill(R.id.txCorreo, "ana@correo.com");
        app.select(R.id.spBolsas, 0);
        app.click(R.id.btnAceptar);
        app.assertRefused("not a .cu mail");
        app.fill(R.id.txCorreo, "ana@correo.cu");
        app.fill(R.id.txIdReserva, "445566");
        app.click(R.id.btnAceptar);
        app.assertCall(app.confirmAndCall(), "9", "2", "ana@correo.cu", "445566", "1");
    }

    /** A bought ticket's SMS, then MiBoleto opened behind a new access code. */
    private static BankScreens boughtTicketBehindTheAccessCode() throws Exception {
        // Encrypts the ticket value and PIN with the same Id_tm 7001 and Id_Banco BK7001 that the
        // message carries. Newlines are removed so the token stays on one line of the message.
        String token = AesCryptoUtils.encryptIA("TK501A|4321", "7001", "BK7001".getBytes("UTF-8"), 2).replace("\n", "");
        SmsInbox.install().receive("PAGOxMOVIL", "Mi Boleto: La compra de la oferta se realizo correctamente. "
                + "IdOferta: 501 Nombre: Parque Lenin\nToken: " + token + " Id_tm: 7001 Id_Banco: BK7001 "
                + "Importe pagado: 50.00 Moneda: CUP CI Beneficiario: 85010112345 Compra: Personal "
                + "Fecha Inicial Oferta: 25/12/2026 Fecha Final Oferta: 31/12/2026");
        BankScreens app = new BankScreens();
        app.drawer(R.id.gestion);
        app.pageTab(app.activity.getString(R.string.title_miBoleto));
        // With no code stored, the access button opens the creation dialog. Typing the same code
        // twice creates it and shows the list.
        app.click(R.id.btAcceder);
        ((TextView) app.dialogView(R.id.txCodAcceso)).setText("2468");
        ((TextView) app.dialogView(R.id.txConfirmCodAcceso)).setText("2468");
        app.dialogView(R.id.btnAceptarCodigo).performClick();
        BankScreens.idle();
        return app;
    }
}
