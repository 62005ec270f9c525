/*
 * Collects a fine number and an amount, validates them and forwards a "number*amount" string with
 * code "44" to the host activity's actionCallUSSD. onCreateView wires the accept button to
 * submitForm, which runs validateNroMulta and then validateMonto and stops at the first failure.
 * The activity type the host is cast to depends on the code returned by
 * TransferMovilActivity.getCodeAgent().
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;

public class PagoMultaFragment extends Fragment {

    private TextInputLayout inputLayoutNroMulta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputNroMulta;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;
    public View rootView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tdyfzcjthos9t, container, false);
        // The context is taken from the parent container, which therefore must not be null.
        context = container.getContext();

        inputLayoutNroMulta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputNroMulta = (AutoCompleteTextView) rootView.findViewById(R.id.input_nro);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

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
     * The number is validated before the amount, so only the first failing field shows an error.
     */
    private void submitForm() {
        if (!validateNroMulta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        String cadena;
        String nroMulta = inputNroMulta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // For example, number 1234567890 and amount 150 give "1234567890*150". The amount is sent
        // as typed, with no numeric parsing.
        cadena = nroMulta + "*" + monto;

        String msg = "Deseapagar la multa:  " + nroMulta + ". " + "Monto: " + monto + " CUP";
        ViewGroup group = rootView.findViewById(R.id.frmMulta);

        // The host cast follows the agent code. A null code, or one containing "-1", selects
        // MainActivity, and any other code selects MainActivity2. The host must actually be that
        // type, or the cast throws ClassCastException.
        TransferMovilActivity TransferMovil = new TransferMovilActivity();

        if (TransferMovil.getCodeAgent() != null) {
            if (TransferMovil.getCodeAgent().getCode().contains("-1")) {
                ((MainActivity) getActivity()).actionCallUSSD("44", cadena, msg, group);
            } else {
                ((MainActivity2) getActivity()).actionCallUSSD("44", cadena, msg, group);
            }
        } else {
            ((MainActivity) getActivity()).actionCallUSSD("44", cadena, msg, group);
        }
    }

    /**
     * Requires exactly 10 characters after trimming. Any earlier error is cleared on success.
     */
    private boolean validateNroMulta() {
        if (inputNroMulta.getText().toString().trim().isEmpty()) {
            inputLayoutNroMulta.setError(getString(R.string.err_msg_empty_nro_multa));
            requestFocus(inputNroMulta);
            return false;
        } else if (inputNroMulta.getText().toString().trim().length() != 10) {
            inputLayoutNroMulta.setError(getString(R.string.err_msg_len_nro_multa));
            requestFocus(inputNroMulta);
            return false;
        } else {
            inputLayoutNroMulta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only emptiness is checked here; no format or range rule is applied to the amount.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Forces the soft keyboard to stay visible, but only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
