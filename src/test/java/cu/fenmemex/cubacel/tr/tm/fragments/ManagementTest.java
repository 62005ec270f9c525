/*
 * Runs the Gestión screens of MainActivity through BankScreens and checks their effects in the
 * database. Helpers store bills and Nauta accounts directly before launch, badge reads the drawer
 * title of the Gestión item, save presses accept and answers prompts, and openFirstNautaAccount
 * opens row 0 of the Nauta tab. The tests cover creating an owner and giving it to a bill,
 * multi-select and one-by-one deletion, refusing edits that would repeat a stored account and
 * type, clearing a Nauta owner, one dialog per tap with touch exploration, and a bill keeping its
 * owner when saved unchanged.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Gestión": a new owner, a bill given to that owner (the drawer badge counts the bills
 * without one), the multi-select delete, and the edit form of a bank Nauta account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class ManagementTest {

    /**
     * Stores a bill with no owner set, so it counts toward the drawer badge until one is assigned.
     */
    private static void factura(String numero, int tipo) {
        Factura f = new Factura();
        f.setFactura(numero);
        f.setTipo_Factura(tipo);
        DatabaseManager.getInstance().addFactura(f);
    }

    /**
     * The pending count is part of the menu item's title. With nothing pending, the title equals
     * the plain gestion string.
     */
    private static String badge(MainActivity main) {
        return main.mNavigationView.getMenu().findItem(R.id.gestion).getTitle().toString();
    }

    @Test
    public void ownersBillsAndMultiSelectDelete() {
        BankScreens.config();
        factura("1234567890123", 1);
        factura("012345678901234", 0);
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);

        gestion.clientesFragment.actionButtonNuevo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new-owner form replaces the content of containerView and is read from there.
        ClientEditFragment form = (ClientEditFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        ((EditText) form.getView().findViewById(R.id.input_name)).setText("Ana Perez");
        ((EditText) form.getView().findViewById(R.id.input_ci)).setText("85010112345");
        form.getView().findViewById(R.id.btn_aceptar).performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        List<Client> clients = DatabaseManager.getInstance().getAllClientLists();
        assertEquals(1, clients.size());
        assertEquals("85010112345", clients.get(0).getCi());

        MainTabsFragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 of the bills tab opens its form. pick chooses entry 0 of the owner spinner, and
        // Ana is the only client.
        BankScreens.row(gestion.facturasFragments.rvFactura, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InvoiceFormFragment bill = (InvoiceFormFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        BankScreens.pick(bill.spinnerCliente, 0);
        bill.getView().findViewById(R.id.btn_aceptar).performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The bill is looked up by its own number, so the check holds whichever of the two bills
        // was shown as row 0.
        assertEquals(clients.get(0).getId(), DatabaseManager.getInstance().getFacturaListsWithFactura(bill.Factura.getFactura()).get(0).getId_client());
        assertEquals(1, DatabaseManager.getInstance().getFacturasListsWithoutName().size());
        // Of the two bills, one now has an owner and one has none, so the title ends with " 1 ".
        // The title is also the failure message, so a failure shows the actual value.
        assertTrue(badge(main), badge(main).endsWith(" 1 "));

        MainTabsFragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The long click starts selection on row 0 and the click adds row 1, so the remove action
        // deletes both bills.
        BankScreens.row(gestion.facturasFragments.rvFactura, 0).performLongClick();
        BankScreens.row(gestion.facturasFragments.rvFactura, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_remove).performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DatabaseManager.getInstance().getAllFacurasLists().size());
        // With no bills left, the count is gone and the title is the plain string.
        assertEquals(main.getString(R.string.gestion), badge(main));
    }

    @Test
    public void deletingBillsOneAfterAnotherDeletesTheRowsChosen() {
        BankScreens.config();
        factura("012345678901234", 0);
        factura("1234567890123", 1);
        factura("5555", 2);
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);
        MainTabsFragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Each pass selects and deletes a single row by its position in the list as it stands
        // after the previous deletion. Only the bill 1234567890123 may remain, so each deletion
        // must hit the row chosen in the refreshed list.
        for (int row : new int[] {0, 1}) {
            BankScreens.row(gestion.facturasFragments.rvFactura, row).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.menu_remove).performClick();
            BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        }
        List<Factura> left = DatabaseManager.getInstance().getAllFacurasLists();
        assertEquals(1, left.size());
        assertEquals("1234567890123", left.get(0).getFactura());
    }

    private static void nauta(String cuenta, int tipo) {
        Nauta n = new Nauta();
        n.setCuenta(cuenta);
        n.setTipo_cuenta(tipo);
        DatabaseManager.getInstance().addNauta(n);
    }

    /** Presses the form's accept button and says "SI" to what it asks (no owner, then confirm). */
    private static void save(NautaAccountFragment2 form) {
        form.getView().findViewById(R.id.btn_aceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop stops as soon as no dialog is open, so it works whether one or two prompts
        // appear.
        for (int i = 0; i < 2 && BankScreens.dialog() != null; i++) {
            BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** Stores the Nauta accounts "ana" (type 1), "juana" (type 1) and "ana" (type 2), and opens the first one. */
    private static NautaAccountFragment2 editFirstOfThreeNautaAccounts() {
        BankScreens.config();
        // The same address is stored with two types. The address alone is therefore not unique;
        // the pair of address and type is.
        nauta("ana@nauta.com.cu", 1);
        nauta("juana@nauta.com.cu", 1);
        nauta("ana@nauta.com.cu", 2);
        NautaAccountFragment2 form = openFirstNautaAccount();
        assertEquals("ana@nauta.com.cu", form.nauta.getCuenta());
        return form;
    }

    /** Opens the first stored Nauta account from Gestión. */
    private static NautaAccountFragment2 openFirstNautaAccount() {
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);
        // Page 5 is the bank Nauta tab.
        MainTabsFragment.viewPager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        BankScreens.row(gestion.nautaBancoFragment.rvNauta, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (NautaAccountFragment2) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @Test
    public void editingANautaAccountIntoALongerStoredOneIsRefused() {
        NautaAccountFragment2 form = editFirstOfThreeNautaAccounts();
        ((EditText) form.getView().findViewById(R.id.input_cnauta)).setText("juana@nauta.com.cu");
        save(form);
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("juana@nauta.com.cu", 1).size());
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("ana@nauta.com.cu", 1).size());
    }

    @Test
    public void editingOnlyTheTypeOfANautaAccountIntoAStoredOneIsRefused() {
        NautaAccountFragment2 form = editFirstOfThreeNautaAccounts();
        // Choosing the second entry of the type array should collide with the stored ana of
        // another type. Both counts stay at one, so nothing was overwritten.
        form.spinnerTCuenta.setText(form.getResources().getStringArray(R.array.array_tipo_cuenta_nauta)[1]);
        save(form);
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("ana@nauta.com.cu", 2).size());
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("ana@nauta.com.cu", 1).size());
    }

    @Test
    public void savingANautaAccountWithTheClientClearedDropsTheClient() {
        BankScreens.config();
        Client ana = new Client();
        ana.setName("Ana Perez");
        Nauta n = new Nauta();
        n.setCuenta("ana@nauta.com.cu");
        n.setTipo_cuenta(1);
        // addClientGetID returns the new client's id, which links the account to Ana before the
        // account is stored.
        n.setId_client(DatabaseManager.getInstance().addClientGetID(ana));
        DatabaseManager.getInstance().addNauta(n);
        NautaAccountFragment2 form = openFirstNautaAccount();
        assertEquals("Ana Perez", form.spinnerCliente.getText().toString());
        form.spinnerCliente.setText("");
        save(form);
        // An owner field cleared before saving leaves client id 0 on the account.
        assertEquals(0, DatabaseManager.getInstance().getNautaListsWithAccount("ana@nauta.com.cu", 1).get(0).getId_client());
    }

    /** A single tap, a second after anything before it (not a double tap). */
    private static void tap(View view) {
        // Moving the clock on first keeps this tap from pairing with the previous one. Down and up
        // then share one timestamp at point (1,1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withTouchExplorationEachTapOnAPickListOpensOneDialog() {
        NautaAccountFragment2 form = editFirstOfThreeNautaAccounts();
        // Turns on touch exploration on the accessibility manager held by the type picker.
        shadowOf(form.spinnerTCuenta.accessibilityManager).setTouchExplorationEnabled(true);
        View cuenta = form.getView().findViewById(R.id.input_cnauta);
        for (int n = 1; n <= 2; n++) {
            // Moving focus to the account field before each tap means the picker is tapped while
            // it does not have focus, on both passes.
            cuenta.requestFocus();
            int shown = ShadowDialog.getShownDialogs().size();
            tap(form.spinnerTCuenta);
            // Counts only the dialogs shown by this tap: exactly one, on the first pass and on the
            // second.
            assertEquals("dialogs opened by tap " + n, 1, ShadowDialog.getShownDialogs().size() - shown);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void savingABillUnchangedKeepsItsOwner() {
        BankScreens.config();
        Client ana = new Client();
        ana.setName("Ana Perez");
        DatabaseManager.getInstance().addClientGetID(ana);
        Client berta = new Client();
        berta.setName("Berta Diaz");
        // Berta, the second client, is the owner. If saving fell back to the first spinner entry,
        // the owner would become Ana and the check would fail.
        int owner = DatabaseManager.getInstance().addClientGetID(berta);
        Factura f = new Factura();
        f.setFactura("1234567890123");
        f.setTipo_Factura(1);
        f.setId_client(owner);
        DatabaseManager.getInstance().addFactura(f);
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);
        MainTabsFragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        BankScreens.row(gestion.facturasFragments.rvFactura, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InvoiceFormFragment bill = (InvoiceFormFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        bill.getView().findViewById(R.id.btn_aceptar).performClick();
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(owner, DatabaseManager.getInstance().getFacturaListsWithFactura("1234567890123").get(0).getId_client());
    }
}
