/*
 * Lets the user create or edit an invoice record (Factura) with a type from the services list, a
 * number and an optional owning client, then saves it through DatabaseManager. onCreateView fills
 * both drop-downs. When arguments carry an "Id", it loads the stored invoice and switches to edit
 * mode. The accept button runs submitForm, which validates the type, then the number, then asks
 * about a missing owner. execute_commit then asks for confirmation and writes. Fields such as
 * tipo_cuenta, id_cliente_select and editMode carry state between these steps.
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
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import java.util.ArrayList;
import java.util.List;

public class InvoiceFormFragment extends Fragment {
    /**
     * Entity the form writes into on save: the loaded row passed to updateFactura in edit mode,
     * otherwise a new one passed to addFactura.
     */
    public Factura Factura;
    public Context context;
    public TextView toolbar_title;
    private TextInputLayout inputLayoutCFactura,inputLayoutSpinnerCliente, inputLayoutSpinnerTCuenta;
    private EditText inputCFactura;
    private Button btnAceptar;
    public HistoryDropDownView spinnerCliente, spinnerTCuenta;
    public List<Client> clientsList;
    /**
     * Only clients with a non-empty name, in the same order as the names in the client drop-down,
     * so a drop-down position indexes straight into this list.
     */
    private List<Client> namedClients;
    public ArrayAdapter<CharSequence> adapter, tcuentaAdapter;
    /**
     * Selected owner's id; -1 or 0 means no owner, and either is stored as 0 on save.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false,editMode = false;
    /**
     * tipo_cuenta is the invoice type as an index into array_servicios, -1 until chosen;
     * validateCuenta picks its length rule from it.
     */
    public int tipo_cuenta=-1, edit_tipo_cuenta = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.oifs5dygnwig3, container, false);
        context = container.getContext();
        // detect ui elements with view id
        toolbar_title = fragment.findViewById(R.id.toolbar_title);
        inputLayoutCFactura = fragment.findViewById(R.id.input__layout_cFactura);
        inputLayoutSpinnerCliente = fragment.findViewById(R.id.input__layout_cliente);
        inputCFactura = fragment.findViewById(R.id.input_cFactura);
        spinnerCliente = (HistoryDropDownView) fragment.findViewById(R.id.spinnerCliente);

        spinnerTCuenta = (HistoryDropDownView) fragment.findViewById(R.id.spinnerTipoFactura);
        inputLayoutSpinnerTCuenta = fragment.findViewById(R.id.input__layout_gtipocuenta);
        // Type labels come from array_servicios, and a label's position is the stored type number,
        // so the array order must match the stored values.
        tcuentaAdapter = ArrayAdapter.createFromResource(context, R.array.array_servicios,
                android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(tcuentaAdapter);


        clientsList = DatabaseManager.getInstance().getAllClientLists();
        List<String>clientsName = new ArrayList<>();
        namedClients = new ArrayList<>();
        // A client with an empty name is left out of both lists, which keeps names and
        // namedClients aligned by index.
        for (Client c:
                clientsList
        ) {
            if (c.getName().length() != 0) {
                clientsName.add(c.getName());
                namedClients.add(c);
            }

        }

        // Creating adapter for spinner
        ArrayAdapter<String> cp = new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,clientsName);
        cp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerCliente.setAdapter(cp);

        // Arguments are passed only for editing; the "Id" entry is read through toString and
        // parsed to the invoice id.
        if (getArguments() != null){
            toolbar_title.setText(R.string.editar_factura);
            int idfactura = Integer.parseInt(getArguments().get("Id").toString());

            DatabaseManager.init(context);
            Factura = DatabaseManager.getInstance().getFacturaListWithId(idfactura);
            inputCFactura.setText(Factura.getFactura());
            if (Factura.getId_client() > 0){
                // If the owner can't be loaded, the exception is dropped and the form opens with
                // no owner, with id_cliente_select still -1.
                try{
                Client cl = DatabaseManager.getInstance().getClientListWithId(Factura.getId_client());
                spinnerCliente.setText(cl.getName());
                id_cliente_select = cl.getId();
                }catch (Exception e){}
            }
            // Shows the stored type as its label, e.g. type 1 shows the second entry of
            // array_servicios.
            spinnerTCuenta.setText(tcuentaAdapter.getItem(Factura.getTipo_Factura()).toString());
            tipo_cuenta = Factura.getTipo_Factura();
            editMode = true;
        } else {
            toolbar_title.setText(R.string.nueva_factura);
            Factura = new Factura();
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

    /**
     * Maps the drop-down's selected position to a client id through namedClients, which works
     * because both lists were built in the same order.
     */
    private HistoryDropDownView.OnItemClickListener spCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            id_cliente_select = namedClients.get(spinnerCliente.getPosition_select()).getId();
        }
    };

    public void submitForm(){
        edit_tipo_cuenta = spinnerTCuenta.getPosition_select();
        // The type is validated first because that sets tipo_cuenta, which validateCuenta needs to
        // choose the length rule.
        if (!validateTipoCuentaFactura())
            return;
        else if (!validateCuenta())
            return;
        else if (!validateSpinnerCliente()){
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            alert.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            alert.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    lista_vacia = true;
                    id_cliente_select = -1;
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
                Factura.setFactura(inputCFactura.getText().toString().trim());
                Factura.setTipo_Factura(tipo_cuenta);
                // Both 0 and -1 mean no owner, so either is stored as 0; a positive id, picked or
                // loaded for editing, is kept.
                if (id_cliente_select != 0 && id_cliente_select != -1)
                    Factura.setId_client(id_cliente_select);
                else
                    Factura.setId_client(0);

                if (editMode) {
                    DatabaseManager.getInstance().updateFactura(Factura);
                }
                else{
                    DatabaseManager.getInstance().addFactura(Factura);
                }
                // Refreshes the menu of whichever of the two host activity types holds this
                // fragment, then pops this form off the back stack.
                if (getActivity() instanceof MainActivity2)
                    ((MainActivity2) getActivity()).UpdateMenu();
                else if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).UpdateMenu();

                getFragmentManager().popBackStack();

            }
        });

        alert.setNegativeButton("NO", null);
        alert.show();
    }

    private boolean validateCuenta() {
        // Splitting the trimmed text on spaces gives more than one part only when a space remains
        // inside, e.g. "123 456" gives two parts.
        String[] espacios = inputCFactura.getText().toString().trim().split(" ");
        if (inputCFactura.getText().toString().trim().isEmpty()) {
            inputLayoutCFactura.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCFactura);
            return false;
        } else if(espacios.length > 1) {
            inputLayoutCFactura.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCFactura);
            return false;
        }
        else if (inputCFactura.getText().toString().trim().length() != 15 && inputCFactura.getText().toString().trim().length() != 14 && tipo_cuenta == 0){
            inputLayoutCFactura.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCFactura);
            return false;
        }
        else if (tipo_cuenta == 0 && !inputCFactura.getText().toString().trim().substring(0, 2).contains("01")){
            inputLayoutCFactura.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCFactura);
            return false;
        }
        else if (inputCFactura.getText().toString().trim().length() != 13 && tipo_cuenta == 1){
            inputLayoutCFactura.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCFactura);
            return false;
        }
        else if (inputCFactura.getText().toString().trim().length() != 12 && tipo_cuenta == 3){
            inputLayoutCFactura.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCFactura);
            return false;
        }
        else if (!(editMode && inputCFactura.getText().toString().contains(Factura.getFactura().toString().trim())))
            if ((DatabaseManager.getInstance().getFacturaListsWithFactura(inputCFactura.getText().toString().trim()).size() != 0)) {
                inputLayoutCFactura.setError(getString(R.string.err_txt_num_factura_existe));
                requestFocus(inputCFactura);
                return false;
            }
        return true;
    }

    private boolean validateTipoCuentaFactura(){
        // A new invoice must have a type picked; in edit mode this check always passes.
        if (!editMode){
            if (spinnerTCuenta.getText().toString().trim().isEmpty()) {
                inputLayoutSpinnerTCuenta.setError(context.getString(R.string.msg_seleccione_tipo_factura));
                requestFocus(spinnerTCuenta);
                return false;
            }
            else {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                inputLayoutSpinnerTCuenta.setErrorEnabled(false);
            }
        }else{
            // Keeps the stored type while the field still shows its label; only a changed field
            // takes the drop-down's selected position.
            if (getResources().getStringArray(R.array.array_servicios)[Factura.getTipo_Factura()].contains(spinnerTCuenta.getText())){
                tipo_cuenta = Factura.getTipo_Factura();
            }else {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                Log.d("SPIN", String.valueOf(tipo_cuenta));
            }
        }
        return true;
    }

    /**
     * A non-empty owner field keeps the client picked in the drop-down, or the one loaded for editing.
     */
    private boolean validateSpinnerCliente(){
        if(spinnerCliente.getText().toString().trim().isEmpty()) {
            id_cliente_select = -1;
            return false;
        }
        else{
            lista_vacia = true;}

        return true;
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
