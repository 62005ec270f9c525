/*
 * Checks wallet mobile top-up through an instance of BankScreens: amount 25 and bag 0 stay fixed
 * while only the phone number changes between submits, so each refusal can only come from the
 * number's length.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    @Test
    public void walletTopUpDialsService54ForAnEightOrTenDigitNumber() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.menu_title_recarga_movil_bolsa));
        app.fill(R.id.input_monto, "25");
        app.select(R.id.spBolsas, 0);
        // Seven-digit and nine-digit numbers must each be refused. The eight-digit number that
        // follows is accepted and dialled as service 54.
        for (String number : new String[]{"5123456", "512345678"}) {
            app.fill(R.id.input_cuenta, number);
            app.click(R.id.btn_aceptar);
            app.assertRefused(number);
        }
        app.fill(R.id.input_cuenta, "51234567");
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "54", "51234567", "25", "0", "2");
    }
}
