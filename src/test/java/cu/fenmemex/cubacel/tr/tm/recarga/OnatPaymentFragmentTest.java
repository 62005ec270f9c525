/*
 * Exercises the tax forms reached through drawer entry R.id.bandec, the third tab and the card
 * titled R.string.banco_onat, using the static BankScreens helpers. Each test launches a fresh
 * activity, opens a form and fills it field by field. It then either confirms the dialog and
 * compares the dialled fields, or checks that no dialog appeared, which is how a refusal shows
 * here. The tax form and the stamp form share their leading fields and code 43, but differ in the
 * fields that follow.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ONAT taxes by NIT or identity card, and stamp duty, from BANDEC's operations. */
@RunWith(RobolectricTestRunner.class)
public class OnatPaymentFragmentTest {

    /**
     * Walks drawer, tab index 2 and card, then picks paymentForm from the list that appears: 1
     * opens the tax form and 2 the stamp form. Returns the fragment on screen so its fields can be
     * filled.
     */
    static Fragment open(MainActivity main, int paymentForm) {
        drawer(main, R.id.bandec);
        tab(main, 2);
        card(main, main.getString(R.string.banco_onat));
        item(paymentForm);
        return screen(main);
    }

    @Test
    public void paysATaxByIdentityCard() {
        MainActivity main = launchTall();
        Fragment form = open(main, 1);
        type(form, R.id.txNIT, "85010112345");
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 0);
        // The tax field opens a list instead of taking text, so item(0) picks its first entry.
        click(form, R.id.txTributo);
        item(0);
        // The period field opens a month picker, and the dialled period pads the month to two
        // digits.
        click(form, R.id.txPeriodo);
        month(3, 2024);
        type(form, R.id.txImporte, "120");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "43", "2", "2301", "85010112345", "011012", "03/2024", "120", "0", "0000");
    }

    @Test
    public void buysAStampWithTheDenominationChosen() {
        MainActivity main = launchTall();
        Fragment form = open(main, 2);
        type(form, R.id.txNIT, "85010112345");
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 0);
        choose(form, R.id.spDenominacion, 0);
        choose(form, R.id.spEntidad, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // The stamp form has no period field, so it sends the current month and year. The expected
        // value adds one because Calendar months start at zero, and it is not padded.
        Calendar now = Calendar.getInstance();
        String month = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
        assertDialled(dialled(main), "43", "2", "2301", "85010112345", "0730122", month, "5", "10001", "0", "0000");
    }

    @Test
    public void refusesAnAmountThatIsNoNumber() {
        MainActivity main = launchTall();
        Fragment form = open(main, 1);
        type(form, R.id.txNIT, "85010112345");
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 0);
        click(form, R.id.txTributo);
        item(0);
        click(form, R.id.txPeriodo);
        month(3, 2024);
        // A lone dot is accepted as text but is no number, so accept must not open the
        // confirmation.
        type(form, R.id.txImporte, ".");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }

    @Test
    public void refusesWithoutProvinceOrMunicipalityOrWithAZeroAmount() {
        MainActivity main = launchTall();
        Fragment form = open(main, 1);
        type(form, R.id.txNIT, "85010112345");
        click(form, R.id.txTributo);
        item(0);
        click(form, R.id.txPeriodo);
        month(3, 2024);
        type(form, R.id.txImporte, "120");
        // Missing fields are added one at a time, so each refusal comes from a single rule: first
        // no province, then no municipality, then an amount of zero.
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        choose(form, R.id.spProvincia, 2);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        choose(form, R.id.spMunicipio, 0);
        type(form, R.id.txImporte, "0");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
