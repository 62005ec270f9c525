package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static org.junit.Assert.assertEquals;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdScreenDriver;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnCardRechargeFragmentTest {

    @Test
    public void walletOwnCardRechargeDialsService77AndSavesTheCard() {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bolsa_fenmemex);
        app.card(app.main.getString(R.string.hint_recarga_propia));
        app.type(R.id.txMonto, "100");
        app.pick(R.id.spBolsas, 0);
        for (String serie : new String[]{"12512345678", "123123456789"}) {
            app.type(R.id.txSerie, serie);
            app.click(R.id.btn_aceptar);
            app.assertRefused(serie);
        }
        app.type(R.id.txSerie, "121123456789");
        app.click(R.id.btn_aceptar);
        app.assertDialled(app.confirmAndCall(), "77", "121123456789", "100.0", "2");
        assertEquals(1, DatabaseManager.getInstance().getTarjetaPropiaWithSerie("121123456789").size());
    }
}
