/*
 * Collects a four-character PIN and an identity number of up to eleven characters, validates both,
 * and passes them as "05*<ci>*<pin>" to UssdDialogs.actionCallUSSDBack. The call also carries a
 * confirmation message and the frmRegistroBanco view group. submitForm checks the PIN before the
 * identity number and returns at the first failure, so each press flags only one field.
 * reemplazarCaracteresRaros maps accented letters to plain ones and is not part of the form flow.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

import android.content.Context;
import android.os.Bundle;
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
    private AutoCompleteTextView inputClave;
    private TextInputLayout inputLayoutCi;
    private AutoCompleteTextView inputCi;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.s9vz6jsz1ap68l, container, false);
        context = container.getContext();

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
        inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);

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
        if (!validateClave()) {
            return;
        }
        if (!validateCi()) {
            return;
        }

        String pin = inputClave.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();

        String msg = "Desea eliminar su registro del sistema";

        // With ci "12345678901" and pin "1234" this gives "05*12345678901*1234". The identity
        // number comes before the PIN, the reverse of the order in which they are validated.
        String cadena = "05*" + ci + "*" + pin;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogs.actionCallUSSDBack(context, "68", cadena, msg, group, getFragmentManager());


    }

    private boolean validateCi() {
        // Any non-empty trimmed value of at most eleven characters passes, with no digit check.
        // The empty case and the too-long case share one message.
        if (inputCi.getText().toString().trim().isEmpty() || inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;

        } else {
            inputLayoutCi.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateClave() {
        // Only exactly four trimmed characters pass. No length filter is set on this field, unlike
        // the authentication form, so longer input reaches this check and gets the length message.
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() != 4) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
                requestFocus(inputClave);
                return false;
            }
        }

        inputLayoutClave.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        // Forces the keyboard open only when focus actually moved to the flagged field.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public String reemplazarCaracteresRaros(String cadena)
    {
        //Para Quitar tildes a las palabras
        String original = "àèìòùÀÉËÌÓÚçÇ";
        // Each character of original is replaced by the one at the same index here, so the two
        // strings must stay the same length. É and Ë both map to E, and ç maps to c.
        String ascii = "aeiouAEEIOUcC";
        String output = cadena;
        // Each pass replaces every occurrence of one character. Characters not listed, such as á,
        // are left unchanged.
        for (int i=0; i<original.length(); i++) {
            // Reemplazamos los caracteres especiales
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }//for i
        return output;
    }
}
