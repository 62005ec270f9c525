/*
 * Uses the same layout and account flow as the PIN generation screen to recover the PIN of a
 * magnetic card, with USSD code "83". It sends the currency and account pair either through a
 * UssdDialogs confirmation or, when isPartialUSSD is set, through the UssdSender. Unlike PIN
 * generation, a received response does nothing here, so the fragment stays open until
 * onCloseAndBack pops it.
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

public class PinRecoveryFragment extends AccountSelectionFragment {

    private Button btnAceptar;

    public TextView toolbar_title;

    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gmwlb5i4uxzym, container, false);
        context = container.getContext();
        // This fragment is passed to the sender so that it can call the callbacks overridden
        // below.
        manager = new UssdSender(context, this);
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.tx_title_recuperar_pin);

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

        String mensaje = "¿Confirme que desea recuperar el pin de la tarjeta magnética?";
        // Built in the same "currency*account" form as for PIN generation, for example "2*1234".
        String cadena = monedaTarjeta + "*" + cuentaOrigen;

        //Mostrar Alerta de confirmación
        ViewGroup viewGroup = rootView.findViewById(R.id.frmView);

        // The branch choice and the extra codes "110" and "01" match PinGenerationFragment, and
        // only the service code "83" differs.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context,
                    "83", cadena, mensaje, viewGroup, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context,
                    "110", "83", "01", MAX_PARAMETERS_PQUETE, cadena,
                    mensaje, viewGroup, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Left empty, so a response neither posts a fragment result nor leaves this screen.
     */
    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * Pops the back stack and falls back to onBackPressed if that throws. Any second failure is
     * ignored.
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
