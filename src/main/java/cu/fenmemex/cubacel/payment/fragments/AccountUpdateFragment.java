/*
 * Updates a bank account by USSD: it checks an identity number and an account number and sends
 * them as "ci*cuenta" with option 53 through UssdDialogs.actionCallUSSDBack. onCreateView binds
 * the two fields and routes the accept button to submitForm. submitForm validates the identity
 * number before the account and stops at the first failure, which marks that field and focuses it.
 */
package cu.fenmemex.cubacel.payment.fragments;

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

/**
 * Fragmento para actualizar la cuenta bancaria mediante USSD
 */
public class AccountUpdateFragment extends Fragment {

    public View rootView;
    private AutoCompleteTextView inputCi, inputCuenta;
    private TextInputLayout inputLayoutCi, inputLayoutCuenta;
    private Button btnAceptar;
    public Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_update, container, false);
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.hint_tarj_telebanca));

        inputLayoutCi = rootView.findViewById(R.id.input__layout_ci);
        inputCi = rootView.findViewById(R.id.input_ci);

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
     * Accion del boton aceptar
     * Se envia la cadena ussd con los campos del formulario
     */
    private void submitForm() {

        // The identity number is checked first, so when both fields are wrong only it gets the
        // error.
        if (!validateCi()) {
            return;
        }
        if (!validateCuenta()) {
            return;
        }

        String cadena = "";
        String mensaje = "";
        String opcion = "";
        String ci = inputCi.getText().toString().trim();
        String cuenta = inputCuenta.getText().toString().trim();

        mensaje = "Desea actualizar su cuenta";
        // For example, id 12345678901 and account 9512345678 give "12345678901*9512345678".
        cadena = ci + "*" + cuenta;
        opcion = "53";

        // The dialog is given the container with id frmRegistroBanco from this layout.
        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogs.actionCallUSSDBack(context, opcion, cadena, mensaje, viewGroup, getFragmentManager());

    }

    /**
     * Validate ci.
     *
     * @return the boolean
     */
    private boolean validateCi() {
        // The identity number must be non-empty and at most 11 characters after trimming.
        if (inputCi.getText().toString().trim().isEmpty() || inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validate cuenta.
     *
     * @return the boolean
     */
    private boolean validateCuenta() {

        // The account must start with "95" and have exactly 10 characters after trimming. The
        // prefix is tested first.
        if (inputCuenta.getText().toString().trim().isEmpty() || !(inputCuenta.getText().toString().trim().startsWith("95"))) {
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
     * Solicitar el foco.
     *
     * @param view the view
     */
    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Metodo que remplaza los caracteres raros
     */
    public String reemplazarCaracteresRaros(String cadena) {
        // Maps each character to the one at the same index in ascii, so the two strings must stay
        // the same length.
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String salida = cadena;
        for (int i = 0; i < original.length(); i++) {
            salida = salida.replace(original.charAt(i), ascii.charAt(i));
        }

        return salida;
    }
}
