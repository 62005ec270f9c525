package cu.fenmemex.cubacel.tr.tm.recarga;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileRechargeFragmentTest {

    @Test
    public void bankTopUpDialsService54() {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bpa);
        app.tab("Operaciones");
        app.card("Recarga Saldo Móvil");
        app.type(R.id.txCuenta, "51234567");
        app.type(R.id.txMonto, "50");
        app.pick(R.id.spTipoRecarga, 0);
        app.pick(R.id.spinnerTipoMoneda, 0);
        app.click(R.id.btn_aceptar);
        app.assertDialled(app.confirmAndCall(), "54", "51234567", "50", "1", "0000");
    }
}
