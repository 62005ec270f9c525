/*
 * Builds a form that amortizes an account over a number of months and sends it as a USSD request.
 * Only the account and months fields are used; the name and amount fields are looked up but
 * hidden. submitForm checks the account, the months and the inherited source-account selection in
 * that order. It then joins account, months, card currency and source account with '*' and passes
 * them to UssdDialogs along with a confirmation message.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;

public class AmortizationFragment extends AccountInputForm
{
    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta, inputLayoutNombre, inputLayoutMonto, inputLayoutMensualidad;
    private AutoCompleteTextView inputCuenta, inputNombre, inputMonto, inputMensualidad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_amortization, container, false);
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        inputLayoutMensualidad = rootView.findViewById(R.id.input__layout_mensualidad);
        inputMensualidad = rootView.findViewById(R.id.input_mensualidad);

        inputLayoutNombre = rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = rootView.findViewById(R.id.input_nombre);
        inputLayoutNombre.setHint("Nombre y apellidos");
        // The hidden fields are neither validated nor sent.
        inputLayoutNombre.setVisibility(View.GONE);

        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setVisibility(View.GONE);

        // Sets up the inherited source-account widgets for this product category.
        initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm()
    {
        super.submitForm();
        if (!validateCuenta())
        {
            return;
        }
        if (!validateMensualidad())
        {
            return;
        }
        if (!validateSelectionAccounts())
        {
            return;
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String mensualidad = inputMensualidad.getText().toString().trim();
        // The message names no currency; the payment uses the currency of the selected source
        // account.
        String msg = String.format("¿Desea amortizar  la cuenta: %s. Cantidad de meses a pagar: %s.? " +
                " El pago se realizará en la moneda de la cuenta seleccionada", cuenta, mensualidad);
        // Example: account A over 6 months gives 'A*6*', followed by the card currency, '*' and
        // the source account.
        String cadena = cuenta + "*" + mensualidad + "*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup group = rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogs.actionCallUSSDBack(context, "55", cadena, msg, group, getFragmentManager());
    }

    /**
     * Nothing is stored for this form.
     */
    @Override
    public void nuevoDatos()
    {
    }

    private boolean validateCuenta()
    {
        // Only empty text is rejected; any non-empty account text passes.
        if (inputCuenta.getText().toString().trim().isEmpty())
        {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        else
        {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMensualidad()
    {
        // Rejects an empty months field; any non-empty text passes.
        if (inputMensualidad.getText().toString().trim().isEmpty())
        {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        }
        else if (inputMensualidad.getText().toString().trim().length() <= 0)
        {
            inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMensualidad);
            return false;
        }
        else
        {
            inputLayoutMensualidad.setErrorEnabled(false);
        }
        return true;
    }

}
