/*
 * Collects temporary ATM and POS limits plus a currency choice, checks them, and hands a
 * star-joined parameter string with a confirmation text to UssdDialogs under code "61".
 * onCreateView wires the views and the Accept button. submitForm runs validateCuenta,
 * validateSumaApp and validateTipoMoneda in that order and stops at the first failure before
 * building the request. The currency listener is the only writer of moneda, which submitForm reads
 * when it joins the parameters.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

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
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class ChangeLimitsFragment extends Fragment {
    public String[] tipomoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public View rootView;
    public Context context;
    /**
     * 1-based index of the chosen currency, appended last to the parameter string; it stays 1
     * until the user picks an entry.
     */
    public int moneda = 1;
    private TextInputLayout inputLayoutATM, inputLayoutPOS, inputLayoutTOTAL;
    private AutoCompleteTextView inputATM, inputPOS, inputTOTAL;
    private Button btnAceptar;

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Dropdown positions start at 0, so the first currency gives 1 and the second gives 2.
            moneda = position + 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_limits, container, false);
        context = container.getContext();

        inputLayoutATM = (TextInputLayout) rootView.findViewById(R.id.input__layout_atm);
        inputATM = (AutoCompleteTextView) rootView.findViewById(R.id.input_atm);
        inputLayoutPOS = (TextInputLayout) rootView.findViewById(R.id.input__layout_pos);
        inputPOS = (AutoCompleteTextView) rootView.findViewById(R.id.input_pos);
        inputLayoutTOTAL = (TextInputLayout) rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = (AutoCompleteTextView) rootView.findViewById(R.id.input_limite_total);
        // The total is never typed; submitForm derives it from ATM plus POS, so its field stays
        // hidden.
        inputLayoutTOTAL.setVisibility(View.GONE);


        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);

        // The adapter reads the same currency array as tipomoneda, so the positions the dropdown
        // reports line up with that array's entries.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }
        });


        return rootView;
    }

    private void submitForm() {
        String total;
        int X = 0;

        // validateCuenta must run first so that empty fields get their own message; otherwise
        // parsing an empty string in validateSumaApp would fail and show the generic "Valor
        // incorrecto" instead.
        if (!validateCuenta()) {
            return;
        }

        if (!validateSumaApp()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        String deviceATM = inputATM.getText().toString().trim();
        String devicePOS = inputPOS.getText().toString().trim();

        // The total limit is the sum of the ATM and POS limits
        try {
            // Validation accepted floats, but here both values must be whole numbers: "1.5" passes
            // validateSumaApp yet makes parseInt throw, which marks both fields "Valor incorrecto"
            // and sends nothing.
            int x = Integer.parseInt(deviceATM);
            int y = Integer.parseInt(devicePOS);
            X = x + y;
        } catch (Exception ex) {
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }

        total = String.valueOf(X);
        String msg = String.format("¿Desea modificar los límites temporalmente de sus cuentas bancarias? " +
                "Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.", deviceATM, devicePOS, total);
        // Example: ATM "100", POS "50" and the first currency give total "150" and the string
        // "100*50*150*1".
        String cadena = deviceATM + "*" + devicePOS + "*" + total + "*" + moneda;

        ViewGroup rg = rootView.findViewById(R.id.frmLimiteBanco);
        // Nothing is sent from here directly; the code, the parameters, the message, the form
        // container and the fragment manager all go to UssdDialogs.
        UssdDialogs.actionCallUSSDBack(context, "61", cadena, msg, rg, getFragmentManager());
    }

    /**
     * Checks only that both fields are non-empty after trimming. ATM is checked first, so when
     * both are empty only ATM shows an error and gets focus. Each field that passes has its error
     * display cleared.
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
     * Parses both fields as floats and requires each to be strictly positive, so "0" or "-5" fail
     * with a field-specific message. A parse failure on either field marks both with the same
     * error and focuses ATM, since the catch cannot tell which one failed.
     */
    private boolean validateSumaApp() {
        float device1 = 0f;
        float device2 = 0f;

        try {
            device1 = Float.parseFloat(inputATM.getText().toString().trim());
            device2 = Float.parseFloat(inputPOS.getText().toString().trim());

            if (device1 <= 0) {
                inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
                requestFocus(inputATM);
                return false;
            } else {
                inputLayoutATM.setErrorEnabled(false);
            }

            if (device2 <= 0) {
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
     * When the view accepts focus, the window is set to keep the soft keyboard visible so the user
     * can correct the field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Passes on any non-blank dropdown text; it does not compare the text against the currency
     * list.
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
}
