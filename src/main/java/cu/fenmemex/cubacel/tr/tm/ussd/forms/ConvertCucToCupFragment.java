/*
 * Converts a chosen account from CUC to CUP using the account picker inherited from
 * `AccountInputForm`, set up with the `Metropolitano` category. On submit, the parent's
 * `submitForm` runs, then the account selection is validated. The selected source account alone
 * becomes the USSD string, sent through `UssdDialogs` with code "87" and a message that names the
 * account.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class ConvertCucToCupFragment extends AccountInputForm {
    public String tipoServicio = "0";
    private Button btnAceptar;
    public TextView toolbar_title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.kpwclog0zhlnh, container, false);
        // Initialises `DatabaseManager` with the container's context, which is also kept in the
        // inherited `context` field.
        DatabaseManager.init((context = container.getContext()));
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Convertir Cuenta CUC a CUP");

        initComponentesCuentas(rootView, ProductCategory.Metropolitano);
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

        if (!validateSelectionAccounts()) {
            return;
        }
        // An empty override here, so this call changes nothing before the string is built.
        nuevoDatos();
        String msg = "¿Desea cambiar su cuenta " + cuentaOrigen + " en CUC a CUP?";
        // The string is just the account number, with no prefix or separators.
        String cadena = cuentaOrigen;
        ViewGroup my_view = (ViewGroup) rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context, "87", cadena, msg, my_view, getFragmentManager());

    }

    @Override
    public void nuevoDatos() {

    }

}
