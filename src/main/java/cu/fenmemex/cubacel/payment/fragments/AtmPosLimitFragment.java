/*
 * Collects temporary ATM and POS limits and a currency, checks them, and passes a star-joined
 * request with a computed total to UssdDialogs under service code "61". onCreateView finds the
 * fields, fills the currency dropdown and wires the accept button to submitForm. submitForm runs
 * the validators in a fixed order, and each one stops at the first failure after marking the
 * offending field. The chosen currency is kept in the moneda field, which the dropdown's click
 * listener updates.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.DropDownSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class AtmPosLimitFragment extends Fragment  {

    public Context context;
    public String tipomoneda[];
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public DropDownSpinner spinnerTipoMoneda;
    private TextInputLayout inputLayoutATM;
    private TextInputLayout inputLayoutPOS;
    private TextInputLayout inputLayoutTOTAL;
    private AutoCompleteTextView inputATM;
    private AutoCompleteTextView inputPOS;
    private AutoCompleteTextView inputTOTAL;


    public View rootView;

    private Button btnAceptar;
    /**
     * One-based currency code sent as the last payload segment. It starts at 1 and spClickMoneda
     * sets it to position + 1.
     */
    public int moneda = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_atm_pos_limit, container, false);
        // The adapters and the later UssdDialogs call both use this context, so it must be set
        // before anything below runs.
        context = container.getContext();

        inputLayoutATM = (TextInputLayout) rootView.findViewById(R.id.input__layout_atm);
        inputATM = (AutoCompleteTextView) rootView.findViewById(R.id.input_atm);

        inputLayoutPOS = (TextInputLayout) rootView.findViewById(R.id.input__layout_pos);
        inputPOS = (AutoCompleteTextView) rootView.findViewById(R.id.input_pos);

        inputLayoutTOTAL = (TextInputLayout) rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = (AutoCompleteTextView) rootView.findViewById(R.id.input_limite_total);
        // The total field is hidden because submitForm computes the total from ATM plus POS.
        inputLayoutTOTAL.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (DropDownSpinner) rootView.findViewById(R.id.spinnerTipoMoneda);
        // The adapter reads the same currency array as tipomoneda, so a dropdown position is an
        // index into that array.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {

        // Order matters: empty fields are rejected first, then values that are not positive
        // numbers, then a missing currency.
        if (!validateCuenta()) {
            return;
        }

        if (!validateSumaApp()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        String atm = inputATM.getText().toString().trim();
        String pos = inputPOS.getText().toString().trim();
        // The total is the integer sum, e.g. ATM 100 and POS 50 give 150. If either field is not a
        // whole number, parsing throws and the request is not sent.
        int sumaTotal = 0;
        try {
            int atmF = Integer.parseInt(atm);
            int posF = Integer.parseInt(pos);
            sumaTotal = atmF + posF;
        } catch (Exception e) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }
        String total = String.valueOf(sumaTotal);


        String msg = String.format("¿Desea modificar temporalmente los límites de sus cuentas bancarias? " +
                "Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.", atm, pos, total);

        // Example: ATM 100, POS 50 and moneda 2 give "100*50*150*2".
        String cadena = atm + "*" + pos + "*" + total + "*" + moneda;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmLimiteBanco);
        // "61" is the service code handed to UssdDialogs along with the payload, the confirmation
        // text and the form group.
        UssdDialogs.actionCallUSSDBack(context, "61", cadena, msg, group, getFragmentManager());
    }

    /**
     * Checks ATM before POS. The ATM error is cleared as soon as that field is non-empty, even if
     * POS then fails.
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
     * A value must parse as a float and be greater than zero. For example, "0" or "-5" gets a
     * field-specific message, while "abc" throws into the catch, which marks both fields.
     */
    private boolean validateSumaApp() {
        try {
            String atm = inputATM.getText().toString().trim();
            String pos = inputPOS.getText().toString().trim();
            float numAtm = Float.parseFloat(atm);
            float numPos = Float.parseFloat(pos);

            if (numAtm <= 0) {
                inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
                requestFocus(inputATM);
                return false;
            } else inputLayoutATM.setErrorEnabled(false);

            if (numPos <= 0) {
                inputLayoutPOS.setError("El valor de POS debe ser mayor que cero");
                requestFocus(inputPOS);
                return false;
            } else inputLayoutPOS.setErrorEnabled(false);

        } catch (Exception e) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return false;
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible for the whole window, but only when the view actually
     * accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only checks that some text is shown in the dropdown, not that it matches a currency entry.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    private DropDownSpinner.OnItemClickListener spClickMoneda = new DropDownSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            // Position 0 maps to code 1, position 1 to code 2, and so on.
            moneda = position + 1;
        }
    };
}
