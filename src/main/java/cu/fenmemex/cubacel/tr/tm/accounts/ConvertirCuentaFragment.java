/*
 * Shows a screen for choosing one account and, on accept, asks the user to confirm changing that
 * account from CUC to CUP before starting a USSD request. initComponentesCuentas,
 * validateSelectionAccounts, cuentaOrigen, context and rootView come from the base class, so the
 * account picker fills cuentaOrigen before submitForm reads it. The selected account alone is the
 * USSD data, passed with service code "87".
 */
package cu.fenmemex.cubacel.tr.tm.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.screens.BaseFragment;

public class ConvertirCuentaFragment extends BaseFragment {
    private Button btnAceptar;

    public String tipoServicio = "0";

    public TextView toolbar_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_convertir_cuenta, container,
                false);
        // The context comes from the parent container and must be set before AppConfigManager.init
        // and the account widgets use it.
        context = container.getContext();

        AppConfigManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Convertir Cuenta CUC a CUP");

        initComponentesCuentas(rootView, ServiceType.BFI);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    public void submitForm() {
        super.submitForm();

        // Stops here when no valid account is chosen, so cuentaOrigen is set in every later step.
        if (!validateSelectionAccounts()) {
            return;
        }

        // Empty hook, called after validation and before the caption and data are built.
        nuevoDatos();

        String servicioCaption = "\u00bfDesea cambiar su cuenta " + cuentaOrigen + " en CUC a CUP?";

        String dataUssd = cuentaOrigen;

        UssdDialogActivity.actionCallUSSDBack(context, "87", dataUssd, servicioCaption, (ViewGroup) rootView.findViewById(R.id.frmView), getFragmentManager());
    }

    public void nuevoDatos() {
    }
}
