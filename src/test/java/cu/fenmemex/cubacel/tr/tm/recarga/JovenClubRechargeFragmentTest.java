/*
 * Tests the Joven Club recharge form from BPA's operations tab. open() fills the user and identity
 * card, so each test varies only the amount and currency. A valid recharge is read from the
 * dialled fields and a refusal from no confirmation dialog.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharging a Joven Club account from BPA's operations. */
@RunWith(RobolectricTestRunner.class)
public class JovenClubRechargeFragmentTest {

    static Fragment open(MainActivity main) {
        drawer(main, R.id.bpa);
        tab(main, 2);
        card(main, main.getString(R.string.title_jclub));
        Fragment form = screen(main);
        type(form, R.id.txUsuario, "pepe");
        type(form, R.id.txCarnet, "85010112345");
        return form;
    }

    @Test
    public void rechargesAJovenClubAccountInCup() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        type(form, R.id.txMonto, "50");
        choose(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // Amount "50" is dialled as "50.0", and currency position 0 as "1".
        assertDialled(dialled(main), "93", "pepe", "85010112345", "50.0", "1");
    }

    @Test
    public void refusesAnAmountUnderOneOrNoCurrency() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        // First case: an amount under one with a currency picked is refused.
        type(form, R.id.txMonto, "0.5");
        choose(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());

        main = launchTall();
        form = open(main);
        type(form, R.id.txMonto, "50");
        // Second case, on a new activity: a valid amount but no currency pick must also be
        // refused.
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
