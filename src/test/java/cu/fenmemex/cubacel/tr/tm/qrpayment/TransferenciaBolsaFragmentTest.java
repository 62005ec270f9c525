/*
 * Drives the wallet's transfer-to-bank form, opened from the wallet drawer card, through the
 * static AppDriver helpers. It checks the service-16 USSD fields, including the confirmation-phone
 * field. The second test runs a cancelled submit and then a changed checkbox state, and checks
 * that only the state at the final submit is dialled.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MiTransfer → Transferir a bancos, service 16. */
@RunWith(RobolectricTestRunner.class)
public class TransferenciaBolsaFragmentTest {

    @Test
    public void walletTransferToABankAccountDialsService16() {
        MainActivity main = start();
        drawer(main, R.id.bolsa_fenmemex);
        tapCard(screen(main).getView(), main.getString(R.string.menu_tite_transferir_bolsa_bancos));
        assertTrue(screen(main) instanceof TransferenciaBolsaFragment);
        View form = screen(main).getView();
        type(form, R.id.txCuenta, "9204129912345678");
        type(form, R.id.txMonto, "75");
        // Bag position 1 is the one that appears as "CUP" in the dialled fields.
        pick(form, R.id.spBolsas, 1); // CUP bag
        type(form, R.id.txPhoneConfirm, "52123456");
        click(form, R.id.btnAceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        // The typed confirmation phone is dialled as its own field, right after the currency.
        assertUssd(dialled(main), "16", "01", "9204129912345678", "75", "CUP", "52123456", "0", "2");
    }

    @Test
    public void uncheckingMyPhoneAfterACancelledSubmitSendsNoPhone() {
        MainActivity main = start();
        drawer(main, R.id.bolsa_fenmemex);
        tapCard(screen(main).getView(), main.getString(R.string.menu_tite_transferir_bolsa_bancos));
        View form = screen(main).getView();
        type(form, R.id.txCuenta, "9204129912345678");
        type(form, R.id.txMonto, "75");
        pick(form, R.id.spBolsas, 1); // CUP bag
        // Checking "my phone" here and then cancelling the dialog leaves the form open with the
        // checkbox still checked.
        click(form, R.id.checkBoxMyPhone);
        click(form, R.id.btnAceptar);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Unchecking before resubmitting must make the phone field fall back to "0000". A phone
        // captured during the cancelled submit must not be reused.
        click(form, R.id.checkBoxMyPhone);
        click(form, R.id.btnAceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "16", "01", "9204129912345678", "75", "CUP", "0000", "0", "2");
    }
}
