/*
 * Collects an e-mail address and a start and end date, checks them together with the account
 * selection inherited from CommissionAccountFragment, and sends a statement request as USSD code
 * 26. The date fields accept no typing: tapping one opens a date picker that writes yyyy/MM/dd
 * into the field and dd-MM-yyyy into fechaInicio or fechaFin. submitForm runs the field checks in
 * a fixed order and reads from the first stored AppConfig whether partial USSD is active. It then
 * passes the '*'-joined parameters either to UssdDialogs.actionCallUSSDBack or to the UssdSender
 * built in onCreateView. In partial mode the e-mail sent is the split form that validateCorreo
 * prepares, so validateCorreo must succeed before the parameters are built.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.CommissionAccountFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountStatementFragment extends CommissionAccountFragment implements
        UssdSender.UssdResponseObserver {

    private TextInputLayout lyEmail;
    private AutoCompleteTextView txEmail;
    /**
     * Holds the e-mail in the '*'-separated form built by processEmail. It is sent instead of the
     * typed address only in partial-USSD mode, and it keeps its initial value until a
     * validateCorreo call passes every check.
     */
    public String processedEmail = "0";

    private TextInputLayout lyFechaInicio;
    public DatePickerDialog fIniciodatePicker;
    /**
     * Start date in dd-MM-yyyy form. It is set when a date is picked and set again from the field
     * text in submitForm, so the field text is what is finally sent.
     */
    public String fechaInicio;
    private TextInputEditText txFechaInicio;

    private TextInputLayout lyFechaFin;
    public DatePickerDialog fFindatePicker;
    /**
     * End date, with the same form and the same two writers as fechaInicio.
     */
    public String fechaFin;
    private TextInputEditText txFechaFin;

    public UssdSender manager;
    private Button btnAceptar;

    /**
     * Passed unchanged to principalEnviarUSSD on the partial-USSD path and read nowhere else in
     * this class.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Refreshed from AppConfig on every submitForm; it keeps its previous value when that lookup
     * fails.
     */
    public boolean isPartialUSSD = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ccgxfspsp8py0, container, false);
        // The context comes from the container, so the fragment must be inflated with a non-null
        // parent view.
        context = container.getContext();

        // Registers this fragment as the UssdResponseObserver that the sender reports back to.
        manager = new UssdSender(context, this);

        lyEmail = (TextInputLayout) rootView.findViewById(R.id.lyEmail);
        txEmail = (AutoCompleteTextView) rootView.findViewById(R.id.txEmail);

        // Inicio
        lyFechaInicio = (TextInputLayout) rootView.findViewById(R.id.lyFechaInicio);
        txFechaInicio = (TextInputEditText) rootView.findViewById(R.id.txFechaInicio);

        // Fin
        lyFechaFin = (TextInputLayout) rootView.findViewById(R.id.lyFechaFin);
        txFechaFin = (TextInputEditText) rootView.findViewById(R.id.txFechaFin);

        // Makes both date fields tap-only. The pickers themselves are created on each tap, not
        // here.
        fechaInicioConfig();
        fechaFinConfig();

        // Configuración común
        initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Turns the yyyy/MM/dd text written by the pickers into dd-MM-yyyy by reversing its three
     * '/'-separated parts. Text with fewer than three parts throws ArrayIndexOutOfBoundsException,
     * so submitForm calls it only after validateFechaFin has parsed both fields.
     */
    private String fechaUssd(TextInputEditText tx) {
        String[] p = tx.getText().toString().trim().split("/");
        return p[2] + "-" + p[1] + "-" + p[0];
    }

    /**
     * Validar los datos de entrada y abrir el facturador para confirmar la
     * informacion
     */
    @Override
    public void submitForm() {
        // llamar al metodo padre
        super.submitForm();

        // Checks run in the order e-mail, start, end, then account selection. The first failure
        // returns, so only one field shows an error per tap. validateCorreo also fills
        // processedEmail, which the partial path below reads.
        if (!validateCorreo()) {
            return;
        }
        if (!validateFechaInicio()) {
            return;
        }
        if (!validateFechaFin()) {
            return;
        }
        // Verificar los datos que son comunes a los pagos
        if (!validateSelectionAccounts()) {
            return;
        }

        // Verificar si la ussd activa es parcial o no
        try {
            // Only the first stored AppConfig row decides the mode. An empty list or any other
            // failure is swallowed and leaves isPartialUSSD unchanged.
            AppConfig configApp = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = configApp.isActivarussdparcial();
        } catch (Exception ex) {
        }

        String correo;
        // In partial mode the address has its '@' replaced by '*' (user*domain, or
        // part1*part2*domain). In full mode the typed address is sent lowercased with its '@'.
        if (isPartialUSSD) {
            correo = processedEmail.toLowerCase().trim();
        } else {
            correo = txEmail.getText().toString().toLowerCase().trim();
        }

        String msgConfirm = "¿Desea obtener el estado de la cuenta seleccionada? Esta operación realiza un cobro de comisión a la cuenta selecionada";
        String ussdCode = "26";
        // Recomputed here from the field text rather than taken from the values stored in
        // onDateSet.
        fechaInicio = fechaUssd(txFechaInicio);
        fechaFin = fechaUssd(txFechaFin);
        // Order is e-mail, start date, end date, source account, joined with '*'. Both dates are
        // in the dd-MM-yyyy form, taken from the date fields that validation checked.
        String parameters = correo + "*" + fechaInicio + "*" + fechaFin + "*" + cuentaOrigen;

        final ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmView);

        // Full mode shows the confirmation through UssdDialogs. Partial mode gives the same code,
        // parameters and message to the UssdSender, together with the fixed "110" and phone type
        // "03".
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, ussdCode, parameters, msgConfirm, vg,
                    getFragmentManager());
        } else {
            String tipoTelefono = "03";
            manager.principalEnviarUSSD(context, "110", ussdCode, tipoTelefono, MAX_PARAMETERS_PQUETE,
                    parameters, msgConfirm, vg, getFragmentManager());
        }
    }

    private void fechaInicioConfig() {
        // TYPE_NULL keeps the soft keyboard from opening, so the picker below is the normal way to
        // fill the field.
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date on every tap, not on the date picked before.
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
                                // monthOfYear is zero-based, so 1 is added first, and one-digit
                                // values get a leading zero. For example, monthOfYear 2 gives "03"
                                // and dayOfMonth 7 gives "07".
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
                                // The field shows yyyy/MM/dd, the pattern that validateFechaFin
                                // parses, while fechaInicio keeps dd-MM-yyyy for the request.
                                txFechaInicio.setText(year + "/" + mes + "/" + dia);
                                fechaInicio = dia + "-" + mes + "-" + year;
                            }
                        }, year, month, day);

                Calendar fechaTope = Calendar.getInstance();
                // Start dates are limited to the last six months up to now. The end picker allows
                // twelve months, so the order between the two dates is enforced only by
                // validateFechaFin.
                fechaTope.add(Calendar.MONTH, -6);
                long dateTopeMillis = fechaTope.getTimeInMillis();
                Calendar fechaNow = Calendar.getInstance();
                long dateNowMillis = fechaNow.getTimeInMillis();

                fIniciodatePicker.getDatePicker().setMinDate(dateTopeMillis);
                fIniciodatePicker.getDatePicker().setMaxDate(dateNowMillis);
                fIniciodatePicker.show();
            }
        });
    }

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
                fFindatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String mes;
                                // Same zero-padding as the start picker, so both fields share one
                                // text format.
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
                                txFechaFin.setText(year + "/" + mes + "/" + dia);
                                fechaFin = dia + "-" + mes + "-" + year;
                            }
                        }, year, month, day);

                Calendar fechaNow = Calendar.getInstance();
                long dateNowMillis = fechaNow.getTimeInMillis();
                Calendar fechaTope = Calendar.getInstance();
                // End dates may reach back twelve months, further than start dates. An end earlier
                // than the chosen start passes this picker and is rejected later by
                // validateFechaFin.
                fechaTope.add(Calendar.MONTH, -12);
                long dateTopeMillis = fechaTope.getTimeInMillis();
                fFindatePicker.getDatePicker().setMinDate(dateTopeMillis);
                fFindatePicker.getDatePicker().setMaxDate(dateNowMillis);
                fFindatePicker.show();
            }
        });
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public void nuevoDatosComision() {
    }

    private boolean validateCorreo() {

        // The checks stop at the first failure: empty text, no '@', no ".cu" anywhere in the text,
        // then a user part longer than 20 characters. The ".cu" test is a plain substring match,
        // so it need not be at the end.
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
        // Verificar longitud del usuario (parte antes del @)
        if (getUsernameFromEmail(email).length() > 20) {
            lyEmail.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
            requestFocus(txEmail);
            return false;
        } else {
            // The error is cleared only after every check has passed, so an earlier error message
            // stays until then.
            lyEmail.setErrorEnabled(false);
        }

        // processedEmail is assigned only here, which makes it always come from an address that
        // passed all the checks above.
        processedEmail = processEmail(email);

        return true;
    }

    private boolean validateFechaInicio() {
        // Only emptiness is checked here. The order of the two dates is checked in
        // validateFechaFin.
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
            // Validar que la fecha de inicio no sea mayor que la fecha de fin
            SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");
            // Both fields are parsed with the yyyy/MM/dd pattern that the pickers write. The start
            // must be strictly earlier than the end, so equal dates fail, and the error is shown
            // on the start field rather than the end field.
            try {
                Date fechaIni = formato.parse(txFechaInicio.getText().toString().trim());
                Date fechaFin = formato.parse(txFechaFin.getText().toString().trim());
                if (fechaIni.after(fechaFin) || fechaIni.equals(fechaFin)) {
                    lyFechaInicio.setError(context.getString(R.string.err_fecha_ini_mayor_fecha_fin));
                    requestFocus(txFechaInicio);
                    return false;
                } else {
                    lyFechaFin.setErrorEnabled(false);
                }

            } catch (ParseException e) {
                // Manejar la excepción si la fecha no es válida
                lyFechaInicio.setError(context.getString(R.string.err_general));
                // A parse failure and any other exception both show the general error on the start
                // field and stop submission.
                requestFocus(txFechaInicio);
                return false;
            } catch (Exception ignored) {
                lyFechaInicio.setError(context.getString(R.string.err_general));
                requestFocus(txFechaInicio);
                return false;
            }

        }

        return true;
    }

    // Método para extraer el nombre de usuario del email (parte antes del @)
    private String getUsernameFromEmail(String email) {
        // Returns the text before the first '@', the whole string when there is no '@', and "" for
        // null or empty input. validateCorreo calls it only after its '@' check, so the no-'@'
        // branch does not arise there.
        try {
            if (email == null || email.isEmpty()) {
                return "";
            }

            int atIndex = email.indexOf('@');
            if (atIndex == -1) {
                // Si no hay @, retornar el email completo
                return email;
            }

            return email.substring(0, atIndex);

        } catch (Exception e) {
            return "";
        }
    }

    // Método para procesar el email: usuario*dominio, o parte1*parte2*dominio si el usuario es largo
    private String processEmail(String email) {
        // Splits at the first '@', so any later '@' stays in the domain part. A user part longer
        // than 10 characters is cut at length/2, with the extra character going to the second
        // half. For example, 13 characters split into 6 + 7 and are returned as
        // part1*part2*domain. Because validateCorreo caps the user part at 20, each half has at
        // most 10 characters.
        try {
            if (email == null || email.isEmpty()) {
                return "";
            }

            // Encontrar la posición del '@'
            int atIndex = email.indexOf('@');

            // Si no hay '@', retornar el email original
            if (atIndex == -1) {
                return email;
            }

            // Dividir el email en usuario y dominio
            String usuario = email.substring(0, atIndex);
            String dominio = email.substring(atIndex + 1);

            // Si el usuario tiene más de 10 letras
            if (usuario.length() > 10) {
                // Calcular la mitad
                int mitad = usuario.length() / 2;

                // Dividir el usuario en dos partes
                String parte1 = usuario.substring(0, mitad);
                String parte2 = usuario.substring(mitad);

                // Crear el formato parte1*parte2*dominio
                return parte1 + "*" + parte2 + "*" + dominio;
            } else {
                // Usuario de 10 letras o menos, formato: usuario*dominio
                return usuario + "*" + dominio;
            }

        } catch (Exception e) {
            // En caso de error, retornar el email original
            return email;
        }
    }




    @Override
    public void onUssdResponseReceived(String result) {
    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops the top back stack entry. If there is no activity or the pop throws, it falls
            // back to onBackPressed, and a second failure is ignored.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();

        } catch (Exception ignored) {
            try {
                getActivity().onBackPressed();

            } catch (Exception ignored1) {
            }
        }
    }

}
