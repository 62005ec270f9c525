/*
 * Charges a payment from the POS screen against an in-process EcommerceServer and checks that the
 * app sees it paid. openPos logs in, sets the account and communication mode on
 * SessionApplication, and builds PosActivity from the intent the home screen started. charge types
 * the amount, sends it and checks the new payment on the server and the QR's share link. The
 * result then reaches the app either by a Socket.IO push when the mode is "ON", or by the btUpdate
 * button asking the server when the mode is empty. The server field is set anew by openPos in each
 * test.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ecommerce.EcommerceServer;

/** POS charge by dynamic QR, its result by Socket.IO push or by asking the server. */
@RunWith(RobolectricTestRunner.class)
public class PosTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    private EcommerceServer server;

    /** Types 12.34 on the keypad for account 40001 and sends it; returns the new payment's code. */
    private String charge(Activity pos) {
        // The keys must wait until the account spinner shows 40001, the account set in openPos, or
        // the charge could be made before an account is shown.
        Ec.await(() -> Ec.text(pos, R.id.spCuentas).startsWith("40001"));
        // The four key presses 1, 2, 3, 4 are expected to become the amount 12.34 on the server,
        // with the last two digits taken as cents.
        for (int id : new int[]{R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4}) Ec.click(pos, id);
        Ec.type(pos, R.id.edDescripcion, "Dos cafes #cafe");
        Ec.click(pos, R.id.bt_done);
        // The QR dialog is recognised by its btUpdate view; only once it exists is the server's
        // newest payment taken as the one just created.
        Ec.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btUpdate) != null);
        String code = server.payments.get(server.payments.size() - 1).payment_code;
        assertEquals(12.34, server.payment(code).amount, 0.001);
        assertEquals("pending", server.payment(code).status);
        // the QR's JSON from the server, as the share link carries it
        assertTrue(((PosActivity) pos).dataSendQR.endsWith("id_transaccion=" + code + "&importe=12.34&moneda=CUP&numero_proveedor=80001"));
        return code;
    }

    /**
     * The account and mode must be set on SessionApplication before btGoTPos is clicked, since the
     * POS activity is built afterwards.
     */
    private Activity openPos(String mode) throws Exception {
        server = EcommerceServer.start();
        Activity home = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        SessionApplication.getInstance().setPrefAccount("40001");
        SessionApplication.getInstance().setComunicationMode(mode);
        Ec.click(home, R.id.btGoTPos);
        // Ec.awaitStarted returns the intent the home activity started, so PosActivity is created
        // exactly as that click would open it.
        return Robolectric.buildActivity(PosActivity.class, Ec.awaitStarted(home)).setup().get();
    }

    @Test
    public void chargeIsConfirmedBySocketPush() throws Exception {
        Activity pos = openPos("ON");
        String code = charge(pos);
        // The payment is confirmed only after the app has joined room 80001, so the push cannot be
        // sent before anyone is listening.
        Ec.await(() -> server.push.roomSize("80001") > 0);
        assertTrue(server.confirmPayment(code) > 0);
        Ec.await(() -> Ec.showsText(pos, "PAGADO"));
    }

    @Test
    public void chargeIsCheckedByPolling() throws Exception {
        // With an empty mode there is no push, and the status reaches the app only when btUpdate
        // asks the server.
        Activity pos = openPos("");
        String code = charge(pos);
        Dialog qr = ShadowDialog.getLatestDialog();
        server.confirmPayment(code);
        qr.findViewById(R.id.btUpdate).performClick();
        Ec.await(() -> Ec.showsText(pos, "PAGADO"));
    }

    @Test
    public void aPaymentWithAPartRefundedIsStillCheckedAsPaid() throws Exception {
        Activity pos = openPos("");
        String code = charge(pos);
        Dialog qr = ShadowDialog.getLatestDialog();
        // 6.17 of the 12.34 is refunded before confirmation, and the check must still report
        // PAGADO.
        server.newRefund(server.payment(code), 6.17, "Devuelto un cafe", Ec.ANA); // before any check sees it paid
        server.confirmPayment(code);
        qr.findViewById(R.id.btUpdate).performClick();
        Ec.await(() -> Ec.showsText(pos, "PAGADO"));
    }
}
