/*
 * Shows a form that takes an 8-character fixed-line number with saved numbers as suggestions, and
 * on submit saves the number if it is new and hands it with a confirmation message to
 * MainActivity. Its flow matches ConsultarFacturaFragment: onCreateView loads the numbers and
 * wires the button, and submitForm validates, calls nuevoDatos, then calls actionCallUSSD. Unlike
 * that form, it reads no arguments and does not open the dropdown on focus or click.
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
 * Form to query the last payments of a fixed phone number.
 */
public class UltimosPagosFragment extends Fragment {
    /**
     * These view fields are assigned in onCreateView and only read after it has run.
     */
    public View rootView;
    private AutoCompleteTextView inputNumero;
    public Context context;
    private TextInputLayout inputLayoutNumero;
    private Button btnAceptar;
    public UltimosPagosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zh52pxv13ywxz, container, false);
        // Initializes the shared DatabaseManager with the container's context before getInstance
        // is used, and keeps that context for the adapter.
        DatabaseManager.init(context = container.getContext());
        List<TelfFijo> telfFijosLists = DatabaseManager.getInstance().getAllFijoLists();
        List<String> telefonos = new ArrayList<String>();
        // Each saved number becomes one suggestion; an empty table leaves the dropdown empty.
        for (TelfFijo telfFijo : telfFijosLists) {
            telefonos.add(telfFijo.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, telefonos);


        // Uses the same cf view ids as ConsultarFacturaFragment, so this fragment's layout must
        // define them too.
        inputLayoutNumero = (TextInputLayout) rootView.findViewById(R.id.input__layout_cfnumero);
        inputNumero = (AutoCompleteTextView) rootView.findViewById(R.id.input_cfnumero);
        inputNumero.setAdapter(adapter);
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
        // Returns early on failure; validateNumero has already shown the error and focused the
        // field.
        if (!validateNumero()) {
            return;
        }
        // Saves the number before the hand-off, so it joins the suggestions whatever the activity
        // does next.
        nuevoDatos();
        String numero = inputNumero.getText().toString().trim();
        String msg = "Desea consultar la factura del "+getString(R.string.hint_numero) +": "+numero;
        // The form root goes to the activity's actionCallUSSD together with code "3", the trimmed
        // number and the message.
        ViewGroup r=(ViewGroup) rootView.findViewById(R.id.frmUltimosPagos);
        ((MainActivity) getActivity()).actionCallUSSD("3",numero,msg,r);
    }

    /**
     * Trims before checking, so "12345678" with surrounding spaces passes and seven characters
     * fail; a pass calls setErrorEnabled(false) to clear any earlier error.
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
     * Asks for the soft keyboard to stay visible only when the view accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Adds the untrimmed number as a TelfFijo only when no record already holds it, then has the
     * activity refresh its menu.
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
