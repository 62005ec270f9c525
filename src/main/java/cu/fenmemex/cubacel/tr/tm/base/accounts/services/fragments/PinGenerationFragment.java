/*
 * Lets the user pick an account and requests a new PIN for it over USSD with code "79". The
 * UssdSender is given this fragment, which overrides onUssdResponseReceived and onCloseAndBack.
 * The flag isPartialUSSD decides whether the request goes through a single UssdDialogs
 * confirmation or through the manager's multi-part send. A received response posts a "returnToA"
 * result and pops this fragment.
 */
package cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class PinGenerationFragment extends AccountSelectionFragment {

    private Button btnAceptar;

    public TextView toolbar_title;

    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gmwlb5i4uxzym, container, false);
        context = container.getContext();
        // This fragment is passed to the sender so that it can call the overridden callbacks
        // below.
        manager = new UssdSender(context, this);
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.hint_pin_no_impreso));

        initComponentesCuentas(rootView, ProductCategory.BPA);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                submitForm();
            }
        });

        return rootView;
    }


    @Override
    public void submitForm() {

        super.submitForm();

        if (!validateSelectionAccounts()) return;

        nuevoDatos();

        String mensaje = "¿Confirme que desea generar el código pin?";
        // The card currency and the account are joined with "*". For example, currency "2" and
        // account "1234" give "2*1234".
        String cadena = monedaTarjeta + "*" + cuentaOrigen;

        //Mostrar Alerta de confirmación
        ViewGroup viewGroup = rootView.findViewById(R.id.frmView);

        // With isPartialUSSD false, UssdDialogs handles the whole request. Otherwise the manager
        // sends it with the extra codes "110" and "01" and the MAX_PARAMETERS_PQUETE limit.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context,
                    "79", cadena, mensaje, viewGroup, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context,
                    "110", "79", "01", MAX_PARAMETERS_PQUETE, cadena,
                    mensaje, viewGroup, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * The response text itself is not read. The result with returning=true is posted before
     * popBackStack, so a listener registered for "returnToA" receives it as this fragment leaves.
     */
    @Override
    public void onUssdResponseReceived(String response) {

        FragmentManager fragmentManager = getFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putBoolean("returning", true);
        fragmentManager.setFragmentResult("returnToA", bundle);

        fragmentManager.popBackStack();
    }

    /**
     * Pops the activity's back stack, and if that throws, falls back to onBackPressed. A second
     * failure is swallowed, so this never throws.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }
}
