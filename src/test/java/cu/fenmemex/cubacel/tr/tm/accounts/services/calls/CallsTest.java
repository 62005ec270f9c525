/*
 * Checks from a client screen that the call card dials the typed number and that the collect-call
 * card dials it with a *99 prefix. It also checks that each emergency card places one call to its
 * own number. Without CALL_PHONE, both kinds of card ask for the permission and dial nothing, and
 * numbers that are not eight digits long are not called.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.services.calls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A call, a collect call (*99) and the emergency numbers. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void callsAndEmergencyCardsDial() {
        BankScreens app = BankScreens.client();
        app.drawer(R.id.llamadas).card("Realizar LLamada")
                .type(R.id.input_gnumero, "51234567").press(R.id.btn_aceptar);
        // A plain call dials the typed number with no prefix or "#".
        assertEquals("tel:51234567", app.dialled());
        app.drawer(R.id.llamadas).card("Llamar con *99")
                .type(R.id.input_gnumero, "51234567").press(R.id.btn_aceptar);
        // The collect-call card puts "*99" directly in front of the number.
        assertEquals("tel:*9951234567", app.dialled());

        app.drawer(R.id.tel_utiles);
        // cards and numbers are paired by index; for example, the ambulance title is expected to
        // call "tel:104".
        int[] cards = {R.string.title_util_ambulancia, R.string.title_util_bombero, R.string.title_util_pnr,
                R.string.title_util_marino, R.string.title_util_antidrodas};
        String[] numbers = {"tel:104", "tel:105", "tel:106", "tel:107", "tel:103"};
        for (int i = 0; i < cards.length; i++) {
            app.card(app.activity.getString(cards[i]));
            // Each card must leave exactly one call, its own number, in the list that calls()
            // returns.
            assertEquals(Arrays.asList(numbers[i]), app.calls());
        }
    }

    @Test
    public void withoutTheCallPermissionACallAndAnEmergencyCardAskForItAndDialNothing() {
        BankScreens app = BankScreens.client();
        // Denying CALL_PHONE on the application makes both cards below take the permission-request
        // path.
        shadowOf(app.activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        app.drawer(R.id.llamadas).card("Llamar con *99")
                .type(R.id.input_gnumero, "51234567").press(R.id.btn_aceptar);
        ShadowActivity.PermissionsRequest call = shadowOf(app.activity).getLastRequestedPermission();
        app.drawer(R.id.tel_utiles).card(app.activity.getString(R.string.title_util_ambulancia));
        ShadowActivity.PermissionsRequest ambulance = shadowOf(app.activity).getLastRequestedPermission();
        app.nothingDialled();
        // Different request objects show that the emergency card made its own request instead of
        // leaving the earlier one in place.
        assertNotSame(call, ambulance);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, call.requestedPermissions);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, ambulance.requestedPermissions);
    }

    @Test
    public void aNumberNotOfEightDigitsIsNotCalled() {
        BankScreens app = BankScreens.client().drawer(R.id.llamadas).card("Llamar con *99");
        // An empty number, a 7-digit number and a 9-digit number are each refused.
        for (String number : new String[]{"", "5123456", "512345678"}) {
            app.type(R.id.input_gnumero, number).press(R.id.btn_aceptar);
        }
        app.nothingDialled();
    }
}
