/*
 * Shows a form for an eight-character number, suggests previously saved numbers, and hands a valid
 * entry to the host activity. The entry goes to actionCallUSSD with code "3" and a confirmation
 * text. onCreateView must run before submitForm. It calls XDhO1BZIip.init before any getInstance
 * use, and it binds the view fields that validation and nuevoDatos read. The host activity is cast
 * to Ym7zfJLSDY in two places, so the fragment depends on being attached to that activity type.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.agente.fijo;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.Ym7zfJLSDY;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.XDhO1BZIip;
import cu.fenmemex.cubacel.tr.tm.basedatos.modelo.TelfFijo;

import java.util.ArrayList;
import java.util.List;

public class FacturaFragment extends Fragment{

    Context context;
    View rootView;

    private Button btnAceptar;
    private TextInputLayout inputLayoutNumero;
    private AutoCompleteTextView inputNumero;

    /**
     * Switches the soft keyboard to always visible only if the view actually accepted focus. Each
     * failed validation uses this to take the user to the field in error.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Steps run in a fixed order: validate, store the number, then dispatch. A failed check
     * therefore neither saves nor sends anything; for example, "1234567" has seven characters, so
     * it shows an error and the method stops.
     */
    public final void submitForm() {
        // VALIDAR
        if (!validateNumero()) {
            return;
        }

        nuevoDatos();

        String number = inputNumero.getText().toString().trim();
        String description =  "Desea consultar la factura del " + getString(R.string.number) + ": " + number;
        // The nav_invoice view group is looked up in this fragment's layout and passed on with the
        // call.
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.nav_invoice);
        ((Ym7zfJLSDY) getActivity()).actionCallUSSD("3",number,description,viewGroup);
    }

    /**
     * Checks the trimmed text. Empty text gets err_msg_number, and any length other than 8 gets
     * err_msg_number_invoice. " 12345678 " trims to eight characters and passes. Success turns off
     * the error display on the layout.
     */
    private boolean validateNumero() {
        if (inputNumero.getText().toString().trim().isEmpty()) {
            inputLayoutNumero.setError(getString(R.string.err_msg_number));
            requestFocus(inputNumero);
            return false;
        }else if(inputNumero.getText().toString().trim().length() != 8){
            inputLayoutNumero.setError(getString(R.string.err_msg_number_invoice));
            requestFocus(inputNumero);
            return false;
        } else {
            inputLayoutNumero.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Stores the number only when the lookup returns no rows, so each number is saved once. The
     * host's menu is refreshed whether or not a row was added.
     */
    public void nuevoDatos() {
        String number = inputNumero.getText().toString();

        List<TelfFijo> telfList = XDhO1BZIip.getInstance().getFijoListsWithPhoneNumber(number);
        if (telfList.size() == 0) {
            TelfFijo telfFijo = new TelfFijo();
            telfFijo.setNumber(number);

            XDhO1BZIip.getInstance().addTelfFijo(telfFijo);
        }

        ((Ym7zfJLSDY) getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice, container, false);

        // Reads the context from container, so a null container would throw here.
        context = container.getContext();

        XDhO1BZIip.init(context);
        List<TelfFijo> telfList = XDhO1BZIip.getInstance().getAllFijoLists();

        List<String> phones_invoices = new ArrayList<String>();
        for (TelfFijo telfFijo : telfList) {
            phones_invoices.add(telfFijo.getNumber());
        }

        // The adapter holds a list built once at view creation. Numbers saved later by nuevoDatos
        // appear in the suggestions only after the view is created again.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, phones_invoices);


        inputLayoutNumero = (TextInputLayout) rootView.findViewById(R.id.input_layout_number);
        inputNumero = (AutoCompleteTextView) rootView.findViewById(R.id.number);
        inputNumero.setAdapter(adapter);
        
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }
}
