/*
 * Shows a form for a new four-digit PIN and a repeat of it, and on the button press hands the PIN
 * to UssdDialogs.actionCallUSSDBack with the code "69" and a confirmation message. onCreateView
 * inflates the layout, keeps the two inputs, limits each to four characters and wires the button
 * to submitForm. submitForm runs validatePin and then validateRepeatPin and stops at the first
 * failure, so the repeat field is only checked once the new PIN passes. Each validator either sets
 * an error on its TextInputLayout and focuses the field, or clears the error.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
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

public class ChangePinFragment extends Fragment {
    public Context context;

    public View rootView;
    private TextInputLayout inputLayoutNewpin;
    private AutoCompleteTextView inputNewpin;

    private TextInputLayout inputLayoutRepeatpin;
    private AutoCompleteTextView inputRepeatpin;

    private Button btnAceptar;

    public ChangePinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_change_pin, container, false);
        // The context comes from the parent container, so this assumes a non-null container;
        // submitForm later passes it to the USSD helper.
        context = container.getContext();

        inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_newpin);

        inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_repeat_pin);

        int maxLength = 4;
        // One filter array is shared by both fields; the LengthFilter cuts input past four
        // characters, so pasting "123456" leaves "1234".
        InputFilter[] fArray = {new InputFilter.LengthFilter(maxLength)};
        inputNewpin.setFilters(fArray);
        inputRepeatpin.setFilters(fArray);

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
        if (!validatePin()) {
            return;
        }
        if (!validateRepeatPin()) {
            return;
        }
        // The validators already required a trimmed length of four, so this is always a
        // four-character PIN.
        String newpin = inputNewpin.getText().toString().trim();
        String msg = getString(R.string.confirm_cambio_clave);
        // The form's container is passed to the dialog helper together with the fragment manager.
        ViewGroup group = rootView.findViewById(R.id.frmChangePassBanco);
        UssdDialogs.actionCallUSSDBack(context, "69", newpin, msg, group,  getFragmentManager());
    }

    private boolean validatePin() {
        // Emptiness is tested before length so an empty field gets its own message; "12" skips
        // this branch and fails the length check.
        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_empty_newpin));
            requestFocus(inputNewpin);
            return false;
        } else if (inputNewpin.getText().toString().trim().length() != 4) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_len_newpin));
            requestFocus(inputNewpin);
            return false;
        } else {
            // Clearing the error here removes a message left by an earlier failed attempt.
            inputLayoutNewpin.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_repeatpin));
            requestFocus(inputRepeatpin);
            return false;
        } else if (inputRepeatpin.getText().toString().trim().length() != 4) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_repeatpin));
            requestFocus(inputRepeatpin);
            return false;
        } else if (!(inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString()))) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
            requestFocus(inputRepeatpin);
            return false;
        } else {
            inputLayoutRepeatpin.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when focus is granted; getActivity() needs the
        // fragment to be attached.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
