/*
 * Collects an identity number, the current four-character bank key and a new four-character key
 * typed twice, validates them, and sends them as one USSD request. The Accept button runs
 * submitForm, which calls four validators in a fixed order and stops at the first that fails. Each
 * failing validator flags one field, blanks the others' errors and moves focus there. When every
 * check passes, the trimmed values are joined with asterisks and sent either through UssdDialogs
 * or through the UssdSender built in onCreateView, chosen by a stored configuration flag. The
 * fragment is that sender's observer, so the sender calls onCloseAndBack to leave this screen.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class BankRegistrationFragment extends Fragment  implements UssdSender.UssdResponseObserver {

    public Context context;
    private Button btnAceptar;
    private AutoCompleteTextView inputClave;
    private AutoCompleteTextView inputClaveNueva;
    private AutoCompleteTextView inputRepetirNueva;
    private AutoCompleteTextView inputCi;
    private TextInputLayout inputLayoutClave, inputLayoutClaveNueva, inputLayoutRepetirNueva, inputLayoutCi;
    public Drawable tarjeta_bfi;
    /**
     * Created in onCreateView with this fragment as observer; in this class it is used only on the
     * partial USSD path.
     */
    public UssdSender manager;
    public boolean lock;
    public int keyDel;
    public String cuentaCaracteres;
    public View rootView;
    /**
     * Passed to principalEnviarUSSD as its parameter count on the partial USSD path.
     */
    public int MAX_PARAMETERS_PQUETE = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.drjwbkosdetxx, container, false);
        // The context is read from the parent container, so the view has to be inflated into a
        // non-null container.
        context = container.getContext();
        manager = new UssdSender(context, this);

        inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
        inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);
        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input_layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        inputLayoutClaveNueva = (TextInputLayout) rootView.findViewById(R.id.input_layout_clave_nueva);
        inputClaveNueva = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave_nueva);
        inputLayoutRepetirNueva = (TextInputLayout) rootView.findViewById(R.id.input_layout_repetir_nueva);
        inputRepetirNueva = (AutoCompleteTextView) rootView.findViewById(R.id.input_repetir_nueva);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });


        return rootView;

    }


    private void submitForm() {

        // Validators run in on-screen order and each failure returns at once, so later fields are
        // neither checked nor re-flagged until earlier ones pass.
        if (!validateCi()) {
            return;
        }

        if (!validateClave()) {
            return;
        }
        if (!validateClaveNueva()) {
            return;
        }

        if (!validateRepeatPin()) {
            return;
        }

        String clave, clave_nueva, ci;
        String msg, cadena;

        // Values are trimmed before sending, matching the trimmed length checks in the validators.
        clave = inputClave.getText().toString().trim();
        clave_nueva = inputClaveNueva.getText().toString().trim();
        ci = inputCi.getText().toString().trim();
        msg = "Desea registrarse en el sistema";
        // For example, clave "1234", new key "5678" and ci "ABC" give "05*1234*5678*ABC".
        cadena = "05" + "*" + clave + "*" + clave_nueva + "*" + ci;
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmRegistroBancoBFI);

        // Stays false unless the configuration is read successfully, so the normal path is the
        // default.
        boolean isPartialUSSD = false;
        try {
            // Any exception here, including an empty config list making get(0) throw, is swallowed
            // and leaves the normal USSD path selected.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        }catch (Exception e){

        }

        if(!isPartialUSSD) //Normal USSD
        {
            // The same cadena and prompt go to both branches; only the partial branch also passes
            // its own codes and the parameter count.
            UssdDialogs.actionCallUSSDBack(context, "49", cadena, msg, viewGroup, getFragmentManager());
        }else{ //Partial USSD
            manager.principalEnviarUSSD(context, "110", "49", "05", MAX_PARAMETERS_PQUETE, cadena, msg, viewGroup, getFragmentManager());
        }



    }

    /**
     * The ci is only required to be non-blank after trimming; no length or format is checked.
     */
    private boolean validateCi() {
        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            // Setting the other layouts' errors to empty text keeps only the ci field flagged.
            inputLayoutClaveNueva.setError("");
            inputLayoutClave.setError("");
            inputLayoutRepetirNueva.setError("");
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Rejects a blank key first, then any trimmed length other than 4; " 1234 " passes, while
     * "123" gets the length error.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            inputLayoutClaveNueva.setError("");
            inputLayoutRepetirNueva.setError("");
            inputLayoutCi.setError("");
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() != 4) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
                inputLayoutClaveNueva.setError("");
                inputLayoutRepetirNueva.setError("");
                inputLayoutCi.setError("");
                requestFocus(inputClave);
                return false;
            } else {
                inputLayoutClave.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Same blank and length rules as validateClave, but the other fields' error states are left as
     * they were.
     */
    private boolean validateClaveNueva() {
        if (inputClaveNueva.getText().toString().trim().isEmpty()) {
            inputLayoutClaveNueva.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClaveNueva);
            return false;
        } else {
            if (inputClaveNueva.getText().toString().trim().length() != 4) {
                inputLayoutClaveNueva.setError(getString(R.string.err_msg_len_clave_banco));
                requestFocus(inputClaveNueva);
                return false;
            } else {
                inputLayoutClaveNueva.setErrorEnabled(false);
            }
        }
        return true;
    }


    /**
     * Checks in order: not blank, trimmed length 4, equal to the new key, and different from the
     * current key; the first failing check sets its message and returns false.
     */
    private boolean validateRepeatPin() {
        if (inputRepetirNueva.getText().toString().trim().isEmpty()) {
            inputLayoutRepetirNueva.setError(getString(R.string.err_msg_empty_repeatpin));
            inputLayoutClaveNueva.setError("");
            inputLayoutClave.setError("");
            inputLayoutCi.setError("");
            requestFocus(inputRepetirNueva);
            return false;
        } else {
            if (inputRepetirNueva.getText().toString().trim().length() != 4) {
                inputLayoutRepetirNueva.setError(getString(R.string.err_msg_len_repeatpin));
                inputLayoutClaveNueva.setError("");
                inputLayoutClave.setError("");
                inputLayoutCi.setError("");
                requestFocus(inputRepetirNueva);
                return false;
            } else {
                // The comparison uses the untrimmed text, so "1234 " and "1234" count as different
                // here even though both pass the trimmed length check.
                if (!inputRepetirNueva.getText().toString().equals(inputClaveNueva.getText().toString())) {
                    inputLayoutRepetirNueva.setError(getString(R.string.err_msg_match_pin));
                    inputLayoutClaveNueva.setError("");
                    inputLayoutClave.setError("");
                    inputLayoutCi.setError("");
                    requestFocus(inputRepetirNueva);
                    return false;
                } else {
                    // Also compares untrimmed text; a new key equal to the current one is flagged
                    // on the new-key field rather than on the repeat field, and focus moves there.
                    if (inputClave.getText().toString().equals(inputClaveNueva.getText().toString())) {
                        inputLayoutClaveNueva.setError(getString(R.string.err_msg_clave_igual));
                        inputLayoutRepetirNueva.setError("");
                        inputLayoutClave.setError("");
                        inputLayoutCi.setError("");
                        requestFocus(inputClaveNueva);
                        return false;
                    } else {
                        inputLayoutRepetirNueva.setErrorEnabled(false);
                    }
                }
            }
        }
        return true;
    }


    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Replaces each accented character with the character at the same index of the second string;
     * both strings have 13 characters, so, for example, "à" becomes "a" and "Ç" becomes "C".
     */
    public String reemplazarCaracteresRaros(String cadena_ingresada) {
        String original = "àèìòùÀÉËÌÓÚçÇ";

        String ascii = "aeiouAEIIOUcC";

        String output = cadena_ingresada;
        // Each pass replaces every occurrence of one character across the whole string, so the
        // result does not depend on where characters appear.
        for (int i = 0; i < original.length(); i++) {
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }

    @Override
    public void onUssdResponseReceived(String msg) {

    }

    @Override
    public void onCloseAndBack() {

        // Pops this fragment off the activity's back stack; if that throws, it falls back to the
        // activity's back handling, and a second failure is ignored.
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {

            try {
                getActivity().onBackPressed();
            }catch (Exception ex){

            }

        }
    }
}
