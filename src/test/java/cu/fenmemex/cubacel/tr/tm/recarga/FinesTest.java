/*
 * Drives the fine forms through the BankScreens helpers on an activity started by launchTall,
 * filling fields, choosing spinner items, confirming the dialog and comparing the dialled fields
 * in order. The helper operation opens the R.id.bandec drawer entry, the tab at index 2 and a card
 * by its title, and returns whatever fragment is then on screen. The payment tests dial 96 or 97
 * and the query test dials 98. A refused form is detected only by the absence of any confirmation
 * dialog, so the refusal tests never look at field errors.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fines from BANDEC's menus: a contravention fine by its ID (96), a traffic fine form
 * (97) and the fine query (98).
 */
@RunWith(RobolectricTestRunner.class)
public class FinesTest {

    /**
     * The order matters: drawer, then tab, then card. The returned fragment is whatever
     * screen(main) shows afterwards, so callers check its class themselves.
     */
    static Fragment operation(MainActivity main, int title) {
        drawer(main, R.id.bandec);
        tab(main, 2);
        card(main, main.getString(title));
        return screen(main);
    }

    @Test
    public void paysAContraventionFineByItsId() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.string.tx_title_contravencion);
        // From this entry the form is a MultaPaymentFragment2, whereas the same title reached from
        // R.id.metro in the next test opens a MultaPaymentFragment.
        assertTrue(form instanceof MultaPaymentFragment2);
        type(form, R.id.txMulta, "AB12");
        type(form, R.id.txCarnet, "85010112345");
        type(form, R.id.txMonto, "100");
        choose(form, R.id.spMonedaImporte, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // decree, article, subsection and date are hidden in this form: sent empty, 0000, 0000, empty
        assertDialled(dialled(main), "96", "AB12", "85010112345", "100.0", "1", "", "0000", "0000", "", "0", "0000");
    }

    @Test
    public void paysAContraventionFineFromMetropolitanoWithTheHiddenDateSentEmpty() {
        MainActivity main = launchTall();
        drawer(main, R.id.metro);
        tab(main, 2);
        card(main, main.getString(R.string.tx_title_contravencion));
        Fragment form = screen(main);
        assertTrue(form instanceof MultaPaymentFragment);
        type(form, R.id.txMulta, "AB12");
        type(form, R.id.txCarnet, "85010112345");
        type(form, R.id.txMonto, "100");
        choose(form, R.id.spMonedaImporte, 0);
        choose(form, R.id.spinnerTipoMoneda, 2); // CUP
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // The only difference from the previous test's dialled fields is the tenth field, 3
        // instead of 0, which follows the spinnerTipoMoneda choice at index 2.
        assertDialled(dialled(main), "96", "AB12", "85010112345", "100.0", "1", "", "0000", "0000", "", "3", "0000");
    }

    @Test
    public void paysATrafficFineWithItsArticleAndPlace() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.string.tx_title_transito);
        type(form, R.id.txMulta, "AB12");
        choose(form, R.id.spArticulo, 0);
        choose(form, R.id.spInciso, 1);
        choose(form, R.id.spProvincia, 2);
        choose(form, R.id.spMunicipio, 0);
        click(form, R.id.txFecha);
        // The date picked through the picker is dialled as the eighth field in day/month/year
        // order, with day and month zero-padded to two digits, so month 3 is sent as 03.
        date(2024, 3, 10);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "97", "AB12", "0000", "1", "2", "2301", "23", "1", "10/03/2024", "0", "0000");
    }

    @Test
    public void queriesATrafficFine() {
        MainActivity main = launchTall();
        drawer(main, R.id.bandec);
        tab(main, 1);
        card(main, "Consulta de Multa");
        // item(1) picks the second entry of the list the card opens, before the query form itself
        // is shown.
        item(1);
        Fragment form = screen(main);
        type(form, R.id.txMulta, "AB12");
        type(form, R.id.txCarnet, "L123456");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "98", "2", "AB12", "0000", "L123456");
    }

    @Test
    public void refusesAnAmountUnderOneOrATrafficFineWithoutMunicipality() {
        MainActivity main = launchTall();
        Fragment form = operation(main, R.string.tx_title_contravencion);
        type(form, R.id.txMulta, "AB12");
        type(form, R.id.txCarnet, "85010112345");
        // 0.5 is below one, so pressing accept opens no confirmation dialog, and
        // assertNull(dialog()) is the whole check.
        type(form, R.id.txMonto, "0.5");
        choose(form, R.id.spMonedaImporte, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());

        // A fresh launch gives the traffic case a new activity, so nothing typed in the
        // contravention form carries over.
        main = launchTall();
        form = operation(main, R.string.tx_title_transito);
        type(form, R.id.txMulta, "AB12");
        choose(form, R.id.spArticulo, 0);
        choose(form, R.id.spInciso, 0);
        // Unlike paysATrafficFineWithItsArticleAndPlace, spMunicipio is never chosen, and that
        // alone is enough to refuse the form.
        choose(form, R.id.spProvincia, 2);
        click(form, R.id.txFecha);
        date(2024, 3, 10);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
