/*
 * Checks the dashboard, statistics and reconciliation screens against figures the test server
 * derives from its seeded payments, plus a refund added before login. Each wait polls the main
 * looper until the expected figure shows.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.Activity;

import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ecommerce.EcommerceServer;

/** Dashboard totals, statistics and reconciliation from the server's payments. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    @Test
    public void showsTotalsStatisticsAndReconciliation() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        // The home screen's daily total must reach 250.0 before moving on.
        Ec.await(() -> Ec.text(a, R.id.txDiario).equals("250.0"));

        Ec.click(a, R.id.cdEstadisticas);
        Ec.await(() -> Ec.shows(a, R.id.txAnual) && Ec.text(a, R.id.txDiaPend).equals("1"));
        assertTrue(Ec.text(a, R.id.txAnual).equals("250.0") && Ec.text(a, R.id.txDiaPagos).equals("1"));

        // The reconciliation screen preselects the stored account, so it is set before the menu
        // item is clicked.
        SessionApplication.getInstance().setPrefAccount("40001");
        Ec.menu(a, R.id.menu_estadistica_cierre);
        Ec.await(() -> Ec.shows(a, R.id.btFiltrar));
        Ec.await(() -> Ec.text(a, R.id.spCuentas).startsWith("40001"));
        // A date range wide enough to cover every seeded payment, whatever the current date.
        Ec.type(a, R.id.txFechaInicio, "2020/01/01");
        Ec.type(a, R.id.txFechaFin, "2099/12/31");
        Ec.click(a, R.id.btFiltrar);
        Ec.await(() -> Ec.showsText(a, "250.00 CUP"));
    }

    @Test
    public void countsThisMonthsPendingRefund() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        // A refund of the second seeded payment, made before login so the statistics include it;
        // one pending refund counts for both the day and the month.
        server.newRefund(server.payments.get(1), 50, "Devuelto un cafe", Ec.ANA);
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        Ec.click(a, R.id.cdEstadisticas);
        Ec.await(() -> Ec.shows(a, R.id.txAnual) && Ec.text(a, R.id.txDevDayPendiente).equals("1"));
        assertEquals("1", Ec.text(a, R.id.txDevMesPend));
    }
}
