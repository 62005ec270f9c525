/*
 * Asks for a new PIN twice and, if both entries pass validation, sends it in a USSD request with a
 * confirmation question. onCreateView inflates the layout, sets the field hints and wires the
 * accept button to submitForm. submitForm runs validatePin and validateRepeatPin in that order and
 * stops at the first failure. As a result only one field shows an error at a time, and focus moves
 * there. The field widgets are the only state the methods share.
 */
package cu.fenmemex.cubacel.tr.tm.pagos.forms.ussdfragments;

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

public class PinChangeFragment extends Fragment {

    View rootView;
    Context context;
    private TextInputLayout inputLayoutNewpin;
    private AutoCompleteTextView inputNewpin;
    private TextInputLayout inputLayoutRepeatpin;
    private AutoCompleteTextView inputRepeatpin;
    private Button btnAceptar;

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validatePin()) {
            return;
        }
        if (!validateRepeatPin()) {
            return;
        }
        String pin = inputNewpin.getText().toString().trim();
        ViewGroup frmRegistrarBanco = rootView.findViewById(R.id.frmChangePassBanco);
        // Sends the trimmed new PIN with code "69", the confirmation question, the form container
        // and the fragment manager.
        UssdCaller.actionCallUSSDBack(context, "69", pin, "¿Desea solicitar el cambio de su clave?", frmRegistrarBanco, getFragmentManager());
    }

    /**
     * Needs exactly 5 characters after trimming. An empty field shows the hint_codigo string as
     * its error text.
     */
    private boolean validatePin() {
        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.hint_codigo));
            requestFocus(inputNewpin);
            return false;
        } else {
            if (inputNewpin.getText().toString().trim().length() == 5) {
                inputLayoutNewpin.setErrorEnabled(false);
            } else {
                inputLayoutNewpin.setError(getString(R.string.err_msg_len_clave_banco_bandec));
                requestFocus(inputNewpin);
                return false;
            }
        }
        return true;
    }

    /**
     * The repeat must be 5 characters after trimming and must equal the new PIN. The equality test
     * uses the untrimmed text, so "12345 " against "12345" passes the length check but fails the
     * match.
     */
    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_repeatpin));
            requestFocus(inputRepeatpin);
            return false;
        } else {
            if (inputRepeatpin.getText().toString().trim().length() != 5) {
                inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_clave_banco_bandec));
                requestFocus(inputRepeatpin);
                return false;
            } else {
                if (inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
                    inputLayoutRepeatpin.setErrorEnabled(false);
                } else {
                    inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
                    requestFocus(inputRepeatpin);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pin_change, container, false);
        // Taken from the container, so this fragment must be inflated into a non-null parent.
        context = container.getContext();
        inputLayoutNewpin = rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = rootView.findViewById(R.id.input_newpin);
        inputLayoutRepeatpin = rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = rootView.findViewById(R.id.input_repeat_pin);
        inputLayoutNewpin.setHint(getString(R.string.hint_codigo));
        inputLayoutRepeatpin.setHint(getString(R.string.hint_repetir_codigo));
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }

}
