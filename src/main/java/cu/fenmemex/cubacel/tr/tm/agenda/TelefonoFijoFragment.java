/*
 * Form for creating or editing a landline number with an optional linked client, using the
 * UroKMm6cHx store for client names, record lookup and duplicate checks. onCreateView fills the
 * client spinner and, when arguments carry an "Id", loads that TelfFijo and enters edit mode;
 * otherwise it starts from a blank record. submitForm runs validatePhone, then shows a yes/no
 * dialog with axz and aya if no client is chosen, or calls execute_commit, whose confirmation
 * hands this fragment to ayb. The client id, record and edit flag are kept in fields that these
 * listener objects can reach through the fragment.
 */
package cu.fenmemex.cubacel.tr.tm.agenda;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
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
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.r15kI12CCKE.TelfFijo;

import java.util.ArrayList;
import java.util.List;

import unnamed.axy;
import unnamed.axz;
import unnamed.aya;
import unnamed.ayb;
import unnamed.xp;

public class TelefonoFijoFragment extends Fragment {

    /**
     * The full client list, including clients with empty names that the spinner omits.
     */
    List clientsList;
    public Context context;

    private TextInputLayout inputLayoutTFijo;
    private TextInputLayout inputLayoutSpinnerCliente;

    public EditText inputTFijo;

    M408HKWGaIc spinnerCliente;

    private Button btnAceptar;


    ArrayAdapter adapter;
    /**
     * -1 means no client; it is set from the loaded record or by validateSpinnerCliente.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false;

    public boolean editMode = false;
    public TelfFijo tfijo;
    TextView toolbar_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.telefono_fijo, container, false);
        // Requires a non-null container; a null one throws here.
        context = container.getContext();
        //Toolbar Title
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);


        inputLayoutTFijo = (TextInputLayout) view.findViewById(R.id.input_layout_tfijo);
        inputLayoutSpinnerCliente = (TextInputLayout) view.findViewById(R.id.input_layout_spinner_cliente);


        inputTFijo = (EditText) view.findViewById(R.id.tfijo);
        spinnerCliente = (M408HKWGaIc) view.findViewById(R.id.spinner_link_cliente);



        // Empty names are skipped, so spinner positions count only named clients.
        clientsList = UroKMm6cHx.getInstance().getAllClientLists();
        List<String> list = new ArrayList<String>();
        for (Client client : (List<Client>) clientsList) {
            if (client.getName().length() != 0)
                list.add(client.getName());
        }
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);


        if (getArguments() != null) {

            toolbar_title.setText("Editar Telefono Fijo");


            Bundle datos = getArguments();
            // Throws NumberFormatException if "Id" is not numeric.
            int id = Integer.parseInt(datos.get("Id").toString());

            UroKMm6cHx.init(context);
            tfijo = UroKMm6cHx.getInstance().getFijoListWithId(id);
            inputTFijo.setText(tfijo.getNumber());

            // A client id of 0 or less counts as no linked client.
            if (tfijo.getId_client() > 0){
                Client client = UroKMm6cHx.getInstance().getClientListWithId(tfijo.getId_client());
                spinnerCliente.setText(client.getName());
                id_cliente_select = client.getId();
            }

            editMode = true;

        }
        else{
            toolbar_title.setText("Nuevo telefono fijo");
            tfijo = new TelfFijo();

        }
        btnAceptar = (Button) view.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new axy(this));
        return view;
    }


    /**
     * A missing client is not rejected; it only triggers a dialog, and a valid client goes
     * straight to the save confirmation.
     */
    public void submitForm() {


        if (validatePhone()) {

            if (!validateSpinnerCliente()) {

                xp dialog = new xp(context);
                dialog.iBu38aCLWSsRGhH(context.getString(R.string.title_no_cliente_alert));
                dialog.P5TrFEz5WQQhKQQ(context.getString(R.string.message_no_cliente_alert));
                dialog.iBu38aCLWSsRGhH("SI", new axz(this));
                dialog.P5TrFEz5WQQhKQQ("NO", new aya(this));
                dialog.P5TrFEz5WQQhKQQ();

            } else {

                execute_commit();
            }

        }


    }


    /**
     * Empty text returns false without touching id_cliente_select. Otherwise the loop counts down
     * only named clients, so position 1 over [A, "", B] selects B.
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
     * Shows the keyboard only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    /**
     * Checks run in order and stop at the first failure: empty, then a trimmed length other than
     * 8, then the edit-mode shortcut, then the duplicate lookup. The length check counts
     * characters of any kind, so " 72345678 " trims to 8 and passes.
     */
    private boolean validatePhone() {

        if (inputTFijo.getText().toString().trim().isEmpty()) {
            inputLayoutTFijo.setError(getString(R.string.err_msg_tfijo));
            requestFocus(inputTFijo);
            return false;

        }

        else if(inputTFijo.getText().toString().trim().length() != 8){

            inputLayoutTFijo.setError(getString(R.string.err_msg_tfijo_length));
            requestFocus(inputTFijo);
            return false;
        }

        // Editing without changing the number skips the duplicate check
        else if(editMode && inputTFijo.getText().toString().contains(tfijo.getNumber())){

            inputLayoutTFijo.setErrorEnabled(false);
            return true;

        }

        else if (UroKMm6cHx.getInstance().getFijoListsWithPhoneNumber(inputTFijo.getText().toString().trim()).size() != 0) {

            inputLayoutTFijo.setError(context.getString(R.string.err_msg_fijo));
            requestFocus(inputTFijo);
            return false;

        }



        else{

            return true;

        }


    }

    public final void execute_commit() {

        final xp dialog = new xp(context);
        // The confirmation attaches ayb only to "SI"; "NO" is given a null listener.
        dialog.iBu38aCLWSsRGhH(R.string.save_alert_text);
        dialog.iBu38aCLWSsRGhH("SI", new ayb(this));
        dialog.P5TrFEz5WQQhKQQ("NO", null);
        dialog.P5TrFEz5WQQhKQQ();

    }




}
