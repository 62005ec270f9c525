/*
 * Closes a fixed-term deposit. The user selects an account, and the form starts USSD operation
 * code 82 through UssdDialogs, passing only that account value and a confirmation message that
 * warns of a commission if the deposit is closed early. onCreateView inflates the layout,
 * initialises DatabaseManager with the context, sets the toolbar title, lets the parent form set
 * up account selection, and sends the accept button to submitForm.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

/**
 * ----------------------------------------------------------------------------------------
 * ............................. Cierre Plazo Fijo (Codigo 82) ............................
 * ----------------------------------------------------------------------------------------
 */
public class FixedDepositCloseFragment extends AccountInputForm {
    public TextView toolbar_title;
    public String tipoServicio = "0";

    private Button btnAceptar;

    public FixedDepositCloseFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.qywjdslmmjrra, container, false);
        context = container.getContext();
        // Runs before initComponentesCuentas, so the database is initialised with this context
        // before the parent builds the account components.
        DatabaseManager.init(context);


        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Cierre Plazo Fijo");

        initComponentesCuentas(rootView, ProductCategory.BFI);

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
    public void nuevoDatos() {

    }

    @Override
    public void submitForm() {
        // The parent step runs first. After that, the account selection is the only check this
        // form makes.
        super.submitForm();
        if (!validateSelectionAccounts()) {
            return;
        }
        // nuevoDatos is empty in this class, so this call changes nothing.
        nuevoDatos();
        String msg = "¿Desea cerrar el plazo fijo de la cuenta indicada? Si cierra el Plazo Fijo antes del mes o los tres" +
            " meses de aperturado, se le cobrará una comisión";
        // The request body is only the selected account, with no extra fields and no '*'
        // separators.
        String cadena =  cuentaOrigen;

        ViewGroup castedView = (ViewGroup) rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context, "82", cadena, msg, castedView, getFragmentManager());

    }
}
