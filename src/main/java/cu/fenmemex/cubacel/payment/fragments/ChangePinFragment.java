/*
 * Shows a form where the user types a new four-character PIN twice. When both entries pass
 * validation, it passes the trimmed PIN, a confirmation message and the form container to
 * UssdDialogs.actionCallUSSDBack with the code "69". onCreateView binds every field that
 * submitForm and the validators read, so it must run before any click. On a click, submitForm runs
 * the two validators in order and stops at the first failure. Each failing check sets an error on
 * its layout and moves focus to the field at fault.
 */
package cu.fenmemex.cubacel.payment.fragments;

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

    private TextInputLayout inputLayoutNewpin;
    private AutoCompleteTextView inputNewpin;
    private TextInputLayout inputLayoutRepeatpin;
    private AutoCompleteTextView inputRepeatpin;
    private Button btnAceptar;

    public Context context;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.e2w7jaskmiwsqm, container, false);

        // The dialog call in submitForm reuses this context, taken from the parent container
        // rather than from the fragment.
        context = container.getContext();

        inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_newpin);

        inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_repeat_pin);

        // Both fields share this one filter array, so typing is capped at four characters in each.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(4);
        inputNewpin.setFilters(FilterArray);
        inputRepeatpin.setFilters(FilterArray);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }


    private void submitForm() {

        // The new PIN is checked first, so the repeat field gets no error until the new PIN is
        // valid.
        if (!validatePin()) {
            return;
        }
        if (!validateRepeatPin()) {
            return;
        }

        // The trimmed new PIN is sent. Both fields are already known to match and to be four
        // characters long.
        String gg = inputNewpin.getText().toString().trim();
        String message = getString(R.string.confirm_cambio_clave);
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmChangePassBanco);
        UssdDialogs.actionCallUSSDBack(context, "69", gg, message, viewGroup, getFragmentManager());

    }

    private boolean validatePin() {

        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_empty_newpin));
            requestFocus(inputNewpin);
            return false;
        } else if (inputNewpin.getText().toString().trim().length() != 4) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_len_newpin));
            requestFocus(inputNewpin);
            return false;
        } else {
            // Turning the error off clears any message left by an earlier failed attempt.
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
        } else if (!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
            requestFocus(inputRepeatpin);
            return false;
        } else {
            inputLayoutRepeatpin.setErrorEnabled(false);
        }

        return true;
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                    SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
