/*
 * Collects a fine number and an amount and, on the button press, starts a USSD request with the
 * code "44" whose argument joins the two values with "*". onCreateView inflates the layout, keeps
 * the inputs and wires the button to submitForm. submitForm runs validateNroMulta and then
 * validateMonto and returns at the first failure. The activity that receives actionCallUSSD
 * depends on the code agent read from a new TransferMovilActivity: MainActivity when there is no
 * agent or its code contains "-1", MainActivity2 otherwise. The hosting activity must be of the
 * chosen type, or the cast throws ClassCastException.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;

public class FinePaymentFragment extends Fragment {
    public Context context;

    public View rootView;
    private TextInputLayout inputLayoutNroMulta;
    private AutoCompleteTextView inputNroMulta;

    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;

    private Button btnAceptar;

    public FinePaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fine_payment, container, false);
        context = container.getContext();

        // The layout ids are used as they stand; this pair holds the fine number.
        inputLayoutNroMulta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputNroMulta = (AutoCompleteTextView) rootView.findViewById(R.id.input_nro);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Validating form
     */
    private void submitForm() {
        if (!validateNroMulta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }

        String nroMulta = inputNroMulta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        // A fine number "1234567890" and an amount "150" give "1234567890*150".
        String cadena = nroMulta + "*" + monto;
        String msg = "Deseapagar la multa:  " + nroMulta + ". Monto: " + monto + " CUP";

        ViewGroup group = rootView.findViewById(R.id.frmMulta);
        // Only the getCodeAgent result of this instance is used, to pick the host activity.
        TransferMovilActivity bs = new TransferMovilActivity();
        if(bs.getCodeAgent() != null){
            // Any code containing "-1", such as "-1" or "A-12", routes to MainActivity; other
            // codes route to MainActivity2.
            if(bs.getCodeAgent().getCode().contains("-1")){
                ((MainActivity)getActivity()).actionCallUSSD("44", cadena, msg, group);
            } else
                ((MainActivity2)getActivity()).actionCallUSSD("44", cadena, msg, group);}
        else ((MainActivity)getActivity()).actionCallUSSD("44", cadena, msg, group);
    }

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

    private boolean validateMonto() {
        // The amount is only checked for being non-empty; its content is not parsed or
        // range-checked here.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
