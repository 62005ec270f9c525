/*
 * Collects the terms of a fixed-term deposit (term, interest collection mode and amount),
 * validates them and hands a star-separated detail string plus a confirmation text to
 * UssdDispatcher under code "81". onCreateView inflates the layout, records the container's
 * context and calls loadViewUI, which binds the views and wires the term spinner and the accept
 * button. Choosing a term sets plazos and swaps in the matching interest list, whose listener then
 * sets interes. The accept button runs isFieldsOK, which also stores the parsed amount in importe,
 * and only on success calls enviarUSSD, which reads plazos, interes, importe and moneda.
 */
package cu.fenmemex.cubacel.tr.tm.funciones.banca.deposits;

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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

public class PlazoFijoFragment extends Fragment {

    public TextInputLayout inputLayoutModalidad;
    public TextInputLayout inputLayoutPlazos;
    public TextInputLayout inputLayoutInteres;
    public TextInputLayout inputLayoutImporte;
    public TextInputLayout inputLayoutTipoMoneda;
    public Button btn_aceptar;
    public SearchableSpinner spModalidad;
    public SearchableSpinner spPlazos;
    public SearchableSpinner spCobroInteres;
    public SearchableSpinner spinnerTipoMoneda;
    public TextInputEditText inputImporte;
    public AutoCompleteTextView txMonedaImporte;
    public ArrayAdapter<CharSequence> adapterModalidad, adapterPlazos, adapterInteres, adapterTipoMoneda;
    /**
     * Sent as the last field of the detail string; nothing in this class reassigns it.
     */
    public int moneda = 1;
    public int modalidad;
    /**
     * Term spinner position plus one (1 to 5); stays 0 until a term is picked.
     */
    public int plazos;
    /**
     * Interest spinner position plus one; reset to 0 whenever a new term is picked, because the
     * interest list is rebuilt.
     */
    public int interes;
    /**
     * Written by validateMonto, so it holds the current amount only after isFieldsOK has run.
     */
    public float importe;
    public TextInputLayout lyMonedaImporte;
    public String mesesPeriodo;

    public View rootView;
    public Context context;

    /**
     * Validation runs first so that enviarUSSD finds a parsed importe and a chosen term and
     * interest.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Maps the numeric selections to the text tokens of the request, joins them with "*" and
     * passes them with a confirmation message to the dispatcher.
     */
    private void enviarUSSD() {
        // Both tokens keep "0000" when no case below matches.
        String plazoSTR = "0000", interesSTR = "0000";
        switch (plazos) {
            case 1:
                plazoSTR = "12M";
                mesesPeriodo = "12 Meses";
                break;
            case 2:
                plazoSTR = "24M";
                mesesPeriodo = "24 Meses";
                break;
            case 3:
                plazoSTR = "36M";
                mesesPeriodo = "36 Meses";
                break;
            case 4:
                plazoSTR = "60M";
                mesesPeriodo = "60 Meses";
                break;
            case 5:
                plazoSTR = "72M";
                mesesPeriodo = "72 Meses";
                break;
        }

        // Terms 1 to 4 accept interest 1 ("1M") or 2 ("12M"); term 5 accepts "1M" or "V", and any
        // other interest value there shows a toast and returns without dispatching.
        if (plazos <= 4) {
            switch (interes){
                case 1:
                    interesSTR = "1M";
                    break;
                case 2:
                    interesSTR = "12M";
                    break;
            }
        }else{
            switch (interes){
                case 1:
                    interesSTR = "1M";
                    break;
                case 2:
                    interesSTR = "V";
                    break;
                default:
                    Toast.makeText(context, "Ha ocurrido un error en la selección del interés.", Toast.LENGTH_LONG).show();
                    return;
            }
        }

        // Example: importe 1500, plazos 2, interes 1 and moneda 1 give "1500.0*24M*1M*1", since
        // String.valueOf on a float always includes a decimal part.
        String detalleUSSD = String.valueOf(importe)+"*"+plazoSTR+"*"+interesSTR+"*"+moneda;
        String TextoMensaje = "Desea formalizar el depósito a plazo fijo por un importe de "+importe+" CUP, en un período de " + mesesPeriodo + ". Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        // The frmNautaBanco view of this fragment's layout is handed to the dispatcher together
        // with the fragment manager.
        ViewGroup vgContent = rootView.findViewById(R.id.frmNautaBanco);
        UssdDispatcher.actionCallUSSDBack(context, "81", detalleUSSD, TextoMensaje, vgContent, getFragmentManager());

    }

    /**
     * Checks run in the order term, interest, amount and stop at the first failure, so only that
     * field shows an error and takes focus.
     */
    private boolean isFieldsOK() {
        if (!validateTipoPlazo()) {
            return false;
        }

        if (!validateTipoInteres()) {
            return false;
        }

        if (!validateMonto()) {
            return false;
        }

        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Empty input, unparsable input and amounts under 500 each set a different error; for example
     * "499.99" fails and "500" passes. The field's error is cleared before parsing so a previous
     * message does not linger.
     */
    private boolean validateMonto() {
        if (!inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setErrorEnabled(false);
            try {
                importe = Float.parseFloat(inputImporte.getText().toString().trim());
                if (importe < 500) {
                    inputLayoutImporte.setError("El monto debe ser mayor o igual a 500 CUP");
                    requestFocus(inputImporte);
                    return false;

                }
                return true;
            }catch (Exception e){
                inputLayoutImporte.setError("Monto incorrecto");
                requestFocus(inputImporte);
                return false;
            }
        } else {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        }
    }

    private boolean validateTipoInteres() {
        // Checks only that the spinner shows some text, not that interes was set.
        if (spCobroInteres.getText().toString().trim().isEmpty()) {
            inputLayoutInteres.setError("Seleccione el cobro de interés adelantado");
            requestFocus(spCobroInteres);
            return false;
        } else {
            inputLayoutInteres.setErrorEnabled(false);
        }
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

    /**
     * Picking a term clears any earlier interest choice, since the allowed interest options differ
     * by term, then loads the list for the new term and reveals the interest field.
     */
    private SearchableSpinner.OnItemClickListener spClickPlazos = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            spCobroInteres.setText("");
            interes=0;
            plazos = position + 1;
            // Only the fifth entry (plazos 5) gets the alternate interest list.
            if (plazos != 5) {

                adapterInteres = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_cobro_interes, android.R.layout.simple_list_item_1);
            } else {
                adapterInteres = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_cobro_interes_deposito, android.R.layout.simple_list_item_1);
            }
            adapterInteres.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCobroInteres.setAdapter(adapterInteres);
            spCobroInteres.setOnItemClickListener(spClickInteres);
            inputLayoutInteres.setVisibility(View.VISIBLE);
        }
    };

    private SearchableSpinner.OnItemClickListener spClickInteres = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            interes = position + 1;
        }
    };

    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };

    /**
     * Binds the form views and wires the term spinner and accept button; it needs context to be
     * set already, since the adapters are built from it.
     */
    public void loadViewUI(View v) {

        inputLayoutModalidad = v.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = v.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = v.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = v.findViewById(R.id.inputLayoutImporte);
        inputLayoutTipoMoneda = v.findViewById(R.id.inputLayoutTipoMoneda);
        lyMonedaImporte = v.findViewById(R.id.lyMonedaImporte);

        // The interest field stays hidden until a term is chosen, because its options depend on
        // the term.
        inputLayoutInteres.setVisibility(View.GONE);

        spModalidad = v.findViewById(R.id.spModalidad);
        spPlazos = v.findViewById(R.id.spPlazos);
        spCobroInteres = v.findViewById(R.id.spCobroInteres);
        spinnerTipoMoneda = v.findViewById(R.id.spinnerTipoMoneda);
        inputImporte = v.findViewById(R.id.inputImporte);
        txMonedaImporte = v.findViewById(R.id.txMonedaImporte);
        btn_aceptar = v.findViewById(R.id.btn_aceptar);

        adapterPlazos = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_meses_adelanto, android.R.layout.simple_list_item_1);
        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlazos.setAdapter(adapterPlazos);
        spPlazos.setOnItemClickListener(spClickPlazos);



        btn_aceptar.setOnClickListener(btnAceptarOnClick);

        txMonedaImporte.setText("CUP");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.oi7g9j1tongjg, container, false);
        // Context is recorded before loadViewUI because that method builds its adapters from it.
        context = container.getContext();

        loadViewUI(rootView);

        return rootView;
    }
}
