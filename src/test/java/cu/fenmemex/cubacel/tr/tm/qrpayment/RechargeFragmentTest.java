package cu.fenmemex.cubacel.tr.tm.qrpayment;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    @Test
    public void walletTopUpDialsService54ForAnEightOrTenDigitNumber() {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bolsa_fenmemex);
        app.card(app.main.getString(R.string.menu_title_recarga_movil_bolsa));
        app.type(R.id.input_monto, "25");
        app.pick(R.id.spBolsas, 0);
        for (String number : new String[]{"5123456", "512345678"}) {
            app.type(R.id.input_cuenta, number);
            app.click(R.id.btn_aceptar);
            app.assertRefused(number);
        }
        app.type(R.id.input_cuenta, "51234567");
        app.click(R.id.btn_aceptar);
        app.assertDialled(app.confirmAndCall(), "54", "51234567", "25", "0", "2");
    }
}
