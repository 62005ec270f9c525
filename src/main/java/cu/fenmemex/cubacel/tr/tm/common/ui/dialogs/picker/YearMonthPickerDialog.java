/*
 * Wraps MonthPickerDialog: it is built once in the constructor and shown on demand. The library
 * callback passes month first and year second, and the adapter swaps them into the listener's
 * year, month order. The initial month comes from Calendar.MONTH, so January is 0.
 */
package cu.fenmemex.cubacel.tr.tm.common.ui.dialogs.picker;

import android.content.Context;

import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.Calendar;

/**
 * Year and month picker used by the statistics cards to pick the month to show. It starts on the
 * given date and reports the chosen year and zero-based month (as Calendar.MONTH).
 */
public class YearMonthPickerDialog {

    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    private final MonthPickerDialog dialog;

    public YearMonthPickerDialog(Context context, Calendar date, final OnDateSetListener listener) {
        dialog = new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                listener.onYearMonthSet(selectedYear, selectedMonth);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH)).build();
    }

    public void show() {
        dialog.show();
    }
}
