/*
 * Lets the user change a monthly amount. The form takes an amount and a source account from the
 * inherited account widgets. On accept, the amount is checked first and then the account. Only
 * when both pass is the string "amount*account" sent with code "25" through
 * UssdDialogs.actionCallUSSDBack behind a confirmation message.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class MonthlyPaymentFragment extends AccountInputForm {

    private AutoCompleteTextView txMonto;
    public TextInputLayout lyImporte;
    private Button btnAceptar;


    public MonthlyPaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nx8ff7elr40st, container, false);
        context = container.getContext();

        lyImporte = (TextInputLayout) rootView.findViewById(R.id.lyImporte);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);

        // Sets up the inherited account widgets that validateSelectionAccounts checks and that
        // supply cuentaOrigen.
        initComponentesCuentas(rootView, ProductCategory.BFI);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        String importe = txMonto.getText().toString().trim();
        String mensaje = "¿Desea realizar la modificar la mensualidad?";
        // An amount of 150 gives "150*" followed by cuentaOrigen.
        String cadena = importe + "*" + cuentaOrigen;
        ViewGroup view = (ViewGroup) rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context, "25", cadena, mensaje, view, getFragmentManager());
    }

    /**
     * Rejects an empty field, any text Float.parseFloat cannot read, such as "abc" ("Monto
     * incorrecto"), and values below 1, such as "0.5". The error is cleared before parsing, so a
     * valid amount leaves no stale message.
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }

        lyImporte.setErrorEnabled(false);
        try {
            Float importe = Float.parseFloat(txMonto.getText().toString().trim());
            if (importe < 1) {
                lyImporte.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }
        } catch (Exception ee) {
            lyImporte.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }

        return true;
    }


}
