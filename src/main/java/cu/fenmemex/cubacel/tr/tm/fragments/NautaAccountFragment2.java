/*
 * Form for creating or editing an account record (Nauta) with an account type and an optional
 * linked client. onCreateView fills a type dropdown from a string array resource and a client
 * dropdown from the database, then loads the record when arguments carry "Id". submitForm requires
 * a type and derives tipo_cuenta from the selected label. It then validates the account, using
 * tipo_cuenta in both the edit-mode comparison and the duplicate lookup. After that it may ask
 * about saving without a client before execute_commit confirms, saves, refreshes whichever known
 * activity hosts it, and pops the back stack. id_cliente_select is shared between the click
 * listener, the loaded record and the commit, with -1 meaning none.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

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

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;

import java.util.ArrayList;
import java.util.List;

public class NautaAccountFragment2 extends Fragment {

    public Nauta nauta;
    /**
     * -1 means no client; execute_commit writes it into the record only when it is neither 0 nor
     * -1.
     */
    public int id_cliente_select = -1;
    public List<Client> clientsList;
    public ArrayAdapter<CharSequence> adapter;
    public ArrayAdapter<CharSequence> tcuentaAdapter;
    public boolean lista_vacia=false;
    public boolean editMode = false;
    public Context context;
    public TextView toolbar_title;
    /**
     * Set to 1 or 2 in submitForm from the label length; it keeps its previous value, which is 0
     * on first submit, when neither length matches.
     */
    public int tipo_cuenta;

    private TextInputLayout inputLayoutCNauta;
    private EditText inputCNauta;
    private TextInputLayout inputLayoutSpinnerCliente;
    public HistoryDropDownView spinnerCliente;
    private Button btnAceptar;
    private TextInputLayout inputLayoutSpinnerTCuenta;
    public HistoryDropDownView spinnerTCuenta;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.h5hmywl91xr3v3, container, false);

        context = container.getContext();
        toolbar_title = v.findViewById(R.id.toolbar_title);
        inputLayoutCNauta = v.findViewById(R.id.input__layout_cnauta);
        inputLayoutSpinnerCliente = v.findViewById(R.id.input__layout_cliente);
        inputCNauta = v.findViewById(R.id.input_cnauta);
        spinnerCliente = v.findViewById(R.id.spinnerCliente);
        spinnerTCuenta = v.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutSpinnerTCuenta = v.findViewById(R.id.input__layout_gtipocuenta);

        // Item 0 of this adapter stands for type 1 and item 1 for every other type when an
        // edit-mode record is prefilled.
        tcuentaAdapter = ArrayAdapter.createFromResource(context,
                R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(tcuentaAdapter);

        clientsList = DatabaseManager.getInstance().getAllClientLists();
        List<String> clientList = new ArrayList<>();
        // Clients with empty names are left out here; the click listener applies the same filter,
        // so dropdown positions line up with this order.
        for (Client cl : clientsList) {
            if (cl.getName().length()!=0)
                clientList.add(cl.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, clientList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        // Arguments select edit mode and must hold an "Id" entry whose text parses as an int.
        if (getArguments() != null) {
            toolbar_title.setText(  getContext().getResources().getText(R.string.tx_titke_cuenta_nauta));
            int idTelefono = Integer.parseInt(getArguments().get("Id").toString());
            DatabaseManager.init(context);
            nauta = DatabaseManager.getInstance().getNautaListWithId(idTelefono);
            inputCNauta.setText(nauta.getCuenta());
            if (nauta.getId_client() > 0) {
                // If loading the linked client fails, the dropdown stays empty and the selection
                // stays -1, so submitForm will ask about saving without a client.
                try {
                    Client cl = DatabaseManager.getInstance().getClientListWithId(nauta.getId_client());
                    spinnerCliente.setText(cl.getName());
                    id_cliente_select = cl.getId();
                }catch (Exception e){}
            }
            // Type 1 shows the first label; any other stored type shows the second.
            if(nauta.getTipo_cuenta()==1){
                spinnerTCuenta.setText(tcuentaAdapter.getItem(0).toString());
            }else{
                spinnerTCuenta.setText(tcuentaAdapter.getItem(1).toString());
            }
            editMode = true;
        } else {
            toolbar_title.setText(  getContext().getText(R.string.tx_nueva_cuenta_nauta));
            nauta = new Nauta();
        }

        spinnerCliente.setOnItemClickListener(spCliente);

        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return v;
    }
    private HistoryDropDownView.OnItemClickListener spCliente =new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The index comes from the dropdown's own selected position and is looked up among
            // the clients shown in the dropdown.
            int pos = spinnerCliente.getPosition_select();
            for (Client cl : clientsList) {
                // The empty-name test runs first, so skipped clients never consume a position. For
                // example, clients [A, "", B] with pos 1: A decrements pos to 0 without matching,
                // "" is skipped, and B matches. A position past the end leaves id_cliente_select
                // unchanged.
                if (cl.getName().length() != 0 && pos-- == 0) {
                    id_cliente_select = cl.getId();
                    break;
                }
            }
        }
    };
    /**
     * The type is validated and converted first because validateCuenta reads tipo_cuenta for both
     * its edit-mode comparison and its duplicate lookup.
     */
    public void submitForm() {
   if ( !validateTipoCuentaNauta()){
           return;
       }
   // The account type is derived from the length of the selected label
   if(spinnerTCuenta.getText().length()==24){
       tipo_cuenta=1;
   }
        // Labels of 24 characters give type 1 and labels of 19 give type 2; any other length
        // leaves tipo_cuenta unchanged.
        if(spinnerTCuenta.getText().length()==19){
            tipo_cuenta=2;
        }
   if ( !validateCuenta()){
       return;
   }
        // Blank client text opens a prompt: "SI" saves with the client cleared to 0 and the
        // selection reset to -1, while "NO" abandons the save.
        if (!validateSpinnerCliente()){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia=true;
                    id_cliente_select = -1;
                    nauta.setId_client(0);
                    execute_commit();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia=false;
                }
            });
            builder.show();
        }
        else {
            execute_commit();
        }

    }

    private void execute_commit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatabaseManager.init(context);
                nauta.setCuenta(inputCNauta.getText().toString());
                nauta.setTipo_cuenta(tipo_cuenta);
                // Only a real selection replaces id_client, so an untouched dropdown in edit mode
                // keeps the client loaded with the record.
                if (id_cliente_select != 0 && id_cliente_select != -1)
                    nauta.setId_client(id_cliente_select);
                if (editMode)
                    DatabaseManager.getInstance().updateNauta(nauta);
                else
                    DatabaseManager.getInstance().addNauta(nauta);

                // Either known host activity gets its menu refreshed; any other host is skipped
                // without a cast.
                if (getActivity() instanceof MainActivity2)
                    ((MainActivity2) getActivity()).UpdateMenu();
                else if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).UpdateMenu();
                getFragmentManager().popBackStack();
            }
        });

        builder.setNegativeButton("NO", null);
        builder.show();
    }

    private boolean validateCuenta() {

        // The text is trimmed before the split, so only inner spaces count. Blank input splits to
        // a single empty piece, which leaves the empty check below to catch it. For example, "ab
        // cd" splits into two pieces and is rejected. Only the space character is split on.
        String[] lins = inputCNauta.getText().toString().trim().split(" ");

        if (inputCNauta.getText().toString().trim().isEmpty()) {
            inputLayoutCNauta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCNauta);
            return false;
        }else if(lins.length>1){
            inputLayoutCNauta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCNauta);
            return false;
        } else if(editMode && inputCNauta.getText().toString().trim().equals(nauta.getCuenta()) && tipo_cuenta == nauta.getTipo_cuenta())
        {
            // In edit mode, the stored account with its stored type skips the duplicate lookup, so
            // saving an unchanged account does not collide with itself.
            inputLayoutCNauta.setErrorEnabled(false);
        } else if (DatabaseManager.getInstance().getNautaListsWithAccount(inputCNauta.getText().toString().trim(),tipo_cuenta).size() != 0) {
            inputLayoutCNauta.setError("Cuenta de usuario ya existe!");
            requestFocus(inputCNauta);
            return false;
        }

        return true;
    }
    /**
     * A blank type label sets an error and focuses the type dropdown; a non-blank one clears any
     * earlier error.
     */
    private boolean validateTipoCuentaNauta(){
        String tcuenta=spinnerTCuenta.getText().toString().trim();
        if (tcuenta.isEmpty()) {
            inputLayoutSpinnerTCuenta.setError(getContext().getString(R.string.tx_selecione_tipo_cuenta_nauta));
            requestFocus(spinnerTCuenta);
            return false;
        }else{
            inputLayoutSpinnerTCuenta.setErrorEnabled(false);
        }

        return true;

    }
    /**
     * Accepts any non-empty text, whether or not it was picked from the list.
     */
    private boolean validateSpinnerCliente(){
        String cliente=spinnerCliente.getText().toString().trim();
        if (cliente.isEmpty()) {
            return false;
        } else{
            lista_vacia=true;
        }


        return true;
    }

    /**
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
