/*
 * Builds a form for generating a card PIN, whose accounts come from the inherited account pickers
 * set up for the BPA category, and sends a USSD request with service code "79" when the accept
 * button is pressed. onCreateView must run first, because it sets rootView, context and manager,
 * all of which submitForm reads. submitForm validates the chosen accounts, joins the card currency
 * and the source account into one input, and then sends it by one of two paths. When a reply
 * arrives, a flag is posted back under the "returnToA" result key.
 */
package cu.fenmemex.cubacel.tr.tm.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.tr.tm.fragments.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

/**
 * Formulario para generar el código PIN
 */
public class GeneratePinFragment extends BaseUssdFragment {

    public String tipoServicio = "0";
    private Button btnAceptar;

    public TextView toolbar_title;

    @Override
    public void onCloseAndBack() {
        try {
            // If calling Y0 on the activity's fragment manager throws, the activity's back press
            // is used instead; a failure there is ignored too, so this method never throws.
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
        // The context comes from the container, so this needs a non-null container; the manager is
        // then built with this fragment passed in.
        context = container.getContext();
        manager = new UssdManager(context, this);
        DatabaseHelper.init(context);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.hint_pin_no_impreso));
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

    /**
     * Left empty because this form has no fields of its own beyond the inherited account
     * selection, though submitForm still calls it.
     */
    @Override
    public void nuevoDatos() {
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // Nothing is sent when the inherited account validation fails.
        if (!validateSelectionAccounts())
            return;
        nuevoDatos();

        // For example, a card currency of 1 and a source account of 1234 give the input "1*1234".
        String input = monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup rootLayoutView = (ViewGroup) rootView.findViewById(R.id.frmView);
        // The full path lets UssdActions show the confirmation text and place the call for code
        // 79; the partial path passes the same input and message to the manager along with "110",
        // "01" and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            String mssg = "¿Confirme que desea generar el código pin?";
            UssdActions.actionCallUSSDBack(context, "79", input, mssg, rootLayoutView, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "79", "01", MAX_PARAMETERS_PQUETE, input, "¿Confirme que desea generar el código pin?", rootLayoutView, getFragmentManager());
        }
    }

    @Override
    public void onUssdResponseReceived(String mensaje) {
        //retornar respuesta al fragment anterior
        FragmentManager fm = getFragmentManager();
        // A listener registered for "returnToA" on the same fragment manager receives "returning"
        // set to true; Y0 is then called on that manager.
        Bundle args = new Bundle();
        args.putBoolean("returning", true);
        fm.setFragmentResult("returnToA", args);
        fm.Y0();
    }
}
