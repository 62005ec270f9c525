/*
 * Drives the payment form QrPaymentFragment2 end to end under Robolectric, using AppDriver's
 * static helpers to open screens, type into fields, pick spinner items, press dialog buttons and
 * read the dialled USSD code. One test reaches the form from the drawer and the third page of the
 * view pager, then feeds a JSON QR through the scanner's gallery path and checks every dialled
 * field. The other two tests enter through an ACTION_VIEW link intent and check which field layout
 * assertRefused finds carrying the error. Each test starts its own MainActivity, so no form state
 * carries from one test to the next.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment2;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BPA → Operaciones → Pago en línea, a merchant's static QR read from the form, service 31;
 * and the rules of the payment form a payment link opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentFragment2Test {

    @Test
    public void staticMerchantQrDialsService31() throws Exception {
        MainActivity main = start();
        drawer(main, R.id.bpa);
        ViewPager pager = screen(main).getView().findViewById(R.id.viewpager);
        // Index 2 is the third page; idle() runs before tapCard so the page change is processed
        // before the card is searched for by its title string.
        pager.setCurrentItem(2);
        idle();
        tapCard(pager, main.getString(R.string.title_pago_externo));
        assertTrue(screen(main) instanceof QrPaymentFragment2);
        shadowOf(main).clickMenuItem(R.id.qrscan);
        idle();
        assertTrue(screen(main) instanceof QrScannerFragment2);
        // The QR's importe is 0, so the amount is typed by hand as 40. In the dialled fields, the
        // typed PIN 1234, the QR's id_transaccion ESTATICO, the typed 40 and the QR's
        // numero_proveedor 7 can all be traced back to their sources.
        scanFromGallery(main, "{\"id_transaccion\":\"ESTATICO\",\"importe\":0,\"moneda\":\"CUP\",\"numero_proveedor\":7}");
        assertTrue(screen(main) instanceof QrPaymentFragment2);
        View form = screen(main).getView();
        type(form, R.id.input_clave, "1234");
        type(form, R.id.input_stimporte, "40");
        pick(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        // Nothing is dialled until the positive button of the confirmation dialog is pressed, so
        // the assertion on dialled(main) must come after it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "31", "01", "1234", "ESTATICO", "40", "1", "1", "7", "1", "0000", "0000");
    }

    @Test
    public void linkedPaymentFormRefusesToDialUntilItsFieldsAreRight() {
        // The link writes the amount with a decimal comma, 25,50, and the check below expects
        // input_monto to show 25.5: the comma is read as the decimal point and the trailing zero
        // is dropped.
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://transfermovil.app/action?id_transaccion=123456&importe=25,50&moneda=CUP&numero_proveedor=7")));
        // The link opens a chooser first; index 0 must be answered before the payment form is on
        // screen.
        choose(0); // BPA
        assertTrue(screen(main) instanceof QrPaymentFragment2);
        View form = screen(main).getView();
        assertEquals("25.5", ((TextView) form.findViewById(R.id.input_monto)).getText().toString());
        type(form, R.id.input_clave, "123");
        // A three-digit PIN is refused with the error on the PIN layout; the four-digit 1234 typed
        // next gets past this check.
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_clave);
        type(form, R.id.input_clave, "1234");
        click(form, R.id.chConfirmPhone);
        // Once chConfirmPhone is checked, the phone field is validated too: 521234 is refused on
        // lyPhoneConfirm, and 5352123456 moves the refusal on to the next field.
        type(form, R.id.txPhoneConfirm, "521234");
        assertRefused(main, form, R.id.btn_aceptar, R.id.lyPhoneConfirm);
        type(form, R.id.txPhoneConfirm, "5352123456");
        // With PIN and phone accepted, the currency spinner that was never picked is the field
        // refused, so the errors are met one field at a time in this order.
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_tipo_moneda);
    }

    @Test
    public void linkWithoutCurrencyAsksForItOnTheTransactionCurrencyField() {
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://transfermovil.app/action?id_transaccion=123456&importe=25,50&numero_proveedor=7")));
        choose(0); // BPA
        assertTrue(screen(main) instanceof QrPaymentFragment2);
        View form = screen(main).getView();
        type(form, R.id.input_clave, "1234");
        pick(form, R.id.spinnerTipoMoneda, 0);
        // Without moneda in the link, the error lands on the transaction currency layout even
        // though spinnerTipoMoneda was picked, and the next line checks that the tipo moneda
        // layout has no error.
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_moneda_transaccion);
        assertNull(((TextInputLayout) form.findViewById(R.id.input__layout_tipo_moneda)).getError());
    }
}
