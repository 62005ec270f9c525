/*
 * Exercises three module activation screens under settings. Each screen is reached through the
 * settings menu and given a code through the shared input field and accept button. The test then
 * checks the error toast and that nothing changed. activeAgentOperations gives a baseline count of
 * enabled operations, so a rejected agent code can be shown to leave it as it was. The agent
 * screen also checks that its request button confirms, starts a call intent and then hides itself.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The agent, MiBoleto and Bulevar modules of Ajustes: a code is requested by USSD, and a wrong
 * code shows its message and unlocks nothing (the licence check stays in force).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class ModuleActivationTest {

    /**
     * Opens settings, taps the entry whose label is the given string resource, and returns the
     * fragment the container holds after that tap.
     */
    private static Fragment card(MainActivity main, int title) {
        ConfigMenuFragment menu = (ConfigMenuFragment) BankScreens.open(main, R.id.setting);
        BankScreens.tap((RecyclerView) menu.getView().findViewById(R.id.drawerList), main.getString(title));
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /**
     * All three screens use the same input and accept ids. Idling the main looper lets posted
     * work, such as the toast, run before the caller asserts.
     */
    private static void enter(View screen, String code) {
        ((TextView) screen.findViewById(R.id.input_cod_agente)).setText(code);
        screen.findViewById(R.id.btn_aceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts operations of this category whose isActivo is true, so the figure shows what is
     * enabled rather than how many rows exist.
     */
    private static long activeAgentOperations() {
        return DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.FENMEMEX).stream()
                .filter(Operacion::isActivo).count();
    }

    @Test
    public void codesAreRequestedByUssdAndAWrongCodeUnlocksNothing() {
        // The phone number is written to the stored configuration before launch, so the screens
        // read it from the database.
        AppConfig config = BankScreens.config();
        config.setPhone("52123456");
        DatabaseManager.getInstance().updateAppConfig(config);
        // Baseline taken before any code is entered, compared again after the wrong code.
        long agentOperations = activeAgentOperations();
        MainActivity main = BankScreens.launch();

        View agent = card(main, R.string.txt_config_habilitar_version_agente_menu).getView();
        agent.findViewById(R.id.btn_sol_code).performClick();
        // Presses the positive button of the dialog that the request button opens; the call intent
        // is checked only after that confirmation.
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The hash sign is URI-encoded, because a raw # in a tel URI would be read as the start of
        // a fragment.
        assertEquals(Uri.parse("tel:*444*80*1*1190202" + Uri.encode("#")), dial.getData());
        // The stored agent code stays "-1" after a request, so requesting a code unlocks nothing
        // by itself.
        assertEquals("-1", new AppSettings().getCodigoAgente());
        assertEquals(View.GONE, agent.findViewById(R.id.btn_sol_code).getVisibility());

        enter(agent, "1234");
        assertEquals(main.getString(R.string.err_cog_activacion_incorrecto), ShadowToast.getTextOfLatestToast());
        assertEquals("-1", new AppSettings().getCodigoAgente());
        assertEquals(agentOperations, activeAgentOperations());

        View miBoleto = card(main, R.string.txt_config_habilitar_version_miboleto_menu).getView();
        enter(miBoleto, "1234");
        assertEquals(main.getString(R.string.txt_codigo_habilitacion_incorrecto), ShadowToast.getTextOfLatestToast());
        // The module flag is read back from the saved configuration row, not from the in-memory
        // object.
        assertFalse(DatabaseManager.getInstance().getAllAppConfigLists().get(0).isActivarmodulomiboleto());

        ConfigMenuFragment menu = (ConfigMenuFragment) BankScreens.open(main, R.id.setting);
        // This entry is tapped by its literal title rather than by a string resource.
        BankScreens.tap((RecyclerView) menu.getView().findViewById(R.id.drawerList), "Bulevar de Transfermóvil");
        enter(main.getSupportFragmentManager().findFragmentById(R.id.containerView).getView(), "1234");
        assertEquals(main.getString(R.string.txt_codigo_habilitacion_incorrecto), ShadowToast.getTextOfLatestToast());
        // After the wrong code, the commerce group in the navigation drawer is still hidden.
        assertFalse(main.nav_Menu.findItem(R.id.group_comercio).isVisible());
    }
}
