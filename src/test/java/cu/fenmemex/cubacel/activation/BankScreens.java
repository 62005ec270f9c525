/*
 * Two driving styles share these helpers. An instance, made by start, client, agent or a public
 * constructor, keeps the current activity, drawer and selected page and returns itself so steps
 * chain. The static methods act on a MainActivity passed in. Every UI action is followed by idling
 * the paused main looper, so posted work, fragment transactions and dialogs settle before the next
 * step reads the screen. Started intents are consumed from Robolectric's shadows as they are read,
 * so each look sees only what started since the one before, and dialled codes are taken apart by
 * ussd, decode and decodeCall, all of which end in plainFields.
 */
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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import codec.CodeCipher;
import cu.fenmemex.cubacel.tr.tm.activation2.CodeDictionary;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.TestDatabase;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the app's shell (MainActivity from its launcher or directly, or the agent
 * shell MainActivity2) on a fresh database and drives it the way a person does (drawer item, tab,
 * card, form, confirm dialog), then hands back what the app dialled or started, with the USSD
 * payload decoded.
 */
public final class BankScreens {

    /** A phone's screen: the placeholder main layout stacks the QR menu above the screens. */
    public static final String PHONE = "w360dp-h800dp";

    /** The MainActivity started by launch(), to leave the app and come back. */
    public static ActivityController<MainActivity> controller;

    /** The shell started (again) by restart(), for a driver made with new BankScreens(...); else null. */
    public final Class<? extends TransferMovilActivity> shell;
    /**
     * Replaced on each restart(). Every instance lookup of fields, dialogs and started intents
     * goes through it.
     */
    public TransferMovilActivity activity;
    /**
     * The NavigationView of activity, looked up again after each restart. drawer(int) taps its
     * menu.
     */
    private NavigationView drawer;
    /** The page of a tab screen that pageTab() selected, else null. */
    public Fragment page;

    /**
     * Used only by started(). shell stays null, so restart() works only for drivers made by the
     * public constructors.
     */
    private BankScreens(TransferMovilActivity activity, NavigationView drawer) {
        this.shell = null;
        this.activity = activity;
        this.drawer = drawer;
    }

    /** Starts MainActivity on a fresh database, as a person does (see restart()). */
    public BankScreens() {
        this(MainActivity.class);
    }

    /** Starts this shell (MainActivity, or the agent shell MainActivity2) on a fresh database. */
    public BankScreens(Class<? extends TransferMovilActivity> shell) {
        this.shell = shell;
        // Because of this reset the shell always sees a first start and shows the welcome dialog
        // that restart() answers.
        TestDatabase.reset();
        // the app's AsyncTasks (SMS sync, offers) run at once, as on an idle phone
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // SEND_SMS is granted here on top of what fresh() grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        restart();
        // the first-run registration call
        shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the shell activity (again) and accepts the welcome dialog when it shows. */
    public TransferMovilActivity restart() {
        // A page selected on an earlier activity would belong to a fragment no longer shown, so it
        // is dropped.
        page = null;
        activity = Robolectric.buildActivity(shell).setup().get();
        drawer = activity.findViewById(R.id.navigationdrawermenu);
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        // Only a platform AlertDialog that is still showing gets answered. Any other dialog is
        // left for the test.
        if (welcome instanceof android.app.AlertDialog && welcome.isShowing()) {
            ((android.app.AlertDialog) welcome).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        return activity;
    }

    // ---- starting the app ----

    /** Starts the client shell, answers the welcome dialog and drops the calls made at start. */
    public static BankScreens start() {
        return start(MainActivity.class);
    }

    /** Starts the given shell (MainActivity, or MainActivity2 for the agent's drawer), partial USSD off. */
    public static BankScreens start(Class<? extends TransferMovilActivity> shell) {
        // The static entry points share fresh() and started(), so every driver they return starts
        // on an empty database with the welcome dialog answered.
        fresh();
        TransferMovilActivity main = Robolectric.buildActivity(shell).setup().get();
        BankScreens screens = started(main, main.findViewById(R.id.navigationdrawermenu));
        // partialUssd reads the AppConfig row that the welcome dialog stored during started(), so
        // this call must come after it.
        partialUssd(false);
        return screens;
    }

    /** The client shell on a fresh database, with the welcome dialog answered (it stores the AppConfig row). */
    public static BankScreens client() {
        fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike start(), this leaves the partial-USSD setting as the welcome dialog stored it.
        return started(main, main.mNavigationView);
    }

    /** The agent shell, started directly (the splash only opens it for a licensed agent). */
    public static BankScreens agent() {
        fresh();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        return started(main, main.mNavigationView);
    }

    private static void fresh() {
        TestDatabase.reset();
        // Grants the phone, SMS-reading and contacts permissions so the app can dial and read
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
    }

    private static BankScreens started(TransferMovilActivity main, NavigationView drawer) {
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        // The latest dialog is answered only while it shows. button() handles both AppCompat and
        // platform alert dialogs.
        if (welcome != null && welcome.isShowing()) {
            button(welcome, DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        BankScreens screens = new BankScreens(main, drawer);
        // Draining the calls made at start, such as the first-run registration call, lets
        // dialled() expect exactly one later call.
        screens.calls();
        return screens;
    }

    /** The AppConfig row of an app already registered (welcome dialog not shown again), on a fresh database. */
    public static AppConfig config() {
        TestDatabase.reset();
        // init runs after the reset so that getInstance works before any activity starts. The
        // access code and version stored here come from the same resources that access() and
        // version() read.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        AppConfig config = new AppConfig();
        config.setCodigo(RuntimeEnvironment.getApplication().getString(R.string.codigoAcceso));
        config.setNumber(RuntimeEnvironment.getApplication().getString(R.string.version_transfermovil));
        config.setMensajeInicio(false);
        DatabaseManager.getInstance().addAppConfig(config);
        return config;
    }

    /** Starts the app from its launcher (SplashActivity, then MainActivity) with its permissions granted. */
    public static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The controller is kept in the static field so that leaveAndReturn() can later drive the
        // same activity.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return controller.get();
    }

    /** The person leaves the launched app and comes back to it. */
    public static void leaveAndReturn() {
        // Runs pause, stop, restart, start and resume in lifecycle order. launch() must have set
        // controller first.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /** Turns the "partial USSD" setting on or off, as the settings screen stores it. */
    public static void partialUssd(boolean on) {
        // Takes the first stored row, so a row must already exist; start(), client() and config()
        // each provide one.
        AppConfig config = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
        config.setActivarussdparcial(on);
        DatabaseManager.getInstance().updateAppConfig(config);
    }

    public static void idle() {
        // Runs every task due now on the paused main looper without moving its clock. Delayed
        // posts stay queued, which is why some helpers use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- drawer, tabs, cards ----

    /** Taps a drawer item. */
    public BankScreens drawer(int itemId) {
        page = null;
        // performIdentifierAction fires the menu's selection handling just as a tap does. page was
        // dropped first because the new screen replaces the one that page belonged to.
        drawer.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return this;
    }

    /** The title a drawer item shows. */
    public String drawerTitle(int itemId) {
        // Uses the drawer found for this driver, so it reflects the menu of the current activity.
        return String.valueOf(drawer.getMenu().findItem(itemId).getTitle());
    }

    /** Taps a drawer item of a launched MainActivity and returns the screen it shows. */
    public static Fragment open(MainActivity main, int itemId) {
        main.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        // Moves the clock one second ahead so that delayed work after the tap runs before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Selects the tab with this title in the tabs screen shown. */
    public BankScreens tab(String title) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // contentEquals compares the CharSequence title with the string exactly. The first
            // matching page is shown without animation.
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
                idle();
                return this;
            }
        }
        fail("no tab " + title);
        // fail throws AssertionError, so this line is never reached.
        return this;
    }

    /**
     * Taps the card showing this title in the page shown (or in the screen, when it has no tabs),
     * scrolling its list to it; the tap goes to the nearest clickable view around the title.
     */
    public BankScreens card(String title) {
        // Every shown RecyclerView under the current page is tried, in tree order. With none at
        // all the test fails at once.
        List<RecyclerView> lists = lists(currentPage(), new ArrayList<>());
        assertTrue("no card list", !lists.isEmpty());
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                // A scroll alone leaves the holder unbound until a layout pass, so the list is
                // measured and laid out at its current size on each step.
                // findViewHolderForAdapterPosition returns null for a row still off screen.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                TextView text = holder == null ? null : findText(holder.itemView, title);
                if (text != null) {
                    View item = text;
                    // Climbs from the matching text to the nearest ancestor with a click listener
                    // and stops at the row view, which is clicked even when it has no listener.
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
        // A shown RecyclerView is collected without looking inside it, so a list nested in a list
        // is not returned on its own.
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private View currentPage() {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        if (pager == null) {
            // A screen without a pager is searched from the whole container.
            return activity.findViewById(R.id.containerView);
        }
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>; pager id
        // 7 on tab 1 gives android:switcher:7:1. Those pages live in the child manager of the
        // fragment in the container.
        String tag = "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    static TextView findText(View view, String text) {
        // As in printTexts, an invisible or gone view hides its whole subtree. The first exact
        // match in depth-first order wins.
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

    /** The row view of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        // The list must already have a size, since only an idle, not a layout pass, follows the
        // scroll before the holder is read.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of a list that shows the text (the settings cards, the menus). */
    public static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Matches a whole line of texts(), the two-space indent and newline included, so a
            // text that is only part of a line does not match.
            if (texts(row).contains("  " + text + "\n")) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean click(View view) {
        // Depth-first: the view itself if it has a click listener, otherwise the first descendant
        // that does. Returns false when none has one.
        if (view.hasOnClickListeners()) {
            view.performClick();
            // Moving the clock a second ahead lets delayed work after the click run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        AppStartTest.printTexts(view, out);
        return out.toString();
    }

    // ---- form fields ----

    /** Types into a field of the screen shown. */
    public BankScreens type(int id, String value) {
        TextView field = activity.findViewById(id);
        assertNotNull("no field " + id, field);
        // setText replaces the text in a single change, so text watchers see one edit.
        field.setText(value);
        return this;
    }

    /** Types into a field of the screen shown one key at a time, as its text watchers see a keyboard. */
    public BankScreens keys(int id, String value) {
        TextView field = activity.findViewById(id);
        assertNotNull("no field " + id, field);
        // The field is cleared and then grows by one character per append, so a watcher that
        // reacts on each change sees every step; "123" gives 1, 12 and 123.
        field.setText("");
        for (char c : value.toCharArray()) {
            field.append(String.valueOf(c));
        }
        return this;
    }

    /** Picks a row of a drop-down field of the screen shown, through its popup. */
    public BankScreens pick(int id, int row) {
        AutoCompleteTextView field = activity.findViewById(id);
        assertNotNull("no field " + id, field);
        // The popup must be showing for setListSelection to point at a row. performCompletion then
        // takes that row as a tap does: it replaces the text and calls the item click listener.
        field.requestFocus();
        field.showDropDown();
        idle();
        assertTrue("drop-down not shown", field.isPopupShowing());
        field.setListSelection(row);
        field.performCompletion();
        idle();
        return this;
    }

    /** Chooses the entry with this label in a drop-down field (HistoryDropDownView). */
    public BankScreens pick(int id, String label) {
        AutoCompleteTextView list = activity.findViewById(id);
        assertNotNull("no field " + id, list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The label must equal String.valueOf of the adapter item exactly.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // what the list popup does on a tap: shows the entry and reports it
                list.setText(label, false);
                // Parent and view are passed as null, so this path only works with listeners that
                // use the position alone.
                list.getOnItemClickListener().onItemClick(null, null, i, i);
                idle();
                return this;
            }
        }
        fail("no entry " + label);
        return this;
    }

    /** Picks an item of a drop-down list as a tap on it does. */
    public static void pick(HistoryDropDownView view, int position) {
        view.setText(view.getAdapter().getItem(position).toString());
        // Calls the view's own onItemClick directly rather than its registered listener, with the
        // view itself as the clicked view.
        view.onItemClick(null, view, position, position);
    }

    /** Presses a view of the screen shown. */
    public BankScreens press(int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
        return this;
    }

    /** Taps a date field and sets this day in the date picker it opens. */
    public BankScreens date(int id, Calendar day) {
        press(id);
        // The press must open a DatePickerDialog as the latest dialog, or the cast fails.
        // Calendar's month is zero-based, as updateDate expects, so it passes through unchanged.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // confirm() presses the picker's positive button so that its date-set listener fills the
        // field.
        return confirm();
    }

    /**
     * Presses the form's QR button and hands the scanner this decoded text, as its ZXing view does
     * (the scanner chosen in Settings → improved QR).
     */
    public BankScreens scan(String text) {
        // Changes the AppConfig row with id 1, so a registered row must exist. CAMERA is granted
        // below so the scanner opens without a permission prompt.
        AppConfig config = DatabaseManager.getInstance().getAppConfigListWithId(1);
        config.setActivarMejoraQR(true);
        DatabaseManager.getInstance().updateAppConfig(config);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        press(R.id.btnQRScan);
        QrScannerFragment2 scanner = (QrScannerFragment2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.containerView);
        // Hands over the text as a decoded QR code with no raw bytes and no result points.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        idle();
        return this;
    }

    // ---- dialogs ----

    /** The dialog shown now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog dismissed earlier can still be the latest one Robolectric tracks, so isShowing
        // decides.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses the positive button (Si, Confirmar, Aceptar) of the dialog shown. */
    public BankScreens confirm() {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        button(dialog, DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return this;
    }

    /** Taps the entry at this position in the list of the dialog shown. */
    public BankScreens choose(int position) {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        // The row view is built fresh from the adapter with no convertView and passed with its
        // position to performItemClick, which calls the list's item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return this;
    }

    /** Taps a button of the dialog shown last (the confirmations say "SI"/"NO"). */
    public static void answer(int which) {
        // Uses the latest dialog whether or not it still shows, and moves the clock a second ahead
        // after the tap.
        button(ShadowDialog.getLatestDialog(), which).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Button button(Dialog dialog, int which) {
        // The AppCompat and platform AlertDialog classes are unrelated, each with its own
        // getButton, so the type is checked first. Any other Dialog fails the cast.
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
    }

    // ---- what the app dialled ----

    /** The activities started since the last look. */
    public List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        Intent next;
        // Each getNextStartedActivity removes the intent it returns. Both queues are drained: the
        // activity's, and the application's for intents started through the application context.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            all.add(next);
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            all.add(next);
        }
        return all;
    }

    /** The calls started since the last look. */
    public List<Intent> dialledAll() {
        List<Intent> calls = new ArrayList<>();
        for (Intent intent : started()) {
            // Intents that are not calls are read and dropped here, so a later started() no longer
            // sees them.
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                calls.add(intent);
            }
        }
        return calls;
    }

    /** The calls started since the last look, as their tel: texts. */
    public List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (Intent intent : dialledAll()) {
            // getData().toString() keeps '#' encoded as %23, the form ussd() expects.
            calls.add(intent.getData().toString());
        }
        return calls;
    }

    /** The one call started since the last look, as its tel: text. */
    public String dialled() {
        List<String> calls = calls();
        // Exactly one call must have started. When the count differs, the message lists every call
        // made.
        assertEquals("calls: " + calls, 1, calls.size());
        return calls.get(0);
    }

    /** Asserts that nothing was dialled since the last look. */
    public void nothingDialled() {
        // Compares with an empty list so that a failure prints the calls that were made.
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
     * the plain payload (decoded with the cipher and the text dictionary) and version.
     */
    public static List<String> ussd(String tel) {
        // For tel:*444*58%23, substring(5, length - 3) leaves 444*58 and the result is just [444,
        // 58]. With a payload, every part between the service and the last part, the version, is a
        // coded field. split with -1 keeps empty trailing parts.
        assertTrue(tel, tel.startsWith("tel:*") && tel.endsWith("%23"));
        String[] parts = tel.substring(5, tel.length() - 3).split("\\*", -1);
        if (parts.length == 2) {
            return Arrays.asList(parts[0], parts[1]);
        }
        String[] coded = Arrays.copyOfRange(parts, 2, parts.length - 1);
        return Arrays.asList(parts[0], parts[1], decode(coded), parts[parts.length - 1]);
    }

    /** Undoes TransferMovilActivity.code: a salt, then each field as its length and its text. */
    public static String decode(String[] fields) {
        // Joins the plain fields with '*', so a payload made of a 0 field and an account reads
        // 0*account.
        return String.join("*", plainFields(fields));
    }

    /**
     * Splits a dialled tel:*A*S*PAYLOAD*V%23 into service code and plain payload fields, undoing
     * TransferMovilActivity.code().
     */
    public static List<String> decode(Intent call) {
        String tel = call.getData().getSchemeSpecificPart();
        // getSchemeSpecificPart returns the number URL-decoded, as in *A*S*p1*p2*V#. Dropping the
        // final '#' and splitting on '*' leaves an empty first element.
        String[] segs = tel.substring(0, tel.length() - 1).split("\\*", -1);
        // segs: "", access, service, payload parts..., version
        List<String> out = new ArrayList<>();
        out.add(segs[2]);
        // Unlike ussd, the result has no access code and no version, only the service followed by
        // the plain fields.
        out.addAll(plainFields(Arrays.copyOfRange(segs, 3, segs.length - 1)));
        return out;
    }

    /** The plain text of each coded field: numbers through CodeCipher, texts through the phone dictionary. */
    public static List<String> plainFields(String[] fields) {
        // Works on a copy so that the caller's array keeps its salt.
        String[] coded = fields.clone();
        // The first field opens with a two-digit salt: 4205123 gives salt 42 and leaves 05123. The
        // salt goes first to the cipher.
        int salt = Integer.parseInt(coded[0].substring(0, 2));
        coded[0] = coded[0].substring(2);
        List<String> numbers = new ArrayList<>();
        numbers.add(String.valueOf(salt));
        for (String field : coded) {
            // Fields starting with 00 are text. Every other field loses its first two characters,
            // its length by the class's description, and joins the number list in order.
            if (!field.startsWith("00")) {
                numbers.add(field.substring(2));
            }
        }
        // The cipher decodes the salt plus all number fields in one call and returns their plain
        // values in the same order, which n walks through below.
        List<String> plain = new CodeCipher(TransferMovilActivity.code_version,
                new TransferMovilActivity().crude_code).decode(numbers);
        List<String> out = new ArrayList<>();
        int n = 0;
        for (String field : coded) {
            if (field.startsWith("00")) {
                StringBuilder text = new StringBuilder();
                // Text fields are read two characters at a time after the 00 marker. The i + 1 <
                // length test skips a lone last character.
                for (int i = 2; i + 1 < field.length(); i += 2) {
                    text.append(letter(field.substring(i, i + 2)));
                }
                out.add(text.toString());
            } else {
                out.add(plain.get(n++));
            }
        }
        return out;
    }

    private static String letter(String code) {
        // Reverse lookup: dictionaryCode maps a letter to its code, so the entry whose value
        // equals the pair gives the letter. A fresh CodeDictionary is built for each pair.
        for (Map.Entry<String, String> e : new CodeDictionary().dictionaryCode.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        // fail throws, so the return below is never reached.
        fail("no letter for " + code);
        return null;
    }

    // ---- screens driven by static calls on a launched MainActivity ----

    /**
     * Starts the app from its launcher on a tall screen (SplashActivity, then the MainActivity it
     * opens) with the phone permission granted, dismissing the dialogs on show.
     */
    public static MainActivity launchTall() {
        // a tall screen, so that every field of a long form gets a size (a phone would scroll)
        RuntimeEnvironment.setQualifiers("+w400dp-h3000dp");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // Dismisses without pressing any button, so no dialog's OK handler runs. Once dismissed,
        // the latest dialog no longer shows, and that ends the loop.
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
        // views() includes hidden lists, so each list is checked for being shown and having an
        // adapter.
        for (RecyclerView list : views(main.getWindow().getDecorView(), RecyclerView.class)) {
            if (!list.isShown() || list.getAdapter() == null) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // A fixed 1080 by 1920 box is used rather than the list's own size, so after the
                // scroll row i must fall inside it.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && !withText(holder.itemView, title).isEmpty()) {
                    View tap = holder.itemView;
                    // The tap goes to mainHolder if it has a click listener, else to cv, else to
                    // the row view itself.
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
        // Depth-first in tree order with the root first, invisible views included. Callers that
        // take get(0) get the first such view.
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
            // Matches the whole text exactly, unlike tapCard, which uses contains.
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
        // setText fires the text watchers once with the whole text, and idle then runs whatever
        // they post.
        field.setText(text);
        idle();
    }

    /** Types into a text field of the screen key by key, as its text watchers see a keyboard. */
    public static void keys(Fragment screen, int id, String text) {
        TextView field = screen.getView().findViewById(id);
        assertNotNull("field " + id, field);
        // Appends after any text already in the field. The instance keys() clears the field first.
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
        // When the popup does not open, the text is set without filtering and the item click
        // listener is called directly.
        if (v.isPopupShowing()) {
            v.setListSelection(position);
            v.performCompletion();
        } else {
            v.setText(v.getAdapter().getItem(position).toString(), false);
            // Unlike select(int, int), the listener gets no parent here.
            v.getOnItemClickListener().onItemClick(null, v, position, position);
        }
        idle();
    }

    /** Sets the date picker dialog on show and presses its OK. */
    public static void date(int year, int month, int day) {
        // month is 1 to 12 here while the picker's month is 0 to 11, so month 1 reaches the picker
        // as 0.
        Dialog d = dialog();
        assertNotNull("no date picker", d);
        ((DatePickerDialog) d).updateDate(year, month - 1, day);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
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

    /** Presses a button of the dialog on show. */
    public static void pressDialog(int which) {
        Dialog d = dialog();
        assertNotNull("no dialog", d);
        Button b = button(d, which);
        assertNotNull("no button " + which, b);
        b.performClick();
        idle();
    }

    /** Taps an item of the list in the dialog on show. */
    public static void item(int which) {
        Dialog d = dialog();
        assertNotNull("no dialog", d);
        // Takes the first ListView in the dialog's decor, found through views(), whatever dialog
        // type shows it.
        ListView list = views(d.getWindow().getDecorView(), ListView.class).get(0);
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    /** Sets the month picker dialog on show (month 1-12) and presses its OK. */
    public static void month(int month, int year) {
        Dialog d = dialog();
        assertNotNull("no month picker", d);
        List<NumberPicker> pickers = views(d.getWindow().getDecorView(), NumberPicker.class);
        // The first NumberPicker in the dialog's tree takes the month as 0 to 11, and the second
        // takes the year.
        pickers.get(0).setValue(month - 1);
        pickers.get(1).setValue(year);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses "Confirmar" on the confirmation dialog. */
    public static void confirmDialog() {
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The next ACTION_CALL the app started, or null. */
    public static Intent dialled(MainActivity main) {
        Intent i;
        // Intents that are not calls and come before the call are consumed and lost. Returns null
        // when no call is queued.
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Asserts the service code and the plain fields of a dialled code. */
    public static void assertDialled(Intent call, String service, String... fields) {
        assertNotNull("nothing dialled", call);
        List<String> expected = new ArrayList<>();
        expected.add(service);
        java.util.Collections.addAll(expected, fields);
        // decode(Intent) yields the service followed by the plain fields, so expected holds no
        // access code and no version.
        assertEquals(expected, decode(call));
    }

    // ---- screens driven through a driver made with new BankScreens(...), page-aware ----

    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    private View root() {
        // While a tab page is selected, lookups stay inside that page. tapCard and choose clear
        // the selection.
        return page != null ? page.getView() : screen().getView();
    }

    /** Selects the tab with the given title in the screen's TabLayout and keeps its page for view(). */
    public Fragment pageTab(String title) {
        com.google.android.material.tabs.TabLayout tabs = screen().getView().findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                idle();
                for (Fragment f : screen().getChildFragmentManager().getFragments()) {
                    // FragmentPagerAdapter turns menu visibility on for the page it shows, so that
                    // fragment becomes page. If several match, the last one in the list wins.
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
        // The failure message names the id's resource entry rather than its number.
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    /** Taps the card whose texts contain the given text in the screen's RecyclerView. */
    public Fragment tapCard(String text) {
        RecyclerView rv = findRecycler(root());
        assertNotNull("no card list", rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // The measured height grows with i at 400 pixels per row plus one, 800 for row 0 and
            // 2000 for row 3, so row i can fall within the laid-out height without scrolling.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400 * (i + 2), View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 400 * (i + 2));
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            // visibleTexts joins all visible texts with newlines, so contains can match part of
            // any text, even across lines.
            if (vh != null && visibleTexts(vh.itemView).contains(text)) {
                clickable(vh.itemView).performClick();
                idle();
                // The tap opens a new screen, so the page selection is dropped and the fragment
                // now in the container is returned.
                page = null;
                return screen();
            }
        }
        throw new AssertionError("no card " + text);
    }

    /** The view that takes the tap: the card itself or its first child with a click listener. */
    private static View clickable(View v) {
        // Depth-first, checking the view itself before its children. Returns null when none has a
        // click listener.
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
        // Returns the first shown RecyclerView in depth-first order.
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

    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        visibleTexts(view, out);
        return out.toString();
    }

    /**
     * Same walk as printTexts, but without the two-space indent.
     */
    private static void visibleTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Taps the item with the given text in the list of the latest dialog. */
    public Fragment choose(String item) {
        // The platform AlertDialog is tried first. An AppCompat one takes the other branch, and
        // any other dialog fails the cast.
        ListView list = latestDialog() instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) latestDialog()).getListView()
                : ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks the first item whose text contains the given text, with a null row view.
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
        View v = latestDialog().findViewById(id);
        assertNotNull("dialog view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    /** Types into a field of the open screen (of the selected tab's page while one is selected). */
    public void fill(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Picks an entry of a drop-down field, as a tap in its list does. */
    public void select(int id, int position) {
        AutoCompleteTextView v = (AutoCompleteTextView) view(id);
        // A throwaway ListView carries the field's adapter as the parent, so a listener that reads
        // the item through its parent finds it. setText with filtering off keeps the popup closed.
        ListView list = new ListView(activity);
        list.setAdapter(v.getAdapter());
        v.setText(v.getAdapter().getItem(position).toString(), false);
        v.getOnItemClickListener().onItemClick(list, v, position, position);
        idle();
    }

    /** Picks the entry with the given text of a drop-down field. */
    public void select(int id, String text) {
        AutoCompleteTextView v = (AutoCompleteTextView) view(id);
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            // The first entry containing the text wins, so a short text can match an earlier,
            // longer entry.
            if (v.getAdapter().getItem(i).toString().contains(text)) {
                select(id, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Taps a date field, sets the given date in the date picker it opens and returns that picker. */
    public android.app.DatePickerDialog pickDate(int id, java.util.Calendar day) {
        // Unlike date(), the picker is confirmed through pressDialog, which asserts that the
        // positive button exists, and the picker is returned for further checks.
        click(id);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) latestDialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH),
                day.get(java.util.Calendar.DAY_OF_MONTH));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        return picker;
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The next ACTION_CALL the app started, or null. */
    public Intent nextCall() {
        Intent i;
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Asserts that the last submit asked no confirmation and dialled nothing. */
    public void assertRefused(String input) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Refusal means no dialog is still showing and no call is queued. nextCall consumes any
        // other started intents while it looks.
        org.junit.Assert.assertFalse("asked to confirm " + input, d != null && d.isShowing());
        org.junit.Assert.assertNull("dialled " + input, nextCall());
    }

    /** Confirms the latest dialog and returns the dialled code. */
    public Intent confirmAndCall() {
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        Intent call = nextCall();
        // Fails when the confirmation started no call, or only intents that are not calls.
        assertNotNull("nothing dialled", call);
        return call;
    }

    /**
     * Splits tel:*A*S*payload*V# into its parts and decodes the payload: the result is access code,
     * service, the payload fields in plain text, version.
     */
    public static List<String> decodeCall(Intent call) {
        // getSchemeSpecificPart already decodes the number, and Uri.decode runs over it once more.
        // The result must start with '*' and end with '#'.
        String number = Uri.decode(call.getData().getSchemeSpecificPart());
        assertEquals('*', number.charAt(0));
        assertEquals('#', number.charAt(number.length() - 1));
        String[] parts = number.substring(1, number.length() - 1).split("\\*", -1);
        List<String> out = new ArrayList<>();
        out.add(parts[0]);
        out.add(parts[1]);
        // Access code and version stay around the plain fields, giving [A, S, f1, f2, V].
        out.addAll(plainFields(Arrays.copyOfRange(parts, 2, parts.length - 1)));
        out.add(parts[parts.length - 1]);
        return out;
    }

    /** Asserts the dialled code: service and payload fields, with the app's access code and version. */
    public void assertCall(Intent call, String service, String... fields) {
        List<String> expected = new ArrayList<>();
        // The access code and version come from the same string resources that config() stores.
        expected.add(activity.getString(R.string.codigoAcceso));
        expected.add(service);
        for (String f : fields) {
            expected.add(f);
        }
        expected.add(activity.getString(R.string.version_transfermovil));
        // The whole list is compared, so a missing or extra payload field fails.
        assertEquals(expected, decodeCall(call));
    }
}
