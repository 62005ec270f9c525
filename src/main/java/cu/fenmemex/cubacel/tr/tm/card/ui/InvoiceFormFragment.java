/*
 * Shows a form for creating or editing an invoice record: an invoice number, a service type and an
 * optional client, each picked through AccountTypeView pickers or typed into a text field.
 * onCreateView fills the pickers from a string array and the stored clients, and when arguments
 * are present it loads the invoice with the given id and switches to edit mode. The accept button
 * runs submitForm, which checks the type, then the number, then the client. execute_commit then
 * asks for confirmation before writing through AppDatabase, refreshes the host activity's menu and
 * pops the fragment off the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.card.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.AgentActivity;
import cu.fenmemex.cubacel.tr.tm.ClientActivity;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.core.model.Client;
import cu.fenmemex.cubacel.tr.tm.core.model.Factura;
import cu.fenmemex.cubacel.tr.tm.core.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class InvoiceFormFragment extends Fragment {
    public ArrayAdapter<CharSequence> adapter;
    public Context context;
    public List<Client> clientsList;
    /**
     * Invoice being edited or created; set in onCreateView and filled from the form only when the
     * save is confirmed.
     */
    public Factura Factura;
    public ArrayAdapter<CharSequence> tcuentaAdapter;

    public TextView toolbar_title;
    /**
     * A value of -1 means no client is chosen; it is set by the client picker listener or by
     * loading an existing invoice.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false;
    /**
     * Stays -1 until validateTipoCuentaFactura runs; it is the index into array_servicios and
     * selects which length rules apply to the number.
     */
    public int tipo_cuenta = -1;
    public int edit_tipo_cuenta = -1;
    public boolean editMode=false;
    private Button btnAceptar;
    private EditText inputCFactura;
    private TextInputLayout inputLayoutCFactura, inputLayoutSpinnerCliente, inputLayoutSpinnerTCuenta;
    public AccountTypeView spinnerCliente;
    public AccountTypeView spinnerTCuenta;
    /**
     * The fields are copied into Factura only inside the positive callback, so choosing NO leaves
     * the record and the database untouched.
     */
    private void execute_commit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.confirm);
        builder.setPositiveButton((CharSequence) "SI", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The database is initialised here before getInstance is used inside the dialog
                // callback.
                AppDatabase.init(InvoiceFormFragment.this.context);
                InvoiceFormFragment.this.Factura.setFactura(InvoiceFormFragment.this.inputCFactura.getText().toString().trim());
                InvoiceFormFragment.this.Factura.setTipo_Factura(InvoiceFormFragment.this.tipo_cuenta);
                // Only an id other than 0 and -1 is written; otherwise the client id already on
                // Factura is kept, such as the 0 set by submitForm's no-client path.
                if (!(InvoiceFormFragment.this.id_cliente_select==0 || InvoiceFormFragment.this.id_cliente_select==-1))
                {
                    InvoiceFormFragment.this.Factura.setId_client(InvoiceFormFragment.this.id_cliente_select);
                }
                // editMode decides between updating the loaded row and adding a new one; it is set
                // only when the fragment was opened with arguments.
                if(InvoiceFormFragment.this.editMode)
                {
                    AppDatabase.getInstance().updateFactura(InvoiceFormFragment.this.Factura);
                }
                else {
                    AppDatabase.getInstance().addFactura(InvoiceFormFragment.this.Factura);
                }

                // Either host activity has its menu rebuilt so the new or changed invoice shows up
                // before the fragment closes.
                if (InvoiceFormFragment.this.getActivity() instanceof AgentActivity)
                {
                    ((AgentActivity) InvoiceFormFragment.this.getActivity()).UpdateMenu();
                }
                else
                {
                    if (InvoiceFormFragment.this.getActivity() instanceof ClientActivity){
                        ((ClientActivity) InvoiceFormFragment.this.getActivity()).UpdateMenu();
                    }
                }
                InvoiceFormFragment.this.getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton((CharSequence) "NO", (DialogInterface.OnClickListener) null);
        builder.show();
    }

    /**
     * The soft input mode is changed only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(5);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which sets the error on the
     * number field and focuses it. The length rules depend on tipo_cuenta, so
     * validateTipoCuentaFactura must run first.
     */
    private boolean validateCuenta() {
        // The text is trimmed before splitting, so only an inner space gives more than one part.
        // For example, "0123 456" gives two parts and is rejected below.
        String[] parts = this.inputCFactura.getText().toString().trim().split(" ");
        if (this.inputCFactura.getText().toString().trim().isEmpty()) {
            inputLayoutCFactura.setError(this.context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.inputCFactura);
            return false;
        }

        if (parts.length > 1) {
            inputLayoutCFactura.setError(this.context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(this.inputCFactura);
            return false;
        }

        // For type 0 only lengths 14 and 15 pass. Types other than 0, 1 and 3 have no length rule
        // at all.
        if ((this.inputCFactura.getText().toString().trim().length()!=15) && (this.inputCFactura.getText().toString().trim().length()!=14) && (this.tipo_cuenta==0))
        {
            inputLayoutCFactura.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(this.inputCFactura);
            return false;
        }

        // Because the length is already at least 14 here, substring(0, 2) is safe. Since that
        // slice is two characters long, the check passes only when the number starts with "01".
        if (this.tipo_cuenta==0 && !this.inputCFactura.getText().toString().trim().substring(0, 2).contains("01")) {
            inputLayoutCFactura.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(this.inputCFactura);
            return false;
        }

        if (inputCFactura.getText().toString().trim().length() != 13 && this.tipo_cuenta==1) {
            inputLayoutCFactura.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCFactura);
            return false;

        }

        if (inputCFactura.getText().toString().trim().length() != 12 && this.tipo_cuenta==3) {
            inputLayoutCFactura.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCFactura);
            return false;
        }
        // While editing, keeping the invoice's own number is not a duplicate
        if(editMode && inputCFactura.getText().toString().contains(Factura.getFactura().toString().trim()))
        {
            // Returning here skips the duplicate lookup, so the invoice's own stored number is not
            // reported as already existing.
            return true;
        }

        // Any stored invoice with the same trimmed number rejects the entry.
        if (AppDatabase.getInstance().getFacturaListsWithFactura(inputCFactura.getText().toString().trim()).size() !=0)
        {
                inputLayoutCFactura.setError(getString(R.string.err_txt_num_factura_existe));
                requestFocus(inputCFactura);
                return false;
        }

        return true;
    }

    /**
     * An empty client picker is not an error shown on the field; submitForm instead asks whether
     * to save without a client.
     */
    private boolean validateSpinnerCliente() {
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            lista_vacia=true;
        }
        return true;
    }

    /**
     * Always returns true in edit mode. In create mode, an empty picker is the only failure.
     */
    private boolean validateTipoCuentaFactura() {
        if (!editMode) {
            if (this.spinnerTCuenta.getText().toString().trim().isEmpty()) {
                inputLayoutSpinnerTCuenta.setError(this.context.getString(R.string.msg_seleccione_tipo_factura));
                requestFocus(this.spinnerTCuenta);
                return false;
            } else {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
               inputLayoutSpinnerTCuenta.setErrorEnabled(false);
            }
        }
        else
        {
            // If the stored type's label still contains the picker text, the stored type is kept.
            // Otherwise the picker's current position is taken, for example after the user picked
            // another service.
            if (getResources().getStringArray(R.array.array_servicios)[Factura.getTipo_Factura()].contains(this.spinnerTCuenta.getText())) {
                tipo_cuenta=Factura.getTipo_Factura();
            }
            else
            {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                Log.d("SPIN",String.valueOf(tipo_cuenta));
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate( R.layout.jsdqrncphzikh, container, false);

        // The context is taken from the container, and the rest of the fragment uses it for
        // dialogs, adapters and strings.
        this.context = container.getContext();

        toolbar_title=(TextView) v.findViewById(R.id.toolbar_title);
        inputLayoutCFactura = (TextInputLayout) v.findViewById(R.id.input__layout_cFactura);
        inputLayoutSpinnerCliente = (TextInputLayout) v.findViewById(R.id.input__layout_cliente);
        inputCFactura=(EditText) v.findViewById(R.id.input_cFactura);
        spinnerCliente=(AccountTypeView) v.findViewById(R.id.spinnerCliente);
        spinnerTCuenta = (AccountTypeView) v.findViewById(R.id.spinnerTipoFactura);
        inputLayoutSpinnerTCuenta = (TextInputLayout) v.findViewById(R.id.input__layout_gtipocuenta);

        this.tcuentaAdapter = ArrayAdapter.createFromResource(this.context, R.array.array_servicios, android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(this.tcuentaAdapter);

        this.clientsList = AppDatabase.getInstance().getAllClientLists();
        List<String> spinner_Clients= new ArrayList<>();
        List<Client> namedClients = new ArrayList<>();
        // Clients with an empty name are left out, and clientsList is replaced by the kept ones.
        // This keeps list positions aligned with the picker entries, so that spCliente can index
        // clientsList by the picker position.
        for (Client client:clientsList) {
            if (client.getName().length()!=0) {
                spinner_Clients.add(client.getName());
                namedClients.add(client);
            }
       }
        this.clientsList = namedClients;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, spinner_Clients);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        // Any arguments put the form in edit mode, and an "Id" entry is then expected. A missing
        // "Id" would make toString throw.
        if (getArguments() != null)
        {
            toolbar_title.setText(R.string.editar_factura);
            int id = Integer.parseInt(getArguments().get("Id").toString());
            AppDatabase.init(this.context);
            this.Factura = AppDatabase.getInstance().getFacturaListWithId(id);
            inputCFactura.setText(Factura.getFactura());
            if (this.Factura.getId_client() > 0) {
                // A failed client lookup is ignored, and the picker simply stays empty.
                try {
                    Client client = AppDatabase.getInstance().getClientListWithId(this.Factura.getId_client());
                    spinnerCliente.setText(client.getName());
                    this.id_cliente_select = client.getId();
                } catch (Exception e) {
                }
            }
            // The stored type is used as an index into the same array that backs the type adapter,
            // so the picker shows its label.
            spinnerTCuenta.setText(tcuentaAdapter.getItem(this.Factura.getTipo_Factura()).toString());
            tipo_cuenta=Factura.getTipo_Factura();
            editMode = true;
        }
        else
        {
            toolbar_title.setText(R.string.nueva_factura);
            this.Factura =  new Factura();
        }

        spinnerCliente.setOnItemClickListener(this.spCliente);
        btnAceptar=(Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                submitForm();
            }
        });
        return v;

    }

    /**
     * Maps the picker position to the filtered client list and stores that client's id.
     */
    private AccountTypeView.OnItemClickListener spCliente = new AccountTypeView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            id_cliente_select = clientsList.get(spinnerCliente.getPosition_select()).getId();
        }
    };



    /**
     * Validation order matters because validateCuenta reads the tipo_cuenta set by
     * validateTipoCuentaFactura. Both return early on the first failure.
     */
    public void submitForm() {

        edit_tipo_cuenta = spinnerTCuenta.getPosition_select();
        if (!validateTipoCuentaFactura()) {
            return;
        }
        if (!validateCuenta()) {
            return;
        }
        // With no client chosen, the user must confirm saving without one; answering NO leaves the
        // form open.
        if (!validateSpinnerCliente()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton((CharSequence) "SI", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia=true;
                    // Setting the id to -1 and the client to 0 makes execute_commit skip its
                    // client assignment, so the record is saved with client id 0.
                    id_cliente_select = -1;
                    Factura.setId_client(0);
                    execute_commit();
                }
            });
            builder.setNegativeButton((CharSequence) "NO", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia=false;
                }
            });
            builder.show();
        } else {
          execute_commit();
        }

    }


}
