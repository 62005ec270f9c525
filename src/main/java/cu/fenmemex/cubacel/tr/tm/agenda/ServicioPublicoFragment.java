/*
 * Form for creating or editing a public service record that holds an account value, a service type
 * chosen from a resource string array, and an optional linked client. onCreateView fills both
 * spinners and, when arguments carry an "Id", loads that record from the UroKMm6cHx store and
 * switches to edit mode; otherwise it starts from a blank ServicioPublico. submitForm validates
 * the type and the account, then shows a yes/no dialog with axq and axr if no client is picked, or
 * calls execute_commit, whose confirmation dialog hands this fragment to axs. The selected type
 * index, the client id and the edit flag are kept in fields for those listener objects.
 */
package cu.fenmemex.cubacel.tr.tm.agenda;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.M408HKWGaIc;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.UroKMm6cHx;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.r15kI12CCKE.Client;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.r15kI12CCKE.ServicioPublico;

import java.util.ArrayList;
import java.util.List;

import unnamed.axp;
import unnamed.axq;
import unnamed.axr;
import unnamed.axs;
import unnamed.xp;

public class ServicioPublicoFragment extends Fragment {

    /**
     * The full client list from the store, including clients with empty names, which the spinner
     * leaves out.
     */
    List clientsList;
    public Context context;

    private TextInputLayout inputLayoutSpinnerCliente;
    private TextInputLayout inputLayoutCFactura;
    private TextInputLayout inputLayoutSpinnerTCuenta;

    public EditText inputCFactura;
    M408HKWGaIc spinnerCliente;
    M408HKWGaIc spinnerTCuenta;

    private Button btnAceptar;


    ArrayAdapter adapter;
    ArrayAdapter tcuentaAdapter;
    /**
     * -1 means no client; it is set from the loaded record in edit mode or by
     * validateSpinnerCliente.
     */
    public int id_cliente_select = -1;
    /**
     * Only ever set to true in this class, each time a client selection passes validation.
     */
    public boolean lista_vacia = false;

    /**
     * Index into the tipo_cuenta_servicios_publicos array; stays -1 until a type is validated or
     * loaded.
     */
    int tipo_cuenta = -1;
    int edit_tipo_cuenta = -1;
    public boolean editMode = false;
    public ServicioPublico servicioPublico;
    TextView toolbar_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.servicios_publicos, container, false);
        // Requires a non-null container; a null one throws here.
        context = container.getContext();

        //Toolbar Title
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);



        inputLayoutCFactura = (TextInputLayout) view.findViewById(R.id.input_layout_cuenta);
        inputLayoutSpinnerCliente = (TextInputLayout) view.findViewById(R.id.input_layout_spinner_cliente);


        inputCFactura = (EditText) view.findViewById(R.id.input_cuenta);
        spinnerCliente = (M408HKWGaIc) view.findViewById(R.id.spinner_link_cliente);
        spinnerTCuenta = (M408HKWGaIc) view.findViewById(R.id.tipo_servicio);
        inputLayoutSpinnerTCuenta = (TextInputLayout) view.findViewById(R.id.input_layout_spinner_tipo_servicio_publico);


        // Adapter positions match the stored tipo_servicio values, which later code uses directly
        // as indices into this array.
        tcuentaAdapter = ArrayAdapter.createFromResource(context, R.array.tipo_cuenta_servicios_publicos, android.R.layout.simple_list_item_1);
        tcuentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTCuenta.setAdapter(tcuentaAdapter);



        // Uses the store singleton before any init call, because init runs only in the edit branch
        // below.
        clientsList = UroKMm6cHx.getInstance().getAllClientLists();
        List<String> list = new ArrayList<String>();
        // Clients with empty names are skipped, so spinner positions drift from list indices: for
        // clients [A, "", B] the spinner shows [A, B] and position 1 is B at index 2.
        for (Client client : (List<Client>) clientsList) {
            if (client.getName().length() != 0)
                list.add(client.getName());
        }
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);



        // Arguments present means edit mode; "Id" goes through toString, so an int or a numeric
        // string both parse.
        if (getArguments() != null) {

            toolbar_title.setText("Editar Servicio Público");

            Bundle datos = getArguments();
            // Throws NumberFormatException for a non-numeric Id.
            int id = Integer.parseInt(datos.get("Id").toString());
            UroKMm6cHx.init(context);
            servicioPublico = UroKMm6cHx.getInstance().getServicioListWithId(id);



            inputCFactura.setText(servicioPublico.getValor());

            // A client id of 0 or less is treated as no linked client, which leaves
            // id_cliente_select at -1.
            if (servicioPublico.getId_client() > 0){
                Client client = UroKMm6cHx.getInstance().getClientListWithId(servicioPublico.getId_client());
                spinnerCliente.setText(client.getName());
                id_cliente_select = client.getId();
            }


            // The stored type is used directly as an adapter position, so it must lie within the
            // resource array's bounds.
            spinnerTCuenta.setText(tcuentaAdapter.getItem(servicioPublico.getTipo_servicio()).toString());
            tipo_cuenta = servicioPublico.getTipo_servicio();


            editMode = true;

        }
        else{
            toolbar_title.setText("Nuevo Servicio Público");
            servicioPublico = new ServicioPublico();

        }



        btnAceptar = (Button) view.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new axp(this));
        return view;
    }


    /**
     * && short-circuits, so the account is checked only after the type passes. A missing client is
     * not an error here: it only opens a dialog asking whether to continue.
     */
    public void submitForm() {


        // Captures the spinner position before validation can change tipo_cuenta.
        edit_tipo_cuenta = spinnerTCuenta.getPosition_select();

        if (validateTipoCuentaFactura() && validateCuenta()) {

            if (!validateSpinnerCliente()) {

                xp dialog = new xp(context);
                dialog.iBu38aCLWSsRGhH(context.getString(R.string.title_no_cliente_alert));
                dialog.P5TrFEz5WQQhKQQ(context.getString(R.string.message_no_cliente_alert));
                dialog.iBu38aCLWSsRGhH("SI", new axq(this));
                dialog.P5TrFEz5WQQhKQQ("NO", new axr(this));
                dialog.P5TrFEz5WQQhKQQ();

            } else {

                execute_commit();
            }

        }

    }



    public final void execute_commit() {

        final xp dialog = new xp(context);
        // The confirmation has a handler only for "SI"; "NO" is given a null listener.
        dialog.iBu38aCLWSsRGhH(R.string.save_alert_text);
        dialog.iBu38aCLWSsRGhH("SI", new axs(this));
        dialog.P5TrFEz5WQQhKQQ("NO", null);
        dialog.P5TrFEz5WQQhKQQ();

    }


    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * In new mode an empty type is an error. Edit mode always returns true and only decides which
     * index to keep: if the stored type's label still contains the spinner text, the stored index
     * stays, otherwise the spinner position is used. For example, stored type 2 with unchanged
     * text keeps 2. Because every string contains "", empty text also keeps the stored type.
     */
    private boolean validateTipoCuentaFactura() {
        if(editMode == false){
            if (spinnerTCuenta.getText().toString().trim().isEmpty()) {
                inputLayoutSpinnerTCuenta.setError(context.getString(R.string.err_msg_spinner_tcuenta));
                requestFocus(spinnerTCuenta);
                return false;
            } else {
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                inputLayoutSpinnerTCuenta.setErrorEnabled(false);

            }
        }
        else{

            Resources res = getResources();
            String[] tipos_servicios =  res.getStringArray(R.array.tipo_cuenta_servicios_publicos);
            String tsel =  spinnerTCuenta.getText().toString();

            // A changed selection no longer matches the stored service type's label
            if(!tipos_servicios[servicioPublico.getTipo_servicio()].contains(tsel)){
                tipo_cuenta = spinnerTCuenta.getPosition_select();
                Log.d("SPIN", String.valueOf(tipo_cuenta));
            } else {
                tipo_cuenta = servicioPublico.getTipo_servicio();
            }



        }
        return true;

    }
    /**
     * Empty text returns false and leaves id_cliente_select untouched, so in edit mode it still
     * holds the loaded client. Otherwise the loop counts only named clients down to the spinner
     * position. For example, position 1 over [A, "", B] decrements past A, skips the empty name,
     * and matches B. A position beyond the named clients leaves the id unchanged.
     */
    private boolean validateSpinnerCliente() {
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;

        } else {

            // The spinner position counts only clients with a non-empty name.
            int pos = spinnerCliente.getPosition_select();
            for (Client client : (List<Client>) clientsList) {
                if (client.getName().length() != 0 && pos-- == 0) {
                    id_cliente_select = client.getId();
                    break;
                }
            }
            lista_vacia = true;
            return true;
        }

    }

    /**
     * Checks only that the trimmed account text is non-empty.
     */
    private boolean validateCuenta() {
        String s[] = inputCFactura.getText().toString().trim().split(" ");
        boolean flag = true;
        if (inputCFactura.getText().toString().trim().isEmpty()) {
            inputLayoutCFactura.setError(context.getString(R.string.err_msg_cuenta));
            requestFocus(inputCFactura);
            flag = false;
        }


        return flag;
    }



}
