/*
 * Shows a form that takes an 8-character fixed-line number, offers previously saved numbers as
 * dropdown suggestions, and on submit hands the number and a confirmation message to the hosting
 * MainActivity. onCreateView loads the saved numbers from DatabaseManager and wires the listeners.
 * The button drives submitForm, which validates the field, saves the number through nuevoDatos if
 * it is new, and only then calls the activity. The fragment must be hosted by MainActivity,
 * because submitForm and nuevoDatos cast getActivity() to it.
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
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;
import cu.fenmemex.cubacel.activation.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Form to query the bill of a fixed phone number.
 */
public class ConsultarFacturaFragment extends Fragment {


    /**
     * These view fields are assigned in onCreateView, so the listeners and submitForm can only use
     * them after the view has been built.
     */
    private AutoCompleteTextView inputNumero;
    public View rootView;

    public Context context;
    private TextInputLayout inputLayoutNumero;
    private Button btnAceptar;
    public ConsultarFacturaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.oqjvf5rke0fh3, container, false);
        // Initializes the shared DatabaseManager with the container's context before getInstance
        // is used, and keeps that context for the adapter below.
        DatabaseManager.init(context = container.getContext());
        List<TelfFijo> telfFijosLists = DatabaseManager.getInstance().getAllFijoLists();
        List<String> telefonos = new ArrayList<String>();
        // Each saved number becomes one suggestion; with no saved numbers the adapter is empty and
        // the field acts as plain text input.
        for (TelfFijo telfFijo : telfFijosLists) {
            telefonos.add(telfFijo.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, telefonos);


        inputLayoutNumero = (TextInputLayout) rootView.findViewById(R.id.input__layout_cfnumero);
        inputNumero = (AutoCompleteTextView) rootView.findViewById(R.id.input_cfnumero);
        inputNumero.setAdapter(adapter);
        // Opening the dropdown on focus and on click lists the saved numbers without the user
        // typing first.
        inputNumero.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputNumero.showDropDown();
                }
            }
        });

        inputNumero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputNumero.showDropDown();
            }
        });
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // When arguments are supplied they must hold a "numero" entry; its text prefills the field
        // so the user only has to confirm.
        if(getArguments()!=null) {
            inputNumero.setText(getArguments().get("numero").toString());

        }

        return rootView;
    }
    /**
     * Validating form
     */
    private void submitForm() {
        // Stops at the first failed check; validateNumero has already shown the error and moved
        // focus to the field.
        if (!validateNumero()) {
            return;
        }
        // Saves the number before the hand-off, so it joins the suggestions whatever the activity
        // does next.
        nuevoDatos();
        String numero = inputNumero.getText().toString().trim();
        String msg = "Desea consultar la factura del "+getString(R.string.hint_numero) +": "+numero;
        // The form's root layout goes to the activity's actionCallUSSD together with code "1", the
        // trimmed number and the message.
        ViewGroup r=(ViewGroup) rootView.findViewById(R.id.frmConsultarFactura);
        ((MainActivity) getActivity()).actionCallUSSD("1",numero,msg,r);
    }

    /**
     * Trims before checking, so " 12345678 " passes while "1234567" fails the length check; on
     * success setErrorEnabled(false) clears any earlier error text.
     */
    private boolean validateNumero() {
        if (inputNumero.getText().toString().trim().isEmpty()) {
            inputLayoutNumero.setError(getString(R.string.err_msg_empty_numero));
            requestFocus(inputNumero);
            return false;
        } else {
            if (inputNumero.getText().toString().trim().length() != 8) {
                inputLayoutNumero.setError(getString(R.string.err_msg_len_numero));
                requestFocus(inputNumero);
                return false;
            }
            inputLayoutNumero.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Only when the view actually takes focus is the window told to keep the soft keyboard
     * visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Stores the untrimmed field text as a new TelfFijo only when no record with that number
     * exists, so repeated submits add no duplicates, then asks the activity to refresh its menu.
     */
    public void nuevoDatos() {
        String edit_telef = inputNumero.getText().toString();

        List<TelfFijo> c_list = DatabaseManager.getInstance().getFijoListsWithPhoneNumber(edit_telef);

        if (c_list.size() == 0) {
            TelfFijo c = new TelfFijo();
            c.setNumber(edit_telef);

            DatabaseManager.getInstance().addTelfFijo(c);
        }
        ((MainActivity) getActivity()).UpdateMenu();

    }
}
