/*
 * Collects a fine number and an amount, validates them, and passes them to the hosting activity as
 * a USSD request with code "44". The accept button runs submitForm, which stops at the first
 * failing validator. Each validator shows its error on the matching TextInputLayout and moves
 * focus there. On success the values are joined as "nro*monto" with a confirmation text and sent
 * to NavigationActivity or MainActivity, chosen by the agent code. The host must be of the chosen
 * type, or the cast fails.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments;

import android.app.Activity;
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

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;

public class FinePaymentFragment extends Fragment {
    public Context context;
    public View rootView;

    private AutoCompleteTextView inputNroMulta, inputMonto;
    private TextInputLayout inputLayoutNroMulta, inputLayoutMonto;
    private Button btnAceptar;

    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validateNroMulta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }

        // Example: fine number 1234567890 and amount 50 give datos "1234567890*50".
        String nro = inputNroMulta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String datos = nro + "*" + monto;

        String mensaje = "Desea" + "pagar la multa: " + " " + nro + ". Monto: " + monto + " " + "CUP";
        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.frmMulta);

        TransferMovilActivity transferMovilActivity = new TransferMovilActivity();
        Activity activity;

        // An agent code that exists and does not contain "-1" sends the request through
        // NavigationActivity. A null agent or a "-1" code uses MainActivity. Either cast throws
        // ClassCastException if the fragment sits in the other activity.
        if ((transferMovilActivity.getCodeAgent() != null) && !(transferMovilActivity.getCodeAgent().getCode().contains("-1"))) {
            activity = getActivity();
            ((NavigationActivity) activity).actionCallUSSD("44", datos, mensaje, layout);
        } else {
            activity = getActivity();
            ((MainActivity) activity).actionCallUSSD("44", datos, mensaje, layout);
        }
    }

    /**
     * Only checks that the field is not empty; the amount is never parsed, so any non-blank text
     * passes.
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
     * The fine number must be exactly 10 characters after trimming. Empty input and wrong length
     * show different messages, e.g. "12345" fails the length check.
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
            // Clearing the error state on success removes a message left by an earlier failed
            // attempt.
            inputLayoutNroMulta.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.v6ydxfmgjjujq, container, false);
        // The context comes from the container, so a non-null parent view is required.
        context = container.getContext();

        // The fine-number layout is looked up under the input__layout_cuenta id, while the text
        // field uses input_nro.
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
}
