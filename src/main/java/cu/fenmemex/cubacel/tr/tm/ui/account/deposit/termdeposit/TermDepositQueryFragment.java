/*
 * Shows a form for a term-deposit query over USSD. onCreateView inflates the layout, lets the
 * inherited account components load accounts for the BFI service and wires the accept button to
 * submitForm. Once the inherited account check passes, submitForm passes code 24, the chosen
 * source account, a confirmation question, the frmView container and the fragment manager to
 * UssdHelper. Unlike the close screen, it neither runs AppInitializer nor sets a toolbar title.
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

/**
 * Devuelve un vista que a su vez crea un fragmento que permite realizar una consulta a través del codigo USSD
 * 24
 */
public class TermDepositQueryFragment extends BaseAccountFragment {

    public String tipoServicio = "0";

    private Button btnAceptar;
    public TextView toolbar_title;

    public TermDepositQueryFragment() {

    }

    /**
     * Empty hook, though submitForm still calls it before reading the source account.
     */
    @Override
    public void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.c81fgtpqqrc6bc, container, false);
        context = container.getContext();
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
        // Stops before any USSD call when the inherited account check fails.
        if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();
        String tmpCuentaOrigen = cuentaOrigen;
        String mensaje = "¿Desea realizar realizar la consulta?";
        ViewGroup mContainerView = (ViewGroup) rootView.findViewById(R.id.frmView);
        UssdHelper.actionCallUSSDBack(context, "24", tmpCuentaOrigen, mensaje, mContainerView, getFragmentManager());
    }
}
