/*
 * Collects an account, a monthly payment and a currency, checks them in that order, and sends the
 * data to UssdDialogActivity.actionCallUSSDBack with code "55" and a confirmation message. The
 * name and amount fields are hidden, and submitForm never reads them. Picking an item in the
 * currency spinner updates moneda, which becomes the last star-separated part of the data string.
 * Validation stops at the first field that fails, sets an error on that field and moves focus to
 * it.
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank.operations;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;

public class AmortizeFragment  extends Fragment {
    public Context context;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputNombre;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputMensualidad;
    public View rootView;
    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutNombre;
    private TextInputLayout inputLayoutMensualidad;
    private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    public SearchableSpinner spinnerTipoMoneda;
    public String[] tipomoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * The currency code starts at 1, where the spinner position starts at 0. It stays 1 if the
     * user never picks an item.
     */
    public int moneda=1;

    private SearchableSpinner.OnItemClickListener
            spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Converts the position to a 1-based code; for example, position 2 gives moneda 3.
            moneda=position+1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.hzxquazsnsfel, container, false);
        // Requires a non-null container; a null one throws here before any view is wired.
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutNombre = (TextInputLayout) rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = (AutoCompleteTextView) rootView.findViewById(R.id.input_nombre);
        inputLayoutNombre.setHint("Nombre y apellidos");
        inputLayoutNombre.setVisibility(View.GONE);

        inputLayoutMensualidad = (TextInputLayout) rootView.findViewById(R.id.input__layout_mensualidad);
        inputMensualidad = (AutoCompleteTextView) rootView.findViewById(R.id.input_mensualidad);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipoMoneda);
        // The spinner shows the same currency array resource, so its positions line up with the
        // codes stored in moneda.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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


    /**
     * The checks run in the order account, payment, currency, and each returns at once on failure.
     * This means only one error is shown per press.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateMensualidad()) {
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }

        String serialCard = inputCuenta.getText().toString().trim();
        String amount = inputMensualidad.getText().toString().trim();


        String msg = String.format("¿Desea amortizar  la cuenta: %s" +
                "  y mensualidad: %s en la moneda de la cuenta seleccionada?", serialCard, amount);

        // For account 1234567890123456, payment 250 and the item at position 1, this gives
        // "1234567890123456*250*2".
        String data=serialCard+"*"+amount+"*"+moneda;

        // The form container is passed to the dialog call together with the fragment manager.
        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogActivity.actionCallUSSDBack(context, "55", data, msg, viewGroup, getFragmentManager());
    }


    /**
     * The trimmed text must be exactly 16 characters. Only the length is counted; the characters
     * are not checked to be digits.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (inputCuenta.getText().toString().trim().length() != 16) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            }
        }

        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    /**
     * Accepts any non-empty trimmed text; the payment is not parsed as a number here.
     */
    private boolean validateMensualidad() {
        if (inputMensualidad.getText().toString().trim().isEmpty()) {
            inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMensualidad);
            return false;
        }
        else {
            if (inputMensualidad.getText().toString().trim().length() <= 0) {
                inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
                requestFocus(inputMensualidad);
                return false;
            }
        }
        inputLayoutMensualidad.setErrorEnabled(false);
        return true;
    }

    /**
     * Checks the spinner's displayed text, not moneda. A blank display fails even though moneda
     * still holds its default of 1.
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

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Replaces each accented character in original with the plain letter at the same index in
     * ascii. For example, "façade" becomes "facade". Characters not in the list pass through
     * unchanged.
     */
    public String reemplazarCaracteresRaros(String cadena) {
        final String original = "àèìòùÀÉËÌÓÚçÇ";
        final String ascii = "aeiouAEIIOUcC";
        String output = cadena;
        for (int i = 0; i < original.length(); i++) {
            // Reemplazamos los caracteres especiales.
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }

}
