/*
 * Collects a money order request from a form with two 11-character identity numbers, an amount, a
 * currency, an order reason and an optional 8-character recipient phone number. It checks each
 * field and hands a star-separated string with a confirmation message to
 * UssdDialogs.actionCallUSSDBack under the code "64". onCreateView binds the views and adapters
 * and wires the accept button to submitForm. submitForm runs the validators in a fixed order and
 * stops at the first failure, which has already set an error and moved focus. The currency choice
 * lives in the moneda field: the drop-down listener writes it and submitForm reads it when
 * building the string.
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
import cu.fenmemex.cubacel.activation.LogUtils.HistoryDropDownView;
import cu.fenmemex.cubacel.activation.LogUtils.AppUtils;
import cu.fenmemex.cubacel.activation.LogUtils.UssdDialogs;

public class MoneyOrderFragment extends Fragment {


    private TextInputLayout inputLayoutCIOrigen, inputLayoutCIDestino, inputLayoutNumeroDestinatario, inputLayoutMonto;
    public  TextInputLayout inputLayoutTipoMoneda, inputLayoutTipoGiro;
    private AutoCompleteTextView  inputCIOrigen, inputCIDestino, inputNumeroDestinatario;
    public HistoryDropDownView spinnerTipoMoneda, spinnerTipoGiro;
    private AutoCompleteTextView  inputMonto;

    public ArrayAdapter<CharSequence> adapterTipoMoneda, adapterTipoGiro;


    private Button btnAceptar;

    public String[] tipomoneda, tipogiro;
    /**
     * 1-based number of the chosen currency; it starts at 1 before any selection and spClickMoneda
     * sets it to position + 1, so the first entry of the currency array maps to 1.
     */
    public int moneda = 1;


    public Context context;
    /** View */
    public  View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xbarmnyqo7i4d, container, false);

        // The context comes from the container passed in, so the fragment relies on being inflated
        // into a parent view; it is then used for the adapters, the error text in validateNumber
        // and the USSD call.
        context = container.getContext();

        // CI ORIGEN
        inputLayoutCIOrigen = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_origen);
        inputCIOrigen = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_origen);

        // CI DESTINO
        inputLayoutCIDestino = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_destino);
        inputCIDestino = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_destino);

        // MONTO
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);


        //TIPO MONEDA
        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);

        // Both drop-downs are filled from string array resources, and an item's list position is
        // what later becomes the 1-based number sent in the request.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // Only the currency drop-down gets a click listener; the reason drop-down is read at
        // submit time through getPosition_select instead.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputNumeroDestinatario= (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        //TIPO MOTIVO GIRO
        tipogiro = getResources().getStringArray(R.array.tipo_giro);

        inputLayoutTipoGiro = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_motivo_giro);
        inputLayoutTipoGiro.setVisibility(View.VISIBLE);
        spinnerTipoGiro= (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMotivoGiro);

        adapterTipoGiro = ArrayAdapter.createFromResource(context, R.array.tipo_giro, android.R.layout.simple_list_item_1);
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoGiro.setAdapter(adapterTipoGiro);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        /** Event Handling */
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {

        // Validators run in this order and the first false return ends the submit, so each tap
        // shows a new error on at most one field.
        if (!validateCIOrigen())
            return;
        else if(!validateCIDestino())
            return;
        else if (!validateMonto())
            return;
        else if(! validateTipoMoneda())
            return;
        else if(! validateTipoMotivo())
            return;
        else if(! validateNumber()){
            return;
        }

        String destinatario;

        // The recipient number is optional: when it is blank after trimming, the string of eight
        // zeros is sent in its slot so the request still has six fields; otherwise the untrimmed
        // text is used, whose trimmed length validateNumber has already held to 8.
        if(inputNumeroDestinatario.getText().toString().trim().isEmpty())
            destinatario = "00000000";
        else
            destinatario = inputNumeroDestinatario.getText().toString();

        // The reason is shifted by one so it is sent 1-based like moneda; for example, a value of
        // 2 from getPosition_select sends 3.
        int idTipoGiro = spinnerTipoGiro.getPosition_select() + 1;

        String ciO = inputCIOrigen.getText().toString().trim();
        String ciD = inputCIDestino.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // monto must parse as a double here, which validateMonto has already checked. The
        // shown cost comes from AppUtils.calculate_importe_giro on that amount.
        String msg = "Desea realizar un giro postal al propietario del carnet de identidad: "  + ciD + ", giro cuentaCaracteres enviar: "  + monto + " CUP. El costo total de la operación es de: "+AppUtils.calculate_importe_giro(Double.parseDouble(monto)) + " CUP. " ;

        // Fields are joined with '*' in a fixed order: origin ID, destination ID, amount,
        // currency, reason, recipient. For example, 12345678901, 10987654321, amount 100, currency
        // 1, reason 2 and no phone give 12345678901*10987654321*100*1*2*00000000.
        String cadena = ciO + "*" + ciD + "*" + monto + "*" + moneda + "*" + idTipoGiro + "*" + destinatario;

        // The cast requires the layout's frmTranferencia view to be a ViewGroup; otherwise a
        // ClassCastException is thrown here, before the USSD call.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        UssdDialogs.actionCallUSSDBack(context, "64", cadena, msg, group, getFragmentManager());
    }

    /**
     * Accepts the origin ID only when its trimmed text is exactly 11 characters. Empty and
     * wrong-length input get different error messages, and success clears the error so a corrected
     * field stops showing the old message.
     */
    private boolean validateCIOrigen() {
        if (inputCIOrigen.getText().toString().trim().isEmpty()) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_empty_cuenta));
            this.requestFocus(inputCIOrigen);
            return false;
        } else if (inputCIOrigen.getText().toString().trim().length() != 11) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_len_ci));
            this.requestFocus(inputCIOrigen);
            return false;
        }
        else {
            inputLayoutCIOrigen.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Same rules and messages as validateCIOrigen, applied to the destination ID field.
     */
    private boolean validateCIDestino() {
        if (inputCIDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_empty_cuenta));
            this.requestFocus(inputCIDestino);
            return false;
        } else if (inputCIDestino.getText().toString().trim().length() != 11) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_len_ci));
            this.requestFocus(inputCIDestino);
            return false;
        }
        else {
            inputLayoutCIDestino.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Rejects an empty amount or one that does not parse as a number.
     */
    private boolean validateMonto() {
        // Any text Double.parseDouble accepts passes, so "1e3" counts as valid and is later sent
        // exactly as typed; the value is parsed here only as a test and parsed again in submitForm
        // for the shown cost.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            this.requestFocus(inputMonto);
            return false;
        } else {
            try {
                Double.parseDouble(inputMonto.getText().toString().trim());
            } catch (NumberFormatException e) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                this.requestFocus(inputMonto);
                return false;
            }
            return true;
        }
    }


    /**
     * Only checks that the drop-down shows some text; the number actually sent is moneda, which
     * stays 1 if the user never taps an item.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            this.requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checks only that the reason drop-down shows text; the number sent comes separately from
     * getPosition_select in submitForm.
     */
    private boolean validateTipoMotivo() {
        if (spinnerTipoGiro.getText().toString().trim().isEmpty()) {
            inputLayoutTipoGiro.setError("Seleccione el motivo del giro");
            this.requestFocus(spinnerTipoGiro);
            return false;
        } else {
            inputLayoutTipoGiro.setErrorEnabled(false);
            return true;
        }
    }


    /**
     * Forces the soft keyboard visible only when the view actually took focus; getActivity() is
     * dereferenced, so the fragment must be attached whenever a validator fails.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener(){
        @Override
        public void onItemClick(View view, int position) {
            // Stores the tapped position 1-based, so position 0 becomes 1; the value stays in the
            // field across submits.
            moneda =  position + 1;
        }
    };


    private boolean validateNumber() {

        // An empty phone field passes; otherwise the trimmed text must be exactly 8 characters
        // long.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 &&
                !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            this.requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }
}
