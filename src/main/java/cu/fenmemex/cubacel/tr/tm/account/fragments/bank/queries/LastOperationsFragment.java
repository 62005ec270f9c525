/*
 * Sends a query for the last operations of a card chosen from the BPA accounts, built on the
 * account-picking base class. onCreateView sets up the shared query layout, the UssdSender and the
 * database, and fills the account pickers. The accept button runs submitForm. It validates the
 * selection, joins service type, currency and account into a star-separated string, and sends
 * operation "48". The send goes either as one USSD dialog or through the split sender, depending
 * on isPartialUSSD. Responses are ignored, and onCloseAndBack leaves the screen.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class LastOperationsFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    public TextView toolbar_title;
    /**
     * Starts at "0" and is sent as the first field of the parameter string. Nothing in this class
     * changes it.
     */
    public String tipoServicio="0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bank_query, container, false);
        context = container.getContext();
        // Must exist before submitForm takes the partial path, which calls it.
        manager=new UssdSender(context,this);
        DatabaseManager.init(context);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);// toolbar title
        toolbar_title.setText(R.string.title_consultar_ultimas_oper_banco);

        initComponentesCuentas(rootView, ProductCategory.BPA);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);// button aceptar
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

        // Returns without dialing when the account selection is not valid.
        if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();
        String msg ="¿Desea ver las últimas operaciones realizadas?";
        // Three fields, unlike the balance query. For example, tipoServicio "0", monedaTarjeta "1"
        // and cuentaOrigen "123" give "0*1*123".
        String cadena= tipoServicio + "*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup parentView = (ViewGroup) rootView.findViewById(R.id.frmView);
        // isPartialUSSD comes from the base class. When true, the split sender also gets the fixed
        // "110" and "01" codes and MAX_PARAMETERS_PQUETE.
        if(!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "48", cadena,msg, parentView, getFragmentManager());
        else {
            manager.principalEnviarUSSD(context, "110", "48", "01",MAX_PARAMETERS_PQUETE, cadena, msg, parentView, getFragmentManager());
        }
    }
    @Override
    public void nuevoDatos()
    {

    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops this screen off the back stack. If that throws, it falls back to onBackPressed. A
        // second failure is swallowed so it does not propagate.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }



}
