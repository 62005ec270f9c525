package cu.fenmemex.cubacel.activation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: the config row the welcome dialog leaves behind, the start from the launcher
 * (SplashActivity, then MainActivity) and the drawer items a person taps.
 */
public final class LaunchedApp {

    /** A phone's screen: the placeholder main layout stacks the QR menu above the screens. */
    public static final String PHONE = "w360dp-h800dp";

    /** The started MainActivity's lifecycle, to leave the app and come back. */
    public static ActivityController<MainActivity> controller;

    private LaunchedApp() {
    }

    /** The AppConfig row of an app already registered (welcome dialog not shown again). */
    public static AppConfig config() {
        // A new database for each test: the manager is a process-wide singleton
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        AppConfig config = new AppConfig();
        config.setCodigo(RuntimeEnvironment.getApplication().getString(R.string.codigoAcceso));
        config.setNumber(RuntimeEnvironment.getApplication().getString(R.string.version_transfermovil));
        config.setMensajeInicio(false);
        DatabaseManager.getInstance().addAppConfig(config);
        return config;
    }

    /** Starts the app from its launcher with the phone and SMS permissions granted. */
    public static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        AppStartTest.printTexts(view, out);
        return out.toString();
    }

    /** Taps a button of the dialog shown last (the confirmations say "SI"/"NO"). */
    public static void answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks an item of a drop-down list as a tap on it does. */
    public static void pick(HistoryDropDownView view, int position) {
        view.setText(view.getAdapter().getItem(position).toString());
        view.onItemClick(null, view, position, position);
    }

    /** The row views of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The person leaves the app and comes back to it. */
    public static void leaveAndReturn() {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a list that shows the text (the settings cards, the menus). */
    public static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains("  " + text + "\n")) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean click(View view) {
        if (view.hasOnClickListeners()) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a drawer item and returns the screen it shows. */
    public static Fragment open(MainActivity main, int itemId) {
        main.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }
}
