/*
 * A form that creates or edits a stored public-service entry made of an account value, a service
 * type and an optional client link. onCreateView fills the type dropdown from a string array and
 * the client dropdown from the database, and with an "Id" argument it loads that entry and
 * switches to edit mode. On submit, submitForm checks the type, then the value, then the client.
 * An empty client asks whether to save without one. execute_commit then asks for confirmation,
 * writes the entry, tells the host activity to refresh its menu and leaves the screen.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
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
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;

import java.util.ArrayList;
import java.util.List;

public class PublicServiceFragment extends Fragment {
    private TextInputLayout inputLayoutSpinnerCliente;
    private TextInputLayout inputLayoutSpinnerTCuenta;
    private TextInputLayout inputLayoutCFactura;
    private EditText inputCFactura;
    public HistoryDropDownView spinnerCliente;
    public HistoryDropDownView spinnerTCuenta;
    private Button btnAceptar;
    public ArrayAdapter<CharSequence> adapter, tcuentaAdapter;
    public Context context;
    public TextView toolbar_title;
    public List<Client> clientsList;
    /**
     * Holds only the clients that appear in the dropdown, in the same order as its titles, so a
     * dropdown position can index this list directly.
     */
    private List<Client> shownClients = new ArrayList<Client>();
    public ServicioPublico servicioPublico;
    /**
     * -1 means no client chosen. The save step also treats 0 as no client.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false;
    /**
     * Index into array_servicios_publicos that is saved as the service type.
     * validateTipoCuentaFactura sets it just before saving.
     */
    public int tipo_cuenta = -1;
    public int edit_tipo_cuenta = -1;
    /**
     * Set once an existing entry is loaded. It chooses update over add and switches type
     * validation to its edit rules.
     */
    public boolean editMode = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_public_service, container, false);
        context = container.getContext();
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        inputLayoutCFactura = (TextInputLayout) rootView.findViewById(R.id.input__layout_cFactura);
        inputLayoutSpinnerCliente = (TextInputLayout) rootView.findViewById(R.id.input__layout_cliente);
        inputCFactura = (EditText) rootView.findViewById(R.id.input_cFactura);

        spinnerCliente = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCliente);
        spinnerTCuenta = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoFactura);
        inputLayoutSpinnerTCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_gtipocuenta);

        tcuentaAdapter = ArrayAdapter.createFromResource(context,
                R.array.array_servicios_publicos, android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(tcuentaAdapter);

        // getInstance is used here before any init call in this method, which only calls init in
        // the edit branch below.
        clientsList = DatabaseManager.getInstance().getAllClientLists();
        List<String> titles = new ArrayList<String>();
        shownClients.clear();
        // Clients with an empty name, or whose getName throws, are skipped. For clients [A, "", B]
        // the titles become [A, B], and shownClients keeps A and B so that position 1 maps to B.
        for (Client c : clientsList) {
            try {
                if(c.getName().length() !=0 ) {
                    titles.add(c.getName());
                    shownClients.add(c);
                }
            }catch (Exception e){

            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        if(getArguments() !=null){
            toolbar_title.setText("Editar Servicio Público");
            int idfactura = Integer.parseInt(getArguments().get("Id").toString());
            DatabaseManager.init(context);
            servicioPublico = DatabaseManager.getInstance().getServicioListWithId(idfactura);
            inputCFactura.setText(servicioPublico.getValor());

            // A stored client id of 0 or below means the entry has no client, so the client field
            // stays empty.
            if(servicioPublico.getId_client() > 0){
                Client cl = DatabaseManager.getInstance().getClientListWithId(servicioPublico.getId_client());
                spinnerCliente.setText(cl.getName());
                id_cliente_select = cl.getId();
            }
            // The stored service type is used as a position in the type adapter, so it must be a
            // valid index into array_servicios_publicos.
            spinnerTCuenta.setText(tcuentaAdapter.getItem(servicioPublico.getTipo_servicio()).toString());
            tipo_cuenta = servicioPublico.getTipo_servicio();
            editMode = true;
        }else
        {
            toolbar_title.setText("Nuevo Servicio Público");
            // A new entry starts empty, and its fields are filled only when the user confirms the
            // save.
            servicioPublico = new ServicioPublico();
        }


        spinnerCliente.setOnItemClickListener(spCliente);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    private HistoryDropDownView.OnItemClickListener spCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Uses the dropdown's own selected position instead of the position parameter to pick
            // the client from shownClients.
            id_cliente_select = shownClients.get(spinnerCliente.getPosition_select()).getId();
        }
    };

    /**
     * The checks run in a fixed order: type, then value, then client. If the client field is
     * empty, SI clears the link and goes on to confirmation, while NO leaves the form as it is.
     */
    public void submitForm() {
        edit_tipo_cuenta = spinnerTCuenta.getPosition_select();
        if (!validateTipoCuentaFactura()) {
            return;
        }
        if (!validateCuenta()) {
            return;
        }
        if (!validateSpinnerCliente()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    servicioPublico.setId_client(0);
                    execute_commit();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = false;
                    return;
                }
            });
            builder.show();
        } else {
            execute_commit();
        }
    }

    /**
     * Writes the trimmed value and tipo_cuenta into the entry, then adds or updates it depending
     * on editMode. It refreshes the menu only when the host is MainActivity2 or MainActivity, and
     * returns to the previous screen.
     */
    private void execute_commit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatabaseManager.init(context);
                servicioPublico.setValor(inputCFactura.getText().toString().trim());
                servicioPublico.setTipo_servicio(tipo_cuenta);
                // 0 and -1 both mean no selection. In that case any existing id_client is kept;
                // only "SI" to saving without a client clears the link (sets it to 0).
                if(id_cliente_select != 0 && id_cliente_select != -1) {
                    servicioPublico.setId_client(id_cliente_select);
                }
                if(editMode)
                {
                    DatabaseManager.getInstance().updateServicioPublico(servicioPublico);
                }else {
                    DatabaseManager.getInstance().addServicioPublico(servicioPublico);
                }
                if(getActivity() instanceof MainActivity2) {
                    ((MainActivity2) getActivity()).UpdateMenu();

                }else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).UpdateMenu();
                }
                getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Only checks that the trimmed value is not empty. On failure it shows the error and focuses
     * the field.
     */
    private boolean validateCuenta() {
        String[] cuenta_sep =inputCFactura.getText().toString().trim().split(" ");
        if (inputCFactura.getText().toString().trim().isEmpty()) {
            inputLayoutCFactura.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCFactura);
            return false;
        } else {
            return true;
        }
    }
    /**
     * For a new entry a type must be chosen, and its position becomes tipo_cuenta. In edit mode
     * this always passes: if the stored type's label contains the current text, the stored index
     * is kept, and otherwise the dropdown position is taken. For example, with stored type 2 and
     * the text unchanged, tipo_cuenta stays 2. contains is a substring test.
     */
    private boolean validateTipoCuentaFactura() {
        if (!editMode) {
            if (spinnerTCuenta.getText().toString().trim().isEmpty()) {
                inputLayoutSpinnerTCuenta.setError(context.getString(R.string.msg_seleccione_tipo_factura));
                requestFocus(spinnerTCuenta);
                return false;
            } else {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                inputLayoutSpinnerTCuenta.setErrorEnabled(false);
            }
        }else
        {
            String[] tipos_servicios = getResources().getStringArray(R.array.array_servicios_publicos);
            if(!tipos_servicios[servicioPublico.getTipo_servicio()].contains(spinnerTCuenta.getText())) {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                Log.d("SPIN", String.valueOf(tipo_cuenta));
            }else{
                tipo_cuenta = servicioPublico.getTipo_servicio();
            }
        }
        return true;
    }
    /**
     * Fails only when the client text is blank after trimming. It does not check that the text
     * matches a listed client.
     */
    private boolean validateSpinnerCliente() {
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            lista_vacia = true;
            return true;
        }
    }
    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
