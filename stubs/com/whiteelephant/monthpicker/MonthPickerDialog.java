// Stand-in for the MonthYearPicker library (com.whiteelephant.monthpicker), written for this app
// because that library is not served by Maven Central.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * A dialog with a month picker and a year picker. Months are 0-based (0 = January), as in
 * {@link java.util.Calendar#MONTH}. OK reports the chosen month and year to the OnDateSetListener.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(Builder b) {
        Context context = b.context;
        int minYear = Math.min(b.minYear, b.maxYear);
        int maxYear = Math.max(b.minYear, b.maxYear);

        NumberPicker month = new NumberPicker(context);
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        month.setValue(Math.max(0, Math.min(11, b.month)));
        month.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (b.monthChangedListener != null) {
                b.monthChangedListener.onMonthChanged(newVal);
            }
        });

        NumberPicker year = new NumberPicker(context);
        year.setMinValue(minYear);
        year.setMaxValue(maxYear);
        year.setWrapSelectorWheel(false);
        year.setValue(Math.max(minYear, Math.min(maxYear, b.year)));
        year.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (b.yearChangedListener != null) {
                b.yearChangedListener.onYearChanged(newVal);
            }
        });

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(month, cell);
        row.addView(year, new LinearLayout.LayoutParams(cell));

        dialog = new AlertDialog.Builder(context)
                .setTitle(b.title)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (b.dateSetListener != null) {
                        b.dateSetListener.onDateSet(month.getValue(), year.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener dateSetListener;
        private int year;
        private int month;
        private int minYear = 1900;
        private int maxYear = 2100;
        private String title;
        private OnMonthChangedListener monthChangedListener;
        private OnYearChangedListener yearChangedListener;

        public Builder(Context context, OnDateSetListener listener, int activatedYear, int activatedMonth) {
            this.context = context;
            this.dateSetListener = listener;
            this.year = activatedYear;
            this.month = activatedMonth;
        }

        public Builder setActivatedMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
            this.monthChangedListener = listener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener listener) {
            this.yearChangedListener = listener;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
