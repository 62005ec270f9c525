/*
 * Covers the other-settings switches and the hidden technician path. Flipping the two switches
 * must write straight to the stored configuration, which config() reads back. A long real-time
 * hold on the toolbar must then open the keypad fragment, which rejects an unknown code of four
 * key presses and stays on screen. Last, the access code fragment is placed directly: it refuses a
 * code that is too short with a field error and saves a three-digit code after the confirm dialog.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationFragment;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Ajustes, "Otras configuraciones" (partial USSD, the QR engine), and the USSD access code
 * behind the technician keypad (holding the toolbar), which refuses an unknown code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class SettingsTest {

    /**
     * Reads the first stored configuration row on every call, so the asserts see what was saved
     * rather than a cached object.
     */
    private static AppConfig config() {
        return DatabaseManager.getInstance().getAllAppConfigLists().get(0);
    }

    @Test
    public void togglesAndAccessCode() throws InterruptedException {
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        ConfigMenuFragment menu = (ConfigMenuFragment) BankScreens.open(main, R.id.setting);
        BankScreens.tap((RecyclerView) menu.getView().findViewById(R.id.drawerList), "Otras configuraciones");
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        ((Switch) settings.rootView.findViewById(R.id.swActivarUSSD)).setChecked(true);
        ((Switch) settings.rootView.findViewById(R.id.swMejorarQR)).setChecked(true);
        // setChecked alone must persist the values, since they are read back from the database
        // straight away with no save step.
        assertTrue(config().isActivarussdparcial());
        assertTrue(config().isActivarMejoraQR());

        // Holding the toolbar more than 3 s opens the technician keypad; an unknown code opens nothing
        long down = SystemClock.uptimeMillis();
        // Both events share the same downTime, so they form one gesture; the coordinates fall
        // inside the toolbar.
        main.toolbar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 20, 0));
        Thread.sleep(3100); // the toolbar measures the hold with the wall clock
        main.toolbar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 250, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The cast confirms that the hold opened the keypad fragment.
        ActivationFragment keypad = (ActivationFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            keypad.getView().findViewById(id).performClick();
        }
        keypad.getView().findViewById(R.id.buttonAceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Codigo Invalido", ShadowToast.getTextOfLatestToast());
        // After the rejection, the keypad is still the screen in the container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof ActivationFragment);

        // The access code screen, as the keypad opens it for a technician's code
        main.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new AccessCodeFragment()).commitNow();
        // commitNow makes the replacement synchronous, so the fragment and its rootView exist by
        // this line.
        AccessCodeFragment code = (AccessCodeFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        ((TextView) code.rootView.findViewById(R.id.input_codigo)).setText("55");
        code.rootView.findViewById(R.id.btn_aceptar).performClick();
        // A two-character code gets the length error on the input layout.
        assertEquals(main.getString(R.string.err_msg_len_codigo_acceso),
                ((TextInputLayout) code.rootView.findViewById(R.id.input__layout_codigo)).getError().toString());
        ((TextView) code.rootView.findViewById(R.id.input_codigo)).setText("555");
        code.rootView.findViewById(R.id.btn_aceptar).performClick();
        // The code is stored only after the confirm dialog's positive button is pressed, and it is
        // then read back from the database.
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("555", config().getCodigo());
    }
}
