/*
 * Fills the provider-backed inbox, launches the main activity, and checks what the start-up sync
 * wrote to the database and which activity it opened. AsyncTask work runs inline, so the inbox has
 * been read by the time launch returns. The first test covers transfer records, duplicate
 * messages, a foreign sender and the promotion slideshow, which is shown once per day. The second
 * covers a plan list and an encrypted wallet currency update.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.TMonedasWallet;
import cu.fenmemex.cubacel.tr.tm.intro.PromoIntroActivity;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * At the app's start the bank SMS of the inbox become history rows, today's
 * promotions open the slideshow, and plan updates and wallet currencies are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsSyncTaskTest {

    /**
     * A transfer confirmation body that is reused across messages, with its transaction id swapped
     * where a distinct record is needed.
     */
    private static final String TRANSFER = "Banco Metropolitano:  La Transferencia fue completada. "
            + "Beneficiario: 9225959871234567. Monto: 150.00 CUP. Nro. Transaccion: MM1234567890.";

    @Test
    public void theStartReadsTheInboxIntoHistoryAndShowsTodaysPromotion() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SmsInbox inbox = SmsInbox.install();
        inbox.receive("PAGOxMOVIL", TRANSFER);
        // The same transfer arrives twice, yet only one record must result.
        inbox.receive("PAGOxMOVIL", TRANSFER);
        // Same text from another sender with a new transaction id; it must not become a record.
        inbox.receive("52123456", TRANSFER.replace("MM1234567890", "MM9999999999"));
        // An information message becomes a promotion row, not a history record.
        inbox.receive("PAGOxMOVIL", "INFORMACION: El Banco Metropolitano ofrece tarjetas en USD.");
        BankScreens.config();

        MainActivity main = BankScreens.launch();

        List<RecordSMS> records = DatabaseManager.getInstance().getAllRecordLists();
        assertEquals(1, records.size());
        assertEquals("MM1234567890", records.get(0).getIdTransaccion());
        assertEquals(PaymentAgent.BancoMetro, records.get(0).getTipo_servicio());
        List<PromoSMS> promos = DatabaseManager.getInstance().getAllPromoSMSLists();
        assertEquals(1, promos.size());

        // The start opens the promotion slideshow; the test builds that activity from the same
        // intent so it can read the slide texts.
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertNotNull(intro);
        assertEquals(PromoIntroActivity.class.getName(), intro.getComponent().getClassName());
        PromoIntroActivity slides = Robolectric.buildActivity(PromoIntroActivity.class, intro).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BankScreens.texts(slides.getWindow().getDecorView()).contains("El Banco Metropolitano ofrece tarjetas en USD."));

        // Once a day: a second start the same day shows no slideshow
        MainActivity again = BankScreens.launch();
        // A second launch starts no activity, so the slideshow appears only once per day.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theStartReadsPlanUpdatesAndWalletCurrencies() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BankScreens.config();
        CompraPlanesCubacel old = new CompraPlanesCubacel();
        old.setId(9);
        old.setNombre("Plan viejo");
        // An epoch date makes this the oldest plan. After the sync it is gone, leaving only the
        // two plans from the message.
        old.setFechaAct(new Date(0));
        DatabaseManager.getInstance().addPaquetes(old);
        SmsInbox inbox = SmsInbox.install();
        // After two header lines, plans come as semicolon-separated fields with a | between rows.
        inbox.receive("PAGOxMOVIL", "Actualizacion de los planes.\nCodigo;Descripcion;version\n"
                + "1;Plan 1GB;3|2;Plan 2GB;3");
        // The currency list is encrypted with the same two values that the body then gives as Id
        // Transaccion and ID TM, so the sync has to read them from the message to recover the
        // list.
        String currencies = AesCryptoUtils.encryptIA("3;Cuenta EUR;EUR;1", "678",
                "12345".getBytes(StandardCharsets.UTF_8), 2).trim();
        inbox.receive("PAGOxMOVIL", "Monedero Mi Transfer:  La actualizacion de las cuentas virtuales "
                + "fue completada. Id Transaccion: 12345. ID TM: 678. Informacion: " + currencies);

        BankScreens.launch();

        List<CompraPlanesCubacel> plans = DatabaseManager.getInstance().getAllPaquetesLists();
        // Two plans remain, so the stored old plan was replaced rather than kept alongside them.
        assertEquals(2, plans.size());
        assertEquals("Plan 1GB", plans.get(0).getNombre());
        List<TMonedasWallet> wallet = DatabaseManager.getInstance().getMonedasWallet();
        // The currency and its description must match on the same row.
        assertTrue(wallet.stream().anyMatch(m -> "EUR".equals(m.getCurrency()) && "Cuenta EUR".equals(m.getDescripcion())));
    }
}
