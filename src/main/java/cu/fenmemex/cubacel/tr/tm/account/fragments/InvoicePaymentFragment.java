/*
 * Collects a utility-bill account number, or an identity-card number for the stamps option, and
 * starts a USSD request through UssdDialogs. Choosing a service in the type dropdown sets idTipo
 * and pos_tipo. It also loads that service's saved bills from DatabaseManager into both the
 * autocomplete field and a searchable SpinnerDialog, and switches between the account and
 * identity-card inputs. The accept button routes either to the stamps request or to submitForm,
 * which validates, stores a new bill number, rewrites idTipo into the USSD service code and sends
 * it with code "47". The "factura" and "tipo" arguments can prefill the form.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class InvoicePaymentFragment extends Fragment {

    public ArrayAdapter<CharSequence> adapter;
    public TextInputLayout inputLayoutTipo;
    public HistoryDropDownView spinnerTipo;
    public String tipoCuenta;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    /**
     * One-based service index as text, set to the dropdown position plus one. submitForm
     * overwrites it with the USSD service code, and the accept button treats any value containing
     * "6" as the stamps option (dropdown position 5).
     */
    public String idTipo;
    public String[] titles;
    /**
     * Zero-based dropdown position, used by validateCuenta to pick the length rules and by
     * nuevoDatos to pick the stored bill type.
     */
    public int pos_tipo;
    public ImageButton btSearchAccount;
    private TextInputLayout inputLayoutOnatAux;
    private AutoCompleteTextView inputOnatAux;
    public View rootView;
    /**
     * Taken from the container in onCreateView; adapters, toasts, string lookups and the database
     * init below all use it.
     */
    public Context context;

    //Sellos
    public TextInputLayout lyCI;
    public AutoCompleteTextView txCI;

    //spinner factura
    public SpinnerDialog spinnerDialog;

    //data counteo
    public int id_tipo_cuenta = -1;
    /**
     * Display strings for the search dialog, rebuilt by loadSearchSpinner with one entry per
     * element of facturasLists in the same order, so a dialog position is also an index into
     * facturasLists.
     */
    public ArrayList<String> itemsBuscar = new ArrayList<>();
    /**
     * Bare bill numbers that back the autocomplete adapter of inputCuenta.
     */
    public List<String> facList;
    /**
     * Bills of the currently selected service; null until the first dropdown selection, which is
     * why the search button checks it before opening the dialog.
     */
    public List<Factura> facturasLists;

    public final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};
    /**
     * Set only by the dropdown listener: true after choosing position 5, false after any other
     * choice.
     */
    public boolean isSellos = false;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_invoice_payment, container, false);
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        inputLayoutOnatAux = rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = rootView.findViewById(R.id.input_onat_rc04);
        inputLayoutOnatAux.setVisibility(View.GONE);

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);

        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only built by loadSearchSpinner after a service is chosen, so the
                // list is checked first and an empty or missing list shows a toast instead.
                if(facturasLists != null && facturasLists.size()>0){
                    spinnerDialog.showSpinerDialog();
                }else{
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Stays hidden until a service is chosen in the dropdown; prefilling from arguments does
        // not show it.
        btSearchAccount.setVisibility(View.GONE);

        // Labels from the same array as the adapter, so titles[i] is the text of dropdown position
        // i; the arguments switch below relies on this.
        titles = getResources().getStringArray(R.array.array_servicios_banco_bpa);

        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        adapter = ArrayAdapter.createFromResource(context,
                R.array.array_servicios_banco_bpa, android.R.layout.simple_list_item_1);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);


        spinnerTipo.setOnItemClickListener(spClickServicios);

        // An unrecognised "tipo" keeps pos_tipo at its current value (0 on a fresh fragment),
        // giving idTipo "1" without setting the dropdown text. Prefilling does not load the saved
        // bills.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
            String tipo = getArguments().get("tipo").toString();
            switch (tipo){
                case "telefono":
                    pos_tipo = 0;
                    spinnerTipo.setText(titles[0]);
                    id_tipo_cuenta = 0;
                    break;

                case "electrica":
                    pos_tipo = 1;
                    spinnerTipo.setText(titles[1]);
                    id_tipo_cuenta = 1;
                    break;

                case "agua":
                    pos_tipo = 2;
                    id_tipo_cuenta = 2;
                    spinnerTipo.setText(titles[2]);
                    break;

                case "gas":
                    pos_tipo = 3;
                    id_tipo_cuenta = 3;
                    spinnerTipo.setText(titles[3]);
                    break;

                case "agua_provincias":
                    pos_tipo = 4;
                    id_tipo_cuenta = 4;
                    spinnerTipo.setText(titles[4]);
                    break;
            }
            // Example: tipo "gas" gives pos_tipo 3 and idTipo "4", which submitForm later sends as
            // "11".
            idTipo = String.valueOf(pos_tipo + 1);
        }

        btnAceptar =  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stamps are dropdown position 5, whose idTipo is "6"; every other value goes
                // through the bill path.
                if(idTipo != null && idTipo.contains("6")){
                    enviarUSSDSellos();
                }else{
                    submitForm();
                }
            }
        });

        // Sellos
        lyCI = rootView.findViewById(R.id.lyCI);
        // The identity-card input stays hidden until loadSellos shows it for the stamps option.
        txCI = rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);


        return rootView;
    }

    //spinner
    public HistoryDropDownView.OnItemClickListener spClickServicios = new HistoryDropDownView.OnItemClickListener() {
        // Resets the form to the bill layout on each choice and clears the account field. It then
        // loads the saved bills whose stored type matches the position; positions 4 and 6 reuse
        // type 2, and position 5 switches to the identity-card input instead.
        @Override
        public void onItemClick(View v, int pos) {
            isSellos = false;
            inputLayoutCuenta.setVisibility(View.VISIBLE);
            lyCI.setVisibility(View.GONE);
            idTipo = String.valueOf(pos + 1);
            pos_tipo = pos;
            btSearchAccount.setVisibility(View.VISIBLE);
            inputCuenta.setText("");
            switch (pos) {
                case 0:
                    loadDataFacturas(0);
                    break;
                case 1:
                    loadDataFacturas(1);
                    break;
                case 2:
                    loadDataFacturas(2);
                    break;
                case 3:
                    loadDataFacturas(3);
                    break;
                case 4:
                    loadDataFacturas(2);
                    break;
                case 5:
                    loadSellos();
                    break;
                case 6:
                    loadDataFacturas(2);
                    break;
            }
        }
    };

    /**
     * init runs before getInstance here. The autocomplete suggestions and the search dialog are
     * rebuilt from the same list, so both show the same service's bills. Example: position 4 calls
     * this with 2, so it lists the same bills as position 2.
     */
    public void loadDataFacturas(int servicio){
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(servicio);

        facList = new ArrayList<>();
        for (Factura facturaItem : facturasLists) {
            facList.add(facturaItem.getFactura());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinner();
    }

    /**
     * The service check runs first because the account rules depend on pos_tipo. nuevoDatos stores
     * the number before the USSD dialog is shown.
     */
    private void submitForm() {
        if (!validateTipoCuenta()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        nuevoDatos();

        // Turns the one-based idTipo into the code sent in the USSD string. "4" (gas) becomes "11",
        // "3" becomes "AGUAHABANA", "5" becomes "AGUAPROVINCIAS" and "7" becomes "AGUAVARADERO";
        // "1" and "2" are sent unchanged.
        if(idTipo.contains("4")){
            // The rewrite changes the field itself, so idTipo stays rewritten until the next
            // dropdown choice. None of the rewritten codes contain the digits tested here, so "4"
            // becomes "11", and on a second press "11" passes all four checks unchanged.
            idTipo = "11";
        }

        if (idTipo.contains("3")) {
            idTipo = "AGUAHABANA";
        }

        if (idTipo.contains("5")) {
            idTipo = "AGUAPROVINCIAS";
        }

        if (idTipo.contains("7")) {
            idTipo = "AGUAVARADERO";
        }

        String factura = inputCuenta.getText().toString().trim();
        String msg = "Desea consultar la deuda de la factura: "+factura;
        // Example: idTipo "2" and bill 1234567890123 give cadena "2*1234567890123", passed with
        // USSD code "47".
        String cadena = idTipo + "*" + factura;
        ViewGroup group = rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(context, "47", cadena, msg, group, getFragmentManager());
    }

    /**
     * Checks run in order and stop at the first failure, which sets the error on the account
     * layout and focuses the field. Every service needs at least 8 characters and no inner space.
     * Position 0 also needs 14 or 15 characters starting with "01", and position 1 needs exactly
     * 13; other positions only get the shared checks. Success does not clear an earlier error.
     */
    private boolean validateCuenta() {
        // Splits the trimmed text on single spaces; more than one part means an inner space, so
        // "0123 456789" gives two parts and is rejected below.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");
        
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 8) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (espacios.length>1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCuenta);
            return false;
        }else if (inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14  &&  pos_tipo ==0){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        }else if (!inputCuenta.getText().toString().trim().substring(0,2).contains("01") &&  pos_tipo ==0){
                inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
                requestFocus(inputCuenta);
                return false;
        }
        else if (inputCuenta.getText().toString().trim().length() != 13 && pos_tipo==1){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only checks that the dropdown shows some text; on success it clears a previous error.
     */
    private boolean validateTipoCuenta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Forces the soft keyboard to stay visible only when the view actually took focus.
     * getActivity() is dereferenced, so this needs the fragment to be attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The lookup uses the raw, untrimmed text, so an entry is added only when no saved bill
     * matches it exactly and duplicates are not created. Position 4 is saved with type 2, the same
     * type loadDataFacturas uses for it; other positions save the dropdown's selected position.
     * The host's menu is then refreshed for either of the two activity types.
     */
    public void nuevoDatos(){
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> listsCheckFactura = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (listsCheckFactura.size() == 0) {
            Factura factura = new Factura();
            if(pos_tipo == 4){
                factura.setTipo_Factura(2);
            }else{
                factura.setTipo_Factura(spinnerTipo.getPosition_select());
            }
            factura.setFactura(edit_factura);
            DatabaseManager.getInstance().addFactura(factura);
        }

        if(getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        }else if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }


    /**
     * Swaps the account input for the identity-card input and hides the search button, because the
     * stamps request does not use saved bills.
     */
    private void loadSellos(){
        lyCI.setVisibility(View.VISIBLE);
        inputLayoutCuenta.setVisibility(View.GONE);
        btSearchAccount.setVisibility(View.GONE);
        isSellos = true;
    }

    /**
     * Returns false only when the identity-card field is empty; otherwise it returns true even if
     * building the request throws, in which case a retry toast is shown. Example: card 12345678901
     * gives cadena "12345678901*1", sent with code "22".
     */
    private boolean enviarUSSDSellos() {
        if (!validateCi()) {
            return false;
        }
        try {
            String ci = txCI.getText().toString().trim();
            String cadena = ci + "*1";
            String msg = "¿Desea consultar los últimos sellos para el carné de identidad: " + ci +" ?";
            ViewGroup group = rootView.findViewById(R.id.frmTelefono);
            UssdDialogs.actionCallUSSDBack(context, "22", cadena, msg, group, getFragmentManager());
        }catch (Exception e){
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Only rejects an empty field; no length rule applies to the card number.
     */
    private boolean validateCi() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Each entry shows the bill number, prefixed with the client's name when the bill has a
     * positive client id. A failed lookup falls back to the bare number, so the entry count still
     * matches facturasLists. Any other failure is swallowed and leaves spinnerDialog as it was.
     */
    private void loadSearchSpinner(){
        try{
            itemsBuscar = new ArrayList<>();
            if(facturasLists != null && facturasLists.size()>0){
                for (Factura facturaItem : facturasLists) {
                    String display = facturaItem.getFactura();
                    try{
                        if(facturaItem.getId_client()>0){
                            Client client = DatabaseManager.getInstance().getClientListWithId(facturaItem.getId_client());
                            display = client.getName()+" "+facturaItem.getFactura();
                        }
                    }catch (Exception e){
                        display = facturaItem.getFactura();
                    }

                    itemsBuscar.add(display);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscar, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position indexes facturasLists directly, which works because itemsBuscar
                    // was built one-to-one from it in the same order.
                    Factura factura = facturasLists.get(position);
                    inputCuenta.setText(factura.getFactura());
                }
            });
        }catch (Exception e){

        }
    }


}
