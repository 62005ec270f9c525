/*
 * Exercises the payments list against the seeded server: its total, the status filter, a payment's
 * detail and paging by scrolling. twoPages adds eight payments to the two seeded ones, so the list
 * spans two pages of 8 and opens at the first. The paging tests check two things: a second scroll
 * before the page arrives adds nothing more, and a refresh after paging returns to the first page.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ecommerce.EcommerceServer;

/** Payments list, its pages, filter by status and a payment's detail. */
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
        // In the seed, the first payment is paid and the second is pending.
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

    /** Ten payments, two pages of 8: the payments list open at its first page. */
    private Activity twoPages(EcommerceServer server) {
        // Eight added to the two seeded make ten: 8 rows on the first page and 2 on the second.
        for (int i = 0; i < 8; i++) server.newPayment(server.userByEmail(Ec.ANA), "40001", 10 + i, "Pago " + i, Ec.ANA);
        return Ec.firstPage(server, R.id.cdPagos);
    }

    @Test
    public void reachingTheBottomTwiceLoadsTheNextPageOnce() throws Exception {
        Activity a = twoPages(EcommerceServer.start());
        Ec.bottom(a);
        Ec.bottom(a); // before the next page has come
        // awaitTasks waits without running the looper, so the second scroll could not see the
        // first page arrive; a second request would push the rows past 10.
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
        // The newest payment is the last one added; after the refresh it must show among the 8
        // rows of the first page.
        String newest = server.payments.get(9).payment_code;
        Ec.await(() -> Ec.rows(a) == 8 && Ec.showsText(a, newest));
    }
}
