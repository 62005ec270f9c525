/*
 * Logs a user into a fresh test server and works through the business screen. It adds a business,
 * adds an account under an existing business and renames that business. Each change is checked on
 * screen and in the server's lists. Every step types into the latest dialog, confirms it, then
 * polls with Ec.await until the success message and updated totals appear.
 */
package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import cu.fenmemex.tm.ecommerce.account.BusinessFragment;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ecommerce.EcommerceServer;

/** Businesses with their accounts: add a business and an account, rename a business. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    @Test
    public void addsBusinessAndAccountAndRenames() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        Ec.click(a, R.id.cdNegocio);
        // The seeded data holds one business, so the total reads 1 before the add.
        Ec.await(() -> Ec.showsText(a, "Cafetería Centro") && Ec.text(a, R.id.txTotal).equals("1"));

        Ec.click(a, R.id.btAddNegocio);
        Ec.type(ShadowDialog.getLatestDialog(), R.id.txDescripcion, "Panadería Sur");
        Ec.click(ShadowDialog.getLatestDialog(), R.id.btOk);
        Ec.confirm();
        Ec.await(() -> Ec.showsText(a, "Negocio creado") && Ec.text(a, R.id.txTotal).equals("2"));
        // The new business is appended, so it sits at index 1 after the seeded one.
        assertEquals("Panadería Sur", server.businesses.get(1).description);
        // Closes the success dialog so that the latest dialog is the account form next.
        ShadowDialog.getLatestDialog().dismiss();

        Ec.clickRow(a, "Cafetería Centro", R.id.cdAgregarCuenta);
        Dialog d = ShadowDialog.getLatestDialog();
        Ec.type(d, R.id.txSource, "40003");
        Ec.type(d, R.id.txDescripcion, "Caja terraza");
        PopupAutoCompleteTextView moneda = d.findViewById(R.id.spMoneda);
        moneda.setText("CUP");
        // Simulates choosing the first list item after the text is set, passing null views and a
        // zero id.
        moneda.onItemClick(null, null, 0, 0);
        Ec.click(d, R.id.btOk);
        Ec.confirm();
        // The list reloads after the account is made; the rename waits for it to land.
        BusinessFragment f = (BusinessFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.containerView);
        // Reads the fragment's lockUpdate field directly; it is false once the reload has ended.
        Ec.await(() -> Ec.showsText(a, "Cuenta creada") && !f.lockUpdate);
        // Index 2 means the server already holds two accounts before this one.
        assertEquals("CUP", server.sources.get(2).currency);
        assertEquals("Caja terraza", server.sources.get(2).description);
        ShadowDialog.getLatestDialog().dismiss();

        // A long click on the business card, not a tap, opens the edit dialog; idle lets it show
        // before typing.
        Ec.row(a, "Cafetería Centro").findViewById(R.id.cdNegocio).performLongClick();
        Ec.idle();
        Ec.type(ShadowDialog.getLatestDialog(), R.id.txDescripcion, "Cafetería Norte");
        Ec.click(ShadowDialog.getLatestDialog(), R.id.btActualizar);
        Ec.confirm();
        Ec.await(() -> Ec.showsText(a, "Negocio actualizado"));
        // The rename changes the first business in place rather than adding one.
        assertEquals("Cafetería Norte", server.businesses.get(0).description);
    }
}
