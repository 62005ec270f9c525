/*
 * Queries the status of a payment from a reference the user types, for the selected account, over
 * USSD code "89". submitForm first checks that the reference is not empty, then validates the
 * account. It then sends the reference and cuentaOrigen joined with "*" through UssdDialogs after
 * confirmation.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionForm;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

/**
 * Consulta del estado de un pago a partir de su referencia.
 */
public class PaymentStatusFragment extends AccountSelectionForm {

    /**
     * Never read in this class.
     */
    public String tipoServicio = "0";
    public TextView toolbar_title;

    /** Campos */
    public TextInputLayout lyReferencia;
    public AutoCompleteTextView txReferencia;

    /**
     * Buttons.
     */
    private Button btnAceptar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xhplsqgddip0r, container, false);
        context = container.getContext();

        DatabaseManager.init(context);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);

        toolbar_title.setText(R.string.title_consultar_estado_pago_banco);

        //----------------------------------------------------------
        // SECCION INFORMACION PAGO
        //----------------------------------------------------------
        // REFERENCIA
        lyReferencia = rootView.findViewById(R.id.lyReferencia);
        txReferencia = rootView.findViewById(R.id.txReferencia);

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

        // Despite its name, validateCuenta checks the reference field. It runs before the account
        // check, so an empty reference is reported first.
        if (!validateCuenta()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String referencia = txReferencia.getText().toString().trim();

        String sDialogo1 = "¿Desea consultar el estado del pago especificado?";

        // The reference is trimmed but otherwise sent as typed. A "*" inside it would add an extra
        // field to the USSD string.
        String cadena = referencia + "*" + cuentaOrigen;

        ViewGroup root = rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "89", cadena, sDialogo1, root, getFragmentManager());
    }

    //--------------------------------------------------------------
    @Override
    public void nuevoDatos() {
    }

    //----------------------------------------------------------
    // FUNCIONES VALIDACION
    //----------------------------------------------------------
    private boolean validateCuenta() {
        // Only emptiness is checked, after trimming. Any non-blank text passes.
        if (txReferencia.getText().toString().trim().isEmpty()) {
            lyReferencia.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txReferencia);
            return false;
        } else {
            lyReferencia.setErrorEnabled(false);
        }

        return true;
    }
}
