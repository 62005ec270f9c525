/*
 * Collects an account number, full name, monthly payment and amount for an amortization and checks
 * them in a fixed order. Once every check passes, it hands a confirmation message and a
 * star-joined data string to UssdDialogs.actionCallUSSDBack together with the code "55".
 * onCreateView binds the views and wires the accept button to submitForm. Each validate method
 * marks its own TextInputLayout with an error and focuses its field on failure, and clears the
 * error on success. Field values are read only at submit time, so no form state is kept outside
 * the views themselves.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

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

public class BankAmortizeFragment extends Fragment {
    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutCuenta, inputLayoutMonto, inputLayoutNombre, inputLayoutMensualidad;
    private AutoCompleteTextView inputCuenta, inputMonto, inputNombre, inputMensualidad;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zljwmzacfc7ki, container, false);
        // The context is taken from the parent container, so container must be non-null here; the
        // same context is later passed to the dialog helper.
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        inputLayoutNombre = rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = rootView.findViewById(R.id.input_nombre);

        // The hint set in code replaces whatever hint the layout gives the name field.
        inputLayoutNombre.setHint("Nombre y apellidos");

        inputLayoutMensualidad = rootView.findViewById(R.id.input__layout_mensualidad);
        inputMensualidad = rootView.findViewById(R.id.input_mensualidad);

        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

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

        // Validators run in the order account, name, monthly payment, amount and stop at the first
        // failure, so one click raises at most one new error.
        if (!validateCuenta()) {
            return;
        }

        if (!validateNombreApp()) {
            return;
        }

        if (!validateMensualidad()) {
            return;
        }

        if (!validateMonto())
            return;

        // Leer datos
        String cuenta = inputCuenta.getText().toString().trim();
        String nombre = inputNombre.getText().toString().trim();
        String mensualidad = inputMensualidad.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        
        String msg = String.format("¿Desea amortizar  la cuenta: %s, Nombre: %s y mensualidad: %s, con el monto: %s en la moneda de la cuenta seleccionada?", cuenta, nombre, mensualidad, monto);
        // The joined string orders the fields as account, amount, monthly payment, name, which
        // differs from the message order; account 1234567890123456, amount 100, monthly 12 and
        // name N give 1234567890123456*100*12*N.
        String cadena = cuenta + "*" + monto + "*" + mensualidad + "*" + nombre;
        ViewGroup paymentRoot = rootView.findViewById(R.id.frmRegistroBanco);
        // The code "55", the joined string and the message go to the helper unchanged, along with
        // the payment container and the fragment manager.
        UssdDialogs.actionCallUSSDBack(this.context, "55", cadena, msg, paymentRoot, getFragmentManager());

    }

    private boolean validateCuenta() {
        // After trimming, the account must be exactly 16 characters; an empty field gets its own
        // message, and any other length, such as 15 or 17, gets the length message.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if(inputCuenta.getText().toString().trim().length()!= 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;

        }else {
            // Turning error display off also removes the earlier error text from the layout.
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateNombreApp() {
        if (inputNombre.getText().toString().trim().isEmpty()) {
            inputLayoutNombre.setError(getString(R.string.err_msg_empty_full_nombre));
            requestFocus(inputNombre);
            return false;
        } else {
            inputLayoutNombre.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMensualidad() {
        // Only emptiness is rejected; the text is never parsed, so any non-empty value passes.
        if (inputMensualidad.getText().toString().trim().isEmpty()) {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        } else if (inputMensualidad.getText().toString().trim().length()<=0) {
            inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMensualidad);
            return false;
        } else {
            inputLayoutMensualidad.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        // An empty amount fails with the empty-field message; otherwise the amount is accepted as
        // typed, without parsing.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMonto);
            return false;
        } else if (inputMensualidad.getText().toString().trim().length()<=0) {
            inputLayoutMonto.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard mode changes only when the view actually took focus, so the keyboard stays
        // open while the user corrects that field.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Each accented letter is swapped for the letter at the same index of the second string, one
     * character at a time, so "Àçò" becomes "Aco"; letters not listed, such as á or ñ, are left
     * unchanged.
     */
    public String reemplazarCaracteresRaros(String str) {
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = str;
        for (int i = 0; i < original.length(); i++) {
            // Reemplazar caracteres raros por ASCII.
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }
}
