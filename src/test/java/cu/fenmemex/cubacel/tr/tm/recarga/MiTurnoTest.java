package cu.fenmemex.cubacel.tr.tm.recarga;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.DatePicker;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdScreenDriver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 56: MiTurno reservations from the bank's tabs and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MiTurnoTest {

    private UssdScreenDriver bankReservations(String option) {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bpa);
        app.tab("Operaciones");
        app.card(app.main.getString(R.string.title_reserva_ticket));
        app.choose(option);
        return app;
    }

    @Test
    public void reservationDialsService102AndRefusesAShortPhone() {
        UssdScreenDriver app = bankReservations("Reservar");
        app.pick(R.id.spEntidad, "CADECA");
        app.pick(R.id.spProvincia, "23 - ");
        app.pick(R.id.spSucursal, "Obispo");
        app.type(R.id.txCI, "85010112345");
        app.pick(R.id.spinnerTipoMoneda, 0);
        app.click(R.id.chConfirmPhone);
        app.type(R.id.txPhoneConfirm, "5123456");
        app.click(R.id.btnAceptar);
        app.assertRefused("5123456");
        app.type(R.id.txPhoneConfirm, "51234567");
        app.click(R.id.btnAceptar);
        app.assertDialled(app.confirmAndCall(), "102", "1", "1", "230401", "85010112345", "51234567", "1", "0000");
    }

    @Test
    public void dateChangeDialsService105WithADateOfTheNextSixMonths() {
        UssdScreenDriver app = bankReservations("Cambiar");
        app.pick(R.id.spEntidad, "CADECA");
        app.type(R.id.txCI, "85010112345");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 2);
        DatePicker picker = app.date(R.id.txFecha, day).getDatePicker();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, 6);
        assertEquals(limit.getTimeInMillis(), picker.getMaxDate(), 60000);
        assertEquals(System.currentTimeMillis(), picker.getMinDate(), 60000);
        app.click(R.id.btnAceptar);
        String date = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
        app.assertDialled(app.confirmAndCall(), "105", "1", "1", "85010112345", date);
    }

    @Test
    public void walletCancellationDialsService106() {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bolsa_fenmemex);
        app.card(app.main.getString(R.string.title_reserva_ticket));
        app.choose(app.main.getString(R.string.opcion_eliminar_reserva_ticket));
        app.pick(R.id.spEntidad, "CADECA");
        app.click(R.id.btnAceptar);
        app.assertRefused("no CI");
        app.type(R.id.txCI, "85010112345");
        app.click(R.id.btnAceptar);
        app.assertDialled(app.confirmAndCall(), "106", "4", "1", "85010112345");
    }

    @Test
    public void queriesListTheReservationsOrAskByCi() {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bpa);
        app.tab("Consultas");
        app.card(app.main.getString(R.string.title_reserva_ticket_consulta));
        app.choose("Mis reservas");
        Intent list = app.nextCall();
        assertEquals("tel:*444*103%23", list.getData().toString());

        app.tab("Consultas");
        app.card(app.main.getString(R.string.title_reserva_ticket_consulta));
        app.choose("por CI");
        app.type(R.id.txCI, "85010112345");
        app.click(R.id.btnAceptar);
        app.assertDialled(app.confirmAndCall(), "107", "1", "85010112345");
    }
}
