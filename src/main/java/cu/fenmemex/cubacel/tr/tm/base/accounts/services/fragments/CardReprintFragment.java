/*
 * Requests a card reprint for an account chosen from the BPA category; account selection is the
 * only input. onCreateView creates a UssdSender with this fragment as its callback, initialises
 * DatabaseManager, sets the title and wires the button to submitForm. submitForm checks the
 * selection and builds a currency*account string. It sends that string under code "74", either
 * straight through UssdDialogs or, when isPartialUSSD is set, through the UssdSender with extra
 * codes and MAX_PARAMETERS_PQUETE.
 */
package cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments;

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

public class CardReprintFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    public TextView toolbar_title;

    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_reprint, container,
                false);
        this.context = container.getContext();

        // Created before any submit, because the partial branch of submitForm sends through this
        // sender.
        manager = new UssdSender(context, this);
        DatabaseManager.init(context);

        toolbar_title = (TextView) rootView
                .findViewById(R.id.toolbar_title);
        toolbar_title.setText("Reimprimir Tarjeta");

        initComponentesCuentas(rootView, ProductCategory.BPA);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String message = "¿Desea reimprimir su tarjeta?";

        // For example, currency C and account A give "C*A".
        String cadena = monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup vgActions = rootView.findViewById(R.id.frmView);
        // The inherited isPartialUSSD flag chooses the path: the direct dialog, or the sender call
        // that also takes "110", "01" and the parameter limit.
        if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "74", cadena, message,
                        vgActions, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "74", "01", MAX_PARAMETERS_PQUETE,
                    cadena, message, vgActions, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {
    }


    @Override
    public void onUssdResponseReceived(String ussdResponse) {

    }


    @Override
    public void onCloseAndBack() {
        // Same close behaviour as the limits screen: pop the back stack, fall back to back
        // handling, and ignore a second failure.
        try {
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ei) {
            }
        }
    }
}
