/*
 * Builds a payment-priority query form on AccountInputForm that asks for the account and sends
 * operation 28. Unlike the other query fragments here, it creates no UssdSender and has no partial
 * path. Every valid submit goes to the dialog helper, with cuentaOrigen alone as the parameter
 * string.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;

public class PaymentPriorityFragment extends AccountInputForm {
    public String tipoServicio = "0";
    public TextView toolbar_title;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.g4rjzfrufddds, container, false);

        // context must be set here because submitForm passes it to the dialog helper.
        context = container.getContext();

        initComponentesCuentas(this.rootView, ProductCategory.Metropolitano);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    //Desencadena en la consulta de la prelacion de pago
    @Override
    public void submitForm() {
        super.submitForm();

        // Nothing is sent unless the inherited selection check passes.
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        String msg, cadena;
        String id_operacion;

        id_operacion = "28";
        msg = "¿Desea realizar la consulta de la prelación de pago?";
        // No currency prefix or asterisk: account "1234" is sent as "1234".
        cadena = cuentaOrigen;

        UssdDialogs.actionCallUSSDBack(context, id_operacion, cadena, msg, (ViewGroup) this.rootView.findViewById(R.id.frmView), getFragmentManager());
    }

    @Override
    public void nuevoDatos() {
    }
}
