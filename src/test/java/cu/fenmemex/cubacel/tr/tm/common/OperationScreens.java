package cu.fenmemex.cubacel.tr.tm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import codec.CodeCipher;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.SplashActivity;
import cu.fenmemex.cubacel.tr.tm.activation2.CodeDictionary;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: starts the app from its launcher and works its screens as a person does (drawer
 * item, tab, card, form fields, the confirmation dialog), and reads back the dialled USSD code.
 */
public final class OperationScreens {

    private OperationScreens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SplashActivity, then the MainActivity it opens, with the phone permission granted. */
    public static MainActivity start() {
        // a tall screen, so that every field of a long form gets a size (a phone would scroll)
        RuntimeEnvironment.setQualifiers("+w400dp-h3000dp");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        idle();
        return main;
    }

    /** Picks an item of the drawer menu. */
    public static void drawer(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.navigationdrawermenu);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Shows a tab of the bank screen's pager. */
    public static void tab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(position, false);
        idle();
    }

    /** The screen shown in the activity's container. */
    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Taps the card with this title in the list on show (a menu or the start grid), scrolling the list to it. */
    public static void card(MainActivity main, String title) {
        for (RecyclerView list : views(main.getWindow().getDecorView(), RecyclerView.class)) {
            if (!list.isShown() || list.getAdapter() == null) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && !withText(holder.itemView, title).isEmpty()) {
                    View tap = holder.itemView;
                    for (int id : new int[] {R.id.mainHolder, R.id.cv}) {
                        View part = holder.itemView.findViewById(id);
                        if (part != null && part.hasOnClickListeners()) {
                            tap = part;
                            break;
                        }
                    }
                    tap.performClick();
                    idle();
                    return;
                }
            }
        }
        fail("no card " + title);
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    public static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        for (TextView v : views(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                out.add(v);
            }
        }
        return out;
    }

    /** Types into a text field of the screen. */
    public static void type(Fragment screen, int id, String text) {
        TextView field = screen.getView().findViewById(id);
        assertNotNull("field " + id, field);
        field.setText(text);
        idle();
    }

    /** Types into a text field of the screen key by key, as its text watchers see a keyboard. */
    public static void keys(Fragment screen, int id, String text) {
        TextView field = screen.getView().findViewById(id);
        assertNotNull("field " + id, field);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        idle();
    }

    /** Turns a switch or check box of the screen on or off. */
    public static void check(Fragment screen, int id, boolean on) {
        android.widget.CompoundButton v = screen.getView().findViewById(id);
        assertNotNull("switch " + id, v);
        v.setChecked(on);
        idle();
    }

    /** Picks a position of a spinner or list of the screen. */
    public static void pick(Fragment screen, int id, int position) {
        AdapterView<?> v = screen.getView().findViewById(id);
        assertNotNull("list " + id, v);
        v.setSelection(position);
        idle();
    }

    /** Chooses an item of a drop-down field (AutoCompleteTextView, HistoryDropDownView). */
    public static void choose(Fragment screen, int id, int position) {
        AutoCompleteTextView v = screen.getView().findViewById(id);
        assertNotNull("drop-down " + id, v);
        v.requestFocus();
        v.showDropDown();
        idle();
        if (v.isPopupShowing()) {
            v.setListSelection(position);
            v.performCompletion();
        } else {
            v.setText(v.getAdapter().getItem(position).toString(), false);
            v.getOnItemClickListener().onItemClick(null, v, position, position);
        }
        idle();
    }

    /** Sets the date picker dialog on show and presses its OK. */
    public static void date(int year, int month, int day) {
        Dialog d = dialog();
        assertNotNull("no date picker", d);
        ((DatePickerDialog) d).updateDate(year, month - 1, day);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    public static void click(Fragment screen, int id) {
        View v = screen.getView().findViewById(id);
        assertNotNull("button " + id, v);
        if (v instanceof EditText) {
            // a tap on a text field focuses it first
            v.requestFocus();
            idle();
        }
        v.performClick();
        idle();
    }

    /** The dialog on show, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Presses a button of the dialog on show. */
    public static void press(int which) {
        Dialog d = dialog();
        assertNotNull("no dialog", d);
        Button b = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        assertNotNull("no button " + which, b);
        b.performClick();
        idle();
    }

    /** Taps an item of the list in the dialog on show. */
    public static void item(int which) {
        Dialog d = dialog();
        assertNotNull("no dialog", d);
        ListView list = views(d.getWindow().getDecorView(), ListView.class).get(0);
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    /** Sets the month picker dialog on show (month 1-12) and presses its OK. */
    public static void month(int month, int year) {
        Dialog d = dialog();
        assertNotNull("no month picker", d);
        List<NumberPicker> pickers = views(d.getWindow().getDecorView(), NumberPicker.class);
        pickers.get(0).setValue(month - 1);
        pickers.get(1).setValue(year);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses "Confirmar" on the confirmation dialog. */
    public static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The next ACTION_CALL the app started, or null. */
    public static Intent dialled(MainActivity main) {
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Splits a dialled tel:*A*S*PAYLOAD*V%23 into service code and plain payload fields, undoing
     * TransferMovilActivity.code(): numeric fields through CodeCipher, text fields through the
     * phone dictionary.
     */
    public static List<String> decode(Intent call) {
        String tel = call.getData().getSchemeSpecificPart();
        String[] segs = tel.substring(0, tel.length() - 1).split("\\*", -1);
        // segs: "", access, service, payload parts..., version
        List<String> parts = new ArrayList<>();
        for (int i = 3; i < segs.length - 1; i++) {
            parts.add(segs[i]);
        }
        String salt = parts.get(0).substring(0, 2);
        parts.set(0, parts.get(0).substring(2));
        List<String> numbers = new ArrayList<>();
        numbers.add(String.valueOf(Integer.parseInt(salt)));
        for (String p : parts) {
            if (!p.startsWith("00")) {
                numbers.add(p.substring(2));
            }
        }
        List<String> plain = new CodeCipher(TransferMovilActivity.code_version,
                new TransferMovilActivity().crude_code).decode(numbers);
        Map<String, String> letters = new HashMap<>();
        CodeDictionary dictionary = new CodeDictionary();
        for (char c = 32; c < 256; c++) {
            String code = dictionary.getCode(String.valueOf(c));
            if (code != null) {
                letters.put(code, String.valueOf(c));
            }
        }
        List<String> out = new ArrayList<>();
        out.add(segs[2]);
        int n = 0;
        for (String p : parts) {
            if (p.startsWith("00")) {
                StringBuilder text = new StringBuilder();
                for (int i = 2; i + 2 <= p.length(); i += 2) {
                    text.append(letters.get(p.substring(i, i + 2)));
                }
                out.add(text.toString());
            } else {
                out.add(plain.get(n++));
            }
        }
        return out;
    }

    /** Asserts the service code and the plain fields of a dialled code. */
    public static void assertDialled(Intent call, String service, String... fields) {
        assertNotNull("nothing dialled", call);
        List<String> expected = new ArrayList<>();
        expected.add(service);
        java.util.Collections.addAll(expected, fields);
        assertEquals(expected, decode(call));
    }
}
