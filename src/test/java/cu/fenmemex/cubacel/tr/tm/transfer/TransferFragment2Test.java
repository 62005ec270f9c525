/*
 * Drives the transfer form under drawer entry R.id.bpa with the AppDriver static helpers, which
 * work on views rather than fragments. openTransfer starts the activity, moves the pager to page
 * 2, idles, taps the card and returns the form's root view. The tests cover a full transfer to
 * code 45 and the order in which field errors are reported. They also check that accepting the
 * unknown-bank warning for one account does not skip it for another.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BPA → Operaciones → Transferencia dials service 45. */
@RunWith(RobolectricTestRunner.class)
public class TransferFragment2Test {

    /**
     * Set by openTransfer. The refusal and dial checks read it once the form is open.
     */
    private MainActivity main;

    private View openTransfer() {
        main = start();
        drawer(main, R.id.bpa);
        ViewPager pager = screen(main).getView().findViewById(R.id.viewpager);
        // The pager is moved without a swipe, so idle lets the new page be built before its card
        // is searched for.
        pager.setCurrentItem(2);
        idle();
        tapCard(pager, main.getString(R.string.banco_transferencia));
        return screen(main).getView();
    }

    @Test
    public void transferDialsService45() {
        View form = openTransfer();
        type(form, R.id.input_cuenta, "9204129912345678");
        type(form, R.id.input_monto, "150");
        pick(form, R.id.spinnerTipoMonedaImporte, 0);
        pick(form, R.id.spinnerTipoMoneda, 0);
        type(form, R.id.input_phone_confirm, "52123456");
        click(form, R.id.checkBoxSendSaldo);
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "45",
                "9204129912345678", "150", "1", "1", "0000", "52123456", "0", "0000", "1");
    }

    @Test
    public void formRefusesToDialUntilItsFieldsAreRight() {
        View form = openTransfer();
        type(form, R.id.input_cuenta, "920412991234567");
        // Each check names the layout that must show the error. The order below is the order the
        // form validates: account, amount, amount currency, account currency, then phone.
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_cuenta);
        type(form, R.id.input_cuenta, "9204129912345678");
        // Every one of these is refused: empty, a leading zero, three decimals, a trailing dot,
        // and zero written two ways.
        for (String amount : new String[]{"", "007", "10.505", "10.", "0", "0.00"}) {
            type(form, R.id.input_monto, amount);
            assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_monto);
        }
        // 0.75 passes as an amount, so the error moves on to the amount's currency.
        type(form, R.id.input_monto, "0.75");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input_layout_tipo_moneda_importe);
        pick(form, R.id.spinnerTipoMonedaImporte, 0);
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_tipo_moneda);
        pick(form, R.id.spinnerTipoMoneda, 0);
        // Seven digits, one short of a valid phone.
        type(form, R.id.input_phone_confirm, "5212345");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input_layout_phone_confirm);
    }

    @Test
    public void aConfirmedWarningDoesNotCoverTheNextDestination() {
        View form = openTransfer();
        // The form does not recognise this account, so accept shows the unknown-bank warning
        // before the usual confirmation.
        type(form, R.id.input_cuenta, "9204999912345678");
        type(form, R.id.input_monto, "150");
        pick(form, R.id.spinnerTipoMonedaImporte, 0);
        pick(form, R.id.spinnerTipoMoneda, 0);
        click(form, R.id.btn_aceptar);
        // accepts the unknown-bank warning, then cancels the transfer's confirmation
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_NEGATIVE);
        // A second unknown account must raise the warning again, because the earlier acceptance
        // applied only to the first account.
        type(form, R.id.input_cuenta, "9204888812345678");
        click(form, R.id.btn_aceptar);
        assertTrue(text(dialog()).contains(main.getString(R.string.alert_msg_no_bank)));
    }
}
