/*
 * Checks that the top-up card under the Operaciones tab of drawer entry R.id.bpa dials 54 after
 * confirmation. The form is filled with a phone, an amount, and the first recharge type and
 * currency, and the call carries those fields in order.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileRechargeFragmentTest {

    @Test
    public void bankTopUpDialsService54() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bpa);
        app.pageTab("Operaciones");
        app.tapCard("Recarga Saldo Móvil");
        app.fill(R.id.txCuenta, "51234567");
        app.fill(R.id.txMonto, "50");
        app.select(R.id.spTipoRecarga, 0);
        app.select(R.id.spinnerTipoMoneda, 0);
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "54", "51234567", "50", "1", "0000");
    }
}
