package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import codec.CodeCipher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.android.material.navigation.NavigationView;
import cu.fenmemex.cubacel.tr.tm.activation2.CodeDictionary;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.TestDatabase;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the telecom and agent jobs: starts the client shell (MainActivity) or the agent
 * shell (MainActivity2), then drives it as a person does (drawer item, card, form, dialog) and
 * hands back what the app dialled or sent.
 */
public final class TelecomScreens {

    public final AppCompatActivity activity;
    private final NavigationView drawer;

    private TelecomScreens(AppCompatActivity activity, NavigationView drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    /** The client shell, with the welcome dialog answered (it stores the AppConfig row). */
    public static TelecomScreens client() {
        fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return started(main, main.mNavigationView);
    }

    /** The agent shell, started directly (the splash only opens it for a licensed agent). */
    public static TelecomScreens agent() {
        fresh();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        return started(main, main.mNavigationView);
    }

    private static void fresh() {
        TestDatabase.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
    }

    private static TelecomScreens started(AppCompatActivity main, NavigationView drawer) {
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        if (welcome != null && welcome.isShowing()) {
            button(welcome, DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        TelecomScreens screens = new TelecomScreens(main, drawer);
        screens.calls();
        return screens;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item. */
    public TelecomScreens drawer(int itemId) {
        drawer.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return this;
    }

    /** Taps the card showing this title in the screen shown, scrolling its list to it. */
    public TelecomScreens card(String title) {
        for (RecyclerView list : lists(activity.findViewById(R.id.containerView), new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                TextView text = holder == null ? null : findText(holder.itemView, title);
                if (text != null) {
                    View item = text;
                    while (!item.hasOnClickListeners() && item != holder.itemView) {
                        item = (View) item.getParent();
                    }
                    item.performClick();
                    idle();
                    return this;
                }
            }
        }
        fail("no card " + title);
        return this;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static TextView findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into a field of the screen shown. */
    public TelecomScreens type(int id, String value) {
        TextView field = activity.findViewById(id);
        assertNotNull("no field " + id, field);
        field.setText(value);
        return this;
    }

    /** Picks a row of a drop-down field of the screen shown. */
    public TelecomScreens pick(int id, int row) {
        AutoCompleteTextView field = activity.findViewById(id);
        assertNotNull("no field " + id, field);
        field.requestFocus();
        field.showDropDown();
        idle();
        assertTrue("drop-down not shown", field.isPopupShowing());
        field.setListSelection(row);
        field.performCompletion();
        idle();
        return this;
    }

    /** Presses a view of the screen shown. */
    public TelecomScreens press(int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
        return this;
    }

    /**
     * Presses the form's QR button and hands the scanner this decoded text, as its ZXing view does
     * (the scanner chosen in Settings → improved QR).
     */
    public TelecomScreens scan(String text) {
        AppConfig config = DatabaseManager.getInstance().getAppConfigListWithId(1);
        config.setActivarMejoraQR(true);
        DatabaseManager.getInstance().updateAppConfig(config);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        press(R.id.btnQRScan);
        QrScannerFragment2 scanner = (QrScannerFragment2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.containerView);
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        idle();
        return this;
    }

    /** The dialog shown now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses the positive button (Si, Confirmar) of the dialog shown. */
    public TelecomScreens confirm() {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        button(dialog, DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return this;
    }

    /** Picks a row of the list dialog shown. */
    public TelecomScreens choose(int row) {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        return this;
    }

    private static View button(Dialog dialog, int which) {
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
    }

    /** The activities started since the last look. */
    public List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            all.add(next);
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            all.add(next);
        }
        return all;
    }

    /** The calls started since the last look. */
    public List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (Intent intent : started()) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                calls.add(intent.getData().toString());
            }
        }
        return calls;
    }

    /** The one call started since the last look. */
    public String dialled() {
        List<String> calls = calls();
        assertEquals("calls: " + calls, 1, calls.size());
        return calls.get(0);
    }

    /** Asserts that nothing was dialled since the last look. */
    public void nothingDialled() {
        assertEquals(new ArrayList<String>(), calls());
    }

    /** The access code and version the app stores at its first start. */
    public String access() {
        return activity.getString(R.string.codigoAcceso);
    }

    public String version() {
        return activity.getString(R.string.version_transfermovil);
    }

    /**
     * Splits a dialled tel:*{access}*{service}*{code(payload)}*{version}%23 into access, service,
     * the plain payload and version.
     */
    public static List<String> ussd(String tel) {
        assertTrue(tel, tel.startsWith("tel:*") && tel.endsWith("%23"));
        String[] parts = tel.substring(5, tel.length() - 3).split("\\*", -1);
        String[] coded = Arrays.copyOfRange(parts, 2, parts.length - 1);
        return Arrays.asList(parts[0], parts[1], decode(coded), parts[parts.length - 1]);
    }

    /** Undoes TransferMovilActivity.code: a salt, then each field as its length and its text. */
    static String decode(String[] coded) {
        int salt = Integer.parseInt(coded[0].substring(0, 2));
        coded[0] = coded[0].substring(2);
        List<String> numbers = new ArrayList<>();
        numbers.add(String.valueOf(salt));
        for (String field : coded) {
            if (!field.startsWith("00")) {
                numbers.add(field.substring(2));
            }
        }
        List<String> plain = new CodeCipher(TransferMovilActivity.code_version,
                new TransferMovilActivity().crude_code).decode(numbers);
        StringBuilder out = new StringBuilder();
        int n = 0;
        for (int f = 0; f < coded.length; f++) {
            if (f > 0) {
                out.append('*');
            }
            if (coded[f].startsWith("00")) {
                for (int i = 2; i + 1 < coded[f].length(); i += 2) {
                    out.append(letter(coded[f].substring(i, i + 2)));
                }
            } else {
                out.append(plain.get(n++));
            }
        }
        return out.toString();
    }

    private static String letter(String code) {
        for (Map.Entry<String, String> e : new CodeDictionary().dictionaryCode.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        fail("no letter for " + code);
        return null;
    }
}
