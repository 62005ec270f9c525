/*
 * Shows a form for an account number, a monthly amount and a currency picked from a dropdown; the
 * name and amount fields are found but hidden. Pressing accept runs submitForm, which calls the
 * three validators in order and stops at the first that fails, marking its field and focusing it.
 * When all pass, it joins account, monthly amount and the currency number into one star-separated
 * string. It hands that string, a confirmation message and the argument "55" to
 * UssdDialogs.actionCallUSSDBack. The currency number is kept in moneda, which the dropdown
 * listener updates on each pick.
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

public class AmortizarFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;

    private AutoCompleteTextView inputCuenta;

    private TextInputLayout inputLayoutNombre;

    private AutoCompleteTextView inputNombre;

    private TextInputLayout inputLayoutMensualidad;

    private AutoCompleteTextView inputMensualidad;

    private TextInputLayout inputLayoutMonto;

    private AutoCompleteTextView inputMonto;

    public TextInputLayout inputLayoutTipoMoneda;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    /**
     * Currency number sent as the last field of the request. It starts at 1 and becomes the
     * dropdown position plus one, so it stays 1 if the user never picks an item.
     */
    public int moneda = 1;

    public String[] tipomoneda;

    public Context context;

    public HistoryDropDownView spinnerTipoMoneda;

    public View rootView;

    private Button btnAceptar;

    public AmortizarFragment() {}

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zljwmzacfc7ki, container, false);
        // This context feeds the adapter below and the later dialog call, so it must be set before
        // either runs.
        context = container.getContext();

        inputLayoutCuenta   = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta         = rootView.findViewById(R.id.input_cuenta);

        inputLayoutNombre   = rootView.findViewById(R.id.input__layout_nombre);
        inputNombre         = rootView.findViewById(R.id.input_nombre);
        // Neither this layout nor the amount layout below is read by submitForm.
        inputLayoutNombre.setHint("Nombre y apellidos");
        inputLayoutNombre.setVisibility(View.GONE);

        inputLayoutMensualidad = rootView.findViewById(R.id.input__layout_mensualidad);
        inputMensualidad    = rootView.findViewById(R.id.input_mensualidad);

        inputLayoutMonto   = rootView.findViewById(R.id.input__layout_monto);
        inputMonto    = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = (HistoryDropDownView)rootView.findViewById(R.id.spinnerTipoMoneda);
        // The items come from the same currency array as tipomoneda, so dropdown position i
        // matches tipomoneda[i].
        adapterTipoMoneda   = ArrayAdapter. createFromResource(
                context, R.array.currency, android. R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout. simple_spinner_dropdown_item);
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

    /** Valida los datos introducidos y de estar correcto procede a solicitar la amortización*/
    private void submitForm() {
        // Each validator runs only if the one before passed, so only the first bad field shows an
        // error at a time.
        if (!validateCuenta())
        {
            return;
        }

        if (!validateMensualidad())
        {
            return;
        }

        if (!validateTipoMoneda())
        {
            return;
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String mensualidad  = inputMensualidad.getText().toString().trim();
        String msg = String.format("¿Desea amortizar  la cuenta: %s" +
                "  y mensualidad: %s en la moneda de la cuenta seleccionada?",
                cuenta, mensualidad);
        // Star-separated request: account 1234567890123456, monthly 100 and the second currency
        // (moneda 2) give 1234567890123456*100*2.
        String cadena = cuenta + "*" + mensualidad + "*" + moneda;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, "55", cadena, msg, group, getFragmentManager());
    }

    /** Valida el TextInputEditText de la cuenta**/
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if(inputCuenta.getText().toString().trim().length()!=16){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /** Valida el TextInputEditText de la mensualidad**/
    private boolean validateMensualidad() {
        // Only emptiness after trim is checked here; the text is not parsed as a number.
        if (inputMensualidad.getText().toString().trim().isEmpty()) {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        } else if (inputMensualidad.getText().toString().trim().length() <= 0) {
            inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
            requestFocus(inputMensualidad);
            return false;
        } else {
            inputLayoutMensualidad.setErrorEnabled(false);
        }

        return true;
    }

    /** Valida el tipo de moneda seleccionado**/
    private boolean validateTipoMoneda() {
        // Checks the dropdown's shown text, not moneda, so an empty field fails even though moneda
        // keeps its last value.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    /**Hace foco en el EditText que se le pase como parametro*/
    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Replaces each letter of original with the character at the same index in ascii, one pair per
     * pass. For example, "çà" becomes "ca", and characters not listed pass through unchanged.
     */
    public String reemplazarCaracteresRaros(String input) {
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = input;
        for (int i = 0; i < original.length(); i++) {
            // Reemplazamos los caracteres especiales.
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }//for i
        return output;
    }


    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener(){
        @Override
        public void onItemClick(View view, final int position) {
            // Positions are zero-based, so the first item sends 1 and the second sends 2.
            moneda = position + 1;
        }
    };

}
