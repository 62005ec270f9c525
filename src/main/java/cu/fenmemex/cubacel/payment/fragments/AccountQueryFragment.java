/*
 * Android form for checking a bill's debt (drop-down rows 0 to 3, 5 and 7), an ONAT fiscal vector
 * (row 4) or recent stamps for an identity card (row 6), each sent as a USSD request through
 * UssdDialogs.actionCallUSSDBack. onCreateView builds the views and may preset the account and
 * type from arguments. Picking a drop-down row runs btnTipoServicio, which stores the row in
 * spinnerPositionSelect, shows the matching fields, and loads saved entries from DatabaseManager
 * into the autocomplete and a shared SpinnerDialog. The Aceptar button runs submitForm, which
 * validates according to spinnerPositionSelect, saves new bill numbers and builds the "code*value"
 * string.
 */
package cu.fenmemex.cubacel.payment.fragments;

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
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The account field is reused for every type; its hint, suggestions and validation change with the
 * selected drop-down row.
 */
public class AccountQueryFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutOnatAux;
    private AutoCompleteTextView inputOnatAux;
    private Button btnAceptar;
    public  HistoryDropDownView spinnerTipo;
    public TextInputLayout inputLayoutTipo, lyCI;
    public AutoCompleteTextView txCI;
    public String tipoCuenta;
    public int id_tipo_cuenta;
    public View rootView;
    public Context context;
    public ImageButton btSearchAccount, btSearchONAT;
    public ArrayAdapter<CharSequence> adapter;
    public String[] titles;
    public final CharSequence[] items = { "Factura Telefónica",
            "Factura Eléctrica" };
    /**
     * Row index in array_servicios_banco_metro; it selects the validator in submitForm and the
     * service code in the USSD string. It starts at 0, the phone-bill row.
     */
    public int spinnerPositionSelect = 0;
    /**
     * Last result of loadDataFacturas; its order matches itemsBuscar, so a dialog position indexes
     * straight into it.
     */
    public List<Factura> facturasLists;
    /**
     * Last result of loadDataONAT; its order matches itemsBuscarONAT in the same way.
     */
    public List<ServicioPublico> onatList;
    public List<String> facList;
    public List<String> tributoList;
    public ArrayList<String> itemsBuscar = new ArrayList<>();
    public ArrayList<String> itemsBuscarONAT = new ArrayList<>();
    public boolean isSellos = false;
    /**
     * Rebuilt by each load method, so it shows the list of whichever type was loaded last.
     */
    public SpinnerDialog spinnerDialog;

    public AccountQueryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The context comes from the container, so the fragment expects to be added to a non-null
        // container.
        rootView = inflater.inflate(R.layout.nvcahndemtwat, container, false);

        context = container.getContext();
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutOnatAux = (TextInputLayout) rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = (AutoCompleteTextView) rootView.findViewById(R.id.input_onat_rc04);
        // The second ONAT field stays hidden until row 4 is chosen or "onat" arrives in the
        // arguments.
        inputLayoutOnatAux.setVisibility(View.GONE);

        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        // The identity-card field is shown only by loadSellos (row 6).
        lyCI.setVisibility(View.GONE);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Read from the same array resource as the drop-down adapter, so titles[i] is the text of
        // drop-down row i.
        titles = this.getResources().getStringArray(R.array.array_servicios_banco_metro);

        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        adapter = ArrayAdapter.createFromResource(
                context, R.array.array_servicios_banco_metro,  android.R.layout.simple_list_item_1);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipo.setAdapter(adapter);
        spinnerTipo.setOnItemClickListener(btnTipoServicio);

        // Both "factura" and "tipo" are read with toString, so both keys must be present whenever
        // arguments are set. These cases set the position and text directly, without running
        // btnTipoServicio. The saved lists and search dialog are therefore not loaded, and the
        // search button stays hidden. An unknown tipo leaves row 0 selected with no text.
        if(getArguments() != null ){
            inputCuenta.setText(getArguments().get("factura").toString());
            String tipo = getArguments().get("tipo").toString();

            switch(tipo){
                case "telefono":
                    spinnerPositionSelect = 0;
                    spinnerTipo.setText(titles[0]);
                    break;
                case "electrica":
                    spinnerPositionSelect = 1;
                    spinnerTipo.setText(titles[1]);
                    break;
                case "onat":
                    // Shows the second field with its barcode hint, matching what btnTipoServicio
                    // does for row 4.
                    configureLayoutTipoPago(PaymentMode.ParcialFijoMensual);
                    spinnerPositionSelect = 4;
                    spinnerTipo.setText(titles[4]);
                    break;
                case "agua":
                    spinnerPositionSelect = 2;
                    spinnerTipo.setText(titles[2]);
                    break;
                case "gas":
                    spinnerPositionSelect = 3;
                    spinnerTipo.setText(titles[3]);
                    break;
            }
        }

        btSearchAccount = (ImageButton)rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill list is checked first; if it is empty, the ONAT list is tried. The
                // dialog shown is whichever load method ran last.
                if(facturasLists != null && facturasLists.size() > 0){
                    spinnerDialog.showSpinerDialog();
                }else{
                    if(onatList != null && onatList.size() > 0) {
                        spinnerDialog.showSpinerDialog();
                    }else{
                        Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Hidden until a drop-down row is picked, because spinnerDialog is only built by the load
        // methods.
        btSearchAccount.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * Each selection first resets the shared layout (account field shown, card and second fields
     * hidden, default hint, search button shown) and then applies the row's own changes. This
     * keeps leftovers of the previous type off screen.
     */
    public HistoryDropDownView.OnItemClickListener btnTipoServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            isSellos = false;
            inputLayoutCuenta.setVisibility(View.VISIBLE);
            lyCI.setVisibility(View.GONE);
            inputLayoutOnatAux.setVisibility(View.GONE);
            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));btSearchAccount.setVisibility(View.VISIBLE);

            // Rows 0 to 3 load bills stored under the same type number. Rows 5 and 7 reuse type 2,
            // the list that row 2 uses. Row 4 switches to ONAT entries and row 6 to the
            // identity-card field.
            switch(position){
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
                    inputLayoutCuenta.setHint("Inserte RC05");
                    inputLayoutOnatAux.setVisibility(View.VISIBLE);
                    inputLayoutOnatAux.setHint("Inserte el código de barra");
                    loadDataONAT();
                    break;
                case 5:
                    loadDataFacturas(2);
                    break;
                case 6:
                    loadSellos();
                    break;
                case 7:
                    loadDataFacturas(2);
                    break;
                default:
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                    break;
            }

            // Both inputs are cleared after every selection, so a value typed for one type never
            // carries over to another.
            spinnerPositionSelect = position;
            inputCuenta.setText("");
            inputOnatAux.setText("");
        }
    };


    /**
     * The servicio argument is the stored bill type. DatabaseManager.init runs before getInstance,
     * and the search dialog is rebuilt from the same list just loaded.
     */
    public void loadDataFacturas(int servicio){
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(servicio);
        facList = new ArrayList<String>();
        for (Factura f: facturasLists  ) {
            facList.add(f.getFactura());
        }
        // Bill numbers become autocomplete suggestions for the account field.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinner();
    }

    /**
     * ONAT entries feed the same account field as bills, using each entry's value as the
     * suggestion.
     */
    public void loadDataONAT(){
        DatabaseManager.init(context);
        onatList = DatabaseManager.getInstance().getAllServicioPublicoLists();
        tributoList = new ArrayList<String>();
        for (ServicioPublico s: onatList  ) {
            tributoList.add(s.getValor());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, tributoList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinnerONAT();
    }

    /**
     * Validating form
     */
    private void submitForm() {
        // frmTelefono is the view group handed to the USSD dialog helper by every branch below.
        ViewGroup Gview = rootView.findViewById(R.id.frmTelefono);
        String id = null;
        // Rows 6 and 4 have their own validators and codes. Every other row goes through the bill
        // path.
        if (spinnerPositionSelect == 6) {
            enviarUSSDSellos();
        }else{
            if (spinnerPositionSelect == 4) {
                if (!validatePagoParcialMensual()) {return;}
                String rc05 = inputCuenta.getText().toString().trim();
                String rcAux = inputOnatAux.getText().toString().trim();
                // The two ONAT inputs are joined with "*"; for example, RC05 "12345678901" and
                // barcode "ABCDE" give "12345678901*ABCDE", sent under code "56".
                String cadena = rc05 + "*" + rcAux;
                String msg = "Desea realizar la consulta para ONAT del vector fiscal, del siguente RC05: "+rc05+"  Código de barra: "+rcAux;
                id = "56";
                UssdDialogs.actionCallUSSDBack(context, id, cadena, msg, Gview, getFragmentManager());
            }else{
                if (!validateTipoCuenta()) { return; }
                if (!validateCuenta()) { return; }
                // The bill is saved only after both validators pass, so invalid numbers are never
                // stored.
                nuevoDatos();
                // The code is the row index plus one, except that row 3 uses 11. Text codes then
                // replace some numbers: row 2 gives "3" → "AGUAHABANA", row 5 gives "6" →
                // "AGUAPROVINCIAS", row 7 gives "8" → "AGUAVARADERO". Rows 0 and 1 keep "1" and
                // "2".
                if (spinnerPositionSelect == 3) {
                    id = String.valueOf(11);
                } else {
                    id = String.valueOf(spinnerPositionSelect + 1);
                }
                if (id.contains("3")) {
                    id = "AGUAHABANA";
                }
                if (id.contains("6")) {
                    id = "AGUAPROVINCIAS";
                }
                if (id.contains("8")) {
                    id = "AGUAVARADERO";
                }
                String factura = inputCuenta.getText().toString().trim();
                String msg = "Desea consultar la deuda de la factura: " + factura;
                // Example: row 2 with bill "12345678901" produces "AGUAHABANA*12345678901", sent
                // under code "47".
                String cadena = id + "*" + factura;
                UssdDialogs.actionCallUSSDBack(context, "47", cadena, msg, Gview, getFragmentManager());
            }
        }
    }

    /**
     * Hides the account field and search button in favour of the card field; btnTipoServicio
     * undoes all of this on the next selection.
     */
    private void loadSellos() {
        lyCI.setVisibility(View.VISIBLE);
        inputLayoutCuenta.setVisibility(View.GONE);
        btSearchAccount.setVisibility(View.GONE);
        isSellos = true;
    }

    /**
     * Returns false only when the card field is empty. A failure while building or launching the
     * request shows a toast and still returns true.
     */
    private boolean enviarUSSDSellos() {

        if (!validateCi()) {
            return false;
        }
        try {

            String ci = txCI.getText().toString().trim();
            // The card number is followed by "*1"; for example, "85010112345" becomes
            // "85010112345*1", sent under code "22".
            String cadena = ci+"*1";
            String msg = "¿Desea consultar los últimos sellos para el carné de identidad: " + ci + " ?";

            ViewGroup Gview = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
            UssdDialogs.actionCallUSSDBack(context, "22", cadena, msg, Gview, getFragmentManager());

        } catch (Exception e) {
            Toast.makeText(context,
                    "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    private boolean validateCi() {
        // Only emptiness is checked; the card number's length and format are not.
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
     * Errors on both layouts are cleared first, so a stale message from another type does not stay
     * visible. The generic checks come first: not empty, at least 8 characters, and no inner
     * space. The split on " " yields more than one part only when a space remains after trimming.
     */
    private boolean validateCuenta() {

        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);

        String [] espacios = inputCuenta.getText().toString().trim().split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }else{
            if (inputCuenta.getText().toString().trim().length() < 8) {
                inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
                requestFocus(inputCuenta);
                return false;
            } else {
                if(espacios.length > 1){
                    inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
                    requestFocus(inputCuenta);
                    return false;
                }
            }
        }

        // Row 0 (phone) needs 14 or 15 characters. The 8-character minimum above guarantees that
        // substring(0, 2) has enough text.
        if (inputCuenta.getText().toString().trim().length() != 15
                && inputCuenta.getText().toString().trim().length() != 14
                && spinnerPositionSelect == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else {
            // substring(0, 2).contains("01") is true only when the number starts with "01"; for
            // example, "012345678901234" passes and "102345678901234" fails.
            if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01")
                    && spinnerPositionSelect == 0) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
                requestFocus(inputCuenta);
                return false;
            }
        }


        // Row 1 needs 13 characters, row 2 needs 11 and row 3 needs 12. Rows 5 and 7 get only the
        // generic checks above.
        if (inputCuenta.getText().toString().trim().length() != 13
                && spinnerPositionSelect == 1) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;
        }

        if (inputCuenta.getText().toString().trim().length() != 11
                && spinnerPositionSelect == 2) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_agua));
            requestFocus(inputCuenta);
            return false;
        }

        if (inputCuenta.getText().toString().trim().length() != 12
                && spinnerPositionSelect == 3) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        }



        return true;
    }

    private boolean validatePagoParcialAnual() {
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        }else{
            if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
                inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
                requestFocus(inputCuenta);
                return false;
            }
        }
        if (inputOnatAux.getText().toString().trim().isEmpty()) {
            inputLayoutOnatAux.setError("Indique el valor del campo solicitado");
            requestFocus(inputOnatAux);
            return false;
        }else{
            if (inputOnatAux.getText().toString().trim().length() != 7) {
                inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_tributo));
                requestFocus(inputOnatAux);
                return false;
            }
        }
        return true;
    }

    /**
     * RC05 must be 11 to 16 characters after trimming, and the barcode exactly 5. An empty barcode
     * fails the same length check, with the same message.
     */
    private boolean validatePagoParcialMensual() {

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        }else{
            if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
                inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
                requestFocus(inputCuenta);
                return false;
            }
        }
        if(inputOnatAux.getText().toString().trim().length() != 5){
            inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_rc04));
            requestFocus(inputOnatAux);
            return false;
        }
        return true;
    }


    private boolean validateTipoCuenta() {
        // The drop-down's text stands in for a selection, so a value preset from the arguments
        // also counts as chosen.
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard mode is changed only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The lookup uses the untrimmed text while validation used the trimmed text. A number is added
     * only when no stored bill matches it exactly, so repeated queries do not create duplicates.
     */
    public void nuevoDatos(){
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> lista = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (lista.size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(edit_factura);
            // Positions 5 and 7 are saved under type 2, the same list that loadDataFacturas(2) reads
            // for them. Other positions are saved under the drop-down's own selected position.
            if(spinnerPositionSelect == 5 || spinnerPositionSelect == 7){
                factura.setTipo_Factura(2);
            }else{
                factura.setTipo_Factura(spinnerTipo.getPosition_select());
            }

            DatabaseManager.getInstance().addFactura(factura);
        }
        // Asks whichever of the two host activities is showing the fragment to refresh its menu
        // after a possible new bill. Any other host is left alone.
        if(getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        }else if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Only the monthly and annual modes show the second field. They differ only in its hint. Every
     * other mode hides it and restores the default account hint.
     */
    private void configureLayoutTipoPago(PaymentMode tipo) {

        switch (tipo){
            case ParcialFijoMensual:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayoutOnatAux.setHint("Inserte el código de barra");
                break;
            case ParcialFijoAnual:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayoutOnatAux.setHint("Inserte el código de tributo");
                break;
            default:
                inputLayoutOnatAux.setVisibility(View.GONE);
                inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                break;
        }

    }


    private void loadSearchSpinner(){
        try
        {
            itemsBuscar = new ArrayList<>();
            if (facturasLists != null && facturasLists.size() > 0)
            {
                for (Factura sp : facturasLists)
                {
                    // A label is the bare bill number, or the client's name plus the number when a
                    // client id above 0 is linked. If the client lookup throws, the label falls
                    // back to the bare number, so each bill still adds exactly one label and
                    // indexes stay aligned.
                    String splb = "";
                    splb = sp.getFactura();
                    try {
                        if (sp.getId_client() > 0) {
                            Client c = DatabaseManager.getInstance().getClientListWithId(sp.getId_client());
                            splb = c.getName() + " " + sp.getFactura();
                        }
                    } catch (Exception ex) {
                        splb = sp.getFactura();
                    }
                    itemsBuscar.add(splb);
                }
            }

            // A new dialog replaces the previous one each time, whether it was built for bills or
            // ONAT entries.
            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscar, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The dialog position is used as an index into facturasLists, which relies on
                    // the one-label-per-bill order built above. Only the number, not the label
                    // with the name, goes into the field.
                    Factura itemCliente = facturasLists.get(position);
                    inputCuenta.setText(itemCliente.getFactura());
                }
            });

        } catch (Exception ex){

        }
    }

    private void loadSearchSpinnerONAT(){
        try
        {
            itemsBuscarONAT = new ArrayList<>();
            if (onatList != null && onatList.size() > 0)
            {
                for (ServicioPublico sp : onatList)
                {
                    // Labels follow the same rule as bills, using the entry's value instead of the
                    // bill number.
                    String splb = "";
                    splb = sp.getValor();
                    try {
                        if (sp.getId_client() > 0) {
                            Client c = DatabaseManager.getInstance().getClientListWithId(sp.getId_client());
                            splb = c.getName() + " " + sp.getValor();
                        }
                    } catch (Exception ex) {
                        splb = sp.getValor();
                    }
                    itemsBuscarONAT.add(splb);
                }
            }
            // Assigned to the same field as the bill dialog, so the search button opens whichever
            // list was loaded last.
            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscarONAT, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Picks the ONAT entry at the same index and puts its value into the account
                    // field.
                    ServicioPublico itemCliente = onatList.get(position);
                    inputCuenta.setText(itemCliente.getValor());
                }
            });

        } catch (Exception ex){

        }
    }
}
