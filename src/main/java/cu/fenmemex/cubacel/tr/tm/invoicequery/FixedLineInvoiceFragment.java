/*
 * Lets the user pick or type an 8-character fixed-line number, stores new numbers in the local
 * database, and asks the host activity to send a USSD invoice query. onCreateView fills the
 * autocomplete with stored numbers, and fills the field from a "numero" argument when arguments
 * exist. The Accept button runs validateNumero, then nuevoDatos, then builds idTipo*number and
 * passes it with service code 47 to actionCallUSSD. The host activity is cast to MainActivity2
 * both for sending and for refreshing its menu.
 */
package cu.fenmemex.cubacel.tr.tm.invoicequery;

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

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;

import java.util.ArrayList;
import java.util.List;

public class FixedLineInvoiceFragment extends Fragment {
    public View rootView;
    public Context context;
    /**
     * Sent as the first star-separated field of the request string.
     */
    public String idTipo= "AG_Telefono";
    private TextInputLayout inputLayoutNumero;
    private AutoCompleteTextView inputNumero;
    private Button btnAceptar;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.oqjvf5rke0fh3, container, false);
        this.context = container.getContext();
        // The database is initialised with this context before any getInstance call in this
        // fragment.
        DatabaseManager.init(context);
        // Each stored fixed-line record contributes its number to the autocomplete list.
        List<TelfFijo> telfFijosLists = DatabaseManager.getInstance().getAllFijoLists();
        List<String> telefonos = new ArrayList<String>();
        for (TelfFijo wl : telfFijosLists) {
            telefonos.add(wl.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_dropdown_item_1line,
                telefonos);
        inputLayoutNumero = (TextInputLayout) rootView.findViewById(R.id.input__layout_cfnumero);
        inputNumero = (AutoCompleteTextView) rootView.findViewById(R.id.input_cfnumero);
        inputNumero.setAdapter(adapter);
        // Both gaining focus and a tap open the dropdown, so stored numbers appear without typing.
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
            public void onClick(View v) {
                inputNumero.showDropDown();
            }
        });
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }

        });
        // When arguments are present, the "numero" entry prefills the field.
        if (getArguments() != null) {
            inputNumero.setText(getArguments().get("numero").toString());
        }
        return rootView;
    }

    private void submitForm() {
        if (!validateNumero()) {
            return;
        }
        // The number is stored before the request is built. nuevoDatos uses the untrimmed text,
        // while the request string uses the trimmed text.
        nuevoDatos();
        String numero = inputNumero.getText().toString().trim();
        String cadena = idTipo + "*" + numero ;
        String infoMsg;

        infoMsg="Desea consultar la factura del " + getString(R.string.hint_numero)  + ": " + numero;
        final ViewGroup parentView = (ViewGroup)rootView.findViewById(R.id.frmConsultarFactura);

        ((MainActivity2) getActivity()).actionCallUSSD("47", cadena, infoMsg, parentView);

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
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }
    /**
     * Adds the number only when a lookup for it returns no records, which avoids duplicate
     * entries. UpdateMenu is called on the host activity whether or not anything was added.
     */
    public void nuevoDatos(){
        String edit_telef = inputNumero.getText().toString();
        List<TelfFijo> c_list = DatabaseManager.getInstance().getFijoListsWithPhoneNumber(edit_telef);
        if (c_list.size() == 0) {
            TelfFijo c = new TelfFijo();
            c.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfFijo(c);
        }
        ((MainActivity2)getActivity()).UpdateMenu();
    }
}
