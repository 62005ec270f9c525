/*
 * Collects the data for a money transfer by identity card: sender and receiver card numbers, an
 * amount, a currency, a transfer reason and an optional receiver phone. onCreateView finds the
 * views and fills both drop-downs from the currency and tipo_giro resources. The accept button
 * runs submitForm, which applies six checks in a fixed order and converts the selections to
 * numeric ids. It then passes service code "64", a star-joined string and a confirmation message
 * with the computed cost to UssdDialogs. Nothing is saved to a database here.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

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
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class GiroFragment extends Fragment {

    private TextInputLayout inputLayoutCIDestino;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda, inputLayoutTipoGiro;
    private TextInputLayout inputLayoutCIOrigen;

    private AutoCompleteTextView inputCIOrigen;
    private AutoCompleteTextView inputCIDestino;
    private AutoCompleteTextView inputNumeroDestinatario;
    private AutoCompleteTextView inputMonto;

    public HistoryDropDownView spinnerTipoMoneda;
    public HistoryDropDownView spinnerTipoGiro;

    public Context context;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoGiro;

    public String[] tipomoneda;
    public String[] tipogiro;

    private Button btnAceptar;
    public View rootView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public GiroFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment as contributing to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_giro, container, false);
        context = container.getContext();

        inputLayoutCIOrigen = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_origen);
        inputCIOrigen = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_origen);

        inputLayoutCIDestino = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_destino);
        inputCIDestino = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_destino);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        // The receiver phone field is optional, and validateNumber accepts it empty.
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        //spinnerTipoGiro
        tipogiro = getResources().getStringArray(R.array.tipo_giro);
        inputLayoutTipoGiro = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_motivo_giro);
        inputLayoutTipoGiro.setVisibility(View.VISIBLE);
        spinnerTipoGiro = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMotivoGiro);
        adapterTipoGiro = ArrayAdapter.createFromResource(context,
                R.array.tipo_giro, android.R.layout.simple_list_item_1);
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoGiro.setAdapter(adapterTipoGiro);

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
     * Each check shows its own error and returns false, so only the first failing field is flagged
     * per press. Later fields are not checked until earlier ones pass.
     */
    private void submitForm() {
        if (!validateCIOrigen()) {
            return;
        }
        if (!validateCIDestino()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }
        if (!validateTipoMotivo()) {
            return;
        }
        if (!validateNumber()) {
            return;
        }
        // Eight zeros fill the phone field when no receiver number is typed, so the string always
        // has six fields.
        String destinatario = "00000000";
        if ((!inputNumeroDestinatario.getText().toString().trim().isEmpty())){
            destinatario = inputNumeroDestinatario.getText().toString();
        }
        // Currency position 0 gives id 1, and any other position gives 2.
        int pos_tipoMoneda = spinnerTipoMoneda.getPosition_select();
        int idCurrency = 1;
        if (pos_tipoMoneda == 0){
            idCurrency=1;
        }
        else{
            idCurrency = 2;
        }

        int idTipoGiro = spinnerTipoGiro.getPosition_select();
        // Reason ids start at 1, so the first reason in the list is sent as 1.
        idTipoGiro = idTipoGiro + 1;

        String ciO = inputCIOrigen.getText().toString().trim();
        String ciD = inputCIDestino.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // validateMonto has already checked that the amount parses as a number.
        String msg = "Desea realizar un giro al propietario del carnet de identidad: "+ciD+", monto: "+monto+ " CUP. " +
                "El costo total de la operación es de: "+ AppUtils.calculate_importe_giro(Double.parseDouble(monto))+ " CUP. ";
        // Sender 85010112345, receiver 90020254321, amount 100, first currency, second reason and
        // no phone give 85010112345*90020254321*100*1*2*00000000. The amount is sent as typed
        // after trimming, not in its parsed form.
        String cadena = ciO +"*"+ciD+"*"+monto+"*"+idCurrency+"*"+idTipoGiro+"*"+destinatario;

        ViewGroup frame = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        UssdDialogs.actionCallUSSDBack(context, "64", cadena,msg, frame, getFragmentManager());

    }

    /**
     * Card numbers must be exactly 11 characters after trimming, and the empty case gets its own
     * message. Only the length is checked, not whether the characters are digits.
     */
    private boolean validateCIOrigen() {
        if (inputCIOrigen.getText().toString().trim().isEmpty()) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIOrigen);
            return false;
        } else if (inputCIOrigen.getText().toString().trim().length() != 11) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIOrigen);
            return false;
        }else {
            inputLayoutCIOrigen.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Applies the same rules as validateCIOrigen to the receiver card.
     */
    private boolean validateCIDestino() {
        if (inputCIDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIDestino);
            return false;
        } else if (inputCIDestino.getText().toString().trim().length() != 11) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIDestino);
            return false;
        } else {
            inputLayoutCIDestino.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Empty text and text that does not parse as a number are rejected here. The amount is not
     * checked for being above zero.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        try {
            // Double.parseDouble also accepts forms such as 1e3 or a trailing d, so these pass as
            // amounts too.
            Double.parseDouble(inputMonto.getText().toString().trim());
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    /**
     * Only checks that some text is shown in the drop-down. The position read in submitForm is not
     * checked here.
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
     * Uses the same rule as the currency check, applied to the reason drop-down.
     */
    private boolean validateTipoMotivo() {
        if (spinnerTipoGiro.getText().toString().trim().isEmpty()) {
            inputLayoutTipoGiro.setError("Seleccione el motivo del giro");
            requestFocus(spinnerTipoGiro);
            return false;
        } else {
            inputLayoutTipoGiro.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Raises the keyboard only when the view accepted focus. It calls getActivity, so it relies on
     * the fragment being attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Empty text passes; otherwise the trimmed number must be exactly 8 characters. For example, 5
     * characters fail, 8 pass, and spaces alone count as empty.
     */
    private boolean validateNumber() {
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }

        return true;
    }
}
