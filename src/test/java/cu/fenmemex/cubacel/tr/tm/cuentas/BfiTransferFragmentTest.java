/*
 * Fills the BFI funds transfer form with confirmation and checks the dialled USSD call for service
 * 104. The first test types every field; the second takes the account and phone from a saved
 * account. Both tests expect the same call, so a saved phone stored with its 53 prefix must be
 * sent as the bare eight digits.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BFI → Operaciones → Traspaso de fondos (with confirmation), service 104. */
@RunWith(RobolectricTestRunner.class)
public class BfiTransferFragmentTest {

    @Test
    public void bfiTransferDialsService104() {
        MainActivity main = start();
        drawer(main, R.id.bfi);
        ViewPager pager = screen(main).getView().findViewById(R.id.viewpager);
        // Page 2 of the BFI tabs holds the transfer card, and idling lets the page settle before
        // its card is tapped.
        pager.setCurrentItem(2);
        idle();
        tapCard(pager, main.getString(R.string.traspaso_fondos));
        choose(1); // con confirmación
        assertTrue(screen(main) instanceof BfiTransferFragment);
        View form = screen(main).getView();
        type(form, R.id.input_cuenta, "0300000012345612");
        type(form, R.id.input_monto, "1200");
        pick(form, R.id.spinnerMoneda, 0); // USD
        // Focusing the category field and idling opens its choice list, and choose(1) picks from
        // that list.
        form.findViewById(R.id.txCategoria).requestFocus();
        idle();
        choose(1); // Pago de salarios
        pick(form, R.id.spinnerTipoMoneda, 2);
        type(form, R.id.input_phone_confirm, "52123456");
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        // The typed account, amount and confirmation phone appear unchanged among the expected
        // fields.
        assertUssd(dialled(main), "104",
                "0300000012345612", "1200", "1", "3", "0", "0000", "52123456", "0", "0", "1", "2");
    }

    @Test
    public void aSavedAccountWithItsPhoneAs53PlusEightDigitsIsSent() {
        MainActivity main = start();
        CuentaBanco saved = new CuentaBanco();
        saved.setCuenta("0300000012345612");
        // The phone is stored as 5352123456 and expected in the call as 52123456.
        saved.setMovil("5352123456");
        DatabaseManager.getInstance().addCuentaBanco(saved);
        drawer(main, R.id.bfi);
        ViewPager pager = screen(main).getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        idle();
        tapCard(pager, main.getString(R.string.traspaso_fondos));
        choose(1); // con confirmación
        View form = screen(main).getView();
        click(form, R.id.btSearchAccount);
        // choose(0) picks the first saved account, which fills in both the account and the phone,
        // so no phone is typed here.
        choose(0);
        type(form, R.id.input_monto, "1200");
        pick(form, R.id.spinnerMoneda, 0); // USD
        form.findViewById(R.id.txCategoria).requestFocus();
        idle();
        choose(1); // Pago de salarios
        pick(form, R.id.spinnerTipoMoneda, 2);
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "104",
                "0300000012345612", "1200", "1", "3", "0", "0000", "52123456", "0", "0", "1", "2");
    }
}
