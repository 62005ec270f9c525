/*
 * Shows a form where the user picks an origin account, and on accept asks to convert that account
 * from CUC to CUP over USSD. The accept button runs submitForm, which first calls the base class's
 * submitForm and then stops unless validateSelectionAccounts passes. It then builds a confirmation
 * question around cuentaOrigen and passes USSD code "87", with the account alone as data, to
 * UssdDialogActivity along with the frmView container.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.metro.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.ui.AccountSelectorFragment;

public class ConvertCucCupFragment extends AccountSelectorFragment {
    private Button btnAceptar;

    public TextView toolbar_title;
    public String tipoServicio = "0";

    public ConvertCucCupFragment() {
        // Constructor vacío requerido
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ych6luozlttrs, container, false);
        // The context is taken from the parent container, so a null container throws here;
        // submitForm later reuses this context for the USSD call.
        context = container.getContext();
        AppConfigManager.init(context);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        String textotoolbar = "Convertir Cuenta CUC a CUP";
        toolbar_title.setText(textotoolbar);

        // Inicializa el formulario de Tfm
        initComponentesCuentas(rootView, ServiceType.Metropolitano);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void nuevoDatos() {

    }

    /*
     * Envia la informacion capturada en el formulario
     */
    @Override
    public void submitForm() {
        super.submitForm();
        if (!validateSelectionAccounts()) {
            return;
        }
        String dataUssd;
        String msgUssd;
        // nuevoDatos has an empty body in this class, so this call adds no data to the request.
        nuevoDatos();
        msgUssd = "¿Desea cambiar su cuenta " + cuentaOrigen + " en CUC a CUP?";
        dataUssd =cuentaOrigen;

        ViewGroup frm = (ViewGroup) rootView.findViewById(R.id.frmView);
        // The origin account is the whole USSD payload; the question in msgUssd is the text the
        // dialog shows.
        UssdDialogActivity.actionCallUSSDBack(context, "87", dataUssd, msgUssd, frm,getFragmentManager());
    }
}
