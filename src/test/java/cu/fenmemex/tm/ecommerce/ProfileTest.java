/*
 * Opens the user's own profile through the user menu's edit item and checks the fields the server
 * returns. It then changes the password, saves the profile and logs out. openProfile waits for
 * email and province to fill, the sign that the profile has loaded. changePassword fills the
 * dialog's three fields and confirms. The save tests check that saving keeps the municipality and
 * the phone number the server holds.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ecommerce.EcommerceServer;

/** Own profile from the server, its edit, password change, log out from the user menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    private void openProfile(Activity a) {
        Ec.click(a, R.id.btMenuUser);
        // The user menu is a popup in its own window, so the item is picked by its title.
        Ec.popupItem(a.getString(R.string.gen_action_edit));
        Ec.await(() -> Ec.text(a, R.id.txCorreo).equals(Ec.ANA) && Ec.text(a, R.id.txProvincia).equals("La Habana"));
    }

    private void changePassword(Activity a, String old, String nuevo) {
        Ec.click(a, R.id.btPass);
        Dialog d = ShadowDialog.getLatestDialog();
        Ec.type(d, R.id.txOldPass, old);
        Ec.type(d, R.id.txNewPass, nuevo);
        Ec.type(d, R.id.txRepNewPass, nuevo);
        Ec.click(d, R.id.btOk);
        Ec.confirm();
    }

    @Test
    public void showsProfileChangesPasswordAndLogsOut() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        openProfile(a);
        assertEquals("Playa", Ec.text(a, R.id.txMuncipio));

        // A wrong old password yields the generic error toast; the correct one then succeeds.
        changePassword(a, "mala", "Nueva123");
        Ec.await(() -> a.getString(R.string.default_error_msg).equals(ShadowToast.getTextOfLatestToast()));
        changePassword(a, Ec.ANA_PASS, "Nueva123");
        Ec.await(() -> "Su contraseña ha sido cambiada".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the new password as typed.
        assertEquals("Nueva123", server.userByEmail(Ec.ANA).password);

        // Back returns to the home screen, where the user menu button offers log out.
        a.onBackPressed();
        Ec.await(() -> Ec.shows(a, R.id.btMenuUser));
        Ec.click(a, R.id.btMenuUser);
        Ec.popupItem(a.getString(R.string.gen_action_close));
        // Logging out starts LoginActivity and removes the stored token.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(Ec.pref("ACCESS_TOKEN"));
    }

    @Test
    public void keepsTheMunicipalityAfterASave() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        openProfile(a);
        Ec.click(a, R.id.btEdit);
        // Saves without edits; the server must keep municipality code 2301, and on reopening the
        // screen must still read Playa.
        Ec.click(ShadowDialog.getLatestDialog(), R.id.btOK);
        Ec.await(() -> Ec.showsText(a, "Usuario actualizado"));
        assertEquals("2301", server.userByEmail(Ec.ANA).municipality);

        a.onBackPressed();
        Ec.await(() -> Ec.shows(a, R.id.btMenuUser));
        openProfile(a);
        assertEquals("Playa", Ec.text(a, R.id.txMuncipio));
    }

    @Test
    public void tappingThePhoneKeepsTheNumber() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        // A phone number set on the server before login, so the profile loads it.
        server.userByEmail(Ec.ANA).phone = "52333333";
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        openProfile(a);
        Ec.click(a, R.id.btEdit);
        Dialog d = ShadowDialog.getLatestDialog();
        // Only focuses the phone field before saving; the saved number must still be the server's.
        d.findViewById(R.id.txMovil).requestFocus();
        Ec.click(d, R.id.btOK);
        Ec.await(() -> Ec.showsText(a, "Usuario actualizado"));
        assertEquals("52333333", server.userByEmail(Ec.ANA).phone);
    }
}
