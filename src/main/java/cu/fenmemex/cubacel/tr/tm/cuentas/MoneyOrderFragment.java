/*
 * Collects a money order: sender and recipient identity numbers, an amount, a reason picked from a
 * dropdown, an optional phone number and a source account from the inherited account widgets. The
 * accept button calls submitForm, which runs the validators in a fixed order and stops at the
 * first failure. That failure puts an error on the field's layout and moves focus there. When
 * every check passes, the values are joined into one '*'-separated string and sent, with a
 * confirmation message, either through UssdDialogs or through the UssdSender built in
 * onCreateView, depending on the inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class MoneyOrderFragment extends AccountSelectionFragment {

    /**
     * Sender's identity number; validateCIOrigen requires exactly 11 characters after trimming.
     */
    private AutoCompleteTextView inputCIOrigen;
    /**
     * Campo del documento de identidad del destinatario del giro.
     */
    private AutoCompleteTextView inputCIDestino;
    private AutoCompleteTextView inputMonto;

    private AutoCompleteTextView inputNumeroDestinatario;

    private TextInputLayout inputLayoutCIOrigen;

    private TextInputLayout inputLayoutCIDestino;

    private TextInputLayout inputLayoutNumeroDestinatario;

    private TextInputLayout inputLayoutMonto;

    public String[] tipogiro;
    public TextInputLayout inputLayoutTipoGiro;
    /**
     * Dropdown whose selected position, plus one, becomes the reason code in the sent string.
     */
    public HistoryDropDownView spinnerTipoGiro;
    public ArrayAdapter<CharSequence> adapterTipoGiro;
    private Button btnAceptar;


    public MoneyOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dtj3uaq7pvyl9, container, false);
        Context context = container.getContext();
        this.context = context;

        // The sender created here is only used by submitForm when isPartialUSSD is set.
        manager = new UssdSender(context, this);

        inputLayoutCIOrigen = rootView.findViewById(R.id.input__layout_ci_origen);
        inputCIOrigen = rootView.findViewById(R.id.input_ci_origen);
        inputLayoutCIDestino = rootView.findViewById(R.id.input__layout_ci_destino);
        inputCIDestino = rootView.findViewById(R.id.input_ci_destino);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

        // Sets up the inherited account-selection widgets for ProductCategory.BFI, which
        // validateSelectionAccounts checks later in submitForm.
        initComponentesCuentas(rootView, ProductCategory.BFI);

        inputNumeroDestinatario = rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = rootView.findViewById(R.id.input_layout_phone_confirm);
        tipogiro = this.getResources().getStringArray(R.array.tipo_giro);

        inputLayoutTipoGiro = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_motivo_giro);
        inputLayoutTipoGiro.setVisibility(View.VISIBLE);
        spinnerTipoGiro = rootView.findViewById(R.id.spinnerTipoMotivoGiro);

        // Built from the same R.array.tipo_giro resource as tipogiro, so dropdown positions match
        // that array's indexes.
        adapterTipoGiro = ArrayAdapter.createFromResource(context, R.array.tipo_giro, android.R.layout.simple_list_item_1);
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoGiro.setAdapter(adapterTipoGiro);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public void submitForm() {
        super.submitForm();

        // The order of these checks decides which single field shows an error when several are
        // wrong, because each check returns at its first failure.
        if (!validateCIOrigen()) {
            return;
        }

        if (!validateCIDestino()) {
            return;
        }


        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }


        if (!validateTipoMotivo()) {
            return;
        }


        if (!validateNumber()) {
            return;
        }

        // A blank phone field is sent as eight zeros, so that slot of the string is never empty.
        String numero_destinatario = "00000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            numero_destinatario = inputNumeroDestinatario.getText().toString();
        }

        // Turns the 0-based dropdown position into a 1-based code; the third entry gives 3.
        int tipo_giro = (spinnerTipoGiro.getPosition_select() + 1);

        String ciOrigen = inputCIOrigen.getText().toString().trim();
        String ciDestino = inputCIDestino.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // Double.parseDouble cannot throw here, because validateMonto has already parsed the same
        // trimmed text.
        String mensaje = "Desea realizar un giro postal al propietario del carnet de identidad: " + ciDestino +
                ", importe del giro a enviar: " + monto +
                " CUP. El costo total de la operación es de: " + AppUtils.calculate_importe_giro(Double.parseDouble(monto)) +
                " CUP. ";

        // Field order is sender, recipient, amount, currency, reason code, phone, account. With
        // sender 11111111111, recipient 22222222222, amount 100, reason position 1 and no phone,
        // the string is "11111111111*22222222222*100*" + monedaTarjeta + "*2*00000000*" +
        // cuentaOrigen.
        String cadena = ciOrigen + "*" + ciDestino + "*" + monto + "*" + monedaTarjeta + "*" + tipo_giro+ "*" + numero_destinatario+ "*" + cuentaOrigen;
        ViewGroup view = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        // Without partial mode, one dialog call handles the whole string. In partial mode, the
        // UssdSender also receives the inherited MAX_PARAMETERS_PQUETE limit.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "64", cadena, mensaje, view, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "64", "05", MAX_PARAMETERS_PQUETE, cadena, mensaje, view, getFragmentManager());
        }
    }

    /**
     * An empty field gets the empty message, and any other length than 11 gets the length message;
     * "1234567890" (10 characters) fails the second test. On success the error is cleared.
     */
    private boolean validateCIOrigen() {

        if (inputCIOrigen.getText().toString().trim().isEmpty()) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIOrigen);
            return false;
        }

        if (inputCIOrigen.getText().toString().trim().length() != 11) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIOrigen);
            return false;
        }

        inputLayoutCIOrigen.setErrorEnabled(false);
        return true;
    }

    /**
     * Uses the same empty-then-length-11 rule as the sender field, applied to the recipient.
     */
    private boolean validateCIDestino() {

        if (inputCIDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIDestino);
            return false;
        }

        if (inputCIDestino.getText().toString().trim().length() != 11) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIDestino);
            return false;
        }

        inputLayoutCIDestino.setErrorEnabled(false);
        return true;
    }

    /**
     * An empty amount or one that is not a number is rejected here.
     */
    private boolean validateMonto() {
        // Both failures, empty and unparseable, show the same empty-amount message.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        try {
            Double.parseDouble(inputMonto.getText().toString().trim());
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    private boolean validateTipoMotivo() {
        // Looks only at the shown text, so any non-blank text passes, whether or not it came from
        // a selection.
        if (spinnerTipoGiro.getText().toString().trim().isEmpty()) {
            inputLayoutTipoGiro.setError("Seleccione el motivo del giro");
            requestFocus(spinnerTipoGiro);
            return false;
        }

        inputLayoutTipoGiro.setErrorEnabled(false);
        return true;
    }


    private boolean validateNumber() {
        // The number is optional: blank passes, otherwise it needs exactly 8 trimmed characters,
        // so "5512345" (7) fails.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 &&
                !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        }

        inputLayoutNumeroDestinatario.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onUssdResponseReceived(String result) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops this fragment off the activity's back stack. If that throws, for example when no
        // activity is attached, it falls back to onBackPressed, and a second failure is swallowed.
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.popBackStack();
        } catch (Exception ee) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {

            }
        }
    }

}
