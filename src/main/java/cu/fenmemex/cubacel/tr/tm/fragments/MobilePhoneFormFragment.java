/*
 * Lets the user add or edit a mobile phone number (TeflMovil) with an optional owning client, and
 * saves it through DatabaseManager. onCreateView fills the client drop-down from clients that have
 * a name. When arguments carry an "Id", it loads that phone and enters edit mode. The accept
 * button runs submitForm, which checks the number and asks whether to save without an owner when
 * none is chosen. It then hands off to execute_commit, whose confirmation dialog writes the entity
 * and returns to the previous screen.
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

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import java.util.ArrayList;
import java.util.List;

public class MobilePhoneFormFragment extends Fragment {
    public TeflMovil tmovil;
    public Context context;
    public TextView toolbar_title;
    private TextInputLayout inputLayoutTMovil,inputLayoutSpinnerCliente;
    private EditText inputTMovil;
    private Button btnAceptar;
    public HistoryDropDownView spinnerCliente;
    public List<Client> clientsList;
    /**
     * Clients actually listed, in the same order as the drop-down's names, so a selected position
     * indexes this list.
     */
    private List<Client> clientsShown;
    public ArrayAdapter<CharSequence> adapter;
    /**
     * -1 means no owner picked; a positive value is the chosen or loaded client's id.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false,editMode = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.ncqnavcz87acp, container, false);
        context = container.getContext();
        // detect ui elements with view id
        toolbar_title = fragment.findViewById(R.id.toolbar_title);
        inputLayoutTMovil = fragment.findViewById(R.id.input__layout_tmovil);
        inputLayoutSpinnerCliente = fragment.findViewById(R.id.input__layout_cliente);
        inputTMovil = fragment.findViewById(R.id.input_tmovil);
        spinnerCliente = (HistoryDropDownView) fragment.findViewById(R.id.spinnerCliente);

        clientsList = DatabaseManager.getInstance().getAllClientLists();
        List<String>clientsName = new ArrayList<>();
        clientsShown = new ArrayList<>();
        for (Client c:
                clientsList
        ) {

            // A client whose name check throws is skipped instead of stopping the loop; names of
            // length 0 are also left out.
            try {
                //SI HAY STRING EN NOMBRE DE CLIENTE
                if (c.getName().length() != 0) {
                    clientsName.add(c.getName());
                    clientsShown.add(c);
                }
            }catch (Exception e){

            }

        }

        // Creating adapter for spinner
        ArrayAdapter<String> cp = new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,clientsName);
        cp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerCliente.setAdapter(cp);

        if (getArguments() != null){
            toolbar_title.setText(R.string.head_title_ag_update_movil);
            // Arguments are passed only for editing; "Id" is read as text and parsed to the
            // phone's id.
            int idTelefono = Integer.parseInt(getArguments().get("Id").toString());

            DatabaseManager.init(context);
            tmovil = DatabaseManager.getInstance().getMovilListWithId(idTelefono);
            inputTMovil.setText(tmovil.getNumber());
            // Only a positive owner id is looked up, so 0 means the stored phone has no owner.
            if (tmovil.getId_client() > 0){
                Client cl = DatabaseManager.getInstance().getClientListWithId(tmovil.getId_client());
                spinnerCliente.setText(cl.getName());
                id_cliente_select = cl.getId();
            }
            editMode = true;
        } else {
            toolbar_title.setText(R.string.head_title_ag_new_movil);
            tmovil = new TeflMovil();
        }

        spinnerCliente.setOnItemClickListener(spCliente);

        btnAceptar = fragment.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return fragment;
    }

    private HistoryDropDownView.OnItemClickListener spCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The drop-down position maps to a client through clientsShown, which lines up with
            // the adapter's names.
            id_cliente_select = clientsShown.get(spinnerCliente.getPosition_select()).getId();
        }
    };

    public void submitForm(){
        if (!validatePhone())
            return;
        else if (!validateSpinnerCliente()){
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            alert.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            alert.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    tmovil.setId_client(0);
                    execute_commit();
                }
            });

            alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    lista_vacia = false;
                }
            });

            alert.show();

        } else{
            execute_commit();
        }

    }

    private void execute_commit(){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.confirm);
        alert.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                DatabaseManager.init(context);
                tmovil.setNumber(inputTMovil.getText().toString());
                // When no owner was picked, the entity keeps the owner it already had (none after
                // "SI" to saving without one). For a new entry that means it stays without one.
                if (id_cliente_select != 0 && id_cliente_select != -1)
                    tmovil.setId_client(id_cliente_select);

                // Edit mode updates the loaded row; otherwise a new row is added. Afterwards the
                // menu of the host, cast to MainActivity2, is refreshed and the form leaves the
                // back stack.
                if (editMode) {
                    DatabaseManager.getInstance().updateMovil(tmovil);
                }
                else{
                    DatabaseManager.getInstance().addTelfMovil(tmovil);
                }
                ((MainActivity2) getActivity()).UpdateMenu();
                getFragmentManager().popBackStack();

            }
        });

        alert.setNegativeButton("NO", null);
        alert.show();
    }

    private boolean validatePhone() {
        if (inputTMovil.getText().toString().trim().isEmpty()) {
            inputLayoutTMovil.setError(getString(R.string.err_msg_empty_numero));
            requestFocus(inputTMovil);
            return false;
        }
        else if (inputTMovil.getText().toString().trim().length() != 8){
            inputLayoutTMovil.setError(getString(R.string.err_msg_len_numero));
            requestFocus(inputTMovil);
            return false;
        }
        else {
            // In edit mode, text that still contains the stored number skips the duplicate check,
            // so the phone doesn't clash with itself. Otherwise any stored phone with the same
            // trimmed number rejects the entry.
            if (editMode && inputTMovil.getText().toString().contains(tmovil.getNumber()))
                inputLayoutTMovil.setErrorEnabled(false);
            else if (DatabaseManager.getInstance().getMovilListsWithPhoneNumber(inputTMovil.getText().toString().trim()).size() != 0) {
                inputLayoutTMovil.setError(context.getString(R.string.err_msg_num_existe));
                requestFocus(inputTMovil);
                return false;
            }

        }
        return true;
    }

    private boolean validateSpinnerCliente(){
        // Returns false only for a blank owner field; otherwise lista_vacia is set to true.
        if(spinnerCliente.getText().toString().trim().isEmpty())
            return false;
        else
            lista_vacia = true;

        return true;
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
