/*
 * Starts an EcommerceServer in process, changes the seeded user's grants on it before logging in
 * through the Ec helpers, and checks what the app shows or hides afterwards and what it stores
 * under the GRANTS preference. Screens load in the background, so each check on loaded content is
 * made through Ec.await. Ec.drain runs after every test.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ecommerce.EcommerceServer;

/** Grants from the login: a seller who may only view payments. */
@RunWith(RobolectricTestRunner.class)
public class GrantsTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    @Test
    public void grantsHideWhatTheUserMayNotDo() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        // The second seeded payment is confirmed before login so that its row later shows as
        // PAGADO when it is opened.
        server.confirmPayment(server.payments.get(1).payment_code);
        Activity a = Ec.login(server, "luis@bulevar.cu", "Luis1234");
        // The login stores the user's grants as a string, here "100".
        assertEquals("100", Ec.pref("GRANTS"));

        Ec.click(a, R.id.cdDevolucion);
        // Tapping cdDevolucion is answered with the no-permission toast, and rvList is never
        // shown.
        assertEquals(a.getString(R.string.txt_msg_no_permiso), ShadowToast.getTextOfLatestToast());
        assertFalse(Ec.shows(a, R.id.rvList));

        Ec.click(a, R.id.cdPagos);
        // The payments list loads in the background, so the test waits until the total reads 2
        // before checking the floating button.
        Ec.await(() -> Ec.text(a, R.id.txTotal).equals("2"));
        assertFalse(Ec.shows(a, R.id.floatingActionButton));
        Ec.clickRow(a, server.payments.get(1).payment_code, 0);
        Ec.await(() -> Ec.showsText(a, "PAGADO"));
        // The dialog of a paid payment hides btDevolver for this user.
        assertNotEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btDevolver).getVisibility());
    }

    @Test
    public void businessGrantOpensTheBusinesses() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        // The grant is added on the server before login, so the app only learns of it from the
        // login answer.
        server.userByEmail("luis@bulevar.cu").grants.add(300);
        Activity a = Ec.login(server, "luis@bulevar.cu", "Luis1234");
        Ec.click(a, R.id.cdNegocio);
        Ec.await(() -> Ec.showsText(a, "Cafetería Centro"));
    }

    @Test
    public void userWithoutGrantsLogsIn() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        server.userByEmail("luis@bulevar.cu").grants.clear();
        Ec.login(server, "luis@bulevar.cu", "Luis1234");
        // With an empty grant list the login still completes and stores an empty string.
        assertEquals("", Ec.pref("GRANTS"));
    }
}
