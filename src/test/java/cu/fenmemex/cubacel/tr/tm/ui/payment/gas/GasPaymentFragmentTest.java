/*
 * Opens the gas bill form from the R.id.bolsa_fenmemex drawer entry and its card, then fills the
 * account and the spinners and presses accept. A 12-digit account with a payment type and a
 * spBolsas choice dials code 67 and is stored through the DatabaseManager singleton. A 13-digit
 * account, or a missing payment type, brings up no confirmation dialog; in the second case the
 * error is shown on lyTipoPago.
 */
package cu.fenmemex.cubacel.tr.tm.ui.payment.gas;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet's gas bill. */
@RunWith(RobolectricTestRunner.class)
public class GasPaymentFragmentTest {

    static Fragment open(MainActivity main) {
        drawer(main, R.id.bolsa_fenmemex);
        card(main, main.getString(R.string.title_service_metro_gas));
        return screen(main);
    }

    @Test
    public void paysAGasBillAndKeepsTheAccount() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        type(form, R.id.input_cuenta, "123456789012");
        choose(form, R.id.spTipoPago, 0);
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "67", "123456789012", "0", "0000", "1", "2");
        // After dialling, the account is saved as an invoice, and the first one stored for
        // 123456789012 has Tipo_Factura 3.
        assertEquals(3, DatabaseManager.getInstance().getFacturaListsWithFactura("123456789012").get(0).getTipo_Factura());
    }

    @Test
    public void refusesAnAccountNotOf12() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        // Thirteen digits is one over the required twelve, so no dialog appears.
        type(form, R.id.input_cuenta, "1234567890123");
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }

    @Test
    public void refusesAPaymentWithoutAPaymentType() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        type(form, R.id.input_cuenta, "123456789012");
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        TextInputLayout tipoPago = form.requireView().findViewById(R.id.lyTipoPago);
        // String.valueOf turns a missing error into "null", so the comparison fails if lyTipoPago
        // was left without an error.
        assertEquals(main.getString(R.string.tx_err_tipo_pago), String.valueOf(tipoPago.getError()));
    }
}
