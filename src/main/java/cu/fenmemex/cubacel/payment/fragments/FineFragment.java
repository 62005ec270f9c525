/*
 * Collects a fine number and an amount, checks them, and hands a "*"-joined request string plus a
 * confirmation text to the host activity's actionCallUSSD with code "44". submitForm runs the two
 * validators in order and stops at the first failure; each validator marks its field with an error
 * and moves focus there. The host activity is cast to MainActivity or MainActivity2 depending on
 * the agent code read from a newly created TransferMovilActivity.
 */
package cu.fenmemex.cubacel.payment.fragments;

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

/**
 * Form fragment whose view references are filled in onCreateView and read later by submitForm and
 * the validators, so the view must be created before the button can be pressed.
 */
public class FineFragment extends Fragment{
    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutNroMulta;
    private AutoCompleteTextView inputNroMulta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tdyfzcjthos9t, container, false);
        // The context comes from the parent container, so this fragment expects to be inflated
        // into a non-null container.
        context = container.getContext();
        inputLayoutNroMulta = rootView.findViewById(R.id.input__layout_cuenta);
        inputNroMulta = rootView.findViewById(R.id.input_nro);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    private void submitForm(){
        if(!validateNroMulta()) return;
        if(!validateMonto()) return;
        // Values are trimmed so that spaces typed around them do not end up in the request string.
        String nroMulta = inputNroMulta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        // Fields are joined with "*", e.g. fine number 1234567890 and amount 150 give
        // "1234567890*150".
        String cadena = nroMulta + "*" + monto;
        String msg = "Deseapagar la multa:  " + nroMulta + ". Monto: " + monto + " CUP";
        ViewGroup group = rootView.findViewById(R.id.frmMulta);

        TransferMovilActivity transferMovil = new TransferMovilActivity();
        // No agent code, or one whose code contains "-1", sends the request through MainActivity;
        // any other code uses MainActivity2, so the host activity must be of the matching type or
        // the cast fails.
        if(transferMovil.getCodeAgent()!=null){
            if(transferMovil.getCodeAgent().getCode().contains("-1")){
                ((MainActivity)getActivity()).actionCallUSSD("44", cadena, msg, group);
            }else{
                ((MainActivity2)getActivity()).actionCallUSSD("44", cadena, msg, group);
            }
        }else {
            ((MainActivity)getActivity()).actionCallUSSD("44", cadena, msg, group);
        }

    }

    /**
     * The empty check runs before the length check so a blank field gets its own message;
     * otherwise exactly 10 characters after trimming are required, e.g. "123456789" (9) is
     * rejected.
     */
    private boolean validateNroMulta(){
        if(inputNroMulta.getText().toString().trim().isEmpty()){
            inputLayoutNroMulta.setError(getString(R.string.err_msg_empty_nro_multa));
            requestFocus(inputNroMulta);
            return false;
        }
        if(inputNroMulta.getText().toString().trim().length()!=10){
            inputLayoutNroMulta.setError(getString(R.string.err_msg_len_nro_multa));
            requestFocus(inputNroMulta);
            return false;
        }
        // Clearing the error flag removes a message left by an earlier failed attempt.
        inputLayoutNroMulta.setErrorEnabled(false);
        return true;
    }

    /**
     * Only emptiness is checked here; any non-blank text is accepted as the amount.
     */
    private boolean validateMonto(){
        if(inputMonto.getText().toString().trim().isEmpty()){
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        inputLayoutMonto.setErrorEnabled(false);
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view){
        if(view.requestFocus()){
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
