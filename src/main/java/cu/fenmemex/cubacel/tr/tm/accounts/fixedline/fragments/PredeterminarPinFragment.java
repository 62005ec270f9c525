/*
 * Shows a form that takes a 12-character pin, offers saved pins as suggestions, and on submit
 * saves the pin if it is new and hands it with a confirmation message to MainActivity.
 * onCreateView initializes DatabaseManager, fills the suggestions and wires the button. submitForm
 * validates the field, calls nuevoDatos, then calls the activity's actionCallUSSD. No fragment
 * arguments are read, so the field always starts as inflated.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.fixedline.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.activation.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Form to set the default pin.
 */
public class PredeterminarPinFragment extends Fragment {

    /**
     * Assigned in onCreateView; submitForm and the helpers read it only after the view exists.
     */
    private AutoCompleteTextView inputPredeterminarpin;
    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutPredeterminarpin;
    private Button btnAceptar;

    public PredeterminarPinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vsgrql5glizbi, container, false);
        // Initializes the shared DatabaseManager with the container's context before getInstance
        // is used, and keeps that context for the adapter.
        DatabaseManager.init(context = container.getContext());
        List<Pin> pinLists = DatabaseManager.getInstance().getAllPinLists();
        List<String> pins = new ArrayList<String>();
        // Each saved pin becomes one suggestion; with none saved, the adapter is empty.
        for (Pin pinItem : pinLists) {
            pins.add(pinItem.getPin());
        }
        ArrayAdapter<String> adapterPin = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pins);


        inputLayoutPredeterminarpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_predeterminarpin);
        inputPredeterminarpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_predeterminarpin);
        inputPredeterminarpin.setAdapter(adapterPin);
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
     * Validating form
     */
    private void submitForm() {
        // Stops when validation fails; validatePin has already shown the error and focused the
        // field.
        if (!validatePin()) {
            return;
        }
        // Saves the pin before the hand-off, so it joins the suggestions whatever the activity
        // does next.
        nuevoDatos();
        String pin = inputPredeterminarpin.getText().toString().trim();
        // The payload is the trimmed pin alone, unlike the payment form, which joins pin and
        // number with "*".
        String cadena = pin;
        String msg = "Desea Predeterminar el pin : " + pin;
        // The form root goes to the activity's actionCallUSSD together with code "0", the pin and
        // the message.
        ViewGroup r = (ViewGroup) rootView.findViewById(R.id.frmPredeterminar);
        ((MainActivity) getActivity()).actionCallUSSD("0", cadena, msg, r);


    }

    /**
     * Trims first, so " 123456789012 " passes as 12 characters. Empty text shows
     * err_msg_empty_pin, while the payment form uses err_msg_err_pin for the same case.
     */
    private boolean validatePin() {
        if (inputPredeterminarpin.getText().toString().trim().isEmpty()) {
            inputLayoutPredeterminarpin.setError(getString(R.string.err_msg_empty_pin));
            requestFocus(inputPredeterminarpin);
            return false;
        } else {
            if (inputPredeterminarpin.getText().toString().trim().length() != 12) {
                inputLayoutPredeterminarpin.setError(getString(R.string.err_msg_len_pin));
                requestFocus(inputPredeterminarpin);
                return false;
            }
            inputLayoutPredeterminarpin.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Keeps the soft keyboard visible only when the field actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Adds a Pin with an empty description only when no record matches the raw field text, so
     * repeats add no duplicates, then refreshes the activity menu.
     */
    public void nuevoDatos() {
        String edit_pin = inputPredeterminarpin.getText().toString();
        List<Pin> p_list = DatabaseManager.getInstance().getPinListsWithNumPin(edit_pin);

        if (p_list.size() == 0) {
            Pin p = new Pin();
            p.setDescripcion("");
            p.setPin(edit_pin);
            DatabaseManager.getInstance().addPin(p);
        }
        ((MainActivity) getActivity()).UpdateMenu();

    }
}
