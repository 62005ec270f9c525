/*
 * Collects temporary ATM and POS limits for an account chosen from the BPA product category,
 * checks them and sends them through a USSD confirmation dialog. onCreateView binds the inputs,
 * hides the total field and wires the accept button to submitForm. submitForm runs the inherited
 * submit step and then three checks in order: both fields filled, both positive, and an account
 * selected. It then computes the total and builds a "*"-separated string from the limits, total,
 * card currency and source account, which goes to UssdDialogs under code "61".
 */
package cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments;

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

public class BankLimitFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutATM;
    private TextInputLayout inputLayoutPOS;
    private TextInputLayout inputLayoutTOTAL;
    private AutoCompleteTextView inputATM;
    private AutoCompleteTextView inputPOS;
    private AutoCompleteTextView inputTOTAL;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_limit, container,
                false);
        // The context comes from the container, so the inflating call must pass a non-null
        // container or this line throws.
        context = container.getContext();

        inputLayoutATM = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_atm);
        inputATM = (AutoCompleteTextView) rootView
                .findViewById(R.id.input_atm);

        inputLayoutPOS = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_pos);
        inputPOS = (AutoCompleteTextView) rootView
                .findViewById(R.id.input_pos);

        inputLayoutTOTAL = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_total);
        inputTOTAL = (AutoCompleteTextView) rootView
                .findViewById(R.id.input_limite_total);

        // The total is never typed; submitForm computes it from ATM plus POS, so its field stays
        // hidden.
        inputLayoutTOTAL.setVisibility(View.GONE);

        // Sets up the inherited account selection limited to ProductCategory.BPA, which
        // validateSelectionAccounts checks on submit.
        initComponentesCuentas(rootView, ProductCategory.BPA);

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
        // The local checks run after the inherited step, and each check returns on its first
        // failure, so only the earliest problem is reported.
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

        String atm = inputATM.getText().toString().trim();
        String pos = inputPOS.getText().toString().trim();

        int sumaTotal = 0;

        // Example: ATM 100 and POS 50 give total 150. If either value fails integer parsing, or the
        // total overflows, the fields are marked incorrect and nothing is sent.
        try {
            int atmc = Integer.parseInt(atm);
            int posc = Integer.parseInt(pos);
            sumaTotal = Math.addExact(atmc, posc);
        } catch (Exception e) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }
        String total = String.valueOf(sumaTotal);

        String message = String.format(
                "¿Desea modificar los límites temporalmente de sus cuentas bancarias? Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.",
                atm, pos, total);

        // The trimmed text is sent as typed, not the parsed number. For example, ATM "0100" and
        // POS "50" give "0100*50*150*" followed by currency and account.
        String cadena = atm + "*" + pos + "*" + total + "*"
                + monedaTarjeta + "*" + cuentaOrigen;

        // The frmLimiteBanco view group is handed to the dialog as the area it acts on.
        ViewGroup vgActions = rootView.findViewById(R.id.frmLimiteBanco);
        UssdDialogs.actionCallUSSDBack(context, "61", cadena,
                message, vgActions, getFragmentManager());

    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Validates that the ATM and POS limits are not empty
     */
    private boolean validateCuenta() {

        // ATM is checked before POS, and a passing field has its earlier error cleared.
        if (inputATM.getText().toString().trim().isEmpty()) {
            inputLayoutATM
                    .setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputATM);
            return false;
        } else {
            inputLayoutATM.setErrorEnabled(false);
        }

        if (inputPOS.getText().toString().trim().isEmpty()) {
            inputLayoutPOS
                    .setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputPOS);
            return false;
        } else {
            inputLayoutPOS.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Requires both limits to parse as floats and be greater than zero. It stops at the first
     * failing field, and a parse failure flags both fields and focuses ATM. For example, "-5"
     * fails with the ATM message, while "1.5" passes here but is then rejected by the integer
     * parsing in submitForm.
     */
    private boolean validateSumaApp() {

        try {
            float atm = Float
                    .parseFloat(inputATM.getText().toString().trim());
            float pos = Float
                    .parseFloat(inputPOS.getText().toString().trim());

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
        } catch (Exception e) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);

            inputLayoutPOS.setError("Valor incorrecto");
            return false;

        }
        return true;
    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {

    }


    @Override
    public void onCloseAndBack() {
        // Pops the activity's back stack. If that throws, it falls back to the activity's back
        // handling, and a failure there is ignored.
        try {
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ei) {
            }
        }
    }
}
