/*
 * Collects an account number, a name, a monthly amount and an amount, validates them, and passes
 * them to UssdDialogActivity.actionCallUSSDBack with code "55" and a confirmation question.
 * onCreateView inflates the layout, binds the fields and wires the accept button to submitForm.
 * submitForm runs the validators in order and returns at the first one that fails. Each validator
 * either marks its own TextInputLayout with an error and moves focus there through requestFocus,
 * or clears that layout's error when the field passes.
 */
package cu.fenmemex.cubacel.tr.tm.banking.ussd.forms;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;

public class AmortizarFragment extends Fragment {
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMensualidad, inputMonto, inputNombre;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutNombre, inputLayoutMensualidad,inputLayoutMonto;
    private Button btnAceptar;
    /**
     * Public and assigned in onCreateView; submitForm finds its root container through it, so a
     * submit can only happen once the view exists.
     */
    public View rootView;
    public Context context;

    public AmortizarFragment() {
    }
    /**
     * The window's soft input mode is set to always visible only when the view actually takes
     * focus, so the keyboard opens for the field that failed.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * The order of the checks decides which field is flagged: with both cuenta and monto empty,
     * only cuenta gets the error and the focus.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateNombreApp())
            return;
        if (!validateMensualidad())
            return;
        if (!validateMonto())
            return;

        String cuenta = inputCuenta.getText().toString().trim();
        String nombre = inputNombre.getText().toString().trim();
        String mensualidad = inputMensualidad.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // The question lists the values as cuenta, nombre, mensualidad, monto, which is not the
        // order used in the content below.
        String mensaje= String.format("¿Desea amortizar "+" la cuenta: %s" +
                ", Nombre: %s" +
                " y mensualidad: %s," +
                " con el monto: %s en la moneda de la cuenta seleccionada?",cuenta,nombre,mensualidad,monto);
        // Fields are joined with "*" as cuenta*monto*mensualidad*nombre; for example cuenta
        // 1234567890123456, monto 100, mensualidad 20 and nombre Ana Perez give
        // "1234567890123456*100*20*Ana Perez".
        String contenido = cuenta + "*" + monto + "*" + mensualidad + "*" + nombre;
        ViewGroup mRoot =  this.rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogActivity.actionCallUSSDBack(context, "55", contenido, mensaje, mRoot,
                getFragmentManager());
    }
    /**
     * The trimmed text must be exactly 16 characters: an empty field gets the empty-account
     * message, and any other length, such as 15 or 17, gets the length message.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * A blank field is rejected with the same empty message used for the account; no numeric check
     * is made, so the trimmed text is sent as typed.
     */
    private boolean validateMensualidad() {
        if (inputMensualidad.getText().toString().trim().isEmpty()) {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        } else if (inputMensualidad.getText().toString().trim().length() <= 0) {
            inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMensualidad);
            return false;
        } else {
            inputLayoutMensualidad.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * A blank monto is rejected with the shared empty message, and the error and focus go to the
     * monto field.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMonto);
            return false;
        } else if (inputMensualidad.getText().toString().trim().length() <= 0) {
            inputLayoutMonto.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only requires non-blank text; neither the length nor the characters of the name are checked.
     */
    private boolean validateNombreApp() {
        if (inputNombre.getText().toString().trim().isEmpty()) {
            inputLayoutNombre.setError(getString(R.string.err_msg_empty_full_nombre));
            requestFocus(inputNombre);
            return false;
        } else
            inputLayoutNombre.setErrorEnabled(false);
        return true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hzxquazsnsfel, container, false);
        // The container's context is kept in the field and later handed on by submitForm.
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutNombre = rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = rootView.findViewById(R.id.input_nombre);
        // Set in code, this hint replaces the one the layout gives the name field.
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
    /**
     * Replaces each character of the first string with the character at the same index of the
     * second, one pass per pair, so "ÀÉçÌ" becomes "AEcI"; characters not listed pass through
     * unchanged.
     */
    public String reemplazarCaracteresRaros(String str) {
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = str;
        for (int i = 0; i < original.length(); i++) {
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }
}
