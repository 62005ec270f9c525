/*
 * Drives MainActivity through AppDriver's static helpers with intents that another app could send,
 * then checks what the payment form dials and what the activity returns. A shared JSON payment
 * goes to QrPaymentFragment2 after the first choice. The form is filled and confirmed. The
 * activity must then finish with RESULT_OK and a "result" extra of "ok". A link whose amount
 * cannot be read must instead show the generic error toast and leave OperationsFragment on screen.
 */
package cu.fenmemex.cubacel.activation;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.operations.OperationsFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Another app hands MainActivity a payment; the payment form dials and answers RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinkTest {

    @Test
    public void sharedPaymentIsDialledAndAnsweredWithResultOk() {
        // The JSON values id_transaccion 123456, importe 25 and numero_proveedor 7 are the ones
        // expected back in the dialled code, placed after the typed key 1234.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "{\"id_transaccion\":\"123456\",\"importe\":25,\"moneda\":\"CUP\",\"numero_proveedor\":7,\"version\":\"11200301\"}");
        MainActivity main = start(send);
        choose(0); // BPA
        assertTrue(screen(main) instanceof QrPaymentFragment2);
        View form = screen(main).getView();
        type(form, R.id.input_clave, "1234");
        pick(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        // The first positive press confirms the dial. The second one, after assertUssd, answers
        // the dialog that returns to the caller, and that press is what finishes the activity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "30", "01", "1234", "123456", "25", "1", "1", "7", "0", "0000");
        press(DialogInterface.BUTTON_POSITIVE); // "Retornar"
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals("ok", shadowOf(main).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void sharedPaymentKeepsItsCurrencyOverTheSavedCardCurrency() {
        // AppUtils.pmoneda is static, so setting it before start mimics a value left over from
        // earlier use. The expected code matches the first test exactly, which shows the payload's
        // CUP takes precedence over it.
        AppUtils.pmoneda = 2; // CUC card saved when the form last opened the scanner
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "{\"id_transaccion\":\"123456\",\"importe\":25,\"moneda\":\"CUP\",\"numero_proveedor\":7,\"version\":\"11200301\"}");
        MainActivity main = start(send);
        choose(0); // BPA
        View form = screen(main).getView();
        type(form, R.id.input_clave, "1234");
        pick(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "30", "01", "1234", "123456", "25", "1", "1", "7", "0", "0000");
    }

    @Test
    public void linkWithAMalformedAmountShowsTheErrorToast() {
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "transfermovil://tm_compra_en_linea/action?id_transaccion=1&importe=2x5&moneda=CUP&numero_proveedor=7")));
        assertEquals("Ha ocurrido un error inesperado.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main) instanceof OperationsFragment);
    }
}
