/*
 * Reads ATM and POS limit amounts and a currency choice, validates them in three steps, then sends
 * them with their sum and the fixed code "61" to UssdDialogs.actionCallUSSDBack. The dropdown
 * listener keeps the chosen currency as a 1-based number in moneda, which submitForm appends last.
 * Each validator marks the failing field and focuses it, and the first failure stops the
 * submission.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

import java.math.BigDecimal;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class TemporaryLimitsFragment extends Fragment {

    private AutoCompleteTextView inputATM, inputPOS, inputTOTAL;
    private TextInputLayout inputLayoutATM, inputLayoutPOS, inputLayoutTOTAL;
    public TextInputLayout inputLayoutTipoMoneda;
    private Button btnAceptar;
    public Context context;
    public View rootView;
    public String[] tipomoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * Dropdown position plus one; stays 1, the first entry, until the user picks something.
     */
    public int moneda = 1;

    public TemporaryLimitsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_temporary_limits, container, false);
        context = container.getContext();

        inputLayoutATM = (TextInputLayout) rootView.findViewById(R.id.input__layout_atm);
        inputATM = (AutoCompleteTextView) rootView.findViewById(R.id.input_atm);
        inputLayoutPOS = (TextInputLayout) rootView.findViewById(R.id.input__layout_pos);
        inputPOS = (AutoCompleteTextView) rootView.findViewById(R.id.input_pos);
        inputLayoutTOTAL = (TextInputLayout) rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = (AutoCompleteTextView) rootView.findViewById(R.id.input_limite_total);

        // The total is never read from this field because submitForm computes it from ATM and POS.
        inputLayoutTOTAL.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Position 0 becomes 1 and position 1 becomes 2, following the order of
            // R.array.currency.
            moneda = pos + 1;
        }
    };

    /**
     * Validación de los datos
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        // Emptiness is checked before parsing, so a blank field gets the empty message rather than
        // "Valor incorrecto".
        if (!validateSumaApp()) {
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }

        String atm = inputATM.getText().toString().trim();
        String pos = inputPOS.getText().toString().trim();
        // BigDecimal adds the typed decimals exactly, and toPlainString avoids exponent notation:
        // "100.50" plus "200" gives "300.50". If BigDecimal rejects either text, the caught
        // exception leaves the total at 0.
        BigDecimal suma = BigDecimal.ZERO;
        try {
            suma = new BigDecimal(atm).add(new BigDecimal(pos));
        } catch (Exception ex) {
        }
        String tot = suma.toPlainString();

        String funcionRegistrarQR = "61";
        String valores;
        String mensaje = String.format("¿Desea modificar temporalmente los " +
                "límites de sus cuentas bancarias? Límites temporales establecidos: " +
                "ATM: %s, POS:%s y Total: %s.", atm, pos, tot);
        // With the first currency this gives "100.50*200*300.50*1".
        valores = atm + "*" + pos + "*" + tot + "*" + moneda;

        ViewGroup group = rootView.findViewById(R.id.frmLimiteBanco);
        UssdDialogs.actionCallUSSDBack(context, funcionRegistrarQR, valores,
                mensaje, group, getFragmentManager());

    }

    /**
     * Validando datos vacios
     */
    private boolean validateCuenta() {
        // Both fields must be non-empty, with ATM checked first. Both reuse the
        // err_msg_empty_cuenta message.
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
            // Both texts are parsed before either is compared, so an unparsable POS also ends in
            // the catch block.
            float atm = Float.parseFloat(inputATM.getText().toString().trim());
            float pos = Float.parseFloat(inputPOS.getText().toString().trim());
            // Zero and negative amounts fail; ATM is checked before POS.
            if (atm <= 0) {
                inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
                requestFocus(inputATM);
                return false;
            } else {
                inputLayoutATM.setErrorEnabled(false);
                if (pos <= 0) {
                    inputLayoutPOS.setError("El valor de POS debe ser mayor que cero");
                    requestFocus(inputPOS);
                    return false;
                } else {
                    inputLayoutPOS.setErrorEnabled(false);
                }
            }
        } catch (Exception ex) {
            // One catch covers both parses, so both fields are marked and focus goes to ATM.
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");

            return false;
        }

        return true;
    }

    /**
     * Metodo para enfocarse en el editextview
     *
     * @param view componente editextview
     */
    private void requestFocus(View view) {
        // The keyboard mode is changed only if focus was taken, and it applies to the whole
        // activity window.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateTipoMoneda() {
        // Fails while the dropdown shows no text, so moneda is only sent with a visible currency.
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
