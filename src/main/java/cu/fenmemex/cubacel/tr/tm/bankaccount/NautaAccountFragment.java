/*
 * Form for creating or editing a Nauta account record: the user types an account name, picks an
 * account type and may pick a client, and the record is written through FacturaManager.
 * onCreateView fills both spinners and, when arguments are present, loads the stored record and
 * switches to edit mode; the accept button calls submitForm. submitForm checks the type text,
 * derives tipo_cuenta, validates the account text against duplicates, then goes to execute_commit
 * either directly or after asking about saving without a client. The selected client id, type and
 * mode live in fields shared across these steps, so tipo_cuenta must be set before validateCuenta
 * reads it.
 */
package cu.fenmemex.cubacel.tr.tm.bankaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class NautaAccountFragment extends Fragment {

    /**
     * Every client from FacturaManager, including ones with empty names, which the spinner does
     * not show.
     */
    public List<Client> clientsList;
    public Context context;
    public TextView toolbar_title;
    public SearchableSpinner spinnerCliente,spinnerTCuenta;
    public Nauta nauta;
    /**
     * -1 means no client picked; execute_commit copies this onto the record only when it is
     * neither 0 nor -1.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false;
    /**
     * Becomes 1 or 2 when submitForm matches the selected label's length, and keeps its last value
     * (0 at first) for any other length.
     */
    public int tipo_cuenta;
    /**
     * Chooses update rather than add in execute_commit and enables the unchanged-record shortcut
     * in validateCuenta.
     */
    public boolean editMode = false;
    public ArrayAdapter<CharSequence> tcuentaAdapter;
    public ArrayAdapter<CharSequence> adapter;
    private TextInputLayout inputLayoutCNauta, inputLayoutSpinnerCliente, inputLayoutSpinnerTCuenta;
    private EditText inputCNauta;
    private Button btnAceptar;
    /**
     * Clients in the same order as the names given to the client spinner, so a spinner position
     * indexes straight into this list.
     */
    private List<Client> spinnerClients = new ArrayList<Client>();

    private SearchableSpinner.OnItemClickListener spCliente = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Maps the spinner's selected position back into spinnerClients so the stored value is
            // the client's id, not the displayed name.
            id_cliente_select = spinnerClients.get(spinnerCliente.getPosition_select()).getId();
        }
    };

    /**
     * Builds the confirmation dialog; only the listener paired with "SI" copies the form into
     * nauta and saves it, so answering "NO" leaves the store untouched.
     */
    private void execute_commit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.q(R.string.confirm);
        builder.n("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                // Initializes the manager with the current context before getInstance is used in
                // this listener.
                cu.fenmemex.cubacel.tr.tm.data.FacturaManager.init(context);
                nauta.setCuenta(inputCNauta.getText().toString());
                nauta.setTipo_cuenta(tipo_cuenta);
                // 0 and -1 both mean no client, so nauta keeps whatever id_client it already had;
                // the no-client path in submitForm sets it to 0 beforehand.
                if(id_cliente_select!=0 && id_cliente_select!=-1)
                    nauta.setId_client(id_cliente_select);
                if (editMode)
                    cu.fenmemex.cubacel.tr.tm.data.FacturaManager.getInstance().updateNauta(nauta);
                else
                    cu.fenmemex.cubacel.tr.tm.data.FacturaManager.getInstance().addNauta(nauta);
                ((UssdHostActivity) getActivity()).UpdateMenu();
                getFragmentManager().Y0();
            }
        });
        builder.k("NO", null);
        builder.t();
    }
    /**
     * Shows the soft keyboard only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Checks, in order, emptiness, inner spaces and uniqueness of the account under the current
     * tipo_cuenta; each failure puts a message on the input layout and focuses the field.
     */
    private boolean validateCuenta() {
        // Splitting the trimmed text on a single space gives more than one piece only if a space
        // sits inside it, e.g. "ab cd" gives ["ab","cd"] while "abcd" gives one piece.
        String str[] = inputCNauta.getText().toString().trim().split(" ");
        if (inputCNauta.getText().toString().trim().isEmpty()) {
            inputLayoutCNauta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCNauta);
            return false;
        }else if(str.length>1){
            inputLayoutCNauta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCNauta);
            return false;
        } else {
            if(editMode) {
                // Keeps an unchanged account (same text and type) from matching its own stored
                // record as a duplicate.
                if (editMode && inputCNauta.getText().toString().trim().equals(nauta.getCuenta()) && tipo_cuenta == nauta.getTipo_cuenta())
                {
                    inputLayoutCNauta.setErrorEnabled(false);
                    return true;
                }
                else if (cu.fenmemex.cubacel.tr.tm.data.FacturaManager.getInstance().getNautaListsWithAccount(inputCNauta.getText().toString().trim(),tipo_cuenta).size() == 0) {
                    return true;
                }else{
                    inputLayoutCNauta.setError("Cuenta de usuario ya existe!");
                    requestFocus(inputCNauta);
                    return false;
                }
            }else{
                if (cu.fenmemex.cubacel.tr.tm.data.FacturaManager.getInstance().getNautaListsWithAccount(inputCNauta.getText().toString().trim(),tipo_cuenta).size() == 0) {
                    return true;
                }else{
                    inputLayoutCNauta.setError("Cuenta de usuario ya existe!");
                    requestFocus(inputCNauta);
                    return false;
                }
            }
        }
    }
    /**
     * Only the text shown in the client spinner is checked, not id_cliente_select; blank text
     * makes submitForm ask whether to save without a client.
     */
    private boolean validateSpinnerCliente() {
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        }else
            lista_vacia = true;
        return true;
    }
    /**
     * Blank type text marks the layout with an error and stops submitForm before the type is
     * derived.
     */
    private boolean validateTipoCuentaNauta() {

        if (spinnerTCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutSpinnerTCuenta.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTCuenta);
            return false;
        } else {
            inputLayoutSpinnerTCuenta.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.v821fhokwhsrej, container, false);
        // The context comes from the container view, so the fragment needs a non-null parent when
        // inflated.
        context = container.getContext();

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        inputLayoutCNauta = (TextInputLayout) v.findViewById(R.id.input__layout_cnauta);
        inputLayoutSpinnerCliente = (TextInputLayout) v.findViewById(R.id.input__layout_cliente);
        inputCNauta = (EditText) v.findViewById(R.id.input_cnauta);
        spinnerCliente = (SearchableSpinner)  v.findViewById(R.id.spinnerCliente);
        spinnerTCuenta = (SearchableSpinner)  v.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutSpinnerTCuenta = (TextInputLayout) v.findViewById(R.id.input__layout_gtipocuenta);

        // Create an ArrayAdapter using the string array and a default spinner layout
        tcuentaAdapter = ArrayAdapter.createFromResource(context,
                R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(tcuentaAdapter);

        // Names of zero length are left out, and the matching Client objects go into
        // spinnerClients in step so positions line up.
        clientsList = cu.fenmemex.cubacel.tr.tm.data.FacturaManager.getInstance().getAllClientLists();
        List<String> adapterClients = new ArrayList<String>();
        spinnerClients = new ArrayList<Client>();
        for (Client client : clientsList) {
            if(client.getName().length()!=0){
                adapterClients.add(client.getName());
                spinnerClients.add(client);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1 , adapterClients);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        //Modo de edición
        if(getArguments()!=null) {
            toolbar_title.setText("Editar Cuenta Nauta");
            // Any arguments bundle switches to edit mode; it must hold an "Id" whose text parses
            // as an int, or parseInt throws.
            int id = Integer.parseInt(getArguments().get("Id").toString());
            cu.fenmemex.cubacel.tr.tm.data.FacturaManager.init(context);
            nauta = cu.fenmemex.cubacel.tr.tm.data.FacturaManager.getInstance().getNautaListWithId(id);
            inputCNauta.setText(nauta.getCuenta());
            // Only positive client ids are looked up; if the lookup or getName throws, the spinner
            // stays blank and id_cliente_select stays -1.
            if(nauta.getId_client()>0){
                try {
                    Client client = cu.fenmemex.cubacel.tr.tm.data.FacturaManager.getInstance().getClientListWithId(nauta.getId_client());
                    spinnerCliente.setText(client.getName());
                    id_cliente_select = client.getId();
                }catch (Exception e){}
            }
            // Stored type 1 shows the first entry of array_tipo_cuenta_nauta; any other value
            // shows the second.
            if(nauta.getTipo_cuenta()==1)
                spinnerTCuenta.setText(tcuentaAdapter.getItem(0).toString());
            else
                spinnerTCuenta.setText(tcuentaAdapter.getItem(1).toString());
            // Set after the form is filled, so later validation and the commit treat this as an
            // update.
            editMode = true;
        }else {
            toolbar_title.setText("Nueva Cuenta Nauta");
            nauta = new Nauta();
        }

        spinnerCliente.setOnItemClickListener(spCliente);

        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();

            }
        });
        return v;
    }

    /**
     * Validates in a fixed order and stops at the first failure: type text, then account (which
     * needs tipo_cuenta), then client.
     */
    public void submitForm() {
        if (!validateTipoCuentaNauta()) {
            return;
        }
        // The account type is inferred from the length of the selected text
        if(spinnerTCuenta.getText().length()==24)
            tipo_cuenta=1;
        // Example: a 24-character label sets 1 and a 19-character label sets 2; a label of any
        // other length matches neither check.
        if(spinnerTCuenta.getText().length()==19)
            tipo_cuenta=2;

        if (!validateCuenta()) {
            return;
        }
        // With no client text, the listener paired with "SI" clears the client (0 on the record,
        // -1 in the field) and calls execute_commit, which builds its own confirm dialog; "NO"
        // only resets lista_vacia.
        if (!validateSpinnerCliente()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.r(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.i(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.n("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    nauta.setId_client(0);
                    execute_commit();
                }
            });
            builder.k("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    lista_vacia = false;
                }
            });
            builder.t();

        }else{
            execute_commit();
        }
    }

}
