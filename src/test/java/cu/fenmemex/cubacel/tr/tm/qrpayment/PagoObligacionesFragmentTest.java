/*
 * Drives the tax-obligation payment form through the app's screens and checks the USSD fields
 * dialled. The form is reached from the wallet drawer item, where the code comes from a ZPC search
 * list, or from BANDEC or Metropolitano operations, where the code is typed. Each test launches a
 * fresh activity, fills the form through the static BankScreens helpers and submits. Success is
 * read from the dialled fields. Refusal is read from no confirmation dialog appearing.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying a tax obligation from the wallet (its zone (ZPC) picked from the list), BANDEC or Metropolitano. */
@RunWith(RobolectricTestRunner.class)
public class PagoObligacionesFragmentTest {

    /**
     * Fills every wallet field except the obligation and the period, so callers can add or leave
     * out those two. The ZPC search followed by item(0) must run before the amount is typed,
     * because the pick comes from the list the search opens.
     */
    static Fragment open(MainActivity main) {
        drawer(main, R.id.bolsa_fenmemex);
        card(main, main.getString(R.string.tx_head_patrimonio2));
        Fragment form = screen(main);
        type(form, R.id.txCarnet, "85010112345");
        type(form, R.id.txContribuyente, "123456");
        click(form, R.id.btSearchZPC);
        // The code "0101" expected at dial time is never typed in the wallet path, so it can only
        // come from this first ZPC list entry.
        item(0);
        type(form, R.id.txMonto, "250");
        choose(form, R.id.spBolsas, 0);
        return form;
    }

    @Test
    public void paysAnObligationForAPeriod() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spObligaciones, 0);
        click(form, R.id.txPeriodo);
        // Picking May 2024 in the month picker is what yields the "05/2024" period field.
        month(5, 2024);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "94", "85010112345", "123456", "0101", "05/2024", "250", "051", "2");
    }

    /** The form from BANDEC's or Metropolitano's operations, filled with an obligation picked from the list. */
    static Fragment fillFromBank(MainActivity main, int bank) {
        drawer(main, bank);
        tab(main, 2);
        card(main, main.getString(R.string.tx_head_patrimonio2));
        Fragment form = screen(main);
        choose(form, R.id.spObligaciones, 0);
        type(form, R.id.txCarnet, "85010112345");
        type(form, R.id.txContribuyente, "123456");
        type(form, R.id.txCodigo, "0101");
        click(form, R.id.txPeriodo);
        month(5, 2024);
        type(form, R.id.txMonto, "250");
        // Only Metropolitano's form needs a currency pick here. Position 2 is dialled as "3",
        // while BANDEC, with nothing picked, sends "0" in that field.
        if (bank == R.id.metro) {
            choose(form, R.id.spinnerTipoMoneda, 2);
        }
        return form;
    }

    @Test
    public void paysAnObligationFromBandecAndMetropolitano() {
        // Each bank gets its own launchTall() so that nothing entered for BANDEC carries over into
        // the Metropolitano run.
        for (int bank : new int[] {R.id.bandec, R.id.metro}) {
            MainActivity main = launchTall();
            Fragment form = fillFromBank(main, bank);
            click(form, R.id.btn_aceptar);
            confirmDialog();
            assertDialled(dialled(main), "94", "85010112345", "123456", "0101", "05/2024", "250", "051",
                    bank == R.id.metro ? "3" : "0", "0000");
        }
    }

    @Test
    public void refusesAnObligationEditedAfterItsPick() {
        for (int bank : new int[] {R.id.bandec, R.id.metro}) {
            MainActivity main = launchTall();
            Fragment form = fillFromBank(main, bank);
            // Typing over the spinner's text after a valid pick must leave the form unsubmittable.
            // The typed value is not a listed obligation, so no confirmation dialog may open.
            type(form, R.id.spObligaciones, "Otra");
            click(form, R.id.btn_aceptar);
            assertNull(dialog());
        }
    }

    @Test
    public void refusesWithoutObligationOrPeriod() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        click(form, R.id.txPeriodo);
        month(5, 2024);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());

        // Second case on a new activity: an obligation is picked but no period, which must also be
        // refused.
        main = launchTall();
        form = open(main);
        choose(form, R.id.spObligaciones, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
