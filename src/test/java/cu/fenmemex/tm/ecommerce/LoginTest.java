/*
 * Covers the login flow against a fresh test server: the password step, the SMS code step, the
 * stored token and what StartupActivity opens next. The expired-session tests make the server
 * reject the token and then check the dialog that follows. Confirming that dialog clears the token
 * and restarts at StartupActivity, which then forwards to login. The second button only finishes
 * the screen.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ecommerce.EcommerceServer;

/** Start, login with password and SMS code, token in SESSION_SHARE_DATA, logout on 401. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    @Test
    public void logsInWithPasswordAndSmsCode() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity home = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        assertNotNull(Ec.pref("ACCESS_TOKEN"));
        assertEquals("Ana", Ec.text(home, R.id.txNombre));
        // The request log shows that the login went through the two-factor endpoint.
        assertTrue(server.received.toString().contains("/loginfactorapk"));
        // A new start with the token stored goes straight to MainActivity.
        Activity again = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Ec.awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndWrongCodeAreRefused() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Activity a = Robolectric.buildActivity(LoginActivity.class, Ec.awaitStarted(start)).setup().get();
        Ec.type(a, R.id.lyCode, Ec.ANA);
        Ec.type(a, R.id.txPass, "mala");
        Ec.click(a, R.id.btLogin);
        Ec.await(() -> Ec.showsText(a, a.getString(R.string.err_login_1)));
        // A refused password must not cause an SMS code to be sent.
        assertNull(server.sentTo(Ec.ANA));

        // Dismissed so that the latest dialog next comes from the retry.
        ShadowDialog.getLatestDialog().dismiss();
        Ec.type(a, R.id.txPass, Ec.ANA_PASS);
        Ec.click(a, R.id.btLogin);
        Ec.await(() -> Ec.shows(a, R.id.txCode));
        // A code that always differs from the one sent: the sent value modulo 999999 plus 1 stays
        // within 1 to 999999. For example, 123456 becomes 123457 and 999999 becomes 1.
        Ec.type(a, R.id.txCode, String.valueOf(Integer.parseInt(server.sentTo(Ec.ANA)) % 999999 + 1));
        Ec.click(a, R.id.btValidar);
        Ec.await(() -> Ec.showsText(a, a.getString(R.string.err_login_2)));
        assertNull(Ec.pref("ACCESS_TOKEN"));
        assertFalse(Ec.shows(a, R.id.cdPagos));
    }

    @Test
    public void expiredTokenSendsTheUserToLogin() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        // Invalidates every session on the server, so the next request is refused.
        server.expireSessions();
        Ec.click(a, R.id.cdPagos);
        Ec.await(() -> Ec.showsText(a, "Su sesión ha expirado"));
        Ec.confirm();
        // Confirming the expiry dialog clears the token and restarts at StartupActivity.
        Intent restart = Ec.awaitStarted(a);
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
        assertNull(Ec.pref("ACCESS_TOKEN"));
        // Built from the restart intent; with no token stored, it forwards to LoginActivity.
        Activity start = Robolectric.buildActivity(StartupActivity.class, restart).setup().get();
        assertEquals(LoginActivity.class.getName(), Ec.awaitStarted(start).getComponent().getClassName());
    }

    @Test
    public void expiredTokenDialogCanOnlyCloseTheScreen() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        server.expireSessions();
        Ec.click(a, R.id.cdPagos);
        Ec.await(() -> Ec.showsText(a, "Su sesión ha expirado"));
        // button2 is the platform id of the dialog's negative button; it must be shown, and
        // pressing it finishes the activity.
        View cerrar = ShadowDialog.getLatestDialog().findViewById(android.R.id.button2);
        assertTrue(cerrar.isShown());
        cerrar.performClick();
        Ec.idle();
        assertTrue(a.isFinishing());
    }
}
