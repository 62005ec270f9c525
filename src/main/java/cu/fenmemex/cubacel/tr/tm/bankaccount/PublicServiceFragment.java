/*
 * Form for creating or editing a public-service record: the user enters a value, picks a service
 * type from array_servicios_publicos and may pick a client, and the record is saved through
 * FacturaManager. onCreateView fills both spinners and, when arguments are present, loads the
 * stored record and enters edit mode; the accept button calls submitForm. submitForm resolves
 * tipo_cuenta, checks the value is not blank, then commits either directly or after asking about a
 * missing client. The client spinner shows only non-empty names, and clientAt repeats that same
 * filtering to turn a spinner position back into a Client.
 */
package cu.fenmemex.cubacel.tr.tm.bankaccount;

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

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PublicServiceFragment extends Fragment {

    public List<Client> clientsList;
    public Context context;
    public TextView toolbar_title;
    public SearchableSpinner spinnerCliente,spinnerTCuenta;
    public ServicioPublico servicioPublico;
    /**
     * -1 means no client chosen; execute_commit skips both 0 and -1 when copying onto the record.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false;
    /**
     * Index into array_servicios_publicos; stored as the record's tipo_servicio and used in edit
     * mode to pick the spinner label.
     */
    public int tipo_cuenta = -1;
    public int edit_tipo_cuenta = -1;
    public boolean editMode = false;
    public ArrayAdapter<CharSequence> tcuentaAdapter;
    public ArrayAdapter<CharSequence> adapter;
    private TextInputLayout inputLayoutCFactura, inputLayoutSpinnerCliente, inputLayoutSpinnerTCuenta;
    private EditText inputCFactura;
    private Button btnAceptar;

    /**
     * The position goes through clientAt rather than indexing clientsList, because the spinner
     * omits empty names; a null result leaves the previous selection in place.
     */
    private SearchableSpinner.OnItemClickListener spCliente = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Client client = clientAt(spinnerCliente.getPosition_select());
            if (client != null)
                id_cliente_select = client.getId();
        }
    };

    /**
     * Counts only clients whose names reached the adapter; pos-- runs only after the name check,
     * so blank names use up no position. Example: names "", "A", "B" with pos 1: "" is skipped,
     * "A" turns pos into 0, and "B" matches and is returned.
     */
    private Client clientAt(int pos) {
        for (Client client : clientsList) {
            // A client whose getName throws is skipped here just as it is skipped when the adapter
            // is built, keeping the two orders aligned.
            try {
                if (client.getName().length() != 0 && pos-- == 0)
                    return client;
            } catch (Exception e) {}
        }
        // Reached when pos is past the last visible client.
        return null;
    }

    /**
     * Only the listener paired with "SI" writes the record, so answering "NO" saves nothing.
     */
    private void execute_commit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.q(R.string.confirm);
        builder.n("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                FacturaManager.init(context);
                // The value is trimmed before storing, matching the trimmed text validateCuenta
                // checks.
                servicioPublico.setValor(inputCFactura.getText().toString().trim());
                servicioPublico.setTipo_servicio(tipo_cuenta);
                if(id_cliente_select!=0 && id_cliente_select!=-1)
                    servicioPublico.setId_client(id_cliente_select);
                if (editMode)
                    FacturaManager.getInstance().updateServicioPublico(servicioPublico);
                else
                    FacturaManager.getInstance().addServicioPublico(servicioPublico);
                // Refreshes the menu on either known host activity; any other host gets no
                // refresh.
                if(getActivity() instanceof UssdHostActivity)
                    ((UssdHostActivity)getActivity()).UpdateMenu();
                else if(getActivity() instanceof MainActivity)
                    ((MainActivity)getActivity()).UpdateMenu();
                getFragmentManager().Y0();
            }
        });
        builder.k("NO", null);
        builder.t();
    }
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Only blank input is rejected; spaces inside the value are allowed here.
     */
    private boolean validateCuenta() {
        String str[] = inputCFactura.getText().toString().trim().split(" ");
        if (inputCFactura.getText().toString().trim().isEmpty()) {
            inputLayoutCFactura.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCFactura);
            return false;
        } else {
            return true;
        }
    }
    private boolean validateSpinnerCliente() {
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        }else
            lista_vacia = true;
        return true;
    }
    /**
     * In create mode a blank type is rejected and tipo_cuenta becomes the spinner position. In
     * edit mode this always passes: if the stored type's label contains the spinner text, the
     * stored type is kept, otherwise the spinner position is taken. Example: stored type 2 with
     * its label still showing keeps 2 without consulting getPosition_select.
     */
    private boolean validateTipoCuentaFactura() {
        if(!editMode) {
            if (spinnerTCuenta.getText().toString().trim().isEmpty()) {
                inputLayoutSpinnerTCuenta.setError(context.getString(R.string.msg_seleccione_tipo_factura));
                requestFocus(spinnerTCuenta);
                return false;
            } else {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                inputLayoutSpinnerTCuenta.setErrorEnabled(false);
            }
        }else{
            String array[] = getResources().getStringArray(R.array.array_servicios_publicos);
            String selected = array[servicioPublico.getTipo_servicio()];
            if (!selected.contains(spinnerTCuenta.getText())) {
                tipo_cuenta =  spinnerTCuenta.getPosition_select();
                Log.d("SPIN", String.valueOf(tipo_cuenta));
            }else
                tipo_cuenta =   servicioPublico.getTipo_servicio();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.w7swuse7ilhfkq, container, false);
        // The context comes from the container view, so the fragment needs a non-null parent when
        // inflated.
        context = container.getContext();

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        inputLayoutCFactura = (TextInputLayout) v.findViewById(R.id.input__layout_cFactura);
        inputLayoutSpinnerCliente = (TextInputLayout) v.findViewById(R.id.input__layout_cliente);
        inputCFactura = (EditText) v.findViewById(R.id.input_cFactura);
        spinnerCliente = (SearchableSpinner)  v.findViewById(R.id.spinnerCliente);
        spinnerTCuenta = (SearchableSpinner)  v.findViewById(R.id.spinnerTipoFactura);
        inputLayoutSpinnerTCuenta = (TextInputLayout) v.findViewById(R.id.input__layout_gtipocuenta);

        // Create an ArrayAdapter using the string array and a default spinner layout
        tcuentaAdapter = ArrayAdapter.createFromResource(context,
                R.array.array_servicios_publicos, android.R.layout.simple_list_item_1);
        // Specify the layout to use when the list of choices appears
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerTCuenta.setAdapter(tcuentaAdapter);

        clientsList = FacturaManager.getInstance().getAllClientLists();
        List<String> adapterClients = new ArrayList<String>();
        // Names that are empty, or whose read throws, never reach the adapter; clientAt applies
        // the same rule to map positions back.
        for (Client client : clientsList) {
            try {
                if(client.getName().length()!=0){
                    adapterClients.add(client.getName());
                }
            }catch (Exception e){}

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1 , adapterClients);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerCliente.setAdapter(adapter);

        //Modo de edición
        if(getArguments()!=null) {
            toolbar_title.setText("Editar Servicio P\u00fablico");
            // Any arguments bundle means edit mode; "Id" must parse as an int.
            int id = Integer.parseInt(getArguments().get("Id").toString());
            FacturaManager.init(context);
            servicioPublico = FacturaManager.getInstance().getServicioListWithId(id);
            inputCFactura.setText(servicioPublico.getValor());
            // A positive client id fills both the spinner text and id_cliente_select, so an
            // unchanged client is saved again on commit.
            if(servicioPublico.getId_client()>0){
                Client client = FacturaManager.getInstance().getClientListWithId(servicioPublico.getId_client());
                spinnerCliente.setText(client.getName());
                id_cliente_select = client.getId();
            }
            // The stored tipo_servicio is used directly as the adapter index, and tipo_cuenta
            // starts from it so an untouched type is saved unchanged.
            spinnerTCuenta.setText(tcuentaAdapter.getItem(servicioPublico.getTipo_servicio()).toString());
            tipo_cuenta =  servicioPublico.getTipo_servicio();
            editMode = true;
        }else {
            toolbar_title.setText("Nuevo Servicio P\u00fablico");
            servicioPublico = new ServicioPublico();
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
     * Order: type resolution (which sets tipo_cuenta), the blank-value check, then the client
     * question; the first failure ends the call.
     */
    public void submitForm() {
        edit_tipo_cuenta = spinnerTCuenta.getPosition_select();
        if(!validateTipoCuentaFactura()){
            return;
        }
        if (!validateCuenta()) {
            return;
        }
        // Blank client text leads to a dialog whose "SI" listener stores client 0 and hands off to
        // execute_commit for its own confirm dialog; "NO" only clears lista_vacia.
        if (!validateSpinnerCliente()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.r(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.i(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.n("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    servicioPublico.setId_client(0);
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
