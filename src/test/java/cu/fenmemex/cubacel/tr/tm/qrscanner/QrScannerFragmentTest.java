/*
 * Checks how a QR read from a picked image is routed, both from the home screen's scanner (opened
 * by openHomeScanner) and from the scan menu item of the transfer screen reached through the
 * R.id.bfi drawer entry. Each test feeds text through scanFromGallery and then asserts which
 * fragment is on screen. A comma-separated transfer text opens a transfer form whose class depends
 * on the option chosen after the scan. A JSON payment text read from the home scanner sends the
 * user back to OperationsFragment and shows the qr_no_permitido message in a dialog.
 */
package cu.fenmemex.cubacel.tr.tm.qrscanner;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.cuentas.BfiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.operations.OperationsFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home QR button opens the scanner; a QR read from a picked image (decoded through the
 * ML Kit stand-in) is checked against the chosen operation and routed to its form.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScannerFragmentTest {

    @Test
    public void transferQrOpensTheBpaTransferWithThePin() throws Exception {
        MainActivity main = openHomeScanner(2);
        scanFromGallery(main, "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,9204129912345678,52123456");
        choose(0); // BPA
        assertTrue(screen(main) instanceof TransferFragment2);
        View form = screen(main).getView();
        // The QR's third field, 9204129912345678, is shown grouped in fours with dashes, while the
        // dialled code below carries it ungrouped.
        assertEquals("9204-1299-1234-5678", ((TextView) form.findViewById(R.id.input_cuenta)).getText().toString());
        type(form, R.id.input_clave, "1234");
        type(form, R.id.input_monto, "20");
        pick(form, R.id.spinnerTipoMonedaImporte, 0);
        pick(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        // Service 45 is followed by 01, the typed PIN 1234, the bare account and the typed amount
        // 20; the QR's fourth field, 52123456, appears after the first 0000.
        assertUssd(dialled(main), "45",
                "01", "1234", "9204129912345678", "20", "1", "1", "0000", "52123456", "0", "0000", "0");
    }

    @Test
    public void aTransferQrWithoutAnAccountOpensTheMetropolitanoAndClassicTransfers() throws Exception {
        // The same account-less transfer QR is run once for each chooser index, 2 and 4, each with
        // a fresh MainActivity; the assertion accepts either of the two TransferFragment classes.
        for (int bank : new int[] {2, 4}) { // METROPOLITANO, CLÁSICA
            MainActivity main = openHomeScanner(2);
            scanFromGallery(main, "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,");
            choose(bank);
            assertTrue(screen(main) instanceof cu.fenmemex.cubacel.tr.tm.onat.TransferFragment
                    || screen(main) instanceof cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment);
        }
    }

    @Test
    public void transferQrReadFromTheBfiTransferOpensTheTransfer() throws Exception {
        MainActivity main = start();
        drawer(main, R.id.bfi);
        ViewPager pager = screen(main).getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        idle();
        tapCard(pager, main.getString(R.string.traspaso_fondos));
        // The option at index 1 must be chosen before the qrscan menu item exists to be clicked.
        choose(1); // con confirmación
        shadowOf(main).clickMenuItem(R.id.qrscan);
        idle();
        assertTrue(screen(main) instanceof QrScannerFragment2);
        scanFromGallery(main, "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,0300000012345612,52123456");
        // When read from within this transfer flow, the transfer QR returns straight to
        // BfiTransferFragment and no chooser is answered.
        assertTrue(screen(main) instanceof BfiTransferFragment);
    }

    @Test
    public void aQrOfAnotherKindLeavesTheScanner() throws Exception {
        MainActivity main = openHomeScanner(2);
        // The payment JSON that QrPaymentFragment2 accepts is refused when read from the home
        // scanner.
        scanFromGallery(main, "{\"id_transaccion\":\"A1\",\"importe\":5,\"moneda\":\"CUP\",\"numero_proveedor\":7}");
        assertTrue(screen(main) instanceof OperationsFragment);
        assertTrue(text(dialog()).contains(main.getString(R.string.qr_no_permitido)));
    }
}
