/*
 * Asks for an eight-character phone number and sends a last-recharges query through the host
 * activity's USSD call. Numbers saved earlier in the local database fill the autocomplete list,
 * and a submitted number is added to that list if it is new. The host must be MainActivity2,
 * because both submitForm and nuevoDatos cast to it.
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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import java.util.ArrayList;
import java.util.List;

public class RechargeLastFragment extends Fragment {

    public Context context;
    public View rootView;

    private TextInputLayout inputLayoutNumero;
    private AutoCompleteTextView inputNumero;
    /**
     * Prefix of the request string: the number 12345678 gives the request 4*12345678.
     */
    public String menuOpcion = "4";

    private Button btnAceptar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.xlperyha5amgk, container, false);


        context = container.getContext();

        inputLayoutNumero = (TextInputLayout) rootView.findViewById(R.id.input__layout_ultima_recarga);
        inputNumero = (AutoCompleteTextView) rootView.findViewById(R.id.input_ultima_recarga);

        // Initialises the manager before getInstance is used here and in nuevoDatos.
        DatabaseManager.init(context);
        List<TeflMovil> telfMovilLists = DatabaseManager.getInstance().getAllMovilLists();
        List<String> telefonos = new ArrayList<String>();
        for (TeflMovil wl : telfMovilLists) {
            telefonos.add(wl.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, telefonos);
        inputNumero.setAdapter(adapter);

        // Any arguments bundle is expected to carry a movil entry, which is read without checking
        // the key.
        if (getArguments() != null) {
            inputNumero.setText(getArguments().get("movil").toString());
        }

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
        if (!validateNumero()) {
            return;
        }

        // Saves the number before building the request, so the suggestion list and the menu
        // include it.
        nuevoDatos();

        String cadena = menuOpcion + "*" + inputNumero.getText().toString().trim();
        // The confirmation message is a resource string followed directly by the trimmed number.
        String msg = context.getString(R.string.msg_consult_recarga) + inputNumero.getText().toString().trim();

        ViewGroup group = rootView.findViewById(R.id.frmUltimasRecargas);
        ((MainActivity2) getActivity()).actionCallUSSD("11", cadena, msg,group);

    }

    private boolean validateNumero() {
        if (inputNumero.getText().toString().trim().isEmpty()) {
            inputLayoutNumero.setError(getString(R.string.err_msg_empty_numero));
            requestFocus(inputNumero);
            return false;
        } else if (inputNumero.getText().toString().trim().length() != 8) {
            inputLayoutNumero.setError(getString(R.string.err_msg_len_numero));
            requestFocus(inputNumero);
            return false;
        } else {
            inputLayoutNumero.setErrorEnabled(false);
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
     * Stores the number as typed, untrimmed, only when no row with that exact text exists. It then
     * always refreshes the host's menu.
     */
    public void nuevoDatos() {
        List<TeflMovil> c_list;
        TeflMovil c;

        String edit_telef = inputNumero.getText().toString();


        c_list = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);


        if (c_list.size() == 0) {

            c = new TeflMovil();

            c.setNumber(edit_telef);

            DatabaseManager.getInstance().addTelfMovil(c);

        }


        (((MainActivity2) getActivity())).UpdateMenu();



    }

}
