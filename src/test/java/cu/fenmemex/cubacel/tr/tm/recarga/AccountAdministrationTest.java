/*
 * Tests the account-administration forms reached from each bank's drawer: card reprint, opening a
 * USD account, printing a BANDEC USD card, and opening a fiscal account. Province, municipality
 * and branch are chained spinners, so each is picked in that order before the branch code can be
 * dialled. Every refusal test shows that values typed into the spinners instead of picked, or left
 * in an invalid state, keep the confirmation dialog from opening.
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

/**
 * Card reprint (ussd.forms.CardReprintFragment, Metropolitano's settings tab), opening a
 * USD account (base...BankBranchFragment, BPA's; OpenUsdAccountFragment, BANDEC's) and a fiscal
 * account (CuentaFiscalFragment, BPA's), with the branches of the assets' lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAdministrationTest {

    /**
     * Opens tab 3 of the given bank and taps the card with the given title. BANDEC's USD card
     * lives on tab 4 and is opened inline instead.
     */
    static Fragment settings(MainActivity main, int bank, String title) {
        drawer(main, bank);
        tab(main, 3);
        card(main, title);
        return screen(main);
    }

    @Test
    public void reprintsACardAtAHavanaBranch() {
        MainActivity main = launchTall();
        Fragment form = settings(main, R.id.metro, main.getString(R.string.title_reimprimir_tarjeta));
        // Account currency position 1 is dialled as "0", and the typed account follows it.
        choose(form, R.id.spinnerTipoMoneda, 1);
        type(form, R.id.input_cuenta_write, "9205959979001234");
        choose(form, R.id.spinnerTipoMoneda_comision, 2);
        choose(form, R.id.spMunicipio, 0);
        choose(form, R.id.spSucursal, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "74", "0", "9205959979001234", "0000", "01", "0611");
    }

    @Test
    public void refusesTheCommissionCurrencyLeftWhenNoSavedAccountsExist() {
        MainActivity main = launchTall();
        Fragment form = settings(main, R.id.metro, main.getString(R.string.title_reimprimir_tarjeta));
        choose(form, R.id.spinnerTipoMoneda, 1);
        type(form, R.id.input_cuenta_write, "9205959979001234");
        choose(form, R.id.spinnerTipoMoneda_comision, 2);
        // Moving the commission currency to "Mis cuentas" with no saved accounts raises the notice
        // dismissed below. The spinner is left on that choice, which must make the later submit
        // fail.
        choose(form, R.id.spinnerTipoMoneda_comision, 0); // "Mis cuentas", none saved: a notice
        confirmDialog();
        choose(form, R.id.spMunicipio, 0);
        choose(form, R.id.spSucursal, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }

    @Test
    public void opensAUsdAccountAtTheChosenBranch() {
        MainActivity main = launchTall();
        Fragment form = settings(main, R.id.bpa, "Apertura de Cuenta");
        // Province 2, municipality 0 and branch 0 give the branch code "1231".
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 0);
        choose(form, R.id.spSucursal, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "76", "1231");
    }

    @Test
    public void printsABandecUsdCardAtACienfuegosBranch() {
        MainActivity main = launchTall();
        drawer(main, R.id.bandec);
        tab(main, 4);
        card(main, "Imprimir Tarjeta USD");
        Fragment form = screen(main);
        // Province 5 with the first municipality and branch gives "5621".
        choose(form, R.id.spProvincia, 5);
        choose(form, R.id.spMunicipio, 0);
        choose(form, R.id.spSucursal, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "76", "5621");
    }

    @Test
    public void refusesABandecUsdCardWhoseMunicipalityAndBranchWereTypedNotPicked() {
        MainActivity main = launchTall();
        drawer(main, R.id.bandec);
        tab(main, 4);
        card(main, "Imprimir Tarjeta USD");
        Fragment form = screen(main);
        choose(form, R.id.spProvincia, 5);
        // The typed municipality and branch text matches what a pick would show, but because
        // nothing was picked the form still refuses.
        type(form, R.id.spMunicipio, "Cienfuegos");
        type(form, R.id.spSucursal, "5621");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }

    @Test
    public void opensAFiscalAccount() {
        MainActivity main = launchTall();
        Fragment form = settings(main, R.id.bpa, main.getString(R.string.head_cuenta_fiscal));
        choose(form, R.id.spProvincia, 2);
        // Municipality 2 of province 2 and its first branch give "2303" and "1252", dialled after
        // the identity card.
        choose(form, R.id.spMunicipio, 2);
        choose(form, R.id.spSucursal, 0);
        type(form, R.id.input_ci, "85010112345");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "5", "85010112345", "2303", "1252");
    }

    @Test
    public void refusesABranchTypedInsteadOfPicked() {
        MainActivity main = launchTall();
        Fragment form = settings(main, R.id.bpa, main.getString(R.string.head_cuenta_fiscal));
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 2);
        type(form, R.id.spSucursal, "Sucursal 1252");
        type(form, R.id.input_ci, "85010112345");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }

    @Test
    public void refusesWithoutBranchOrWithAnIdentityCardNotOf11() {
        MainActivity main = launchTall();
        Fragment form = settings(main, R.id.bpa, "Apertura de Cuenta");
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 0);
        // First case: no branch picked for the USD account.
        click(form, R.id.btn_aceptar);
        assertNull(dialog());

        main = launchTall();
        form = settings(main, R.id.bpa, main.getString(R.string.head_cuenta_fiscal));
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 2);
        choose(form, R.id.spSucursal, 0);
        // Second case, on a fresh activity: a ten-digit identity card is refused even though every
        // other field is valid.
        type(form, R.id.input_ci, "8501011234");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
