/*
 * Collects an email address, a start date and an end date for a selected account, and requests
 * that account's statement over USSD. The start and end fields can only be filled through date
 * dialogs, which are limited to the last six months. submitForm runs the email, date and account
 * validators in order and stops at the first one that fails. It then reads the app configuration
 * to choose between two routes. The total route passes code "26" to UssdDialogs. The partial route
 * passes code "110" with "26" and "03" to the UssdSender, using a reformatted email built during
 * validation.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion;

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

/**
 * Recibe el estado de la cuenta en un Email, para un rango de fechas.
 */
public class AccountStatementFragment extends CommissionAccountFragment implements UssdSender.UssdResponseObserver {

    /**
     * Created in onCreateView with this fragment as its observer. It is used only when the partial
     * route is active.
     */
    public UssdSender manager;
    //----------------------------------------------------------
    // CAMPOS
    //----------------------------------------------------------
    private TextInputLayout lyEmail;
    private AutoCompleteTextView txEmail;
    /**
     * Stays "0" until validateCorreo accepts an address and stores its processEmail form here.
     * submitForm reads it only on the partial route, and always after validateCorreo has succeeded
     * in the same call.
     */
    public String processedEmail = "0";
    //----------------
    // FECHA INICIO
    public DatePickerDialog fIniciodatePicker;
    private TextInputLayout lyFechaInicio;
    private TextInputEditText txFechaInicio;
    /**
     * The date dialog writes this in dd-MM-yyyy form, but submitForm overwrites it with
     * fechaUssd(txFechaInicio). The visible text field is therefore what decides the value that is
     * sent.
     */
    public String fechaInicio;
    //----------------
    // FECHA FIN
    public DatePickerDialog fFindatePicker;
    private TextInputLayout lyFechaFin;
    private TextInputEditText txFechaFin;
    public String fechaFin;

    /**
     * Buttons.
     */
    private Button btnAceptar;

    /**
     * Passed unchanged to principalEnviarUSSD on the partial route.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Starts false and is refreshed on every submit. If the configuration read fails, it keeps the
     * value from the previous submit.
     */
    public boolean isPartialUSSD = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ccgxfspsp8py0, container, false);
        context = container.getContext();
        // Registering this fragment as observer routes the sender's callbacks to
        // onUssdResponseReceived and onCloseAndBack below.
        manager = new UssdSender(context, this);

        //---------------------------------------------------------
        //  SECCION INFORMACION DEL USUARIO
        //---------------------------------------------------------
        // NOMBRE CORREO CLIENTE
        lyEmail = rootView.findViewById(R.id.lyEmail);
        txEmail = rootView.findViewById(R.id.txEmail);

        // FECHA INICIO
        lyFechaInicio = rootView.findViewById(R.id.lyFechaInicio);
        txFechaInicio = rootView.findViewById(R.id.txFechaInicio);

        // FECHA FIN
        lyFechaFin = rootView.findViewById(R.id.lyFechaFin);
        txFechaFin = rootView.findViewById(R.id.txFechaFin);

        // These must run after the two date fields have been looked up, because they attach
        // listeners to those views.
        fechaInicioConfig();
        fechaFinConfig();

        // CUENTAS SELECCION
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        // BOTON ACEPTAR
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Splits the field text yyyy/MM/dd on "/" into [year, month, day] and joins the parts in
     * reverse with "-", giving dd-MM-yyyy. The text must hold three slash-separated parts. That
     * holds here because the field takes no keyboard input and is only set by the dialog.
     */
    private String fechaUssd(TextInputEditText tx) {
        String[] p = tx.getText().toString().trim().split("/");
        return p[2] + "-" + p[1] + "-" + p[0];
    }

    @Override
    public void submitForm() {
        // Superclass work runs first, before any of this form's own validation.
        super.submitForm();

        // The validators are checked in a fixed order and submission stops at the first failure,
        // so only one field is flagged per attempt. validateCorreo also fills processedEmail,
        // which the partial route reads further down.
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

        // Consultamos si la vía USSD Parcial está activada. Si lo
        // está procedemos a utilizarla, sino utilizamos la vía USSD Total
        try {
            // Only the first stored AppConfig is read. Any exception, such as an empty list, is
            // swallowed and leaves isPartialUSSD unchanged.
            AppConfig config = DatabaseManager.getInstance()
                    .getAppConfigLists()
                    .get(0);
            isPartialUSSD = config.isActivarussdparcial();
        } catch (Exception ignored) {
        }

        String sDialogo1, correo;

        // Procesamos el correo antes de usarlo
        if (isPartialUSSD) {
            correo = processedEmail.toLowerCase().trim();
        } else {
            correo = txEmail.getText().toString().toLowerCase().trim();
        }

        sDialogo1 = "¿Desea obtener el estado de la cuenta seleccionada? Esta operación realiza un cobro de comisión a la cuenta selecionada";

        fechaInicio = fechaUssd(txFechaInicio);
        fechaFin = fechaUssd(txFechaFin);
        String cadena = correo + "*" + fechaInicio + "*" + fechaFin;

        ViewGroup root = rootView.findViewById(R.id.frmView);

        if (!isPartialUSSD) {
            // Total route: code "26" with the email, both dates and cuentaOrigen, plus the
            // confirmation text that warns of the commission charge.
            UssdDialogs.actionCallUSSDBack(context, "26", cadena + "*" + cuentaOrigen, sDialogo1, root, getFragmentManager());
        } else {
            // Incluir el parámetro 'cuentaOrigen' a la cadena principal
            cadena += "*" + cuentaOrigen;
            // Partial route: the same fields, but the email has already been split by
            // processEmail, so the string carries three or four fields before the dates and the
            // account.
            manager.principalEnviarUSSD(context, "110", "26", "03", MAX_PARAMETERS_PQUETE,
                    cadena, sDialogo1, root, getFragmentManager());
        }
    }

    private void fechaInicioConfig() {
        // DESHABILITAMOS EL EDITTEXT PARA QUE NO APAREZCA EL TECLADO
        txFechaInicio.setInputType(InputType.TYPE_NULL);

        // COLOCAMOS LA ESCUCHA EVENTO CLICK AL PARRAFO
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // INICIALIZAMOS EL CALENDARIO
                Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                // INICIALIZAMOS EL DATEPICKERDIALOGO
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year,
                                          final int monthOfYear, final int dayOfMonth) {
                        String mes, dia;

                        // Completamos mes y día para que siempre
                        // vayan con dos números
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

                        // The visible text uses yyyy/MM/dd. validateFechaFin parses that pattern
                        // and fechaUssd splits it, so the three must stay in step.
                        txFechaInicio.setText(year + "/" + mes + "/" + dia);

                        // FECHA EN FORMATO dd-MM-yyyy PARA LA CADENA USSD
                        fechaInicio = dia + "-" + mes + "-" + year;
                    }
                }, year, month, day);

                // CREAR UN OBJETO CALENDAR PARA LA FECHA TOPE (6 MESES ATRÁS)
                Calendar fechaTope = Calendar.getInstance();
                // The earliest selectable date is the same calendar moment six months back. The
                // latest is now, so future dates cannot be picked.
                fechaTope.add(Calendar.MONTH, -6);

                // CONVERTIR AMBAS FECHAS (FECHA TOPE Y FECHA ACTUAL) A MILISEGUNDOS EN TIPO LONG
                long tMinDate = fechaTope.getTimeInMillis();
                long tActualDate = Calendar.getInstance().getTimeInMillis();

                // LIMITANDO EL MINIMO Y MAXIMO DE FECHAS
                fIniciodatePicker.getDatePicker().setMinDate(tMinDate);
                fIniciodatePicker.getDatePicker().setMaxDate(tActualDate);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Mirrors fechaInicioConfig with the same six-month window. Whether the end falls after the
     * start is checked only later, in validateFechaFin.
     */
    private void fechaFinConfig() {
        // DESHABILITAMOS EL EDITTEXT PARA QUE NO APAREZCA EL TECLADO
        txFechaFin.setInputType(InputType.TYPE_NULL);

        // COLOCAMOS LA ESCUCHA EVENTO CLICK AL PARRAFO
        txFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // INICIALIZAMOS EL CALENDARIO
                Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                // INICIALIZAMOS EL DATEPICKERDIALOGO
                fFindatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year,
                                          final int monthOfYear, final int dayOfMonth) {
                        String mes, dia;

                        // Completamos mes y día para que siempre
                        // vayan con dos números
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

                        // Same yyyy/MM/dd layout as the start field, which validateFechaFin and
                        // fechaUssd depend on.
                        txFechaFin.setText(year + "/" + mes + "/" + dia);

                        // FECHA EN FORMATO dd-MM-yyyy PARA LA CADENA USSD
                        fechaFin = dia + "-" + mes + "-" + year;
                    }
                }, year, month, day);

                // CONVERTIR LA FECHA ACTUAL, EN MILISEGUNDOS EN TIPO LONG
                long tActualDate = Calendar.getInstance().getTimeInMillis();

                // CREAR UN OBJETO CALENDAR PARA LA FECHA TOPE (6 MESES ATRÁS)
                Calendar fechaTope = Calendar.getInstance();
                fechaTope.add(Calendar.MONTH, -6);

                // CONVERTIR LA FECHA TOPE, EN MILISEGUNDOS EN TIPO LONG
                long tMinDate = fechaTope.getTimeInMillis();

                // LIMITANDO EL MINIMO Y MAXIMO DE FECHAS
                fFindatePicker.getDatePicker().setMinDate(tMinDate);
                fFindatePicker.getDatePicker().setMaxDate(tActualDate);
                fFindatePicker.show();
            }
        });
    }

    //-------------------------------------------------------
    @Override
    public void nuevoDatos() {
    }

    //----------------------------------------------------------
    // FUNCIONES VALIDACION
    //----------------------------------------------------------
    private boolean validateCorreo() {
        // Checks run in sequence: not empty, contains "@", contains ".cu", then a user part of at
        // most 20 characters. Each failure sets its own error and moves focus to the field.
        String email = txEmail.getText().toString().trim();

        if (txEmail.getText().toString().trim().isEmpty()) {
            lyEmail.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txEmail);
            return false;
        } else {
            if (!txEmail.getText().toString().contains("@")) {
                lyEmail.setError(context.getString(R.string.hint_email_valido));
                requestFocus(txEmail);
                return false;
            } else {
                // ".cu" is searched anywhere in the text, not only at its end.
                if (!txEmail.getText().toString().contains(".cu")) {
                    lyEmail.setError(context.getString(R.string.hint_email_cuba));
                    requestFocus(txEmail);
                    return false;
                } else {
                    // Tomamos el usuario desde el correo para validar su longitud
                    String username = getUsernameFromEmail(email);

                    // The user part is everything before the first "@". For example, a
                    // 21-character user part is rejected, while 20 characters pass.
                    if (username.length() > 20) {
                        lyEmail.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
                        requestFocus(txEmail);
                        return false;
                    } else {
                        lyEmail.setErrorEnabled(false);

                        // Procesamos el correo y lo guardamos en la variable correspondiente
                        processedEmail = processEmail(email);
                    }
                }
            }
        }

        return true;
    }

    private boolean validateFechaInicio() {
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
            // Crear un objeto SimpleDateFormat para convertir texto a fecha
            SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");

            try {
                Date fechaIni = formato.parse(txFechaInicio.getText().toString().trim());
                Date fechaFin = formato.parse(txFechaFin.getText().toString().trim());

                // Comparar las fechas
                if (fechaIni.after(fechaFin) || fechaIni.equals(fechaFin)) {
                    lyFechaInicio.setError(context.getString(R.string.err_fecha_ini_mayor_fecha_fin));
                    requestFocus(txFechaInicio);
                    return false;
                } else {
                    lyFechaFin.setErrorEnabled(false);
                }
            } catch (ParseException p) {
                // Error al parsear las fechas
                lyFechaInicio.setError(context.getString(R.string.err_general));
                requestFocus(txFechaInicio);
                return false;
            } catch (Exception e) {
                // En caso de que haya cualquier otro tipo de error, salimos de aquí
                lyFechaInicio.setError(context.getString(R.string.err_general));
                requestFocus(txFechaInicio);
                return false;
            }
        }

        return true;
    }

    //----------------------------------------------------------
    // FUNCIONES EXTRA
    //----------------------------------------------------------
    @Override
    public void nuevoDatosComision() {
    }

    /**
     * Returns the text before the first "@", the whole string when there is no "@", and "" for
     * null, empty input or any exception.
     */
    private String getUsernameFromEmail(String email) {
        try {
            if (email == null || email.isEmpty()) {
                return "";
            }

            int atIndex = email.indexOf('@');
            if (atIndex == -1) {
                // Si no hay '@', se devuelve el texto completo
                return email;
            }

            return email.substring(0, atIndex);
        } catch (Exception ex) {
            return "";
        }
    }

    private String processEmail(String email) {
        try {
            if (email == null || email.isEmpty()) {
                return "";
            }

            int atIndex = email.indexOf('@');
            if (atIndex == -1) {
                return email;
            }

            String username = email.substring(0, atIndex);
            String domain = email.substring(atIndex + 1);

            if (username.length() > 10) {
                // Dividir el username en dos mitades
                int middlePoint = username.length() / 2;
                String firstHalf = username.substring(0, middlePoint);
                String secondHalf = username.substring(middlePoint);

                return firstHalf + "*" + secondHalf + "*" + domain;
            } else {
                return username + "*" + domain;
            }
        } catch (Exception ex) {
            return email;
        }
    }


    @Override
    public void onUssdResponseReceived(final String response) {
    }

    @Override
    public void onCloseAndBack() {
        // The first attempt pops the back stack. If that throws, for example when getActivity() is
        // null, back navigation is tried instead. A second failure is ignored.
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {

            }
        }
    }
}
