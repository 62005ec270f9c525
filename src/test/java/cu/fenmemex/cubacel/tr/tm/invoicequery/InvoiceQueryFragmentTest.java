/*
 * Drives the start screen's wallet service-query card end to end under Robolectric. One launched
 * activity is reused for two submissions, and each result is read back from the dial intent the
 * screen fires. The first pass also checks that the typed account is stored, with the chosen
 * spinner position as its invoice type.
 */
package cu.fenmemex.cubacel.tr.tm.invoicequery;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet's service query (47) and its automatic payments query (136), from the start screen's shortcut grid. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceQueryFragmentTest {

    @Test
    public void queriesAHavanaWaterDebtAndThenTheAutomaticPayments() {
        MainActivity main = launchTall();
        card(main, main.getString(R.string.tx_consultar_servicio_bolsa));
        Fragment form = screen(main);
        choose(form, R.id.spinnerTipoNautaCuenta, 2);
        type(form, R.id.input_cuenta, "12345678901");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "47", "AGUAHABANA", "12345678901");
        // Position 2, chosen above, must come back as the stored type of the first record for this
        // account.
        assertEquals(2, DatabaseManager.getInstance().getFacturaListsWithFactura("12345678901").get(0).getTipo_Factura());

        card(main, main.getString(R.string.tx_consultar_servicio_bolsa));
        form = screen(main);
        choose(form, R.id.spinnerTipoNautaCuenta, 5);
        click(form, R.id.btn_aceptar);
        // Position 5 needs no account and raises no confirmation dialog. The intent URI carries #
        // encoded as %23, so it is put back before comparing.
        assertEquals("tel:*" + main.getString(R.string.codigoAcceso) + "*136#",
                dialled(main).getData().toString().replace("%23", "#"));
    }
}
