/*
 * Takes a phone number and an amount and hands a mobile recharge request to the host activity's
 * USSD call, passing a confirmation message built from both. Numbers saved in the local database
 * fill the autocomplete list, and on each valid submit the number is saved there if it is not yet
 * stored. submitForm checks the number first and then the amount, and stops at the first failure,
 * so only one field shows an error at a time. The host must be MainActivity2, because both
 * submitForm and nuevoDatos cast to it.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import java.util.ArrayList;
import java.util.List;

public class RechargeMovilFragment extends Fragment {
    public Context context;
    public View rootView;
    private TextInputLayout inputLayoutMovil;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMovil;
    private EditText inputMonto;
    private Button btnAceptar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.cinzfhll8sqze, container, false);


        // Taken from the container, so the fragment must be inflated into a parent view. Error
        // strings are read through this context.
        context = container.getContext();

        inputLayoutMovil = (TextInputLayout) rootView.findViewById(R.id.input__layout_movil_recarga);
        inputMovil = (AutoCompleteTextView) rootView.findViewById(R.id.input_movil_recarga);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto_recarga);
        inputMonto = (EditText) rootView.findViewById(R.id.input_monto_recarga);

        // Initialises the manager before getInstance is used here and in nuevoDatos.
        DatabaseManager.init(context);
        List<TeflMovil> telfMovilLists = DatabaseManager.getInstance().getAllMovilLists();
        List<String> telefonos = new ArrayList<String>();
        for (TeflMovil wl : telfMovilLists) {
            telefonos.add(wl.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, telefonos);
        inputMovil.setAdapter(adapter);

        // Any arguments bundle is expected to carry a pago entry holding the number, which is read
        // without checking the key.
        if (getArguments() != null) {
            inputMovil.setText(getArguments().get("pago").toString());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }


    private void submitForm() {
        if (!validateNumber()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        // Saves the number before sending the request, so later visits offer it as a suggestion.
        nuevoDatos();

        // Request format is number*amount; for example, 12345678 with amount 50 gives 12345678*50.
        String cadena = inputMovil.getText().toString().trim() + "*" + inputMonto.getText().toString().trim();
        // The message uses the untrimmed field text, while the request uses the trimmed values.
        String msg = "Desea recargar el siguiente celular:  " + inputMovil.getText().toString() + ". Monto a transferir: " + inputMonto.getText().toString() + " CUP";

        ViewGroup group = rootView.findViewById(R.id.frmRecargar);
        ((MainActivity2) getActivity()).actionCallUSSD("12", cadena, msg,group);
    }

    private boolean validateNumber() {
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_movil));
            requestFocus(inputMovil);
            return false;
        } else if (inputMovil.getText().toString().trim().length() != 8) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputMovil);
            return false;
        } else {
            inputLayoutMovil.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only emptiness is checked; the amount's format and range are not checked here.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(context.getString(R.string.err_msg_monto_cel_invalid));
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Adds the number as typed only if no row with the same text exists, so submitting a number
     * again creates no duplicate. It then always refreshes the host's menu.
     */
    public void nuevoDatos() {
        List<TeflMovil> c_list;
        TeflMovil c;

        String edit_telef = inputMovil.getText().toString();

        c_list = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);


        if (c_list.size() == 0) {

            c = new TeflMovil();

            c.setNumber(edit_telef);

            DatabaseManager.getInstance().addTelfMovil(c);

        }

        (((MainActivity2) getActivity())).UpdateMenu();

    }

}
