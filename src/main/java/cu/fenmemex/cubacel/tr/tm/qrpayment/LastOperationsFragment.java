/*
 * Queries the recent operations of a ticket by serial number and can send them to an e-mail
 * address instead. The serial field, validateSerie, context and loadComponents come from
 * TicketSeriesFragment. The checkbox shows or hides the e-mail fields and sets isEnviarAuxDat. On
 * accept, isFieldsOK validates the form, and enviarUSSD reads the partial-request flag from the
 * first app config entry. It then sends through UssdDialogs with code "113", or through UssdSender
 * with codes "110", "113" and "04". Validation must run before sending because
 * validateEmailIfNeeded fills processedEmail, which the partial path sends.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class LastOperationsFragment extends TicketSeriesFragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    public ImageView btHelp;
    public TextView titleToolbar;
    public Button btnAceptar;
    public AutoCompleteTextView txEmail;
    public TextInputLayout lyEmail;
    public CheckBox checkBox;
    public UssdSender manager;
    /**
     * Mirrors the checkbox; it decides whether the e-mail is validated and sent.
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Refreshed from config on each send and read again by onCloseAndBack to decide how many
     * back-stack entries to pop.
     */
    public boolean isPartialUSSD = false;
    /**
     * "0" means no e-mail. A successful e-mail check replaces it, and unchecking the box does not
     * reset it; the partial path sends "0" anyway when the box is unchecked.
     */
    public String processedEmail = "0";
    /**
     * Passed to principalEnviarUSSD as its parameter-count argument in partial mode.
     */
    public int MAX_PARAMETERS_PQUETE = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qary1wyppsddr, container, false);
        context = container.getContext();
        // The fragment registers itself as the observer, so UssdSender can call
        // onUssdResponseReceived and onCloseAndBack.
        manager = new UssdSender(context, this);
        loadViewUI(rootView);
        titleToolbar.setText(R.string.consulta_ultimas_oper_boleto);
        return rootView;
    }

    public void loadViewUI(View rootView) {
        titleToolbar = rootView.findViewById(R.id.titleToolbar);
        txEmail = rootView.findViewById(R.id.txEmail);
        lyEmail = rootView.findViewById(R.id.lyEmail);

        btnAceptar = rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        // The e-mail controls start hidden and appear only while the checkbox is checked.
        lyEmail.setVisibility(View.GONE);
        txEmail.setVisibility(View.GONE);

        checkBox = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBox.setEnabled(true);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setVisibility(View.VISIBLE);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda("Ayuda", "La consulta le enviará un SMS con las últimas 10 operaciones del boleto. Si desea ver todas las operaciones realizadas del boleto, debe marcar la opción de Inserte un correo válido e introducir uno al cual se le enviará la información.");
            }
        });

        // Runs after this class has bound its own views, so the parent sets up the serial field
        // last.
        loadComponents(rootView);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any exception escaping enviarUSSD is swallowed here; enviarUSSD also catches its own
            // errors and shows a toast.
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                }catch (Exception ex){}
            }
        }
    };

    private boolean isFieldsOK(){
        // Validar el campo de número de serie (usando la clase padre)
        if (!validateSerie()) {
            return false;
        }

        // Solo validar el correo si la checkbox está marcada
        if (isEnviarAuxDat) {
            // The e-mail is checked only while the box is checked, and a pass also stores
            // processedEmail.
            boolean emailValido = validateEmailIfNeeded();
            if (!emailValido) {
                return false;
            }
        }

        return true;
    }

    private void  enviarUSSD() {
        try{
            String cadena = txSerie.getText().toString().trim();
            String msg = "¿Desea consultar las últimas operaciones asociadas al boleto con número de serie: "+cadena+ " ?";
            ViewGroup frmBanco = (ViewGroup) rootView.findViewById(R.id.frmBanco);

            String email = "0";
            if(isEnviarAuxDat) {
                // Full mode sends the raw, untrimmed field text, while partial mode uses the
                // processed form.
                email =  String.valueOf(txEmail.getText());
            }

            try {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                // If reading the config fails, for example because the list is empty, the flag
                // keeps its previous value, which starts as false.
                isPartialUSSD = databaseManager.getAppConfigLists().get(0).isActivarussdparcial();
            } catch (Exception ex) {}

            String listaParametros;
            if(isPartialUSSD) {
                listaParametros = cadena +"*"+ (isEnviarAuxDat ? processedEmail : "0");
            } else {
                listaParametros = cadena +"*"+ email;
            }

            if(!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context,"113", listaParametros,msg, frmBanco, getFragmentManager());
            } else {
                // Partial mode sends through UssdSender with two operation codes, a third code and
                // the parameter limit, instead of the dialog helper.
                manager.principalEnviarUSSD(context, "110", "113", "04", MAX_PARAMETERS_PQUETE, listaParametros, msg, frmBanco, getFragmentManager());
            }

        }catch (Exception ex){
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    // Método para validar solo el correo electrónico (sin serie)
    private boolean validateEmailIfNeeded() {
        // Repeats the guard from isFieldsOK, so a direct call with the box unchecked returns true
        // without checking anything.
        if(isEnviarAuxDat){
            String emailPrueba = txEmail.getText().toString().trim();

            // 1. Correo es obligatorio cuando se activa
            if(emailPrueba.isEmpty()) {
                lyEmail.setError("El correo electrónico es requerido");
                requestFocus(txEmail);
                return false;
            }

            // 2. Validación del formato del correo
            if (!Patterns.EMAIL_ADDRESS.matcher(emailPrueba).matches()) {
                lyEmail.setError("Ingrese un correo electrónico válido");
                requestFocus(txEmail);
                return false;
            }

            // 3. Extraer nombre de usuario (antes del @)
            String username = getUsernameFromEmail(emailPrueba);
            // The part before '@' may not exceed 20 characters; longer names are rejected before
            // processing.
            if (username.length() > 20) {
                lyEmail.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
                requestFocus(txEmail);
                return false;
            }

            // 4. Procesar el correo si pasa todas las validaciones
            lyEmail.setErrorEnabled(false);
            processedEmail = processEmail(emailPrueba);
        }

        return true;
    }

    // Método para extraer el nombre de usuario (antes del @)
    private String getUsernameFromEmail(String email) {
        // Returns the text before the first '@', the whole string if there is no '@', and an empty
        // string for null or empty input.
        try {
            if (email == null || email.isEmpty()) {
                return "";
            }

            int atIndex = email.indexOf('@');
            if (atIndex == -1) {
                return email; // Si no hay @, retornar todo como nombre de usuario
            }

            return email.substring(0, atIndex);

        } catch (Exception e) {
            return "";
        }
    }

    // Método para procesar el correo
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
                int midPoint = username.length() / 2;
                String firstPart = username.substring(0, midPoint);
                String secondPart = username.substring(midPoint);
                return firstPart + "*" + secondPart + "*" + domain;
            } else {
                return username + "*" + domain;
            }

        } catch (Exception e) {
            return email;
        }
    }

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            try {
                // Visibility and the flag change together, so hidden fields are never validated.
                if(isChecked) {
                    lyEmail.setVisibility(View.VISIBLE);
                    txEmail.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                }else{
                    lyEmail.setVisibility(View.GONE);
                    txEmail.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    public void mensajeAyuda(String titu,String mensaje){

        // The dialog is built on the UI thread, and the message view gets LinkMovementMethod so
        // any link spans in the text respond to taps.
        final SpannableString spannableString = new SpannableString(mensaje);
        requireActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                        .setTitle(titu)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    /**
     * Responses are not processed on this screen.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops this screen off the activity's back stack.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            // In partial mode one more entry is popped.
            if(isPartialUSSD) {
                fragmentManager.popBackStack();
            }
        }catch (Exception e) {
            try {
                // If popping fails, the activity's back handling is used instead, and any further
                // failure is ignored.
                getActivity().onBackPressed();
            }catch (Exception ex){}
        }
    }
}
