/*
 * Seeds payment records straight into the DatabaseManager singleton, launches the main activity on
 * a phone configuration and checks both statistics views. The summary view shows cards with pie
 * charts; the detail view shows one list per bank. Each test calls config, adds its records and
 * only then launches, so the records exist before any screen loads. The summary test switches
 * currency and month on one card and rereads the chart values. The detail test filters a bank's
 * list by text and deletes the row left.
 */
package cu.fenmemex.cubacel.tr.tm.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The summary cards per bank with their pie charts (month and currency filters), and the
 * detailed tabs per bank (text filter, swipe to delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BankScreens.PHONE)
public class StatisticsTest {

    /**
     * Stores one visible record for the given agent, always with the same account.
     * setMostrar(true) is what lets the row be listed; the delete test reads it back as false.
     */
    private static void record(PaymentAgent agent, String id, String servicio, String monto, String moneda, Date fecha) {
        RecordSMS r = new RecordSMS();
        r.setTipo_servicio(agent);
        r.setIdTransaccion(id);
        r.setServicio(servicio);
        r.setCuenta("9225959871234567");
        r.setMonto(monto);
        r.setMoneda(moneda);
        r.setFecha(fecha);
        r.setMostrar(true);
        DatabaseManager.getInstance().addRecordSMS(r);
    }

    /**
     * Returns the value of every slice of the chart with the given id inside the card, in chart
     * order.
     */
    private static List<Float> slices(View card, int chartId) {
        List<Float> values = new ArrayList<>();
        for (SliceValue v : ((PieChartView) card.findViewById(chartId)).getPieChartData().getValues()) {
            values.add(v.getValue());
        }
        return values;
    }

    /**
     * Scrolls to the position and idles the main looper so its view holder is bound.
     * findViewHolderForAdapterPosition returns null for an unbound position, so skipping either
     * step would fail with a null pointer.
     */
    private static View card(RecyclerView cards, int position) {
        cards.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void summaryChartsFollowMonthAndCurrency() {
        BankScreens.config();
        // The record dated one month back must be left out of the current month's charts, and must
        // be the only one shown after picking that month.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        record(PaymentAgent.BancoBPA, "BPA1", "Transferencia", "100.00", "CUP", new Date());
        record(PaymentAgent.BancoBPA, "BPA2", "Transferencia", "30.00", "CUP", new Date());
        record(PaymentAgent.BancoBPA, "BPA3", "Pago Electricidad", "20.00", "USD", new Date());
        record(PaymentAgent.BancoBPA, "BPA4", "Transferencia", "50.00", "CUP", lastMonth.getTime());
        MainActivity main = BankScreens.launch();

        OperationDetailFragment summary = (OperationDetailFragment) BankScreens.open(main, R.id.resumidas);
        // Only BancoBPA has records, so there is exactly one card.
        assertEquals(1, summary.rvdetalle.getAdapter().getItemCount());
        View bpa = card(summary.rvdetalle, 0);
        // By default the card covers this month's CUP records. BPA1 and BPA2 give a count of 2 and
        // a total of 100 + 30 = 130; the USD record and last month's record are left out.
        assertEquals(List.of(2f), slices(bpa, R.id.chartPie));
        assertEquals(List.of(130f), slices(bpa, R.id.chartPie2));

        // The txtmonedaCUC switch leaves only BPA3: one operation of 20. The two-second idle lets
        // delayed work on the main looper finish before the charts are read.
        bpa.findViewById(R.id.txtmonedaCUC).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(1f), slices(bpa, R.id.chartPie));
        assertEquals(List.of(20f), slices(bpa, R.id.chartPie2));

        // The month dialog holds two number pickers, month first and year second. The month picker
        // is given Calendar's zero-based month directly.
        bpa.findViewById(R.id.textMes).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(lastMonth.get(Calendar.MONTH));
        ((NumberPicker) pickers.getChildAt(1)).setValue(lastMonth.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The card is fetched again so its values come from its binding after the new filter.
        bpa = card(summary.rvdetalle, 0);
        // Only BPA4 falls in last month, and it is in CUP, so the earlier currency switch does not
        // carry over to the month's figures.
        assertEquals(List.of(1f), slices(bpa, R.id.chartPie));
        assertEquals(List.of(50f), slices(bpa, R.id.chartPie2));
    }

    @Test
    public void detailTabFiltersByTextAndSwipeDeletes() {
        BankScreens.config();
        record(PaymentAgent.BancoBPA, "BPA1", "Transferencia", "100.00", "CUP", new Date());
        record(PaymentAgent.BancoBPA, "BPA2", "Pago Electricidad", "20.00", "USD", new Date());
        record(PaymentAgent.BancoMetro, "MET1", "Transferencia", "70.00", "CUP", new Date());
        MainActivity main = BankScreens.launch();

        // The detail tabs keep one fragment per bank. The BancoBPA one lists its own two records
        // and not the BancoMetro record.
        StatisticsFragment tabs = (StatisticsFragment) BankScreens.open(main, R.id.detalladas);
        DetailFragment bpa = tabs.estadisticaDetalleFragmentBPA;
        assertEquals(2, bpa.mAdapter.getItemCount());

        // Matching ignores case: 'usd' keeps BPA2, whose currency is USD, and drops the CUP row.
        bpa.search.setQuery("usd", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bpa.mAdapter.getItemCount());

        // Deleting the only filtered row empties the list, but the database row remains. Only its
        // mostrar flag is cleared, so it can still be fetched by transaction id.
        bpa.mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.view_list_repo_action_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bpa.mAdapter.getItemCount());
        assertFalse(DatabaseManager.getInstance().getRecordSMSwithIDTransaction("BPA2").get(0).getMostrar());
    }
}
