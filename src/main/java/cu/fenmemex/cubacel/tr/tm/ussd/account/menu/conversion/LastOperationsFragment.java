/*
 * Queries the latest operations of the selected account over USSD code "48". The only input is the
 * account chosen through initComponentesCuentas. submitForm validates that selection, asks for
 * confirmation, and sends the service type, monedaTarjeta and cuentaOrigen joined with "*".
 */
package cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionForm;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

/**
 * Consulta las últimas operaciones realizadas en la cuenta seleccionada.
 */
public class LastOperationsFragment extends AccountSelectionForm {

    //----------------------------------------------------------
    //  DATOS
    //----------------------------------------------------------
    public String tipoServicio = "0";

    public TextView toolbar_title;

    /**
     * Buttons.
     */
    private Button btnAceptar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gmwlb5i4uxzym, container, false);
        context = container.getContext();

        // Initialises DatabaseManager with this context before the account components are built.
        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);

        toolbar_title.setText(R.string.title_consultar_ultimas_oper_banco);

        // CUENTAS SELECCION
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        // BOTON ACEPTAR
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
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

        String sDialogo1 = "¿Desea ver las últimas operaciones realizadas?";

        // tipoServicio is not changed anywhere in this class, so the string starts with "0" unless
        // it is set from outside. Example: "0*" + monedaTarjeta + "*" + cuentaOrigen.
        String cadena = tipoServicio + "*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup root = rootView.findViewById(R.id.frmView);

        // Always uses the total route. This form has no partial-route branch.
        UssdDialogs.actionCallUSSDBack(context, "48", cadena, sDialogo1, root, getFragmentManager());
    }

    //--------------------------------------------------------------
    @Override
    public void nuevoDatos() {
    }

}
