/*
 * Builds a limits-query form that reuses the balance form's layout with its own toolbar title.
 * After the inherited account check passes, it sends operation 62 with monedaTarjeta and
 * cuentaOrigen joined by an asterisk. The request goes through the dialog helper, or through the
 * UssdSender created in onCreateView when isPartialUSSD is set. Nothing is sent when validation
 * fails.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class LimitQueryFragment extends AccountSelectionFragment {

    public String tipoServicio = "0";

    public TextView toolbar_title;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout resource as the balance query; only the title and the operation id tell the
        // two apart.
        rootView = inflater.inflate(R.layout.gmwlb5i4uxzym, container, false);

        context = container.getContext();
        // manager must exist before submitForm, because the partial path calls it.
        manager = new UssdSender(this.context, this);
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.title_tx_consulta_limite));

        initComponentesCuentas(this.rootView, ProductCategory.Metropolitano);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    //Desencadena en la consulta de los limites de las cuentas bancarias
    @Override
    public void submitForm() {
        super.submitForm();

        // An invalid selection returns here, before any message or parameter string is built.
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        String msg, cadena;
        String id_operacion;

        id_operacion = "62";
        msg = "¿Desea consultar los límites de sus cuentas bancarias?";
        // Example: "2" and "5678" give "2*5678".
        cadena = monedaTarjeta + "*" + cuentaOrigen;
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, id_operacion, cadena, msg, (ViewGroup) this.rootView.findViewById(R.id.frmView), getFragmentManager());
        } else
            manager.principalEnviarUSSD(this.context, "110", id_operacion, "03", MAX_PARAMETERS_PQUETE, cadena, msg, (ViewGroup) this.rootView.findViewById(R.id.frmView), getFragmentManager());
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public void onUssdResponseReceived(String status) {
    }

    @Override
    public void onCloseAndBack() {
        // Any exception while popping the back stack triggers a back press instead. A second
        // failure is ignored, so this call never throws.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }
}
