/*
 * Shows a form that creates or edits one TarjetaPropia record with a serie, description, currency
 * and optional client, and stores it through DatabaseManager. onCreateView fills the client
 * dropdown. If a "cuenta_id" argument is present it loads that record and turns on edit mode;
 * otherwise it starts from a new object. A text watcher on the serie derives the currency from its
 * third character and sets serieCorrecto, which validateSerie checks later. The accept button
 * validates the form, may ask whether to save without a client, and then asks for confirmation
 * before adding or updating, refreshing the host menu and popping the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;

import java.util.ArrayList;
import java.util.List;

public class OwnCardFormFragment extends Fragment {


    public View rootView;
    public Context context;
    public Button btnAceptar;

    public boolean editMode = false; //se pone a true al editar una tarjeta existente
    /**
     * Written by the serie watcher, and forced true when an existing card is loaded; validateSerie
     * rejects the form while it is false.
     */
    public boolean serieCorrecto;
    /**
     * Set true when a client name is present or the user agrees to save without one, and false on
     * "NO".
     */
    public boolean lista_vacia = false;

    public TarjetaPropia tarjetaPropia;

    /**
     * Id of the chosen client; 0 means none. execute_commit copies it to the card only when it is
     * neither 0 nor -1.
     */
    public int id_cliente_select;

    //Views Filtros
    public TextView toolbar_title;

    //****Views serie
    private TextInputLayout lySerie;
    private AutoCompleteTextView txSerie;

    //****Views descripcion
    private TextInputLayout lydescripcion;
    private AutoCompleteTextView txdescripcion;

    //****Views moneda
    private TextInputLayout lymoneda;
    private AutoCompleteTextView txmoneda;
    public ArrayAdapter<CharSequence> adapter;

    //Views Cliente
    private TextInputLayout input__layout_cliente;
    private HistoryDropDownView spinnerCliente;
    public List<Client> clientsList;
    /**
     * Holds only clients with a non-empty name, in the same order as the dropdown titles, so a
     * dropdown position indexes this list directly.
     */
    private List<Client> titleClients = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.otuqu0atceljv,container,false);
        // Takes the context from the container, so the fragment must be inflated into a non-null
        // parent.
        context=container.getContext();
        //Get Views Filtros
        //Tittle
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        //Views Serie
        lySerie = rootView.findViewById(R.id.lySerie);
        txSerie = rootView.findViewById(R.id.txSerie);

        //****Views Descripcion
        lydescripcion = rootView.findViewById(R.id.lydescripcion);
        txdescripcion = rootView.findViewById(R.id.txdescripcion);

        //****Views Moneda
        lymoneda = rootView.findViewById(R.id.lymoneda);
        txmoneda = rootView.findViewById(R.id.txmoneda);

        //Views Cliente
        input__layout_cliente = rootView.findViewById(R.id.input__layout_cliente);
        spinnerCliente = rootView.findViewById(R.id.spinnerCliente);

        clientsList = DatabaseManager.getInstance().getAllClientLists();
        List<String> titles = new ArrayList<>();
        titleClients.clear();
        // Clients whose name access throws, such as a null name, are silently skipped. Clients
        // with empty names are left out, keeping titles and titleClients the same length.
        for (Client c : clientsList) {
            try{
                if(c.getName().length() != 0){
                    titles.add(c.getName());
                    titleClients.add(c);
                }
            }catch (Exception e){
            }
        }
        ArrayAdapter<String> adaptador = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                titles); //Layout seleccionado
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adaptador); //cargo el adaptador

        /*** ACA COMIENZA LA CARGA DE LAS VIEW ***/
        if (getArguments()!=null) {
            toolbar_title.setText("Editar Tarjeta Propia");
            // The id is read through toString and parsed, so a missing or non-numeric value throws
            // here.
            int id = Integer.parseInt(getArguments().get("cuenta_id").toString()); //Recibo el Id
            DatabaseManager.init(context);
            this.tarjetaPropia = DatabaseManager.getInstance().getPropiaListWithID(id);

            //cargar los campos
            //Cargo serie
            txSerie.setText(tarjetaPropia.getSerie());
            //Cargo descripción
            txdescripcion.setText(tarjetaPropia.getDescripcion());
            //Cargo Moneda
            serieCorrecto = true;
            // Only CUP and CUC are shown; any other currency leaves the field empty.
            switch (tarjetaPropia.getTipo_moneda()){
                case CUP:
                    txmoneda.setText("CUP");
                    break;
                case CUC:
                    txmoneda.setText("CUC");
                    break;
                default:
                    break;
            }
            // A client is looked up only for a positive id. The name is written into the dropdown
            // and the id is kept, so saving unchanged preserves the link.
            if(tarjetaPropia.getId_client() > 0){
                Client cl = DatabaseManager.getInstance().getClientListWithId(tarjetaPropia.getId_client());
                spinnerCliente.setText(cl.getName());
                id_cliente_select = cl.getId();
            }
            // Edit mode makes validateSerie skip the duplicate lookup while the stored serie is
            // still contained in the field, and makes the commit update the record instead of
            // adding one.
            editMode = true;

        } else {
            toolbar_title.setText("Nueva Tarjeta Propia");
            tarjetaPropia = new TarjetaPropia();
        }

        // The watcher is registered after the edit-mode setText calls. Loading an existing card
        // therefore does not clear its currency or re-evaluate serieCorrecto.
        onSerieText();
        spinnerCliente.setOnItemClickListener(spCliente);


        //Load Button and Listener
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Checks run in order: description, serie, then client. The first check that fails shows its
     * own error and stops the submit.
     */
    public void submitForm() {
        if ( !validateDescripcion())
            return;

        if ( !validateSerie() )
            return;

        // An empty client field opens a prompt. "SI" clears the client to 0 and goes on to
        // confirmation; "NO" only closes the prompt.
        if ( !validateSpinnerCliente() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    id_cliente_select = 0;
                    tarjetaPropia.setId_client(0);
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

    /**
     * Second prompt: nothing is written unless "SI" is chosen.
     */
    private void execute_commit(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(R.string.confirm);
        builder1.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatabaseManager.init(context);

                //Obtengo los valores y los seteo en la tarjeta
                tarjetaPropia.setSerie(txSerie.getText().toString());
                tarjetaPropia.setDescripcion(txdescripcion.getText().toString());
                // Currency comes from the field text. Any other text leaves the card's current
                // currency untouched.
                switch (txmoneda.getText().toString()){
                    case "CUP":
                        tarjetaPropia.setTipo_moneda(Currency.CUP);
                        break;
                    case "CUC":
                        tarjetaPropia.setTipo_moneda(Currency.CUC);
                        break;
                    default:
                        break;
                }


                // With no selection, an edited card keeps its previous client id (0 after "SI" to
                // saving without a client).
                if(id_cliente_select != 0 && id_cliente_select != -1){
                    tarjetaPropia.setId_client(id_cliente_select);
                }

                //Actualizo o guardo el objeto modificado o nuevo
                if (editMode) {
                    // Edit mode updates the loaded record; otherwise the new object is added.
                    DatabaseManager.getInstance().updatePropia(tarjetaPropia);
                } else {
                    DatabaseManager.getInstance().addPropia(tarjetaPropia);
                }

                // Whichever of the two activity types hosts the form has its menu refreshed before
                // the form is popped.
                if (getActivity() instanceof MainActivity2) {
                    ((MainActivity2) getActivity()).UpdateMenu();
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).UpdateMenu();
                }

                //pop the backstack to the last fragment
                getFragmentManager().popBackStack();
            }
        });
        // A null listener means "NO" simply dismisses the dialog and keeps the form open.
        builder1.setNegativeButton("NO",null);
        builder1.show();
    }

    //Valida los datos
    private boolean validateSerie() {
        // Example: "AB5123456789" passes when no stored card has it. It is not empty, has 12
        // characters, and its third character '5' set serieCorrecto true.
        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        } else if (txSerie.getText().toString().trim().length() != 12) {
            lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
            requestFocus(txSerie);
            return false;
        } else if (!serieCorrecto) {
            lySerie.setError("Número de serie incorrecto");
            requestFocus(txSerie);
            return false;
        } else if (editMode && (!editMode || txSerie.getText().toString().contains(tarjetaPropia.getSerie()))) {
            // In edit mode, a serie that still contains the stored one skips the duplicate lookup,
            // so the card does not clash with its own record.
            lySerie.setErrorEnabled(false);
        } else if(DatabaseManager.getInstance().getTarjetaPropiaWithSerie(txSerie.getText().toString().trim()).size() != 0){
            // Any stored card with the same trimmed serie blocks saving. This covers new cards and
            // edited cards whose serie changed.
            lySerie.setError("La serie ya existe");
            requestFocus(txSerie);
            return false;
        }

        return true;
    }
    private boolean validateDescripcion() {
        if (txdescripcion.getText().toString().trim().isEmpty()) {
            lydescripcion.setError("El campo no puede estar vacio");
            requestFocus(txdescripcion);
            return false;
        } else {
            lydescripcion.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Shows the error and focus without returning a result, so the watcher can flag a bad serie
     * while the user is still typing.
     */
    private void validateSerieIncorrecto() {
        lySerie.setError("Número de serie incorrecto");
        requestFocus(txSerie);
    }

    //CODIGO PARA CARGAR LOS DATOS AUTOMATICAMENTE EN EL SPINNER MONEDA,
    //LUEGO DE INTRODUCIR EL NUMERO DE SERIE
    public void onSerieText() {
        txSerie.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Necesario instalar el metodo, no se usa
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit first clears the currency and the serie error; afterTextChanged then
                // derives them again from the new text.
                txmoneda.setText("");
                lySerie.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
                // El tercer caracter de la serie indica la moneda
                String imei = txSerie.getText().toString().trim();
                // Below 3 characters, serieCorrecto keeps its previous value and the currency
                // stays cleared.
                if (imei.length() >= 3) {

                    // Example: "AB6…" gives CUC, while "AB7…" sets serieCorrecto false, empties
                    // the currency and shows the incorrect-serie error at once.
                    switch (imei.charAt(2)) {
                        case '5':
                            serieCorrecto = true;
                            txmoneda.setText("CUP");
                            break;
                        case '6':
                            serieCorrecto = true;
                            txmoneda.setText("CUC");
                            break;
                        default:
                            serieCorrecto = false;
                            txmoneda.setText("");
                            validateSerieIncorrecto();
                    }
                }
            }
        });

    }

    /**
     * Any non-empty text counts as an assigned client, even typed text that was never picked. In
     * that case id_cliente_select keeps its earlier value.
     */
    private boolean validateSpinnerCliente(){
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        }
        lista_vacia = true;
        return true;
    }

    /**
     * Stores the id of the picked client, which stays set until another item is picked or the user
     * chooses to save without a client.
     */
    private HistoryDropDownView.OnItemClickListener spCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores the position argument and uses the dropdown's own selected position to index
            // the clients shown in the dropdown.
            id_cliente_select = titleClients.get(spinnerCliente.getPosition_select()).getId();
        }
    };

    private void requestFocus(View view) {
        // The soft keyboard is forced visible for the host window only when the view actually took
        // focus.
        if (view.requestFocus()) {
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
