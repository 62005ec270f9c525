/*
 * Collects a utility bill or account number and sends it as a USSD debt query. It also offers an
 * ONAT query that sends an RC05 number with a barcode, and a stamps query that sends an identity
 * card number. Choosing an item in the service spinner sets which inputs are visible, loads the
 * saved numbers for that service from AppConfigManager and rebuilds the search dialog. The accept
 * button runs submitForm, which picks its branch from the stored spinnerPositionSelect, validates
 * the inputs and passes a USSD payload and a confirmation message to UssdDialogActivity. Before a
 * plain bill query, an unknown number is saved and the host activity's menu is refreshed.
 */
package cu.fenmemex.cubacel.tr.tm.banco.menu;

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

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.PaymentType;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.ServicioPublico;

import searchdialog.ItemSelectListener;
import searchdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns all form state. Visibility, hints and the submit branch all follow
 * spinnerPositionSelect, which the spinner listener or the fragment arguments set.
 */
public class BillPaymentFragment extends Fragment {

    public SearchableSpinner spinnerTipo;
    public TextInputLayout inputLayoutTipo;
    private TextInputLayout inputLayoutCuenta, inputLayoutOnatAux;
    public TextInputLayout lyCI;
    public ImageButton btSearchAccount, btSearchONAT;
    public String tipoCuenta;
    public Context context;
    private Button btnAceptar;
    private AutoCompleteTextView  inputCuenta, inputOnatAux;
    public AutoCompleteTextView txCI;
    public final CharSequence[] items = {
            "Factura Telefónica",
            "Factura Eléctrica"
    };
    public int id_tipo_cuenta;
    public View rootView;
    public String[] titles;
    /**
     * Saved bills for the selected service. The search dialog's positions index into this list, so
     * the dialog must be rebuilt whenever the list is reloaded.
     */
    public List<Factura> facturasLists;
    public List<ServicioPublico> onatList;
    /**
     * Holds whichever search dialog was built last, either from bills or from ONAT entries. The
     * search button always shows this one.
     */
    public SpinnerDialog spinnerDialog;
    public List<String> facList, tributoList;
    public ArrayAdapter<CharSequence> adapter;
    /**
     * Spinner position that drives submitForm: 4 is ONAT, 6 is stamps, and every other position is
     * a bill query. It starts at 0, the phone bill.
     */
    public int spinnerPositionSelect = 0;

    public ArrayList<String> itemsBuscar = new ArrayList<>();
    public ArrayList<String> itemsBuscarONAT = new ArrayList<>();

    public boolean isSellos = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The context is taken from the container, so onCreateView expects a non-null parent view
        // group.
        rootView = inflater.inflate(R.layout.rlkcghswceeqg, container, false);
        final Context contextThemeWrapper = container.getContext();
        this.context = contextThemeWrapper;

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutOnatAux = (TextInputLayout) rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = (AutoCompleteTextView) rootView.findViewById(R.id.input_onat_rc04);
        // Only the ONAT option shows the second input, and only the stamps option shows the
        // identity card input. Both start hidden.
        inputLayoutOnatAux.setVisibility(View.GONE);

        lyCI = rootView.findViewById(R.id.lyCI);
        txCI = rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });


        titles = getResources().getStringArray(R.array.array_servicios_banco_metro);

        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        // The spinner entries and the titles array come from the same resource, so titles[i] is
        // the text for spinner position i.
        adapter = ArrayAdapter.createFromResource(context,  R.array.array_servicios_banco_metro, android.R.layout.simple_list_item_1);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerTipo.setAdapter(adapter);

        spinnerTipo.setOnItemClickListener(btnTipoServicio);

        // Obtener los datos de la instancia
        if (getArguments() != null) {
            // Arguments must carry both the "factura" and "tipo" keys when present, because
            // toString is called on each value directly.
            inputCuenta.setText(getArguments().get("factura").toString());

            // Maps the incoming type name to a spinner position and shows its title. An unlisted
            // name leaves the position at 0 and the spinner text empty. No data is loaded here, so
            // the search button stays hidden until the user picks a service.
            String tipoCuentaFactura = getArguments().get("tipo").toString();
            switch (tipoCuentaFactura){
                case "telefono":
                    this.spinnerPositionSelect = 0;
                    spinnerTipo.setText(titles[0]);
                    break;
                case "electrica":
                    this.spinnerPositionSelect = 1;
                    spinnerTipo.setText(titles[1]);
                    break;
                case "agua":
                    this.spinnerPositionSelect = 2;
                    spinnerTipo.setText(titles[2]);
                    break;
                case "gas":
                    this.spinnerPositionSelect = 3;
                    spinnerTipo.setText(titles[3]);
                    break;
                case "onat":
                    // Shows the barcode input and RC05 hint that the ONAT branch of submitForm
                    // validates.
                    configureLayoutTipoPago(PaymentType.ParcialFijoMensual);
                    this.spinnerPositionSelect = 4;
                    spinnerTipo.setText(titles[4]);
                    break;
            }
        }

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && checks bind tighter than the ||, so the dialog opens when either the bill
                // list or the ONAT list is non-empty.
                if (facturasLists != null && facturasLists.size()>0 || (onatList != null && onatList.size()>0)){
                    spinnerDialog.showDialog();
                }else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Hidden until a service is chosen, because no list or dialog exists before the listener
        // loads one.
        btSearchAccount.setVisibility(View.GONE);


        return rootView;
    }

    /**
     * Resets the form to the plain account layout, then adjusts it for the chosen position. The
     * hint and search-button reset has to come first, because the ONAT and stamps cases override
     * it.
     */
    public SearchableSpinner.OnItemClickListener btnTipoServicio = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            isSellos = false;
            inputLayoutCuenta.setVisibility(View.VISIBLE);
            lyCI.setVisibility(View.GONE);
            inputLayoutOnatAux.setVisibility(View.GONE);

            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
            btSearchAccount.setVisibility(View.VISIBLE);

            // Positions 2, 5 and 7 all read saved-bill list 2. Position 6 switches to identity
            // card input, and position 4 to RC05 plus barcode.
            switch (position)
            {
                case 0:
                    loadDataFacturas(0);
                    break;

                case 6:
                    // Sellos
                    loadSellos();
                    break;

                case 1:
                    loadDataFacturas(1);
                    break;

                case 5:
                case 7:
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
                // Any other position keeps the plain layout and loads no list, so the search
                // dialog built earlier stays in place.
                default:
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                    break;
            }

            // Both inputs are cleared on every change of service, so a number typed for one
            // service is never sent under another.
            spinnerPositionSelect = position;
            inputCuenta.setText("");
            inputOnatAux.setText("");
        }
    };

    /**
     * Stamps queries take an identity card number instead of an account, so the account field and
     * the search button are hidden.
     */
    private void loadSellos(){
        inputLayoutCuenta.setVisibility(View.GONE);
        btSearchAccount.setVisibility(View.GONE);
        lyCI.setVisibility(View.VISIBLE);
        isSellos = true;
    }

    /**
     * Builds one label per saved bill, in list order, so a dialog position maps straight back to
     * facturasLists. Any exception leaves the previous dialog unchanged.
     */
    private void loadSearchSpinner() {
        try {
            itemsBuscar = new ArrayList<>();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura item : facturasLists) {
                    String label = item.getFactura();

                    try {
                        // A bill with a client id above 0 is shown as the client's name followed
                        // by the number, for example "Ana 0112345678901". If the client lookup
                        // throws, the plain number is used.
                        if (item.getId_client() > 0) {
                            label = AppConfigManager.getInstance()
                                            .getClientListWithId(item.getId_client()).getName() + " " + item.getFactura();
                        }
                    } catch (Exception e) {

                        label = item.getFactura();
                    }


                    itemsBuscar.add(label);
                }

            }

            // A new dialog replaces the old one on every load, so the search button never shows
            // entries from another service.
            spinnerDialog = new SpinnerDialog(this.getActivity(), itemsBuscar, "Seleccione",
                    R.style.DialogAnimations_SmileWindow,
                    "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.setOnItemSelectListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    // Only the bare bill number goes into the account field, never the label with
                    // the client name, because the validators reject spaces.
                    Factura factura = facturasLists.get(position);
                    inputCuenta.setText(factura.getFactura());
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Same construction as loadSearchSpinner, but over the ONAT service entries. It fills the RC05
     * field with the entry's value.
     */
    private void loadSearchSpinnerONAT() {
        try {
            itemsBuscarONAT = new ArrayList<String>();
            if (onatList != null && onatList.size() > 0) {
                for (ServicioPublico item : onatList) {
                    String label = item.getValor();

                    try {
                        // Labels get the client-name prefix under the same rule as bills: client
                        // id above 0 and a lookup that does not throw.
                        if (item.getId_client() > 0) {
                            label = AppConfigManager.getInstance()
                                    .getClientListWithId(item.getId_client()).getName() + " " + item.getValor();
                        }
                    } catch (Exception e) {

                        label = item.getValor();
                    }


                    itemsBuscarONAT.add(label);
                }


            }

            spinnerDialog = new SpinnerDialog(this.getActivity(), itemsBuscarONAT, "Seleccione",
                    R.style.DialogAnimations_SmileWindow,
                    "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.setOnItemSelectListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    ServicioPublico factura = onatList.get(position);
                    inputCuenta.setText(factura.getValor());
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Returns false only when the identity card is empty. A failure while building or dispatching
     * the call shows a toast and still returns true.
     */
    private boolean enviarUSSDSellos(){
        if (!validateCi()) {return false;}
        String ussd;
        String msg;

        try {
            // The payload is the card number, a star and the fixed type 1. For a card 12345678901
            // it is "12345678901*1", sent under code "22".
            String ci = txCI.getText().toString().trim();
            String tipo = "1";

            // "Agregar * + 1"
            ussd = ci + "*" + tipo;
            msg = "¿Desea consultar los últimos sellos para el carné de identidad: " + ci + " ?";

            ViewGroup frmTelefono = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
            UssdDialogActivity.actionCallUSSDBack(context, "22", ussd, msg, frmTelefono, getFragmentManager());
        } catch (Exception ex){
            String er = "Error intentelo de nuevo";
            Toast toast = Toast.makeText(context, er, Toast.LENGTH_SHORT);
            toast.show();
        }

        return true;
    }

    /**
     * Branches on spinnerPositionSelect rather than the spinner text, so the stored position must
     * match the visible layout.
     */
    private void submitForm() {

        ViewGroup frmTelefono = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        int tipo;
        String ussd;
        String msg;

        if (spinnerPositionSelect == 6) {
            enviarUSSDSellos();
            return;
        }

        // The ONAT branch skips validateTipoCuenta and validateCuenta. Its own validator checks
        // RC05 length and a five-character barcode, and the query goes out under code "47"'s
        // sibling code "56" with the payload rc05*barcode.
        if (spinnerPositionSelect == 4){

            // Validate RC05 and barcode
            if (!validatePagoParcialMensual()) {
                return;
            }

            String rc05 = inputCuenta.getText().toString().trim();
            String codigoBarra = inputOnatAux.getText().toString().trim();

            ussd = rc05 + "*" + codigoBarra;
            msg = "Desea realizar la consulta para ONAT del vector fiscal, del siguente RC05: " + rc05 + "  Código de barra: " + codigoBarra;


            UssdDialogActivity.actionCallUSSDBack(context, "56", ussd, msg, frmTelefono, getFragmentManager());
        }else {



            // Validate service type
            if (!validateTipoCuenta()) {
                return;
            }

            // Validate account
            if (!validateCuenta()) {
                return;
            }

            // Saves the number before dispatching, so a valid query also adds unknown numbers to
            // the saved list.
            nuevoDatos();

            tipo = spinnerPositionSelect;
            // Converts the position to a service code. Position 3 becomes 11, and the others add
            // one: 0 gives 1, 1 gives 2, 2 gives 3, 5 gives 6 and 7 gives 8.
            tipo = tipo == 3 ? 11 : tipo + 1;

            String valor = String.valueOf(tipo);
            // The codes 3, 6 and 8 are replaced by named water services. Position 2 sends
            // "AGUAHABANA", position 5 sends "AGUAPROVINCIAS" and position 7 sends "AGUAVARADERO".
            // None of these names contains a digit, so a later check never replaces an earlier
            // one.
            if (valor.contains("3")) {
                valor = "AGUAHABANA";
            }

            if (valor.contains("6")) {
                valor = "AGUAPROVINCIAS";
            }

            if (valor.contains("8")) {
                valor = "AGUAVARADERO";
            }

            String cuenta = inputCuenta.getText().toString().trim();
            msg = "Desea consultar la deuda del servicio: " + cuenta;

            // For example, position 1 with account 1234567890123 gives "2*1234567890123", sent
            // under code "47".
            ussd = valor + "*" + cuenta;

            UssdDialogActivity.actionCallUSSDBack(context, "47", ussd, msg, frmTelefono, getFragmentManager());
        }
    }

    /**
     * Only checks that the spinner shows some text. It does not check which position is selected.
     */
    private boolean validateTipoCuenta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        }
        inputLayoutTipo.setErrorEnabled(false);
        return true;
    }

    /**
     * Errors on both inputs are cleared first, so only the first failing rule is shown.
     */
    private boolean validateCuenta() {
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);

        String primeraCuenta = inputCuenta.getText().toString().trim();
        // After the trim, any inner space leaves more than one part. For example, "0112 3456789"
        // splits in two and is rejected.
        String[] cuentasCompletas = primeraCuenta.split(" ");

        // Rules are checked in order: not empty, at least 8 characters and no spaces, then a
        // length per position. Position 0 needs 14 or 15 characters starting with "01", position 1
        // needs 13, position 2 needs 11 and position 3 needs 12. Positions 5 and 7 get only the
        // shared rules. The length check guarantees that substring(0, 2) has two characters to
        // read.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 8) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuentasCompletas.length > 1){
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCuenta);
            return false;

        } else if (inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14 && spinnerPositionSelect == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;

        } else if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01") && spinnerPositionSelect == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;

        } else if (inputCuenta.getText().toString().trim().length() != 13 && spinnerPositionSelect == 1) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;

        } else if (inputCuenta.getText().toString().trim().length() != 11 && spinnerPositionSelect == 2) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_agua));
            requestFocus(inputCuenta);
            return false;

        } else if (inputCuenta.getText().toString().trim().length() != 12 && spinnerPositionSelect == 3) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;

        } else {
            return true;
        }
    }

    private boolean validateCi() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCI);
            return false;
        }
        lyCI.setErrorEnabled(false);
        return true;
    }

    /**
     * RC05 must be 11 to 16 characters after trimming, and the tribute code must be non-empty and
     * exactly 7 characters.
     */
    private boolean validatePagoParcialAnual() {

        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        }


        if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
            return false;
        }

        //Aqui validar el campo de el codigo tributo

        if (inputOnatAux.getText().toString().trim().isEmpty()) {
            inputLayoutOnatAux.setError("Indique el valor del campo solicitado");
            requestFocus(inputOnatAux);
            return false;
        }

        if (inputOnatAux.getText().toString().trim().length() != 7) {
            inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_tributo));
            requestFocus(inputOnatAux);
            return false;
        }

        return true;
    }

    /**
     * RC05 must be 11 to 16 characters after trimming. The barcode must be exactly 5 characters,
     * so an empty barcode fails the same check.
     */
    private boolean validatePagoParcialMensual() {

            if (inputCuenta.getText().toString().trim().isEmpty()) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
                requestFocus(inputCuenta);
                return false;
            }


            if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
                inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
                requestFocus(inputCuenta);
                return false;
            }


            if (inputOnatAux.getText().toString().trim().length() != 5) {
                inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_rc04));
                requestFocus(inputOnatAux);
                return false;
            }

        return true;
    }

    /**
     * Only the annual and monthly partial types show the second input, each with its own hint.
     * Every other type hides it and restores the account hint.
     */
    private void configureLayoutTipoPago(PaymentType paymentType){
        TextInputLayout inputLayout;
        String hint;
        switch (paymentType){
            case ParcialFijoMensual:
                inputLayoutCuenta.setHint("Inserte RC05");
                this.inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayout = this.inputLayoutOnatAux;
                hint = "Inserte el código de barra";
                break;
            case ParcialFijoAnual:
                inputLayoutCuenta.setHint("Inserte RC05");
                this.inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayout = this.inputLayoutOnatAux;
                hint = "Inserte el código de tributo";
                break;
            default:
                this.inputLayoutOnatAux.setVisibility(View.GONE);
                inputLayout = inputLayoutCuenta;
                hint = context.getString(R.string.hint_identificar_servicio);
                break;
        }
        inputLayout.setHint(hint);
    }

    /**
     * The keyboard is forced visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams
                                    .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * init runs before every getInstance call here, so the manager has a context even on the first
     * selection.
     */
    public void loadDataFacturas( int id_tipo_cuenta_param){

        AppConfigManager.init(context);
        // Each item supplies its number to the autocomplete list, so the list must be non-null for
        // the loop below.
        this.facturasLists = AppConfigManager.getInstance().getFacturasListsTipoCuenta(id_tipo_cuenta_param);
        this.facList = new ArrayList<>();

        for (Factura factura: this.facturasLists) {
            this.facList.add(factura.getFactura());
        }

            // Autocomplete offers the saved numbers in the account field. The search dialog,
            // rebuilt next, offers the same numbers with client names.
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, this.facList);
            this.inputCuenta.setAdapter(adapter);


        this.loadSearchSpinner();

    }

    /**
     * ONAT entries reuse the account field, which holds the RC05 number, for their autocomplete
     * values.
     */
    public void loadDataONAT(){

        AppConfigManager.init(context);
        this.onatList = AppConfigManager.getInstance().getAllServicioPublicoLists();
        this.tributoList = new ArrayList<>();

        for (ServicioPublico servicioPublico: this.onatList) {
            this.tributoList.add(servicioPublico.getValor());
        }

        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, this.tributoList);
        this.inputCuenta.setAdapter(adapter);


        this.loadSearchSpinnerONAT();

    }

    /**
     * Adds the typed number to the saved bills unless AppConfigManager already returns a match for
     * it, then refreshes the host activity's menu.
     */
    public void nuevoDatos(){
        // The stored and looked-up text is the field as typed, without the trim the validators
        // apply.
        String factura = inputCuenta.getText().toString();

        List<Factura> facturaLists =  AppConfigManager.getInstance().getFacturaListsWithFactura(factura);

        if (facturaLists.size() == 0) {
            Factura factura_obj = new Factura();
            factura_obj.setFactura(factura);
            // The stored type comes from the spinner's own position, except that positions 5 and 7
            // are stored as type 2, the list that loadDataFacturas(2) reads for them.
            String tipo_factura = spinnerTipo.getPosition_select() +"";
            if(spinnerPositionSelect == 5 || spinnerPositionSelect == 7){
                tipo_factura = "2";
            }

            factura_obj.setTipo_Factura(Integer.parseInt(tipo_factura));
            AppConfigManager.getInstance().addFactura(factura_obj);

        }

        // Only these two activity types get a menu refresh. Any other host is left as it is.
        if(getActivity() instanceof NavigationActivity){
            ((NavigationActivity)getActivity()).UpdateMenu();
        }else if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).UpdateMenu();
        }

    }

}
