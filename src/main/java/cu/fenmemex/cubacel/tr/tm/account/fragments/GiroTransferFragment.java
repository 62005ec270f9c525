/*
 * Collects a money-transfer request from a form with two 11-character identity numbers, an amount,
 * a currency and a reason chosen from drop-downs, and an optional 8-character phone number.
 * onCreateView binds the widgets and adapters and wires the accept button to submitForm.
 * submitForm runs the validators in a fixed order and stops at the first failure, which marks that
 * field's error and focuses it. On success it builds a payload and a confirmation text that
 * includes the computed total cost, and passes both to UssdDialogs.actionCallUSSDBack with code
 * "64". The chosen currency lives in the field moneda, which the currency drop-down's click
 * listener updates.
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
import cu.fenmemex.cubacel.activation.LogUtils.HistoryDropDownView;
import cu.fenmemex.cubacel.activation.LogUtils.AppUtils;
import cu.fenmemex.cubacel.activation.LogUtils.UssdDialogs;

public class GiroTransferFragment extends Fragment {

    public TextInputLayout inputLayoutTipoMoneda, inputLayoutTipoGiro;
    private TextInputLayout inputLayoutCIOrigen, inputLayoutCIDestino, inputLayoutMonto, inputLayoutNumeroDestinatario;
    private AutoCompleteTextView inputCIDestino, inputCIOrigen, inputMonto,  inputNumeroDestinatario;
    public HistoryDropDownView spinnerTipoMoneda, spinnerTipoGiro;
    public ArrayAdapter<CharSequence> adapterTipoMoneda, adapterTipoGiro;
    public Context context;
    public View rootView;
    public String[] tipomoneda, tipogiro;
    private Button btnAceptar;
    /**
     * 1-based currency index sent as-is in the payload; it stays 1 until an item is clicked, so
     * choosing position 0 and never clicking both send 1.
     */
    public int moneda=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the fragment framework that this fragment takes part in the options menu.
        setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.xbarmnyqo7i4d, container, false);
        // Reads the context from the container, so this throws if the fragment is inflated without
        // a parent container.
        context = container.getContext();
        inputLayoutCIOrigen = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_origen);
        inputCIOrigen = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_origen);
        inputLayoutCIDestino = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_destino);
        inputCIDestino = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_destino);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        // The same array resource backs the adapter below, so indices in this array match
        // drop-down positions.
        tipomoneda = this.getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        tipogiro = this.getResources().getStringArray(R.array.tipo_giro);
        inputLayoutTipoGiro = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_motivo_giro);
        inputLayoutTipoGiro.setVisibility(View.VISIBLE);
        spinnerTipoGiro = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMotivoGiro);
        adapterTipoGiro = ArrayAdapter.createFromResource(context, R.array.tipo_giro, android.R.layout.simple_list_item_1);
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoGiro.setAdapter(adapterTipoGiro);
        // Only the currency drop-down has a listener; the reason position is read directly at
        // submit time.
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
     * Each validator returns false after setting its own error and focus, so the user sees only
     * the first failing field.
     */
    private void submitForm() {
        if (!validateCIOrigen())
        {
            return;
        }
        if (!validateCIDestino())
        {
            return;
        }
        if (!validateMonto())
        {
            return;
        }
        if (!validateTipoMoneda())
        {
            return;
        }
        if (!validateTipoMotivo())
        {
            return;
        }
        if (!validateNumber()) {
            return;
        }

        // "00000000" is the phone value sent when the optional number is left blank.
        String ci_origen, ci_destino, monto, cadena, descripcion,nrodestinatario="00000000";

        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty())
            nrodestinatario = inputNumeroDestinatario.getText().toString();

        // Converts the 0-based drop-down position to a 1-based reason code, so the first reason
        // becomes 1.
        int tmotivo = 1 + spinnerTipoGiro.getPosition_select();
        ci_origen=inputCIOrigen.getText().toString().trim();
        ci_destino = inputCIDestino.getText().toString().trim();
        monto = inputMonto.getText().toString().trim();
        // parseDouble cannot fail here because validateMonto already parsed the same trimmed text;
        // for "100" the cost shown is calculate_importe_giro(100.0).
        descripcion = "Desea realizar un giro al propietario del carnet de identidad: " + ci_destino + ", " +
                "monto: "+monto+" CUP. El costo total de" +
                " la operación es de: " +AppUtils.calculate_importe_giro(Double.parseDouble(monto)) +" CUP. ";

        // USSD payload: fields separated by '*'
        cadena=ci_origen+"*"+ci_destino+"*"+monto+"*"+moneda+"*"+tmotivo+"*"+nrodestinatario;
        ViewGroup vieroroot= (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        // For example, with currency position 1, the first reason and no phone, the payload ends
        // in "*2*1*00000000"; the helper receives the form root and the fragment manager to show
        // its dialog.
        UssdDialogs.actionCallUSSDBack(context, "64", cadena, descripcion, vieroroot, getFragmentManager());

    }

    /**
     * Keeps moneda in step with the clicked currency item, turning position 0 into 1.
     */
    private HistoryDropDownView.OnItemClickListener spClickMoneda=new HistoryDropDownView.OnItemClickListener(){
        @Override
        public void onItemClick(View view, int position) {
            moneda=position+1;
        }
    };

    /**
     * An empty field gets the empty-field message; otherwise the trimmed text must have exactly 11
     * characters, so "123" gets the length message. On success the error is cleared.
     */
    private boolean validateCIOrigen() {
        if (inputCIOrigen.getText().toString().trim().isEmpty()) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIOrigen);
            return false;
        }else {
            if (inputCIOrigen.getText().toString().trim().length() != 11) {
                inputLayoutCIOrigen.setError(getString(R.string.err_msg_len_ci));
                requestFocus(inputCIOrigen);
                return false;
            } else {
                inputLayoutCIOrigen.setErrorEnabled(false);
            }
        }

        return true;
    }
    /**
     * Applies the same empty and exactly-11-character rules as validateCIOrigen, but to the
     * destination identity field.
     */
    private boolean validateCIDestino() {
        if (inputCIDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIDestino);
            return false;
        }else {
            if (inputCIDestino.getText().toString().trim().length() != 11) {
                inputLayoutCIDestino.setError(getString(R.string.err_msg_len_ci));
                requestFocus(inputCIDestino);
                return false;
            } else {
                inputLayoutCIDestino.setErrorEnabled(false);
            }
        }

        return true;
    }
    /**
     * Checks that the amount is present and can be parsed as a double, as it is later.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        try {
            Double.parseDouble(inputMonto.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Text that cannot be parsed gets the same message as an empty field.
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }
    /**
     * Checks the text shown in the drop-down, not moneda, so a blank display fails even though
     * moneda defaults to 1.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        }else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Rejects a submission while the reason drop-down shows no text, since tmotivo is derived from
     * its selected position.
     */
    private boolean validateTipoMotivo() {
        if (spinnerTipoGiro.getText().toString().trim().isEmpty()) {
            inputLayoutTipoGiro.setError("Seleccione el motivo del giro");
            requestFocus(spinnerTipoGiro);
            return false;
        }else {
            inputLayoutTipoGiro.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Forces the soft keyboard open only when the view actually took focus; getActivity must be
     * non-null, so the fragment has to be attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The phone number is optional: empty text passes, and any other trimmed text must have
     * exactly 8 characters, so a 7-character entry fails.
     */
    private boolean validateNumber(){
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        }else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }

        return true;
    }

}
