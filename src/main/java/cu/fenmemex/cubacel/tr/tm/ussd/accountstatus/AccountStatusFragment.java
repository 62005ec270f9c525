/*
 * Collects an email address, a start date and an end date for an account statement, checks them,
 * and passes a USSD string to UssdDispatcher together with a confirmation message and the form
 * container. The date fields take no typing. Tapping each one opens a DatePickerDialog limited to
 * the last six months, and the chosen day is shown as yyyy/MM/dd. On submit the checks run in
 * order: email, start date, end date (which includes start before end), then the base class's
 * account selection, stopping at the first failure. The shown dates are then reordered to
 * dd-MM-yyyy and joined with the lowercased email and the base class's cuentaOrigen.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.accountstatus;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.ussd.BaseUssdFragment2;
import cu.fenmemex.cubacel.tr.tm.stats.banks.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountStatusFragment extends BaseUssdFragment2 {

    private TextInputLayout lyEmail, lyFechaInicio, lyFechaFin;
    private AutoCompleteTextView txEmail;
    private TextInputEditText txFechaInicio, txFechaFin;
    /**
     * Each tap on a date field builds a fresh dialog and stores it here, replacing the previous
     * one.
     */
    public DatePickerDialog fIniciodatePicker, fFindatePicker;
    private Button btnAceptar;

    /**
     * These hold dd-MM-yyyy text. They are set when a day is picked and set again in submitForm
     * from the shown yyyy/MM/dd text.
     */
    public String fechaInicio, fechaFin;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.izrn7pfqoboin, container, false);
        // The context is taken from the container, so a null container would fail here before any
        // field is found.
        context = container.getContext();

        this.lyEmail = rootView.findViewById(R.id.lyEmail);
        this.txEmail = rootView.findViewById(R.id.txEmail);

        this.lyFechaInicio = rootView.findViewById(R.id.lyFechaInicio);
        this.txFechaInicio = rootView.findViewById(R.id.txFechaInicio);

        this.lyFechaFin = rootView.findViewById(R.id.lyFechaFin);
        this.txFechaFin = rootView.findViewById(R.id.txFechaFin);

        // These must run after the date fields are looked up, since both attach listeners to those
        // views.
        this.fechaInicioConfig();
        this.fechaFinConfig();
        // submitForm later relies on validateSelectionAccounts and cuentaOrigen from the base
        // class, which work with the account widgets set up here.
        this.initComponentesCuentas(rootView, BankType.BANDEC);
        this.btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public void nuevoDatosComision() {

    }


    private void fechaInicioConfig() {
        // TYPE_NULL gives no keyboard text entry, so the field only gets text from the picker
        // callback.
        this.txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today's date.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // constructor del date
                fIniciodatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String m = "";
                                String d = "";

                                // monthOfYear is zero-based, hence the +1. A single digit gets a
                                // leading zero, e.g. monthOfYear 2 gives "3" and then "03", while
                                // 11 gives "12" unchanged.
                                if (String.valueOf(monthOfYear + 1).length() > 1)
                                    m = String.valueOf(monthOfYear + 1);
                                else
                                    m = "0" + String.valueOf(monthOfYear + 1);

                                if (String.valueOf(dayOfMonth).length() > 1)
                                    d = String.valueOf(dayOfMonth);
                                else
                                    d = "0" + String.valueOf(dayOfMonth);

                                // The shown yyyy/MM/dd text is what validateFechaFin parses and
                                // fechaUssd splits. The dd-MM-yyyy copy is overwritten at submit.
                                txFechaInicio.setText(year + "/" + m + "/" + d);
                                fechaInicio = d + "-" + m + "-" + year;

                            }
                        }, year, month, day);
                // solo se permiten fechas de los últimos 6 meses hasta hoy
                Calendar min = Calendar.getInstance();
                // The lower bound is this moment minus six calendar months. The upper bound is
                // now, so no future day can be chosen.
                min.add(Calendar.MONTH, -6);
                long minDate = min.getTimeInMillis();
                long hoy = Calendar.getInstance().getTimeInMillis();
                fIniciodatePicker.getDatePicker().setMinDate(minDate);
                fIniciodatePicker.getDatePicker().setMaxDate(hoy);
                fIniciodatePicker.show();
            }
        });
    }

    private void fechaFinConfig() {
        this.txFechaFin.setInputType(InputType.TYPE_NULL);
        txFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // constructor del date
                fFindatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String m = "";
                                String d = "";

                                if (String.valueOf(monthOfYear + 1).length() > 1)
                                    m = String.valueOf(monthOfYear + 1);
                                else
                                    m = "0" + String.valueOf(monthOfYear + 1);

                                if (String.valueOf(dayOfMonth).length() > 1)
                                    d = String.valueOf(dayOfMonth);
                                else
                                    d = "0" + String.valueOf(dayOfMonth);

                                // The padding and both formats match the start picker, so both
                                // fields parse with the same pattern.
                                txFechaFin.setText(year + "/" + m + "/" + d);
                                fechaFin = d + "-" + m + "-" + year;
                            }
                        }, year, month, day);

                // solo se permiten fechas de los últimos 6 meses hasta hoy
                long hoy = Calendar.getInstance().getTimeInMillis();
                Calendar min = Calendar.getInstance();
                min.add(Calendar.MONTH, -6);
                long minDate = min.getTimeInMillis();
                fFindatePicker.getDatePicker().setMinDate(minDate);
                fFindatePicker.getDatePicker().setMaxDate(hoy);
                fFindatePicker.show();
            }
        });
    }

    private boolean validateCorreo() {
        if (txEmail.getText().toString().trim().isEmpty()) {
            lyEmail.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txEmail);
            return false;
        } else {
            if (txEmail.getText().toString().contains("@")) {
                if (txEmail.getText().toString().contains(".cu")) {
                    lyEmail.setErrorEnabled(false);
                } else {
                    lyEmail.setError(context.getString(R.string.hint_email_cuba));
                    requestFocus(txEmail);
                    return false;
                }

            } else {
                lyEmail.setError(context.getString(R.string.hint_email_valido));
                requestFocus(txEmail);
                return false;
            }
        }

        return true;
    }

    private boolean validateFechaInicio() {
        // Only emptiness is checked here; the picker already bounds the range.
        if (txFechaInicio.getText().toString().trim().isEmpty()) {
            lyFechaInicio.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaInicio);
            return false;
        } else {
            lyFechaInicio.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateFechaFin() {
        if (txFechaFin.getText().toString().trim().isEmpty()) {
            lyFechaFin.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaFin);
            return false;
        } else {
            try {
                // Both fields are parsed with the pattern the pickers write. A start date equal to
                // or after the end date is rejected, so the end must be at least one day later.
                // The error goes on the start field.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Date d1 = sdf.parse(txFechaInicio.getText().toString().trim());
                Date d2 = sdf.parse(txFechaFin.getText().toString().trim());
                if (d1.after(d2) || d1.equals(d2)) {
                    lyFechaInicio.setError(context.getString(R.string.err_fecha_ini_mayor_fecha_fin));
                    requestFocus(txFechaInicio);
                    return false;
                } else {
                    lyFechaFin.setErrorEnabled(false);
                }
            } catch (Exception e) {
                // Text that the pattern cannot parse lands here and gets a general error on the
                // start field.
                lyFechaInicio.setError(context.getString(R.string.err_general));
                requestFocus(txFechaInicio);
                return false;
            }
        }
        return true;
    }

    private String fechaUssd(TextInputEditText tx) {
        // This expects exactly the picker's yyyy/MM/dd text, e.g. "YYYY/07/09" splits into three
        // parts and becomes "09-07-YYYY".
        String[] p = tx.getText().toString().trim().split("/");
        return p[2] + "-" + p[1] + "-" + p[0];
    }

    @Override
    public void submitForm() {
        // The parent's submit runs before any field is checked.
        super.submitForm();
        // Each validator sets its own error and focus, and returning at the first failure keeps a
        // single field highlighted.
        if (!validateCorreo()) {
            return;
        }
        if (!validateFechaInicio()) {
            return;
        }
        if (!validateFechaFin()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }

        // Lowercased email, start, end and account joined with "*":
        // email*dd-MM-yyyy*dd-MM-yyyy*account. The dates are taken from the same shown text that
        // validation checked.
        fechaInicio = fechaUssd(txFechaInicio);
        fechaFin = fechaUssd(txFechaFin);
        String ussd = txEmail.getText().toString().toLowerCase().trim() + "*" + fechaInicio + "*" + fechaFin + "*" + cuentaOrigen;
        ViewGroup contenedor = rootView.findViewById(R.id.frmView);
        // The code "26" and the message are passed unchanged. The dispatcher also gets the
        // container and fragment manager.
        UssdDispatcher.actionCallUSSDBack(context, "26", ussd, "¿Desea obtener el estado de la cuenta seleccionada? Esta operación realiza un cobro de comisión a la cuenta selecionada", contenedor, getFragmentManager());
    }

}
