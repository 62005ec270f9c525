/*
 * Lets the user pick or type a 12-character PIN, offering stored PINs from FacturaManager as
 * suggestions. On Aceptar the PIN is validated, saved if not already stored, and the host menu is
 * refreshed. The trimmed PIN is then sent as option "0" through the host activity's
 * actionCallUSSD. The host must be a UssdHostActivity, since both nuevoDatos and submitForm cast
 * getActivity() to it.
 */
package cu.fenmemex.cubacel.tr.tm.ui.recharge.presetpin;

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

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import java.util.ArrayList;
import java.util.List;

public class PresetPinFragment extends Fragment {
    public View rootView;
    public Context context;
    private AutoCompleteTextView inputPredeterminarpin;
    private TextInputLayout inputLayoutPredeterminarpin;
    private Button btnAceptar;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_preset_pin, container, false);

        // The container provides the context, and FacturaManager is initialised with it before
        // getInstance() is first used below.
        context = container.getContext();
        FacturaManager.init(context);

        // Suggestions are a snapshot taken when the view is created; a PIN saved later by
        // nuevoDatos is not added to this adapter.
        final List<Pin> lstPinL = FacturaManager.getInstance().getAllPinLists();
        final List<String> lstPin = new ArrayList<>();
        for (Pin pin: lstPinL)
            lstPin.add(pin.getPin());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, lstPin);

        inputLayoutPredeterminarpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_predeterminarpin);
        inputPredeterminarpin = rootView.findViewById(R.id.input_predeterminarpin);
        inputPredeterminarpin.setAdapter(adapter);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {
        if (!validatePin()) {
            return;
        }

        nuevoDatos();
        // nuevoDatos runs before this and reads the untrimmed text, while the ID sent here is
        // trimmed.
        String ID = inputPredeterminarpin.getText().toString().trim();
        String msg_confirm = "Desea Predeterminar el pin : " + ID;
        String opcion = "0";
        // The frmPredeterminar container is passed to the host together with the option, ID and
        // prompt.
        ViewGroup frmLayout = rootView.findViewById(R.id.frmPredeterminar);

        ((UssdHostActivity) getActivity()).actionCallUSSD(opcion, ID, msg_confirm, frmLayout);
    }

    // A PIN must be non-empty and exactly 12 characters long
    private boolean validatePin(){
        // Length is counted after trimming, so " 12345678901 " becomes 11 characters and shows
        // err_msg_len_pin.
        if (inputPredeterminarpin.getText().toString().trim().isEmpty()) {
            inputLayoutPredeterminarpin.setError(getString(R.string.err_msg_empty_pin));
            requestFocus(inputPredeterminarpin);
            return false;
        } else if (inputPredeterminarpin.getText().toString().trim().length() != 12) {
            inputLayoutPredeterminarpin.setError(getString(R.string.err_msg_len_pin));
            requestFocus(inputPredeterminarpin);
            return false;
        } else
            inputLayoutPredeterminarpin.setErrorEnabled(false);

        return true;

    }

    public void nuevoDatos() {
        String pin = inputPredeterminarpin.getText().toString();

        // Only a PIN with no stored match is added, with an empty description, so stored PINs stay
        // unique; the host menu is refreshed either way.
        if (FacturaManager.getInstance().getPinListsWithNumPin(pin).size() == 0) {
            Pin pinVal = new Pin();
            pinVal.setDescripcion("");
            pinVal.setPin(pin);

            FacturaManager.getInstance().addPin(pinVal);
        }

        ((UssdHostActivity) getActivity()).UpdateMenu();
    }

    private void requestFocus(View view) {
        // The keyboard mode is changed only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
