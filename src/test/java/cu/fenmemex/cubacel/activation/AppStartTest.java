/*
 * Robolectric tests that start the app through SplashActivity and then MainActivity on a database
 * that setUp empties before every test. They check that the launch lands on MainActivity, that the
 * first-run welcome dialog stores one AppConfig row and starts a registration call, that a drawer
 * item and a grid card each put their fragment in the container, and that a stored agent code
 * still ends on MainActivity. printTexts is shared with BankScreens, which builds its text
 * matching on its line format.
 */
package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import cu.fenmemex.cubacel.tr.tm.accounts.tabs.BalanceCallFragment;
import cu.fenmemex.cubacel.tr.tm.cuota.pago.auth.PinAuthFragment;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.TestDatabase;

import java.net.BindException;
import java.time.Duration;

import server.ecommerce.EcommerceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher, as a person would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Walks the view tree depth-first and appends each non-empty TextView's text as one line
     * indented by two spaces. A view that is invisible or gone cuts off its whole subtree, so
     * hidden children never appear. BankScreens.tap matches whole lines of exactly this "  text\n"
     * form.
     */
    static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Before
    public void setUp() {
        // Each test starts with no AppConfig row, so MainActivity treats its start as a first
        // start and shows the welcome dialog.
        TestDatabase.reset();
    }

    static Intent launch() {
        // setup() runs the splash through create, start and resume before the looper is advanced.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the paused main looper's clock three seconds ahead and runs whatever the
        // splash posted in that span. The started intent is then taken from the splash's shadow,
        // or null if it started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensMainActivity() throws Exception {
        // the e-commerce sub-app, reached from the drawer, talks to the stand-in server
        try {
            // A second start in the same process fails with BindException when the port is already
            // bound, and that is taken to mean the server is already running.
            EcommerceServer.start();
        } catch (BindException alreadyServed) {
            // another test sandbox of this run serves it already
        }
        Intent next = launch();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the splash's own intent, so it gets whatever extras the
        // splash put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // first start: the welcome dialog; its OK registers the app (AppConfig row, *444*100*version#)
        AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.title_bienvenido_tm), shadowOf(welcome).getTitle().toString());
        // The OK handler both stores the AppConfig row and starts the call, and the looper must
        // idle before either can be checked.
        welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DatabaseManager.getInstance().getAppConfigLists().size());
        Intent registration = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, registration.getAction());
        // The closing # of the dialled code shows up URL-encoded as %23 in the tel: data string.
        assertEquals("tel:*444*100*1190202%23", registration.getDataString());

        StringBuilder texts = new StringBuilder("Screen of " + main.getClass().getSimpleName() + ":\n");
        printTexts(main.getWindow().getDecorView(), texts);
        System.out.println(texts);
        assertNotNull(main.findViewById(R.id.drawerLayout));
    }

    @Test
    public void drawerItemOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.navigationdrawermenu);
        drawer.getMenu().performIdentifierAction(R.id.llamadas, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        assertEquals(BalanceCallFragment.class, shown.getClass());
    }

    @Test
    public void gridShortcutOpensItsForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentById(R.id.containerView).getView();
        // measure(0, 0) passes an UNSPECIFIED spec of size zero. The layout that follows gives the
        // grid a 1080 by 1920 box, so the adapter binds the cards that fit as children.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            // Every laid-out card whose title matches gets clicked. Cards outside the laid-out box
            // are not children, so they cannot be found.
            if (((TextView) card.findViewById(R.id.titulo)).getText().toString()
                    .equals(main.getString(R.string.tx_autenticarse))) {
                card.findViewById(R.id.cv).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PinAuthFragment.class, main.getSupportFragmentManager()
                .findFragmentById(R.id.containerView).getClass());
    }

    @Test
    public void anInvalidAgentCodeLeavesTheUserOnMainActivity() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppSettings settings = new AppSettings();
        settings.setPhone("52123456", RuntimeEnvironment.getApplication());
        settings.setCodigoAgente("312345678");
        // The code is read back before launching, so the last check only concerns where the splash
        // goes with this code stored.
        assertEquals("312345678", settings.getCodigoAgente(RuntimeEnvironment.getApplication()));

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
