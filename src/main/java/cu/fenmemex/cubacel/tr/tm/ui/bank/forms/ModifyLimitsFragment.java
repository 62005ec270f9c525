/*
 * Collects temporary ATM and POS limits for a selected BANDEC account and sends them as a USSD
 * request, with their sum as the total limit. submitForm runs three checks in order: both fields
 * filled, both values positive, and an account selected. It then parses the limits as integers and
 * builds a star-separated parameter. That parameter goes either to a confirmation dialog with code
 * "61" or, when the inherited isPartialUSSD is set, to the UssdSender created in onCreateView.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;

public class ModifyLimitsFragment extends AccountSelectionFragment {
    private TextInputLayout inputLayoutATM, inputLayoutPOS, inputLayoutTOTAL;
    private AutoCompleteTextView inputATM, inputPOS, inputTOTAL;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bh7fctg5yjdje,
                container, false);
        context = container.getContext();
        // This class uses the sender only for the partial-USSD path in submitForm.
        manager = new UssdSender(context, this);

        inputLayoutATM = rootView.findViewById(R.id.input__layout_atm);
        inputATM = rootView.findViewById(R.id.input_atm);
        inputLayoutPOS = rootView.findViewById(R.id.input__layout_pos);
        inputPOS = rootView.findViewById(R.id.input_pos);
        inputLayoutTOTAL = rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = rootView.findViewById(R.id.input_limite_total);

        // The total field stays hidden and is never read; the total limit is computed in
        // submitForm from ATM plus POS.
        inputLayoutTOTAL.setVisibility(View.GONE);

        initComponentesCuentas(rootView, ProductCategory.BANDEC);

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
        super.submitForm();

        if (!validateCuenta()) {
            return;
        }

        if (!validateSumaApp()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        String parametro = "";
        String limiteATM = inputATM.getText().toString().trim();
        String limitePOS = inputPOS.getText().toString().trim();
        String limiteTotal = "";

        // Parsing here is integer-only, so a value such as "2.5" passes validateSumaApp but throws
        // here, which marks both fields "Valor incorrecto" and aborts. A number beyond int range
        // fails the same way. Example: ATM "300" and POS "200" give a total of 500.
        int limiteTotalInt = 0;
        try {
            int atmInt = Integer.parseInt(limiteATM);
            int posInt = Integer.parseInt(limitePOS);
            limiteTotalInt = atmInt + posInt;

        } catch (Exception e) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }
        limiteTotal = String.valueOf(limiteTotalInt);

        String mensaje = String.format("¿Desea modificar los límites temporalmente de sus cuentas bancarias? Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.",
                limiteATM, limitePOS, limiteTotal);

        // The layout is ATM*POS*TOTAL*1*account, so the example above yields "300*200*500*1*"
        // followed by cuentaOrigen.
        parametro = limiteATM + "*" + limitePOS + "*" + limiteTotal + "*1*" + cuentaOrigen;

        ViewGroup layout = rootView.findViewById(R.id.frmLimiteBanco);
        // The dialog path passes only code "61"; the partial path also passes "110", "02" and
        // MAX_PARAMETERS_PQUETE to principalEnviarUSSD.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "61", parametro, mensaje, layout, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "61", "02", MAX_PARAMETERS_PQUETE, parametro, mensaje, layout, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Checks ATM first, then POS, so only the first blank field gets an error and focus, and a
     * field that passes has its error cleared. Whitespace-only text counts as blank.
     */
    private boolean validateCuenta() {
        if (inputATM.getText().toString().trim().isEmpty()) {
            inputLayoutATM.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputATM);
            return false;
        } else {
            inputLayoutATM.setErrorEnabled(false);
        }

        if (inputPOS.getText().toString().trim().isEmpty()) {
            inputLayoutPOS.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputPOS);
            return false;
        } else {
            inputLayoutPOS.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Reads both fields as floats and rejects zero or a negative value in either, checking ATM
     * first. Text that is not a number sets the error on both fields and focuses ATM.
     */
    private boolean validateSumaApp() {
        try {
            float atm = Float.parseFloat(inputATM.getText().toString().trim());
            float pos = Float.parseFloat(inputPOS.getText().toString().trim());

            if (atm <= 0) {
                inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
                requestFocus(inputATM);
                return false;
            } else {
                inputLayoutATM.setErrorEnabled(false);
            }

            if (pos <= 0) {
                inputLayoutPOS.setError("El valor de POS debe ser mayor que cero");
                requestFocus(inputPOS);
                return false;
            } else {
                inputLayoutPOS.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return false;
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * Pops the activity's back stack and returns on success. If that throws, for instance with no
     * attached activity, it falls back to onBackPressed. Exceptions from both attempts are
     * swallowed, so the method never throws.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            return;
        } catch (Exception ignored) {
        }

        try {
            getActivity().onBackPressed();
        } catch (Exception ignored) {
        }
    }
}
