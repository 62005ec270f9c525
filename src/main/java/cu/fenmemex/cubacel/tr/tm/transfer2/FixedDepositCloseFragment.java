/*
 * Collects a source account and, on accept, sends a USSD request with code "82" to close a
 * fixed-term deposit. The account picker comes from AccountInputForm and is set up for the BANDEC
 * category. submitForm runs the parent's submit and the account check before building the request.
 * nuevoDatos is empty, so nothing is stored locally.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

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
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class FixedDepositCloseFragment extends AccountInputForm {
    private Button btnAceptar;
    public TextView toolbar_title;


    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.gmwlb5i4uxzym, container, false);

        context = container.getContext();
        // The shared database manager is set up here, before the account components below read
        // from it.
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Cierre Plazo Fijo");

        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
        // The parent's submit runs first. If validateSelectionAccounts fails, the method returns
        // and no request is made.
        super.submitForm();
        if(!validateSelectionAccounts()) return;

        nuevoDatos();

        String cuenta = cuentaOrigen;
        String msg = "¿Desea cerrar el plazo fijo de la cuenta indicada?";
        String cadena;
        // The parameter string is only the selected source account, with no other fields; an
        // account "A" produces just "A".
        cadena = cuenta;
        ViewGroup group = rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "82", cadena, msg,
                group, getFragmentManager());
    }


}
