/*
 * Shows a form for closing a term deposit over USSD. onCreateView inflates the layout, runs
 * AppInitializer on the context, titles the toolbar and lets the inherited account components load
 * accounts for the BFI service. Pressing accept runs submitForm, which stops unless the inherited
 * account check passes. It then hands USSD code 82, the chosen source account, a confirmation text
 * warning of an early-closing fee, the frmView container and the fragment manager to UssdHelper.
 */
package cu.fenmemex.cubacel.tr.tm.ui.account.deposit.termdeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.util.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.util.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.ui.BaseAccountFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.core.AppInitializer;

/**
 * Devuelve un vista que a su vez crea un fragmento que permite cerrar un plazo fijo a traves del codigo USSD
 * 82
 */
public class CloseTermDepositFragment extends BaseAccountFragment {

    public String tipoServicio = "0";

    private Button btnAceptar;
    public TextView toolbar_title;

    public CloseTermDepositFragment() {

    }

    /**
     * Left empty, so the call to it in submitForm changes nothing before the source account is
     * read.
     */
    @Override
    public void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.snu6mqwiu6y7u, container, false);
        context = container.getContext();
        //Realizamos las inicializaciones necesarias
        AppInitializer.init(context);
        //creamos y seteamos el toolbar
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Cierre Plazo Fijo");
        //inicicalizamos los componentes base del fragemento
        initComponentesCuentas(rootView, ServiceType.BFI);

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
        // An account selection that fails the inherited check ends the submission before any USSD
        // call is made.
        if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();
        // The source account is read only after validation, so the request carries the account
        // that passed the check.
        String tmpCuentaOrigen = cuentaOrigen;
        String mensaje = "¿Desea cerrar el plazo fijo de la cuenta indicada? Si cierra el Plazo Fijo antes del mes o los tres meses de aperturado, se le cobrará una comisión";
        ViewGroup mContainerView = (ViewGroup) rootView.findViewById(R.id.frmView);
        UssdHelper.actionCallUSSDBack(context, "82", tmpCuentaOrigen, mensaje, mContainerView, getFragmentManager());
    }
}
