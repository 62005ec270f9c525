package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ecommerce.EcommerceServer;

/** A refund from a paid payment's ticket, the amount rules, and the refunds list and its pages. */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    /** Opens the listed payment's ticket and asks to refund amount; returns the refund dialog. */
    private Dialog refund(Activity a, String code, String amount) {
        Ec.clickRow(a, code, 0);
        Ec.click(ShadowDialog.getLatestDialog(), R.id.btDevolver);
        Dialog d = ShadowDialog.getLatestDialog();
        Ec.type(d, R.id.edImporte, amount);
        Ec.type(d, R.id.txDescripcion, "Devuelto un cafe");
        Ec.click(d, R.id.btOk);
        return d;
    }

    @Test
    public void refundsUpToThePaidAmount() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        String code = server.payments.get(1).payment_code;
        server.confirmPayment(code); // 80 CUP, the newest payment
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        Ec.click(a, R.id.cdPagos);
        Ec.await(() -> Ec.showsText(a, code));

        Dialog d = refund(a, code, "100");
        Ec.await(() -> Ec.showsText(a, "no puede ser mayor"));
        assertEquals(0, server.refunds.size());

        ShadowDialog.getLatestDialog().dismiss();
        Ec.type(d, R.id.edImporte, "50");
        Ec.click(d, R.id.btOk);
        Ec.await(() -> server.refunds.size() == 1 && Ec.showsText(a, server.refunds.get(0).refund_code));
        server.confirmRefund(server.refunds.get(0).refund_code);

        refund(a, code, "40"); // 50 + 40 is more than was paid: the server refuses it
        Ec.await(() -> Ec.showsText(a, a.getString(R.string.default_error_msg)));
        assertEquals(1, server.refunds.size());

        a.onBackPressed();
        Ec.await(() -> Ec.shows(a, R.id.cdDevolucion));
        Ec.click(a, R.id.cdDevolucion);
        Ec.await(() -> Ec.showsText(a, server.refunds.get(0).refund_code) && Ec.text(a, R.id.txTotal).equals("1"));
    }

    /** Ten refunds, two pages of 8: the refunds list open at its first page. */
    private Activity twoPages(EcommerceServer server) {
        for (int i = 0; i < 10; i++) server.newRefund(server.payments.get(0), 1, "Devolucion " + i, Ec.ANA);
        return Ec.firstPage(server, R.id.cdDevolucion);
    }

    @Test
    public void reachingTheBottomTwiceLoadsTheNextPageOnce() throws Exception {
        Activity a = twoPages(EcommerceServer.start());
        Ec.bottom(a);
        Ec.bottom(a); // before the next page has come
        Ec.awaitTasks();
        assertEquals(10, Ec.rows(a));
    }

    @Test
    public void refreshAfterTheNextPageShowsTheFirstRows() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = twoPages(server);
        Ec.bottom(a);
        Ec.await(() -> Ec.rows(a) == 10);
        Ec.menu(a, R.id.action_update);
        String newest = server.refunds.get(9).refund_code;
        Ec.await(() -> Ec.rows(a) == 8 && Ec.showsText(a, newest));
    }
}
