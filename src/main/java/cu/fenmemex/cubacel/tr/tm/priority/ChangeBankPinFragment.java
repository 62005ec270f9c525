/*
 * Asks for the current bank PIN, a new PIN and a repeat of the new PIN, each capped at four
 * characters. Tapping accept runs submitForm, which validates the three fields in order and stops
 * at the first failure. It then builds "05*current*new" and hands it to UssdDialogs with code "69"
 * and a confirmation message from resources. requestFocus moves focus to a failing field and keeps
 * the soft keyboard visible.
 */
package cu.fenmemex.cubacel.tr.tm.priority;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChangeBankPinFragment extends Fragment {

    public View rootView;
    public Context context;
    /**
     * One layout per field carries that field's hint and error message.
     */
    private TextInputLayout inputLayout, inputLayoutNewpin, inputLayoutRepeatpin;
    private AutoCompleteTextView inputPin, inputNewpin, inputRepeatpin;
    private Button btnAceptar;

    public ChangeBankPinFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_change_bank_pin, container, false);
        // The container's context is stored for the USSD dialog call in submitForm.
        context = container.getContext();

        // solicitar cod PIN Actual
        inputLayout = rootView.findViewById(R.id.input__layout_clave);
        // The current-PIN field is made visible explicitly and given a bank-specific hint from
        // resources.
        inputLayout.setVisibility(View.VISIBLE);
        inputPin = rootView.findViewById(R.id.input_clave);
        inputLayout.setHint(getString(R.string.hint_pin_banco_actual));

        // solicitar PIN Nuevo
        inputLayoutNewpin = rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = rootView.findViewById(R.id.input_newpin);
        inputLayoutNewpin.setHint(getString(R.string.hint_pin_new_banco));

        // solicitar PIN Repetido
        inputLayoutRepeatpin = rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = rootView.findViewById(R.id.input_repeat_pin);
        inputLayoutRepeatpin.setHint(getString(R.string.hint_repeatclave_bolsa));

        // A single LengthFilter array is shared by all three fields and replaces any filters they
        // had. It caps input at four characters, but shorter input is still possible, so the
        // validators check the exact length.
        InputFilter[] filterArray = new InputFilter[1];

        int cantNumeros = 4;
        filterArray[0] = new InputFilter.LengthFilter(cantNumeros);
        inputPin.setFilters(filterArray);
        inputNewpin.setFilters(filterArray);
        inputRepeatpin.setFilters(filterArray);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;

    }

    /**
     * The order is current PIN, then new PIN, then repeat. A mismatch is only checked once the new
     * PIN itself is valid.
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
        // With current PIN 1234 and new PIN 5678 the string becomes 05*1234*5678; the repeat field
        // is not sent.
        String cadena = "05*" + inputPin.getText().toString().trim()+"*"+inputNewpin.getText().toString().trim();

        String msg = getString(R.string.confirm_cambio_clave);
        ViewGroup layout = rootView.findViewById(R.id.frmChangePassBanco);
        UssdDialogs.actionCallUSSDBack(context, "69", cadena,msg, layout, getFragmentManager());
    }

    /**
     * Empty and wrong-length input get different messages. Either way, focus moves to the field
     * and the method returns false.
     */
    private boolean validatePinActual() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayout.setError(getString(R.string.err_msg_empty_newpin));
            requestFocus(inputPin);
            return false;
        } else {
            // Length is checked on the trimmed text, so three digits plus a space fails here.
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
                // The filter caps text at four characters and the trimmed length is already four,
                // so the raw text compared here equals the trimmed text.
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
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
