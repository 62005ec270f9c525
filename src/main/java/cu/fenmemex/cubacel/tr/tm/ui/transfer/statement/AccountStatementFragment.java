/*
 * Collects an email address, a start date, an end date and a wallet currency, checks them, and
 * sends an account statement request over USSD. Date pickers fill two read-only fields as
 * yyyy/MM/dd. submitForm runs the validators in order and stops at the first failure, converts
 * both dates to dd-MM-yyyy, and joins email*start*end*currency. A flag read from the first app
 * config entry picks the path: code 26 through UssdDialogActivity, or flow 110 through
 * UssdManager. The fragment is the manager's observer, and onCloseAndBack leaves the screen; every
 * view field is bound in onCreateView, so nothing else works before it runs.
 */
package cu.fenmemex.cubacel.tr.tm.ui.transfer.statement;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.AppConfig;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * UssdManager receives this instance as its observer in onCreateView, so onUssdResponseReceived
 * and onCloseAndBack are driven by the manager.
 */
public class AccountStatementFragment extends Fragment implements UssdManager.UssdResponseObserver {

    public Context context;
    public View rootView;
    public DatePickerDialog fIniciodatePicker;
    public DatePickerDialog fFindatePicker;
    public TextView toolbarTitle;
    private TextInputLayout lyEmail, lyFechaInicio, lyFechaFin, lyBolsas;
    private AutoCompleteTextView txEmail;
    private TextInputEditText txFechaInicio, txFechaFin;
    private Button btnAceptar;
    public SearchableSpinner spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public String fechaInicio, fechaFin;
    public UssdManager manager;
    public ServiceType agencia;
    public CurrencyType monedaBolsa;
    /**
     * Set by validateCorreo to the star-split form of the email. It goes into the USSD string only
     * when isPartialUSSD is true.
     */
    public String processedEmail = "0";

    /**
     * Set to position plus one by spClickBolsa, so 0 means nothing was picked.
     * tipoBolsaDescripcion becomes the last USSD field and part of the confirmation text.
     */
    public int tipoBolsa = 0;
    public String tipoBolsaDescripcion = "";

    /**
     * Passed as the parameter count to UssdManager.principalEnviarUSSD on the flow 110 path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;

    /**
     * Overwritten from the app config on every submit. If reading the config fails, the value from
     * the previous submit is kept, which starts as false.
     */
    public  boolean isPartialUSSD = false ;
    /**
     * Read only in onCloseAndBack. Nothing in this class assigns it, so it stays false unless it
     * is set from outside.
     */
    public boolean isDirectScan = false;
    /**
     * TYPE_NULL keeps the soft keyboard closed, so the field can only be filled from the date
     * picker opened on click.
     */
    private void fechaFinConfig() {

        txFechaFin.setInputType(InputType.TYPE_NULL);

        txFechaFin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Process to get Current Date
                final Calendar cldr = Calendar.getInstance();
                // The picker opens on today's date.
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                // Launch Date Picker Dialog
                fFindatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so March arrives as 2 and becomes 3.
                        monthOfYear += 1;
                        String mes, dia;
                        // Pads to two digits. Month 3 becomes "03", and day 5 becomes "05".
                        if (String.valueOf(monthOfYear).length() > 1) {
                            mes = String.valueOf(monthOfYear);
                        } else {
                            mes = "0" + String.valueOf(monthOfYear);
                        }
                        if (String.valueOf(dayOfMonth).length() > 1) {
                            dia = String.valueOf(dayOfMonth);
                        } else {
                            dia = "0" + String.valueOf(dayOfMonth);
                        }
                        // The field shows year/month/day, for example Y/03/05. submitForm and
                        // validateFechaFin parse this exact text.
                        txFechaFin.setText(year + "/" + mes + "/" + dia);
                        // USSD order day-month-year, for example 05-03-Y. submitForm recomputes
                        // this from the field text anyway.
                        fechaFin = dia + "-" + mes + "-" + year;
                    }
                }, year, month, day);
                // Both bounds are computed on each click. Selection is limited to the window from
                // six months ago, at the current time of day, up to now.
                long hoy = Calendar.getInstance().getTimeInMillis();
                Calendar ultimosMes = Calendar.getInstance();
                ultimosMes.add(Calendar.MONTH, -6);
                long seisMeses = ultimosMes.getTimeInMillis();

                fFindatePicker.getDatePicker().setMinDate(seisMeses);
                fFindatePicker.getDatePicker().setMaxDate(hoy);
                fFindatePicker.show();
            }
        });
    }

    /**
     * Same behaviour as fechaFinConfig, but for the start-date field and fechaInicio.
     */
    private void fechaInicioConfig() {
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // Launch Date Picker Dialog
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear += 1;
                        String mes, dia;
                        if (String.valueOf(monthOfYear).length() > 1) {
                            mes = String.valueOf(monthOfYear);
                        } else {
                            mes = "0" + String.valueOf(monthOfYear);
                        }
                        if (String.valueOf(dayOfMonth).length() > 1) {
                            dia = String.valueOf(dayOfMonth);
                        } else {
                            dia = "0" + String.valueOf(dayOfMonth);
                        }
                        txFechaInicio.setText(year + "/" + mes + "/" + dia);
                        fechaInicio = dia + "-" + mes + "-" + year;
                    }
                }, year, month, day);
                // The same six-months-to-today window as the end-date picker.
                Calendar ultimosMes = Calendar.getInstance();
                ultimosMes.add(Calendar.MONTH, -6);
                long seisMeses = ultimosMes.getTimeInMillis();

                long hoy = Calendar.getInstance().getTimeInMillis();

                fIniciodatePicker.getDatePicker().setMinDate(seisMeses);
                fIniciodatePicker.getDatePicker().setMaxDate(hoy);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Returns the text before the first '@'. Returns the whole string when there is no '@', and ""
     * for null or empty input. validateCorreo uses it only for the 20-character limit.
     */
    private String getUsernameFromEmail(String email) {
        try {
            if (email == null || email.isEmpty()) {
                return "";
            }

            int atIndex = email.indexOf('@');
            if (atIndex == -1) {
                return email; // Retorna el email original si no tiene '@'
            }

            return email.substring(0, atIndex);

        } catch (Exception e) {
            return "";
        }
    }

    // Separa usuario y dominio con '*'; un usuario de más de 10 caracteres se parte además en dos
    private String processEmail(String email) {
        // Splits at the first '@'. A 12-character user "abcdefghijkl" gives middle 6, so the
        // result is "abcdef*ghijkl*domain". An 11-character user splits 5 and 6.
        try {
            if (email == null || email.isEmpty()) {
                return "";
            }

            int atIndex = email.indexOf('@');
            if (atIndex == -1) {
                return email; // Retorna el email original
            }

            String username = email.substring(0, atIndex);
            String domain = email.substring(atIndex + 1);

            // A user of exactly 10 characters stays whole, for example "user*domain".
            if (username.length() > 10) {
                int middleIndex = username.length() / 2;
                String firstPart = username.substring(0, middleIndex);
                String secondPart = username.substring(middleIndex);
                return firstPart + "*" + secondPart + "*" + domain;
            } else {
                return username + "*" + domain;
            }

        } catch (Exception e) {
            return email;
        }
    }

    /**
     * Position 0 maps to USD and position 1 to CUP. Any other position leaves the description
     * unchanged but still sets tipoBolsa to pos + 1.
     */
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            switch (pos) {
                case 0:
                    tipoBolsaDescripcion = "USD";
                    break;
                case 1:
                    tipoBolsaDescripcion = "CUP";
                    break;
            }
            tipoBolsa = pos + 1;
        }
    };

    // Da el foco a la vista y muestra el teclado
    private void requestFocus(final View view) {
        // The soft input mode changes only when the view actually took focus. getActivity() must
        // be attached here.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validators short-circuit, so only the first failing field gets an error. validateFechaFin
     * parses the start date, which relies on validateFechaInicio having already rejected an empty
     * field. ParseException comes from the date parsing.
     */
    public void submitForm() throws ParseException {
        if (!validateCorreo()) {
            return;
        }

        if (!validateFechaInicio()) {
            return;
        }
        if (!validateFechaFin()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }

        // Any exception here, such as an empty list or a failed cast, is swallowed, and the
        // previous flag value is kept.
        try {
            final AppConfig appConfig = (AppConfig) AppConfigManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = appConfig.isActivarussdparcial();

        }catch (Exception ex){

        }

        // The confirmation message always shows the plain lowercased address, even when the USSD
        // string carries the star-split form.
        String to = txEmail.getText().toString().toLowerCase().trim();
        String emailAparcial = isPartialUSSD ? processedEmail.toLowerCase().trim() : txEmail.getText().toString().toLowerCase().trim();
        String mensaje = "¿Desea obtener el estado " +
                " de cuenta del Monedero MiTransfer: "+ tipoBolsaDescripcion+", el cual será  enviado al siguiente correo electrónico: "
                + to + " ? " + " Esta operación realiza un cobro de comisión a la cuenta seleccionada";

        /*  Solicitud de estado de cuenta
        Codigo 26
        Direccion_correo*Fecha_inicio_concatenada*Fecha_fin_concatenada*Tipo_moneda*/
        DateFormat formatoCampo = new SimpleDateFormat("yyyy/MM/dd");
        DateFormat formatoUssd = new SimpleDateFormat("dd-MM-yyyy");
        // Both dates are re-parsed from the displayed text, overwriting the picker values. Y/03/05
        // becomes 05-03-Y.
        fechaInicio = formatoUssd.format(formatoCampo.parse(txFechaInicio.getText().toString().trim()));
        fechaFin = formatoUssd.format(formatoCampo.parse(txFechaFin.getText().toString().trim()));
        // Example: user*domain*05-03-Y*20-03-Y*CUP when isPartialUSSD is true.
        String ussdStatememt = emailAparcial + "*" + fechaInicio + "*" + fechaFin + "*" + tipoBolsaDescripcion;
        // The frmView container is passed to both sending paths.
        final ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmView);
        // Full mode sends the whole string under code 26. Partial mode goes through UssdManager
        // with flow 110, code 26 and option 04.
        if (!isPartialUSSD) {
            final String activityUssdBack ="26";
            UssdDialogActivity.actionCallUSSDBack(
                    context,
                    activityUssdBack,
                    ussdStatememt,
                    mensaje,
                    viewGroup,
                    getFragmentManager());
        } else {

            /*-----------code *110 USSD  -------------*/
            // ----> flujoPrincipal = 110
            //ussdTipoPaqueteAceptar = 26
            //codigoOpcion1  = 04
            manager.principalEnviarUSSD(context, "110", "26", "04", MAX_PARAMETERS_PQUETE, ussdStatememt, mensaje, viewGroup, getFragmentManager());
        }

    }

    /**
     * Checks run in order: not empty, contains '@', contains ".cu" anywhere in the text
     * (case-sensitive, because the text is not lowercased here), then a user part of at most 20
     * characters. Only on success is processedEmail refreshed.
     */
    private boolean validateCorreo() {
        String emailOriginal = txEmail.getText().toString().trim();

        if (txEmail.getText().toString().trim().isEmpty()) {
            lyEmail.setError(context.getString(R.string.hint_campo_vacio));
        } else if (!txEmail.getText().toString().contains("@")) {
            lyEmail.setError(context.getString(R.string.hint_email_valido));
        } else if (!txEmail.getText().toString().contains(".cu")) {
            lyEmail.setError(context.getString(R.string.hint_email_cuba));
        } else {
            String username = getUsernameFromEmail(emailOriginal);
            // A 20-character user part passes and a 21-character one fails. This path sets its own
            // error and focus and returns directly.
            if (username.length() > 20) {
                lyEmail.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
                requestFocus(txEmail);
                return false;
            }

            lyEmail.setErrorEnabled(false);
            // Procesar y guardar el email con el formato especial
            processedEmail = processEmail(emailOriginal);
            return true;
        }

        requestFocus(txEmail);
        return false;
    }

    /**
     * Only emptiness is checked; the picker fixes the format.
     */
    private boolean validateFechaInicio() {
        if (txFechaInicio.getText().toString().trim().isEmpty()) {
            lyFechaInicio.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaInicio);
            return false;

        } else {
            lyFechaInicio.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Rejects a start date on or after the end date. The error is shown on the start-date field,
     * and focus moves there.
     */
    private boolean validateFechaFin() throws ParseException {
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date1;
        Date date2 = null;
        if (txFechaFin.getText().toString().trim().isEmpty()) {
            lyFechaFin.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFechaFin);
            return false;
        } else {
            date1 = format.parse(txFechaInicio.getText().toString().trim());
            date2 = format.parse(txFechaFin.getText().toString().trim());
            // Equal dates are rejected too, so the range always covers at least one day.
            if ((date1.after(date2)) || (date1.equals(date2))) {
                lyFechaInicio.setError(context.getString(R.string.err_fecha_ini_mayor_fecha_fin));
                requestFocus(txFechaInicio);
                return false;
            }
        }
        lyFechaFin.setErrorEnabled(false);

        return true;

    }

    /**
     * Only the spinner's visible text is checked, not tipoBolsa.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.nf00tvxwpog8m, container, false);

        // The context comes from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();
        // Registers this fragment as the observer for USSD callbacks.
        manager = new UssdManager(context, this);

        lyEmail = (TextInputLayout) rootView.findViewById(R.id.lyEmail);
        txEmail = (AutoCompleteTextView) rootView.findViewById(R.id.txEmail);

        lyFechaInicio = (TextInputLayout) rootView.findViewById(R.id.lyFechaInicio);
        txFechaInicio = (TextInputEditText) rootView.findViewById(R.id.txFechaInicio);
        lyFechaFin = (TextInputLayout) rootView.findViewById(R.id.lyFechaFin);
        txFechaFin = (TextInputEditText) rootView.findViewById(R.id.txFechaFin);
        // The click listeners are installed only after both date fields are bound.
        fechaFinConfig();
        fechaInicioConfig();

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (SearchableSpinner) rootView.findViewById(R.id.spBolsas);
        // The dropdown entries come from the array resource, and their positions are what
        // spClickBolsa maps to currencies.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A ParseException is rethrown unchecked. The picker writes text in the format
                    // that submitForm parses.
                    submitForm();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

            }
        });

        return rootView;
    }

    @Override
    public void onUssdResponseReceived(String message) {
  
    }

    @Override
    public void onCloseAndBack() {
        // Y0 is called once. It is called a second time only when both isPartialUSSD and
        // isDirectScan are true. Any exception falls back to onBackPressed, and a failure there is
        // ignored.
        try {
            final FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            supportFragmentManager.Y0();
            /*-----------code *110 USSD  -------------*/
            //Verifica si se debe retornar una fragment más de atras
            if (isPartialUSSD && isDirectScan) {
                supportFragmentManager.Y0();
            }
        } catch (final Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exRegreso) {

            }
        }
    }

}
