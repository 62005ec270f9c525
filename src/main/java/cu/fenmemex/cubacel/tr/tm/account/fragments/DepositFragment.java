/*
 * Builds a fixed-term deposit request from a chosen term, an interest-payment option and an
 * amount, then hands it with a confirmation text to UssdDialogs under code "81". loadViewUI binds
 * the views and listeners. Choosing a term swaps in the matching interest list and clears any
 * earlier interest choice. The Accept button runs isFieldsOK first, whose amount check also stores
 * importe for the message, and only then enviarUSSD, which maps the stored term and interest
 * indexes to their request codes. State passes from the listeners to enviarUSSD only through the
 * plazos, interes and importe fields.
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
import android.widget.Toast;

import java.math.BigDecimal;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class DepositFragment extends Fragment {

    public TextInputLayout inputLayoutInteres;
    public Button btn_aceptar;
    public View rootView;
    public HistoryDropDownView spModalidad,
            spPlazos, spCobroInteres, spinnerTipoMoneda;
    public AutoCompleteTextView txMonedaImporte;
    public Context context;
    public TextInputLayout inputLayoutModalidad, inputLayoutPlazos;
    public ArrayAdapter<CharSequence> adapterPlazos, adapterInteres, adapterTipoMoneda,
            adapterModalidad;
    /**
     * plazos and interes are 1-based dropdown positions, with 0 meaning nothing is chosen; moneda
     * starts at 1 and is appended as the last parameter.
     */
    public int plazos, interes, modalidad, moneda = 1;
    /**
     * Set by validateMonto and read by enviarUSSD for the message text.
     */
    public float importe;
    public TextInputEditText inputImporte;
    public TextInputLayout inputLayoutImporte, inputLayoutTipoMoneda, lyMonedaImporte;
    public String mesesPeriodo;
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Validation must pass before sending, because enviarUSSD relies on importe and on the
            // term and interest indexes whose selection validation confirms.
            if (isFieldsOK()) {
                try {
                    // Any exception raised while building the request, for example from a number
                    // BigDecimal cannot parse, is discarded, so the tap then has no visible
                    // effect.
                    enviarUSSD();
                } catch (Exception ignored) {
                }
            }
        }
    };
    private HistoryDropDownView.OnItemClickListener spClickPlazos = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Clearing the interest text and index forces a fresh pick, because the interest list
            // differs between terms and an old position could point to a different option.
            spCobroInteres.setText("");
            interes = 0;
            plazos = position + 1;
            // The longest term offers its own set of interest options
            switch (plazos) {
                case 5:
                    adapterInteres = ArrayAdapter.createFromResource(context,
                            R.array.plazo_fijo_cobro_interes_deposito,
                            android.R.layout.simple_list_item_1);
                    break;
                default:
                    adapterInteres = ArrayAdapter.createFromResource(context,
                            R.array.plazo_fijo_cobro_interes,
                            android.R.layout.simple_list_item_1);
            }
            adapterInteres.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCobroInteres.setAdapter(adapterInteres);
            spCobroInteres.setOnItemClickListener(spClickInteres);
            // The interest field is hidden in loadViewUI and only shown here, once a term exists
            // to decide its options.
            inputLayoutInteres.setVisibility(View.VISIBLE);
        }
    };
    private HistoryDropDownView.OnItemClickListener spClickInteres = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            interes = position + 1;
        }
    };
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit, container, false);
        context = container.getContext();

        loadViewUI(rootView);

        return rootView;
    }

    public void loadViewUI(View v) {
        inputLayoutModalidad = (TextInputLayout) v.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = (TextInputLayout) v.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = (TextInputLayout) v.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = (TextInputLayout) v.findViewById(R.id.inputLayoutImporte);
        inputLayoutTipoMoneda = (TextInputLayout) v.findViewById(R.id.inputLayoutTipoMoneda);
        lyMonedaImporte = (TextInputLayout) v.findViewById(R.id.lyMonedaImporte);
        inputLayoutInteres.setVisibility(View.GONE);


        spModalidad = v.findViewById(R.id.spModalidad);
        spPlazos = v.findViewById(R.id.spPlazos);
        spCobroInteres = v.findViewById(R.id.spCobroInteres);
        spinnerTipoMoneda = v.findViewById(R.id.spinnerTipoMoneda);
        inputImporte = (TextInputEditText) v.findViewById(R.id.inputImporte);
        txMonedaImporte = (AutoCompleteTextView) v.findViewById(R.id.txMonedaImporte);
        btn_aceptar = (Button) v.findViewById(R.id.btn_aceptar);


        adapterPlazos = ArrayAdapter.createFromResource(context,
                R.array.plazo_fijo_meses_adelanto, android.R.layout.simple_list_item_1);
        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlazos.setAdapter(adapterPlazos);
        spPlazos.setOnItemClickListener(spClickPlazos);


        btn_aceptar.setOnClickListener(btnAceptarOnClick);

        // The currency label next to the amount is fixed to CUP.
        txMonedaImporte.setText("CUP");
    }

    private void enviarUSSD() {
        String cadena;
        // "0000" stays as the term or interest code when the index matches no case.
        String plazoEnvio = "0000", interesEnvio = "0000", msg;

        // Example: position 2 in the term list gives plazos 3, which is sent as "36M" and shown as
        // "36 Meses".
        switch (plazos) {
            case 1:
                plazoEnvio = "12M";
                mesesPeriodo = "12 Meses";
                break;
            case 2:
                plazoEnvio = "24M";
                mesesPeriodo = "24 Meses";
                break;
            case 3:
                plazoEnvio = "36M";
                mesesPeriodo = "36 Meses";
                break;
            case 4:
                plazoEnvio = "60M";
                mesesPeriodo = "60 Meses";
                break;
            case 5:
                plazoEnvio = "72M";
                mesesPeriodo = "72 Meses";
                break;
        }

        // For terms 1 to 4, interest 1 maps to "1M" and 2 to "12M", and any other index leaves
        // "0000". Term 5 maps 2 to "V" instead and rejects any value other than 1 or 2 with a
        // toast, sending nothing.
        if (plazos < 5) {
            switch (interes) {
                case 1:
                    interesEnvio = "1M";
                    break;
                case 2:
                    interesEnvio = "12M";
                    break;
            }
        } else {
            switch (interes) {
                case 1:
                    interesEnvio = "1M";
                    break;
                case 2:
                    interesEnvio = "V";
                    break;
                default:
                    Toast.makeText(context,
                            "Ha ocurrido un error en la selección del interés.", Toast.LENGTH_LONG)
                            .show();
                    return;
            }
        }

        // USSD parameters: amount*term*interest*currency
        BigDecimal monto = new BigDecimal(inputImporte.getText().toString().trim()).stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale: "500" becomes 5E+2 with scale -2, and
        // forcing scale 1 makes toPlainString give "500.0". "500.50" already has scale 1 after
        // stripping and yields "500.5".
        if (monto.scale() < 1) monto = monto.setScale(1);
        // Example: "500", the 12-month term, the first interest option and currency 1 give
        // "500.0*12M*1M*1".
        cadena = monto.toPlainString() + "*" + plazoEnvio + "*" + interesEnvio + "*" + moneda;

        // The message shows importe as a float, so an amount of "500" also appears here as
        // "500.0".
        msg = "Desea formalizar el depósito a plazo fijo por un importe de " +
                importe + " CUP, en un período de " + mesesPeriodo + ". Al vencimiento del " +
                "plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        ViewGroup rg = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);
        UssdDialogs.actionCallUSSDBack(context, "81", cadena, msg, rg, getFragmentManager());
    }

    /**
     * Checks the term, then the interest, then the amount, and stops at the first failure, which
     * receives the focus.
     */
    private boolean isFieldsOK() {
        if (!validateTipoPlazo())
            return false;
        if (!validateTipoInteres())
            return false;
        if (!validateMonto())
            return false;
        return true;
    }

    private boolean validateTipoModalidad() {
        if (spModalidad.getText().toString().trim().isEmpty()) {
            inputLayoutModalidad.setError("Seleccione una de las modalidades");
            requestFocus(spModalidad);
            return false;
        } else {
            inputLayoutModalidad.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoPlazo() {
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        } else {
            inputLayoutPlazos.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoInteres() {
        if (spCobroInteres.getText().toString().trim().isEmpty()) {
            inputLayoutInteres.setError("Seleccione el cobro de interés adelantado");
            requestFocus(spCobroInteres);
            return false;
        } else {
            inputLayoutInteres.setErrorEnabled(false);
        }

        return true;
    }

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
     * Empty text is reported first. Otherwise the amount must parse as a float and be at least
     * 500, so "499.99" fails and "500" passes; a parse failure reports "Monto incorrecto". The
     * parsed value stays in importe even when it is under 500.
     */
    private boolean validateMonto() {
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {
            inputLayoutImporte.setErrorEnabled(false);
        }

        try {
            importe = Float.parseFloat(inputImporte.getText().toString().trim());
            if (importe < 500) {
                inputLayoutImporte.setError("El monto debe ser mayor o igual a 500 CUP");
                requestFocus(inputImporte);
                return false;
            }
        } catch (Exception ex) {
            inputLayoutImporte.setError("Monto incorrecto");
            requestFocus(inputImporte);
            return false;
        }
        return true;
    }

    /**
     * When the view takes focus, the soft keyboard is kept visible so the flagged field can be
     * corrected directly.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
