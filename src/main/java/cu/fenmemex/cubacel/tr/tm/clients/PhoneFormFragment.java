/*
 * Provides a form for creating or editing a fixed phone number record, with an optional link to a
 * client. onCreateView fills the searchable client spinner from the stored clients. When arguments
 * carry an "Id", it loads that record into tfijo and sets editMode. The accept button runs
 * submitForm, which validates the number and, if no client is named, asks whether to save without
 * one; execute_commit then writes tfijo through AppConfigManager by update or add.
 * id_cliente_select is shared state: the spinner listener, the edit load and the no-client path
 * set it, and the commit reads it.
 */
package cu.fenmemex.cubacel.tr.tm.clients;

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

import androidx.appcompat.app.b_2;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Client;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.TelfFijo;

import java.util.ArrayList;
import java.util.List;

public class PhoneFormFragment extends Fragment {

    public TextView toolbar_title;
    private Button btnAceptar;
    private EditText inputTFijo;
    private TextInputLayout inputLayoutTFijo, inputLayoutSpinnerCliente;
    public Context context;

    public ArrayAdapter<CharSequence> adapter;
    public SearchableSpinner spinnerCliente;
    public List<Client> clientsList;
    /**
     * Holds only the clients actually placed in the spinner, in the same order as its labels, so a
     * spinner position indexes this list and not clientsList.
     */
    private List<Client> clientesMostrados = new ArrayList<>();

    public TelfFijo tfijo;
    /**
     * -1 means no client chosen; execute_commit copies this into tfijo only when it is neither 0
     * nor -1.
     */
    public int id_cliente_select = -1;

    public boolean lista_vacia = false;
    /**
     * True once an existing record was loaded from arguments; it selects updateFijo over
     * addTelfFijo and lets an unchanged number skip the duplicate check.
     */
    public boolean editMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.zxvfagzvwcbmh, container, false);
        // The container's context is kept for building adapters and dialogs later, so the click
        // handlers depend on it being set here.
        context = container.getContext();

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);

        inputLayoutTFijo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tfijo);
        inputLayoutSpinnerCliente = (TextInputLayout) rootView.findViewById(R.id.input__layout_cliente);

        inputTFijo = (EditText) rootView.findViewById(R.id.input_tfijo);

        spinnerCliente = (SearchableSpinner) rootView.findViewById(R.id.spinnerCliente);

        clientsList = AppConfigManager.getInstance().getAllClientLists();

        List<String> lista_clientes_compatible = new ArrayList<>();
        // Cleared first so a recreated view does not append the clients a second time, which would
        // shift positions against the adapter's labels.
        clientesMostrados.clear();
        for (Client cliente : clientsList) {
            // Clients with an empty name are left out, and any exception while reading a name also
            // silently drops that client instead of aborting the whole list.
            try {
                if (cliente.getName().length() != 0) {
                    lista_clientes_compatible.add(cliente.getName());
                    clientesMostrados.add(cliente);
                }
            } catch (Exception ignored) {
            }
        }

        ArrayAdapter<String> adp = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lista_clientes_compatible);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adp);

        // Arguments mean edit mode; the "Id" value is parsed as an int, so a non-numeric value
        // throws NumberFormatException here.
        if (getArguments() != null) {
            toolbar_title.setText(R.string.txt_head_editar_telefono);
            int id_fijo = Integer.parseInt(getArguments().get("Id").toString());

            AppConfigManager.init(context);
            tfijo = AppConfigManager.getInstance().getFijoListWithId(id_fijo);

            inputTFijo.setText(tfijo.getNumber());

            // A client id of 0 or less means the number has no owner, so the spinner text stays
            // empty and id_cliente_select stays -1.
            if (tfijo.getId_client() > 0) {
                Client cliente = AppConfigManager.getInstance().getClientListWithId(tfijo.getId_client());
                spinnerCliente.setText(cliente.getName());
                id_cliente_select = cliente.getId();
            }
            editMode = true;
        } else {
            toolbar_title.setText(R.string.tx_head_nuevo_telefono);
            tfijo = new TelfFijo();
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

    /**
     * The position is read from the spinner itself, not from the selectedItems argument.
     */
    private SearchableSpinner.OnItemClickListener spCliente = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int selectedItems) {
            // Maps the chosen spinner position to a client id through the clients shown in the spinner.
            id_cliente_select = clientesMostrados.get(spinnerCliente.getPosition_select()).getId();
        }
    };

    /**
     * Phone validation runs first and stops with an error on the field. Only a valid number
     * reaches the client check, and only the SI branch or a named client leads on to the
     * confirmation in execute_commit.
     */
    public void submitForm() {
        if (!validatePhone()) {
            return;
        }

        if (!validateSpinnerCliente()) {
            b_2.a_2 alertDialog =
                    new b_2.a_2(context);
            alertDialog.r(context.getString(R.string.msd_title_spinner_client_sin_asign));
            alertDialog.i(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            alertDialog.n("SI",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // SI saves without an owner: -1 keeps execute_commit from assigning a
                            // client, and client id 0 clears any owner the edited record had.
                            lista_vacia = true;
                            id_cliente_select = -1;
                            tfijo.setId_client(0);
                            execute_commit();
                        }
                    });
            alertDialog.k("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            lista_vacia = false;
                        }
                    });
            alertDialog.t();
        } else {
            execute_commit();
        }
    }

    /**
     * Checks only that the spinner text is non-blank, not that it matches a listed client.
     */
    private boolean validateSpinnerCliente() {
        String cliente = spinnerCliente.getText().toString().trim();
        if (cliente.isEmpty()) {
            return false;
        } else {
            lista_vacia = true;
        }
        return true;
    }

    private boolean validatePhone() {
        // The trimmed number must be exactly 8 characters long: "78345612" passes, while "7834561"
        // gets the length error.
        int len = 8;
        if (inputTFijo.getText().toString().trim().isEmpty()) {
            inputLayoutTFijo.setError(getString(R.string.err_msg_empty_numero));
            requestFocus(inputTFijo);
            return false;
        } else if (inputTFijo.getText().toString().trim().length() != len) {
            inputLayoutTFijo.setError(getString(R.string.err_msg_len_numero));
            requestFocus(inputTFijo);
            return false;
        } else {
            // When editing, an unchanged number skips the duplicate check
            if (!editMode || (editMode && !inputTFijo.getText().toString().contains(tfijo.getNumber()))) {
                List<TelfFijo> fijoList = AppConfigManager.getInstance().getFijoListsWithPhoneNumber(inputTFijo.getText().toString().trim());
                // Any stored record with the trimmed number rejects the input as a duplicate.
                if (fijoList.size() != 0) {
                    inputLayoutTFijo.setError(context.getString(R.string.err_msg_num_existe));
                    requestFocus(inputTFijo);
                    return false;
                }
            }
        }

        // Reached only when every check passes; disabling the error clears a message left by an
        // earlier failed attempt.
        inputLayoutTFijo.setErrorEnabled(false);
        return true;
    }

    private void execute_commit() {
        b_2.a_2 builder = new b_2.
                a_2(context);
        builder.q(R.string.confirm);
        builder.n("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppConfigManager.init(context);

                // The number is stored as typed, untrimmed, although validation used the trimmed
                // text.
                tfijo.setNumber(inputTFijo.getText().toString());
                // 0 and -1 both mean no chosen client, so an edited record keeps the client id it
                // was loaded with unless the no-client SI path set it to 0.
                if (id_cliente_select != 0 && id_cliente_select != -1) {
                    tfijo.setId_client(id_cliente_select);
                }

                // editMode picks update or add; both go through the singleton initialised just
                // above with the fragment's context, and the host activity is then cast to
                // NavigationActivity for a menu refresh.
                if (editMode) {
                    AppConfigManager.getInstance().updateFijo(tfijo);
                } else {
                    AppConfigManager.getInstance().addTelfFijo(tfijo);
                }

                ((NavigationActivity) getActivity()).UpdateMenu();
                getFragmentManager().Y0();
            }
        });
        builder.k("NO", null);
        builder.t();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
