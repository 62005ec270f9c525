/*
 * Collects an email address, a start and end date and a wallet currency, checks them, and sends a
 * statement request over USSD. onCreateView wires the fields, and the Accept button calls
 * submitForm. submitForm runs the four validators in order and stops at the first one that fails,
 * then joins the email, both dates and the currency with stars. A flag read from the first app
 * config record decides two things: whether the email goes out as typed or in the star-split form
 * from processEmail, and which of the two send paths is used. validateCorreo refreshes
 * processedEmail, so it must run before submitForm reads that field.
 */
package cu.fenmemex.cubacel.tr.tm.invoicequery;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BolsaStatementFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    private TextInputLayout lyEmail;
    private AutoCompleteTextView txEmail;
    /**
     * Holds the star-split email from processEmail. validateCorreo overwrites it on every
     * successful check, so it is current whenever submitForm reaches the send step.
     */
    public String processedEmail = "0";
    private TextInputLayout lyFechaInicio, lyFechaFin;
    private TextInputEditText txFechaInicio, txFechaFin;
    private TextInputLayout lyBolsas;
    public HistoryDropDownView spBolsas;
    private Button btnAceptar;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public Context context;
    public DatePickerDialog fIniciodatePicker, fFindatePicker;
    public String fechaInicio, fechaFin;
    /**
     * Stays 0 until a currency is picked. The listener stores the row position plus one, so USD
     * gives 1 and CUP gives 2.
     */
    public int tipoBolsa = 0;
    public String tipoBolsaDescripcion = "";
    /**
     * Passed as the parameter count to principalEnviarUSSD, on the partial send path only.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    public boolean isPartialUSSD = false;
    public UssdSender manager;
    public boolean isDirectScan = false;
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Row order must match the array_bolsa_tipo resource. Any row other than 0 or 1 leaves
            // the description as it was, but still updates tipoBolsa.
            switch (position) {
                //USD
                case 0:
                    tipoBolsaDescripcion = "USD";
                    break;
                //CUP
                case 1:
                    tipoBolsaDescripcion = "CUP";
                    break;
            }
            tipoBolsa = position + 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.qmtrfhghou1ek, container, false);
        this.context = container.getContext();
        // Registers this fragment as the sender's observer, so onUssdResponseReceived and
        // onCloseAndBack are implemented here.
        manager = new UssdSender(this.context, this);

        lyEmail = rootView.findViewById(R.id.lyEmail);
        txEmail = rootView.findViewById(R.id.txEmail);
        lyFechaInicio = rootView.findViewById(R.id.lyFechaInicio);
        txFechaInicio = rootView.findViewById(R.id.txFechaInicio);
        lyFechaFin = rootView.findViewById(R.id.lyFechaFin);
        txFechaFin = rootView.findViewById(R.id.txFechaFin);
        // Both date fields are made picker-only before the dropdown and button are set up.
        fechaFinConfig();
        fechaInicioConfig();
        //Spinner de bolsas
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);

        // The adapter positions from this array are the positions the spClickBolsa switch maps to
        // USD and CUP.
        adapterTipoBolsa = ArrayAdapter.createFromResource(this.context,
                R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitForm can throw ParseException when validateFechaFin parses the date text.
                // Here it is rethrown unchecked, because onClick cannot declare it.
                try {
                    submitForm();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return rootView;
    }

    /**
     * Turns the field text from year/month/day into day-month-year by swapping the first and third
     * slash-separated parts. This is the same layout the picker callbacks store in fechaInicio and
     * fechaFin.
     */
    private String fechaUssd(TextInputEditText tx) {
        // Assumes exactly three slash-separated parts. The date validators run first, so the text
        // is non-empty and parses as yyyy/MM/dd by the time this is called.
        String[] p = tx.getText().toString().trim().split("/");
        return p[2] + "-" + p[1] + "-" + p[0];
    }

    public void submitForm() throws ParseException {

        // Each validator sets its own field error and requests focus. Only the first failing field
        // is flagged on each press.
        if (!validateCorreo()) return;
        if (!validateFechaInicio()) return;
        if (!validateFechaFin()) return;
        if (!validateSpBolsa()) return;

        String infoMsg;
        try {
            // Any failure, such as an empty config list, is swallowed, and the flag keeps its
            // previous value, which starts as false.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception exception) {

        }
        // The confirmation message always shows the email as typed. Only the USSD string can carry
        // the star-split form.
        String email = txEmail.getText().toString().toLowerCase().trim();
        String correo;
        if (isPartialUSSD) {
            correo = processedEmail.toLowerCase().trim();
        } else {
            correo = txEmail.getText().toString().toLowerCase().trim();
        }

        infoMsg = "¿Desea obtener el estado  de cuenta del Monedero MiTransfer: " + this.tipoBolsaDescripcion + ", el cual será  enviado al siguiente correo electrónico: " + email + " ?  Esta operación realiza un cobro de comisión a la cuenta seleccionada";
        // Recomputed from the field text on every submit, so a stale picker value cannot leak into
        // the request.
        fechaInicio = fechaUssd(txFechaInicio);
        fechaFin = fechaUssd(txFechaFin);
        // Joins the fields with stars, for example user*domain*dd-MM-yyyy*dd-MM-yyyy*USD. In
        // partial mode the email part itself contains one or two extra stars.
        String cadena = correo + "*" + fechaInicio + "*" + fechaFin + "*" + tipoBolsaDescripcion;
        final ViewGroup parentView = (ViewGroup) rootView.findViewById(R.id.frmView);

        // The full path passes service code 26 to UssdDialogs. The partial path hands the same
        // string to the sender along with the codes 110, 26 and 04 and the parameter cap.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "26", cadena, infoMsg, parentView, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "26", "04", MAX_PARAMETERS_PQUETE, cadena, infoMsg, parentView, getFragmentManager());
        }
    }

    private void fechaInicioConfig() {
        // TYPE_NULL blocks keyboard entry, so the text only ever comes from the picker in the
        // yyyy/MM/dd form that validateFechaFin and fechaUssd parse.
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time the field is tapped.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String mes;
                        // monthOfYear is zero-based, so one is added first. Single digits are
                        // zero-padded, so month index 2 becomes "03", while day 12 stays "12".
                        if (String.valueOf(monthOfYear + 1).length() > 1) {
                            mes = String.valueOf(monthOfYear + 1);
                        } else {
                            mes = "0" + String.valueOf(monthOfYear + 1);
                        }
                        String dia;
                        if (String.valueOf(dayOfMonth).length() > 1) {
                            dia = String.valueOf(dayOfMonth);
                        } else {
                            dia = "0" + String.valueOf(dayOfMonth);
                        }
                        txFechaInicio.setText(year + "/" + (mes) + "/" + dia);

                        fechaInicio = dia + "-" + mes + "-" + year;
                    }
                }, year, month, day);

                // The window runs from six months back up to the current moment, and is recomputed
                // on every tap.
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

    /**
     * Same as fechaInicioConfig, but writes the end-date field and fechaFin.
     */
    private void fechaFinConfig() {
        txFechaFin.setInputType(InputType.TYPE_NULL);
        txFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                fFindatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String mes;
                        if (String.valueOf(monthOfYear + 1).length() > 1) {
                            mes = String.valueOf(monthOfYear + 1);
                        } else {
                            mes = "0" + String.valueOf(monthOfYear + 1);
                        }
                        String dia;
                        if (String.valueOf(dayOfMonth).length() > 1) {
                            dia = String.valueOf(dayOfMonth);
                        } else {
                            dia = "0" + String.valueOf(dayOfMonth);
                        }
                        txFechaFin.setText(year + "/" + (mes) + "/" + dia);
                        fechaFin = dia + "-" + mes + "-" + year;
                    }
                }, year, month, day);
                // The end picker does not take the chosen start date as its minimum, so ordering
                // between the two dates is only enforced later by validateFechaFin.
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

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepts focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks, in order: the field is not empty, it contains "@", it contains ".cu" anywhere in the
     * text, and the part before the first "@" is at most 20 characters. Only on success does it
     * clear the error and rebuild processedEmail.
     */
    private boolean validateCorreo() {
        String email = txEmail.getText().toString().trim();
        if (txEmail.getText().toString().trim().isEmpty()) {
            lyEmail.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txEmail);
            return false;
        }

        if (!txEmail.getText().toString().contains("@")) {
            lyEmail.setError(context.getString(R.string.hint_email_valido));
            requestFocus(txEmail);
            return false;
        }
        if (!txEmail.getText().toString().contains(".cu")) {
            lyEmail.setError(context.getString(R.string.hint_email_cuba));
            requestFocus(txEmail);
            return false;
        }

        // For example, a 21-character local part fails here even though the earlier checks passed.
        String username = getUsernameFromEmail(email);
        if (username.length() > 20) {
            lyEmail.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
            requestFocus(txEmail);
            return false;
        }
        lyEmail.setErrorEnabled(false);
        processedEmail = processEmail(email);
        return true;
    }

    /**
     * Returns the text before the first "@", the whole string if there is no "@", and an empty
     * string for null or empty input.
     */
    private String getUsernameFromEmail(String email) {
        try {
            if (email == null || email.isEmpty()) return "";

            int atIndex = email.indexOf('@');
            if (atIndex == -1) return email;

            return email.substring(0, atIndex);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Produces local*domain. When the local part is longer than 10 characters, it is cut at
     * length/2 and gets an extra star. An 11-character name splits 5 and 6, since the odd
     * character goes to the second half. Validation caps names at 20 characters, so each half is
     * then at most 10.
     */
    private String processEmail(String email) {
        try {
            if (email == null || email.isEmpty()) return "";

            int atIndex = email.indexOf('@');
            if (atIndex == -1) return email;

            String username = email.substring(0, atIndex);
            String domain = email.substring(atIndex + 1);
            if (username.length() > 10) {
                int middle = username.length() / 2;
                String part1 = username.substring(0, middle);
                String part2 = username.substring(middle);
                return part1 + "*" + part2 + "*" + domain;
            }

            return username + "*" + domain;
        } catch (Exception e) {
            return email;
        }
    }

    /**
     * Only checks that a date is present. Range and ordering are checked in validateFechaFin.
     */
    private boolean validateFechaInicio() {
        if (txFechaInicio.getText().toString().trim().isEmpty()) {
            lyFechaInicio.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaInicio);
            return false;
        }

        lyFechaInicio.setErrorEnabled(false);

        return true;
    }

    private boolean validateFechaFin() throws ParseException {
        if (txFechaFin.getText().toString().trim().isEmpty()) {
            lyFechaFin.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaFin);
            return false;
        }

        // This pattern must match the year/month/day text written by the picker callbacks, or
        // parse throws.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");

        Date fechaIni = formato.parse(txFechaInicio.getText().toString().trim());
        Date fechaFin = formato.parse(txFechaFin.getText().toString().trim());
        // The end date must be strictly after the start date, so the same day is rejected too. The
        // error is placed on the start field.
        if (fechaIni.after(fechaFin) || fechaIni.equals(fechaFin)) {
            lyFechaInicio.setError(context.getString(R.string.err_fecha_ini_mayor_fecha_fin));
            requestFocus(txFechaInicio);
            return false;
        }

        lyFechaFin.setErrorEnabled(false);

        return true;
    }

    public boolean validateSpBolsa() {
        // Only the dropdown text is checked. tipoBolsaDescripcion itself is set only through
        // spClickBolsa.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void onCloseAndBack() {
        // Tries to pop the back stack first. If that throws, it falls back to onBackPressed, and a
        // failure there is swallowed as well.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();

        } catch (Exception Exception) {

            try {
                getActivity().onBackPressed();
            } catch (Exception e) {

            }
        }
    }
}
