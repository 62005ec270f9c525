/*
 * Shows a form for setting temporary ATM and POS limits in a chosen currency. The user enters the
 * two amounts and submitForm checks them in stages: both fields must be filled, both must parse as
 * numbers above zero, and a currency must be chosen. The total is not entered by the user; it is
 * computed as the integer sum of ATM and POS. The request is sent through UssdDispatcher with code
 * "61" as atm*pos*total*currency, with the three values also shown in the message text.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.operations;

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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

public class LimitChangeFragment extends Fragment {
    private Button btnAceptar;
    public Context context;
    private AutoCompleteTextView inputATM, inputPOS, inputTOTAL;
    private TextInputLayout inputLayoutATM, inputLayoutPOS, inputLayoutTOTAL;
    public View rootView;
    public String[] tipomoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public SearchableSpinner spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;

    /**
     * The 1-based currency index. It stays 1 until a currency row is clicked.
     */
    public int moneda = 1;

    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int spinnerPostion) {
            // Row 0 maps to 1, so the second row sets moneda to 2.
            moneda = spinnerPostion + 1;
        }
    };

    private void requestFocus(View view) {
        // Forces the soft keyboard open only when focus actually moves to the view.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Emptiness is checked before parsing, so a blank field gets the empty-field message rather
     * than "Valor incorrecto".
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateSumaApp()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        // The trimmed text is sent exactly as typed. For example, "100" and "50" give a total of
        // 150 and, with the first currency, the post data "100*50*150*1".
        String atm = inputATM.getText().toString().trim();
        String pos = inputPOS.getText().toString().trim();
        int hap = 0;
        try {
            // The total uses integer parsing, while validation accepts decimals. With "10.5",
            // parsing fails and nothing is sent.
            hap = Integer.parseInt(atm)+Integer.parseInt(pos);
        } catch (Exception ignored) {
            // Both fields are marked as wrong because the exception does not say which one failed
            // to parse. Focus goes to ATM.
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }
        // The computed total is the third field of the post data and also fills the message's
        // "Total" value.
        String total = String.valueOf(hap);
        String texto = String.format("¿Desea modificar temporalmente los límites de sus cuentas bancarias? " +
                "Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.", atm, pos, total);
        String post_data = atm+"*"+pos+"*"+total + "*" + moneda;
        ViewGroup layout = rootView.findViewById(R.id.frmLimiteBanco);
        UssdDispatcher.actionCallUSSDBack(context, "61",post_data, texto, layout, getFragmentManager());
    }

    /**
     * Checks ATM and then POS for blank text, stops at the first blank field, and uses the shared
     * empty-field string for both.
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

    private boolean validateSumaApp() {
        try {
            // Both fields are parsed before either value is checked, so text like "abc" in either
            // field jumps to the catch and marks both fields.
            float atm = Float.parseFloat(inputATM.getText().toString().trim());
            float pos = Float.parseFloat(inputPOS.getText().toString().trim());
            // Zero and negative values are rejected; for example, "0" or "-5" in ATM fails here
            // before POS is looked at.
            if (atm <=0) {
                inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
                requestFocus(inputATM);
                return false;
            }else {
                inputLayoutATM.setErrorEnabled(false);
            }
            if (pos <=0) {
                inputLayoutPOS.setError("El valor de POS debe ser mayor que cero");
                requestFocus(inputPOS);
                return  false;
            }else {
                inputLayoutPOS.setErrorEnabled(false);
            }
            return true;
        }catch (Exception ex){
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return false;
        }
    }

    private boolean validateTipoMoneda() {
        // Only checks that the currency spinner shows text. The index that is sent comes from
        // moneda.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bank_limits, container, false);

        // Uses the container's context, so the fragment needs a non-null parent.
        context = container.getContext();

        inputLayoutATM = rootView.findViewById(R.id.input__layout_atm);
        inputATM = rootView.findViewById(R.id.input_atm);
        inputLayoutPOS = rootView.findViewById(R.id.input__layout_pos);
        inputPOS = rootView.findViewById(R.id.input_pos);
        inputLayoutTOTAL = rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = rootView.findViewById(R.id.input_limite_total);
        // The total field is hidden because submitForm computes the total itself, and it is never
        // read from this field.
        inputLayoutTOTAL.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        // The currency row is made visible explicitly in this form before its spinner is wired up.
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);

        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }
}
