/*
 * A change-PIN form with three fields (current, new, repeated) that all share one 4-character
 * input filter. On submit, the three validators run in order and stop at the first failure. The
 * current and new PIN are then joined as "03*old*new" and passed to `UssdDialogs` with code "69"
 * and a confirmation message from resources. The repeated PIN is only checked; it is never sent.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.forms;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class ChangePinFragment extends androidx.fragment.app.Fragment {
    public Context context;
    private TextInputLayout inputLayout, inputLayoutNewpin, inputLayoutRepeatpin;
    private AutoCompleteTextView inputPin, inputNewpin, inputRepeatpin;
    private Button btnAceptar;
    public View rootView;

    public ChangePinFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.e2w7jaskmiwsqm, container, false);
        context = container.getContext();
        inputLayout = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        // Makes the current-PIN layout visible explicitly when the view is created.
        inputLayout.setVisibility(View.VISIBLE);
        inputPin = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);

        inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_newpin);

        inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);

        inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_repeat_pin);

        // A single filter array is applied to all three fields, so at most 4 characters can be
        // typed. The length checks therefore mostly catch short input, such as " 123", which trims
        // to length 3 and fails.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputPin.setFilters(fArray);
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
     * Example: current "1234" and new "5678" give "03*1234*5678".
     */
    private void submitForm() {

        if (!validatePinActual()) {
            return;
        }

        if (!validatePin()) {
            return;
        }

        if (!validateRepeatPin()) {
            return;
        }

        String oldPin = inputPin.getText().toString().trim();
        String newPin = inputNewpin.getText().toString().trim();
        String msg = getString(R.string.confirm_cambio_clave);
        String cadena = "03*" + oldPin + "*" + newPin;
        ViewGroup my_view = rootView.findViewById(R.id.frmChangePassBanco);
        UssdDialogs.actionCallUSSDBack(context, "69", cadena, msg, my_view, getFragmentManager());


    }

    /**
     * The current PIN must be non-empty and exactly 4 characters after trimming; failing either
     * check sets an error and moves focus back to this field.
     */
    private boolean validatePinActual() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayout.setError(getString(R.string.err_msg_empty_newpin));
            requestFocus(inputPin);
            return false;
        } else {
            if (inputPin.getText().toString().trim().length() != 4) {
                inputLayout.setError("Escriba clave actual");
                requestFocus(inputPin);
                return false;
            } else {
                inputLayout.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Same rule as the current PIN, with messages specific to the new PIN.
     */
    private boolean validatePin() {
        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_empty_newpin));
            requestFocus(inputNewpin);
            return false;
        } else {
            if (inputNewpin.getText().toString().trim().length() != 4) {
                inputLayoutNewpin.setError(getString(R.string.err_msg_len_newpin));
                requestFocus(inputNewpin);
                return false;
            } else {
                inputLayoutNewpin.setErrorEnabled(false);
            }
        }

        return true;
    }


    /**
     * Besides the empty and length checks, the repeat must equal the new PIN. The comparison uses
     * untrimmed text, but the 4-character cap plus a trimmed length of 4 means neither field can
     * hold spaces, so raw and trimmed text are identical.
     */
    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_repeatpin));
            requestFocus(inputRepeatpin);
            return false;
        } else {
            if (inputRepeatpin.getText().toString().trim().length() != 4) {
                inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_repeatpin));
                requestFocus(inputRepeatpin);
                return false;
            } else {
                if (!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
                    inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
                    requestFocus(inputRepeatpin);
                    return false;
                } else {
                    inputLayoutRepeatpin.setErrorEnabled(false);
                }
            }
        }

        return true;
    }

    /**
     * The soft keyboard is forced visible only when focus was actually granted.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
