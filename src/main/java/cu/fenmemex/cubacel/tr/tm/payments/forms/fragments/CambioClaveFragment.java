/*
 * Collects a new key twice and, once both entries pass validation, hands the code "69", the key
 * and a confirmation question to UssdDialogs.actionCallUSSDBack. onCreateView inflates the form,
 * sets the hints and wires the accept button to submitForm. submitForm runs the two validators in
 * order and stops at the first failure. Each validator writes its error into the matching
 * TextInputLayout and moves focus there through requestFocus.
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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class CambioClaveFragment extends Fragment {

    private TextInputLayout inputLayoutNewpin;
    private TextInputLayout inputLayoutRepeatpin;
    private AutoCompleteTextView inputNewpin;
    private AutoCompleteTextView inputRepeatpin;
    private Button btnAceptar;
    public View rootView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.e2w7jaskmiwsqm, container, false);
        // The context is taken from the parent container and is later passed to UssdDialogs.
        context = container.getContext();

        inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_newpin);
        inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_repeat_pin);

        inputLayoutNewpin.setHint(getString(R.string.hint_codigo));
        inputLayoutRepeatpin.setHint(getString(R.string.hint_repetir_codigo));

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
     * The new key is checked before the repeat so that errors surface top to bottom. Nothing is
     * sent unless both checks pass.
     */
    private void submitForm() {
        if (!validatePin()) {
            return;
        }

        if (!validateRepeatPin()) {
            return;
        }

        // The trimmed text is what gets sent, which matches the trimmed length checks.
        String pin = inputNewpin.getText().toString().trim();
        String msg = "¿Desea solicitar el cambio de su clave?";
        ViewGroup group = rootView.findViewById(R.id.frmChangePassBanco);
        // The form's root ViewGroup and the fragment manager are handed to UssdDialogs together
        // with the code, the key and the question.
        UssdDialogs.actionCallUSSDBack(context, "69", pin, msg, group, getFragmentManager());
    }

    /**
     * Requires exactly 5 characters after trimming. For example, " 12345 " passes, while "1234"
     * fails with the length message. On success, setErrorEnabled(false) clears any earlier error.
     */
    private boolean validatePin() {
        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.hint_codigo));
            requestFocus(inputNewpin);
            return false;
        } else if (inputNewpin.getText().toString().trim().length() != 5) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_len_clave_banco_bandec));
            requestFocus(inputNewpin);
            return false;
        } else {
            inputLayoutNewpin.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_repeatpin));
            requestFocus(inputRepeatpin);
            return false;
        } else if (inputRepeatpin.getText().toString().trim().length() != 5) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_clave_banco_bandec));
            requestFocus(inputRepeatpin);
            return false;
        } else if (!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
            requestFocus(inputRepeatpin);
            return false;
        } else {
            inputLayoutRepeatpin.setErrorEnabled(false);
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
