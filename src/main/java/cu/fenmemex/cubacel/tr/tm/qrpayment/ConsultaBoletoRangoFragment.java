/*
 * Lets the user pick a date in the last six months and, optionally, an email, then sends a
 * date*data string by USSD. The checkbox listener sets isEnviarAuxDat, the date picker sets
 * fechaInicio, and validation sets processedEmail. enviarUSSD reads all three, so the accept
 * button runs isFieldsOK before it. A flag from the first stored AppConfig selects the send path:
 * a single UssdDialogs call, or the UssdSender partial call. onCloseAndBack later reads that same
 * flag to decide how many back-stack entries to pop.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.util.Calendar;

/**
 * Acts as the UssdSender observer, but only onCloseAndBack does work; the response callback is
 * empty.
 */
public class ConsultaBoletoRangoFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    public Context context;
    public UssdSender manager;
    public AutoCompleteTextView txFecha, txEmail;
    public TextInputLayout lyFecha, lyEmail;
    public TextView titleToolbar;
    public Button btnAceptar;
    public DatePickerDialog fIniciodatePicker;
    public String fechaInicio;
    public ImageView btHelp;
    public CheckBox checkBox;
    /**
     * Mirrors the checkbox state and decides whether the email is validated and sent.
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Keeps "0" until an email passes validateEmailIfNeeded, so it holds the last valid email even
     * after the box is unchecked.
     */
    public String processedEmail="0";
    /**
     * Read again from AppConfig on each send; onCloseAndBack uses its last value.
     */
    public boolean isPartialUSSD = false;
    public int MAX_PARAMETERS_PQUETE=4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p07rxurkljjzqs, container, false);
        // Takes the context from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();
        manager = new UssdSender(context, this);
        loadViewUI(rootView);
        titleToolbar.setText(R.string.consulta_integrada_boleto);
        return rootView;
    }


    public void loadViewUI(View v) {
        titleToolbar = v.findViewById(R.id.titleToolbar);
        txFecha = v.findViewById(R.id.txFecha);
        txEmail = v.findViewById(R.id.txEmail);
        lyFecha = v.findViewById(R.id.lyFecha);
        lyEmail = v.findViewById(R.id.lyEmail);
        checkBox = v.findViewById(R.id.checkBoxMyPhone);
        checkBox.setEnabled(true);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        // The email input stays hidden until the checkbox is checked.
        lyEmail.setVisibility(View.GONE);
        txEmail.setVisibility(View.GONE);
        btnAceptar = v.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        btHelp = v.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "La consulta le enviará un SMS con los últimos 10 boletos activos en el plazo de un mes anterior a la fecha seleccionada. Si desea ver todos los boletos comprados debe marcar la opción de Inserte un correo válido e introducir uno al cual se le enviará la información.");
            }
        });
        fechaInicioConfig();
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from enviarUSSD is dropped here, because enviarUSSD already shows its
            // own error toast.
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception ex) {
                }
            }
        }
    };


    /**
     * Returns on the first failure, so only one field shows an error and takes focus at a time.
     */
    private boolean isFieldsOK() {
        boolean readyToSend = true;
        readyToSend = validateSerie();
        if (!readyToSend) return false;
        if (isEnviarAuxDat) {
            readyToSend = validateEmailIfNeeded();
            if (!readyToSend) return false;
        }
        return readyToSend;
    }

    /**
     * Despite its name, this checks the date field; that field is filled only by the picker, so a
     * non-empty field means fechaInicio is set too.
     */
    private boolean validateSerie() {
        String serie = txFecha.getText().toString().trim();
        if (serie.isEmpty()) {
            lyFecha.setError("El campo no puede estar vacio");
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks run in order: empty, address pattern, then a user part of at most 20 characters; only
     * a full pass clears the error and updates processedEmail.
     */
    private boolean validateEmailIfNeeded() {
        if (isEnviarAuxDat) {
            String email = txEmail.getText().toString().trim();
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
            // Validar nombre de usuario (máximo 20 caracteres)
            String usernamePart = getUsernameFromEmail(email);
            if (usernamePart.length() > 20) {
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
     * Returns the text before the first '@', the whole string if there is no '@', or "" for null
     * or empty input.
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
     * Turns the '@' into '*' and splits a user part longer than 10 characters into two halves
     * joined by another '*'.
     */
    private String processEmail(String email) {
        try {
            if (email == null || email.isEmpty()) return "";
            int atIndex = email.indexOf('@');
            if (atIndex == -1) return email;
            String user = email.substring(0, atIndex);
            String domain = email.substring(atIndex + 1);
            // Example: user abcdefghijkl (12 chars) gives middle 6, so the result is
            // abcdef*ghijkl*domain. With 11 chars, middle is 5 and the first half is shorter. A
            // 10-char user stays whole.
            if (user.length() > 10) {
                int middle = user.length() / 2;
                String firstHalf = user.substring(0, middle);
                String secondHalf = user.substring(middle);
                return firstHalf + "*" + secondHalf + "*" + domain;
            } else {
                return user + "*" + domain;
            }
        } catch (Exception e) {
            return email;
        }
    }

    public void requestFocus(View view) {
        // Forces the soft keyboard visible only when the view actually took focus; getActivity()
        // must be non-null here.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void enviarUSSD() {
        try {
            String Mensaje = "¿Desea obtener los últimos Boletos del rango de fecha especificado?";
            ViewGroup contenedor = rootView.findViewById(R.id.frmBanco);
            // "0" is sent in place of the email when the box is unchecked.
            String datosAdicionales = "0";
            // On the non-partial path the raw email text, '@' included, goes into the string.
            if (isEnviarAuxDat) datosAdicionales = String.valueOf(txEmail.getText());
            String cadena = fechaInicio + "*" + datosAdicionales;
            try {
                // Uses only the first config row; if the list is empty or the read fails,
                // isPartialUSSD keeps its previous value, which starts as false.
                AppConfig appConfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
                isPartialUSSD=appConfig.isActivarussdparcial();
            }catch (Exception ex){}
            // Partial mode rebuilds the string with the '*'-separated form from processEmail.
            if(isPartialUSSD){
                datosAdicionales = isEnviarAuxDat ? processedEmail : "0";
                cadena = fechaInicio + "*" + datosAdicionales;
            }
            // Both paths pass "112" and the same string, message and container; the partial path
            // also passes "110", "04" and the parameter limit to UssdSender.
            if(!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, "112", cadena, Mensaje, contenedor, getFragmentManager());
            else {
                manager.principalEnviarUSSD(context, "110", "112", "04", MAX_PARAMETERS_PQUETE, cadena, Mensaje, contenedor, getFragmentManager());
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCloseAndBack() {
        // Pops one entry, or two in partial mode; if that throws, it falls back to onBackPressed,
        // and any failure there is ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if(isPartialUSSD)
                fragmentManager.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * Toggles the email field's visibility and the flag together; it does not clear
     * processedEmail.
     */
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
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void fechaInicioConfig() {
        // TYPE_NULL blocks typing, so the date can only come from the picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today, not on the last date chosen.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                fIniciodatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker,
                                                  int year, int monthOfYear, int dayOfMonth) {

                                String mes;
                                // monthOfYear is zero-based, so 1 is added before zero-padding:
                                // index 2 gives "03", and day 5 gives "05", producing 05/03/
                                // followed by the year.
                                if (String.valueOf(monthOfYear+1).length()>1){
                                    mes=String.valueOf(monthOfYear+1);
                                }
                                else {
                                    mes="0"+String.valueOf(monthOfYear+1);
                                }

                                String dia;
                                if (String.valueOf(dayOfMonth).length()>1){
                                    dia=String.valueOf(dayOfMonth);
                                }
                                else {
                                    dia="0"+String.valueOf(dayOfMonth);
                                }

                                txFecha.setText(dia + "/" + mes + "/" + year);
                                // The field text and fechaInicio are set from the same dd/MM/yyyy
                                // string, so what is shown is what is sent.
                                fechaInicio = dia + "/" + mes + "/" + year;
                                lyFecha.setErrorEnabled(false);
                            }
                        }, year, month, day);

                // Fecha de hoy
                Calendar hoy = Calendar.getInstance();
                // Fecha tope (hace 6 meses)
                Calendar topeRetroactivo = Calendar.getInstance();
                // Calcula milisegundos
                long maxDate = hoy.getTimeInMillis();
                // Calendar.add moves back six months and clamps the day when the target month is
                // shorter; the minimum uses the current time of day.
                topeRetroactivo.add(Calendar.MONTH, -6);
                long minDate = topeRetroactivo.getTimeInMillis();
                // Establece límites
                fIniciodatePicker.getDatePicker().setMaxDate(maxDate);
                fIniciodatePicker.getDatePicker().setMinDate(minDate);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * requireActivity throws if the fragment is detached; the dialog is built on the UI thread.
     */
    public void mensajeAyuda(String titulo, String mensaje) {
        SpannableString spannableString = new SpannableString(mensaje);
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setTitle(titulo)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                // The message TextView exists only after show(), so link handling is attached
                // afterwards and skipped if the view is absent.
                TextView textView = dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }
}
