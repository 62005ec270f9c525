/*
 * Builds a loan repayment request. submitForm checks the account, full name, monthly installment
 * and amount in that order, then passes "account*amount*installment*name" with code "55" to
 * UssdCaller.actionCallUSSDBack, adding the source account when swCuentasBanco is checked. The
 * fields are bound in onCreateView and only read in submitForm. nuevoDatos is empty, so this form
 * stores nothing.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.util.types.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;

public class LoanPaymentFragment extends BankBaseFragment {
    private TextInputLayout inputLayoutCuenta, inputLayoutMensualidad, inputLayoutMonto, inputLayoutNombre;
    private Button btnAceptar;
    private AutoCompleteTextView inputMensualidad, inputMonto, inputCuenta, inputNombre;

    /**
     * Passes only when the trimmed account is exactly 16 characters. Otherwise it sets an error
     * and focuses the field.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() == 16) {
            inputLayoutCuenta.setErrorEnabled(false);
        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    /**
     * Any non-empty trimmed text passes. An empty field shows the empty-account message on the
     * installment field.
     */
    private boolean validateMensualidad() {
        if (inputMensualidad.getText().toString().trim().isEmpty()) {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        } else if (inputMensualidad.getText().toString().trim().length() > 0) {
            inputLayoutMensualidad.setErrorEnabled(false);
        } else {
            inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMensualidad);
            return false;
        }
        return true;
    }

    /**
     * An empty amount sets an error on the amount field and focuses it.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMonto);
            return false;
        } else if (inputMensualidad.getText().toString().trim().length() > 0) {
            inputLayoutMonto.setErrorEnabled(false);
        } else {
            inputLayoutMonto.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    /**
     * The name must be non-empty after trimming.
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
    protected void nuevoDatos() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.pehtvnroj8khz, container, false);
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutNombre = (TextInputLayout) rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = (AutoCompleteTextView) rootView.findViewById(R.id.input_nombre);
        // The hint is set in code, overriding whatever the layout provides.
        inputLayoutNombre.setHint("Nombre y apellidos");

        inputLayoutMensualidad = (TextInputLayout) rootView.findViewById(R.id.input__layout_mensualidad);
        inputMensualidad = (AutoCompleteTextView) rootView.findViewById(R.id.input_mensualidad);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        initComponentesCuentas(rootView, BankAgency.BANDEC);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    protected void submitForm() {
        // The base class runs first. Each check then returns at its first failure, so no request
        // is built on invalid input.
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }
        if (!validateNombreApp()) {
            return;
        }
        if (!validateMensualidad()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String nombre = inputNombre.getText().toString().trim();
        String mensualidad = inputMensualidad.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // The message lists the installment before the amount, while the options string puts the
        // amount first.
        String mensaje = String.format("¿Desea amortizar  la cuenta: %s, Nombre: %s y mensualidad: %s, con el monto: %s en la moneda de la cuenta seleccionada?", cuenta, nombre, mensualidad, monto);
        // For example, "1234567890123456*500*100*<name>" means amount 500 and installment 100.
        String opciones = cuenta + "*" + monto + "*" + mensualidad + "*" + nombre;
        if (swCuentasBanco.isChecked()) {
            opciones = cuenta + "*" + monto + "*" + mensualidad + "*" + nombre + "*" + cuentaOrigen;
        }
        ViewGroup dataphone = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        UssdCaller.actionCallUSSDBack(context, "55", opciones, mensaje, dataphone, getFragmentManager());
    }
}
