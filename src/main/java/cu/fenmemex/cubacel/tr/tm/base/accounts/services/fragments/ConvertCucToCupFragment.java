/*
 * Offers a form for converting a chosen account from CUC to CUP. It builds the account components
 * from the base AccountInputForm with the BPA category, then asks the base class to validate the
 * selection. Once the selection is valid, it shows a USSD confirmation dialog with code "87" and
 * the origin account as the parameter.
 */
package cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class ConvertCucToCupFragment extends AccountInputForm {

    private Button btnAceptar;

    public TextView toolbar_title;

    public String tipoServicio = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kpwclog0zhlnh, container, false);
        context = container.getContext();
        // DatabaseManager is set up with this context before the inherited account components are
        // built.
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Convertir Cuenta CUC a CUP");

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


    /**
     * The base submitForm runs first, and the method stops unless validateSelectionAccounts
     * passes. The origin account then fills both the confirmation text and the string that is
     * sent.
     */
    @Override
    public void submitForm() {

        super.submitForm();

        if (!validateSelectionAccounts()) return;

        nuevoDatos();

        String mensaje = "¿Desea cambiar su cuenta " + cuentaOrigen + " en CUC a CUP?";

        String cadena = cuentaOrigen;

        //Mostrar Alerta de confirmación
        ViewGroup viewGroup = rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context,
                "87", cadena, mensaje, viewGroup, getFragmentManager());
    }

    /**
     * Left empty, so calling nuevoDatos in submitForm adds no data of its own.
     */
    @Override
    public void nuevoDatos() {

    }

}
