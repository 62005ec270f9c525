/*
 * Checks from a client screen that the balance and plan cards dial fixed codes once the confirm
 * dialog is answered "Si". Each code reaches the dialler with "#" encoded as %23. Without
 * CALL_PHONE, the two balance cards ask for the permission and dial nothing.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.tabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Balance and plan queries dial their raw codes after "Si". */
@RunWith(RobolectricTestRunner.class)
public class BalanceQueriesTest {

    @Test
    public void llamadasAndOperacionesDialTheRawCodes() {
        BankScreens app = BankScreens.client();

        // Prepaid and postpaid balance use different fixed codes; both cards are on the "llamadas"
        // drawer page.
        app.drawer(R.id.llamadas).card("Consulta tu Saldo Prepago").confirm();
        assertEquals("tel:*222%23", app.dialled());
        app.card("Consulta tu Saldo Pospago").confirm();
        assertEquals("tel:*111%23", app.dialled());

        app.drawer(R.id.operaciones);
        // Each row pairs a card title, read from resources, with the one call that card must make.
        String[][] cards = {
                {app.activity.getString(R.string.title_operaciones_adelanta), "tel:*234*3%23"},
                {app.activity.getString(R.string.title_consultar_estado_bono), "tel:*222*266%23"},
                {app.activity.getString(R.string.title_gestion_planes), "tel:*133%23"},
                {app.activity.getString(R.string.title_consultar_plan_datos), "tel:*222*328%23"},
                {app.activity.getString(R.string.title_consultar_plan_voz), "tel:*222*869%23"},
                {app.activity.getString(R.string.consultar_plan_sms), "tel:*222*767%23"},
                {app.activity.getString(R.string.consultar_plan_amigos), "tel:*222*264%23"},
        };
        for (String[] card : cards) {
            app.card(card[0]).confirm();
            // The card title is the assertion message, so a failure names the card.
            assertEquals(card[0], Arrays.asList(card[1]), app.calls());
        }
    }

    @Test
    public void withoutTheCallPermissionTheBalanceQueriesAskForItAndDialNothing() {
        BankScreens app = BankScreens.client();
        // With the permission denied, answering the dialog must lead to a permission request, not
        // a call.
        shadowOf(app.activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        app.drawer(R.id.llamadas).card("Consulta tu Saldo Prepago").confirm();
        app.card("Consulta tu Saldo Pospago").confirm();
        app.nothingDialled();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);
    }
}
