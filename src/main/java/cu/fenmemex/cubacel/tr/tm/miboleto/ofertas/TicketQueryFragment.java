/*
 * Collects a start date and an optional email address, then sends a ticket-query USSD request. The
 * date comes from a picker limited to the last six months, and the checkbox decides whether an
 * email is validated and added to the request. The accept button runs isFieldsOK and then
 * enviarUSSD. Validation stores the reformatted email in processedEmail, and enviarUSSD joins it
 * or the raw text to fechaInicio with "*". The request goes through UssdSender when the stored
 * config enables partial USSD, otherwise through UssdDialogs. onCloseAndBack pops one back-stack
 * entry, or two in partial mode.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import java.util.Calendar;

/**
 * Implements the UssdSender observer so that UssdSender can call onCloseAndBack on this fragment
 * once a send finishes.
 */
public class TicketQueryFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    public AutoCompleteTextView txFecha, txEmail;
    public Context context;
    public Button btnAceptar;
    public DatePickerDialog fIniciodatePicker;
    public TextView titleToolbar;
    public ImageView btHelp;
    public TextInputLayout lyFecha, lyEmail;
    public String fechaInicio;
    public CheckBox checkBox;
    /**
     * True while the checkbox is checked; it controls email validation, the email fields'
     * visibility and which value follows the date in the request.
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Starts as "0" and is replaced by processEmail's output only after the email passes
     * validation; enviarUSSD reads it only in partial mode.
     */
    public String processedEmail = "0";
    /**
     * Set in enviarUSSD from the first app config entry, and read again later by onCloseAndBack to
     * decide how many back-stack entries to pop.
     */
    public boolean isPartialUSSD = false;
    public int MAX_PARAMETERS_PQUETE = 4;
    public UssdSender manager;

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent unless validation passes, and that validation is what fills
            // processedEmail before enviarUSSD reads it.
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception es) {


                }
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (isChecked) {
                    lyEmail.setVisibility(View.VISIBLE);
                    txEmail.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                } else {
                    lyEmail.setVisibility(View.GONE);
                    txEmail.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fmohe6mxsxgzx, container, false);
        this.context = container.getContext();
        manager = new UssdSender(context, this);
        loadViewUI(rootView);
        titleToolbar.setText(R.string.consulta_integrada_boleto);
        // Restores the chosen date after recreation, so validateSerie does not reject it for being
        // null.
        if (savedInstanceState != null) fechaInicio = savedInstanceState.getString("fechaInicio");
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fechaInicio", fechaInicio);
    }

    /**
     * Builds the payload as date, "*", then the second value. Without an email this gives
     * "dd/mm/yyyy*0". With an email in non-partial mode it gives "dd/mm/yyyy*" followed by the raw
     * typed address.
     */
    private void enviarUSSD() {
        try {
            String corre = "0";
            //validar segun el campo del email
            ViewGroup viewGroup =  rootView.findViewById(R.id.frmBanco);
            if (isEnviarAuxDat) {
                corre = String.valueOf(txEmail.getText());
                corre = fechaInicio + "*" + corre;

            }else{
                corre = "0";
                corre = fechaInicio + "*" + corre;

            }
            // If the config lookup throws, the field keeps its previous value (false at first), so
            // the request takes the UssdDialogs path.
            try {
                isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
            }catch (Exception e2){
            }

            if (isPartialUSSD) {
                // Partial mode overwrites the payload and uses the reformatted email instead of
                // the raw text, for example "dd/mm/yyyy*abc*mail.cu".
                corre = fechaInicio + "*" + (isEnviarAuxDat ? processedEmail : "0");
            }


            if (isPartialUSSD) {
                // The string codes and MAX_PARAMETERS_PQUETE are passed to UssdSender unchanged;
                // the payload and confirmation text are the same ones the other path uses.
                manager.principalEnviarUSSD(
                        context, "110", "112",
                        "04", MAX_PARAMETERS_PQUETE,
                        corre,
                        "¿Desea obtener los últimos Boletos del rango de fecha especificado?",
                        viewGroup, getFragmentManager());
            } else {
                UssdDialogs.actionCallUSSDBack(context,"112", corre, "¿Desea obtener los últimos Boletos del rango de fecha especificado?", viewGroup, getFragmentManager());
            }
        } catch (Exception e) {

            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the date first, then the email only when the checkbox is on, so errors appear in
     * on-screen order and only one field gets focus.
     */
    private boolean isFieldsOK() {
        //Validar en la secuencia adecuada
        if (!validateSerie()) return false;

        if (isEnviarAuxDat) {
            if (!validateEmailIfNeeded()) return false;
        }

        return true;
    }

    /**
     * Runs three checks in order: empty, Android's email pattern, then a local-part length over
     * 20. Each failure sets the layout error, moves focus and stops. Success clears the error and
     * stores the reformatted address.
     */
    private boolean validateEmailIfNeeded() {
        if (isEnviarAuxDat) {
            String email = txEmail.getText().toString().trim();
            // Validar formato básico
            if (email.isEmpty()) {
                lyEmail.setError("El correo electrónico es requerido");
                requestFocus(txEmail);
                return false;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                lyEmail.setError("Ingrese un correo electrónico válido");
                requestFocus(txEmail);
                return false;
            }
            // Validar nombre de usuario en el correo
            String emailUsername = getUsernameFromEmail(email);
            // A local part of 21 characters fails here, while one of 20 passes.
            if (emailUsername.length() > 20) {
                lyEmail.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
                requestFocus(txEmail);
                return false;
            }
            lyEmail.setErrorEnabled(false);
            processedEmail = processEmail(email);
        }
        return true;
    }

    /**
     * Returns the text before the first '@', the whole string if there is none, and "" for null or
     * empty input.
     */
    private String getUsernameFromEmail(String email) {
        try {
            if (email != null && !email.isEmpty()) {
                int atIndex = email.indexOf('@');
                if (atIndex != -1) {
                    return email.substring(0, atIndex);
                }
                return email;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    private String processEmail(String email) {
        try {
            if (email != null && !email.isEmpty()) {
                int atIndex = email.indexOf('@');
                if (atIndex == -1) {
                    return email; // Sin @
                }
                // Dividir en dos partes: antes y después del @
                String beforeAt = email.substring(0, atIndex);
                String afterAt = email.substring(atIndex + 1);

                // Partir la parte antes del @ si es larga
                if (beforeAt.length() > 10) {
                    // Dividir en dos mitades aproximadas
                    int middle = beforeAt.length() / 2;
                    String firstHalf = beforeAt.substring(0, middle);
                    String secondHalf = beforeAt.substring(middle);

                    // Usar * como separadores
                    return firstHalf + "*" + secondHalf + "*" + afterAt;
                }
                return beforeAt + "*" + afterAt;
            }
            return "";
        } catch (Exception e) {
            return email;
        }
    }

    private void fechaInicioConfig() {
        // With no input type the keyboard stays closed, so the field can only be filled through
        // the picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                final int mMonth = c.get(Calendar.MONTH);
                final int mYear = c.get(Calendar.YEAR);
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added before padding. Day 7
                        // with month index 2 becomes "07/03/yyyy".
                        month = month + 1;

                        String day, mes;
                        if (String.valueOf(month).length() > 1) {
                            mes = String.valueOf(month);
                        } else mes = "0" + String.valueOf(month);

                        if (String.valueOf(dayOfMonth).length() > 1) {
                            day = String.valueOf(dayOfMonth);
                        } else day = "0" + String.valueOf(dayOfMonth);
                        txFecha.setText(day + "/" + mes + "/" + year);
                        // fechaInicio, not the field text, is what enviarUSSD puts into the
                        // request.
                        fechaInicio = day + "/" + mes + "/" + year;
                        lyFecha.setErrorEnabled(false);

                    }

                }, mYear, mMonth, mDay);

                // The variable names are swapped against their use: minDate holds the current time
                // and becomes the picker's maximum, and maxDate holds six months earlier and
                // becomes its minimum. Only dates from six months ago up to today can be picked.
                Calendar fechaActual = Calendar.getInstance();
                Calendar fechaLimite = Calendar.getInstance();
                long minDate = fechaActual.getTimeInMillis(); // Para establecer fechas más recientes no disponibles.
                fechaLimite.add(Calendar.MONTH, -6);
                long maxDate = fechaLimite.getTimeInMillis(); // Para establecer fechas más lejanas no disponibles.
                fIniciodatePicker.getDatePicker().setMaxDate(minDate);
                fIniciodatePicker.getDatePicker().setMinDate(maxDate);
                fIniciodatePicker.show();
            }
        });
    }

    private boolean validateSerie() {
        // Both must be present: the visible text and the stored value that enviarUSSD actually
        // sends.
        if (txFecha.getText().toString().trim().isEmpty() || fechaInicio == null) {
            lyFecha.setError("El campo no puede estar vacio");
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
        }
        return true;
    }

    public void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view really took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void loadViewUI(View rootView) {

        titleToolbar = rootView.findViewById(R.id.titleToolbar);
        txFecha = (AutoCompleteTextView) rootView.findViewById(R.id.txFecha);
        txEmail = (AutoCompleteTextView) rootView.findViewById(R.id.txEmail);

        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);
        lyEmail = (TextInputLayout) rootView.findViewById(R.id.lyEmail);
        checkBox = rootView.findViewById(R.id.checkBoxMyPhone);
        // The email fields start hidden and appear only through the checkbox listener, which also
        // keeps isEnviarAuxDat in step.
        checkBox.setEnabled(true);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        lyEmail.setVisibility(View.GONE);
        txEmail.setVisibility(View.GONE);
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "La consulta le enviará un SMS con los últimos 10 boletos activos en el plazo de un mes anterior a la fecha seleccionada. Si desea ver todos los boletos comprados debe marcar la opción de Inserte un correo válido e introducir uno al cual se le enviará la información.");

            }
        });
        fechaInicioConfig();
    }

    public void mensajeAyuda(String titulo, String mat) {
        SpannableString message = new SpannableString(mat);
        // Siempre mostrar en el hilo principal
        requireActivity().runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(titulo)
                    .setMessage(message)
                    .setPositiveButton("OK", (btn, which) -> btn.dismiss())
                    .create();
            dialog.show();
            TextView msg = dialog.findViewById(android.R.id.message);
            if (msg != null) {
                msg.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops one entry, plus a second in partial mode. If that throws, it falls back to the
            // activity's back action and ignores any further error.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.popBackStack();
            if (isPartialUSSD) {
                manager.popBackStack();
            }
        } catch (Exception es) {
            try {
                getActivity().onBackPressed();
            } catch (Exception es2) {

            }
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }
}
