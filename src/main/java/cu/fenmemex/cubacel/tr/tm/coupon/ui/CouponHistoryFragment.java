/*
 * Lets the user pick one date and, once the field is filled, asks for the latest fuel coupons in
 * that range through UssdDispatcher, with the fixed code "37" and the picked date. onCreateView
 * inflates the layout and calls loadViewUI, which binds the views, wires the accept button and
 * sets up the date field. The date field changes only through the DatePickerDialog, whose callback
 * writes the text. An accept click runs isFieldsOK and then enviarUSSD, which reads that text back
 * from the field.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.ui;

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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

import java.util.Calendar;

public class CouponHistoryFragment extends Fragment {
    public TextView titleToolbar;

    public AutoCompleteTextView txFecha;
    public TextInputLayout lyFecha;
    public DatePickerDialog fIniciodatePicker;

    public Button btnAceptar;

    public String fechaInicio;
    public View rootView;
    public Context context;

    /**
     * Sends only when the date field is not empty; enviarUSSD shows its own error toast if
     * building or dispatching fails.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {
                }
            }
        }
    };

    private void enviarUSSD() {
        try {
            String ussdEmpresa = "37";
            // The field text is set only by the picker, in the form dd/MM/yyyy.
            String ussdPincipal = txFecha.getText().toString();
            String msgUssd = "¿Desea obtener los últimos cupones de combustible en el rango de fecha especificado?";

            // The frmBanco container of this layout goes to the dispatcher along with the context
            // and fragment manager; any exception while building or dispatching ends in a short
            // retry toast instead of a crash.
            ViewGroup ly = rootView.findViewById(R.id.frmBanco);
            UssdDispatcher.actionCallUSSDBack(context, ussdEmpresa, ussdPincipal, msgUssd, ly,getFragmentManager());
        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alasb7onmysqp, container, false);
        // The context comes from the parent container and is kept for the toast, the date dialog
        // and the dispatch call.
        context = container.getContext();

        // loadViewUI must run first because it is what assigns titleToolbar, which the next line
        // uses.
        loadViewUI(rootView);
        titleToolbar.setText("Consulta de Cupones");
        return rootView;
    }

    public void loadViewUI(View rootView) {
        titleToolbar = (TextView) rootView.findViewById(R.id.titleToolbar);
        txFecha = (AutoCompleteTextView) rootView.findViewById(R.id.txFecha);
        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        fechaInicioConfig();
    }

    private void fechaInicioConfig() {
        // TYPE_NULL stops the keyboard from typing into the field, so the field is filled by
        // tapping it to open the picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH); // current day
                int month = c.get(Calendar.MONTH); // current month
                int year = c.get(Calendar.YEAR); // current year

                // date picker dialog
                fIniciodatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                String month_;
                                // monthOfYear is zero-based, so 1 is added, and a single digit
                                // gets a leading zero; for example dayOfMonth 5 and monthOfYear 2
                                // give "05/03/" followed by the year.
                                if(String.valueOf(monthOfYear+1).length()>1) {
                                    month_ = String.valueOf(monthOfYear + 1); //Mes
                                } else {
                                    month_ = "0" + String.valueOf(monthOfYear + 1); //Mes
                                }
                                String day_;
                                if(String.valueOf(dayOfMonth).length()>1) {
                                    day_ = String.valueOf(dayOfMonth); //Dia
                                } else {
                                    day_ = "0" + String.valueOf(dayOfMonth); //Dia
                                }
                                txFecha.setText(day_ + "/" + month_ + "/" + year);
                                fechaInicio = day_ + "/" + month_ + "/" + year;
                                // Clears any empty-field error left over from an earlier failed
                                // accept.
                                lyFecha.setErrorEnabled(false);
                            }
                        }, year, month, day);


                // The upper limit is the moment the dialog opens, so no later day can be chosen;
                // there is no lower limit.
                Calendar cald = Calendar.getInstance();
                long maxDate = cald.getTimeInMillis();

                fIniciodatePicker.getDatePicker().setMaxDate(maxDate);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Despite its name, checks the date field. Empty or whitespace-only text puts an error on
     * lyFecha and moves focus there; otherwise any error is cleared.
     */
    private boolean validateSerie() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError("El campo no puede estar vacio");
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
        }
        return true;
    }

    private boolean isFieldsOK() {
        if (!validateSerie()) {
            return false;
        }
        return true;
    }

    /**
     * Asks for the soft keyboard only if the view actually takes focus; the fragment must be
     * attached for getActivity() to return the window.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

}
