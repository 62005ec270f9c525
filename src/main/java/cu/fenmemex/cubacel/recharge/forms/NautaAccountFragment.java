/*
 * Shows a form to create or edit a Nauta account: the account name, an account type chosen from a
 * resource array, and an optional client picked with a SearchSpinner. onCreateView fills both
 * pickers. When an "Id" argument is present, it loads the account, preselects its client and type,
 * and enters edit mode. submitForm derives the type from the picker text, checks the account for
 * blanks, inner spaces and duplicates, and asks whether to save without a client when none is
 * chosen. execute_commit then adds or updates the account, refreshes MainActivity's menu and pops
 * the back stack.
 */
package cu.fenmemex.cubacel.recharge.forms;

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

import cu.fenmemex.cubacel.recharge.AppData.AppConfigManager;
import cu.fenmemex.cubacel.recharge.AppData.Entities.Client;
import cu.fenmemex.cubacel.recharge.AppData.Entities.Nauta;
import cu.fenmemex.cubacel.recharge.MainActivity;
import cu.fenmemex.cubacel.recharge.R;
import cu.fenmemex.cubacel.tr.tm.crypto.SearchSpinner;

import java.util.ArrayList;
import java.util.List;

public class NautaAccountFragment extends Fragment {

    public Context context;
    public TextView toolbar_title;
    private EditText inputCNauta;
    private Button btnAceptar;
    public SearchSpinner spinnerTCuenta;
    public ArrayAdapter<CharSequence> tcuentaAdapter;
    public ArrayAdapter<CharSequence> adapter;
    public SearchSpinner spinnerCliente;
    private TextInputLayout inputLayoutCNauta, inputLayoutSpinnerTCuenta, inputLayoutSpinnerCliente;
    /**
     * tipo_cuenta starts at 0 and is set to 1 or 2 in submitForm. id_cliente_select is -1 while no
     * client is chosen.
     */
    public int tipo_cuenta, id_cliente_select = -1;
    public List<Client> clientsList;
    public Nauta nauta;
    /**
     * editMode is true only after an account was loaded from the arguments. It selects updateNauta
     * over addNauta and enables the unchanged-account shortcut in validateCuenta.
     */
    public boolean lista_vacia = false, editMode = false;
    /**
     * Turns the picked position into a client id by walking clientsList and counting only clients
     * with non-empty names, the same filter used to build the picker. For clients named A, empty
     * and B, position 1 passes A (pos goes from 1 to 0), skips the empty name without counting it,
     * and selects B.
     */
    private SearchSpinner.OnItemClickListener spCliente = new SearchSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            int pos = spinnerCliente.getPosition_select();
            for (Client cl : clientsList) {
                if (cl.getName().length() != 0 && pos-- == 0) {
                    id_cliente_select = cl.getId();
                    break;
                }
            }
        }
    };

    /**
     * Stores the tipo_cuenta that submitForm derived just before calling this. The cast requires a
     * MainActivity host. Saving goes through addNauta or updateNauta depending on editMode.
     */
    private void execute_commit(){
        // Pide confirmación antes de guardar la cuenta
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);

        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppConfigManager.init(context);
                nauta.setCuenta(inputCNauta.getText().toString());
                nauta.setTipo_cuenta(tipo_cuenta);
                // With no client chosen, the stored client id is left alone, so an edit keeps its
                // existing link unless "SI" to saving without a client set it to 0.
                if(id_cliente_select != 0 && id_cliente_select != -1){
                    nauta.setId_client(id_cliente_select);
                }

                if(editMode){
                    AppConfigManager.getInstance().updateNauta(nauta);
                } else {
                    AppConfigManager.getInstance().addNauta(nauta);
                }

                ((MainActivity) getActivity()).UpdateMenu();
                getFragmentManager().popBackStack();

            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks run in order: blank, then inner spaces, then duplicates. Splitting the trimmed text
     * on single spaces gives more than one part whenever a space remains inside, so "ab cd" gives
     * 2 parts and fails, while " abcd " trims to a single part. The duplicate lookup matches both
     * the account text and tipo_cuenta, so the same account under the other type is accepted.
     */
    private boolean validateCuenta() {
        String[] temp = inputCNauta.getText().toString().trim().split(" ");
        if (inputCNauta.getText().toString().trim().isEmpty()) {
            inputLayoutCNauta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCNauta);
            return false;
        }else if(temp.length > 1){
            inputLayoutCNauta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCNauta);
            return false;
        } else {
            // In edit mode, the stored account with its stored type skips the duplicate lookup.
            if(editMode && inputCNauta.getText().toString().trim().equals(nauta.getCuenta()) && tipo_cuenta == nauta.getTipo_cuenta()){ // modo edición, misma cuenta
                inputLayoutCNauta.setErrorEnabled(false);
                return true;
            } else if(AppConfigManager.getInstance().getNautaListsWithAccount(inputCNauta.getText().toString().trim(), tipo_cuenta).size() == 0){
                return true;
            } else {
                inputLayoutCNauta.setError("Cuenta de usuario ya existe!");
                requestFocus(inputCNauta);
                return false;
            }
        }
    }

    /**
     * Returns false without setting any field error, because submitForm answers an empty client
     * with its own dialog.
     */
    private boolean validateSpinnerCliente(){
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            lista_vacia = true;
            return true;
        }
    }

    /**
     * An empty type picker blocks saving and moves focus to that picker.
     */
    private boolean validateTipoCuentaNauta() {
        if (spinnerTCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutSpinnerTCuenta.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTCuenta);
            return false;
        } else {
            inputLayoutSpinnerTCuenta.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=  inflater.inflate(R.layout.nauta_form_fragment, container, false);

        context = container.getContext();

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        inputLayoutCNauta = v.findViewById(R.id.input__layout_cnauta);
        inputLayoutSpinnerCliente = v.findViewById(R.id.input__layout_cliente);
        inputCNauta = v.findViewById(R.id.input_cnauta);

        spinnerCliente = v.findViewById(R.id.spinnerCliente);
        spinnerTCuenta = v.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutSpinnerTCuenta = v.findViewById(R.id.input__layout_gtipocuenta);
        // The order of the resource array matters: on load, item 0 is shown for type 1 and item 1
        // for any other type.
        tcuentaAdapter = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(tcuentaAdapter);

        // Clients with empty names are left out of the picker, so picker positions need not match
        // clientsList indices; spCliente applies the same filter when mapping back.
        clientsList = AppConfigManager.getInstance().getAllClientLists();
        List<String> cl = new ArrayList<>();
        for (Client c: clientsList){
            if(c.getName().length() != 0){
                cl.add(c.getName());
            }
        }
        ArrayAdapter mAdapter = new ArrayAdapter( context, android.R.layout.simple_list_item_1, cl);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(mAdapter);

        if(getArguments() != null){ // Toma el valor del argumento pasado
            toolbar_title.setText("Editar Cuenta Nauta");
            int IdNauta = Integer.parseInt(getArguments().get("Id").toString());

            AppConfigManager.init(context);
            nauta = AppConfigManager.getInstance().getNautaListWithId(IdNauta); //  Obtiene el objeto por el Id correspondiente

            // Utilizar el nauta obtenido para igualar los componentes del formulario
            inputCNauta.setText(nauta.getCuenta());

            // Only a positive client id is looked up. A failed lookup is ignored and leaves the
            // picker empty and id_cliente_select at -1.
            if(nauta.getId_client() > 0){
                try {
                    Client client = AppConfigManager.getInstance().getClientListWithId(nauta.getId_client());
                    spinnerCliente.setText(client.getName());
                    id_cliente_select = client.getId();
                }catch (Exception e){
                }

            }

            if(nauta.getTipo_cuenta() == 1){
                spinnerTCuenta.setText(tcuentaAdapter.getItem(0).toString());
            }else {
                spinnerTCuenta.setText(tcuentaAdapter.getItem(1).toString());
            }

            editMode = true;
        } else { // Nueva cuenta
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
     * The type must be validated and derived before validateCuenta runs, because the duplicate
     * check uses tipo_cuenta.
     */
    public void submitForm() {
        if (!validateTipoCuentaNauta()) {
            return;
        }

        // The type comes from the picker text length: 24 characters give 1 and 19 give 2. Any
        // other length keeps the previous tipo_cuenta, which is 0 on a fresh form.
        if(spinnerTCuenta.getText().length() == 24){
            tipo_cuenta = 1;
        }
        if(spinnerTCuenta.getText().length() == 19){
            tipo_cuenta = 2;
        }

        if (!validateCuenta()) {
            return;
        }

        // With no client chosen, "SI" clears the link by setting client id 0 and then saves, while
        // "NO" returns to the form without saving.
        if (!validateSpinnerCliente()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    nauta.setId_client(0);
                    execute_commit();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = false;
                }
            });
            builder.show();
            return;
        }

        execute_commit();
    }

}
