/*
 * Collects an account and a number of months to pay, checks them, and sends an amortization
 * request through a USSD confirmation dialog. onCreateView inflates the form, hides the name and
 * amount fields, sets up the base class's account selectors for ServiceType.Metropolitano, and
 * wires the accept button to submitForm. submitForm runs the two field checks and then the base
 * account-selection check, stopping at the first failure. It then joins the inputs with the
 * inherited currency and source account into a star-separated string and passes it with code 55 to
 * UssdDialogActivity.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.bank.fixedterm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.ui.BaseAccountFragment;
import cu.fenmemex.cubacel.tr.core.R;

/**
 * <p>Fixed Term amortize fragment</p>
 */

public class FixedTermAmortizeFragment extends BaseAccountFragment {

    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMensualidad;
    private AutoCompleteTextView inputNombre;
    private AutoCompleteTextView inputMonto;

    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMensualidad;
    private TextInputLayout inputLayoutNombre;
    private TextInputLayout inputLayoutMonto;


    private Button btnAceptar;

    /**
     * Whitespace-only text counts as empty. In that case it sets an error on the account layout,
     * moves focus to the field and returns false. Otherwise it clears any earlier error on the
     * layout and returns true.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Applies the same emptiness test to the months field, with the same focus and error handling.
     * A non-empty value clears any earlier error on its layout.
     */
    private boolean validateMensualidad() {
        if (inputMensualidad.getText().toString().trim().isEmpty()) {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        } else {
            if (inputMensualidad.getText().toString().trim().length() > 0) {
                inputLayoutMensualidad.setErrorEnabled(false);
            } else {
                inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
                requestFocus(inputMensualidad);
                return false;
            }
        }

        return true;
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.hzxquazsnsfel, container, false);

        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutMensualidad = (TextInputLayout) rootView.findViewById(R.id.input__layout_mensualidad);
        inputMensualidad = (AutoCompleteTextView) rootView.findViewById(R.id.input_mensualidad);

        inputLayoutNombre = (TextInputLayout) rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = (AutoCompleteTextView) rootView.findViewById(R.id.input_nombre);

        // The name and amount fields are set to GONE, so they take no space on screen, and
        // submitForm never reads them.
        inputLayoutNombre.setHint("Nombre y apellidos");
        inputLayoutNombre.setVisibility(View.GONE);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setVisibility(View.GONE);

        initComponentesCuentas(rootView, ServiceType.Metropolitano);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // The checks run in this order and return at the first failure, so only one field shows
        // its error and takes focus at a time.
        if (!validateCuenta()) {
            return;
        }
        if (!validateMensualidad()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String mensualidad = inputMensualidad.getText().toString().trim();


        String smsString = String.format("¿Desea amortizar  la cuenta: %s. Cantidad de meses a pagar: %s.?  El pago se realizará en la moneda de la cuenta seleccionada", cuenta, mensualidad);

        // For account 1234 and 3 months, this string begins with "1234*3*", followed by the
        // inherited monedaTarjeta, another star and cuentaOrigen.
        String datos = cuenta + "*" + mensualidad + "*" + monedaTarjeta + "*" + cuentaOrigen;

        String ussdCode = "55";

        // The dialog gets the frmRegistroBanco container from this fragment's own view as its
        // root.
        ViewGroup root = (ViewGroup)
                rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogActivity.actionCallUSSDBack(context, ussdCode, datos, smsString, root, getFragmentManager());
    }
}
