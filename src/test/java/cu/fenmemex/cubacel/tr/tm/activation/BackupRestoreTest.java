/*
 * Drives the settings backup and restore screen from end to end under Robolectric. Each test seeds
 * the database, launches the main activity and taps the backup button. It answers the system
 * document picker with a temp file, then deletes the database and restores from that file. The
 * open helper walks through the settings menu to the fragment, and choose answers the pending
 * picker intent and drains the main looper so the result handler runs. AsyncTask work is forced
 * onto the calling thread, so the backup and restore have finished before the asserts run.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Ajustes, "Respaldo y Restauras": the backup goes encrypted into the document the person
 * creates and is reported as done, and the restore brings it back into an empty database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class BackupRestoreTest {

    /**
     * Returns whatever fragment the main container holds after the tap. The cast throws if the
     * menu entry opened any other screen, so a renamed or moved entry fails here rather than
     * later.
     */
    private static BackupRestoreFragment open(MainActivity main) {
        ConfigMenuFragment settings = (ConfigMenuFragment) BankScreens.open(main, R.id.setting);
        BankScreens.tap((RecyclerView) settings.getView().findViewById(R.id.drawerList), "Respaldo y Restauras");
        return (BackupRestoreFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /**
     * Takes the most recent activity started for a result and checks that it used the expected
     * picker action. It then feeds back RESULT_OK with the file's URI as data. Without the final
     * idle, the posted result handling would not have run by the time the caller asserts.
     */
    private static void choose(MainActivity main, String action, File file) {
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backupIsEncryptedAndRestoresIntoAnEmptyDatabase() throws Exception {
        // Runs AsyncTask bodies synchronously, so the export and import complete inside the picker
        // result handling and the toast and database checks can see their effects.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BankScreens.config();
        Client ana = new Client();
        ana.setName("Ana Perez");
        ana.setPhone("52123456");
        DatabaseManager.getInstance().addClient(ana);
        RecordSMS r = new RecordSMS();
        r.setTipo_servicio(PaymentAgent.BancoBPA);
        r.setIdTransaccion("BPA1");
        r.setServicio("Transferencia");
        r.setCuenta("9205129999990001");
        r.setMonto("100.00");
        r.setMoneda("CUP");
        r.setFecha(new Date());
        r.setMostrar(true);
        DatabaseManager.getInstance().addRecordSMS(r);
        MainActivity main = BankScreens.launch();

        // A real file in the temp directory receives the export, so its bytes can be read back
        // afterwards.
        File backup = File.createTempFile("Transfermovil-", ".trm");
        open(main).btBackup.performClick();
        choose(main, Intent.ACTION_CREATE_DOCUMENT, backup);
        assertEquals("Datos exportados correctamente", ShadowToast.getTextOfLatestToast());
        // The export is decoded as UTF-8 and must not contain the stored client name in plain
        // text. An empty file would also pass that check, which is why the length is asserted
        // first.
        String content = new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8);
        assertTrue(content.length() > 0);
        assertFalse(content.contains("Ana Perez"));

        // A new phone: empty database, then the restore
        DatabaseManager.getInstance().getHelper().close();
        // The helper is closed before its database file is deleted, and config is then run again
        // on the fresh store. The zero-clients assertion proves that the restore below starts from
        // nothing.
        RuntimeEnvironment.getApplication().deleteDatabase(DatabaseManager.getInstance().getHelper().getDatabaseName());
        BankScreens.config();
        assertEquals(0, DatabaseManager.getInstance().getAllClientLists().size());
        main = BankScreens.launch();
        open(main).btRestaura.performClick();
        choose(main, Intent.ACTION_OPEN_DOCUMENT, backup);
        // Both the client and the transaction record come back, so the restore covers more than
        // one table.
        assertEquals("Ana Perez", DatabaseManager.getInstance().getAllClientLists().get(0).getName());
        assertEquals(1, DatabaseManager.getInstance().getRecordSMSwithIDTransaction("BPA1").size());
    }

    /**
     * Checks that the restore links a backed-up mobile number to a client that already exists
     * locally under the same name, even though that client's local id differs from the id stored
     * in the backup.
     */
    @Test
    public void restoreLinksNumbersToAClientAlreadyOnThePhone() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BankScreens.config();
        Client ana = new Client();
        ana.setName("Ana Perez");
        TeflMovil movil = new TeflMovil();
        movil.setNumber("52123456");
        DatabaseManager.getInstance().addClient(ana);
        // The number row points at the client's id, which addClient fills in on the model, so the
        // client has to be added before the number.
        movil.setId_client(ana.getId());
        DatabaseManager.getInstance().addTelfMovil(movil);
        MainActivity main = BankScreens.launch();
        File backup = File.createTempFile("backup-", ".trm");
        open(main).btBackup.performClick();
        choose(main, Intent.ACTION_CREATE_DOCUMENT, backup);

        // Another phone that already lists Ana, under another id
        DatabaseManager.getInstance().getHelper().close();
        RuntimeEnvironment.getApplication().deleteDatabase(DatabaseManager.getInstance().getHelper().getDatabaseName());
        BankScreens.config();
        Client luis = new Client();
        luis.setName("Luis Diaz");
        // Adding another client first shifts the local id of the same-named client, so it no
        // longer equals the id carried in the backup.
        DatabaseManager.getInstance().addClient(luis);
        Client anaHere = new Client();
        anaHere.setName("Ana Perez");
        DatabaseManager.getInstance().addClient(anaHere);
        main = BankScreens.launch();
        open(main).btRestaura.performClick();
        choose(main, Intent.ACTION_OPEN_DOCUMENT, backup);
        // Passes only if the restored number now points at the local client's id and not at the id
        // from the backup.
        assertEquals(anaHere.getId(), DatabaseManager.getInstance().getMovilListsWithPhoneNumber("52123456").get(0).getId_client());
    }
}
