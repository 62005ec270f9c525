/*
 * Checks BANDEC's contracted-services tab: adding a phone service, paying an electricity service,
 * and refusing accounts whose length does not fit the chosen service. Each test opens a card on
 * the fourth tab by its string resource and submits. It then compares either the dial parts or the
 * absence of a dialog.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contracted services (FacturaFragment, transfer2.ServiceInvoiceFragment), from BANDEC's "Servicios contratados" tab. */
@RunWith(RobolectricTestRunner.class)
public class ContractedServicesTest {

    /**
     * The card is matched by its displayed text, so the resource id is resolved to a string before
     * navigation.
     */
    static Fragment open(MainActivity main, int card) {
        drawer(main, R.id.bandec);
        tab(main, 3);
        card(main, main.getString(card));
        return screen(main);
    }

    @Test
    public void addsAPhoneServiceAndKeepsTheAccount() {
        MainActivity main = launchTall();
        Fragment form = open(main, R.string.title_bandec_acc_add);
        choose(form, R.id.spinnerTipoNautaCuenta, 0);
        type(form, R.id.input_cuenta, "012345678901234");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "52", "1", "1", "012345678901234");
        assertEquals(0, DatabaseManager.getInstance().getFacturaListsWithFactura("012345678901234").get(0).getTipo_Factura());
    }

    @Test
    public void paysTheContractedElectricityService() {
        MainActivity main = launchTall();
        Fragment form = open(main, R.string.title_bandec_acc_pagar);
        choose(form, R.id.spinnerTipoNautaCuenta, 1);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // No account is typed for the payment, yet the dial is expected to carry this whole fixed
        // tail after the service value.
        assertDialled(dialled(main), "52", "4", "2", "000", "0", "0000");
    }

    @Test
    public void refusesAPhoneAccountNotOf15OrAnElectricityAccountNotOf13() {
        MainActivity main = launchTall();
        Fragment form = open(main, R.string.title_bandec_acc_add);
        choose(form, R.id.spinnerTipoNautaCuenta, 0);
        // Fourteen digits for the phone service at position 0, then twelve for electricity at
        // position 1. Neither may raise the confirmation dialog.
        type(form, R.id.input_cuenta, "01234567890123");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        choose(form, R.id.spinnerTipoNautaCuenta, 1);
        type(form, R.id.input_cuenta, "345678901234");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
