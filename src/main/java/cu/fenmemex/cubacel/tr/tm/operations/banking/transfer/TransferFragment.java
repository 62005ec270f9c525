package cu.fenmemex.cubacel.tr.tm.operations.banking.transfer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.activation.AccountsFragment;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// Clase transferencia
public class TransferFragment extends Fragment implements UssdSender.UssdResponseObserver {

    /**
     * The request code that onActivityResult matches for the contact picker.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * This is 1 while the latest change was a deletion; the text watcher resets it to 0 after one
     * change.
     */
    public int keyDel;
    public String cuentaCaracteres;

    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;

    public TextView txContacto;

    // TODO: Nuevo control bolsa mis cuentas
    private TextInputLayout lyBolsas;
    public HistoryDropDownView spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * This is 0 until a bolsa is picked (or preset by cuenta_origen_id), then the list position
     * plus one.
     */
    public int tipoBolsa = 0;// 1 = mis cuentas

    // TODO: Nuevo control cuentas de banco asociadas, spinner para seleccionar la cuenta
    public TextInputLayout inputLayoutMisCuentas;
    public HistoryDropDownView spinnerMisCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter; // TODO: Adaptador para las cuentas de banco asociadas de transferencia
    public List<MCBank> misCuentas;
    public String miCuentaSeleccion = "";
    public String cuentaDestino = "";

    public boolean seleccionTransferencia = false;

    private Button btnAceptar;
    private List<CuentaBanco> cuentasList;

    // Estas dos líneas de código corresponden a la librería spinnerdialog
    public SpinnerDialog spinnerDialog;
    public ArrayList<String> items = new ArrayList<>();

    // Todo: tipo de operación, primer campo de la cadena USSD
    private String tipo = "1";

    private Uri contactUri;

    // Todo: --> Identificación del modo de operación
    public boolean isWithPin;

    //---> datos que necesito enviar
    private String agencyCode;
    /**
     * This goes into the string as "0" when no phone was entered.
     */
    private String movilConfrirm = "0";
    public int enviarMiMovil;
    public int enviarSaldo;

    public String displayContact;

    // Todo: añado el controlador de envio de USSD
    public UssdSender manager;

    public int MAX_PARAMETERS_PQUETE = 4;
    public boolean isPartialUSSD =false;
    public boolean isDirectScan = false;
    private List<CuentaBanco> lCuentas;

    // Todo Uso para recolectar la imagen la tarjeta para bolsas mis cuentas
    public Drawable tarjeta;
    public Context context;
    public View rootView;
    private TextInputLayout inputLayoutCuenta, inputLayoutClave;
    public TextInputLayout inputLayoutCuentaDestino;
    private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    private AutoCompleteTextView inputCuenta, inputClave, inputCuentaDestino;
    private AutoCompleteTextView inputMonto, txMonedaImporte;
    private ProductCategory agency;
    private ImageButton btnContacts, btnCuentaDestino;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    // TODO: Inicializar Interfaz de usuario
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.llxdwifebi6qy, container, false);


        //---> añado el contexto
        context = container.getContext();

        //---> creo el controlador de envio de USSD
        manager = new UssdSender(context, this);

        //TODO: Layout_Cuenta que incluye el campo de texto cuenta
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        btnContacts = rootView.findViewById(R.id.btSearchAccount);

        //TODO: Layout_Monto que incluye el campo de texto monto/importe
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

        //TODO: CheckBox enviar a Mi móvil, usado también por Paquetes de datos
        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxMyPhone.setEnabled(true);

        //TODO: CheckBox enviar Saldo
        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);

        //TODO: Control de moneda para transferencias
        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        // SE HACE VISIBLE
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        // Campo texto tipo moneda
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);

        // TODO: Spinner para bolsas, Nueva Transferencia Mis cuentas
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);

// Todo: spinner de bolsas
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_mis_cuentas, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        // TODO: spinner para seleccionar cuenta origen
        inputLayoutMisCuentas = rootView.findViewById(R.id.input_layout_mis_cuentas);
        spinnerMisCuentas = rootView.findViewById(R.id.spinnerCuentas);

        //TODO: Layout_Cuenta_Destino que incluye el campo de texto, cuenta destino de la transferencia
        inputLayoutCuentaDestino = rootView.findViewById(R.id.input__layout_cuenta_destino);
        inputCuentaDestino = rootView.findViewById(R.id.input_cuenta_destino);
        btnCuentaDestino = rootView.findViewById(R.id.btSearchCuenta);

        //TODO: Layout_Clave_Banco que incluye el campo de texto se la clave bancaria, que es un PIN
        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        inputLayoutClave.setHint(getString(R.string.err_msg_err_pin));
        //-->Modifico para que sea de solo 4 caracteres
        InputFilter[] fArray = new InputFilter[]{new InputFilter.LengthFilter(4)};
        // This matches validateClave, which needs exactly 4 characters.
        inputClave.setFilters(fArray);
        // Desactivar el autocompletado del sistema
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Autofill importance exists only from API 26.
            inputClave.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // Validaciones de la clave bancaria asociada a la cuenta
        //
        //---> La clave bancaria es oculta hasta que conozca si entro por mi code o por el Menú principal
        inputLayoutClave.setVisibility(View.GONE);

        if (getArguments() != null) {
            // This argument switches on PIN mode: the PIN field shows and the string gets the "08"
            // agency prefix. Without it the PIN stays hidden and is never checked.
            if (getArguments().containsKey("DRsF1DGxtW")) {
                Bundle arg = getArguments();
                agency = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
                // TODO : -->Añado esto para identificar mi operador y saber la operadora que solicito
                isWithPin = true;
                agencyCode = "08";
                inputLayoutClave.setVisibility(View.VISIBLE);
            }
        }

        //--> añado esta lógica para identificar si al entrar a la app fue por QR
        if (getArguments() != null) {
            // TODO: Si entro directamente por escaneo
            if (getArguments().containsKey("returning_to_a")) {
                try {
                    // isDirectScan only changes how far onCloseAndBack pops the back stack.
                    isDirectScan = getArguments().getBoolean("returning_to_a");
                } catch (Exception e) {
                }
            }
        }

        //TODO: Buscar cuentas destino registradas
        btnCuentaDestino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is checked again at tap time, but the dialog items were built once in
                // loadSearchSpinnerCuentas.
                if (DatabaseManager.getInstance().getCuentasLists() != null
                        && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {// Listado vacio
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    // Imprimir el mensaje en un cuadro de diálogo
                    builder.show();
                }
            }
        });
        btnContacts.setOnClickListener(btnContactsOnClick);

        // Todo: Botón para enviar la transferencia
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        //Todo: este es el campo nombre del contacto
        txContacto = rootView.findViewById(R.id.txContacto);// layout nuevo
        // por defecto esta oculto
        txContacto.setVisibility(View.GONE);
        // TODO: dejo oculto el spinner de mis cuentas asociadas a transferencia
        inputLayoutMisCuentas.setVisibility(View.GONE);
        // TODO: Cuenta origen recibida por argumentos

        Bundle arg = getArguments();

        if (arg != null && arg.containsKey("cuenta_origen_id")) {
            int id = 0;

            try {
                id = arg.getInt("cuenta_origen_id");
                MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);

                // Todo: Asigno bolsa a -MIS CUENTA-
                spBolsas.setText("-MIS CUENTAS-");
                // Setting the text does not run spClickBolsa, so tipoBolsa and
                // seleccionTransferencia are set here as that pick sets them. Any exception in this
                // block leaves the rest of it undone with no message.
                tipoBolsa = 1;
                seleccionTransferencia = cargarMisCuentas();
                inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                spinnerMisCuentas.setText(cuentaMC.toString());
                miCuentaSeleccion = cuentaMC.getCuenta();
                txMonedaImporte.setText(cuentaMC.getTipo_moneda().toString());
            } catch (Exception e) {

            }
        }

        //TODO: Separo El campo de cuenta-tarjeta
        initSeparator();
        // Lista de autocomplete
        loadDataDestino();

        // Todo: busca cuentas destino
        loadSearchSpinnerCuentas();

        // This runs last, so QR data overrides values filled from the arguments above.
        completarQR();

        return rootView;

    }

    // Todo: añado el menu que modifique anteriormente para el QR
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clear any menu items set by previous fragments
        menu.clear();
        // Now inflate menu for our fragment:
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    //Todo: controlador de los botones del menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FragmentActivity activity = getActivity();

        item.toString();
        switch (item.getItemId()) {
            case R.id.qrscan:

                Bundle arg = new Bundle();
                // The scanner gets the category under the same key that onCreateView checks to
                // switch on PIN mode.
                arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                arg.putSerializable("DRsF1DGxtW", ProductCategory.CLASICA);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without camera permission this tap only requests it and does not open the
                    // scanner.
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    }else{
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.containerView, qr)
                                .addToBackStack(null)
                                .commit();
                    }
                }else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.containerView, qr)
                            .addToBackStack(null)
                            .commit();
                }
                return true;
            case R.id.qrsgen:
                AccountsFragment perfiles = new AccountsFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerView, perfiles).addToBackStack(null)
                        .commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validating form TRANSFERENCIA
     */
    private void submitForm() {

        // These fields are public and outlive a submit, so they are zeroed before each attempt; an
        // unchecked box must send 0.
        enviarMiMovil = 0;
        enviarSaldo = 0;

        // The validators run in this order and stop at the first failure, so only one field shows
        // an error. validateCuentaDestino and validatePhone also set cuentaDestino and
        // movilConfrirm, which go into the string below.
        String cadenaInicio = "";

        //-TODO- Valido la clave en caso de ser visible
        if (isWithPin == true) {
            if (!validateClave()) {
                return;
            }
            //--->construyo la cadenaInicio para PIN Y AGENCIA
            cadenaInicio = agencyCode + "*" + inputClave.getText().toString().trim() + "*";
        }

        // -TODO- OK Cuenta Destino
        if (!validateCuentaDestino()) {
            return;
        }

        // -TODO- OK Monto
        if (!validateMonto()) {
            return;
        }
        // The amount goes into the string exactly as typed, e.g. "10.5" stays "10.5".
        String importe = inputMonto.getText().toString().trim();

        // -TODO- OK Validación para bolsas seleccion de cuentas transferencia
        if (!validateSpBolsa()) {
            return;
        }
        // TODO: OK Validó la cuenta transferencia (cuentas asociadas del usuario)
        if (seleccionTransferencia) {
            // seleccionTransferencia is true only after the first bolsa entry loaded accounts, so
            // only then is the own account checked.
            if (!validateCuentaOrigen()) {
                return;
            }
        }

        // -TODO- Validación del numero al que recargar (es un campo opcional)
        if (!validatePhone()) {
            return;
        }
        //-----------------------

        // --> para enviar a mi número
        if (checkBoxMyPhone.isChecked()) {
            enviarMiMovil = 1;
        }

        // --> Enviar saldo
        if (checkBoxSendSaldo.isChecked()) {
            enviarSaldo = 1;
        }

        //--TODO: CONSTRUYO LA CADENA
        // cadena = tipo*miCuenta*cuentaDestino*importe*enviarMiMovil*movilConfirm*enviarSaldo*tipoBolsa
        String cadena = tipo + "*" + miCuentaSeleccion + "*" + cuentaDestino + "*" + importe + "*" + enviarMiMovil + "*" + movilConfrirm + "*" + enviarSaldo + "*" + tipoBolsa;
        // In PIN mode the string gets the prefix agencyCode*PIN*, e.g.
        // "08*<pin>*1*<own>*<dest>*10.50*0*0*0*1"; without PIN mode it starts at tipo. When no own
        // account was chosen, miCuentaSeleccion is empty and the second field stays empty, as in
        // "1**<dest>*...".
        cadena = cadenaInicio + cadena;
        // txt que envio ocmo mensaje operación
        String msg = "Desea transferir " + importe + " " + txMonedaImporte.getText().toString() + " a la cuenta " + cuentaDestino;

        //---> Todo: Enviar transferencia

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        // The flag comes from the first AppConfig row. An empty list, a null or a different type
        // leaves isPartialUSSD at its previous value, false at start.
        try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }

        // Full USSD uses actionCallUSSDBack without PIN and actionCallUSSDBackWithRetun with PIN.
        // With partial USSD enabled, the same cadena goes through manager whatever isWithPin is.
        if (!isPartialUSSD) {
            if (!isWithPin)// envío sin PIN
                UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());
            else
                UssdDialogs.actionCallUSSDBackWithRetun(context, "45", cadena, msg, group, getFragmentManager());

        } else {
            // como si fuera PR con pin o sin pin
            manager.principalEnviarUSSD(context, "110", "45", "08", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());

        }
    }

    //-TODO- Validación del importe o monto de la transferencia
    private boolean validateMonto() {
        // The checks run in order and stop at the first failure. The step 1 regex accepts "10",
        // "10.5" and "10.50", and rejects "10.", ".5", "1,5" and "10.505". The leading-zero check
        // before it rejects "012" and "00.5" but lets "0.50" through.
        String montoStr = inputMonto.getText().toString().trim();

        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        // Si comienza con 0 y tiene más dígitos antes del punto decimal
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // 1. Validar con regex: solo enteros o decimales con hasta 2 dígitos
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        // 2. Validación adicional: asegurar que los números sean enteros o tengan máximo 2 decimales
        if (!montoStr.matches("^\\d+$") && !montoStr.matches("^\\d+\\.\\d{1,2}$") && !montoStr.matches("^0\\.[0-9]{1,2}$")) {
            inputLayoutMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(inputMonto);
            return false;
        }

        // 3. Validación adicional: no permitir ceros a la izquierda con formato decimal
        if (montoStr.matches("^0+[1-9]+\\.$")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // 4. Validación adicional: no permitir terminar en punto decimal
        if (montoStr.endsWith(".")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(inputMonto);
            return false;
        }

        // 5. Validar que no sea "0" ni "0." específicamente
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }

        try {
            // "0.00" and "0.0" pass every regex. compareTo ignores scale, so both equal ZERO here
            // and are rejected.
            BigDecimal monto = new BigDecimal(montoStr);

            // 6. Validar mayor a 0
            if (monto.compareTo(BigDecimal.ZERO) <= 0) {
                inputLayoutMonto.setError("El monto debe ser mayor a 0");
                requestFocus(inputMonto);
                return false;
            }
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError("Monto inválido");
            requestFocus(inputMonto);
            return false;
        }
        return true;

    }

    // -TODO- Validación cuenta destino
    private boolean validateCuentaDestino() {

        // The destination is read without hyphens and must be exactly 16 characters starting with
        // 976003 or 976002. cuentaDestino is set only when every check passes; otherwise it keeps
        // its previous value.
        if (inputCuentaDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCuentaDestino.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaDestino);
            return false;
        } else if (inputCuentaDestino.getText().toString().replace("-", "").length() != 16) {
            inputLayoutCuentaDestino.setError(context.getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaDestino);
            return false;
        } else if (!(inputCuentaDestino.getText().toString().replace("-", "").startsWith("976003") ||
                inputCuentaDestino.getText().toString().replace("-", "").startsWith("976002"))) {
            inputLayoutCuentaDestino.setError(getString(R.string.err_msg_err_tarjeta_clasica));
            requestFocus(inputCuentaDestino);
            return false;
        } else {
            cuentaDestino = inputCuentaDestino.getText().toString().replace("-", "");
            inputLayoutCuentaDestino.setErrorEnabled(false);
        }
        return true;
    }

    //TODO: Valido el spinner tipo de bolsa de mis transferencia
    public boolean validateSpBolsa() {
        boolean valid = true;
        // This only checks that a bolsa entry has text; the field is empty until an entry is
        // picked or preset from cuenta_origen_id.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            valid = false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return valid;
    }

    // Todo: Valido la cuenta origen para transferencias
    private boolean validateCuentaOrigen() {
        // The own account must show in the field, and miCuentaSeleccion must be 16 characters; an
        // empty selection fails the length check.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else if (miCuentaSeleccion.length() != 16) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }
        return true;
    }

    // -TODO- Validación del móvil opcional a recargar
    private boolean validatePhone() {
        // The phone is optional: empty passes; otherwise the trimmed text must have 8 or 10
        // characters.
        if (!inputCuenta.getText().toString().trim().isEmpty()
                && (inputCuenta.getText().toString().trim().length() != 8) && (inputCuenta.getText().toString().trim().length()) != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        }
        // movilConfrirm changes only for a non-empty number; otherwise it keeps its current value,
        // "0" at start.
        if (!inputCuenta.getText().toString().trim().isEmpty())
            movilConfrirm = inputCuenta.getText().toString().trim();

        inputLayoutCuenta.setErrorEnabled(false);

        return true;
    }

    //--------- ---------- ----------
    private boolean validateClave() {
        // The PIN must be exactly 4 characters after trim, matching the LengthFilter on the field.
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }

        return true;
    }

    //-------- --------- ----------

    private void requestFocus(View view) {
        // This forces the soft keyboard open only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /*--------------------------------
     * BUSCA CONTACTOS EN LA AGENDA
     ----------------------------------*/

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Without the permission this tap only requests it, with request code 0 as for
                    // the camera, and does not open the picker.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            } catch (Exception ex) {
            }
        }
    };

    private void busk_contactos(View v) {
        //TODO: Leer contactos
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The result returns to onActivityResult under PICK_CONTACT_REQUEST.
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    //-- --
    @Override
    public void onActivityResult(int reqCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (reqCode == PICK_CONTACT_REQUEST) {
            // resultCode is not checked; only a non-null result Intent is used.
            if (data != null) {
                //---
                contactUri = data.getData();
                renderContact(contactUri);
                //----
            }
        }
    }

    private void renderContact(Uri contactUri) {
        // The number is normalised for inputCuenta, e.g. "+53 5000 0000" becomes "+5350000000",
        // then "5350000000", then "50000000". A null phone or one under 3 characters throws; that
        // leaves inputCuenta unchanged and hides the name.
        try {
            //---
            String telf = getPhone(contactUri);
            //---> Tuve muchos problemas con los espacios
            telf = telf.replace(" ", "");
            //---
            telf = telf.trim();

            // This drops the first character, whatever it is, whenever a "+" appears anywhere.
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            // Only 10-character numbers starting with 535 or 536 lose their first two characters;
            // other lengths pass unchanged.
            if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }
            inputCuenta.setText(telf);

            //Todo....................................

            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else
                txContacto.setVisibility(View.GONE);

        } catch (Exception ex) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    private String getPhone(Uri contactUri) {
        // Two queries run: the contact _ID from the picked URI, then that contact's TYPE_MOBILE
        // numbers. The first row wins for both number and name. The method returns null when there
        // is no mobile number; displayContact is cleared first and set only from that row.
        String id = null;
        String phone = null;
        displayContact = "";
        //--->cursor para buscar el dato
        Cursor cursorID = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        //--->evaluo si existe
        if (cursorID.moveToFirst()) {
            id = cursorID.getString(0);
        }
        //--->cierro el cursos
        cursorID.close();

        //--->
        String selectColumns[] = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        String selectWhere = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.TYPE + "= "
                + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        String args[] = {id};

        Cursor cursorPhone = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, selectColumns, selectWhere,
                args, null);
        //---> evaluo el cursorPhone
        if (cursorPhone.moveToFirst()) {
            phone = cursorPhone.getString(0);
            displayContact = cursorPhone.getString(1);
        }
        //---> cierro el cursorPhone
        cursorPhone.close();
        return phone;
    }

    //---- --- ----

    // Todo: cargo mis cuentas de transferencia en el spinner de cuentas origen
    public boolean cargarMisCuentas() {
        // This returns true only for a non-null, non-empty list. A new adapter is built on every
        // call, and any exception yields false.
        boolean flag = false;
        try {
            List<MCBank> cuentasMisCuentaList = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.MiTransfer);
            if (cuentasMisCuentaList != null) {
                if (cuentasMisCuentaList.size() > 0) {
                    misCuentas = cuentasMisCuentaList;
                    mcBankArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

                    for (MCBank mcb : cuentasMisCuentaList) {
                        mcBankArrayAdapter.add(mcb);
                    }
                    mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                    spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                    flag = true;
                } else flag = false;
            } else flag = false;

        } catch (Exception ec) {
            flag = false;
        }
        return flag;
    }

    // Click Item Spinner tipo de bolsa
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // tipoBolsa is the list position plus one, so the first entry sends 1, and 0 means
            // nothing was picked. The first entry also forces the currency to USD.
            tipoBolsa = position + 1;

            if (position == 0) {
                txMonedaImporte.setText("USD");
            }
            // Only the first entry changes visibility and seleccionTransferencia; picking another
            // entry afterwards leaves both as they were.
            switch (position) {
                case 0:

                    if (cargarMisCuentas()) {
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        seleccionTransferencia = true;
                    } else {
                        showDialogNoTieneCuentas();// Mensaje de alerta cuando no hay cuentas registradas
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        seleccionTransferencia = false;
                    }
                    break;
            }
        }
    };

    // Click Item Spinner cuentas origen de la transferencia
    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter, which is filled in the same order as misCuentas.
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };

    // Mensaje de alerta cuando no hay cuentas registradas
    private void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //-----------
    // Lista de Cuentas Destino AutoCompleteTextView
    private void loadDataDestino() {
        // DatabaseManager.init runs here, before loadSearchSpinnerCuentas uses getInstance. The
        // formatted accounts become suggestions for inputCuenta. A stored account shorter than 16
        // characters makes getCuentaFormateada throw, which skips both the adapter and the focus
        // listener.
        try {
            //---
            DatabaseManager.init(context);
            //---
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<>();//ArrayList

            for (CuentaBanco cuenta : cuentaBancoList) {
                String cuentaData = cuenta.getCuenta();
                String temp = getCuentaFormateada(cuentaData);
                cList.add(temp);
            }
            // Creating adapter for autocomplete
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cList);
            //TODO: referencia->AutoCompleteTextView
            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);


            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == true) {
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception ex) {
        }

        // Todo: --> Proceso para llenar con datos
        Bundle arg = getArguments();

        int id = 0;
        // A cuenta_id argument fills the destination and the phone from a stored account; errors
        // are ignored.
        if (arg != null && arg.containsKey("cuenta_id")) {
            try {
                id = arg.getInt("cuenta_id");
                CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                String temp = getCuentaFormateada(cuenta.getCuenta());
                inputCuentaDestino.setText(temp);
                //----
                inputCuenta.setText(cuenta.getMovil());
            } catch (Exception e) {
            }
        }

    }

    // Lista de Cuentas Destino SpinnerDialog
    // Lista de apoyo para la búsqueda de cuentas destino
    private void loadSearchSpinnerCuentas() {
        // items is cleared and refilled only when the list is non-empty. The dialog is built even
        // when it has no items.
        lCuentas = DatabaseManager.getInstance().getCuentasLists();

        if (lCuentas != null) {
            if (lCuentas.size() > 0) {
                items.clear();
                cuentasList = lCuentas;
                for (CuentaBanco cuenta : cuentasList) {
                    items.add(cuenta.toString());
                }
            }
        }
        //---

        spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {

                // The position is used directly on lCuentas, so items must stay in the same order.
                CuentaBanco cuenta = lCuentas.get(position);
                //TODO: Tratar de poner el formato de las cuentas tarjetas

                inputCuentaDestino.setText(getCuentaFormateada(cuenta.getCuenta()));
                // cuentaDestino is set here directly, before validateCuentaDestino runs on submit.
                cuentaDestino = inputCuentaDestino.getText().toString().trim().replace("-", "");
                //---> Si tengo celular y es de  8 d 10 dig.
                if (cuenta.getMovil() != null && cuenta.getMovil().length() > 0
                        && (cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10)) {
                    // A stored phone of 8 or 10 characters fills inputCuenta and enables
                    // checkBoxMyPhone; otherwise the phone is cleared and the checkbox disabled.
                    inputCuenta.setText(cuenta.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    inputCuenta.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }

            }
        });
    }

    //---
    private String getCuentaFormateada(String cuentaData) {
        // Precondition: cuentaData has at least 16 characters, else charAt throws; characters
        // beyond 16 are dropped. The result has 19 characters in four blocks, e.g.
        // "9760031234567890" gives "9760-0312-3456-7890". A hyphen is added when the length
        // reaches 4, 9 or 14; the block count keeps one from following the last block.
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            if ((temp.length() + 1) % 5 == 0 && temp.split("-").length <= 3) {
                temp += "-";
            }

        }
        return temp;
    }


    //TODO: para completar los datos por medio del QR Scan
    public void completarQR() {
        // The QR text must contain both markers. Its fields are comma-separated: field 2 is the
        // account, and field 3 is a phone, read only when there are exactly 4 fields. E.g.
        // "A,B,<16 digits>,<10 digits>" fills both.
        if (getArguments() != null) {
            //--->llamo los datos del fragment
            Bundle arg = getArguments();

            //TODO: Si es diferente de NULL completo los datos de la vista con la información del QR
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA") && qrdata.split(",").length >= 3) {
                    String[] parametros = qrdata.split(",");

                    String cuenta = parametros[2];
                    String movil_confirmar = "";
                    if (parametros.length == 4)
                        movil_confirmar = parametros[3];

                    // Only a 16-character account is used. It then locks the destination layout
                    // and its search button, so the scanned value cannot be replaced from the
                    // list.
                    if (cuenta.length() == 16) {
                        String temp = getCuentaFormateada(cuenta);
                        inputCuentaDestino.setText(temp);
                        inputLayoutCuentaDestino.setEnabled(false);
                        btnCuentaDestino.setEnabled(false);
                    }

                    if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                        // A 10-character phone loses its first two characters, leaving 8.
                        if (movil_confirmar.length() == 10) {
                            movil_confirmar = movil_confirmar.substring(2);
                        }
                        inputCuenta.setText(movil_confirmar);
                        checkBoxMyPhone.setEnabled(true);
                        checkBoxMyPhone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void onCloseAndBack() {
        // This pops this fragment; with partial USSD after a direct scan, a second entry is popped
        // too. If that throws, onBackPressed is the fallback, and any further error is ignored.
        try {
            try {
                final FragmentActivity activity = getActivity();
                // TODO: -->añado esto para verificar si entro por QR
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.popBackStack();
                if (isPartialUSSD && isDirectScan) {
                    fragmentManager.popBackStack();
                }
            } catch (Exception ex) {
                getActivity().onBackPressed();
            }
        } catch (Exception ex) { }
    }

    // Todo: Aqui inicializo el demarcador de números para la cuenta
    private void initSeparator() {
        //---> Cargando imágenes
        loadDrawables();

        //---> Escucha los eventos de usuario

        cuentaOnListeners();
    }

    private void loadDrawables() {

        try {
            //---> cargo la imagen de la tarjeta y cambio tamaño
            Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_clasica);
            // Only a BitmapDrawable can be scaled here; a failure leaves tarjeta null, and no icon
            // is shown.
            Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
            // Scale it to 80 x 60
            tarjeta = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    private void cuentaOnListeners() {
        inputCuentaDestino.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This only marks the deletion; returning false lets the view handle the key as
                // usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception ex) { }
                }
                return false;
            }
        });

        inputCuentaDestino.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // A 16-character insertion, as from a paste or from setText with an
                    // unformatted number, is reformatted whole into four hyphenated blocks. That
                    // setText re-enters this method with count 19, which then takes the other
                    // branch and adds nothing.
                    if (count == 16) {
                        //Todo: Tratar de poner el formato de las cuentas tarjetas
                        inputCuentaDestino.setText(getCuentaFormateada(s.toString()));
                    } else {
                        //Todo...................................................
                        if (count == 0) {
                            // A change that inserts nothing is a deletion, so keyDel is set here
                            // too; deletions count even when no KEYCODE_DEL key event arrives.
                            keyDel = 1;
                        }

                        //---> validos para no digitar mas de 4 para donde haya blancos
                        boolean flag = true;
                        // A block longer than four characters, e.g. from typing in the middle of
                        // the text, makes the whole text revert to cuentaCaracteres, the last
                        // accepted value.
                        String eachBlock[] = inputCuentaDestino.getText().toString().split("-");
                        for (int i = 0; i < eachBlock.length; i++) {
                            if (eachBlock[i].length() > 4) {
                                flag = false;
                            }
                        }

                        if (flag) {
                            // keyDel is 1 right after a deletion. That skips the auto-hyphen for
                            // that one change, so a hyphen the user just deleted is not added back
                            // at once; keyDel is then reset to 0.
                            if (keyDel == 0) {

                                // At lengths 4, 9 and 14 a hyphen is appended while there are at
                                // most three blocks, e.g. typing the fourth digit turns "9760"
                                // into "9760-". At 19 characters the fourth block stops it. The
                                // cursor is moved to the end after each append.
                                if (((inputCuentaDestino.getText().length() + 1) % 5) == 0) {
                                    if (inputCuentaDestino.getText().toString().split("-").length <= 3) {
                                        inputCuentaDestino.setText(inputCuentaDestino.getText() + "-");
                                        inputCuentaDestino.setSelection(inputCuentaDestino.getText().length());
                                    }
                                }
                                //----
                                cuentaCaracteres = inputCuentaDestino.getText().toString();
                            } else {
                                cuentaCaracteres = inputCuentaDestino.getText().toString();
                                keyDel = 0;
                            }
                        } else {
                            inputCuentaDestino.setText(cuentaCaracteres);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //-----------------------------------------------------
                mostrarTarjeta(inputCuentaDestino, inputCuentaDestino.getText().toString());
            }
            //-----------------------------------------------------

        });
    }

    // Muestra la imagen de la tarjeta si el prefijo corresponde a una tarjeta clásica
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta_destino) {
        try {
            // Under 7 characters the icon is left as it is. From 7 characters on it shows only for
            // "9760-03" and "9760-02", the hyphenated form of the prefixes checked in
            // validateCuentaDestino.
            if (tarjeta_destino.length() >= 7) {
                if (tarjeta_destino.substring(0, 7).contains("9760-03") ||
                        tarjeta_destino.substring(0, 7).contains("9760-02")
                ) {
                    if (tarjeta_destino.length() >= 4) {
                        inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta, null);
                    }
                } else {
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }
        } catch (Exception ex){}
    }
}
