/*
 * Shows a form to create or edit a client, or an owner when the host is OwnerActivity, and lists
 * shortcuts to the records linked to it. onCreateView picks the mode from the host activity and
 * loads the record when an "Id" argument is passed. It then counts the linked phones, Nauta
 * accounts and invoices and fills the option list. Tapping an option opens the matching list
 * fragment with the client id. The accept button validates name and CI, asks for confirmation,
 * then adds or updates the client through AppConfigManager, refreshes the host menu and pops the
 * back stack.
 */
package cu.fenmemex.cubacel.recharge.forms;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.recharge.AppData.AgentSession;
import cu.fenmemex.cubacel.recharge.AppData.AppConfigManager;
import cu.fenmemex.cubacel.recharge.AppData.Entities.Client;
import cu.fenmemex.cubacel.recharge.AppData.Entities.Factura;
import cu.fenmemex.cubacel.recharge.AppData.Entities.Nauta;
import cu.fenmemex.cubacel.recharge.AppData.Entities.TeflMovil;
import cu.fenmemex.cubacel.recharge.AppData.Entities.TelfFijo;
import cu.fenmemex.cubacel.recharge.MainActivity;
import cu.fenmemex.cubacel.recharge.OwnerActivity;
import cu.fenmemex.cubacel.recharge.Options.OptionAdapter;
import cu.fenmemex.cubacel.recharge.Options.OptionItem;
import cu.fenmemex.cubacel.recharge.R;

import java.util.ArrayList;
import java.util.List;

public class ClientFragment extends Fragment {

    /**
     * Taken from the container in onCreateView and used for dialogs, adapters and
     * AppConfigManager.init. It is null until the view has been created.
     */
    public Context context;
    public TextView toolbar_title;
    private EditText inputName, inputCi, inputAddress;
    private Button btnAceptar;
    private TextInputLayout inputLayoutName, inputLayoutCi, inputLayoutAddress, inputLayoutPhone;
    private EditText inputPhone;
    /**
     * editMode becomes true only when the fragment was opened with arguments, and it selects
     * updateClient over addClient on save. clientOrPropert is true for a client (MainActivity
     * host) and false for an owner (OwnerActivity host), and it changes both the titles and which
     * options are listed.
     */
    public boolean editMode = false, clientOrPropert = true;
    public Client cliente;
    /**
     * IdCliente stays -1 for a new client. The counts start at 0 and are filled by
     * count_operation_asoc before the option list is built.
     */
    public int IdCliente = -1, cantidad_fijos= 0, cantidad_moviles = 0, cantidad_nauta = 0, cantidad_facturas = 0;

    /**
     * Each count is written only when its list is non-empty, so an empty list leaves the field at
     * its current value, which is 0 on a fresh fragment. For a new client the lookups run with
     * IdCliente -1.
     */
    private void count_operation_asoc() {
        List<TelfFijo> fijoList = AppConfigManager.getInstance().getFijoListsWithCliente(IdCliente);
        List<TeflMovil> movilList = AppConfigManager.getInstance().getMovilListsWithCliente(IdCliente);
        List<Nauta> nautaList = AppConfigManager.getInstance().getNautaListsWithClient(IdCliente);
        List<Factura> facturaList = AppConfigManager.getInstance().getFacturasListsWithCliente(IdCliente);

        if(fijoList.size()>0)
            cantidad_fijos = fijoList.size();
        if(movilList.size()>0)
            cantidad_moviles = movilList.size();
        if(nautaList.size()>0)
            cantidad_nauta = nautaList.size();
        if(facturaList.size()>0)
            cantidad_facturas = facturaList.size();
    }

    /**
     * Forces the soft keyboard visible only when the view actually took focus; a refused focus
     * request leaves the input mode unchanged.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Name is checked before CI and the first failure stops here, so only one field shows an error
     * per attempt. Nothing is stored until the user answers "SI".
     */
    private void submitForm() {
        if (!validateName()) {
            return;
        }

        if (!validateCi()) {
            return;
        }

        // Pide confirmación antes de guardar el cliente
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);

        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppConfigManager.init(context);
                // The fields are copied as typed, without the trim that validation applies.
                cliente.setName(inputName.getText().toString());
                cliente.setCi(inputCi.getText().toString());
                cliente.setAddress(inputAddress.getText().toString());

                if(editMode){
                    AppConfigManager.getInstance().updateClient(cliente);
                } else {
                    AppConfigManager.getInstance().addClient(cliente);
                }

                // A host that is neither activity skips the menu refresh, but the back stack is
                // popped either way, returning to the previous screen.
                if(getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).UpdateMenu();
                } else if(getActivity() instanceof OwnerActivity){
                    ((OwnerActivity) getActivity()).UpdateMenu();
                }
                getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * An empty CI is allowed, and any other value must be exactly 11 characters after trimming.
     * For example, "123" has length 3 and fails, while "" and "12345678901" pass.
     */
    private boolean validateCi() {
        if (!inputCi.getText().toString().trim().isEmpty() && inputCi.getText().toString().trim().length() != 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * A name made only of spaces trims to empty and is rejected.
     */
    private boolean validateName() {
        if (inputName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_msg_empty_nombre));
            requestFocus(inputName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Positions follow the order in which onCreateView adds options. In client mode, 0 to 3 open
     * fixed phones, mobiles, Nauta accounts and invoices. In owner mode the invoices option is the
     * only item, so it sits at 0. The target receives the client id as a string under the key
     * "IdCliente", and an unmatched position opens nothing.
     */
    public OptionAdapter.OnItemClickListener onItemClickClientsListener= new OptionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putString("IdCliente", String.valueOf(IdCliente));

            Fragment fragment;
            if(clientOrPropert){
                switch (position) { // Cliente
                    case 0: // Teléfonos fijos
                        fragment = new FixedPhonesFragment();
                        break;
                    case 1: // Móviles
                        fragment = new MobilePhonesFragment();
                        break;
                    case 2: // Cuentas Nauta
                        fragment = new NautaAccountsFragment();
                        break;
                    case 3: // Facturas
                        fragment = new InvoicesFragment();
                        break;
                    default:
                        return;
                }
            } else { // Propietario
                switch (position) {
                    case 0: // Facturas
                        fragment = new InvoicesFragment();
                        break;
                    default:
                        return;
                }
            }

            fragment.setArguments(bundle);

            // Replacing the container and adding to the back stack lets the back button return to
            // this form.
            ft.replace(R.id.containerView,fragment)
                    .addToBackStack(null)
                    .commit();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=  inflater.inflate(R.layout.client_form_fragment, container, false);

        // The context comes from the container, so this needs a non-null container.
        context = container.getContext();

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        inputLayoutName = v.findViewById(R.id.input__layout_name);
        inputName = v.findViewById(R.id.input_name);
        inputLayoutCi = v.findViewById(R.id.input__layout_ci);
        inputCi = v.findViewById(R.id.input_ci);
        inputLayoutAddress = v.findViewById(R.id.input__layout_address);
        inputAddress = v.findViewById(R.id.input_address);

        // Any exception while loading, such as a non-numeric "Id", is caught and ignored, leaving
        // whatever fields were already set.
        try{
            // A host that is neither activity keeps the default client mode.
            if(getActivity() instanceof MainActivity){
                clientOrPropert = true;
            } else if(getActivity() instanceof OwnerActivity){
                clientOrPropert = false;
            }

            if(getArguments() != null){ // Toma el valor del argumento pasado
                if(clientOrPropert)
                    toolbar_title.setText(R.string.title_edit_cliente);
                else
                    toolbar_title.setText(R.string.title_edit_propietario);

                // Parsing the argument's text accepts an id stored either as a number or as a
                // numeric string.
                IdCliente = Integer.parseInt(getArguments().get("Id").toString());

                AppConfigManager.init(context);
                cliente = AppConfigManager.getInstance().getClientListWithId(IdCliente); //  Obtiene el objeto por el Id correspondiente

                // Utilizar el cliente obtenido para igualar los componentes del formulario
                inputName.setText(cliente.getName());
                inputCi.setText(cliente.getCi());
                inputAddress.setText(cliente.getAddress());

                editMode = true;
            } else { // Nuevo cliente o propietario
                if(clientOrPropert)
                    toolbar_title.setText(R.string.title_new_cliente);
                else
                    toolbar_title.setText(R.string.title_new_propietario);
                cliente = new Client();
            }
        }catch (Exception e){
        }

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.drawerList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);

        List<OptionItem> data = new ArrayList<>();

        // Counts must be taken before the items are built, since each item shows its count as
        // text. An exception raised before setAdapter is ignored and leaves the list with no
        // adapter.
        try{
            count_operation_asoc();

            if(clientOrPropert) { // Cliente
                OptionItem option2 = new OptionItem();
                option2.setTitulo("Telefonos Fijos Asociados");
                option2.setSubtitulo(context.getString(R.string.OP_Consulat_Deuda));
                option2.setIcono(R.drawable.ico_agent_pagar_fact);
                option2.setCantidad(String.valueOf(cantidad_fijos));
                data.add(option2);

                OptionItem option3 = new OptionItem();
                option3.setTitulo("Moviles Asociados");
                option3.setSubtitulo(context.getString(R.string.OP_Recg_movil));
                option3.setIcono(R.drawable.ico_agent_recargar);
                option3.setCantidad(String.valueOf(cantidad_moviles));
                data.add(option3);

                OptionItem option4 = new OptionItem();
                option4.setTitulo("Cuentas Nautas Asociadas");
                option4.setSubtitulo("Recargar cuentas nautas");
                option4.setIcono(R.drawable.ico_agente_nauta);
                option4.setCantidad(String.valueOf(cantidad_nauta));
                data.add(option4);

            }

            AgentSession agent = new AgentSession();
            // The invoices option appears in both modes, but only when the agent's bank code is
            // non-empty and does not contain "-1". Without it, owner mode lists no options at all.
            if(!agent.getCodigoBanco().contains("-1") && !agent.getCodigoBanco().isEmpty()){ // Solo con código de banco válido
                OptionItem option5 = new OptionItem();
                option5.setTitulo("Facturas Asociadas");
                option5.setSubtitulo("Pagar facturas");
                option5.setIcono(R.drawable.ico_agent_consultar_factura);
                option5.setCantidad(String.valueOf(cantidad_facturas));
                data.add(option5);
            }

            // The click listener's positions map onto the data order built above.
            OptionAdapter adapter = new OptionAdapter(context, data);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(onItemClickClientsListener);

        } catch (Exception e){

        }

        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return v;
    }

}
