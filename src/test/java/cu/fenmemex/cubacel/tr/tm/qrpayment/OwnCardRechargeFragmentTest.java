/*
 * Checks the wallet's own-card recharge. Two malformed serials are refused in a loop, and a valid
 * one is dialled with service 77 and the amount as a decimal. The card is then saved and can be
 * found by its serial.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static org.junit.Assert.assertEquals;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnCardRechargeFragmentTest {

    @Test
    public void walletOwnCardRechargeDialsService77AndSavesTheCard() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.hint_recarga_propia));
        app.fill(R.id.txMonto, "100");
        app.select(R.id.spBolsas, 0);
        // An eleven-digit serial and a twelve-digit one starting 123 are both refused, while the
        // twelve-digit serial starting 121 below passes.
        for (String serie : new String[]{"12512345678", "123123456789"}) {
            app.fill(R.id.txSerie, serie);
            app.click(R.id.btn_aceptar);
            app.assertRefused(serie);
        }
        app.fill(R.id.txSerie, "121123456789");
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "77", "121123456789", "100.0", "2");
        assertEquals(1, DatabaseManager.getInstance().getTarjetaPropiaWithSerie("121123456789").size());
    }
}
