/*
 * Collects a loan account number, the holder's full name, an installment and an amount, then sends
 * a USSD request to pay the loan down. onCreateView binds the fields, sets up the inherited
 * account controls and wires the accept button to submitForm. submitForm validates the fields in
 * order, builds a confirmation text and a star-separated parameter string, and passes both to
 * UssdDialogs or to the UssdSender, depending on isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;

/**
 * Opción para la amortización de una cuenta mediante mensualidades
 */

public class LoanPaymentFragment extends AccountSelectionFragment {

    /**
     * Each input has a matching layout: errors are shown on the layout while focus moves to the
     * input.
     */
    private TextInputLayout inputLayoutCuenta, inputLayoutNombre, inputLayoutMensualidad,
            inputLayoutMonto;
    private AutoCompleteTextView inputCuenta, inputNombre, inputMensualidad, inputMonto;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before UssdSender is created with it.
        rootView = inflater.inflate(R.layout.h6ejj9qydmlbcm, container, false);

        context = container.getContext();

        manager = new UssdSender(context, this);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutNombre = (TextInputLayout) rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = (AutoCompleteTextView) rootView.findViewById(R.id.input_nombre);
        inputLayoutNombre.setHint("Nombre y apellidos");

        inputLayoutMensualidad = (TextInputLayout) rootView.findViewById(R.id.input__layout_mensualidad);
        inputMensualidad = (AutoCompleteTextView) rootView.findViewById(R.id.input_mensualidad);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // Validation stops at the first failing check, in this order: account, name, installment,
        // amount, then the inherited account selection.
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

        if (!validateSelectionAccounts())
            return;

        // Every value is trimmed, and the same strings go into both the confirmation text and the
        // USSD parameters.
        final String cuentaData = inputCuenta.getText().toString().trim();
        final String fullNombreData = inputNombre.getText().toString().trim();
        final String mensualidadData = inputMensualidad.getText().toString().trim();
        final String montoData = inputMonto.getText().toString().trim();

        final String messageData = String.format("¿Desea amortizar "
                        + " la cuenta: %s, Nombre: %s y mensualidad: %s, con el monto: %s en la moneda de la cuenta seleccionada?",
                cuentaData, fullNombreData, mensualidadData, montoData);
        // The base order is account*amount*installment*name, and cuentaOrigen is appended as a
        // fifth field only when the source-account switch is on. Example: account
        // 1234567890123456, amount 200, installment 3 and name X give 1234567890123456*200*3*X.
        String codeData = cuentaData + "*" + montoData + "*" + mensualidadData + "*" + fullNombreData;
        if (swCuentasBanco.isChecked())
            codeData = cuentaData + "*" + montoData + "*" + mensualidadData + "*" + fullNombreData + "*" + cuentaOrigen;
        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);
        // Without partial USSD, the request goes through UssdDialogs with the code "55". Otherwise
        // it goes to principalEnviarUSSD with "110", "55", "02" and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "55", codeData, messageData, viewGroup,
                    getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "55", "02",
                    MAX_PARAMETERS_PQUETE, codeData, messageData, viewGroup, getFragmentManager());

    }

    @Override
    public void nuevoDatos() {

    }

    //validate CUENTA
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        // The account must be exactly 16 characters after trimming, so 15 or 17 characters fail
        // with the length message.
        if (inputCuenta.getText().toString().trim().length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    //validate nombre y apellidos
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

    //validate Mensualidad
    private boolean validateMensualidad() {
        // After the blank check, any non-blank text clears the error; the installment is never
        // parsed as a number and is sent exactly as typed.
        if (inputMensualidad.getText().toString().trim().isEmpty()) {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        }

        if (inputMensualidad.getText().toString().trim().length() > 0) {
            inputLayoutMensualidad.setErrorEnabled(false);
        } else {
            inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMensualidad);
            return false;
        }
        return true;
    }


    //validate monto
    //validate price
    private boolean validateMonto() {
        // The amount text is never parsed, so it enters the USSD string just as trimmed.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMonto);
            return false;
        }

        if (inputMensualidad.getText().toString().trim().length() > 0) {
            inputLayoutMonto.setErrorEnabled(false);
        } else {
            inputLayoutMonto.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Pops the back stack, and falls back to the activity's back action if that throws; an
     * exception in the fallback is ignored.
     */
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentMan = getActivity().getSupportFragmentManager();
            fragmentMan.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}
