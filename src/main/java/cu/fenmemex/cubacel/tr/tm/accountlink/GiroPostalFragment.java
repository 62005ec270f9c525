/*
 * Collects the fields for a postal money transfer: two identity numbers of 11 characters, an
 * amount, a currency, a transfer reason and an optional 8-character phone number. onCreateView
 * inflates the form, fills both dropdowns from string-array resources and wires the accept button
 * to submitForm. submitForm runs the validators in a fixed order and stops at the first failure.
 * Each failing validator sets an error on its TextInputLayout and moves focus through
 * requestFocus. When all pass, the values are joined into one '*'-separated string and handed with
 * a confirmation text to UssdDialogs.actionCallUSSDBack.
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

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class GiroPostalFragment extends Fragment {
    private AutoCompleteTextView inputCIOrigen;
    private AutoCompleteTextView inputCIDestino;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputNumeroDestinatario;
    private TextInputLayout inputLayoutCIOrigen;
    private TextInputLayout inputLayoutCIDestino;
    private TextInputLayout inputLayoutMonto;
    private TextInputLayout inputLayoutNumeroDestinatario;
    public TextInputLayout inputLayoutTipoMoneda;
    public TextInputLayout inputLayoutTipoGiro;
    public HistoryDropDownView spinnerTipoMoneda;
    /**
     * Holds 1 until the user clicks an entry in spinnerTipoMoneda, and is then rewritten by
     * spClickMoneda; picking the third entry (position 2) makes it 3.
     */
    public int moneda = 1;
    public ArrayAdapter<CharSequence> adapterTipoGiro;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public View rootView;
    public Context context;
    public String[] tipogiro;
    public String[] tipomoneda;
    public HistoryDropDownView spinnerTipoGiro;
    private Button btnAceptar;

    // Currency ids are 1-based, list positions 0-based
    private HistoryDropDownView.OnItemClickListener spClickMoneda = (view, position) -> {
        moneda = position + 1;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this fragment as one that contributes to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.xbarmnyqo7i4d, container, false);
        // The context comes from the parent container and is kept for the adapters, the string
        // lookup in validateNumber and the submit call.
        context = container.getContext();

        inputLayoutCIOrigen = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_origen);
        inputCIOrigen = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_origen);

        inputLayoutCIDestino = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_destino);
        inputCIDestino = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_destino);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // Only the currency dropdown gets a listener; the reason dropdown is read by position at
        // submit time instead.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        tipogiro = getResources().getStringArray(R.array.tipo_giro);
        inputLayoutTipoGiro = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_motivo_giro);
        inputLayoutTipoGiro.setVisibility(View.VISIBLE);
        spinnerTipoGiro = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMotivoGiro);
        adapterTipoGiro = ArrayAdapter.createFromResource(context,
                R.array.tipo_giro, android.R.layout.simple_list_item_1);
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // No listener here, so the reason id is never stored; submitForm derives it from
        // getPosition_select() when the button is pressed.
        spinnerTipoGiro.setAdapter(adapterTipoGiro);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Because each validator returns early, one click flags only the first invalid field; an empty
     * origin number and a bad amount together show only the origin error.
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
        // Used when the phone field is blank or only whitespace; by this point validateNumber has
        // ensured the trimmed field is either empty or exactly 8 characters.
        String destinatario = "00000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            destinatario = inputNumeroDestinatario.getText().toString();
        }

        // Positions are 0-based and reason ids 1-based, so the first reason (position 0) is sent
        // as 1.
        int idTipoGiro = spinnerTipoGiro.getPosition_select() + 1;
        String ciO = inputCIOrigen.getText().toString().trim();
        String ciD = inputCIDestino.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        // Double.parseDouble cannot throw here because validateMonto already parsed the same
        // trimmed text; the shown cost is AppUtils.calculate_importe_giro applied to that value.
        String msg = "Desea realizar un giro postal al propietario del carnet de identidad: " + ciD + ", giro cuentaCaracteres enviar: " + monto + " CUP. El costo total de la operación es de: " + AppUtils.calculate_importe_giro(Double.parseDouble(monto)) + " CUP. ";
        // USSD parameters separated by '*'
        String cadena = ciO + "*" + ciD + "*" + monto + "*" + moneda + "*" + idTipoGiro + "*" + destinatario;
        ViewGroup frm = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        // With amount 150, currency id 1 and reason id 2, the parameter string passed here reads
        // ciO*ciD*150*1*2*destinatario; the frmTranferencia group and the fragment manager go
        // along with it.
        UssdDialogs.actionCallUSSDBack(context, "64", cadena, msg, frm, getFragmentManager());

    }

    /**
     * Requires exactly 11 characters after trimming; this method does no digit check. On success
     * setErrorEnabled(false) clears an error left by an earlier attempt.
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
        } else {
            inputLayoutCIOrigen.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same rules and messages as validateCIOrigen, applied to the destination field.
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
     * Empty or non-numeric input is rejected here. There is no range check.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        try {
            // The parsed value is discarded: only whether NumberFormatException is thrown matters,
            // and submitForm parses the text again.
            Double.parseDouble(inputMonto.getText().toString().trim());
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    /**
     * Checks only that the dropdown shows some text; the currency id itself comes from moneda, not
     * from this text.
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
     * The keyboard is forced visible only when the view actually took focus; getActivity() is
     * used, so this runs while the fragment is attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A blank field passes, and submitForm then uses its default recipient; otherwise the trimmed
     * text must be exactly 8 characters, so a 7-character entry fails.
     */
    private boolean validateNumber() {
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
            return true;
        }

    }

}
