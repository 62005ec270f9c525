/*
 * Walks the fuel coupon screens. A purchase and the four coupon queries must each refuse bad
 * input, then dial the expected service and fields. A purchase confirmation SMS must become a
 * coupon that shows its deciphered PIN and token once the access code is set. The coupon data in
 * that SMS is built by cipher, which ciphers the fields the way the bank does, so the app's
 * deciphering is checked end to end.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.SmsInbox;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.fragments.FuelTicketFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fuel coupons, bought and queried from the bank's tabs, listed behind the access code. */
@RunWith(RobolectricTestRunner.class)
public class FuelCouponsTest {

    /**
     * Opens a new screen on the given tab of the bank drawer and taps the card whose title comes
     * from the string resource, so each query starts from an empty form.
     */
    private BankScreens bankTab(String tab, int card) {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bpa);
        app.pageTab(tab);
        app.tapCard(app.activity.getString(card));
        return app;
    }

    @Test
    public void purchaseDialsService35() {
        BankScreens app = bankTab("Operaciones", R.string.tx_title_compra_cupon_combustible);
        app.select(R.id.spinnerTipoMoneda, 0);
        app.fill(R.id.txMonto, "0.5");
        app.click(R.id.btn_aceptar);
        // The form must refuse an amount of 0.5 before 500 goes through.
        app.assertRefused("0.5");
        app.fill(R.id.txMonto, "500");
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "35", "0000", "500.0", "1", "1", "0000");
    }

    @Test
    public void queriesDialServices36To39WithA13CharacterSerialAndAPastDate() {
        BankScreens app = bankTab("Consultas", R.string.title_consulta_cupones);
        app.choose("Últimas operaciones");
        app.fill(R.id.txSerie, "123456789012");
        app.click(R.id.btnAceptar);
        // Serials must have 13 characters: a 12-character serial is refused and a 13-character one
        // is sent.
        app.assertRefused("12 characters");
        app.fill(R.id.txSerie, "1234567890123");
        app.click(R.id.btnAceptar);
        app.assertCall(app.confirmAndCall(), "36", "1234567890123");

        // Each pair holds a menu option and the service it dials; both take the same 13-character
        // serial.
        String[][] serialQueries = {{"Consulta estado", "38"}, {"Actualizar clave", "39"}};
        for (String[] query : serialQueries) {
            app = bankTab("Consultas", R.string.title_consulta_cupones);
            app.choose(query[0]);
            app.fill(R.id.txSerie, "1234567890123");
            app.click(R.id.btnAceptar);
            app.assertCall(app.confirmAndCall(), query[1], "1234567890123");
        }

        app = bankTab("Consultas", R.string.title_consulta_cupones);
        app.choose("Consulta de cupones");
        Calendar day = Calendar.getInstance();
        // A day ten days back is expected in the query field, formatted as dd/MM/yyyy.
        day.add(Calendar.DAY_OF_MONTH, -10);
        DatePicker picker = app.pickDate(R.id.txFecha, day).getDatePicker();
        // The picker's maximum must be within one minute of now, so no future date can be chosen.
        assertEquals(System.currentTimeMillis(), picker.getMaxDate(), 60000);
        app.click(R.id.btnAceptar);
        app.assertCall(app.confirmAndCall(), "37", new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()));
    }

    /** The bank's side of the coupon data: a field ciphered with the key of the two transaction ids. */
    private static String cipher(String text, String idBank, String idTm) throws Exception {
        // The key material comes from the two ids joined, bank id first. Its bytes 16 to 31 become
        // the IV, and its first 16 bytes go through DeriveKeyAndIv with a fixed ASCII string to
        // give the AES key.
        byte[] keys = AesCryptoUtils.shKey((idBank + idTm).getBytes("UTF8"));
        byte[] iv = Arrays.copyOfRange(keys, 16, 32);
        byte[] key = AesCryptoUtils.DeriveKeyAndIv(Arrays.copyOf(keys, 16), "1927271231".getBytes("US-ASCII"), iv, 128, 2);
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // NoPadding needs whole 16-byte blocks, so the text is cut or filled with zero bytes to
        // exactly one block: 4321 becomes its 4 bytes plus 12 zeros.
        return Base64.getEncoder().encodeToString(aes.doFinal(Arrays.copyOf(text.getBytes("UTF8"), 16)));
    }

    @Test
    public void boughtCouponIsListedBehindTheAccessCodeWithItsPinAndToken() throws Exception {
        // The two ciphered parts follow the coupon data label, separated by '|', with the PIN
        // first and the token second.
        SmsInbox.install().receive("PAGOxMOVIL", "Banco Popular de Ahorro:  El pago del cupon de combustible fue completado. "
                + "No. Serie: 9876543210123. Importe pagado: 500.00 CUP. ID TM: 5551. No. Transaccion : BP5551. "
                + "Datos del cupon: " + cipher("4321", "BP5551", "5551") + "|" + cipher("TOKEN77", "BP5551", "5551"));
        BankScreens app = new BankScreens();
        app.drawer(R.id.gestion);
        app.pageTab(app.activity.getString(R.string.title_combustible));
        // Setting and confirming the same code unlocks the ticket list, where the coupon appears
        // under its serial.
        app.click(R.id.btAcceder);
        ((TextView) app.dialogView(R.id.txCodAcceso)).setText("1357");
        ((TextView) app.dialogView(R.id.txConfirmCodAcceso)).setText("1357");
        app.dialogView(R.id.btnAceptarCodigo).performClick();
        BankScreens.idle();

        app.tapCard("9876543210123");
        assertTrue(app.screen() instanceof FuelTicketFragment);
        assertEquals("9876543210123", ((TextView) app.view(R.id.txSerieTarjeta)).getText().toString());
        // the QR holds the PIN and token deciphered from the coupon data
        assertEquals("4321", ((TextView) app.view(R.id.txPin)).getText().toString());
        assertEquals("TOKEN77", ((TextView) app.view(R.id.txToken)).getText().toString());
        app.click(R.id.btnEstadoCupon);
        app.assertCall(app.confirmAndCall(), "38", "9876543210123");
    }
}
