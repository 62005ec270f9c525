package cu.fenmemex.cubacel.tr.tm.qrscanner;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.operations.OperationsFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 6: the home QR button opens the scanner; a QR read from a picked image (decoded through the
 * ML Kit stand-in) is checked against the chosen operation and routed to its form.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScannerFragmentTest {

    /** Writes the text as a QR code image and hands it to the scanner as the gallery's pick. */
    static void scanFromGallery(MainActivity main, String text) throws Exception {
        click(screen(main).getView(), R.id.import_button);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // the decoder answers from its own thread
        for (int i = 0; i < 100 && !dialogShown(); i++) {
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static boolean dialogShown() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
    }

    static MainActivity openScanner(View.OnClickListener unused, int option) {
        MainActivity main = start();
        main.fabQr.performClick();
        (option == 1 ? main.option1Container : option == 2 ? main.option2Container : main.option3Container).performClick();
        idle();
        assertTrue(screen(main) instanceof QrScannerFragment);
        return main;
    }

    @Test
    public void transferQrOpensTheBpaTransferWithThePin() throws Exception {
        MainActivity main = openScanner(null, 2);
        scanFromGallery(main, "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,9204129912345678,52123456");
        choose(0); // BPA
        assertTrue(screen(main) instanceof TransferFragment2);
        View form = screen(main).getView();
        assertEquals("9204-1299-1234-5678", ((android.widget.TextView) form.findViewById(R.id.input_cuenta)).getText().toString());
        type(form, R.id.input_clave, "1234");
        type(form, R.id.input_monto, "20");
        pick(form, R.id.spinnerTipoMonedaImporte, 0);
        pick(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "45",
                "01", "1234", "9204129912345678", "20", "1", "1", "0000", "52123456", "0", "0000", "0");
    }

    @Test
    public void aQrOfAnotherKindLeavesTheScanner() throws Exception {
        MainActivity main = openScanner(null, 2);
        scanFromGallery(main, "{\"id_transaccion\":\"A1\",\"importe\":5,\"moneda\":\"CUP\",\"numero_proveedor\":7}");
        assertTrue(screen(main) instanceof OperationsFragment);
        assertTrue(text(dialog()).contains(main.getString(R.string.qr_no_permitido)));
    }
}
