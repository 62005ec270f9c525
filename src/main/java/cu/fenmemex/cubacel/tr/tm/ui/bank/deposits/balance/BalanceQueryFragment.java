/*
 * Builds the balance-query form on the card/account layout and, when Aceptar is tapped with a
 * valid account selection, sends option "46" with a request ID and a confirmation prompt.
 * onCreateView sets rootView, context and manager, which submitForm later reads, so it must run
 * before any submit. The inherited isPartialUSSD flag picks the route. When it is false the
 * request goes through the static UssdDispatcher. Otherwise it goes through the UssdManager built
 * for this fragment.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.deposits.balance;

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

public class BalanceQueryFragment extends BaseUssdFragment {

    private Button btnAceptar;

    public TextView toolbar_title;
    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view; parent is
        // also read for the context, so this assumes a non-null container.
        rootView = inflater.inflate(R.layout.fragment_card_account, parent, false);

        context = parent.getContext();
        // The manager gets this fragment as its second argument and is used only on the
        // partial-USSD branch of submitForm.
        manager = new UssdManager(context, this);

        FacturaManager.init(context);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Consultar Saldo");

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
        // If Y0 throws, the activity's own back handling runs instead; a failure there is
        // swallowed so closing never throws.
        try {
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
     * Left empty, so USSD replies reach this fragment but change nothing on screen.
     */
    @Override
    public void onUssdResponseReceived(String text) {

    }

    @Override
    public void submitForm() {
        super.submitForm();
        // A failed selection check returns before anything is built or sent.
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        // The ID joins the two inherited fields with an asterisk, e.g. monedaTarjeta "1" and
        // cuentaOrigen "1234" give "1*1234".
        String ID = monedaTarjeta + "*" + cuentaOrigen;
        String msg_confirm = "¿Desea consultar el saldo de su tarjeta?";
        String opcion = "46";


        ViewGroup frmLayout = rootView.findViewById(R.id.frmView);
        // The partial route also passes the fixed "110", "01" and MAX_PARAMETERS_PQUETE values to
        // the manager, while the direct route passes only the option, ID and prompt.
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
