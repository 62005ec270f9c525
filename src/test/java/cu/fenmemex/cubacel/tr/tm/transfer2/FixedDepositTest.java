/*
 * Tests opening a fixed-term deposit under drawer entry R.id.bandec, which dials 81, and closing
 * one under R.id.bpa, which dials 82. operation walks drawer, third tab and a card found by its
 * literal title. openForm adds the steps every opening test shares: it turns on the accounts
 * switch, picks the first entry of the list that appears and types the source card. Refusals are
 * checked as the absence of a dialog after accept.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening a fixed-term deposit (transfer2.FixedDepositFragment, BANDEC's operations) and
 * closing one (account.fragments.CerrarPlazoFijoFragment, BPA's operations).
 */
@RunWith(RobolectricTestRunner.class)
public class FixedDepositTest {

    static Fragment operation(MainActivity main, int bank, String title) {
        drawer(main, bank);
        tab(main, 2);
        card(main, title);
        return screen(main);
    }

    static Fragment openForm(MainActivity main) {
        Fragment form = operation(main, R.id.bandec, "Depósito a Plazo Fijo");
        // Turning the switch on opens a list, and item(0) chooses its first entry before the card
        // is typed.
        check(form, R.id.swCuentasBanco, true);
        item(0);
        type(form, R.id.input_cuenta_write, "9205069979001234");
        return form;
    }

    @Test
    public void opensATwelveMonthDeposit() {
        MainActivity main = launchTall();
        Fragment form = openForm(main);
        choose(form, R.id.spModalidad, 0);
        choose(form, R.id.spPlazos, 2);
        type(form, R.id.inputImporte, "5000");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // The amount is sent as 5000.0, and term index 2 is sent as 12, the twelve months the test
        // name gives.
        assertDialled(dialled(main), "81", "5000.0", "12", "05", "1", "9205069979001234");
    }

    @Test
    public void closesADeposit() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.id.bpa, "Cerrar Depósito a Plazo Fijo");
        keys(form, R.id.input_cuenta, "1234567890123456");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "82", "1234567890123456");
    }

    @Test
    public void refusesAmountsUnderTheModalityMinimumAndAClosingAccountNotOf16() {
        MainActivity main = launchTall();
        Fragment form = openForm(main);
        choose(form, R.id.spModalidad, 0);
        choose(form, R.id.spPlazos, 0);
        // 99 is below the minimum for modality 0.
        type(form, R.id.inputImporte, "99");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        choose(form, R.id.spModalidad, 1);
        choose(form, R.id.spPlazos, 0);
        // 999 is below the minimum for modality 1, so the two modalities have different minimums.
        type(form, R.id.inputImporte, "999");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());

        main = launchTall();
        // The closing form is opened on a fresh activity, and its fifteen-digit account is one
        // short of sixteen.
        form = operation(main, R.id.bpa, "Cerrar Depósito a Plazo Fijo");
        keys(form, R.id.input_cuenta, "123456789012345");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
