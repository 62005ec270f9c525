/*
 * Authenticates with the bank by sending a 4-character key through UssdCaller under service code
 * "40". The button runs validation first, which must pass before the request "01*" plus the key is
 * built. The request goes to UssdCaller together with a leading "01", the fragment manager and the
 * activity. Validation errors are shown on the input layout, and focus then moves to the field
 * with the keyboard forced visible.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.bank;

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

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.R;

public class BankAuthFragment extends Fragment {

    View rootView;
    Context context;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ng5kibtql2abl, container, false);
        context = container.getContext();
        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }

    private void submitForm() {
        if (!validateClave()) {
            return;
        }

        String clave = inputClave.getText().toString().trim();
        String ussd = "01*" + clave;

        String msg = "Desea autenticarse en el sistema";
        String codeServices= "40";
        ViewGroup rel = (ViewGroup) rootView.findViewById(R.id.frmAuthBanco);
        // This UssdCaller overload also takes the "01" prefix and the activity, which the payment
        // forms do not pass.
        UssdCaller.actionCallUSSDBack("01",context, codeServices, ussd, msg, rel, getFragmentManager(), getActivity());
    }

    private boolean validateClave() {
        String clave = inputClave.getText().toString().trim();
        if (clave.isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        }else if(inputClave.getText().toString().trim().length() != 4){
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
