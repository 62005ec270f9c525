/*
 * Drives the classic business-card transfer from the wallet with the AppDriver helpers, which act
 * on the fragment's view. A shared helper opens the form in its confirmed variant and keeps the
 * activity in a field for later dial checks. Tests cover the full successful dial, a confirm phone
 * cleared after a cancelled submit, and refusals field by field.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MiTransfer → business classic-card transfer (with confirmation), service 220. */
@RunWith(RobolectricTestRunner.class)
public class BfiTransferFragmentTest {

    /**
     * Set only by openClassicTransfer, which every test calls first.
     */
    private MainActivity main;

    private View openClassicTransfer() {
        main = start();
        drawer(main, R.id.bolsa_fenmemex);
        tapCard(screen(main).getView(), main.getString(R.string.tx_transferencia_clasica_empresa));
        choose(1); // con confirmación
        // Checks that option 1 landed on the transfer fragment before any field is typed.
        assertTrue(screen(main) instanceof BfiTransferFragment);
        return screen(main).getView();
    }

    @Test
    public void classicCardTransferDialsService220() {
        View form = openClassicTransfer();
        type(form, R.id.input_cuenta_destino, "9760041234567890");
        type(form, R.id.input_monto, "500");
        // Focusing the category field brings up its picker, and idle lets it show so choose can
        // answer it.
        form.findViewById(R.id.txCategoria).requestFocus();
        idle();
        choose(2); // Otros pagos
        pick(form, R.id.spBolsas, 1);
        type(form, R.id.input_cuenta, "52123456");
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "220",
                "08", "1", "", "9760041234567890", "500", "0", "52123456", "0", "0", "1", "3", "2");
    }

    @Test
    public void confirmPhoneClearedAfterACancelIsNotSent() {
        View form = openClassicTransfer();
        type(form, R.id.input_cuenta_destino, "9760041234567890");
        type(form, R.id.input_monto, "500");
        form.findViewById(R.id.txCategoria).requestFocus();
        idle();
        choose(2);
        pick(form, R.id.spBolsas, 1);
        type(form, R.id.input_cuenta, "52123456");
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_NEGATIVE);
        // After the cancel the phone field is emptied, and the expected dial has 0 where 52123456
        // stood. The value from the cancelled attempt must not survive into the resubmission.
        type(form, R.id.input_cuenta, "");
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "220",
                "08", "1", "", "9760041234567890", "500", "0", "0", "0", "0", "1", "3", "2");
    }

    @Test
    public void formRefusesToDialUntilItsFieldsAreRight() {
        View form = openClassicTransfer();
        type(form, R.id.input_cuenta_destino, "9204129912345678"); // not a classic card
        // Each refusal names the input layout of the field at fault. The fields are then made
        // valid one at a time, so every later refusal can come only from the next field.
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_cuenta_destino);
        type(form, R.id.input_cuenta_destino, "9760041234567890");
        type(form, R.id.input_monto, "01.5");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_monto);
        type(form, R.id.input_monto, "500");
        click(form, R.id.btn_aceptar); // no category: the picker opens on the field
        assertNull(dialled(main));
        assertTrue(text(dialog()).contains("Seleccione la categoría"));
        choose(2);
        assertRefused(main, form, R.id.btn_aceptar, R.id.lyBolsas);
        pick(form, R.id.spBolsas, 1);
        type(form, R.id.input_cuenta, "5212345");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_cuenta);
    }
}
