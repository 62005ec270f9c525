/*
 * Tests the Caja Extra path that starts from the home QR scanner with operation 1. A payment JSON
 * read from the gallery is routed by the bank choice to CajaExtraFragment. The test then fills the
 * PIN, amount and currency and checks the service-32 fields.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment2;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home QR button → Caja Extra → Metropolitano, service 32. */
@RunWith(RobolectricTestRunner.class)
public class CajaExtraFragmentTest {

    @Test
    public void cajaExtraQrDialsService32() throws Exception {
        MainActivity main = openHomeScanner(1);
        // The QR's importe is 0, so the typed 300 is what gets dialled. Its id_transaccion and
        // numero_proveedor come back as the "987654" and "9" fields.
        scanFromGallery(main, "{\"id_transaccion\":\"987654\",\"importe\":0,\"moneda\":\"CUP\",\"numero_proveedor\":9}");
        choose(2); // METROPOLITANO
        assertTrue(screen(main) instanceof CajaExtraFragment);
        View form = screen(main).getView();
        type(form, R.id.input_clave, "1234");
        type(form, R.id.input_stimporte, "300");
        pick(form, R.id.spinnerTipoMoneda, 2); // R.array.accounts: CUP, sent as 3
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        // Currency position 2 is the "3" dialled after the amount's "1".
        assertUssd(dialled(main), "32", "03", "1234", "987654", "300", "1", "3", "9", "1", "0000", "00", "0000");
    }
}
