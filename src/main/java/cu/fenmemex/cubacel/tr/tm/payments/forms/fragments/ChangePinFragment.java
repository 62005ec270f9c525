/*
 * Collects the current multibank PIN, a new PIN and its repetition, and validates them. It then
 * hands a starred string to UssdDialogs.actionCallUSSDBack with service code "75". onCreateView
 * inflates the form, keeps the root view and the container's context in fields, and wires the
 * accept button to submitForm. submitForm runs the three validators in order and stops at the
 * first failure, so each tap sets at most one new error and moves focus to that field.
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

public class ChangePinFragment extends Fragment {

    private TextInputLayout inputLayoutPin, inputLayoutNewpin, inputLayoutRepeatpin;
    private AutoCompleteTextView inputPin, inputNewpin, inputRepeatpin;
    private Button btnAceptar;

    // Data
    public Context context;

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.vcenncpm0qyfe, container, false);
        // The context is taken from the container, so this relies on onCreateView receiving a
        // non-null parent.
        context = container.getContext();
        inputLayoutPin = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputPin = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_newpin);
        inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_repeat_pin);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {

        // Order matters: a failing current PIN hides problems in the later fields until it is
        // corrected.
        if (!validatePin()) {
            return;
        }
        if (!validateNewPin()) {
            return;
        }
        if (!validateRepeatPin()) {
            return;
        }
        // The three trimmed fields are joined with "*", for example current 1234, new 5678 and
        // repeat 5678 give "1234*5678*5678". This runs only after all three validators pass, so
        // each part is exactly four characters long.
        String pin = inputPin.getText().toString().trim() + "*" + inputNewpin.getText().toString().trim() + "*" + inputRepeatpin.getText().toString().trim();
        String msg = "¿Desea solicitar el cambio de su PIN de multibanca?";

        // The prompt question, this form's view group and the fragment manager are passed along.
        // What the dialog does with them is decided inside UssdDialogs.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmChangePassBanco);
        UssdDialogs.actionCallUSSDBack(context, "75", pin, msg, group, getFragmentManager());

    }

    /**
     * An empty field (after trimming) shows the current-PIN hint as its error, and any length
     * other than 4 shows the length error. Otherwise the error slot is disabled. Length counts
     * characters, so any four characters pass.
     */
    private boolean validatePin() {

        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayoutPin.setError(getString(R.string.hint_pin_banco_actual));
            requestFocus(inputPin);
            return false;
        } else {
            if (inputPin.getText().toString().trim().length() != 4) {
                inputLayoutPin.setError(getString(R.string.err_msg_len_pin_banco_bandec));
                requestFocus(inputPin);
                return false;
            } else {
                inputLayoutPin.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Uses the same empty and length rules as validatePin, with the new-PIN hint as the
     * empty-field error.
     */
    private boolean validateNewPin() {

        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.hint_pin_new_banco));
            requestFocus(inputNewpin);
            return false;
        } else {
            if (inputNewpin.getText().toString().trim().length() != 4) {
                inputLayoutNewpin.setError(getString(R.string.err_msg_len_pin_banco_bandec));
                requestFocus(inputNewpin);
                return false;
            } else {
                inputLayoutNewpin.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Uses the same empty and length rules as the other PIN fields, then requires a match with the
     * new PIN. The match compares the full, untrimmed text of both fields, so "5678 " and "5678"
     * count as different.
     */
    private boolean validateRepeatPin() {

        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.hint_pin_rep_banco));
            requestFocus(inputRepeatpin);
            return false;
        } else {
            if (inputRepeatpin.getText().toString().trim().length() != 4) {
                inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_pin_banco_bandec));
                requestFocus(inputRepeatpin);
                return false;
            } else if (!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
                inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
                requestFocus(inputRepeatpin);
                return false;
            } else {
                inputLayoutRepeatpin.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Forces the soft keyboard visible only when the view actually took focus. If requestFocus
     * returns false, the window is left as it was.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
