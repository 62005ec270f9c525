/*
 * Collects a five-character bank key and sends a request to delete the user's registration as a
 * USSD call. onCreateView inflates the form, hides the account and ID fields so only the key can
 * be entered, limits the key to five characters and wires the accept button to submitForm.
 * submitForm checks the key, builds the payload "02*" plus the key, and passes it with service
 * code "68" and a confirmation message to UssdDialogs.actionCallUSSDBack. The validation helpers
 * put an error on the field that failed and move focus to it through requestFocus.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.forms;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class DeleteRegistrationFragment extends Fragment {

    public View rootView;
    public Context context;
    
    private TextInputLayout inputLayoutClave;
    private TextInputLayout inputLayoutCi;
    private AutoCompleteTextView inputClave;
    private AutoCompleteTextView inputCi;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.qplyb5h5at7n7, container, false);

        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        // The account field is hidden, so the user never sees it and submitForm reads it as empty.
        inputLayoutCuenta.setVisibility(View.GONE);
        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        // The LengthFilter cuts off typed or pasted text after five characters, which matches the
        // exact length that validateClave requires.
        try {
            int maxLength = 5;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            inputClave.setFilters(fArray);
        } catch (Exception e) {
        }
        inputLayoutCi = rootView.findViewById(R.id.input__layout_ci);
        inputCi = rootView.findViewById(R.id.input_ci);
        // The ID field is hidden the same way; submitForm reads it but does not put it in the
        // payload.
        inputLayoutCi.setVisibility(View.GONE);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;

    }
    
    private void submitForm() {
        // Only the key is checked before sending; if it fails, the error stays on its field and no
        // USSD call is made.
        if (!validateClave()) {
            return;
        }
        String cuenta = inputCuenta.getText().toString().trim();
        String pin = inputClave.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();
        String msg = "Desea eliminar su registro del sistema";
        
        // The payload carries just the trimmed key; for example the key 12345 gives "02*12345",
        // sent under service code "68".
        String data = "02*" + pin;
        
        // R.id.frmRegistroBanco is looked up in this fragment's own view and handed to the USSD
        // helper together with the fragment manager.
        ViewGroup view = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, "68", data, msg, view, getFragmentManager());
    }

    /**
     * Accepts only trimmed text that starts with "95" and is exactly ten characters long; for
     * example "9512345678" passes, and "9412345678" fails on the prefix.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty() || !inputCuenta.getText().toString().trim().substring(0, 2).contains("95")) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_telebanca));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (inputCuenta.getText().toString().trim().length() != 10) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_tarjeta_telebanca));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Accepts any trimmed ID that is not empty and has at most eleven characters; for example a
     * twelve-character entry is rejected with the same message as an empty one.
     */
    private boolean validateCi() {
        if (inputCi.getText().toString().trim().isEmpty() || (inputCi.getText().toString().trim().length() > 11)) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;

    }
    
    /**
     * The empty case and the wrong-length case show different messages. Because the input filter
     * caps the key at five characters, a length error here means fewer than five characters
     * remained after trimming.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() != 5) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_bandec));
                requestFocus(inputClave);
                return false;
            } else {
                inputLayoutClave.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus, so a field that
     * refuses focus does not pop up the keyboard.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Replaces each accented character with the letter at the same index of the ASCII string, so
     * both strings must stay the same length; for example "Àçè" becomes "Ace". Characters that are
     * not listed are left unchanged.
     */
    public String reemplazarCaracteresRaros(String texto) {
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = texto;
        for (int i = 0; i < original.length(); i++) {
            // Reemplazamos los caracteres especiales
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }

        return output;
    }
    
}
