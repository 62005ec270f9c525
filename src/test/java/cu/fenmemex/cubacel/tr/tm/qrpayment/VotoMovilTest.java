/*
 * Tests the Voto Móvil form opened from the wallet drawer, built through BankScreens' chained
 * calls, each of which returns the same driver. A vote is dialled to 454 with service 215, a third
 * field joining channel, text and a last value with '*', and the app version as the last field.
 * The form is filled either by hand or from a scanned VOTOMOVIL JSON payload. The last test walks
 * one form through several invalid states.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voto Móvil by USSD, from the MiTransfer drawer item, typed or scanned. */
@RunWith(RobolectricTestRunner.class)
public class VotoMovilTest {

    /**
     * Shared entry point: a client session, the wallet drawer item, then the Voto Móvil card,
     * returned ready for chaining.
     */
    private static BankScreens votoForm() {
        BankScreens app = BankScreens.client().drawer(R.id.bolsa_fenmemex);
        return app.card(app.activity.getString(R.string.msg_votomovil_fenmemex));
    }

    @Test
    public void aVoteDials454Service215() {
        // canales_votomovil.json: the free channels come first; "Cubavision" (id 2) is paid
        BankScreens app = votoForm().pick(R.id.spinnerTipoSource, 1)
                .type(R.id.txBody, "SI").pick(R.id.spBolsas, 1)
                .press(R.id.btn_aceptar).confirm();
        // The picked channel ends up as 2 and bag position 1 ends up as the final 2 in "2*SI*2".
        assertEquals(Arrays.asList("454", "215", "2*SI*2", app.version()), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void aScannedVoteFillsChannelAndText() {
        BankScreens app = votoForm()
                .scan("{\"type\":\"VOTOMOVIL\",\"data\":{\"canalId\":\"canal habana\",\"texto\":\"SI\"}}");
        app.press(R.id.btn_aceptar).confirm();
        assertEquals(Arrays.asList("454", "215", "1*SI*0", app.version()), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void aVoteNeedsAChannelATextAndForAPaidChannelABag() {
        // The steps build on one form, so each one changes a single input from the previous state
        // to isolate one rule.
        BankScreens app = votoForm().type(R.id.txBody, "SI").press(R.id.btn_aceptar);
        assertNull("no channel", BankScreens.dialog());
        app.pick(R.id.spinnerTipoSource, 0).type(R.id.txBody, "").press(R.id.btn_aceptar);
        assertNull("no text", BankScreens.dialog());
        app.type(R.id.txBody, "SI NO").press(R.id.btn_aceptar);
        assertNull("a space", BankScreens.dialog());
        // Channel position 1 is a paid channel, so a valid text alone is not enough without a bag.
        app.pick(R.id.spinnerTipoSource, 1).type(R.id.txBody, "SI").press(R.id.btn_aceptar);
        assertNull("no bag", BankScreens.dialog());
        // Checks that none of the refused presses dialled anything, beyond the missing dialogs.
        app.nothingDialled();
    }
}
