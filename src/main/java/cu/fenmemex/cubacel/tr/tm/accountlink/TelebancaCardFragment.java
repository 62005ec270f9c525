/*
 * Collects an identity number and a Telebanca card number, then sends them over USSD with code
 * "53". submitForm checks the identity number first (1 to 11 characters) and then the card (must
 * start with "95" and have exactly 10 characters). It stops at the first failure, marking and
 * focusing that field. reemplazarCaracteresRaros maps a set of accented letters to plain ASCII.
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

public class TelebancaCardFragment extends Fragment {

    //region Local Fields
    public View rootView;
    public Context context;
    //endregion

   //region Local Controllers
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    private Button btnAceptar;
    private AutoCompleteTextView inputCi;
    private TextInputLayout inputLayoutCi;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.iufghrx0atrzq, container, false);

        context = container.getContext();

        //region Card Number Field

        //Campo de Cuenta Destino
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.hint_tarj_telebanca));

        //endregion

        //Identificación
        inputLayoutCi = (TextInputLayout)rootView. findViewById(R.id.input__layout_ci);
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

    /**
     * Validar datos
     */
    private void submitForm() {
        String cuenta, ci, mensaje, cadena;

        // The identity number is checked first, so a card error shows only after it passes.
        if (!validateCi()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        cuenta = inputCuenta.getText().toString().trim();
        ci = inputCi.getText().toString().trim();
        mensaje = "Desea actualizar su cuenta";
        // Example: identity 12345678901 and card 9512345678 give "12345678901*9512345678".
        cadena = ci + "*" + cuenta;

        ViewGroup mView = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogs.actionCallUSSDBack(context, "53", cadena, mensaje, mView, getFragmentManager());
    }

    /**
     * Validar cuenta
     */
    private boolean validateCuenta() {
        // A missing or non-"95" prefix gets the card-type message; only a "95" number of the wrong
        // length gets the length message, e.g. "951234".
        if (inputCuenta.getText().toString().trim().isEmpty() ||
                !(inputCuenta.getText().toString().trim().startsWith("95"))) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_telebanca));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 10) {

            inputLayoutCuenta.setError(getString(R.string.err_msg_len_tarjeta_telebanca));

            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);

        }

        return true;
    }

    /**
     * Validar número de identidad
     */
    private boolean validateCi() {
        // Accepts 1 to 11 characters after trimming; the characters themselves are not checked.
        if (inputCi.getText().toString().trim().isEmpty() ||
                inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }

        return true;
    }

    private  void  requestFocus(View view){
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reemplazar caracteres raros
     */
    public String reemplazarCaracteresRaros(String input) {
        // Each character of original is replaced by the one at the same index in ascii. Both
        // strings have 13 characters, so the indexes line up, e.g. "Ç" becomes "C".
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = input;
        for (int i=0; i<original.length(); i++) {
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }

}
