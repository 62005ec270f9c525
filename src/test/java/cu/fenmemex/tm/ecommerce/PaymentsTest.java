package cu.fenmemex.tm.ecommerce;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ecommerce.EcommerceServer;

/** Job 72: payments list, filter by status and a payment's detail. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    @Test
    public void listsFiltersAndShowsPayments() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        String paid = server.payments.get(0).payment_code, pending = server.payments.get(1).payment_code;
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        Ec.click(a, R.id.cdPagos);
        Ec.await(() -> Ec.showsText(a, pending) && Ec.text(a, R.id.txTotal).equals("2"));

        Ec.menu(a, R.id.filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.ckConfirmado)).setChecked(true);
        filter.findViewById(R.id.btFiltrar).performClick();
        Ec.await(() -> Ec.text(a, R.id.txTotal).equals("1") && Ec.showsText(a, paid) && !Ec.showsText(a, pending));

        Ec.clickRow(a, paid, 0);
        Ec.await(() -> Ec.showsText(a, "PAGADO") && Ec.showsText(a, "B107"));
    }
}
