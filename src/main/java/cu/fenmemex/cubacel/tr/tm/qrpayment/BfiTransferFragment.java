/*
 * Collects a bank transfer form, checks it field by field and packs the values into a
 * star-separated USSD string, which goes to UssdDialogs or to a UssdSender. onCreateView binds the
 * views and reads the fragment arguments: an agency key that turns on a four-digit PIN, the
 * transfer type, preset source and destination accounts, and scanned QR text. It then builds the
 * account, category and contact pickers from DatabaseManager and resources. The pickers and
 * validators write shared fields such as cuentaDestino, miCuentaSeleccion, movilConfrirm,
 * secondPhone, categoria and tipoBolsa. submitForm reads them only after its validators pass, so
 * the validators must run before the string is built. A text watcher keeps the destination account
 * split into dashed groups of four and shows a card icon once the dashed prefix matches.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.activation.AccountsFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the observer of its own UssdSender: incoming responses are ignored, and
 * onCloseAndBack takes the user off this screen once the sender is done.
 */
public class BfiTransferFragment extends Fragment implements UssdSender.UssdResponseObserver {

    /**
     * Both contact buttons use this one request code, so onActivityResult tells them apart through
     * varContacto rather than through the code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public TextInputLayout inputLayoutCuenta, inputLayoutClave, inputLayoutMonto,
            inputLayoutSecondPhone, inputLayoutCategoria, lyBolsas;
    public TextView txDescripcionSecondContacto, txSecondNombreContacto,
            txTitulo, txContacto;
    private AutoCompleteTextView inputCuenta, inputMonto, inputClave, inputSecondPhone;
    private Button btnAceptar;
    public View rootView;
    private ImageButton btnContacts, btnCuentaDestino, btnSecondContacts;
    /**
     * secondPhone starts as "0" so its slot in the USSD string is never empty when no second phone
     * has been validated.
     */
    private String agencyCode, secondPhone = "0";
    private ProductCategory agency;
    public TextInputLayout inputLayoutCuentaDestino, inputLayoutTipoMonedaImporte, inputLayoutMisCuentas;
    private AutoCompleteTextView inputCuentaDestino;
    private List<CuentaBanco> cuentasList;
    private AutoCompleteTextView txMonedaImporte;
    private Uri contactUri;
    /**
     * Passed unchanged to principalEnviarUSSD on the partial USSD route and not read anywhere else
     * in this class.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Both flags are reset to 0 at the start of every submit and set to 1 only from the two
     * checkboxes, so they always go into the string as 0 or 1.
     */
    public int enviarMiMovil, enviarSaldo;
    public SpinnerDialog spinnerDialogCategoria, spinnerDialog;

    /**
     * Holds the 1-based position of the chosen category and stays 0 until a pick is made; submit
     * cannot reach it at 0 because validateCategoria requires the category text.
     */
    public int categoria;
    public EditText txCategoria;
    private List<CuentaBanco> lCuentas;
    /**
     * Set to 1 by the first contact button and to 2 by the second; onActivityResult sends every
     * value except 1, including the initial 0, to renderContact2.
     */
    public int varContacto = 0;
    public UssdSender manager;
    public CheckBox checkBoxMyPhone, checkBoxSendSaldo;
    public Drawable tarjeta;
    public Context context;
    /**
     * Refreshed from the first AppConfig on each submit; onCloseAndBack reads it again to decide
     * whether to pop a second back-stack entry.
     */
    public boolean isPartialUSSD = false;
    public boolean isWithPin;
    public boolean isDirectScan = false;
    /**
     * 0 means the form asks for a second phone and hides the confirm phone; any other value hides
     * the second phone and shows the confirm phone with its contact button.
     */
    public int transferType = 0;
    /**
     * Last destination text in which every dash-separated block had at most four characters; the
     * watcher restores it when a block grows past four.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 by a delete key press or an empty change, so the next text change adds no automatic
     * dash; it is cleared again after that one change.
     */
    public int keyDel;
    /**
     * Sent as the last field of the USSD string; 0 until a bag is picked, otherwise the picked
     * position plus one.
     */
    public int tipoBolsa = 0;
    public ArrayList<String> items;
    public ArrayList<String> itemsCategoria;
    public AccessibilityManager accessibilityManager;
    /**
     * True while the category field holds focus after the focus listener opened the picker, so a
     * click can reopen the picker even while the field is still empty.
     */
    public boolean isOpenOnceOne = false;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public HistoryDropDownView spBolsas;
    public String miCuentaSeleccion = "", cuentaDestino = "", displayContact;
    /**
     * When true, submitForm also requires a 16-character source account in miCuentaSeleccion.
     */
    public boolean seleccionTransferencia = false;
    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public HistoryDropDownView spinnerMisCuentas;

    /**
     * The two lists are created here, before onCreateView, because each SpinnerDialog is built
     * over these same list objects and both are refilled in place.
     */
    public BfiTransferFragment() {
        items = new ArrayList<String>();
        itemsCategoria = new ArrayList<String>();
    }

    /**
     * tipo is never reassigned in this class, so the string always starts its body with 1;
     * movilConfrirm keeps "0" until validatePhone stores a typed phone.
     */
    private String tipo = "1", movilConfrirm = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected would not run for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fn2ig3cw9ikig, container, false);
        // The context comes from the container, and the UssdSender is built with this fragment as
        // its observer, so its close callback reaches onCloseAndBack.
        context = container.getContext();
        manager = new UssdSender(context, this);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        btnContacts = rootView.findViewById(R.id.btSearchAccount);
        txTitulo = rootView.findViewById(R.id.txTitulo);
        btnSecondContacts = rootView.findViewById(R.id.btn_second_Contacts);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxMyPhone.setEnabled(true);
        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_mis_cuentas,
                android.R.layout.simple_list_item_1);
        adapterTipoBolsa
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        inputLayoutMisCuentas = rootView.findViewById(R.id.input_layout_mis_cuentas);
        spinnerMisCuentas = rootView.findViewById(R.id.spinnerCuentas);

        inputLayoutCuentaDestino = rootView.findViewById(R.id.input__layout_cuenta_destino);
        inputCuentaDestino = rootView.findViewById(R.id.input_cuenta_destino);
        btnCuentaDestino = rootView.findViewById(R.id.btSearchCuenta);
        txDescripcionSecondContacto = rootView.findViewById(R.id.txDescripcion_second_Contacto);
        txSecondNombreContacto = rootView.findViewById(R.id.tx_second_NombreContacto);
        inputSecondPhone = rootView.findViewById(R.id.input_second_phone);
        inputLayoutSecondPhone = rootView.findViewById(R.id.input_layout_second_phone);
        inputLayoutCategoria = rootView.findViewById(R.id.input_layout_categoria);
        txCategoria = rootView.findViewById(R.id.txCategoria);
        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        inputLayoutClave.setHint(getString(R.string.err_msg_err_pin));

        InputFilter[] fArray = new InputFilter[1];
        int maxLength = 4;
            // The length filter stops typing after four characters, and validateClave then
            // requires exactly four, so a shorter PIN is the only length error left.
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            inputClave.setFilters(fArray);

        // Autofill is turned off for the PIN field only on API 26 and up, where the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            inputClave.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        inputLayoutClave.setVisibility(View.GONE);
        // Only the presence of the agency key decides whether a PIN is asked for and sent;
        // agencyCode is "08" on both branches, so it does not change the prefix.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            Bundle arg = getArguments();
            agency = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
            isWithPin = true;
            agencyCode = "08";
            inputLayoutClave.setVisibility(View.VISIBLE);
        } else {
            isWithPin = false;
            agency = ProductCategory.CLASICAEMP;
            agencyCode = "08";
            inputLayoutClave.setVisibility(View.GONE);
        }

        // Read with getBoolean; any exception leaves isDirectScan false.
        if (getArguments() != null && getArguments().containsKey("returning_to_a")) {
            try {
                isDirectScan = getArguments().getBoolean("returning_to_a");
            } catch (Exception ignored) {
            }

        }

        // The value is read as a Serializable and cast to Integer, matching onOptionsItemSelected,
        // which stores the int as a boxed value under the same key.
        if (getArguments() != null && getArguments().containsKey("TransferType")) {
            transferType = (Integer) getArguments().getSerializable("TransferType");
        }
        btnCuentaDestino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when the database has at least one saved destination
                // account; otherwise a notice tells the user where to add accounts.
                if (DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    builder.show();

                }
            }
        });
        btnContacts.setOnClickListener(btnContactsOnClick);
        btnSecondContacts.setOnClickListener(btnSecondContactsOnClick);


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });
        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        inputLayoutMisCuentas.setVisibility(View.GONE);
        Bundle arg = getArguments();
        // Preselects a source account from the arguments, setting tipoBolsa and
        // seleccionTransferencia as a pick of "-MIS CUENTAS-" in spClickBolsa does. Any exception
        // stops the prefill where it happened.
        if (arg != null && arg.containsKey("cuenta_origen_id")) {
            try {
                int id = arg.getInt("cuenta_origen_id");
                MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);
                spBolsas.setText("-MIS CUENTAS-");
                tipoBolsa = 1;
                // If cargarMisCuentas finds no accounts, seleccionTransferencia ends up false, so
                // submitForm skips validateCuentaOrigen but still sends the preset
                // miCuentaSeleccion.
                seleccionTransferencia = cargarMisCuentas();
                inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                spinnerMisCuentas.setText(cuentaMC.toString());
                miCuentaSeleccion = cuentaMC.getCuenta();
                txMonedaImporte.setText(cuentaMC.getTipo_moneda().toString());

            } catch (Exception e) {
            }
        }
        // Only one phone path is visible at a time, matching the validateSecondPhone branch in
        // submitForm, which runs only for type 0.
        if (transferType == 0) {
            btnContacts.setVisibility(View.GONE);
            inputLayoutCuenta.setVisibility(View.GONE);
            txContacto.setVisibility(View.GONE);
            checkBoxMyPhone.setVisibility(View.GONE);
        } else {
            btnSecondContacts.setVisibility(View.GONE);
            inputLayoutSecondPhone.setVisibility(View.GONE);
            txSecondNombreContacto.setVisibility(View.GONE);
        }
        txTitulo.setText(transferType == 0 ? R.string.tx_bfi_transferencia_con_solic
                : R.string.tx_bfi_transferencia_con_confirm);
        // Order matters here: the cuenta_id prefill in loadDataDestino runs before initSeparator
        // attaches the watcher, so it gets no card icon. completarQR runs after, so its QR text
        // goes through the watcher and can replace that prefill.
        loadDataDestino();
        initSeparator();
        loadSearchSpinnerCuentas();
        completarQR();
        // The category dialog must exist before the focus and click listeners below can open it,
        // so this call comes first.
        loadSearchSpinnerCategoria();
        accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Without touch exploration, focus opens the picker once and later clicks reopen it only
        // when text is present or the picker was opened by focus.
        if (!accessibilityManager.isTouchExplorationEnabled()) {
            txCategoria.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    if (b) {
                        inputLayoutCategoria.setErrorEnabled(false);
                        isOpenOnceOne = true;
                        spinnerDialogCategoria.showSpinerDialog();
                    } else {
                        isOpenOnceOne = false;
                    }
                }
            });

            txCategoria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (txCategoria.getText().toString().length() > 0 || isOpenOnceOne) {
                        inputLayoutCategoria.setErrorEnabled(false);
                        spinnerDialogCategoria.showSpinerDialog();
                    }
                }
            });
        } else {
            // With touch exploration active the category picker opens on click only
            txCategoria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputLayoutCategoria.setErrorEnabled(false);
                    spinnerDialogCategoria.showSpinerDialog();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared first so items from the activity or earlier fragments do not stay
        // next to the QR menu.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        menuItem.toString();
        // The scanner gets the transfer operation, the fixed agency and the current transferType,
        // so the QR result can come back with the same layout.
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.CLASICAEMP);
        arg.putSerializable("TransferType", transferType);
        switch (menuItem.getItemId()) {
            case R.id.qrscan:
                // When camera permission is denied, only the request is made and the item still
                // reports as handled; the scanner opens on a tap made after the grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    // The replacement is added to the back stack so back returns to this form,
                    // which onCloseAndBack relies on when it pops entries.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            case R.id.qrsgen:
                Fragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, perfiles).addToBackStack(null).commit();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void submitForm() {
        enviarMiMovil = 0;
        enviarSaldo = 0;
        // With a PIN of 1234 the prefix becomes 08*1234*; without a PIN it stays 08*.
        String cadenaInicio = agencyCode + "*";
        if (isWithPin) {
            // Validators run in a fixed order and the first failure returns at once, leaving its
            // error and focus on that field; earlier validators may already have stored values by
            // then.
            if (!validateClave()) {
                return;
            } else {
                cadenaInicio += inputClave.getText().toString().trim() + "*";
            }
        }
        if (!validateCuentaDestino()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        // The amount is taken as the trimmed, validated text, so 0.5 is sent as 0.5 and is not
        // normalized to a number format.
        String importe = inputMonto.getText().toString().trim();
        if (!validateCategoria()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        // The source account is checked only when a MIS CUENTAS pick or the cuenta_origen_id
        // preset set seleccionTransferencia.
        if (seleccionTransferencia && !validateCuentaOrigen()) {
            return;
        }
        if (!validatePhone()) {
            return;
        }
        if (transferType == 0) {
            if (!validateSecondPhone()) {
                return;
            }
        }
        if (checkBoxMyPhone.isChecked()) {
            enviarMiMovil = 1;
        }
        if (checkBoxSendSaldo.isChecked()) {
            enviarSaldo = 1;
        }
        // Field order of the USSD payload after the prefix is tipo, own account, destination,
        // amount, send-my-phone flag, confirm phone, send-balance flag, second phone,
        // transferType, categoria and tipoBolsa. Take no PIN, tipo 1 and no own account, with
        // destination 9760041234567890 and amount 10.50. Add both boxes unchecked, confirm phone
        // 51234567, second phone 52345678, transferType 0, categoria 3 and tipoBolsa 2. The full
        // string is then 08*1**9760041234567890*10.50*0*51234567*0*52345678*0*3*2. secondPhone is
        // assigned only in validateSecondPhone, which runs only for transferType 0. Otherwise it
        // holds what an earlier submit left, or "0".
        String cadena = tipo + "*" + miCuentaSeleccion + "*" + cuentaDestino + "*" + importe + "*" + enviarMiMovil
                + "*" + movilConfrirm + "*" + enviarSaldo + "*" + secondPhone + "*" + transferType + "*" + categoria +
                "*" + tipoBolsa;
        cadena = cadenaInicio + cadena;
        String msg = "Desea transferir " + importe + " " + txMonedaImporte.getText().toString() + " a la cuenta "
                + cuentaDestino;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        try {
            // isPartialUSSD comes from the first stored AppConfig; an empty list or any exception
            // keeps the value from the previous submit, false at first.
            AppConfig config = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = config.isActivarussdparcial();
        } catch (Exception ignored) {
        }
        // Three routes: full USSD without a PIN uses actionCallUSSDBack, full USSD with a PIN uses
        // actionCallUSSDBackWithRetun, and partial USSD always goes through the fragment's
        // UssdSender whatever the PIN setting.
        if (!isPartialUSSD) {
            if (!isWithPin) {
                UssdDialogs.actionCallUSSDBack(context, "220", cadena, msg, group, getFragmentManager());
            } else {
                UssdDialogs.actionCallUSSDBackWithRetun(context, "220", cadena, msg, group, getFragmentManager());
            }
        } else {
            manager.principalEnviarUSSD(context, "110", "220", "08", MAX_PARAMETERS_PQUETE, cadena, msg, group,
                    getFragmentManager());
        }
    }

    private boolean validateMonto() {
        String montoStr = inputMonto.getText().toString().trim();
        
        // An empty amount fails before any pattern is tried.
        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        
        // Rejects a leading zero followed by another digit, such as 05 or 007.5; 0.5 passes
        // because its second character is a dot.
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }
        
        // Allows only digits with an optional dot and one or two decimals: 10 and 10.50 pass,
        // while 10., 10.555, .5, -3 and 1,5 fail here.
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inválido");
            requestFocus(inputMonto);
            return false;
        }
        
        if (!montoStr.matches("^\\d+$") && !montoStr.matches("^\\d+\\.\\d{1,2}$") && !montoStr.matches("^0\\.[0-9]{1,2}$")) {
            inputLayoutMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(inputMonto);
            return false;
        }
        
        if (montoStr.matches("^0+[1-9]+\\.$")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }
        
        if (montoStr.endsWith(".")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(inputMonto);
            return false;
        }
        
        // A lone 0 passes the format checks above and is rejected here.
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }
        
        try {
            BigDecimal monto = new BigDecimal(montoStr);
            
            // Catches zero written with decimals, such as 0.0 or 0.00, which every earlier check
            // lets through.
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


    private boolean validateCuentaDestino() {
        if (inputCuentaDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCuentaDestino.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaDestino);
            return false;
        }
        // Only dashes are removed before counting, so 9760-0412-3456-7890 counts as 16, while any
        // space or other character still counts toward the length.
        if (inputCuentaDestino.getText().toString().replace("-", "").length() != 16) {
            inputLayoutCuentaDestino.setError(context.getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaDestino);
            return false;
        }
        // A 16-digit account that lacks this prefix is refused; on success the dash-free digits go
        // into cuentaDestino, which the USSD string uses.
        if (!inputCuentaDestino.getText().toString().replace("-", "").startsWith("976004")) {
            inputLayoutCuentaDestino.setError(getString(R.string.err_msg_err_tarjeta_clasica));
            requestFocus(inputCuentaDestino);
            return false;
        } else {
            cuentaDestino = inputCuentaDestino.getText().toString().replace("-", "");
            inputLayoutCuentaDestino.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpBolsa() {
        // Passes as soon as the bag field shows any text, which is set only by a spBolsas pick or
        // the cuenta_origen_id preset.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCuentaOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        }
        // The text check passes for any shown label, so the length is checked on
        // miCuentaSeleccion, the number stored by spClickMisCuentas or by the preset.
        if (miCuentaSeleccion.length() != 16) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePhone() {
        // The confirm phone is optional: empty passes, otherwise it needs 8 or 10 characters. An
        // empty field sets movilConfrirm to 0.
        if (!inputCuenta.getText().toString().trim().isEmpty()) {
            if (inputCuenta.getText().toString().trim().length() != 8
                    && inputCuenta.getText().toString().trim().length() != 10) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(inputCuenta);
                return false;
            }
        }
        if (!inputCuenta.getText().toString().trim().isEmpty()) {
            // The phone is stored trimmed and unchanged, so a 10-character number is sent with all
            // ten characters.
            movilConfrirm = inputCuenta.getText().toString().trim();
        } else {
            movilConfrirm = "0";
        }
        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    private boolean validateSecondPhone() {
        // Unlike the confirm phone, this one is required, and both 8 and 10 characters are
        // accepted with no shortening.
        if (inputSecondPhone.getText().toString().trim().isEmpty()) {
            inputLayoutSecondPhone.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputSecondPhone);
            return false;
        }
        if (inputSecondPhone.getText().toString().trim().length() != 8
                && inputSecondPhone.getText().toString().trim().length() != 10) {
            inputLayoutSecondPhone.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputSecondPhone);
            return false;
        } else {
            secondPhone = inputSecondPhone.getText().toString().trim();
            inputLayoutSecondPhone.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        }
        // Because of the length filter, this branch fires only for one to three characters.
        if (inputClave.getText().toString().trim().length() != 4) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateCategoria() {
        // Only the text is checked; categoria itself is set in the same picker callback that
        // writes this text.
        if (txCategoria.getText().toString().trim().isEmpty()) {
            inputLayoutCategoria.setError("Seleccione");
            requestFocus(txCategoria);
            return false;
        } else {
            inputLayoutCategoria.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view accepts focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The picker opens only when contacts permission is already granted; a denied
                // permission just triggers the request, and any exception in either path is
                // swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception ignored) {
            }
        }
    };
    private View.OnClickListener btnSecondContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos2(v);
                }
            } catch (Exception ignored) {
            }
        }
    };

    private void busk_contactos(View v) {
        // varContacto is set before the picker starts so the result fills the confirm phone field.
        varContacto = 1;
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    private void busk_contactos2(View v) {
        varContacto = 2;
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Any result with an intent is handled whatever its result code; a cancelled pick normally
        // returns no intent and stops at the null check.
        if (reqCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            if (varContacto == 1) {
                renderContact(contactUri);
            } else {
                renderContact2(contactUri);
            }
        }
    }

    private void renderContact(Uri contactUri) {
        try {
            String telf = getPhone(contactUri);
            // Trace: +53 5123 4567 becomes +5351234567 without spaces, then 5351234567 once the
            // first character is dropped for the plus; it then starts with 535 and has ten digits,
            // so it ends as 51234567. A leading zero is removed the same way, so 051234567 becomes
            // 51234567.
            telf = telf.replace(" ", "").trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            // Drop the 53 country prefix from ten-digit mobile numbers
            if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }
            inputCuenta.setText(telf);
            // displayContact is filled by getPhone and cleared after use, so a later pick without
            // a name cannot show the old name.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    private void renderContact2(Uri contactUri) {
        try {
            String telf = getPhone(contactUri);
            // Here a null phone is skipped before normalizing; the normalization matches
            // renderContact, but the labels are only shown, never hidden, when no name is found.
            if (telf != null) {
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+")) {
                    telf = telf.substring(1);
                }
                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                    if (telf.length() == 10) {
                        telf = telf.substring(2);
                    }
                }
                inputSecondPhone.setText(telf);
                if (displayContact != null && displayContact.length() > 0) {
                    txDescripcionSecondContacto.setVisibility(View.VISIBLE);
                    txSecondNombreContacto.setText(displayContact);
                    txSecondNombreContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            displayContact = "";
        }
    }

    private String getPhone(Uri contactUri) {
        Cursor cursor;
        String phone = null;
        String id = null;
        // displayContact is cleared first so a contact without a mobile row leaves no stale name
        // behind.
        displayContact = "";
        // The first query only turns the picked contact URI into its _ID; the second uses that ID
        // to find phone rows of mobile type.
        cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID}, null, null,
                null);
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();

        String selection = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id}, null);
        // When the contact has several mobile rows, the first row returned supplies both the
        // number and the display name.
        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
            displayContact = cursor.getString(1);
        }
        cursor.close();

        return phone;
    }

    public boolean cargarMisCuentas() {
        try {
            // Loads the own accounts for the fixed agency category and builds a new adapter on
            // each call; null, empty or failing results return false and leave the previous
            // adapter and misCuentas in place.
            List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.CLASICAEMP);
            if (list != null && list.size() > 0) {
                misCuentas = list;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context,
                        android.R.layout.simple_dropdown_item_1line);
                for (MCBank lc : list) {
                    mcBankArrayAdapter.add(lc);
                }
                mcBankArrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                // The item listener is bound together with the adapter, because spClickMisCuentas
                // reads from mcBankArrayAdapter by position.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void loadDataDestino() {
        try {
            // The database is initialized with this context before the saved destination accounts
            // are read.
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<String>();
            for (CuentaBanco wl : cuentaBancoList) {
                String cuentaData = wl.getCuenta();
                // An account shorter than 16 characters makes getCuentaFormateada throw, and the
                // catch then skips both the adapter and the focus listener.
                String temp = getCuentaFormateada(cuentaData);
                cList.add(temp);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cList);
            inputCuentaDestino.setAdapter(adapter);
            inputCuentaDestino.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputCuentaDestino.showDropDown();
                    }
                }
            });
        } catch (Exception e) {
        }
        Bundle arg = getArguments();
        // A cuenta_id argument fills the destination with its dashed account and the confirm phone
        // with the stored mobile; no length check is made on that mobile here.
        if (arg != null && arg.containsKey("cuenta_id")) {
            try {
                int id = arg.getInt("cuenta_id");
                CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                String cuentaData = cuenta.getCuenta();
                String temp = getCuentaFormateada(cuentaData);
                inputCuentaDestino.setText(temp);
                inputCuenta.setText(cuenta.getMovil());
            } catch (Exception e) {
            }
        }
    }

    private void loadSearchSpinnerCuentas() {
        // items is refilled only when accounts exist, so a dialog pick position is also an index
        // into lCuentas, since both lists keep the same order.
        lCuentas = DatabaseManager.getInstance().getCuentasLists();
        if (lCuentas != null && lCuentas.size() > 0) {
            items.clear();
            cuentasList = lCuentas;
            for (CuentaBanco cuenta : cuentasList) {
                items.add(cuenta.toString());
            }
        }

        spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                CuentaBanco cuenta = lCuentas.get(position);
                inputCuentaDestino.setText(getCuentaFormateada(cuenta.getCuenta()));
                // cuentaDestino is set right away from the dash-free text, even though
                // validateCuentaDestino sets it again on submit.
                cuentaDestino = inputCuentaDestino.getText().toString().trim().replace("-", "");
                // A stored mobile of 8 or 10 characters goes into the confirm phone and enables
                // the own-phone checkbox; otherwise the field is cleared and the checkbox is
                // disabled.
                if (cuenta.getMovil() != null && cuenta.getMovil().length() > 0 && (cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10)) {
                    inputCuenta.setText(cuenta.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    inputCuenta.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }


    private void loadSearchSpinnerCategoria() {
        // Category labels come from an array resource, and their order fixes the numbers sent in
        // the USSD string.
        ArrayAdapter arr = ArrayAdapter.createFromResource(context, R.array.categ_tranfer_bfi, android.R.layout.simple_list_item_1);
        itemsCategoria.clear();
        for (int i = 0; i < arr.getCount(); i++) {
            itemsCategoria.add((String) arr.getItem(i));
        }

        spinnerDialogCategoria = new SpinnerDialog(getActivity(), itemsCategoria, "Seleccione la categoría", R.style.DialogAnimations_SmileWindow, "Cerrar");
        spinnerDialogCategoria.setCancellable(true);
        spinnerDialogCategoria.setShowKeyboard(false);
        spinnerDialogCategoria.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Positions are 0-based and categoria is 1-based, so the third label is sent as 3.
                categoria = position + 1;
                txCategoria.setText(item);
            }
        });
    }

    // Formats a 16-digit account as four dash-separated groups of four digits
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";

        // Reads exactly the first 16 characters: longer input is cut off, and shorter input throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            // A dash goes in when the next character would fall on a fifth position and fewer than
            // four groups exist. 9760041234567890 gets dashes at lengths 4, 9 and 14, and the
            // final length 19 already has four groups, so it gives 9760-0412-3456-7890 with no
            // trailing dash.
            if ((temp.length() + 1) % 5 == 0 && temp.split("-").length <= 3) {
                temp += "-";
            }
        }

        return temp;
    }


    /**
     * Acts only when the scanned text contains both marker words. Fields are comma-separated, and
     * at least three are expected: the account is index 2, and a phone is read only when there are
     * exactly four fields. TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,9760041234567890,5351234567 fills
     * 9760-0412-3456-7890 and 51234567.
     */
    public void completarQR() {
        String qrdata;
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX")) {
                    if (qrdata.contains("TRANSFERENCIA")) {
                        String[] parametros = qrdata.split(",");
                        String cuenta = parametros.length > 2 ? parametros[2] : "";
                        String movil_confirmar = "";
                        if (parametros.length == 4) {
                            movil_confirmar = parametros[3];
                        }
                        // The scanned account is used only when it has exactly 16 characters; its
                        // prefix is not checked here but in validateCuentaDestino on submit.
                        if (cuenta.length() == 16) {
                            String temp = getCuentaFormateada(cuenta);
                            inputCuentaDestino.setText(temp);
                            // The layout and the picker button are disabled so the scanned
                            // destination cannot be replaced from the form.
                            inputLayoutCuentaDestino.setEnabled(false);
                            btnCuentaDestino.setEnabled(false);
                        }
                        if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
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
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // The first pop removes this form; with partial USSD after a direct scan, one more
            // back-stack entry is popped. If popping throws, onBackPressed is tried instead.
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception ignored) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
            }

        }
    }


    private void initSeparator() {
        // The card icon is loaded before the watcher is attached, so mostrarTarjeta has the scaled
        // drawable by the first text change.
        loadDrawables();
        cuentaOnListeners();

    }

    private void loadDrawables() {
        try {
            Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_clasica_empresarial);
            Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
            // The card image is scaled to 80 by 60 pixels; if the drawable is not a BitmapDrawable
            // the cast throws, the error is logged and tarjeta stays null.
            tarjeta = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    // Inserts a dash after every four digits while the destination account is typed
    private void cuentaOnListeners() {
        inputCuentaDestino.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete sets keyDel; returning false lets the field handle
                // the key as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
        inputCuentaDestino.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // A change of exactly 16 characters at once, such as a paste, is reformatted
                    // in one go; setText then fires the watcher again with the dashed text of 19
                    // characters.
                    if (count == 16) {
                        String nuevoS = getCuentaFormateada(s.toString());
                        inputCuentaDestino.setText(nuevoS);
                    } else {
                        // A change that inserts nothing, as on deletion, also sets keyDel, so no
                        // dash is added right after removing text.
                        if (count == 0) {
                            keyDel = 1;
                        }
                        boolean flag = true;
                        // If any block has more than four characters, such as a fifth digit typed
                        // into a middle group, the text goes back to the last accepted
                        // cuentaCaracteres.
                        String eachBlock[] = inputCuentaDestino.getText().toString()
                                .split("-");
                        for (int i = 0; i < eachBlock.length; i++) {
                            if (eachBlock[i].length() > 4) {
                                flag = false;
                            }
                        }
                        if (flag) {
                            if (keyDel == 0) {
                                // After four typed digits, 9760 has length 4 and (4 + 1) % 5 is 0,
                                // so a dash is appended and the cursor moves to the end; the same
                                // happens at lengths 9 and 14, while at 19 four groups already
                                // exist.
                                if (((inputCuentaDestino.getText().length() + 1) % 5) == 0) {
                                    if (inputCuentaDestino.getText().toString()
                                            .split("-").length <= 3) {
                                        inputCuentaDestino.setText(inputCuentaDestino.getText()
                                                + "-");
                                        inputCuentaDestino.setSelection(inputCuentaDestino.getText().length());
                                    }
                                }
                                cuentaCaracteres = inputCuentaDestino.getText().toString();
                            } else {
                                cuentaCaracteres = inputCuentaDestino.getText().toString();
                                // keyDel is cleared after skipping one change, so typing again
                                // brings automatic dashes back.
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
            public void afterTextChanged(Editable s) {
                // The icon is re-evaluated after every change, including the changes made by this
                // watcher's own setText calls.
                mostrarTarjeta(inputCuentaDestino, inputCuentaDestino.getText().toString());
            }

        });
    }

    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta_destino) {
        try {

            if (tarjeta_destino.length() >= 7) {
                // Only the dashed form matches, so 9760-0412 shows the card, while undashed
                // 9760041 does not. Text under seven characters leaves the icon as last set, so
                // deleting back to 9760-0 keeps it.
                if (tarjeta_destino.substring(0, 7).contains("9760-04") && tarjeta_destino.length() >= 4) {
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta, null);
                } else {
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }
        } catch (Exception e) {

        }
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new
            HistoryDropDownView.OnItemClickListener() {

                @Override
                public void onItemClick(View view,
                                        int position) {
                    // tipoBolsa is 1-based and stays 0 until a bag is picked (or preset by
                    // cuenta_origen_id). Position 0 forces USD and loads the own accounts through
                    // cargarMisCuentas. seleccionTransferencia, which makes submitForm validate the
                    // source account, is set only there and by that preset. Other positions leave
                    // the flag and the currency text as they were.
                    tipoBolsa = position + 1;
                    if (position == 0)
                    {
                        txMonedaImporte.setText("USD");
                    }
                    switch (position) {
                        case 0:
                            // The account list is reloaded each time the first bag is picked, so
                            // accounts added since the last pick appear in the dropdown.
                            if (cargarMisCuentas()) {
                                seleccionTransferencia = true;
                                inputLayoutMisCuentas.setVisibility(View.VISIBLE);

                            } else {
                                showDialogNoTieneCuentas();
                                inputLayoutMisCuentas.setVisibility(View.GONE);
                                seleccionTransferencia = false;
                            }
                            break;
                        default:
                            break;

                    }
                }
            };
    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new
            HistoryDropDownView.OnItemClickListener() {

                @Override
                public void onItemClick(View view

                        , int position) {
                    // Only the account number is stored; the currency text keeps the USD set when
                    // the first bag was picked.
                    MCBank mcBank = mcBankArrayAdapter.getItem(position);
                    miCuentaSeleccion = mcBank.getCuenta();

                }
            };
}
