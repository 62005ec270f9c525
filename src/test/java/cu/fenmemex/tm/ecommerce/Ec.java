/*
 * Shared helpers for the e-commerce Robolectric tests, which talk to a local server from
 * background threads. The waits run the main looper in short rounds so that results posted from
 * those threads are delivered. drain runs after every test so that no late AsyncTask touches the
 * next one. View helpers find widgets by id or by the text they show, walking only shown views,
 * and login chains the startup, login and code screens into a logged-in activity.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ecommerce.EcommerceServer;

/** Helpers of the e-commerce tests: waiting for okhttp's threads, reading screens, logging in. */
final class Ec {

    /**
     * Credentials of the seeded user most tests log in as.
     */
    static final String ANA = "ana@bulevar.cu", ANA_PASS = "Ana12345";

    private Ec() {
    }

    /** Runs the main looper until the condition holds (okhttp and AsyncTask work on other threads). */
    static void await(BooleanSupplier condition) {
        // 400 rounds of 25 ms bound the wait at about ten seconds; the looper runs before each
        // check so that posted results can land.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of letting the loop go on.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Lets the screens' background tasks finish here, so that none answers into the next test. */
    static void drain() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both the active count and the queue must be empty; checking only one could miss a task
        // moving from the queue to a worker.
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // One more looper pass delivers what the last task posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits, without running the main looper, until the AsyncTasks started so far have run (one
     * after another), then delivers their results.
     */
    static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks in submission order, so this countdown runs only after every
        // task queued before it. Unlike await, the looper does not run while waiting, so no result
        // is delivered in the meantime.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) fail("timed out");
        ShadowLooper.idleMainLooper();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static Intent awaitStarted(Activity a) {
        Intent[] next = new Intent[1];
        // The array cell lets the lambda keep the intent it found; getNextStartedActivity removes
        // it from the queue, so it must be kept on the first non-null hit.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static boolean shows(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown also requires every ancestor to be visible, so a view inside a hidden layout
        // counts as not shown.
        return v != null && v.isShown();
    }

    static String text(Activity a, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles after the click so that work the click posted runs before the caller checks the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses OK on the latest (confirmation) dialog. */
    static void confirm() {
        // button1 is the platform id of an AlertDialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs email in through StartupActivity, LoginFragment and VerificationCodeFragment. */
    static Activity login(EcommerceServer server, String email, String password) {
        Activity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The intent StartupActivity started is reused to build LoginActivity, as a real launch
        // would.
        Activity login = Robolectric.buildActivity(LoginActivity.class, awaitStarted(start)).setup().get();
        type(login, R.id.lyCode, email);
        type(login, R.id.txPass, password);
        click(login, R.id.btLogin);
        await(() -> shows(login, R.id.txCode));
        // The code comes from the server's record of what it sent to this email.
        type(login, R.id.txCode, server.sentTo(email));
        click(login, R.id.btValidar);
        // cdPagos appearing in this same activity marks the login as done; callers use the
        // returned activity as the home screen.
        await(() -> shows(login, R.id.cdPagos));
        return login;
    }

    /** A shown TextView in the activity or its latest dialog contains text. */
    static boolean showsText(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is searched only while it is showing, so a dismissed dialog's old text does
        // not match.
        return has(a.getWindow().getDecorView(), text)
                || (d != null && d.isShowing() && has(d.getWindow().getDecorView(), text));
    }

    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the item with title in the shown popup menu (a list in its own window). */
    static void popupItem(String title) {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        // A popup menu lives in its own window, so every root view the window manager knows is
        // searched.
        for (String name : g.getViewRootNames()) {
            View v = find(g.getRootView(name), title);
            while (v != null && !(v.getParent() instanceof ListView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) continue;
            ListView list = (ListView) v.getParent();
            int pos = list.getPositionForView(v);
            // performItemClick needs the row's position and id, both taken from the list itself.
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            ShadowLooper.idleMainLooper();
            return;
        }
        fail("no popup item " + title);
    }

    /** The list row (child of a RecyclerView) that shows text. */
    static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        if (v == null) fail("no list row shows " + text);
        return v;
    }

    /** Rows in the list rvList (payments, refunds). */
    static int rows(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.rvList)).getAdapter();
        // A list without an adapter yet counts as empty.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Logs Ana in and opens the list of card, at its first page of 8 rows laid out. */
    static Activity firstPage(EcommerceServer server, int card) {
        Activity a = login(server, ANA, ANA_PASS);
        click(a, card);
        // A first page holds 8 rows.
        await(() -> rows(a) == 8);
        idle(); // lays the rows out
        return a;
    }

    /** Scrolls scrollView to its bottom, where the lists ask for their next page. */
    static void bottom(Activity a) {
        NestedScrollView s = a.findViewById(R.id.scrollView);
        // Scrolling to the top first makes the second scrollTo a real change, so the scroll
        // listener fires even when the view is already at the bottom.
        s.scrollTo(0, 0);
        // The bottom offset is the content height minus the viewport height; for example, 2000
        // minus 800 scrolls to 1200.
        s.scrollTo(0, s.getChildAt(0).getMeasuredHeight() - s.getMeasuredHeight());
    }

    /** Clicks view id (0: the first clickable one, as a card) of the list row that shows text. */
    static void clickRow(Activity a, String text, int id) {
        View r = row(a, text);
        (id == 0 ? clickable(r) : r.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    private static View find(View v, String text) {
        // Hidden views and their children are skipped, so text kept in hidden layouts never
        // matches.
        if (!v.isShown()) return null;
        // find needs an exact match of the whole text, while has accepts a substring.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static boolean has(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String pref(String key) {
        // Reads the app's session preferences directly; a missing key gives null, and mode 0 is
        // private.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SESSION_SHARE_DATA", 0).getString(key, null);
    }
}
