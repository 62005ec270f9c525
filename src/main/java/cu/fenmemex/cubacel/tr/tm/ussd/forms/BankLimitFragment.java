/*
 * Form for setting temporary ATM and POS limits on the selected bank account through USSD
 * operation "61". onCreateView wires the two limit fields and hides the total field, because
 * submitForm computes the total as ATM plus POS. submitForm runs three validators, builds the
 * parameter string and sends it through UssdDialogs or the UssdSender, depending on isPartialUSSD.
 * When a response arrives, onUssdResponseReceived posts a fragment result and leaves the screen.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class BankLimitFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutATM;
    private TextInputLayout inputLayoutPOS;
    private TextInputLayout inputLayoutTOTAL;

    private AutoCompleteTextView inputATM;
    private AutoCompleteTextView inputPOS;
    private AutoCompleteTextView inputTOTAL;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.bh7fctg5yjdje,
                container, false);

        context = container.getContext();
        // Created during view setup so that the partial-send path in submitForm has a sender.
        manager = new UssdSender(context, this);

        inputLayoutATM = (TextInputLayout) rootView.findViewById(R.id.input__layout_atm);
        inputATM = (AutoCompleteTextView) rootView.findViewById(R.id.input_atm);

        inputLayoutPOS = (TextInputLayout) rootView.findViewById(R.id.input__layout_pos);
        inputPOS = (AutoCompleteTextView) rootView.findViewById(R.id.input_pos);

        inputLayoutTOTAL = (TextInputLayout) rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = (AutoCompleteTextView) rootView.findViewById(R.id.input_limite_total);

        // Hidden because inputTOTAL is never read here; the total that is sent comes from the ATM
        // and POS values.
        inputLayoutTOTAL.setVisibility(View.GONE);

        initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    @Override
    public void submitForm() {
        // Order matters: validateCuenta reports empty fields before validateSumaApp tries to parse
        // them. That way an empty field gets the empty-field message rather than "Valor
        // incorrecto".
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

        // For example, ATM "500" and POS "300" give a total of "800". Input that Integer.parseInt
        // rejects, such as "500.5" or a value beyond int range, is refused.
        int totalint = 0;
        try {
            int at = Integer.parseInt(atm);
            int po = Integer.parseInt(pos);
            totalint = at + po;
        } catch (Exception e) {
            // A decimal value passes the float checks in validateSumaApp and is only refused here,
            // with both fields marked and focus on ATM.
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }
        String total = String.valueOf(totalint);
        // The currency code is sent as its decimal text, so 2 becomes "2".
        String monCualf = monedaTarjeta + "";
        String mensaje = String.format("¿Desea modificar los límites temporalmente de sus cuentas bancarias? Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.",
                atm, pos, total);
        // With currency 2 and source account X, the limits above give "500*300*800*2*X".
        String cadena = atm + "*" + pos + "*" + total + "*" + monCualf + "*"
                + cuentaOrigen;
        ViewGroup ly = rootView.findViewById(R.id.frmLimiteBanco);

        // Two send paths: a single confirmation dialog, or UssdSender with "110", "61", "03" and
        // MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.
                    actionCallUSSDBack(
                            context, "61",
                            cadena, mensaje,
                            ly, getFragmentManager()
                    );
        } else {
            manager.
                    principalEnviarUSSD(
                            context,
                            "110", "61", "03",
                            MAX_PARAMETERS_PQUETE, cadena, mensaje, ly, getFragmentManager()
                    );
        }

    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Checks only that the ATM and POS fields are not empty, ATM first, reusing the empty-account
     * message for both.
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
     * Both values must parse as floats and be above zero. A "0" or "-5" in ATM is reported before
     * POS is checked, and a parse failure in either field marks both.
     */
    private boolean validateSumaApp() {

        try {
            float at = Float.parseFloat(inputATM.getText().toString().trim());
            float ps = Float.parseFloat(inputPOS.getText().toString().trim());
            if (at <= 0) {
                inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
                requestFocus(inputATM);
                return false;
            } else {
                inputLayoutATM.setErrorEnabled(false);
            }

            if (ps <= 0) {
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
    public void onUssdResponseReceived(String response) {
        // This local variable shadows the inherited UssdSender field.
        FragmentManager manager = getFragmentManager();

        Bundle result = new Bundle();
        result.putBoolean("returning", true);

        // The result is set before the pop, so a listener registered under "returnToA" on this
        // fragment manager receives returning=true when the previous fragment is shown again.
        manager.setFragmentResult("returnToA", result);

        // Ahora sí salir al fragmento anterior
        manager.popBackStack();
    }

    @Override
    public void onCloseAndBack() {
        // Pops the activity's back stack; if that throws, it falls back to onBackPressed, and a
        // second failure is ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }
}
