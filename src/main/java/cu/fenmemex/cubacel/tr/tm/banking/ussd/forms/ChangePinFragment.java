/*
 * Collects the current PIN, a new PIN and its repetition, checks that each is four characters and
 * that the repetition matches, and then passes them to UssdDialogActivity.actionCallUSSDBack with
 * code "75" and a fixed confirmation question. onCreateView binds the three fields and their
 * TextInputLayouts and wires the accept button to submitForm. submitForm runs validatePin,
 * validateNewPin and validateRepeatPin in that order and returns at the first failure, so only one
 * field at a time shows an error and takes focus.
 */
package cu.fenmemex.cubacel.tr.tm.banking.ussd.forms;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;

public class ChangePinFragment extends Fragment {

    private AutoCompleteTextView inputPin, inputNewpin,inputRepeatpin;
    private TextInputLayout inputLayoutPin, inputLayoutNewpin, inputLayoutRepeatpin;
    private Button btnAceptar;
    public View rootView;
    public Context context;

    public ChangePinFragment() {
    }

    /**
     * The window is switched to always show the soft keyboard only if the field really took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validatePin())
            return;
        if (!validateNewPin())
            return;
        if (!validateRepeatPin())
            return;

        // Builds current*new*repeated from the trimmed texts; PINs 1111, 2222 and 2222 give
        // "1111*2222*2222". The repetition is sent even though validation has already found it
        // equal to the new PIN.
        String contenido = inputPin.getText().toString().trim() + "*"
                + inputNewpin.getText().toString().trim() + "*"
                + inputRepeatpin.getText().toString().trim() ;
        String mensaje = "¿Desea solicitar el cambio de su PIN de multibanca?";
        // The container found by id in rootView is handed on together with the fragment manager.
        ViewGroup mRoot =  this.rootView.findViewById(R.id.frmChangePassBanco);
        UssdDialogActivity.actionCallUSSDBack(context, "75", contenido, mensaje, mRoot,
                getFragmentManager());
    }

    /**
     * An empty field shows the new-PIN hint string as its error. Any trimmed length other than 4,
     * such as "123" or "12345", shows the length message; the characters are not checked to be
     * digits.
     */
    private boolean validateNewPin() {
        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.hint_pin_new_banco));
            requestFocus(inputNewpin);
            return false;
        } else if (inputNewpin.getText().toString().trim().length() != 4) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_len_pin_banco_bandec));
            requestFocus(inputNewpin);
            return false;
        } else {
            inputLayoutNewpin.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Uses the same rule as the new PIN: an empty field gets the current-PIN hint string as its
     * error, and the trimmed text must be exactly four characters.
     */
    private boolean validatePin() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayoutPin.setError(getString(R.string.hint_pin_banco_actual));
            requestFocus(inputPin);
            return false;
        } else if (inputPin.getText().toString().trim().length() != 4) {
            inputLayoutPin.setError(getString(R.string.err_msg_len_pin_banco_bandec));
            requestFocus(inputPin);
            return false;
        } else {
            inputLayoutPin.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.hint_pin_rep_banco));
            requestFocus(inputRepeatpin);
            return false;
        } else if (inputRepeatpin.getText().toString().trim().length() != 4) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_pin_banco_bandec));
            requestFocus(inputRepeatpin);
            return false;
        }
        else if(!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())){
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
            requestFocus(inputRepeatpin);
            return false;
        }
        else {
            // Reached only when the repetition is four characters long and equal to the new PIN.
            inputLayoutRepeatpin.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and the container's context
        // is kept for submitForm.
        rootView = inflater.inflate(R.layout.keauuialxuxr2, container, false);
        context = container.getContext();
        inputLayoutPin = rootView.findViewById(R.id.input__layout_clave);
        inputPin = rootView.findViewById(R.id.input_clave);
        inputLayoutNewpin = rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = rootView.findViewById(R.id.input_newpin);
        inputLayoutRepeatpin = rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = rootView.findViewById(R.id.input_repeat_pin);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

}
