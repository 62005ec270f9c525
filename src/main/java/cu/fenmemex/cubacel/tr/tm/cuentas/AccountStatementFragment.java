/*
 * Collects an email address, a start and end date and a source account, then starts USSD operation
 * code 26 through UssdDialogs with a confirmation message that warns of a commission charge.
 * onCreateView inflates the layout, makes both date fields pick-only with date dialogs limited to
 * the last six months, lets the parent form set up account selection, and sends the accept button
 * to submitForm. submitForm runs the parent step, then the validators in a fixed order. Only when
 * every check passes does it turn both dates from yyyy/MM/dd into dd-MM-yyyy and join all values
 * with '*'.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.CommissionAccountFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ----------------------------------------------------------------------------------------
 * ............................. Consultar Estado de Cuenta (Codigo 26) ...................
 * ----------------------------------------------------------------------------------------
 */
public class AccountStatementFragment extends CommissionAccountFragment {
    private Button btnAceptar;
    private TextInputLayout lyFechaInicio;
    private TextInputLayout lyFechaFin;
    private TextInputLayout lyEmail;
    private TextInputEditText txFechaInicio;
    private TextInputEditText txFechaFin;
    private AutoCompleteTextView txEmail;
    /**
     * Both hold dates as dd-MM-yyyy. The picker callbacks write them, and submitForm writes them
     * again from the field text before building the request.
     */
    public String fechaInicio;
    public String fechaFin;
    /**
     * Each dialog is built again on every tap of its field, so it always opens on today's date.
     */
    public DatePickerDialog fFindatePicker;
    public DatePickerDialog fIniciodatePicker;

    public AccountStatementFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ccgxfspsp8py0, container, false);
        // The validators and the date dialogs read this context, so it must be set before the
        // listeners below can fire.
        context = container.getContext();

        lyEmail = (TextInputLayout) rootView.findViewById(R.id.lyEmail);
        txEmail = (AutoCompleteTextView) rootView.findViewById(R.id.txEmail);

        lyFechaInicio = (TextInputLayout) rootView.findViewById(R.id.lyFechaInicio);
        txFechaInicio = (TextInputEditText) rootView.findViewById(R.id.txFechaInicio);

        lyFechaFin = (TextInputLayout) rootView.findViewById(R.id.lyFechaFin);
        txFechaFin = (TextInputEditText) rootView.findViewById(R.id.txFechaFin);

        fechaInicioConfig();
        fechaFinConfig();

        initComponentesCuentas(rootView, ProductCategory.BFI);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Turns the field text yyyy/MM/dd into dd-MM-yyyy by splitting on '/' and reversing the three
     * parts. For example, "2030/01/05" splits into 2030, 01 and 05 and comes back as "05-01-2030".
     * The field must hold exactly that shape, which the picker-only input and the earlier
     * validators ensure before submitForm calls this.
     */
    private String fechaUssd(TextInputEditText tx) {
        String[] p = tx.getText().toString().trim().split("/");
        return p[2] + "-" + p[1] + "-" + p[0];
    }

    @Override
    public void submitForm() {
        // The parent step runs first, before any check here, even if a later check fails.
        super.submitForm();

        // The checks run in this order and stop at the first failure, so only one field shows an
        // error at a time.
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

        // The address is lower-cased only after it has been validated. That is harmless because
        // the pattern already accepts upper-case letters.
        String correo = txEmail.getText().toString().toLowerCase().trim();
        String msg = "¿Desea obtener el estado de la cuenta seleccionada? Esta operación realiza un cobro de comisión " +
            "a la cuenta selecionada";
        fechaInicio = fechaUssd(txFechaInicio);
        fechaFin = fechaUssd(txFechaFin);
        // Request layout is email*start*end*account. cuentaOrigen is the account value held by the
        // parent form.
        String cadena =  correo + "*" + fechaInicio + "*" + fechaFin + "*" + cuentaOrigen;

        ViewGroup castedView = (ViewGroup) rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context, "26", cadena, msg, castedView, getFragmentManager());
    }

    private void fechaInicioConfig(){
        // With TYPE_NULL the keyboard cannot type into the field, so its text only comes from the
        // picker. This keeps the yyyy/MM/dd shape that fechaUssd and validateFechaFin parse.
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Get the current date , month and year
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
// date picker dialog
                fIniciodatePicker = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String mes;
                            // monthOfYear is zero-based, so 1 is added, and single digits get a
                            // leading zero. For example, index 0 becomes "01" and index 11 becomes
                            // "12".
                            if(String.valueOf(monthOfYear + 1).length()>1)
                                mes = String.valueOf(monthOfYear + 1);
                            else
                                mes = "0"+String.valueOf(monthOfYear + 1);

                            String dia;
                            if(String.valueOf(dayOfMonth).length()>1)
                                dia = String.valueOf(dayOfMonth);
                            else
                                dia = "0"+String.valueOf(dayOfMonth);

                            // The visible text is yyyy/MM/dd, while fechaInicio gets the
                            // dd-MM-yyyy form.
                            txFechaInicio
                                .setText(year + "/" + mes
                                    + "/" + dia);
                            fechaInicio = dia + "-" + mes + "-"+ year;

                        }
                    }, year, month, day);
                // The lowest date that can be picked is today minus six months, and the highest is
                // the current moment, so future dates cannot be chosen.
                Calendar fechaTope = Calendar.getInstance();
                fechaTope.add(Calendar.MONTH, -6);

                long limit = fechaTope.getTimeInMillis();
                long now = Calendar.getInstance().getTimeInMillis();
                fIniciodatePicker.getDatePicker().setMinDate(limit);
                fIniciodatePicker.getDatePicker().setMaxDate(now);
                fIniciodatePicker.show();
            }
        });
    }

    private void fechaFinConfig(){

        // Pick-only for the same reason as the start field: the text must keep the yyyy/MM/dd
        // shape.
        txFechaFin.setInputType(InputType.TYPE_NULL);

        txFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Get the current date , month and year
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                fFindatePicker = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            String mes;
                            // Same zero-based month and zero-padding as the start picker. Day 7
                            // becomes "07" and day 12 stays "12".
                            if(String.valueOf(monthOfYear + 1).length()>1)
                                mes = String.valueOf(monthOfYear + 1);
                            else
                                mes = "0"+String.valueOf(monthOfYear + 1);

                            String dia;
                            if(String.valueOf(dayOfMonth).length()>1)
                                dia = String.valueOf(dayOfMonth);
                            else
                                dia = "0"+String.valueOf(dayOfMonth);
                            txFechaFin
                                .setText(year + "/" + mes
                                    + "/" + dia);
                            fechaFin = dia + "-" + mes + "-"+ year;
                        }
                    }, year, month, day);


                // Same window as the start date: from six months back up to now. Whether the end
                // date falls before the start date is checked only on submit.
                long now = Calendar.getInstance().getTimeInMillis();
                Calendar fechaTope = Calendar.getInstance();
                fechaTope.add(Calendar.MONTH, -6);
                long limit = fechaTope.getTimeInMillis();

                fFindatePicker.getDatePicker().setMinDate(limit);
                fFindatePicker.getDatePicker().setMaxDate(now);
                fFindatePicker.show();
            }
        });
    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Fails on an empty value or on one the pattern rejects, showing a different message for each
     * case.
     */
    private boolean validateCorreo() {
        if (txEmail.getText().toString().trim().isEmpty()) {
            lyEmail.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txEmail);
            return false;
        } else {
            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            Matcher mather = pattern.matcher(txEmail.getText().toString().trim());
            if (!mather.find()) {
                lyEmail.setError(context.getString(R.string.hint_email_valido));
                requestFocus(txEmail);
                return false;
            } else {
                lyEmail.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Only checks that the field is not empty; its format is ensured by the picker.
     */
    private boolean validateFechaInicio() {
        if (txFechaInicio.getText().toString().trim().isEmpty()) {
            lyFechaInicio.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaInicio);
            return false;
        }else {
            lyFechaInicio.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Needs both fields filled. Both are parsed as yyyy/MM/dd, and the check fails only when the
     * start date is strictly after the end date, so equal dates pass. The error is shown on the
     * start field.
     */
    private boolean validateFechaFin() {
        if (txFechaFin.getText().toString().trim().isEmpty()) {
            lyFechaFin.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaFin);
            return false;
        }

        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date fechaIni = formato.parse(txFechaInicio.getText().toString().trim());
            Date fechaFin = formato.parse(txFechaFin.getText().toString().trim());
            if (fechaIni.after(fechaFin)) {
                lyFechaInicio.setError(context.getString(R.string.err_fecha_ini_mayor_igual_fecha_fin));
                requestFocus(txFechaInicio);
                return false;
            } else
                lyFechaFin.setErrorEnabled(false);
        } catch (ParseException ex) {
            lyFechaInicio.setError(context.getString(R.string.err_general));
            requestFocus(txFechaInicio);
            return false;
        } catch (Exception ex) {
            lyFechaInicio.setError(context.getString(R.string.err_general));
            requestFocus(txFechaInicio);
            return false;
        }
        lyFechaFin.setErrorEnabled(false);
        return true;
    }


    @Override
    public void nuevoDatosComision() {

    }

}
