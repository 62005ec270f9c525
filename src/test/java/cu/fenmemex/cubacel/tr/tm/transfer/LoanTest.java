/*
 * Covers two loan operations opened from the third tab of a bank's drawer entry. The amortisation
 * form under R.id.bpa dials 55, and the instalment change under R.id.metro dials 25. operation
 * walks drawer, tab and card and returns the fragment on screen. Each test then fills fields,
 * presses accept, and either confirms and compares the dialled fields or checks that no dialog
 * appeared. The second form in a test runs on a fresh launchTall activity rather than the first
 * one.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Loan amortization (transfer.AmortizationFragment, BPA's operations) and the change of
 * the monthly instalment (onat.InstallmentChangeFragment, Metropolitano's operations).
 */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    /**
     * The title is a string resource id, resolved on the activity before the card is searched for
     * by its text.
     */
    static Fragment operation(MainActivity main, int bank, int title) {
        drawer(main, bank);
        tab(main, 2);
        card(main, main.getString(title));
        return screen(main);
    }

    @Test
    public void amortizesALoanFromACupCard() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.id.bpa, R.string.title_service_bpa_amortizar);
        type(form, R.id.input_cuenta, "1234567890123456");
        type(form, R.id.input_mensualidad, "350");
        choose(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "55", "1234567890123456", "350", "1", "0000");
    }

    @Test
    public void refusesTheCurrencyLeftWhenNoSavedAccountsExist() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.id.bpa, R.string.title_service_bpa_amortizar);
        type(form, R.id.input_cuenta, "1234567890123456");
        type(form, R.id.input_mensualidad, "350");
        choose(form, R.id.spinnerTipoMoneda, 0);
        // Index 3 with no saved accounts shows a notice instead of a list. confirmDialog closes
        // it, and accept then refuses because the currency left selected is not valid.
        choose(form, R.id.spinnerTipoMoneda, 3); // "Mis cuentas", none saved: a notice
        confirmDialog();
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }

    @Test
    public void changesTheMonthlyInstalmentPaidFromATypedCard() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.id.metro, R.string.tx_head_metro_menualidad);
        type(form, R.id.txMonto, "500");
        // With currency index 1 the card is typed into input_cuenta_write, and the call carries
        // only the amount and that card.
        choose(form, R.id.spinnerTipoMoneda, 1);
        type(form, R.id.input_cuenta_write, "9205959979001234");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "25", "500", "9205959979001234");
    }

    @Test
    public void refusesALoanAccountNotOf16OrAnInstalmentUnderOne() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.id.bpa, R.string.title_service_bpa_amortizar);
        // Fifteen digits, one short of the sixteen an account needs.
        type(form, R.id.input_cuenta, "123456789012345");
        type(form, R.id.input_mensualidad, "350");
        choose(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());

        // A new activity is launched so the instalment form starts untouched by the first form.
        main = launchTall();
        form = operation(main, R.id.metro, R.string.tx_head_metro_menualidad);
        // 0.5 is below the minimum instalment of one.
        type(form, R.id.txMonto, "0.5");
        choose(form, R.id.spinnerTipoMoneda, 2);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
