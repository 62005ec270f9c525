package cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.TelecomScreens;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: recharge with a voucher key, typed or scanned, from "Operaciones" → "Recarga". */
@RunWith(RobolectricTestRunner.class)
public class VoucherRechargeTest {

    private static TelecomScreens voucherForm() {
        TelecomScreens app = TelecomScreens.client().drawer(R.id.operaciones);
        return app.card(app.activity.getString(R.string.title_operaciones_recarga));
    }

    @Test
    public void aTypedKeyDials662AndAnEmptyOneDoesNot() {
        TelecomScreens app = voucherForm().press(R.id.btn_aceptar);
        assertNull(TelecomScreens.dialog());

        app.type(R.id.input_gclavebono, "123456789012").press(R.id.btn_aceptar).confirm();
        assertEquals("tel:*662*123456789012%23", app.dialled());
    }

    @Test
    public void aScannedVoucherKeepsItsDigits() {
        TelecomScreens app = voucherForm();
        // Settings → the ZXing scanner
        AppConfig config = DatabaseManager.getInstance().getAppConfigListWithId(1);
        config.setActivarMejoraQR(true);
        DatabaseManager.getInstance().updateAppConfig(config);
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        app.press(R.id.btnQRScan);
        QrScannerFragment2 scanner = (QrScannerFragment2) app.activity.getSupportFragmentManager()
                .findFragmentById(R.id.containerView);
        scanner.handleResult(new Result("BONO 1234-5678-9012", null, null, BarcodeFormat.QR_CODE));
        TelecomScreens.idle();

        assertEquals("123456789012",
                ((TextView) app.activity.findViewById(R.id.input_gclavebono)).getText().toString());
        app.press(R.id.btn_aceptar).confirm();
        assertEquals("tel:*662*123456789012%23", app.dialled());
    }
}
