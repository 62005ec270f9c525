package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;

import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ecommerce.EcommerceServer;

/** Settings (default account and hashtag, socket mode) in SESSION_SHARE_DATA; the chat's socket. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    /** Turns the switch on until its choice dialog shows (the lists come from the server), takes the first item. */
    private static void pick(Activity a, int id) {
        CompoundButton s = a.findViewById(id);
        Ec.await(() -> {
            s.setChecked(false);
            s.setChecked(true);
            Ec.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        });
        Ec.confirm();
    }

    @Test
    public void storesSettingsFromTheServersLists() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        Ec.click(a, R.id.cdConfiguracion);
        pick(a, R.id.swPredeterminar);
        assertEquals("40001", Ec.pref("PREF_ACCOUNT"));
        assertEquals("40001 - Caja principal", Ec.text(a, R.id.txCuentaDefecto));
        pick(a, R.id.swHahstag);
        assertEquals("#almuerzo", Ec.pref("HASHTAG_DEFAULT"));
        ((CompoundButton) a.findViewById(R.id.swModoNotificacion)).setChecked(true);
        assertEquals("ON", Ec.pref("COMUNICATION_MODE"));
    }

    @Test
    public void currencyDialogKeepsTheStoredCurrencyOnOk() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        SessionApplication.getInstance().setPrefCurrency("USD");
        Ec.click(a, R.id.cdConfiguracion);
        Ec.click(a, R.id.cdMonedaDefecto);
        Ec.confirm();
        assertEquals("USD", Ec.pref("PREF_CURRENCY"));
    }

    @Test
    public void chatConnectsToThePush() throws Exception {
        EcommerceServer.start();
        Robolectric.buildActivity(ChatActivity.class).setup();
        Ec.await(() -> "Conectado".equals(ShadowToast.getTextOfLatestToast()));
    }
}
