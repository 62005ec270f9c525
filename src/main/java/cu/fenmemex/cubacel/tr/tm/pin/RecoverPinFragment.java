/*
 * Builds a form for recovering the PIN of a magnetic card, and sends a USSD request with service
 * code "83" for the account chosen through the inherited BPA account pickers. onCreateView sets
 * rootView, context and manager, and submitForm depends on all three. On submit, the chosen
 * accounts are validated and the card currency and the source account are joined into the input.
 * That input goes either straight to UssdActions or through the manager, depending on
 * isPartialUSSD. A received reply is not acted on.
 */
package cu.fenmemex.cubacel.tr.tm.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.fragments.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

/**
 * Formulario para recuperar el PIN de la tarjeta magnética
 */
public class RecoverPinFragment extends BaseUssdFragment {

    public String tipoServicio = "0";
    private Button btnAceptar;

    public TextView toolbar_title;

    @Override
    public void onCloseAndBack() {
        try {
            // If Y0 on the activity's fragment manager throws, the activity's back press is tried
            // instead, and any second failure is ignored.
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e1) {
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gvxrcfyacnulc, container,
                false);
        // Taking the context from the container assumes the container is not null.
        context = container.getContext();
        manager = new UssdManager(context, this);
        DatabaseHelper.init(context);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.tx_title_recuperar_pin);
        //inicializamos los componentes de cuentas
        initComponentesCuentas(rootView, ServiceCategory.BPA);

        //buton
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
    public void nuevoDatos() {
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // An invalid account selection ends the submit without any request.
        if (!validateSelectionAccounts())
            return;
        nuevoDatos();

        // For example, currency 2 and account 5678 produce "2*5678".
        String input = monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup rootLayoutView = (ViewGroup) rootView.findViewById(R.id.frmView);
        // The confirmation text is passed on both paths; only the partial path adds the codes
        // "110" and "01" and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            String mssg = "¿Confirme que desea recuperar el pin de la tarjeta magnética?";
            UssdActions.actionCallUSSDBack(context, "83", input, mssg, rootLayoutView, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "83", "01", MAX_PARAMETERS_PQUETE, input, "¿Confirme que desea recuperar el pin de la tarjeta magnética?", rootLayoutView, getFragmentManager());
        }
    }

    /**
     * Unlike the PIN generation form, no result is posted and the fragment stays open after a
     * reply.
     */
    @Override
    public void onUssdResponseReceived(String mensaje) {
        // vacío por defecto
    }
}
