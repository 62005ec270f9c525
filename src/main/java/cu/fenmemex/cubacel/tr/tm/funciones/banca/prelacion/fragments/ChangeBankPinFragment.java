/*
 * Reads three PIN fields, validates them, and passes the current and new PIN to
 * UssdDispatcher.actionCallUSSDBack with service code "69". onCreateView inflates the layout,
 * keeps the context, binds the fields, caps their length and wires the button to submitForm.
 * submitForm calls validatePinActual, validatePin and validateRepeatPin in that order. Each
 * validator either sets an error on its layout, focuses its field and returns false, or clears the
 * error and returns true. rootView and context are only set in onCreateView, so submitForm relies
 * on that having run first.
 */
package cu.fenmemex.cubacel.tr.tm.funciones.banca.prelacion.fragments;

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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

/**
 * Form to change the bank PIN. It takes the current PIN, a new PIN and a repeat of the new PIN,
 * and sends them over USSD after the user confirms.
 */
public class ChangeBankPinFragment extends Fragment {


    private Button btnAceptar;
    private TextInputLayout inputLayout, inputLayoutNewpin, inputLayoutRepeatpin;
    private AutoCompleteTextView inputPin, inputNewpin, inputRepeatpin;
    /**
     * Taken from the parent container in onCreateView and handed to the dispatcher on submit.
     */
    public Context context;
    public View rootView;

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, so only one field shows an error
     * and gets focus.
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

        // Example: current "1234" and new "5678" give "05*1234*5678". The repeated PIN is only
        // checked and is never sent.
        String detalleUSSD = "05*" + inputPin.getText().toString().trim() + "*" + inputNewpin.getText().toString().trim();
        String TextoMensaje = getString(R.string.confirm_cambio_clave);
        // The dispatcher receives this container from the inflated layout together with the
        // fragment manager.
        ViewGroup vgContent = rootView.findViewById(R.id.frmChangePassBanco);
        UssdDispatcher.actionCallUSSDBack(context, "69", detalleUSSD, TextoMensaje, vgContent, getFragmentManager());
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
            inputLayoutNewpin.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePinActual() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayout.setError(getString(R.string.err_msg_empty_newpin));
            requestFocus(inputPin);
            return false;

        } else if (inputPin.getText().toString().trim().length() != 4) {
            inputLayout.setError("Escriba clave actual");
            requestFocus(inputPin);
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Runs last, so the new PIN is already known to be a trimmed 4-character value when the match
     * is tested.
     */
    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_repeatpin));
            requestFocus(inputRepeatpin);
            return false;

        }else if (inputRepeatpin.getText().toString().trim().length() != 4) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.x4bpstaxfjmuz0, container, false);
        // Must be set before the button can be clicked, because submitForm passes it to the
        // dispatcher.
        context = container.getContext();

        inputLayout = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputLayout.setVisibility(View.VISIBLE);
        inputPin = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        // setHint on each TextInputLayout replaces any hint the layout declares with a string
        // resource chosen for this screen.
        inputLayout.setHint(getString(R.string.hint_pin_banco_actual));


        inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_newpin);
        inputLayoutNewpin.setHint(getString(R.string.hint_pin_new_banco));


        inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_repeat_pin);
        inputLayoutRepeatpin.setHint(getString(R.string.hint_repeatclave_bolsa));

        //Filtros de entrada para el pin
        InputFilter[] arrayOfInputFilter = new InputFilter[1];
        // One filter array is shared by all three PIN fields. The length set here must match the
        // != 4 checks in the validators.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(4);
        arrayOfInputFilter[0] = lengthFilter;

        // All three fields share one array and one LengthFilter instance. Input beyond 4
        // characters is cut off while typing, so the length errors only show for shorter input.
        inputPin.setFilters(arrayOfInputFilter);
        inputNewpin.setFilters(arrayOfInputFilter);
        inputRepeatpin.setFilters(arrayOfInputFilter);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        // Each click reruns every check from the first field, so an earlier field that was edited
        // is checked again.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

}
