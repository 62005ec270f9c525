/*
 * Builds a form that changes a monthly installment amount and sends it as a USSD request.
 * submitForm validates the amount and then the inherited source-account selection. It then passes
 * 'amount*source account' to UssdDialogs together with a confirmation message.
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

public class InstallmentChangeFragment extends AccountInputForm
{
    public TextInputLayout lyImporte;
    private Button btnAceptar;
    private AutoCompleteTextView txMonto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_installment_change, container, false);
        context = container.getContext();
        lyImporte = rootView.findViewById(R.id.lyImporte);
        txMonto = rootView.findViewById(R.id.txMonto);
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
        if (!validateMonto())
        {
            return;
        }

        if (!validateSelectionAccounts())
        {
            return;
        }

        String importe = txMonto.getText().toString().trim();
        String msg =  "¿Desea realizar la modificar la mensualidad?" ;

        // Example: an amount of 12.5 gives '12.5*' followed by the source account; no card
        // currency is sent.
        String cadena = importe + "*" + cuentaOrigen;

        ViewGroup group = rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "25", cadena, msg, group, getFragmentManager());
    }


    /**
     * Nothing is stored for this form.
     */
    @Override
    public void nuevoDatos()
    {

    }

    private boolean validateMonto()
    {
        if (txMonto.getText().toString().trim().isEmpty())
        {
            lyImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }
        else
        {
            // Any earlier error is cleared here, though the numeric checks below may set a new
            // one.
            lyImporte.setErrorEnabled(false);
        }

        // The amount must parse as a float and be at least 1: '0.5' fails with the minimum
        // message, and 'abc' throws and shows 'Monto incorrecto'.
        try {
            Float importe =  Float.parseFloat(txMonto.getText().toString().trim());
            if(importe<1.0f){
                lyImporte.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }
        }
        catch (Exception e)
        {

            lyImporte.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }
        return true;
    }
}
