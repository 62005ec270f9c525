/*
 * Exercises the wallet's water-bill form. The region and payment-type spinners decide the service
 * fields and whether the amount is used. Success is checked on the dialled fields, and for the
 * paying case also on the bill record that DatabaseManager keeps for the account. Refusals are
 * seen as no confirmation dialog.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet's water bill, its service code chosen by the region. */
@RunWith(RobolectricTestRunner.class)
public class WaterPaymentFragmentTest {

    static Fragment open(MainActivity main) {
        drawer(main, R.id.bolsa_fenmemex);
        card(main, main.getString(R.string.title_pago_agua_hab));
        return screen(main);
    }

    @Test
    public void paysAnAmountOfAHavanaWaterBillAndKeepsTheAccount() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spRegionPago, 0);
        choose(form, R.id.spTipoPago, 1);
        type(form, R.id.txMonto, "250");
        type(form, R.id.input_cuenta, "4401234567");
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // Typed "250" is dialled as "250.0". Region 0 with payment type 1 gives "3" after the
        // amount.
        assertDialled(dialled(main), "19", "1", "4401234567", "250.0", "3", "0000", "2");
        // The account entered for payment is stored as a bill whose type is 2.
        assertEquals(2, DatabaseManager.getInstance().getFacturaListsWithFactura("4401234567").get(0).getTipo_Factura());
    }

    @Test
    public void aPaymentTypeWithoutAmountSendsNoneAfterACancelledAmount() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spRegionPago, 0);
        choose(form, R.id.spTipoPago, 1);
        type(form, R.id.txMonto, "250");
        type(form, R.id.input_cuenta, "4401234567");
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // After the cancel, payment type 0 is chosen while "250" is still in the amount box. That
        // type ignores the amount, so "0.0" is dialled with type field "1".
        choose(form, R.id.spTipoPago, 0);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "19", "1", "4401234567", "0.0", "1", "0000", "2");
    }

    @Test
    public void refusesWithoutRegionOrWithoutTheAmountItsPaymentTypeAsks() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        type(form, R.id.input_cuenta, "4401234567");
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        // Account and bag are filled but no region is chosen, so no dialog may open.
        assertNull(dialog());
        choose(form, R.id.spRegionPago, 0);
        choose(form, R.id.spTipoPago, 1);
        click(form, R.id.btn_aceptar);
        // Now region and type 1 are set, but type 1 asks for an amount and none was typed.
        assertNull(dialog());
    }
}
