/*
 * Screen for querying fuel coupons by date. The date field opens a picker instead of a keyboard,
 * and the picked day is written as dd/MM/yyyy. Once the field is non-empty, Aceptar passes that
 * text with the string "37" and a confirmation question to UssdDialogs.actionCallUSSDBack. Unlike
 * the serie screens, it extends Fragment directly and keeps its own copies of the validation and
 * focus helpers.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.purchase;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Calendar;

public class CouponListFragment extends Fragment {

    public TextView titleToolbar;
    public AutoCompleteTextView txFecha;
    public TextInputLayout lyFecha;
    public Button btnAceptar;
    public Context context;
    public DatePickerDialog fIniciodatePicker;
    public View rootView;
    public String fechaInicio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_date, container, false);
        // context is set before loadViewUI, because the date picker built on each tap uses it.
        context = container.getContext();
        loadViewUI(rootView);
        titleToolbar.setText("Consulta de Cupones");
        return rootView;
    }

    public void loadViewUI(View v) {
        titleToolbar = v.findViewById(R.id.titleToolbar);
        txFecha = v.findViewById(R.id.txFecha);
        lyFecha = v.findViewById(R.id.lyFecha);
        btnAceptar = v.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        fechaInicioConfig();
    }


    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {
                }
            }
        }
    };

    private boolean isFieldsOK() {
        if (!validateSerie()) {
            return false;
        }

        return true;
    }

    /**
     * Checks the date field, not a serie. Only emptiness is tested, because the picker writes an
     * already formatted value.
     */
    private boolean validateSerie() {


        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError("El campo no puede estar vacio");
            requestFocus(txFecha);
            return false;
        } else {
            // Clears any earlier error once a date is present.
            lyFecha.setErrorEnabled(false);
        }

        return true;
    }

    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void enviarUSSD() {
        try {
            String msg = "¿Desea obtener los últimos cupones de combustible en el rango de fecha especificado?";
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);
            // The date is sent exactly as shown in the field, without trimming.
            UssdDialogs.actionCallUSSDBack(context, "37", txFecha.getText().toString(), msg, group, getFragmentManager());
        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    private void fechaInicioConfig() {

        // TYPE_NULL keeps the soft keyboard from opening, so a tap reaches the click listener
        // below and its picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The picker starts on today's day, month and year, and a new dialog is built on
                // every tap.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String mes;
                        String dia;
                        // monthOfYear is zero-based, so 1 is added, and single digits get a
                        // leading zero. For example, monthOfYear 2 with dayOfMonth 5 yields
                        // "05/03/" followed by the year.
                        if (String.valueOf(monthOfYear + 1).length() > 1) {
                            mes = String.valueOf(monthOfYear + 1);
                        } else {
                            mes = "0" + String.valueOf(monthOfYear + 1);
                        }

                        if (String.valueOf(dayOfMonth).length() > 1) {
                            dia = String.valueOf(dayOfMonth);
                        } else {
                            dia = "0" + String.valueOf(dayOfMonth);
                        }

                        txFecha.setText(dia + "/" + mes + "/" + year);
                        fechaInicio = (dia + "/" + mes + "/" + year);
                        // Dropping the error here clears a previous empty-field message as soon as
                        // a date is picked.
                        lyFecha.setErrorEnabled(false);
                    }
                }, year, month, day);
                long now = Calendar.getInstance().getTimeInMillis();
                // No future dates can be picked
                fIniciodatePicker.getDatePicker().setMaxDate(now);
                fIniciodatePicker.show();


            }
        });

    }
}
