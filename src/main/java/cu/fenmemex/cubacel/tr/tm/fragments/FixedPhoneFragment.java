/*
 * Form for creating or editing a stored number record (TelfFijo) and optionally linking it to a
 * client. onCreateView fills the client dropdown from the database, keeping shownClients
 * index-aligned with the names shown. If arguments carry "Id", it loads that record and switches
 * to edit mode. The accept button runs submitForm, which validates the number, may ask whether to
 * save without a client, then hands off to execute_commit. execute_commit asks for confirmation,
 * adds or updates the record, refreshes the host activity's menu and pops the back stack.
 * id_cliente_select is the shared selection state, with -1 meaning no client chosen.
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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;

import java.util.ArrayList;
import java.util.List;

public class FixedPhoneFragment extends Fragment {

    /**
     * Record being edited or created: loaded or newly made in onCreateView, then filled with the
     * number and client id in execute_commit before saving.
     */
    public TelfFijo tfijo;
    /**
     * Starts at -1 (none); set by a dropdown click or by the client of a loaded record, and
     * execute_commit copies it only when it is neither 0 nor -1.
     */
    public int id_cliente_select = -1;
    public List<Client> clientsList;
    /**
     * Holds the same clients as the dropdown's names, in the same order, so a dropdown position
     * maps straight to a client; e.g. clients [A, "", B] give names [A, B] and shownClients [A,
     * B], so position 1 is B.
     */
    private List<Client> shownClients = new ArrayList<>();
    public ArrayAdapter<CharSequence> adapter;
    public boolean lista_vacia = false;
    public boolean editMode = false;
    public Context context;
    public TextView toolbar_title;

    private TextInputLayout inputLayoutTFijo;
    private EditText inputTFijo;
    private TextInputLayout inputLayoutSpinnerCliente;
    public HistoryDropDownView spinnerCliente;
    private Button btnAceptar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.w772qs9bvzrupm, container, false);

        context = container.getContext();
        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        inputLayoutTFijo = (TextInputLayout) v.findViewById(R.id.input__layout_tfijo);
        inputLayoutSpinnerCliente = (TextInputLayout) v.findViewById(R.id.input__layout_cliente);
        inputTFijo = (EditText) v.findViewById(R.id.input_tfijo);
        spinnerCliente = (HistoryDropDownView) v.findViewById(R.id.spinnerCliente);

        clientsList = DatabaseManager.getInstance().getAllClientLists();
        List<String> clientList = new ArrayList<>();
        // Cleared because this fragment instance, and its field, survive when the view is rebuilt,
        // which would otherwise append the clients a second time.
        shownClients.clear();
        for (Client cl : clientsList) {
            // A client whose name throws, such as a null name failing on length(), is skipped in
            // both lists, so the two stay aligned.
            try {
                if (cl.getName().length() != 0) {
                    clientList.add(cl.getName());
                    shownClients.add(cl);
                }
            } catch (Exception e) {
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, clientList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        // Arguments select edit mode; they must hold an "Id" entry whose text parses as an int.
        if (getArguments() != null) {
            toolbar_title.setText(R.string.txt_head_editar_telefono);
            int idTelefono = Integer.parseInt(getArguments().get("Id").toString());
            DatabaseManager.init(context);
            tfijo = DatabaseManager.getInstance().getFijoListWithId(idTelefono);
            inputTFijo.setText(tfijo.getNumber());
            // An id_client above zero means a linked client, which prefills the dropdown text and
            // the current selection.
            if (tfijo.getId_client() > 0) {
                Client cl = DatabaseManager.getInstance().getClientListWithId(tfijo.getId_client());
                spinnerCliente.setText(cl.getName());
                id_cliente_select = cl.getId();
            }
            editMode = true;
        } else {
            toolbar_title.setText(R.string.tx_head_nuevo_telefono);
            tfijo = new TelfFijo();
        }

        spinnerCliente.setOnItemClickListener(spCliente);

        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return v;
    }

    private HistoryDropDownView.OnItemClickListener spCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Reads the dropdown's own selected position rather than the callback's position, and
            // indexes shownClients with it.
            id_cliente_select = shownClients.get(spinnerCliente.getPosition_select()).getId();
        }
    };

    public void submitForm() {
        if (!validatePhone()) {
            return;
        }
        // Empty client text opens a prompt: "SI" saves with no client (id_client 0, selection -1,
        // so execute_commit does not overwrite it), while "NO" drops the save.
        if (!validateSpinnerCliente()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    tfijo.setId_client(0);
                    execute_commit();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = false;
                }
            });
            builder.show();
        } else {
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
                tfijo.setNumber(inputTFijo.getText().toString());
                // Only a real selection overwrites id_client, so in edit mode an untouched
                // dropdown keeps the id loaded with the record.
                if (id_cliente_select != 0 && id_cliente_select != -1)
                    tfijo.setId_client(id_cliente_select);
                if (editMode)
                    DatabaseManager.getInstance().updateFijo(tfijo);
                else
                    DatabaseManager.getInstance().addTelfFijo(tfijo);

                ((MainActivity2) getActivity()).UpdateMenu();
                getFragmentManager().popBackStack();
            }
        });

        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Checks run in order: empty, a trimmed length other than 8, the edit-mode shortcut, then the
     * duplicate lookup. For example, "5555 1234" trims to 9 characters and fails the length check.
     * In edit mode, input containing the stored number skips the lookup, so saving an unchanged
     * record does not match itself.
     */
    private boolean validatePhone() {
        if (inputTFijo.getText().toString().trim().isEmpty()) {
            inputLayoutTFijo.setError(getString(R.string.err_msg_empty_numero));
            requestFocus(inputTFijo);
            return false;
        } else if (inputTFijo.getText().toString().trim().length() != 8) {
            inputLayoutTFijo.setError(getString(R.string.err_msg_len_numero));
            requestFocus(inputTFijo);
            return false;
        } else if (editMode && inputTFijo.getText().toString().contains(tfijo.getNumber())) {
            inputLayoutTFijo.setErrorEnabled(false);
        } else if (DatabaseManager.getInstance().getFijoListsWithPhoneNumber(inputTFijo.getText().toString().trim()).size() != 0) {
            inputLayoutTFijo.setError(context.getString(R.string.err_msg_num_existe));
            requestFocus(inputTFijo);
            return false;
        }

        return true;
    }
    /**
     * Accepts any non-empty text, whether or not it came from the list, and reports false only for
     * blank text.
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
