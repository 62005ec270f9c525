/*
 * Shows a form where the user picks an account from the widgets that initComponentesCuentas sets
 * up for ProductCategory.BANDEC. On accept it asks for confirmation and sends USSD code "87" with
 * that account through UssdDialogs.actionCallUSSDBack. The accept button calls submitForm, which
 * relies on the inherited validateSelectionAccounts and on cuentaOrigen, filled in by those
 * widgets.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class ConvertCucToCupFragment extends AccountInputForm {
    private Button btnAceptar;
    public TextView toolbar_title;

    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kpwclog0zhlnh,
                container, false);
        context = container.getContext();
        // The shared DatabaseManager is initialised with this context before
        // initComponentesCuentas builds the account widgets.
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Convertir Cuenta CUC a CUP");

        initComponentesCuentas(rootView, ProductCategory.BANDEC);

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
        // Nothing is sent unless validateSelectionAccounts accepts the current selection;
        // otherwise the method returns before any dialog opens.
        if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();

        String mensaje = "¿Desea cambiar su cuenta en CUC a CUP?";
        String cadena = "";

        // The account number goes into the question only when the bank-accounts switch is on;
        // otherwise the generic question is kept.
        if (swCuentasBanco.isChecked() &&
                cuentaOrigen != "0000") {
            mensaje = "¿Desea cambiar su cuenta " + cuentaOrigen + " en CUC a CUP?";
        }

        // The USSD parameter is the origin account alone, whatever the switch state.
        cadena = cuentaOrigen;

        ViewGroup layout = rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "87", cadena, mensaje, layout, getFragmentManager());
    }

}
