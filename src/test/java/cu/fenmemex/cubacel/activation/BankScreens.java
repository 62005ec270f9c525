package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import codec.CodeCipher;
import cu.fenmemex.cubacel.tr.tm.activation2.CodeDictionary;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: drives the app's shell (MainActivity, or MainActivity2 for the wallet's tabs) the way
 * a person does (drawer item, tab, card, form, confirm dialog) and reads the dialled USSD code.
 */
public final class BankScreens {

    public final TransferMovilActivity main;

    private BankScreens(TransferMovilActivity main) {
        this.main = main;
    }

    /** Starts the client shell, answers the welcome dialog and drops the calls made at start. */
    public static BankScreens start() {
        return start(MainActivity.class);
    }

    /** Starts the given shell (MainActivity, or MainActivity2 for the agent's drawer). */
    public static BankScreens start(Class<? extends TransferMovilActivity> shell) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS);
        TransferMovilActivity main = Robolectric.buildActivity(shell).setup().get();
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        if (welcome instanceof android.app.AlertDialog && welcome.isShowing()) {
            ((android.app.AlertDialog) welcome).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        BankScreens screens = new BankScreens(main);
        screens.dialledAll();
        partialUssd(false);
        return screens;
    }

    /** Turns the "partial USSD" setting on or off, as the settings screen stores it. */
    public static void partialUssd(boolean on) {
        AppConfig config = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
        config.setActivarussdparcial(on);
        DatabaseManager.getInstance().updateAppConfig(config);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item. */
    public BankScreens drawer(int itemId) {
        NavigationView nav = main.findViewById(R.id.navigationdrawermenu);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return this;
    }

    /** The title a drawer item shows. */
    public String drawerTitle(int itemId) {
        NavigationView nav = main.findViewById(R.id.navigationdrawermenu);
        return String.valueOf(nav.getMenu().findItem(itemId).getTitle());
    }

    /** Selects the tab with this title in the tabs screen shown. */
    public BankScreens tab(String title) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
                idle();
                return this;
            }
        }
        fail("no tab " + title);
        return this;
    }

    /** Taps the card with this title in the page shown (or in the screen, when it has no tabs). */
    public BankScreens card(String title) {
        RecyclerView list = findList(currentPage());
        assertNotNull("no card list", list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && findText(holder.itemView, title) != null) {
                holder.itemView.performClick();
                idle();
                return this;
            }
        }
        fail("no card " + title);
        return this;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View currentPage() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        if (pager == null) {
            return main.findViewById(R.id.containerView);
        }
        String tag = "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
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

    /** Types into a field of the screen shown, one key at a time. */
    public BankScreens type(int id, String value) {
        TextView field = main.findViewById(id);
        assertNotNull("no field " + id, field);
        field.setText("");
        for (char c : value.toCharArray()) {
            field.append(String.valueOf(c));
        }
        return this;
    }

    /** Chooses the entry with this label in a drop-down field (HistoryDropDownView). */
    public BankScreens pick(int id, String label) {
        AutoCompleteTextView list = main.findViewById(id);
        assertNotNull("no field " + id, list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // what the list popup does on a tap: shows the entry and reports it
                list.setText(label, false);
                list.getOnItemClickListener().onItemClick(null, null, i, i);
                idle();
                return this;
            }
        }
        fail("no entry " + label);
        return this;
    }

    /** Presses a button of the screen shown. */
    public BankScreens press(int id) {
        main.findViewById(id).performClick();
        idle();
        return this;
    }

    /** Taps a date field and sets this day in the date picker it opens. */
    public BankScreens date(int id, Calendar day) {
        press(id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return confirm();
    }

    /** Taps the entry at this position in the list of the dialog shown. */
    public BankScreens choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return this;
    }

    /** Presses the positive button of the dialog shown (Confirmar, Si, Aceptar). */
    public BankScreens confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not shown", dialog.isShowing());
        Button ok;
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ok = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        } else {
            ok = ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        }
        ok.performClick();
        idle();
        return this;
    }

    /** The calls started since the last look. */
    public List<Intent> dialledAll() {
        List<Intent> calls = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                calls.add(next);
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                calls.add(next);
            }
        }
        return calls;
    }

    /** The one call started since the last look, as its tel: text. */
    public String dialled() {
        List<Intent> calls = dialledAll();
        assertEquals("calls: " + calls, 1, calls.size());
        return calls.get(0).getData().toString();
    }

    /**
     * Splits a dialled tel:*{access}*{service}*{code(payload)}*{version}%23 into access, service,
     * the plain payload (decoded with the cipher and the text dictionary) and version.
     */
    public static List<String> ussd(String tel) {
        assertTrue(tel, tel.startsWith("tel:*") && tel.endsWith("%23"));
        String[] parts = tel.substring(5, tel.length() - 3).split("\\*", -1);
        if (parts.length == 2) {
            return Arrays.asList(parts[0], parts[1]);
        }
        String[] coded = Arrays.copyOfRange(parts, 2, parts.length - 1);
        return Arrays.asList(parts[0], parts[1], decode(coded), parts[parts.length - 1]);
    }

    /** Undoes TransferMovilActivity.code: salt, then per field its length and its cipher text. */
    public static String decode(String[] fields) {
        String[] coded = fields.clone();
        String salt = coded[0].substring(0, 2);
        coded[0] = coded[0].substring(2);
        List<String> numbers = new ArrayList<>();
        numbers.add(String.valueOf(Integer.parseInt(salt)));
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
            String field = coded[f];
            if (f > 0) {
                out.append('*');
            }
            if (field.startsWith("00")) {
                for (int i = 2; i + 1 < field.length(); i += 2) {
                    out.append(letter(field.substring(i, i + 2)));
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
        return "?";
    }
}
