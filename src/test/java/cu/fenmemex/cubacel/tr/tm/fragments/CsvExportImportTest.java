/*
 * Exercises CSV export and import through the FileChooserDialog library. The chooser helper clicks
 * a button, takes the latest shown dialog and points it at a temporary folder. The find helper
 * walks a view tree depth first for the first view of a given class. An export is confirmed by
 * pressing the chooser's first Button, typing a file name in the follow-up dialog and answering
 * positive, after which the test reads the written file. The import picks the last list entry
 * after the stored row has been deleted.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import ar.com.daidalos.afiledialog.FileChooserDialog;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * "Gestión", owners: export the saved data to a CSV file in a chosen folder and import it
 * back, adding the rows that are missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class CsvExportImportTest {

    /**
     * Checks the view itself first, then its children in index order, recursing into groups. On a
     * dialog's decor view it yields the first match in layout order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FileChooserDialog chooser(View button, File folder) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the click having made the chooser the most recently shown dialog; any other
        // dialog there would fail the cast.
        FileChooserDialog chooser = (FileChooserDialog) ShadowDialog.getLatestDialog();
        chooser.loadFolder(folder);
        return chooser;
    }

    @Test
    public void exportsToCsvAndImportsTheMissingRows() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BankScreens.config();
        Client ana = new Client();
        ana.setName("Ana Perez");
        ana.setCi("85010112345");
        ana.setAddress("Calle 1");
        DatabaseManager.getInstance().addClient(ana);
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);
        File folder = Files.createTempDirectory("csv").toFile();

        FileChooserDialog folders = chooser(gestion.clientesFragment.actionButtomExport, folder);
        // The first Button in the chooser's layout is pressed to accept the folder, which opens
        // the file-name dialog.
        find(folders.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextEmail)).setText("respaldo");
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        File csv = new File(folder, "respaldo.csv");
        // A client row starts with the quoted tag CL, followed by the quoted name and CI.
        assertTrue(Files.readString(csv.toPath()).contains("\"CL\",\"Ana Perez\",\"85010112345\""));

        // Deleting the only client means any client found afterwards was added by the import.
        DatabaseManager.getInstance().deleteClient(DatabaseManager.getInstance().getAllClientLists().get(0));
        FileChooserDialog files = chooser(gestion.clientesFragment.actionButtomImport, folder);
        ListView list = find(files.getWindow().getDecorView(), ListView.class);
        // Clicking the last list entry picks the file. The temporary folder holds only the
        // exported respaldo.csv.
        shadowOf(list).performItemClick(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana Perez", DatabaseManager.getInstance().getAllClientLists().get(0).getName());
        assertEquals("85010112345", DatabaseManager.getInstance().getAllClientLists().get(0).getCi());
    }

    @Test
    public void exportsAnAfternoonSmsRecordWithThe24HourTime() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BankScreens.config();
        RecordSMS r = new RecordSMS();
        r.setTipo_servicio(PaymentAgent.BancoBPA);
        r.setIdTransaccion("BPA1");
        // Parsed with the 24-hour HH pattern, so the hour is 14, not 2.
        r.setFecha(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 14:05:09"));
        DatabaseManager.getInstance().addRecordSMS(r);
        MainActivity main = BankScreens.launch();
        File folder = Files.createTempDirectory("csv").toFile();

        main.exporSMSFile(main);
        FileChooserDialog folders = (FileChooserDialog) ShadowDialog.getLatestDialog();
        folders.loadFolder(folder);
        find(folders.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextEmail)).setText("sms");
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The exported cell puts a line break between the date and the time, and the hour stays 14
        // rather than 02.
        assertTrue(Files.readString(new File(folder, "sms.csv").toPath()).contains("\"2024-03-05 \n14:05:09\""));
    }
}
