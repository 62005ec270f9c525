/*
 * Builds a PIN-recovery form for a card on the shared card/account layout and, after a valid
 * account selection, sends option "83" with the ID "monedaTarjeta*cuentaOrigen". The toolbar title
 * comes from a string resource. onCreateView must run first, because it sets the rootView, context
 * and manager that submitForm depends on. The inherited isPartialUSSD flag decides the route. When
 * it is false the request goes through UssdDispatcher.actionCallUSSDBack. Otherwise it goes
 * through this fragment's UssdManager with the fixed "110" and "01" arguments.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.deposits.pinrecovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.ui.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.stats.model.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;

public class PinRecoveryFragment extends BaseUssdFragment {

    private Button btnAceptar;
    public TextView toolbar_title;
    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        // The container supplies the context here, so a null parent would fail at the next line.
        rootView = inflater.inflate(R.layout.fragment_card_account, parent, false);

        context = parent.getContext();
        manager = new UssdManager(context, this);

        FacturaManager.init(context);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.tx_title_recuperar_pin);

        // BankType.BPA is the only bank this form is set up for.
        initComponentesCuentas(rootView, BankType.BPA);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }


    @Override
    public void onCloseAndBack() {
        try {
            // A failing Y0 call falls back to onBackPressed, and an error from that fallback is
            // ignored.
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception ex) {
            // Fall back to the activity's back handling
            try {
                getActivity().onBackPressed();
            } catch (Exception ex2) {

            }

        }
    }

    /**
     * Nothing is done with USSD replies in this fragment.
     */
    @Override
    public void onUssdResponseReceived(String text) {

    }

    @Override
    public void submitForm() {
        super.submitForm();
        // Without a valid account selection, no confirmation dialog or USSD request is produced.
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        // For example, monedaTarjeta "2" and cuentaOrigen "5678" yield the ID "2*5678".
        String ID = monedaTarjeta + "*" + cuentaOrigen;
        String msg_confirm = "¿Confirme que desea recuperar el pin de la tarjeta magnética?";
        String opcion = "83";

        // The frmView container is handed to whichever route sends the request, along with the
        // fragment manager.
        ViewGroup frmLayout = rootView.findViewById(R.id.frmView);
        if (isPartialUSSD == false) {
            UssdDispatcher.actionCallUSSDBack(context, opcion, ID, msg_confirm, frmLayout, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", opcion, "01", MAX_PARAMETERS_PQUETE, ID, msg_confirm, frmLayout, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {

    }
}
