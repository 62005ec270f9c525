/*
 * Builds the form for paying a `Nauta` account from a bank account: it reads the user name, the
 * account type, the amount and an optional mobile number, then sends a USSD request through
 * `UssdDialogs` or `UssdSender`. `onCreateView` sets the bank from the arguments, binds the views,
 * loads saved `Nauta` records from `DatabaseManager` into an autocomplete and a search dialog, and
 * can prefill the account from a "pago" argument. Tapping accept runs `submitForm`, which
 * validates the fields and then calls `enviarUSSD`. The validators write `cuenta`, `importe` and
 * `movil` as a side effect, and `enviarUSSD` reads those fields, so validation must run first.
 * After a send, `nuevoDatos` saves any new account or phone number.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class NautaRechargeFragment extends AccountSelectionFragment {
    /**
     * Checked in `onActivityResult` so that only the contact picker started by `busk_contactos` is
     * handled.
     */
    public static final int PICK_CONTACT_REQUEST = 1; //Identificador de nuestro intent selector de contactos

    private TextInputLayout inputLayoutCuenta, inputLayoutImporte, inputLayoutNumeroDestinatario;
    public TextInputLayout inputLayoutTipoCuenta;

    private TextInputEditText inputImporte;
    private Uri contactUri; //Uri que va identificar a nuestros contactos de forma única
    public ProductCategory agencia;

    public ImageButton btSearchAccount;
    private ImageButton btnContacts;
    private Button btnAceptar;
    public SpinnerDialog spinnerDialog;

    public List<Nauta> nautaLists;
    public Switch ckDeudaNautaHogar, swNautaHogar;

    public List<String> nautaCuentas;
    public ArrayAdapter<CharSequence> adapterTipoCuenta;
    public HistoryDropDownView spinnerTipoCuenta;

    /**
     * `tipoCuenta` is 1 or 2 once a type is chosen; the constructor sets it to 0. `banco` is 1 to
     * 3 for the three known agencies and stays 0 otherwise.
     */
    public int banco = 0, tipoCuenta;
    /**
     * `cuenta` and `movil` are rewritten by `validateCuenta` and `validateMovil` on every submit.
     * `agencyL` stays null unless the agency switch matches.
     */
    public String cuenta, agencyL, movil;

    /**
     * Set by `validateMonto` and written into the USSD string as a float, so 25 becomes "25.0".
     */
    public float importe;
    public String[] tipos;

    /**
     * Backing list for `spinnerDialog`; `loadSearchSpinner` clears and refills it from
     * `nautaCuentas`.
     */
    public ArrayList<String> items = new ArrayList<>();
    public String nombreTipoCuenta;

    private AutoCompleteTextView inputCuenta, inputNumeroDestinatario;

    /**
     * Starting values used before any validation runs. "0000000" is the mobile value sent when no
     * destination number is entered.
     */
    public NautaRechargeFragment() {
        tipoCuenta = 0;
        cuenta = "";
        movil = "0000000";
        nombreTipoCuenta = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // `context` is taken from the container here and then used by every dialog, the adapters
        // and the database calls below.
        rootView = inflater.inflate(R.layout.ovi3za7am7osl, container, false);
        this.context = container.getContext();

        // The sender receives this fragment as well as the context, and is used only on the
        // partial-USSD path in `enviarUSSD`.
        manager = new UssdSender(context, this);

        ckDeudaNautaHogar = rootView.findViewById(R.id.ckDeudaNautaHogar);
        swNautaHogar = rootView.findViewById(R.id.swNautaHogar);
        // Each toggle unchecks the debt box. Turning the switch back on therefore always shows it
        // unchecked, and the debt branch in `enviarUSSD` needs a fresh check by the user.
        swNautaHogar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ckDeudaNautaHogar.setChecked(false);
                if (isChecked) {
                    ckDeudaNautaHogar.setVisibility(View.VISIBLE);
                } else {
                    ckDeudaNautaHogar.setVisibility(View.GONE);
                }
            }
        });

        //Obtenemos el codigo de agencia seleccionada
        if (getArguments() != null) {
            // The agency category arrives as a Serializable `ProductCategory` under this key.
            // Without it, `agencia` stays null.
            if (getArguments().containsKey("DRsF1DGxtW")) {
                agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");

                // Maps each supported category to a bank number and a two-digit code. `agencyL` is
                // passed to `principalEnviarUSSD`; any other category leaves `banco` at 0.
                switch (agencia) {
                    case BPA:
                        banco = 1;
                        agencyL = "01";
                        break;
                    case BANDEC:
                        banco = 2;
                        agencyL = "02";
                        break;
                    case Metropolitano:
                        banco = 3;
                        agencyL = "03";
                        break;
                }
            }
        }

        // `loadViewUI` must run before `loadData`, because `loadData` attaches an adapter and a
        // listener to `inputCuenta`, which is assigned here.
        loadViewUI(rootView);
        loadData();

        //Inicializamos los componenetes
        initComponentesCuentas(rootView, agencia);

        // `tipos` uses the same array resource as the type dropdown, so index 0 is type 1 and
        // index 1 is type 2.
        tipos = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);

        if (getArguments() != null)
            if (getArguments().containsKey("pago")) {
                String[] arr = getArguments().get("pago").toString().split("@");
                inputCuenta.setText(arr[0]);
                cuenta = arr[0];
                if (arr[1].contains(".com.cu")) {
                    tipoCuenta = 1;
                    spinnerTipoCuenta.setText(tipos[0]);
                } else if (arr[1].contains(".co.cu")) {
                    tipoCuenta = 2;
                    spinnerTipoCuenta.setText(tipos[1]);
                }
            }

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search dialog opens only when saved records exist; otherwise a short toast
                // is shown.
                if (nautaLists != null && nautaLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
            }
        });

        // Runs after `loadData` because it copies `nautaCuentas`, which `loadData` fills.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Binds the form views and wires the type dropdown, the accept button and the contacts button
     * to the listener fields declared further down.
     */
    public void loadViewUI(View v) {
        inputCuenta = (AutoCompleteTextView) v.findViewById(R.id.inputCuenta);
        inputLayoutCuenta = (TextInputLayout) v.findViewById(R.id.inputLayoutCuenta);
        spinnerTipoCuenta = (HistoryDropDownView) v.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutTipoCuenta = (TextInputLayout) v.findViewById(R.id.inputLayoutTipoCuenta);
        inputImporte = (TextInputEditText) v.findViewById(R.id.inputImporte);
        inputLayoutImporte = (TextInputLayout) v.findViewById(R.id.inputLayoutImporte);
        inputNumeroDestinatario = (AutoCompleteTextView) v.findViewById(R.id.inputNumeroDestinatario);
        inputLayoutNumeroDestinatario = (TextInputLayout) v.findViewById(R.id.inputLayoutNumeroDestinatario);

        //Llenado el tipo de cuenta Nauta
        adapterTipoCuenta = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapterTipoCuenta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoCuenta.setAdapter(adapterTipoCuenta);
        // Choosing a dropdown entry sets `tipoCuenta` through `spClickTipo` (position + 1).
        spinnerTipoCuenta.setOnItemClickListener(spClickTipo);
        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        btnContacts = (ImageButton) v.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Picks one of three operations: with the switch off, code "59" and suffix "*1"; with the
     * switch on and the debt box off, "84" and "*2"; with both on, "86" and "*3". Each branch
     * builds the same parameter string and an HTML confirmation message before sending.
     */
    private void enviarUSSD() {

        if (!swNautaHogar.isChecked()) {
            cuenta.toLowerCase();
            // When the stored account text contains "ERROR", an error dialog is shown and nothing
            // is sent.
            if (cuenta.contains("ERROR")) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
            } else {
                // In partial mode, a user name longer than 10 characters is split in two with "*"
                // before it is placed in the string.
                if (isPartialUSSD)
                    cuenta = processString(cuenta);
                nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                // Parameters are joined with "*". Example: account "abc", type 1, amount 25 and no
                // mobile number give "abc*1*25.0*" + monedaTarjeta + "*0000000*" + cuentaOrigen +
                // "*1".
                String cadena = cuenta + "*" + tipoCuenta + "*" + String.valueOf(importe) + "*" + monedaTarjeta + "*"
                        + movil + "*" + cuentaOrigen + "*1";

                // The confirmation shows the raw field text, not `cuenta`, so the user never sees
                // the "*" inserted by `processString`.
                String msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                String msPin = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + importe + " CUP </font>";
                String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + nombreTipoCuenta + "</font>";
                String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + msgUser + msPin + msTipoCuenta;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);
                //la cadena son los paramentros propios de los ussd.
                if (!isPartialUSSD)
                    UssdDialogs.actionCallUSSDBack(context, "59", cadena, msg, group, getFragmentManager());
                else
                    manager.principalEnviarUSSD(context, "110", "59", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        } else if (!ckDeudaNautaHogar.isChecked()) {
            cuenta.toLowerCase();
            if (cuenta.contains("ERROR")) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
            } else {
                if (isPartialUSSD)
                    cuenta = processString(cuenta);
                nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                // Same layout as the first branch, but the final parameter is 2.
                String cadena = cuenta + "*" + tipoCuenta + "*" + String.valueOf(importe) + "*" + monedaTarjeta + "*"
                        + movil + "*" + cuentaOrigen + "*2";

                String msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                String msPin = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + importe + " CUP </font>";
                String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + nombreTipoCuenta + "</font>";
                // Only the message text differs from the first branch. The operation code sent
                // below is "84".
                String msg = "Nauta Hogar. Confirme los siguientes datos de la cuenta a recargar: " + msgUser + msPin + msTipoCuenta;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);
                //la cadena son los paramentros propios de los ussd.
                if (!isPartialUSSD)
                    UssdDialogs.actionCallUSSDBack(context, "84", cadena, msg, group, getFragmentManager());
                else
                    manager.principalEnviarUSSD(context, "110", "84", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        } else {
            cuenta.toLowerCase();
            if (cuenta.contains("ERROR")) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
            } else {
                if (isPartialUSSD)
                    cuenta = processString(cuenta);
                nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                // Same layout again, with final parameter 3 for the debt payment.
                String cadena = cuenta + "*" + tipoCuenta + "*" + String.valueOf(importe) + "*" + monedaTarjeta + "*"
                        + movil + "*" + cuentaOrigen + "*3";

                String msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                String msPin = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + importe + " CUP </font>";
                String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + nombreTipoCuenta + "</font>";
                // Sent below with operation code "86".
                String msg = "Pago de deudas pendientes en el servicio de Nauta Hogar. Confirme los siguientes datos de la cuenta a pagar: " + msgUser + msPin + msTipoCuenta;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);
                //la cadena son los paramentros propios de los ussd.
                if (!isPartialUSSD)
                    UssdDialogs.actionCallUSSDBack(context, "86", cadena, msg, group, getFragmentManager());
                else
                    manager.principalEnviarUSSD(context, "110", "86", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        }
    }

    /*************************************************
     *  VALIDACIONES DE LOS CAMPOS
     *************************************************/

    private boolean isFieldsOK() {

        // The validators run in order and stop at the first failure, so focus goes to the earliest
        // bad field. Later validators do not run and their fields keep older values. Each passing
        // validator stores its field (`cuenta`, `importe`, `movil`) for `enviarUSSD`.
        if (!validateCuenta()) {
            return false;
        }

        if (!validateTipoCuentaNauta()) {
            return false;
        }

        if (!validateMonto()) {
            return false;
        }

        if (!validateSelectionAccounts()) {
            return false;
        }

        if (!validateMovil()) {
            return false;
        }

        return true;

    }

    /**
     * Splits inputs longer than 10 characters at length/2. For example, 12 characters
     * "abcdefghijkl" become "abcdef*ghijkl", and 11 characters split into 5 and 6. Null or empty
     * input gives "", shorter input comes back unchanged, and any exception returns the input.
     */
    private String processString(String input) {
        try {
            if (input == null || input.isEmpty())
                return "";
            if (input.length() > 10) {
                int middle = input.length() / 2;
                String part1 = input.substring(0, middle);
                String part2 = input.substring(middle);
                return part1 + "*" + part2;
            }
        } catch (Exception ex) {

        }
        return input;
    }

    private boolean validateCuenta() {
        // The text is split on single spaces after trimming, so any inner space yields more than
        // one piece.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        // Inner spaces are rejected.
        if (espacios.length > 1) {
            inputLayoutCuenta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCuenta);
            return false;
        }

        // The domain is chosen separately through the type dropdown, so an "@" in the name is
        // rejected.
        if (inputCuenta.getText().toString().trim().contains("@")) {
            inputLayoutCuenta.setError("Escriba la cuenta sin el tipo de dominio (Ej de tipo: @nauta.com.cu)");
            requestFocus(inputCuenta);
            return false;
        }

        // The length limit counts the untrimmed field text.
        if (inputCuenta.getText().toString().length() > 20) {
            inputLayoutCuenta.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
            requestFocus(inputCuenta);
            return false;
        }

        inputLayoutCuenta.setErrorEnabled(false);
        // `cuenta` is stored only after all checks pass, trimmed.
        cuenta = inputCuenta.getText().toString().trim();

        return true;
    }

    //Valida el tipo de cuenta del Nauta, para permitir seleccionar algo.

    private boolean validateTipoCuentaNauta() {

        // Only checks that the dropdown text is non-empty; `tipoCuenta` itself is set by the
        // dropdown, the dialogs or the "pago" argument.
        if (spinnerTipoCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoCuenta.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipoCuenta);
            return false;
        }

        inputLayoutTipoCuenta.setErrorEnabled(false);
        return true;
    }

    private boolean validateMonto() {

        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        }

        // The error is cleared before parsing, and the branches below may set it again.
        inputLayoutImporte.setErrorEnabled(false);

        try {
            // `importe` is assigned before the range check, so a rejected value such as 0.5 still
            // stays in the field. Text that is not a number, such as "abc", throws and gives
            // "Monto incorrecto".
            importe = Float.parseFloat(inputImporte.getText().toString().trim());

            if (importe < 1) {
                inputLayoutImporte.setError(getString(R.string.err_msg_importe_inferior));
                requestFocus(inputImporte);
                return false;
            }

            return true;

        } catch (Exception e) {
            inputLayoutImporte.setError("Monto incorrecto");
            requestFocus(inputImporte);
            return false;
        }

    }

    private boolean validateMovil() {

        // The destination number is optional. If given, it must be exactly 8 characters starting
        // with 5 or 6. When the field is empty, movil is "0000000".
        movil = "0000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {

            if (inputNumeroDestinatario.getText().toString().trim().length() != 8) {
                inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputNumeroDestinatario);
                return false;
            }

            inputLayoutNumeroDestinatario.setErrorEnabled(false);

            // Only the first character is tested. For example, "51234567" passes and "71234567"
            // fails.
            if (!inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("5") && !inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("6")) {
                inputLayoutNumeroDestinatario.setError("Numero de movil incorrecto");
                requestFocus(inputNumeroDestinatario);
                return false;
            }

            inputLayoutNumeroDestinatario.setErrorEnabled(false);
            movil = inputNumeroDestinatario.getText().toString().trim();
        }

        return true;
    }

    /*************************************************
     *  FIN VALIDACIONES DE LOS CAMPOS
     *************************************************/


    @Override
    public void submitForm() {
        // The parent's `submitForm` runs before this form's own checks.
        super.submitForm();

        // `nuevoDatos` runs only if `enviarUSSD` returns normally. Any exception from either is
        // swallowed, with no message to the user.
        if (isFieldsOK()) {
            try {
                //Enviamos la operación USSD solicitada
                enviarUSSD();
                nuevoDatos();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cargamos los datos si los hay
     */

    private void loadData() {

        try {
            // Builds two lists from the saved records. The autocomplete list holds each user name
            // once. `nautaCuentas` holds one "name@domain" entry per record, in the same order as
            // `nautaLists`, and the search dialog relies on that order. Any exception leaves the
            // lists as far as they got.
            nautaCuentas = new ArrayList<>();
            List<String> cuentas_nautas;
            List<Integer> tipos_cuentas;

            // The database manager is initialised with the context before `getInstance` is used
            // here and in the listeners.
            DatabaseManager.init(context);

            nautaLists = DatabaseManager.getInstance().getAllNautaLists();

            cuentas_nautas = new ArrayList<>();
            tipos_cuentas = new ArrayList<>();

            for (Nauta c : nautaLists) {
                String nom_cuenta = c.getCuenta();
                if (!cuentas_nautas.contains(nom_cuenta)) {
                    cuentas_nautas.add(nom_cuenta);
                }
                tipos_cuentas.add(c.getTipo_cuenta());
                String cuentaCompleta = nom_cuenta;
                // Type 1 gets the ".com.cu" domain and type 2 the ".co.cu" domain. Any other type
                // is listed as the bare name.
                if (c.getTipo_cuenta() == 1)
                    cuentaCompleta += "@nauta.com.cu";
                else if (c.getTipo_cuenta() == 2)
                    cuentaCompleta += "@nauta.co.cu";
                nautaCuentas.add(cuentaCompleta);
            }

            ArrayAdapter<String> adapterCuentas = new ArrayAdapter<String>(context,
                    android.R.layout.simple_dropdown_item_1line, cuentas_nautas);
            inputCuenta.setAdapter(adapterCuentas);

            inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A name saved with both types opens a chooser. Otherwise the first record
                    // decides: type 1 selects `tipos[0]`, and any other value is treated as type
                    // 2.
                    List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                    if (nautaCuenta.size() == 2)
                        showDialogWithCheckBox(tipos);
                    else {
                        Nauta item_nauta = nautaCuenta.get(0);
                        if (item_nauta.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(tipos[1]);
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /******************* FUNCIONES PARA EL CLICK DE LA LISTA DE TIPOS DE CUENTAS ********************/

    private void showDialogWithCheckBox(final String[] items) {

        // Lists the given type names. Choosing index 0 sets type 1, and any other index sets type
        // 2 with `items[1]`.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(items[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(items[1]);
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /******************* FIN FUNCIONES PARA EL CLICK DE LA LISTA DE TIPOS DE CUENTAS ********************/

    /**
     * Mostramos una ventana de aviso de error, con un msg pasado por parametro.
     *
     * @param msg
     */

    public void helpAlertGestion(String msg) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*****************************
     * INICIO DE ACCESO A LOS CONTACTOS DEL TELEFONO.
     ****************************/

    //Devuelve una variable del tipo Click para escuchar nuestro botón
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // From API 23, contacts need a runtime permission. If it is denied, the permission
                // is requested with code 0 and the picker does not open on this tap.
                if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED)) {
                    String[] permission = new String[1];
                    permission[0] = Manifest.permission.READ_CONTACTS;
                    requestPermissions(permission, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception I) {
            }
        }
    };

    //Si hemos presionado el botón lanzamos el selector de contactos

    private void busk_contactos(View v) {
        // Opens the system contact picker; the chosen contact comes back in `onActivityResult`.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null `data` are checked; the result code is not.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            // Llamamos a la función renderContact()
            renderContact(contactUri);
        }

    }

    /**
     * Con nuestro contactUri obtenemos el teléfono móvil del contacto con la función getPhone(contactUri),
     * le quitamos el prefijo internacional y lo mostramos en inputNumeroDestinatario.
     *
     * @param uri
     */

    private void renderContact(Uri uri) {
        try {

            // Normalises the number. For example, "+53 5123 4567" becomes "+5351234567" once
            // spaces are removed, then "5351234567" without the first character, and since it has
            // 10 characters starting "535", the first two are dropped, giving "51234567". Any
            // exception, such as a null phone, leaves the field unchanged.
            String telf = getPhone(uri).replace(" ", "").trim();

            if (telf.contains("+"))
                telf = telf.substring(1);
            // One leading zero is dropped, so "051234567" becomes "51234567".
            if (telf.charAt(0) == '0')
                telf = telf.substring(1);
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10 )
                        telf = telf.substring(2);

            inputNumeroDestinatario.setText(telf);

        } catch (Exception ignored) {
        }
    }

    /**
     * Obtenemos el cursor que crea nuestro contactUri (en la primera query devolvemos el _ID) y creamos otro cursor al que le pasamos como parámetro el Phone.CONTENT_URI
     * (URI que devuelve el teléfono) y el _ID y nos devolverá un cursor en el que obtendremos el número que buscamos
     *
     * @param uri
     */

    private String getPhone(Uri uri) {
        // Makes two queries: one for the contact's ID, and one for that contact's mobile-type
        // number. Returns the first match, or null when the contact has no mobile number.
        String id = null;
        String phone = null;

        // querying contact data store
        Cursor contactCursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }
        contactCursor.close();

        // The contact ID is bound through the "?" placeholder; the mobile type constant is written
        // straight into the selection.
        String selectionArgs = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds
                .Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        Cursor phoneCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, selectionArgs,
                new String[]{id}, null);

        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
        }

        phoneCursor.close();

        return phone;
    }

    /*****************************
     * FIN DE ACCESO A LOS CONTACTOS DEL TELEFONO.
     ****************************/

    @Override
    public void nuevoDatos() {
        // Looks up the raw field text, not `cuenta`, so the saved name never has the "*" from
        // `processString`. A record is added only when no record with this name and type exists.
        String edit_nauta = inputCuenta.getText().toString();
        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, tipoCuenta);
        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(tipoCuenta);
            DatabaseManager.getInstance().addNauta(c);
        }

        // The destination number is also saved from the raw field text, and only when it is not
        // already stored.
        String edit_telef = inputNumeroDestinatario.getText().toString();
        List<TeflMovil> c_list_dest = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);
        if (c_list_dest.size() == 0) {
            TeflMovil c = new TeflMovil();
            c.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfMovil(c);
        }

    }

    /**
     * The accept button goes straight to `submitForm`.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    /**
     * Copies `nautaCuentas` into `items` and builds the search dialog. Any exception leaves
     * `spinnerDialog` as it was before.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (nautaCuentas != null && nautaCuentas.size() > 0)
                for (String cuentaItem : nautaCuentas)
                    items.add(cuentaItem);

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            //Accion de obtener el elemento seleccionado y mostrarlo de un modo u otro en dependencia del tipo.
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String cuentaItem, int position) {
                    List<Nauta> nautaCuenta;
                    // `position` indexes `nautaLists`, which lines up with `items` because both
                    // come from the same loop in `loadData`. All records with that user name are
                    // then fetched.
                    nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(nautaLists.get(position).getCuenta());
                    inputCuenta.setText(nautaCuenta.get(0).getCuenta());
                    // Same rule as the autocomplete: two records open the type chooser, and
                    // otherwise type 1 selects `tipos[0]` and any other value selects `tipos[1]`.
                    if (nautaCuenta.size() == 2)
                        showDialogWithCheckBox(tipos);
                    else {
                        Nauta item_nauta = nautaCuenta.get(0);
                        if (item_nauta.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(tipos[1]);
                        }
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickTipo = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Dropdown position 0 becomes type 1 and position 1 becomes type 2, matching the order
            // of `tipos`.
            tipoCuenta = position + 1;
        }
    };

    @Override
    public void onCloseAndBack() {
        //Cerramos la ventana
        try {
            // Pops the activity's fragment back stack. If that throws, it falls back to
            // `onBackPressed`, and a failure there is ignored.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception ignored) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }

}
