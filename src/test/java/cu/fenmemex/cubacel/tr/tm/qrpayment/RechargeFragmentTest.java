package cu.fenmemex.cubacel.tr.tm.qrpayment;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    @Test
    public void walletTopUpDialsService54() {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bolsa_fenmemex);
        app.card(app.main.getString(R.string.menu_title_recarga_movil_bolsa));
        app.type(R.id.input_cuenta, "51234567");
        app.type(R.id.input_monto, "25");
        app.pick(R.id.spBolsas, 0);
        app.click(R.id.btn_aceptar);
        app.assertDialled(app.confirmAndCall(), "54", "51234567", "25", "0", "2");
    }
}
