/*
 * Drives the Gestión tabs through BankScreens, with AsyncTask bodies run inline and a fake SMS
 * inbox, so bank messages become stored tickets before the screen opens. The two helpers work
 * together: dialog presses the tab's access button and fetches the AccessCodeDialog shown under
 * the tag fragment_PAGO, and enter types a code and its confirmation and presses accept. Each
 * helper drains the main looper after its clicks so the screen reflects the result. The tests
 * cover the fuel ticket tab's code lifecycle, the Mi Boleto tab's list, and a delayed refresh that
 * meets an activity recreation.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.SmsInbox;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AOperKey;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The access code in front of the fuel tickets of "Gestión": created with a confirmation,
 * asked again after 30 minutes, and "forgot" erases the code and the tickets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class AccessCodeTest {

    /**
     * A bank message for a paid fuel coupon. Received before launch, it is expected to become the
     * single stored ticket counted below.
     */
    private static final String FUEL = "Banco Metropolitano: El pago del cupon de combustible fue completado. "
            + "ID TM: 100200. No. Transaccion : MM555. No. Serie: 123456789. Importe pagado: 20.00 CUP. "
            + "Datos del cupon: AAA|BBB";

    /**
     * Returns null if the click showed no dialog under that tag, and the cast then passes the null
     * on to the caller.
     */
    private static AccessCodeDialog dialog(FuelTicketFragment2 tickets) {
        tickets.btAcceder.performClick();
        // Idling runs the fragment transaction that shows the dialog, so the tag lookup can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AccessCodeDialog) tickets.getParentFragmentManager().findFragmentByTag("fragment_PAGO");
    }

    /**
     * The login calls pass an empty confirmation. Only registration is tested with a mismatched
     * pair.
     */
    private static void enter(AccessCodeDialog dialog, String code, String confirm) {
        dialog.txCodAcceso.setText(code);
        dialog.txConfirmCodAcceso.setText(confirm);
        dialog.btnAceptarCodigo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fuelTicketsBehindTheAccessCode() {
        // Makes AsyncTask bodies run synchronously on the calling thread, so database loads finish
        // within the looper idles that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SmsInbox inbox = SmsInbox.install();
        inbox.receive("PAGOxMOVIL", FUEL);
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);
        // Page 6 of the static view pager is the fuel ticket tab. Idling builds its fragment
        // before ticketsFragment is read.
        MainTabsFragment.viewPager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        FuelTicketFragment2 tickets = gestion.ticketsFragment;
        // Before any code exists, the no-auth view is visible even though the one parsed ticket is
        // already stored.
        assertEquals(View.VISIBLE, tickets.noAuthFragment.getVisibility());
        assertEquals(1, DatabaseManager.getInstance().getAllTicketLists().size());

        AccessCodeDialog register = dialog(tickets);
        // Typing 4321 then 1234 must set the error on the confirmation field and store no key.
        enter(register, "4321", "1234");
        assertEquals("Campos no coinciden", register.lyConfirmPassword.getError().toString());
        assertNull(DatabaseManager.getInstance().getAOperKey(OperationType.Ticket_Combustible_Gestion));
        enter(register, "4321", "4321");
        AOperKey key = DatabaseManager.getInstance().getAOperKey(OperationType.Ticket_Combustible_Gestion);
        // A key now exists, but its stored pin is not the plain code that was typed.
        assertNotEquals("4321", key.getPin());
        assertEquals(View.VISIBLE, tickets.rvFactura.getVisibility());
        assertEquals(1, tickets.adapterCuentas.getItemCount());

        // 31 minutes later the code is asked again
        key.setAuthDate(new Date(System.currentTimeMillis() - 31 * 60 * 1000));
        // The backdated date only reaches the screen once it is saved. leaveAndReturn makes the
        // tab check the key again.
        DatabaseManager.getInstance().updateAOperKey(key);
        BankScreens.leaveAndReturn();
        assertEquals(View.VISIBLE, tickets.noAuthFragment.getVisibility());
        AccessCodeDialog login = dialog(tickets);
        // A wrong code only brings up the invalid-password toast. Entering the right code
        // afterwards shows the list again.
        enter(login, "1111", "");
        assertEquals("Contraseña inválida", ShadowToast.getTextOfLatestToast());
        enter(login, "4321", "");
        assertEquals(View.VISIBLE, tickets.rvFactura.getVisibility());

        // Forgot: the code and the tickets are erased
        key = DatabaseManager.getInstance().getAOperKey(OperationType.Ticket_Combustible_Gestion);
        // Clearing auth and saving forces the dialog on return, and its reset button is what
        // starts the forgot flow.
        key.setAuth(false);
        DatabaseManager.getInstance().updateAOperKey(key);
        BankScreens.leaveAndReturn();
        dialog(tickets).btnRestCodigo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the prompt must remove both the key and every stored ticket.
        BankScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(DatabaseManager.getInstance().getAOperKey(OperationType.Ticket_Combustible_Gestion));
        assertEquals(0, DatabaseManager.getInstance().getAllTicketLists().size());
    }

    @Test
    public void miBoletoTabListsTodaysPurchaseOnceTheCodeIsCreated() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SmsInbox inbox = SmsInbox.install();
        // A purchase message with one offer whose final date is far ahead. Its offer id 77 and
        // token are checked in the listed row.
        inbox.receive("PAGOxMOVIL", "Mi Boleto: La compra de la oferta se realizo correctamente.\n"
                + "IdOferta: 77\nNombre: Parque Lenin\nToken: T0K3N\nId_tm: 555\nId_Banco: 444\n"
                + "Importe pagado: 100.00\nMoneda: CUP\nCI Beneficiario: 85010112345\nCompra: 1\n"
                + "Fecha Inicial Oferta: 01/01/2020\nFecha Final Oferta: 31/12/2099\n"
                + "Atraccion;Nombre;Monto/cantidad;Moneda\n1;Carrusel;2;CUP");
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);
        // Page 7 is the Mi Boleto tab.
        MainTabsFragment.viewPager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        TicketsFragment tickets = gestion.miBoletoFragments;
        assertEquals(View.VISIBLE, tickets.noAuthFragment.getVisibility());

        tickets.btAcceder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the code is enough to show the list; no separate login step follows.
        enter((AccessCodeDialog) tickets.getParentFragmentManager().findFragmentByTag("fragment_PAGO"), "4321", "4321");
        assertEquals(1, tickets.adapterCuentas.getItemCount());
        assertEquals("77", tickets.cLists.get(0).getIdOferta());
        assertEquals("T0K3N", tickets.cLists.get(0).getToken());
    }

    @Test
    public void miBoletoRefreshSurvivesARotationDuringItsDelay() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SmsInbox.install();
        BankScreens.config();
        MainActivity main = BankScreens.launch();
        MainTabsFragment gestion = (MainTabsFragment) BankScreens.open(main, R.id.gestion);
        MainTabsFragment.viewPager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        TicketsFragment tickets = gestion.miBoletoFragments;
        tickets.btAcceder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enter((AccessCodeDialog) tickets.getParentFragmentManager().findFragmentByTag("fragment_PAGO"), "4321", "4321");

        // The refresh starts the delayed task that the recreation below interrupts.
        tickets.btnRefresh.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen turns while "Actualizando boletos..." waits its 3 s
        BankScreens.controller.recreate();
        // Four seconds outlasts the 3 s wait, so the delayed work runs after recreation. The old
        // fragment must be detached and the run must not fail on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(tickets.getActivity());
    }
}
