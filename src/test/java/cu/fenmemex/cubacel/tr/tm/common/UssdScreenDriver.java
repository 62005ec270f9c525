package cu.fenmemex.cubacel.tr.tm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the app as a person does (MainActivity, welcome dialog accepted), opens
 * screens through the drawer, cards and choice dialogs, fills fields, confirms, and reads back the
 * dialled USSD code with its payload decoded (numbers through CodeCipher, text through the phone
 * dictionary).
 */
public class UssdScreenDriver {

    /** MainActivity, or the agent shell MainActivity2 for agent screens. */
    public final Class<? extends TransferMovilActivity> shell;
    public TransferMovilActivity main;
    /** The page of a tab screen that tab() selected, else null. */
    public Fragment page;

    public UssdScreenDriver() {
        this(MainActivity.class);
    }

    public UssdScreenDriver(Class<? extends TransferMovilActivity> shell) {
        this.shell = shell;
        // the app's AsyncTasks (SMS sync, offers) run at once, as on an idle phone
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        start();
        // the first-run registration call
        shadowOf(main).getNextStartedActivity();
    }

    /** Starts the shell activity (again) and accepts the welcome dialog when it shows. */
    public TransferMovilActivity start() {
        page = null;
        main = Robolectric.buildActivity(shell).setup().get();
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        if (welcome instanceof android.app.AlertDialog && welcome.isShowing()) {
            ((android.app.AlertDialog) welcome).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    private View root() {
        return page != null ? page.getView() : screen().getView();
    }

    /** Selects the tab with the given title in the screen's TabLayout. */
    public Fragment tab(String title) {
        com.google.android.material.tabs.TabLayout tabs = screen().getView().findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                idle();
                for (Fragment f : screen().getChildFragmentManager().getFragments()) {
                    if (f.isMenuVisible()) {
                        page = f;
                    }
                }
                return page;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** A view of the open screen (of the selected tab's page while one is selected). */
    public View view(int id) {
        View v = root().findViewById(id);
        assertNotNull("view " + main.getResources().getResourceEntryName(id), v);
        return v;
    }

    public Fragment drawer(int itemId) {
        page = null;
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.navigationdrawermenu))
                .getMenu().performIdentifierAction(itemId, 0);
        idle();
        return screen();
    }

    /** Taps the card whose texts contain the given text in the screen's RecyclerView. */
    public Fragment card(String text) {
        RecyclerView rv = findRecycler(root());
        assertNotNull("no card list", rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400 * (i + 2), View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 400 * (i + 2));
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            if (vh != null && texts(vh.itemView).contains(text)) {
                clickable(vh.itemView).performClick();
                idle();
                page = null;
                return screen();
            }
        }
        throw new AssertionError("no card " + text);
    }

    /** The view that takes the tap: the card itself or its first child with a click listener. */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Taps the item with the given text in the list of the latest dialog. */
    public Fragment choose(String item) {
        ListView list = dialog() instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog()).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(item)) {
                list.performItemClick(null, i, i);
                idle();
                page = null;
                return screen();
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** A view of the latest dialog's own layout (a DialogFragment's form). */
    public View dialogView(int id) {
        View v = dialog().findViewById(id);
        assertNotNull("dialog view " + main.getResources().getResourceEntryName(id), v);
        return v;
    }

    /** Presses a button of the latest dialog (DialogInterface.BUTTON_POSITIVE, ...). */
    public void press(int which) {
        Dialog d = dialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        }
        idle();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Picks an entry of a drop-down field, as a tap in its list does. */
    public void pick(int id, int position) {
        AutoCompleteTextView v = (AutoCompleteTextView) view(id);
        ListView list = new ListView(main);
        list.setAdapter(v.getAdapter());
        v.setText(v.getAdapter().getItem(position).toString(), false);
        v.getOnItemClickListener().onItemClick(list, v, position, position);
        idle();
    }

    /** Picks the entry with the given text of a drop-down field. */
    public void pick(int id, String text) {
        AutoCompleteTextView v = (AutoCompleteTextView) view(id);
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            if (v.getAdapter().getItem(i).toString().contains(text)) {
                pick(id, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Taps a date field, sets the given date in the date picker it opens and returns that picker. */
    public android.app.DatePickerDialog date(int id, java.util.Calendar day) {
        click(id);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) dialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH),
                day.get(java.util.Calendar.DAY_OF_MONTH));
        press(DialogInterface.BUTTON_POSITIVE);
        return picker;
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The next ACTION_CALL the app started, or null. */
    public Intent nextCall() {
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Asserts that the last submit asked no confirmation and dialled nothing. */
    public void assertRefused(String input) {
        Dialog d = ShadowDialog.getLatestDialog();
        org.junit.Assert.assertFalse("asked to confirm " + input, d != null && d.isShowing());
        org.junit.Assert.assertNull("dialled " + input, nextCall());
    }

    /** Confirms the latest dialog and returns the dialled code. */
    public Intent confirmAndCall() {
        press(DialogInterface.BUTTON_POSITIVE);
        Intent call = nextCall();
        assertNotNull("nothing dialled", call);
        return call;
    }

    /**
     * Splits tel:*A*S*payload*V# into its parts and decodes the payload: the result is access code,
     * service, the payload fields in plain text, version.
     */
    public static List<String> decode(Intent call) {
        String number = Uri.decode(call.getData().getSchemeSpecificPart());
        assertEquals('*', number.charAt(0));
        assertEquals('#', number.charAt(number.length() - 1));
        String[] parts = number.substring(1, number.length() - 1).split("\\*", -1);
        List<String> out = new ArrayList<>();
        out.add(parts[0]);
        out.add(parts[1]);
        out.addAll(BankScreens.plainFields(java.util.Arrays.copyOfRange(parts, 2, parts.length - 1)));
        out.add(parts[parts.length - 1]);
        return out;
    }

    /** Asserts the dialled code: service and payload fields, with the app's access code and version. */
    public void assertDialled(Intent call, String service, String... fields) {
        List<String> expected = new ArrayList<>();
        expected.add(main.getString(R.string.codigoAcceso));
        expected.add(service);
        for (String f : fields) {
            expected.add(f);
        }
        expected.add(main.getString(R.string.version_transfermovil));
        assertEquals(expected, decode(call));
    }
}
