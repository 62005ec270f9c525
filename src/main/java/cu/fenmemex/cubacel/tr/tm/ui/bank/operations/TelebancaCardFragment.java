/*
 * Sends an identity number and a telebanking card number together in one USSD request. submitForm
 * validates the identity number first, then the card, and joins them as "ci*card" for
 * UssdCaller.actionCallUSSDBack with the code "53". onCreateView binds the views and wires the
 * Accept button, so it must run before any submit. A separate public helper maps listed accented
 * letters to plain ones one character at a time.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.operations;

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

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.R;

public class TelebancaCardFragment extends Fragment {

    Context context;

    private TextInputLayout inputLayoutCi;
    private AutoCompleteTextView inputCi;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    View rootView;

    /**
     * Shows the soft keyboard only when the view actually takes focus; this needs the fragment to
     * be attached to an activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validateCi()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();
        // For example, identity "12345678901" and card "9512345678" give "12345678901*9512345678".
        String codigo = ci + "*" + cuenta;
        String msj = "Desea actualizar su cuenta";
        ViewGroup frmRegistroBanco = rootView.findViewById(R.id.frmRegistroBanco);
        UssdCaller.actionCallUSSDBack(context, "53", codigo, msj, frmRegistroBanco, getFragmentManager());
    }

    /**
     * Accepts any trimmed value of 1 to 11 characters, using the same message for empty and
     * overlong input.
     */
    private boolean validateCi() {

        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        }
        else {
            if (inputCi.getText().toString().trim().length() > 11) {
                inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
                requestFocus(inputCi);
                return false;
            } else {
                inputLayoutCi.setErrorEnabled(false);
            }
        }
        return true;
    }
    /**
     * Checks the prefix before the length, so "1234567890" gets the prefix message and "95123"
     * gets the length message. A valid card has exactly 10 characters and starts with "95" after
     * trimming.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty() || !inputCuenta.getText().toString().trim().startsWith("95")) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_telebanca));
            requestFocus(inputCuenta);
            return false;
        }
        else {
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
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_telebanca_card, container, false);
        context = container.getContext();

        inputLayoutCuenta =  rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta =  rootView.findViewById(R.id.input_cuenta);
        // The card field's hint is set in code, so it replaces any hint the layout supplies.
        inputLayoutCuenta.setHint(getString(R.string.hint_tarj_telebanca));
        inputLayoutCi =  rootView.findViewById(R.id.input__layout_ci);
        inputCi =  rootView.findViewById(R.id.input_ci);
        btnAceptar =  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();

            }
        });

        return rootView;
    }

    /**
     * Walks the two strings together, replacing every occurrence of the letter at index i in the
     * first with the letter at the same index in the second. Both hold 13 characters, so the
     * indexes stay in range, and characters not in the list pass through unchanged.
     */
    public String reemplazarCaracteresRaros(String cadena) {
        final String original = "àèìòùÀÉËÌÓÚçÇ";
        final String ascii = "aeiouAEIIOUcC";
        for (int i = 0; i < original.length(); i++) {
            // Reemplazamos los caracteres especiales.
            cadena = cadena.replace(original.charAt(i), ascii.charAt(i));
        }//for i
        return cadena;
    }
}
