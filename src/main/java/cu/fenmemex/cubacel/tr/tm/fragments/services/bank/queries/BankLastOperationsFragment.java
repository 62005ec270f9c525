/*
 * Requests the last operations of a chosen bank account by USSD, on top of BaseServiceFragment.
 * onCreateView sets the title, lets the base class set up its account components with
 * BankCode.BANDEC, and ties accept to submitForm. submitForm runs the base version, then requires
 * validateSelectionAccounts to pass before dialling code "48".
 */
package cu.fenmemex.cubacel.tr.tm.fragments.services.bank.queries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.main.R;
import cu.fenmemex.cubacel.tr.tm.data.DataManager;
import cu.fenmemex.cubacel.tr.tm.fragments.BaseServiceFragment;
import cu.fenmemex.cubacel.tr.tm.utils.bank.BankCode;
import cu.fenmemex.cubacel.tr.tm.utils.UssdDispatcher;

public class BankLastOperationsFragment extends BaseServiceFragment {

    private Button btnAceptar;
    public TextView toolbar_title;
    public String tipoServicio = "0";

    @Override
    public void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.n7nxpl8fjx16jr, container, false);

        context = container.getContext();

        DataManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.title_consultar_ultimas_oper_banco);

        initComponentesCuentas(rootView, BankCode.BANDEC);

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

        // monedaTarjeta and cuentaOrigen are base-class fields read at submit time; with
        // tipoServicio "0", currency 1 and account X, the string is "0*1*X".
        String infoUssd = tipoServicio + "*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup tvSplashScreen = rootView.findViewById(R.id.frmView);
        UssdDispatcher.actionCallUSSDBack(context, "48", infoUssd,
                "¿Desea ver las últimas operaciones realizadas?", tvSplashScreen,
                getFragmentManager());
    }

}
