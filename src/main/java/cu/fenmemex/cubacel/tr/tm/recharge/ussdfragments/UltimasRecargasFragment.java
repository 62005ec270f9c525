/*
 * Asks for an eight-character phone number and sends a query for its recent recharges through the
 * hosting UssdHostActivity. onCreateView loads every stored number from FacturaManager into the
 * field's dropdown, and can prefill the field from the "movil" argument. On the accept button,
 * submitForm validates the number and records it with nuevoDatos. It then builds the USSD value
 * from menuOpcion and the number and calls actionCallUSSD with service code "11", the same code
 * the authentication form uses.
 */
package cu.fenmemex.cubacel.tr.tm.recharge.ussdfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import java.util.ArrayList;
import java.util.List;

public class UltimasRecargasFragment extends Fragment {
    private Button btnAceptar;
    public Context context;
    private TextInputLayout inputLayoutNumero;
    private AutoCompleteTextView inputNumero;
    public View rootView;
    /**
     * With "4" and number 55512345 the USSD value is "4*55512345".
     */
    public String menuOpcion = "4";

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(5);
        }
    }

    private void submitForm() {
        if (validateNumero()) {

            // Runs before the USSD call, so the number is stored and the host menu is refreshed
            // whenever validation passes.
            nuevoDatos();

            String valorUSSD = menuOpcion + "*" + inputNumero.getText().toString().trim();
            String texto = context.getString(R.string.msg_consult_recarga) + inputNumero.getText().toString().trim();

            final ViewGroup action = rootView.findViewById(R.id.frmUltimasRecargas);

            UssdHostActivity host = (UssdHostActivity) getActivity();
            host.actionCallUSSD("11", valorUSSD, texto, action);
        }
    }

    private boolean validateNumero() {
        TextInputLayout textInputLayout;
        int i;
        if (this.inputNumero.getText().toString().trim().isEmpty()) {
            textInputLayout = this.inputLayoutNumero;
            i = R.string.err_msg_empty_numero;
        } else if (this.inputNumero.getText().toString().trim().length() == 8) {
            this.inputLayoutNumero.setErrorEnabled(false);
            return true;
        } else {
            textInputLayout = this.inputLayoutNumero;
            i = R.string.err_msg_len_numero;
        }
        textInputLayout.setError(getString(i));
        requestFocus(this.inputNumero);
        return false;
    }

    /**
     * Adds the typed number to FacturaManager only when no stored entry matches it, which keeps
     * duplicates out. Either way it then asks the host activity to refresh its menu.
     */
    public void nuevoDatos() {
        String numero = inputNumero.getText().toString();
        List<TeflMovil> TelefonosFact = FacturaManager.getInstance().getMovilListsWithPhoneNumber(numero);
        if (TelefonosFact.size() == 0) {
            TeflMovil telefonoFact = new TeflMovil();
            telefonoFact.setNumber(numero);
            FacturaManager.getInstance().addTelfMovil(telefonoFact);
        }
        UssdHostActivity host = (UssdHostActivity) getActivity();
        host.UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.e92iq9k8d3arzk, container, false);
        this.context = container.getContext();
        this.inputLayoutNumero = this.rootView.findViewById(R.id.input__layout_ultima_recarga);
        this.inputNumero = this.rootView.findViewById(R.id.input_ultima_recarga);

        // init is called with the container's context before getInstance is used anywhere in this
        // fragment.
        FacturaManager.init(context);
        List<TeflMovil> all = FacturaManager.getInstance().getAllMovilLists();
        // The dropdown holds a list of the numbers built at this moment, so a number added later
        // by nuevoDatos shows up only when the view is created again.
        List<String> listWithPhoneNumbers = new ArrayList<>();
        for(TeflMovil t:all){
            listWithPhoneNumbers.add(t.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, listWithPhoneNumbers);
        this.inputNumero.setAdapter(adapter);

        // Any arguments bundle is read for a "movil" entry, whose text prefills the field.
        if (getArguments() != null) {
            this.inputNumero.setText(getArguments().get("movil").toString());
        }

        this.btnAceptar = this.rootView.findViewById(R.id.btn_aceptar);
        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UltimasRecargasFragment.this.submitForm();
            }
        });
        return this.rootView;
    }
}
