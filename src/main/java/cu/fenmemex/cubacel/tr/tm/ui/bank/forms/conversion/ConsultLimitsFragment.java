/*
 * Lets the user pick a BANDEC account, then confirms and sends USSD code "62" to query that
 * account's limits. The toolbar title comes from a string resource and the accept button calls
 * submitForm. submitForm relies on the inherited validateSelectionAccounts, monedaTarjeta and
 * cuentaOrigen, which the widgets from initComponentesCuentas fill in.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.forms.conversion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionForm;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class ConsultLimitsFragment extends AccountSelectionForm {
    public TextView toolbar_title;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gmwlb5i4uxzym,
                container, false);
        context = container.getContext();
        // The shared DatabaseManager is initialised with this context before the account widgets
        // are built.
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.title_tx_consulta_limite));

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
        // No dialog opens unless the account selection validates.
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String mensaje = "¿Desea consultar los límites de sus cuentas bancarias?";
        String parametro = "";
        // The parameter is monedaTarjeta and cuentaOrigen joined by a single "*", in that order.
        parametro = monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup layout = rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context, "62", parametro, mensaje, layout, getFragmentManager());
    }
}
