/*
 * Screen for closing a fixed-term deposit. It inflates its layout, titles the toolbar and lets the
 * inherited account form set up account picking. On accept it checks that an account was chosen,
 * then passes code "82", the source account and a warning about an early-closing fee to
 * UssdDialogs.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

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
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class FixedDepositCloseFragment extends AccountInputForm {

    private Button btnAceptar;
    public String tipoServicio = "0";

    public TextView toolbar_title;

    public FixedDepositCloseFragment()
    {
        super();
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cierre_plazo_fijo, container, false);
        // The context comes from the container, so a null container throws here. DatabaseManager
        // is initialised before any component setup uses it.
        context = container.getContext();
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Cierre Plazo Fijo");
        // Account picking is set up by the inherited form; validateSelectionAccounts and
        // cuentaOrigen in submitForm depend on this setup.
        this.initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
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
        // The parent step runs first and returns nothing, so the account check below still decides
        // whether to go on.
        super.submitForm();

        // With no valid account selected, no dialog is shown.
        if (!validateSelectionAccounts()) {
            return;
        }

        this.nuevoDatos();

        String msg, cadena;
        msg = "¿Desea cerrar el plazo fijo de la cuenta indicada? Si cierra el Plazo Fijo antes del mes o los tres meses de aperturado, se le cobrará una comisión";
        // The only argument sent is the source account.
        cadena = this.cuentaOrigen;

        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "82", cadena, msg, layout, getFragmentManager());

    }

}
