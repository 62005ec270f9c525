/*
 * Drives the reservation screens through a BankScreens instance and checks what each form dials: a
 * new reservation, a date change, a cancellation from the wallet entry, and the two queries. Each
 * test walks drawer, tab, card and option in that order, fills the form, presses accept, then
 * compares the confirmed call's fields in order with assertCall. Where a refusal is tested, the
 * bad value is tried first and the good value typed over it, so one test covers both the rejected
 * and the accepted path.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.DatePicker;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MiTurno reservations from the bank's tabs and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MiTurnoTest {

    /**
     * Opens the reservation card under the Operaciones tab of drawer entry R.id.bpa and picks the
     * given option from the list it shows. Fields can be selected only after this returns.
     */
    private BankScreens bankReservations(String option) {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bpa);
        app.pageTab("Operaciones");
        app.tapCard(app.activity.getString(R.string.title_reserva_ticket));
        app.choose(option);
        return app;
    }

    @Test
    public void reservationDialsService102AndRefusesAShortPhone() {
        BankScreens app = bankReservations("Reservar");
        app.select(R.id.spEntidad, "CADECA");
        app.select(R.id.spProvincia, "23 - ");
        app.select(R.id.spSucursal, "Obispo");
        app.fill(R.id.txCI, "85010112345");
        app.select(R.id.spinnerTipoMoneda, 0);
        app.click(R.id.chConfirmPhone);
        // Seven digits is one short of a valid phone, so accept must refuse and not dial until the
        // eight-digit number below is typed.
        app.fill(R.id.txPhoneConfirm, "5123456");
        app.click(R.id.btnAceptar);
        app.assertRefused("5123456");
        app.fill(R.id.txPhoneConfirm, "51234567");
        app.click(R.id.btnAceptar);
        // The confirmed phone is sent after the identity card. Province and branch appear only
        // through the combined field, not one field each.
        app.assertCall(app.confirmAndCall(), "102", "1", "1", "230401", "85010112345", "51234567", "1", "0000");
    }

    @Test
    public void dateChangeDialsService105WithADateOfTheNextSixMonths() {
        BankScreens app = bankReservations("Cambiar");
        app.select(R.id.spEntidad, "CADECA");
        app.fill(R.id.txCI, "85010112345");
        // A date two months ahead lies inside the picker's range, so choosing it is accepted.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 2);
        DatePicker picker = app.pickDate(R.id.txFecha, day).getDatePicker();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, 6);
        // The picker must run from now to six months ahead. Each bound is allowed a 60000 ms (one
        // minute) gap, to absorb the time between the form setting it and the test reading the
        // clock.
        assertEquals(limit.getTimeInMillis(), picker.getMaxDate(), 60000);
        assertEquals(System.currentTimeMillis(), picker.getMinDate(), 60000);
        app.click(R.id.btnAceptar);
        // The form sends the date as dd-MM-yyyy, so a single-digit day or month is padded with a
        // zero.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
        app.assertCall(app.confirmAndCall(), "105", "1", "1", "85010112345", date);
    }

    @Test
    public void walletCancellationDialsService106() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.title_reserva_ticket));
        app.choose(app.activity.getString(R.string.opcion_eliminar_reserva_ticket));
        app.select(R.id.spEntidad, "CADECA");
        app.click(R.id.btnAceptar);
        // Pressing accept with no identity card must not dial.
        app.assertRefused("no CI");
        app.fill(R.id.txCI, "85010112345");
        app.click(R.id.btnAceptar);
        app.assertCall(app.confirmAndCall(), "106", "4", "1", "85010112345");
    }

    @Test
    public void queriesListTheReservationsOrAskByCi() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bpa);
        app.pageTab("Consultas");
        app.tapCard(app.activity.getString(R.string.title_reserva_ticket_consulta));
        app.choose("Mis reservas");
        // Mis reservas dials directly, with no form and no confirmation, so the intent is taken
        // straight from nextCall. The '#' is percent-encoded as %23 in the tel URI.
        Intent list = app.nextCall();
        assertEquals("tel:*444*103%23", list.getData().toString());

        // The second query starts again from the tab. This option asks for an identity card before
        // confirming.
        app.pageTab("Consultas");
        app.tapCard(app.activity.getString(R.string.title_reserva_ticket_consulta));
        app.choose("por CI");
        app.fill(R.id.txCI, "85010112345");
        app.click(R.id.btnAceptar);
        app.assertCall(app.confirmAndCall(), "107", "1", "85010112345");
    }
}
