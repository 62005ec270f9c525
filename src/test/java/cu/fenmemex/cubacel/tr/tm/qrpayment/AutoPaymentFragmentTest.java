/*
 * Covers the wallet's telephone bill form, reached from the drawer, a card, and then an entry of
 * the list that card opens, which selects the payment kind. Tests check the dialled parts and the
 * stored account on success, and the absence of a dialog on bad input.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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

/** The wallet's telephone bill (total or partial payment). */
@RunWith(RobolectricTestRunner.class)
public class AutoPaymentFragmentTest {

    static Fragment open(MainActivity main, int paymentKind) {
        drawer(main, R.id.bolsa_fenmemex);
        card(main, main.getString(R.string.banco_telefono));
        // item picks the entry of the list the card opens; both tests pass 1.
        item(paymentKind);
        return screen(main);
    }

    @Test
    public void paysPartOfAPhoneBillAndKeepsTheAccount() {
        MainActivity main = launchTall();
        Fragment form = open(main, 1);
        type(form, R.id.input_cuenta, "072345678901234");
        type(form, R.id.input_monto, "150");
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "42", "072345678901234", "150", "0", "2");
        assertEquals(0, DatabaseManager.getInstance().getFacturaListsWithFactura("072345678901234").get(0).getTipo_Factura());
    }

    @Test
    public void refusesAnAccountNotOf14Or15AndAPartialPaymentWithoutAmount() {
        MainActivity main = launchTall();
        Fragment form = open(main, 1);
        choose(form, R.id.spBolsas, 0);
        // Thirteen digits fail even with an amount. The second attempt keeps a valid
        // fourteen-digit account but clears the amount, so only the missing amount can cause that
        // refusal.
        type(form, R.id.input_cuenta, "0723456789012");
        type(form, R.id.input_monto, "150");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        type(form, R.id.input_cuenta, "07234567890123");
        type(form, R.id.input_monto, "");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
