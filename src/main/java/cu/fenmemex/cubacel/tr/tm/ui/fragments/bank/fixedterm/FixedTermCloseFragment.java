/*
 * Asks to close a fixed-term deposit on the account picked in the shared account selectors.
 * onCreateView initialises AppConfigManager with the container's context, sets the toolbar title,
 * sets up the selectors for ServiceType.Metropolitano and wires the accept button to submitForm.
 * Once the account selection passes, submitForm sends only cuentaOrigen as data, with code 82 and
 * a warning about a fee for early closing, to UssdDialogActivity.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.bank.fixedterm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.ui.BaseAccountFragment;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

/**
 * <p>Cerrar el Plazo Fijo </p>
 */

public class FixedTermCloseFragment extends BaseAccountFragment {

    private Button btnAceptar;

    public String tipoServicio = "0";
    public TextView toolbar_title;

    @Override
    public void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.h2vjjloklbmawg, container, false);

        context = container.getContext();

        AppConfigManager.init(context);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Cierre Plazo Fijo");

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

        // There are no text fields to check here, so the account selection is the only condition
        // that must pass before the dialog opens.
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        String datos = cuentaOrigen;

        String smsString = "¿Desea cerrar el plazo fijo de la cuenta indicada? Si cierra el Plazo Fijo antes del mes o los tres meses de aperturado, se le cobrará una comisión";

        String ussdCode = "82";

        // The dialog root in this form is frmView, while the amortize form uses frmRegistroBanco.
        ViewGroup root = (ViewGroup)
                rootView.findViewById(R.id.frmView);

        UssdDialogActivity.actionCallUSSDBack(context, ussdCode, datos, smsString, root, getFragmentManager());

    }
}
