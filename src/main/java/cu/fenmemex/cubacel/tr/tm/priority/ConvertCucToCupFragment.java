/*
 * Asks the user to pick a BFI account and requests its conversion from CUC to CUP over USSD.
 * onCreateView initialises DatabaseManager, sets the toolbar title and sets up the inherited
 * account controls. submitForm checks the selection, then passes the source account alone as the
 * parameter string with code "87".
 */
package cu.fenmemex.cubacel.tr.tm.priority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class ConvertCucToCupFragment extends AccountInputForm {

    private Button btnAceptar;

    public TextView toolbar_title;
    /**
     * Holds "0" and is not read anywhere in this class.
     */
    public String tipoServicio = "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_convert_cuc_to_cup, container, false);
        // Context comes from the container and is used for database setup and the USSD dialog.
        context = container.getContext();
        // Inicializar DatabaseManager
        DatabaseManager.init(context);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Convertir Cuenta CUC a CUP");

        // Sets up the inherited account selection for the BFI category, which
        // validateSelectionAccounts checks on submit.
        initComponentesCuentas(rootView, ProductCategory.BFI);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;

    }

    @Override
    public void nuevoDatos()
    {
    }

    @Override
    public void submitForm() {
        // The parent's submitForm runs first, before the selection check.
        super.submitForm();

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        //USSD para cambio de cuenta a CUP
        String msg = "¿Desea cambiar su cuenta "+cuentaOrigen+" en CUC a CUP?";
        // The parameter string is just the selected account, for example an account 1234 yields
        // "1234".
        String cadena = cuentaOrigen;
        ViewGroup layout = rootView.findViewById(R.id.frmView);

        // The confirmation message names the account, so the user sees which one will change
        // before the USSD call.
        UssdDialogs.actionCallUSSDBack(context, "87", cadena, msg, layout, getFragmentManager());
    }





}
