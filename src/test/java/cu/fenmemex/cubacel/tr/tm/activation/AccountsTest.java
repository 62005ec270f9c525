/*
 * Drives the saved bank cards screen in MainActivity on a phone-sized configuration. Each test
 * adds cards through the form, confirms the dialogs and then checks the database and the visible
 * rows. Every fragment change runs through the main looper, so each click that opens or leaves a
 * screen is followed by an idle. After that the current fragment is read again from containerView.
 * The first test checks, in order, the encrypted storage, the duplicate number and alias errors,
 * sharing, the QR code, the transfer screen and deletion.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The saved bank cards ("Cuentas"): add with the number stored encrypted, the unique number
 * and alias, share, QR, transfer and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class AccountsTest {

    /**
     * Opens the form with the list's action button and fills the number, alias, a fixed mobile and
     * currency index 0, then presses accept. The form is returned so that field errors can be
     * read. The caller must answer any dialog that follows.
     */
    private static AccountFormFragment add(MainActivity main, AccountsFragment accounts, String cuenta, String alias) {
        accounts.btActionAccount.performClick();
        // Idling the main looper lets the fragment transaction finish, so containerView holds the
        // form before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AccountFormFragment form = (AccountFormFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        View v = form.getView();
        ((TextView) v.findViewById(R.id.input_cuenta)).setText(cuenta);
        ((TextView) v.findViewById(R.id.input_cuenta_alias)).setText(alias);
        ((TextView) v.findViewById(R.id.input_movil)).setText("52123456");
        BankScreens.pick((HistoryDropDownView) v.findViewById(R.id.spinnerTipoMonedaImporte), 0);
        v.findViewById(R.id.btn_aceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static CharSequence error(AccountFormFragment form, int layoutId) {
        // Reads the error shown under the given TextInputLayout; it is null when that field has no
        // error.
        return ((TextInputLayout) form.getView().findViewById(layoutId)).getError();
    }

    @Test
    public void cardsAreSavedEncryptedUniqueAndShared() throws Exception {
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        AccountsFragment accounts = (AccountsFragment) BankScreens.open(main, R.id.cuentas);

        add(main, accounts, "9205129999990001", "Nomina");
        // Answering the positive button confirms the save, and only then is the card in the
        // database.
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        List<MCBank> cards = DatabaseManager.getInstance().getAllMCBankLists();
        assertEquals(1, cards.size());
        assertEquals("9205129999990001", cards.get(0).getCuenta());
        // A raw query reads the stored column directly. It must not contain the plain number,
        // while the DAO getter above returns it, so the value is stored encoded and decoded on
        // read.
        String stored = DatabaseManager.getInstance().getHelper().getMCBankListDao()
                .queryRaw("select cuenta from mcbank").getFirstResult()[0];
        assertFalse(stored.contains("9205129999990001"));

        // The list is looked up again because the container may hold a different fragment after
        // the save.
        accounts = (AccountsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        AccountFormFragment again = add(main, accounts, "9205129999990001", "Ahorro");
        // The same number is refused even with a new alias, and the form stays open, so it is
        // popped off the back stack.
        assertEquals("Cuenta ya existe", error(again, R.id.input_layout_cuenta).toString());
        main.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        accounts = (AccountsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        again = add(main, accounts, "9205129999990002", "Nomina");
        // A new number with an existing alias is refused too, and the card count stays at one.
        assertEquals("Alias ya existe", error(again, R.id.input_layout_alias).toString());
        assertEquals(1, DatabaseManager.getInstance().getAllMCBankLists().size());
        main.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        accounts = (AccountsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        View card = BankScreens.row(accounts.rvList, 0);
        card.findViewById(R.id.btnShare).performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The share action starts a chooser, and the ACTION_SEND intent is inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("9205129999990001"));

        card.findViewById(R.id.btnQr).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        // The QR popup must show a generated image; it is dismissed so that later dialog lookups
        // do not find it.
        assertNotNull(((ImageView) qr.findViewById(R.id.profile_img_popup)).getDrawable());
        qr.dismiss();

        card.findViewById(R.id.btnTransfer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The transfer button replaces the list with TransferFragment2; popping the back stack
        // returns to the list.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof TransferFragment2);
        main.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        accounts = (AccountsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        BankScreens.row(accounts.rvList, 0).findViewById(R.id.btnDelete).performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting the only card after confirmation leaves the table empty.
        assertEquals(0, DatabaseManager.getInstance().getAllMCBankLists().size());
    }

    @Test
    public void deletingOneOfTwoCardsLeavesTheOtherShown() {
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        add(main, (AccountsFragment) BankScreens.open(main, R.id.cuentas), "9205129999990001", "Nomina");
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        add(main, (AccountsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView),
                "9205129999990002", "Ahorro");
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        AccountsFragment accounts = (AccountsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // Row 0 is expected to be the card saved first, which the visible text check confirms
        // before that row is deleted.
        View nomina = BankScreens.row(accounts.rvList, 0);
        assertTrue(BankScreens.visibleTexts(nomina).contains("Nomina"));
        nomina.findViewById(R.id.btnDelete).performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // One row remains, and none of the visible text still shows the deleted alias.
        assertEquals(1, accounts.rvList.getChildCount());
        assertFalse(BankScreens.visibleTexts(accounts.rvList).contains("Nomina"));
    }

    @Test
    public void aClassicCardTransferSendsTheMisCuentasBag() {
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        add(main, (AccountsFragment) BankScreens.open(main, R.id.cuentas), "9760031299990001", "Clasica");
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        BankScreens.answer(DialogInterface.BUTTON_NEGATIVE); // no association
        AccountsFragment accounts = (AccountsFragment) BankScreens.screen(main);
        BankScreens.row(accounts.rvList, 0).findViewById(R.id.btnTransfer).performClick();
        BankScreens.idle();
        Fragment transfer = BankScreens.screen(main);
        BankScreens.type(transfer, R.id.input_cuenta_destino, "9760021299990002");
        BankScreens.type(transfer, R.id.input_monto, "10");
        BankScreens.click(transfer, R.id.btn_aceptar);
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The transfer dials service "45". Its fields hold the saved card as the source, then the
        // typed destination and the amount 10, in that order.
        BankScreens.assertDialled(BankScreens.dialled(main), "45",
                "1", "9760031299990001", "9760021299990002", "10", "0", "0", "0", "1");
    }

    @Test
    public void aCurrencyChosenBeforeTheCardIsStoredAsShown() {
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        AccountsFragment accounts = (AccountsFragment) BankScreens.open(main, R.id.cuentas);
        accounts.btActionAccount.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View v = main.getSupportFragmentManager().findFragmentById(R.id.containerView).getView();
        // The currency is picked before the number and alias are typed, and the test checks that
        // this choice survives the typing.
        BankScreens.pick((HistoryDropDownView) v.findViewById(R.id.spinnerTipoMonedaImporte), 2);
        ((TextView) v.findViewById(R.id.input_cuenta)).setText("0312129999990001");
        ((TextView) v.findViewById(R.id.input_cuenta_alias)).setText("Divisas");
        assertEquals("USD", ((TextView) v.findViewById(R.id.spinnerTipoMonedaImporte)).getText().toString());
        v.findViewById(R.id.btn_aceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The saved card keeps Currency.USD, the value the field showed before accept was pressed.
        assertEquals(Currency.USD, DatabaseManager.getInstance().getAllMCBankLists().get(0).getTipo_moneda());
    }
}
