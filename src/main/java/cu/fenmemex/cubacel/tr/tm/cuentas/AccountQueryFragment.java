/*
 * Shows a query form whose account-selection widgets are set up by the inherited AccountInputForm
 * for ProductCategory.BFI. Tapping accept runs submitForm, which stops unless an account is
 * selected. It then passes the selected source account to UssdDialogs with type code "24", a
 * confirmation prompt and the form's view group.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class AccountQueryFragment extends AccountInputForm{

    private Button btnAceptar;
    public TextView toolbar_title;
    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // from layout instantiate the view
        rootView = inflater.inflate(R.layout.ral7ud0uaij5p,
                container, false);
        context = container.getContext();

        // Runs after inflation so the inherited setup can find its account widgets inside
        // rootView.
        initComponentesCuentas(rootView, ProductCategory.BFI);

        // btn enviar
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        // The parent's submitForm runs before any check here, so whatever it does happens even
        // when validation then fails.
        super.submitForm();
        // datos para validar
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String msg = "";
        String tipo_cuenta = "";
        // The request carries only the source account chosen through the inherited selection
        // widgets.
        String cadena = cuentaOrigen;
        //integracion antes de llamar al ussd
        msg = "¿Desea realizar realizar la consulta?";
        tipo_cuenta = "24";

        ViewGroup group = (ViewGroup) rootView
                .findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, tipo_cuenta,
                cadena, msg, group, getFragmentManager());

    }


    @Override
    public void nuevoDatos() {
    }

}
