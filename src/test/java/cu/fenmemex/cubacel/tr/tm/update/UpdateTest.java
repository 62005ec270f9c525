/*
 * Drives the settings menu's update screen under Robolectric against a local update server that
 * each test starts and stops. The helper check walks the menu to the update fragment, presses its
 * button and accepts the first prompt. After that, the version the server has published decides
 * which dialog comes next. AsyncTask work runs inline, so the check and the download finish before
 * the assertions. The first test covers the up-to-date reply and a download that fires a view
 * intent for the package installer; the second covers a server that goes away between the check
 * and the download.
 */
package cu.fenmemex.cubacel.tr.tm.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.activation.ConfigMenuFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

/**
 * Ajustes, "Actualizar": the check against the update server (stubs/updateserver, at the
 * app's update URL), the download of the new version and the package installer it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class UpdateTest {

    /**
     * A fresh server per test; startServer and stopServer keep one test's published version from
     * leaking into the next.
     */
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        server = new UpdateServer(UpdateServer.PORT, "SALT_PLACEHOLDER");
        server.start();
    }

    @After
    public void stopServer() {
        // aFailedDownloadOpensNoInstaller has already stopped the server by the time this runs, so
        // in that test the server is stopped a second time.
        server.stop();
    }

    /**
     * Opens settings, taps the Actualizar row, presses the update fragment's button and confirms
     * the first dialog. The reply dialog, either up to date or an offer to download, stays open
     * for the caller to answer.
     */
    private static void check(MainActivity main) {
        ConfigMenuFragment menu = (ConfigMenuFragment) BankScreens.open(main, R.id.setting);
        BankScreens.tap((RecyclerView) menu.getView().findViewById(R.id.drawerList), "Actualizar");
        // findFragmentById returns whatever fragment the tap put in containerView; the cast fails
        // if the row led to another screen.
        UpdateFragment update = (UpdateFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        update.btnActualizar.performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void checksDownloadsAndOpensTheInstaller() throws Exception {
        // Runs every AsyncTask on the calling thread, so the version check and the download
        // complete within the clicks that start them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        // Gives Robolectric's package manager an activity that resolves a VIEW intent of the APK
        // MIME type, so the app's install intent has a handler.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(installer, apk);

        // Nothing newer published: the app says it is up to date
        check(main);
        assertTrue(BankScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ya se encuentra actualizada"));
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The up-to-date path must start no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Publishing a version makes the next check offer it; the same bytes are compared later
        // with the saved file.
        byte[] newApk = "APK 1190203".getBytes(StandardCharsets.UTF_8);
        server.publish("1190203", newApk);
        check(main);
        // This second positive answer accepts the download offer.
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The app's FileProvider: "apk_files" is its files folder (no external storage here)
        assertEquals("content://cu.fenmemex.cubacel.tr.tm/apk_files/transfermovil_new_version.apk", install.getData().toString());
        // The file the content URI names must hold exactly the bytes the server served.
        assertArrayEquals(newApk, Files.readAllBytes(new File(main.getFilesDir(), "transfermovil_new_version.apk").toPath()));
    }

    @Test
    public void aFailedDownloadOpensNoInstaller() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        server.publish("1190203", "APK 1190203".getBytes(StandardCharsets.UTF_8));
        check(main);
        server.stop(); // the connection drops before the download
        // With the server gone, accepting the offer makes the download fail: no installer starts
        // and the generic error toast shows.
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Ha ocurrido un error inesperado. Intentelo mas tarde", ShadowToast.getTextOfLatestToast());
    }
}
