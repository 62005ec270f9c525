/*
 * Shows an account-selection form for a query and, on accept, asks for confirmation before calling
 * USSD operation "24" with the chosen source account as its only parameter. onCreateView inflates
 * the layout and reads an optional ProductCategory from the arguments. It hands that category to
 * the inherited initComponentesCuentas, then wires the accept button to submitForm.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class AccountQueryFragment extends AccountInputForm {

    public ProductCategory agencia;
    public String tipoServicio = "0";

    public TextView toolbar_title;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.ral7ud0uaij5p,
                container, false);

        context = container.getContext();

        if (getArguments() != null) {
            if (getArguments().containsKey("DRsF1DGxtW")) {
                // Stays null when the arguments lack this key, and that null is then passed on to
                // initComponentesCuentas.
                agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            }
        }

        initComponentesCuentas(rootView, agencia);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    @Override
    public void submitForm() {
        // The inherited submitForm runs before this form's own check, and the dialog is shown only
        // when validateSelectionAccounts passes.
        super.submitForm();
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String mensaje = "¿Desea realizar realizar la consulta?";
        // The parameter string is just the inherited cuentaOrigen, with no other fields joined to
        // it.
        String cadena = cuentaOrigen;
        ViewGroup ly = (ViewGroup) rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "24", cadena, mensaje, ly, getFragmentManager());

    }

    @Override
    public void nuevoDatos() {

    }

}
