/*
 * Shows a form to create or edit a client, or an owner depending on the host activity, together
 * with a list of linked services and their counts. onCreateView chooses the mode from the host
 * activity and from whether arguments are present, loads the record when editing, counts linked
 * items through count_operation_asoc and builds the menu rows. submitForm validates the name and
 * then the CI, asks for confirmation, saves through DatabaseManager, refreshes the host menu and
 * pops the back stack. Tapping a row opens the matching list fragment for IdCliente.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.adapters.ServiceMenuAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceMenuItem;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

//Fragment donde se muestra el formulario para añadir o editar un cliente o propietario
public class ClientEditFragment extends Fragment {
    public Context context;
    private TextInputLayout inputLayoutName, inputLayoutCi, inputLayoutAddress,
            inputLayoutPhone;
    private EditText inputName, inputCi, inputPhone, inputAddress;
    private Button btnAceptar;
    /**
     * Decides between updateClient and addClient on save; it becomes true only after an existing
     * record has been loaded.
     */
    public boolean editMode=false;
    /**
     * Stays -1 while creating; it is passed to the count queries and, as a string under IdCliente,
     * to the list fragments.
     */
    public int IdCliente=-1;
    public Client cliente;
    public TextView toolbar_title;
    /**
     * Filled by count_operation_asoc and shown as each row's count text; each stays 0 when its
     * list is empty.
     */
    public int cantidad_fijos=0,cantidad_moviles=0,cantidad_nauta=0,cantidad_facturas=0;
    /**
     * True gives client titles and the fixed, mobile and Nauta rows; false gives owner titles and
     * at most the invoice row.
     */
    public boolean clientOrPropert=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fyj9a9zh6ouoj, container,
                false);
        this.context = container.getContext();
        toolbar_title=(TextView)rootView.findViewById(R.id.toolbar_title);

        inputLayoutName = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_name);
        inputName = (EditText) rootView.findViewById(R.id.input_name);

        inputLayoutCi = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_ci);
        inputCi = (EditText) rootView.findViewById(R.id.input_ci);

        inputLayoutAddress = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_address);
        inputAddress = (EditText) rootView.findViewById(R.id.input_address);


        // Any exception in this block is swallowed, so the title and fields stay as far as they
        // got before the failure.
        try {
            // MainActivity2 means client mode and MainActivity means owner mode; any other host
            // keeps the default true.
            if(getActivity() instanceof MainActivity2)
            {
                clientOrPropert=true;
            }
            else if(getActivity() instanceof MainActivity)
            {
                clientOrPropert=false;
            }

            // Present arguments mean an existing record is being edited; the id under key Id is
            // converted with toString before parsing, so a number or a numeric string both work.
            if(getArguments()!=null) {
                if(clientOrPropert) {
                    toolbar_title.setText(R.string.title_edit_cliente);
                }
                else
                {
                    toolbar_title.setText(R.string.title_edit_propietario);
                }
                //obtiene id de los argumentos
                IdCliente = Integer.parseInt(getArguments().get("Id").toString());
                // fill data in cliente
                DatabaseManager.init(context);
                DatabaseManager db = DatabaseManager.getInstance();
                cliente=db.getClientListWithId(IdCliente);
                inputName.setText(cliente.getName());
                inputCi.setText(cliente.getCi());
                inputAddress.setText(cliente.getAddress());
                // Set last, so if parsing or loading throws, editMode stays false and a later save
                // goes through addClient.
                editMode=true;
            }
            else
            {
                if(clientOrPropert) {
                    toolbar_title.setText(R.string.title_new_cliente);
                }
                else
                {
                    toolbar_title.setText(R.string.title_new_propietario);
                }
                // Fresh record for add mode; IdCliente remains -1.
                cliente = new Client();
            }
        }
        catch(Exception e)
        {}


        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rv.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv.setLayoutManager(llm);
        // Nested scrolling is off so the list does not scroll on its own inside its parent.
        rv.setNestedScrollingEnabled(false);
        List<ServiceMenuItem> items = new ArrayList<ServiceMenuItem>();
        try {
            // Must run before the rows are built, because each row's count text is read from the
            // cantidad fields.
            count_operation_asoc();
            // Row order fixes the click positions: fixed phones 0, mobiles 1, Nauta 2, and
            // invoices 3 when that row is shown.
            if(clientOrPropert) {
                ServiceMenuItem factura = new ServiceMenuItem();
                factura.setTitulo("Telefonos Fijos Asociados");
                factura.setSubtitulo(context.getString(R.string.OP_Consulat_Deuda));
                factura.setIcono(R.drawable.ico_agent_pagar_fact);
                factura.setCantidad(String.valueOf(cantidad_fijos));
                items.add(factura);

                ServiceMenuItem movil = new ServiceMenuItem();
                movil.setTitulo("Moviles Asociados");
                movil.setSubtitulo(context.getString(R.string.OP_Recg_movil));
                movil.setIcono(R.drawable.ico_agent_recargar);
                movil.setCantidad(String.valueOf(cantidad_moviles));
                items.add(movil);

                ServiceMenuItem nauta = new ServiceMenuItem();
                nauta.setTitulo("Cuentas Nautas Asociadas");
                nauta.setSubtitulo("Recargar cuentas nautas");
                nauta.setIcono(R.drawable.ico_agente_nauta);
                nauta.setCantidad(String.valueOf(cantidad_nauta));
                items.add(nauta);
            }

            AppSettings msap = new AppSettings();
            // The invoice row is added only when the stored bank code is non-empty and does not
            // contain -1; in owner mode it is then the only row, at position 0.
            if(!msap.getCodigoBanco().contains("-1") && !msap.getCodigoBanco().isEmpty()) {
                ServiceMenuItem factura_banco = new ServiceMenuItem();
                factura_banco.setTitulo("Facturas Asociadas");
                factura_banco.setSubtitulo("Pagar facturas");
                factura_banco.setIcono(R.drawable.ico_agent_consultar_factura);
                factura_banco.setCantidad(String.valueOf(cantidad_facturas));
                items.add(factura_banco);
            }
            ServiceMenuAdapter clienteAdapter = new ServiceMenuAdapter(context, items);
            rv.setAdapter(clienteAdapter);
            clienteAdapter.setOnItemClickListener(onItemClickClientsListener);

        }
        catch (Exception ex)
        {}

        btnAceptar = (Button) rootView
                .findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;


    }

    /**
     * Validating cliente details on submit
     */
    private void submitForm() {
        // Name is checked before CI and the first failure returns, so at most one field error is
        // raised per tap.
        if (!validateName()) {
            return;
        }
        if (!validateCi()) {
            return;
        }

        // Nothing is saved until the user confirms; NO has no listener and only dismisses the
        // dialog.
        AlertDialog.Builder builder =new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setPositiveButton("SI",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                //create or update the cliente
                DatabaseManager.init(context);
                // The raw field text is stored untrimmed, although validation trims it.
                cliente.setName(inputName.getText().toString());
                cliente.setCi(inputCi.getText().toString());
                cliente.setAddress(inputAddress.getText().toString());
                if(editMode)
                {
                    DatabaseManager.getInstance().updateClient(cliente);
                }
                else
                {
                    DatabaseManager.getInstance().addClient(cliente);
                }

                // The host's menu is refreshed before the back stack is popped to return to the
                // previous screen.
                if(getActivity() instanceof MainActivity2)
                {
                    ((MainActivity2) getActivity()).UpdateMenu();
                }
                else if(getActivity() instanceof MainActivity)
                {
                    ((MainActivity) getActivity()).UpdateMenu();
                }
                //regresa a la pantalla anterior
                getFragmentManager().popBackStack();

            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    private boolean validateName() {
        // A name made only of spaces counts as empty.
        if (inputName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_msg_empty_nombre));
            requestFocus(inputName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCi() {
        // CI is optional: blank passes, otherwise the trimmed text must be exactly 11 characters,
        // e.g. 12345 fails and 12345678901 passes.
        if ((!inputCi.getText().toString().trim().isEmpty()) &&
                (inputCi.getText().toString().trim().length() != 11)){
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Queries the four linked lists for IdCliente and stores their sizes; a field is written only
     * for a non-empty list, so an empty list leaves the current value, which is 0 on the first
     * run.
     */
    private void count_operation_asoc() {

        List<TelfFijo> fijos= DatabaseManager.getInstance().getFijoListsWithCliente(IdCliente);
        List<TeflMovil> moviles=DatabaseManager.getInstance().getMovilListsWithCliente(IdCliente);
        List<Nauta> nautas=DatabaseManager.getInstance().getNautaListsWithClient(IdCliente);
        List<Factura> facturas=DatabaseManager.getInstance().getFacturasListsWithCliente(IdCliente);
        if(fijos.size()>0)
        {
            cantidad_fijos=fijos.size();
        }
        if(moviles.size()>0)
        {
            cantidad_moviles=moviles.size();
        }

        if(nautas.size()>0)
        {
            cantidad_nauta=nautas.size();
        }

        if(facturas.size()>0)
        {
            cantidad_facturas=facturas.size();
        }

    }


    public ServiceMenuAdapter.OnItemClickListener onItemClickClientsListener= new ServiceMenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            Bundle c = new Bundle();
            // Every list fragment receives the client id as a string under IdCliente.
            c.putString("IdCliente", String.valueOf(IdCliente));
            if(clientOrPropert)
            {
                // Positions mirror the row order built in onCreateView; position 3 exists only
                // when the invoice row was added.
                switch (position)
                {
                    case 0:
                        FijosListFragment fijos = new FijosListFragment();
                        fijos.setArguments(c);
                        // Replacing the content of containerView and adding to the back stack lets
                        // Back return to this form.
                        mFragmentTransaction.replace(R.id.containerView,fijos).addToBackStack(null).commit();
                        break;
                    case 1:
                        MovilListFragment moviles= new MovilListFragment();
                        moviles.setArguments(c);
                        mFragmentTransaction.replace(R.id.containerView,moviles).addToBackStack(null).commit();
                        break;
                    case 2:
                        NautaListFragment2 nauta = new NautaListFragment2();
                        nauta.setArguments(c);
                        mFragmentTransaction.replace(R.id.containerView,nauta).addToBackStack(null).commit();
                        break;
                    case 3:
                        FacturaListFragment facturasFragments = new FacturaListFragment();
                        facturasFragments.setArguments(c);
                        mFragmentTransaction.replace(R.id.containerView, facturasFragments).addToBackStack(null).commit();
                        break;
                }

            }
            else
            {
                // In owner mode the invoice row is the only one, so it sits at position 0.
                switch (position)
                {
                    case 0:
                        FacturaListFragment facturasFragments = new FacturaListFragment();
                        facturasFragments.setArguments(c);
                        mFragmentTransaction.replace(R.id.containerView, facturasFragments).addToBackStack(null).commit();
                        break;
                }
            }
        }
    };
}
