/*
 * Form that creates or edits a Nauta account record: the account name, a type picked from a
 * resource array, and an optional client picked from a dropdown of named clients. An "Id" argument
 * turns on edit mode, which loads the record and fills in the fields; with no arguments, a new
 * Nauta is filled in instead. On Accept, submitForm validates the type, derives tipo_cuenta from
 * it, and checks that the account text is present and unique. When no client is chosen, it asks
 * whether to save anyway. execute_commit then asks for confirmation, writes the record through
 * DatabaseManager, refreshes the host menu and returns to the previous screen.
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
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;

import java.util.ArrayList;
import java.util.List;

public class NautaAccountFragment extends Fragment {

    /**
     * Set in submitForm from the chosen type's text to 1 or 2; any other text leaves the previous
     * value, which starts at 0.
     */
    public int tipo_cuenta;
    public TextView toolbar_title;
    public Nauta nauta;
    private EditText inputCNauta;
    private TextInputLayout inputLayoutCNauta, inputLayoutSpinnerCliente, inputLayoutSpinnerTCuenta;
    private Button btnAceptar;
    public Context context;
    public List<Client> clientsList;
    public HistoryDropDownView spinnerCliente, spinnerTCuenta;

    public ArrayAdapter<CharSequence> adapter,tcuentaAdapter;
    /**
     * -1 means no client is chosen; spCliente sets the id of the picked client, and the edit path
     * sets the stored one.
     */
    public int id_cliente_select =  -1;

    /**
     * editMode makes execute_commit update rather than add, and lets validateCuenta accept the
     * record's own unchanged account.
     */
    public boolean lista_vacia = false,editMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wqa7ddv9dkou0, container, false);
        context = container.getContext();

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        inputLayoutCNauta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cnauta);
        inputLayoutSpinnerCliente = (TextInputLayout) rootView.findViewById(R.id.input__layout_cliente);
        inputCNauta = (EditText) rootView.findViewById(R.id.input_cnauta);
        spinnerCliente = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCliente);

        spinnerTCuenta = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutSpinnerTCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_gtipocuenta);
        tcuentaAdapter = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta,
                android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(tcuentaAdapter);

        clientsList = DatabaseManager.getInstance().getAllClientLists();
        List<String> titles = new ArrayList<>();
        // Clients with an empty name get no dropdown entry, so dropdown positions differ from
        // clientsList indexes whenever such a client comes earlier; spCliente accounts for this.
        for (Client cl : clientsList) {
            if (cl.getName().length() != 0) {
                titles.add(cl.getName());
            }
        }
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapterSpinner);
        if (getArguments() != null) {
            toolbar_title.setText("Editar Cuenta Nauta");
            // The "Id" argument is read as a string and parsed, e.g. 12 loads record 12; a value
            // that is not a number throws.
            int idTelefono = Integer.parseInt(getArguments().get("Id").toString());
            DatabaseManager.init(context);
            nauta = DatabaseManager.getInstance().getNautaListWithId(idTelefono);
            inputCNauta.setText(nauta.getCuenta());

            // A stored client id of 0 or less means no client and leaves the dropdown empty; a
            // failed lookup is ignored in the same way.
            if (nauta.getId_client() > 0) {
                try {
                    Client cl = DatabaseManager.getInstance().getClientListWithId(nauta.getId_client());
                    spinnerCliente.setText(cl.getName());
                    id_cliente_select = cl.getId();
                } catch (Exception ex) {
                }
            }

            // Type 1 shows the array's first option and any other stored type shows the second;
            // submitForm later maps those texts back to 1 or 2.
            if (nauta.getTipo_cuenta() == 1) {
                spinnerTCuenta.setText(tcuentaAdapter.getItem(0).toString());
            } else {
                spinnerTCuenta.setText(tcuentaAdapter.getItem(1).toString());
            }

            editMode = true;
        } else {
            toolbar_title.setText("Nueva Cuenta Nauta");
            nauta = new Nauta();
        }
        spinnerCliente.setOnItemClickListener(spCliente);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    public void submitForm() {
        // The type is validated first because the duplicate check in validateCuenta needs
        // tipo_cuenta.
        if (!validateTipoCuentaNauta()) {
            return;
        }
        // the account type is told apart by the length of the selected option's text
        if (spinnerTCuenta.getText().length() == 24) {
            tipo_cuenta = 1;
        }
        if (spinnerTCuenta.getText().length() == 19) {
            tipo_cuenta = 2;
        }
        if (!validateCuenta()) {
            return;
        }

        // An empty client dropdown does not block saving; it asks the user, and only SI goes on to
        // execute_commit.
        if (!validateSpinnerCliente()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(this.context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(this.context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    // Resetting id_cliente_select to -1 keeps execute_commit from overwriting this
                    // 0.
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
        } else {
            execute_commit();
        }

    }

    private void execute_commit() {

        // A second confirmation, with no message, guards the actual write.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);

        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatabaseManager.init(context);
                nauta.setCuenta(inputCNauta.getText().toString());
                nauta.setTipo_cuenta(tipo_cuenta);
                // With no client picked, setId_client is not called. When editing, the stored
                // client is kept, unless "SI" to saving without a client set it to 0.
                if (id_cliente_select != 0 && id_cliente_select != -1) {
                    nauta.setId_client(id_cliente_select);
                }
                if (editMode) {
                    DatabaseManager.getInstance().updateNauta(nauta);
                } else {
                    DatabaseManager.getInstance().addNauta(nauta);
                }
                ((MainActivity2) getActivity()).UpdateMenu();

                // Popping the back stack returns to the screen that opened the form.
                getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    private boolean validateCuenta() {
        // Splitting the trimmed text on single spaces detects inner spaces, e.g. "a b" gives two
        // parts; leading and trailing spaces are trimmed away and pass.
        String[] espacios = inputCNauta.getText().toString().trim().split(" ");
        if (inputCNauta.getText().toString().trim().isEmpty()) {
            inputLayoutCNauta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCNauta);
            return false;
        } else if (espacios.length > 1) {
            inputLayoutCNauta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCNauta);
            return false;
        } else {
            // In edit mode, the stored account with its stored type skips the duplicate lookup, so
            // the record does not collide with itself.
            if (editMode && inputCNauta.getText().toString().trim().equals(nauta.getCuenta()) && tipo_cuenta == nauta.getTipo_cuenta()) {
                inputLayoutCNauta.setErrorEnabled(false);
                return  true;
            } else if (DatabaseManager.getInstance().getNautaListsWithAccount(inputCNauta.getText().toString().trim(), tipo_cuenta).size() != 0) {
                inputLayoutCNauta.setError("Cuenta de usuario ya existe!");
                requestFocus(inputCNauta);
                return  false;
            }
        }

        return true;
    }

    private boolean validateTipoCuentaNauta() {
        if (spinnerTCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutSpinnerTCuenta.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTCuenta);
            return false;
        } else {
            // Clears an earlier error once a type is chosen.
            inputLayoutSpinnerTCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateSpinnerCliente() {
        // Only emptiness is checked: text that was typed but never picked from the list still
        // passes and leaves id_cliente_select unchanged.
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        }
        lista_vacia = true;
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Stores the id of the client whose title is at the dropdown's selected position.
     */
    private HistoryDropDownView.OnItemClickListener spCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override public void onItemClick(View v, int i) {
            // The dropdown's own selected position is used, not the i argument.
            int pos = spinnerCliente.getPosition_select();
            for (Client cl : clientsList) {
                // pos counts down only over named clients, matching the titles list. For example,
                // with clients A, an unnamed one and B, position 1 passes A (pos goes from 1 to
                // 0), skips the unnamed one without counting it, and selects B.
                if (cl.getName().length() != 0 && pos-- == 0) {
                    id_cliente_select = cl.getId();
                    break;
                }
            }
        }
    };

}
