/*
 * Lets an agent choose or type a 12-character PIN, saves it locally if it is not stored yet, and
 * asks the hosting AgentActivity to send USSD option "0" with that PIN. onCreateView loads every
 * stored PIN as suggestions for the input and wires the accept button to submitForm. submitForm
 * runs validatePin, then nuevoDatos, then the USSD call. The fragment works only inside an
 * AgentActivity, since it casts getActivity() to it.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.agent;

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

import cu.fenmemex.cubacel.tr.tm.AgentActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;
import cu.fenmemex.cubacel.tr.tm.core.model.Pin;

import java.util.ArrayList;
import java.util.List;

public class DefaultPinFragment extends Fragment {
    public View rootView;

    private Button btnAceptar;


    private TextInputLayout inputLayoutPredeterminarpin;

    private AutoCompleteTextView inputPredeterminarpin;

    public Context context;

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Valida el pin, lo guarda si es nuevo y lo predetermina por USSD
     */
    private void submitForm() {
        // validar pin
        String msgConf;
        // An invalid PIN stops here, so nothing is saved or sent; validatePin has already shown
        // the error on the layout.
        if (!validatePin()) {
            return;
        }
        // The PIN is stored before actionCallUSSD is reached, so saving does not depend on what
        // the USSD step does.
        nuevoDatos();
        String pin = inputPredeterminarpin.getText().toString().trim();
        msgConf = "Desea Predeterminar el pin : " + pin;
        ViewGroup p = rootView.findViewById(R.id.frmPredeterminar);

        ((AgentActivity) getActivity()).actionCallUSSD("0",pin,msgConf,p);
    }

    /**
     * Works on trimmed text. Empty text shows the empty-PIN error, and any length other than 12
     * shows the length error; for example, "12345" has 5 characters and fails the second check.
     * Only a valid PIN clears the error.
     */
    private boolean validatePin() {
        boolean check = true;

        if (inputPredeterminarpin.getText().toString().trim().isEmpty()) {
            inputLayoutPredeterminarpin.setError(getString(R.string.err_msg_empty_pin));
            requestFocus(inputPredeterminarpin);
            check = false;
        } else if (inputPredeterminarpin.getText().toString().trim().length() != 12) {
            inputLayoutPredeterminarpin.setError(getString(R.string.err_msg_len_pin));
            requestFocus(inputPredeterminarpin);
            check = false;
        } else {
            inputLayoutPredeterminarpin.setErrorEnabled(false);
        }
        return check;
    }

    public void nuevoDatos(){
        // This reads the raw text, not the trimmed text, so surrounding spaces are part of both
        // the lookup and the stored value.
        String pin = inputPredeterminarpin.getText().toString();
        List<Pin> pinList = NautaDatabase.getInstance().getPinListsWithNumPin(pin);
        // A new record is added only when no saved PIN matches, so the same PIN is never stored
        // twice. UpdateMenu runs in both cases.
        if (pinList.size() == 0){
            // guardar el pin solo si no existe
            Pin pinRec = new Pin();
            pinRec.setDescripcion("");
            pinRec.setPin(pin);
            NautaDatabase.getInstance().addPin(pinRec);
        }
        ((AgentActivity)getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pkzcpszetswat, container, false);
        context = container.getContext();
        // The database must be initialised here, before the getInstance calls below and in
        // nuevoDatos.
        NautaDatabase.init(container.getContext());

        // The PIN strings feed the AutoCompleteTextView adapter, so typing suggests PINs that were
        // saved earlier.
        List<Pin> pinList = NautaDatabase.getInstance().getAllPinLists();
        List<String> pinSL = new ArrayList<>();
        for (Pin x : pinList )
            pinSL.add(x.getPin());

        ArrayAdapter<String> adapterPin = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pinSL);

        inputLayoutPredeterminarpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_predeterminarpin);
        inputPredeterminarpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_predeterminarpin);

        inputPredeterminarpin.setAdapter(adapterPin);


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }
}
