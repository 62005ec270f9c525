/*
 * Collects temporary ATM and POS limits for the selected bank account, checks them, and sends them
 * as a USSD request. Clicking the accept button runs submitForm. It applies three checks in turn:
 * both fields are filled, both are positive numbers, and the inherited account selection is valid.
 * It then sums the two integers into the total and joins the values into a star-separated string.
 * That string goes either to UssdDialogs or to the UssdSender built in onCreateView, depending on
 * the inherited isPartialUSSD flag. onCloseAndBack leaves the screen by popping the back stack, or
 * by a back press if popping throws.
 */
package cu.fenmemex.cubacel.tr.tm.priority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;

/**
 * A simple {@link Fragment} subclass.
 */
public class BankLimitFragment extends AccountSelectionFragment {

    /**
     * Each TextInputLayout shows the validation errors for its matching text field.
     */
    private TextInputLayout inputLayoutATM, inputLayoutPOS, inputLayoutTOTAL;
    private AutoCompleteTextView inputATM, inputPOS, inputTOTAL;
    private Button btnAceptar;

    public BankLimitFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_bank_limit, container, false);
        // The inherited context comes from the container, and the sender and dialogs below use it.
        context = container.getContext();
        // The sender gets this fragment as its second argument and is used only on the
        // partial-USSD path in submitForm.
        manager = new UssdSender(context, this);

        inputLayoutATM = rootView.findViewById(R.id.input__layout_atm);
        inputATM = rootView.findViewById(R.id.input_atm);

        inputLayoutPOS = rootView.findViewById(R.id.input__layout_pos);
        inputPOS = rootView.findViewById(R.id.input_pos);

        inputLayoutTOTAL = rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = rootView.findViewById(R.id.input_limite_total);
        // The total field is hidden because submitForm derives the total from ATM plus POS rather
        // than reading it.
        inputLayoutTOTAL.setVisibility(View.GONE);

        // Sets up the inherited account-selection controls for the BFI category, which
        // validateSelectionAccounts later checks.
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
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void submitForm() {
        // The parent's submitForm runs before any local check, so its work happens even when
        // validation then fails.
        super.submitForm();
        // Each check marks its own field and stops at the first failure, so only one problem is
        // reported per tap.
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
        // With ATM 100 and POS 50 the total is 150. Input such as 10.5 passes the float check but
        // fails integer parsing, so it is refused.
        int total = 0;
        try {
            total = Integer.parseInt(atm) +  Integer.parseInt(pos);
        } catch (Exception e) {
            // Integer parsing failed on a sum of both fields, so the failing one is unknown and
            // both are marked; focus goes to ATM.
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }
        String sTotal = String.valueOf(total);

        String msg = String.format("¿Desea modificar los límites temporalmente de sus cuentas bancarias? Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.", atm, pos, sTotal);
        // With ATM 100 and POS 50 the string is 100*50*150 followed by the inherited currency and
        // source account, each separated by a star.
        String cadena = atm + "*" + pos + "*" + sTotal + "*"+monedaTarjeta+"*"+cuentaOrigen;

        ViewGroup layout = rootView.findViewById(R.id.frmLimiteBanco);

        // The inherited isPartialUSSD flag chooses between a direct dialog call and the sender's
        // packaged path with extra codes and a parameter limit.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "61", cadena, msg, layout, getFragmentManager());
        }
        else {
            manager.principalEnviarUSSD(context,"110","61","05", MAX_PARAMETERS_PQUETE, cadena, msg, layout, getFragmentManager());
        }


    }

    @Override
    public void nuevoDatos()
    {
    }

    /**
     * Checks only that ATM and then POS are non-blank after trimming; the numeric checks come in
     * validateSumaApp.
     */
    private boolean validateCuenta() {

        if (inputATM.getText().toString().trim().isEmpty()) {
            inputLayoutATM.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputATM);
            return false;
        } else {
            // Turning the error off clears any message left from an earlier failed attempt once
            // the field passes.
            inputLayoutATM.setErrorEnabled(false);
            if (inputPOS.getText().toString().trim().isEmpty()) {
                inputLayoutPOS.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(inputPOS);
                return false;
            } else {
                inputLayoutPOS.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Float parsing accepts decimals such as 10.5, so this step only rejects text that is not a
     * number and values of zero or below. A non-numeric entry lands in the catch and marks both
     * fields.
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
        } catch (Exception ex) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return false;
        }

        return true;
    }

    /**
     * Leaves the screen after the USSD flow; a second failure, such as no attached activity, is
     * swallowed and nothing happens.
     */
    @Override
    public void onCloseAndBack(){
        try{
            FragmentManager fmenu = getActivity().getSupportFragmentManager();
            fmenu.popBackStack();

        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
                return;
            }
        }
    }
}
