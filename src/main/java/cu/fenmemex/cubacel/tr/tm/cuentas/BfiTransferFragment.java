/*
 * Collects a bank transfer form (destination account, amount, amount currency, category, and an
 * optional confirmation phone or a second phone) and turns it into one '*'-separated parameter
 * string sent over USSD. onCreateView wires the views, picks a layout variant from the
 * "TransferType" argument, and pre-fills fields from saved accounts, a "cuenta_id" argument or
 * scanned QR data. The Accept button runs submitForm, which validates fields in a fixed order,
 * stops at the first failure, then builds the string and a confirmation message. It sends them
 * either through UssdDialogs or through the UssdSender, depending on a config flag. Dropdown and
 * dialog callbacks store selections such as monedaImporte and categoria in fields that submitForm
 * reads later, and contact picking passes varContacto and displayContact between the picker
 * launch, the result callback and the contacts query.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.fragments.AccountFormFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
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

public class BfiTransferFragment extends AccountInputForm implements UssdSender.UssdResponseObserver {

    /**
     * Both contact pickers use this same request code, so onActivityResult tells them apart
     * through varContacto rather than through the code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public String[] tipomoneda;
    public List<MCBank> misCuentas;
    public String importe;
    public String cuentaDestino;
    public String movilConfirmar;
    public String mensaje;
    public int enviarMiMovil, enviarSaldo;
    /**
     * Passed unchanged to UssdSender.principalEnviarUSSD, and only on the partial-USSD path of
     * submitForm.
     */
    public int MAX_PARAMETERS_PQUETE = 6;
    public UssdSender manager;
    public String cuentaCaracteres;
    /**
     * Set to 1 after a delete key press or a change that removes characters. The account watcher
     * then skips auto-inserting a dash on its next pass and resets this to 0.
     */
    public int keyDel;
    /**
     * Set to 1 or 2 just before a contact picker starts. onActivityResult fills the first phone
     * field for 1 and the second phone field for any other value.
     */
    public int varContacto = 0;
    /**
     * When no second phone is entered, this "0" is what goes into the USSD string.
     */
    public String secondPhone = "0";
    /**
     * 1-based index of the chosen category, set by the category dialog. It stays 0 until a
     * category is picked and is sent as the last USSD field.
     */
    public int categoria;
    public TextView txDescripcionContacto;
    public TextView txDescripcionSecondContacto;
    public EditText txCategoria;
    public TextView txNombreContacto;
    public TextView txSecondNombreContacto;
    /**
     * 1-based position in the amount-currency dropdown. submitForm maps 1 through 11 to a currency
     * code for the message. If nothing is picked it stays 0, and the code part of the message is
     * left empty.
     */
    public int monedaImporte;
    public String mensajeCuentaDestino;
    public HistoryDropDownView spinnerMisCuentas;
    public ProductCategory agencia;
    public boolean lock;
    public String miCuentaSeleccion = "";
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public HistoryDropDownView spinnerCategoria;
    /**
     * Contact name written as a side effect of getPhone. renderContact and renderContact2 show it
     * and then clear it, so the next pick never shows a stale name.
     */
    public String displayContact;
    public CheckBox checkBoxMensaje;
    public View rootView;
    /**
     * Becomes true once the user presses Confirm on the destination-account warning. Any key event
     * or text change in the account field resets it to false.
     */
    public boolean isConfirm = false;
    public AccessibilityManager accessibilityManager;
    /**
     * Read from the "TransferType" argument. In onCreateView, 1 and 2 show the confirmation-phone
     * variant, while any other value, including the default 0, shows the second-phone variant. The
     * value is also sent as a USSD field and forwarded to the QR scanner.
     */
    public int transferType = 0;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public ArrayAdapter<CharSequence> adapterCategoria;
    public HistoryDropDownView spinnerTipoMonedaTarjeta;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    /**
     * True while the category field holds focus after focus has already opened the dialog once.
     * This lets a later tap on the still-empty field reopen the dialog.
     */
    public boolean isOpenOnceOne = false;

    private Button btnAceptar;
    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputNumeroDestinatario;
    private AutoCompleteTextView inputSecondPhone;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private TextInputLayout inputLayoutSecondPhone;
    public SpinnerDialog spinnerDialogCategoria;
    public ArrayList<String> itemsCategoria = new ArrayList<>();
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutMsg;
    private TextInputLayout inputLayoutMonto;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMisCuentas;
    private TextInputLayout inputLayoutCategoria;
    public TextInputLayout inputLayoutIdFactura;
    private AutoCompleteTextView inputMsg;
    private AutoCompleteTextView inputIdFactura;
    private TextView txTitulo;
    private ImageButton btnContacts;
    private ImageButton btnSecondContacts;
    private ImageButton btnSearch;
    private Uri contactUri;
    private List<CuentaBanco> lCuentas;
    private List<CuentaBanco> cuentasList;
    public SpinnerDialog spinnerDialog;
    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Dropdown position 0 becomes monedaImporte 1, which submitForm describes as "USD".
            monedaImporte = position + 1;
        }
    };
    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            // Only the account number of the chosen entry is kept.
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The permission is requested and this tap ends, so the picker opens only on
                    // a later tap. Any exception here is swallowed.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                        return;
                    }
                }
                // Reached before Android M, or when READ_CONTACTS is already granted.
                busk_contactos(v);
            } catch (Exception e) {
            }
        }
    };
    private View.OnClickListener btnSecondContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                        return;
                    }
                }
                // Same permission flow as the first contacts button, but busk_contactos2 marks the
                // pick for the second phone field.
                busk_contactos2(v);
            } catch (Exception e) {
            }
        }
    };
    public ArrayList<String> items = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu runs and replaces the menu with the QR menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aut2wkaktw9h5, container, false);
        // The context comes from the container, so container must be non-null here or this line
        // throws a NullPointerException.
        context = container.getContext();
        // The fragment registers itself as the observer, which is why onUssdResponseReceived and
        // onCloseAndBack are implemented below.
        manager = new UssdSender(context, this);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        btnSearch = rootView.findViewById(R.id.btSearchAccount);
        // agencia must be set before initComponentesCuentas, which receives it.
        agencia = ProductCategory.BFI;
        initComponentesCuentas(rootView, agencia);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is checked at tap time, but the dialog's items were built only
                // once, in loadSearchSpinnerCuentas during onCreateView.
                if (DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notificación").setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManager mFragmentManager;
                            FragmentTransaction mFragmentTransaction;
                            mFragmentManager = getActivity().getSupportFragmentManager();
                            mFragmentTransaction = mFragmentManager.beginTransaction();
                            AccountFormFragment editTarjeta = new AccountFormFragment();
                            // The account form replaces this screen and goes on the back stack, so
                            // Back returns here.
                            mFragmentTransaction.replace(R.id.containerView, editTarjeta).addToBackStack(null).commit();
                        }
                    });
                    builder.show();
                }
            }
        });
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputNumeroDestinatario = rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = rootView.findViewById(R.id.input_layout_phone_confirm);
        inputSecondPhone = rootView.findViewById(R.id.input_second_phone);
        inputLayoutSecondPhone = rootView.findViewById(R.id.input_layout_second_phone);
        inputLayoutCategoria = rootView.findViewById(R.id.input_layout_categoria);
        txCategoria = rootView.findViewById(R.id.txCategoria);
        inputIdFactura = rootView.findViewById(R.id.input_id_factura);
        inputLayoutIdFactura = rootView.findViewById(R.id.input_layout_id_factura);
        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        // Items come from the currency_bfi array. The click listener below turns the chosen
        // position into monedaImporte.
        adapterMoneda = ArrayAdapter.createFromResource(this.context, R.array.currency_bfi, android.R.layout.simple_list_item_1);
        spinnerTipoMonedaTarjeta = rootView.findViewById(R.id.spinnerMoneda);
        spinnerTipoMonedaTarjeta.setAdapter(adapterMoneda);
        spinnerTipoMonedaTarjeta.setOnItemClickListener(this.spClickMonedaImporte);
        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(this.btnContactsOnClick);
        btnSecondContacts = rootView.findViewById(R.id.btn_second_Contacts);
        btnSecondContacts.setOnClickListener(this.btnSecondContactsOnClick);
        txTitulo = rootView.findViewById(R.id.txTitulo);
        if (getArguments() != null) {
            if (getArguments().containsKey("TransferType")) {
                // The serialized value is cast to int, which unboxes an Integer. Any other stored
                // type throws a ClassCastException.
                transferType = (int) getArguments().getSerializable("TransferType");
            }
        }
        // Variants 1 and 2 show the recipient confirmation phone and the send-balance checkbox and
        // hide the second phone. Only the title differs between them.
        if (transferType == 1 || transferType == 2) { //Indistinta o con confirmacion
            inputLayoutSecondPhone.setVisibility(View.GONE);
            btnSecondContacts.setVisibility(View.GONE);
            inputLayoutNumeroDestinatario.setVisibility(View.VISIBLE);
            btnContacts.setVisibility(View.VISIBLE);
            checkBoxSendSaldo.setVisibility(View.VISIBLE);
            if (transferType == 1) {
                txTitulo.setText(this.context.getString(R.string.tx_bfi_transferencia_con_confirm));
            } else {
                txTitulo.setText(this.context.getString(R.string.tx_bfi_transferencia_indistinta));
            }
        } else {//Tranferencia con solicitud
            inputLayoutSecondPhone.setVisibility(View.VISIBLE);
            btnSecondContacts.setVisibility(View.VISIBLE);
            inputLayoutNumeroDestinatario.setVisibility(View.GONE);
            btnContacts.setVisibility(View.GONE);
            checkBoxSendSaldo.setVisibility(View.GONE);
            txTitulo.setText(this.context.getString(R.string.tx_bfi_transferencia_con_solic));
        }

        // The search dialog has to exist before btnSearch can be tapped. completarQR runs after
        // cuentaDestinoOnListeners, so QR-filled text passes through the account watcher like
        // typed text.
        loadSearchSpinnerCuentas();
        loadDrawables();

        cuentaDestinoOnListeners();
        completarQR();
        loadSearchSpinnerCategoria();

        accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // When touch exploration is off, focusing the category field opens the dialog by itself.
        // With it on, a focus event would open the dialog while the user only moves through
        // fields, so only explicit clicks open it.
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
                public void onClick(View v) {
                    // Focus already opens the dialog on the first tap. A click reopens it only
                    // when a category is already shown or when focus opened it before.
                    if (txCategoria.getText().toString().length() > 0 || isOpenOnceOne) {
                        inputLayoutCategoria.setErrorEnabled(false);
                        spinnerDialogCategoria.showSpinerDialog();
                    }
                }
            });
        } else {
            txCategoria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputLayoutCategoria.setErrorEnabled(false);
                    spinnerDialogCategoria.showSpinerDialog();
                }
            });
        }
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
		
        // The "my phone" checkbox starts hidden while the recipient phone is empty. The watcher
        // below shows or hides it as the text changes.
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0) {
            checkBoxMyPhone.setVisibility(View.GONE);
        }
        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (inputNumeroDestinatario.getText().toString().length() > 0) {
                    checkBoxMyPhone.setEnabled(true);
                    checkBoxMyPhone.setVisibility(View.VISIBLE);
                } else {
                    checkBoxMyPhone.setEnabled(false);
                    // The box is unchecked as well as hidden, so a cleared phone cannot leave
                    // enviarMiMovil at 1 on the next submit.
                    checkBoxMyPhone.setChecked(false);
                    checkBoxMyPhone.setVisibility(View.GONE);
                }
            }
        });
        // loadDataDestino runs after the phone watcher is registered, so a phone pre-filled from
        // "cuenta_id" also shows the checkbox.
        loadDataDestino();
        txDescripcionContacto = rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = rootView.findViewById(R.id.txNombreContacto);
        txDescripcionSecondContacto = rootView.findViewById(R.id.txDescripcion_second_Contacto);
        txSecondNombreContacto = rootView.findViewById(R.id.tx_second_NombreContacto);

        return rootView;
    }

    private void cuentaDestinoOnListeners() {
        this.inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key on the account field cancels an earlier confirmation, so a changed
                // account is checked again.
                isConfirm = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });
        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isConfirm = false;
                // count is the number of characters inserted in this change, so 16 means, for
                // example, a 16-digit account pasted at once. It is replaced with the formatted
                // form.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // count 0 means characters were only removed. The next pass then behaves as
                    // after a delete key.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean flag = true;
                    // If any dash-separated block is longer than 4 characters, the text is set
                    // back to the last accepted value in cuentaCaracteres.
                    String[] eachBlock = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {
                            // A dash is added when the length reaches 4, 9 or 14. For example,
                            // typing the 4th digit turns "1234" into "1234-".
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                // The limit of 3 blocks stops dashes after the third.
                                // "1234-5678-9012" (length 14) gets a dash, but the full
                                // 19-character form already has 4 blocks and gets none.
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isConfirm = false;
                // Runs after every change, including the reformatting and reverting done above.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    @Override
    public void submitForm() {
        // These placeholders are reset on each submit. movilConfirmar stays "0000" and both flags
        // stay 0 when their inputs are empty or unchecked.
        this.cuentaDestino = "0000";
        this.importe = "0";
        this.movilConfirmar = "0000";
        this.enviarMiMovil = 0;
        this.enviarSaldo = 0;
        this.mensaje = "0000";

        // Dashes are removed before validation, so "1234-5678-9012-3456" becomes the 16 digits
        // that validateCuenta requires.
        this.cuentaDestino = this.inputCuenta.getText().toString().trim();
        if (this.cuentaDestino.contains("-")) {
            this.cuentaDestino = this.cuentaDestino.replace("-", "");
        }
        // The user sees errors in this order. Each validator sets its own error, moves focus to
        // its field and returns false, which ends the submit.
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        // The amount is read only after validateMonto has accepted it.
        this.importe = this.inputMonto.getText().toString().trim();
        if (!validateTipoMonedaImporte()) {
            return;
        }
        if (!validateNumber()) {
            return;
        }
        if (!validateCategoria()) {
            return;
        }
        // The second phone is required only for transferType 0, the only variant that shows that
        // field.
        if (this.transferType == 0 && !validateSecondPhone()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }
        boolean isPartialUSSD = false;
        // The flag is read from the first app-config row. If that read throws, for example because
        // there are no rows, isPartialUSSD stays false and the full USSD path is used.
        try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }
        if (checkBoxMyPhone.isChecked()) {
            this.enviarMiMovil = 1;
        }
        if (checkBoxSendSaldo.isChecked()) {
            this.enviarSaldo = 1;
        }
        // movilConfirmar changes from "0000" only when a phone is entered.
        if (!this.inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            this.movilConfirmar = this.inputNumeroDestinatario.getText().toString().trim();
        }
        if (!this.inputSecondPhone.getText().toString().trim().isEmpty()) {
            this.secondPhone = this.inputSecondPhone.getText().toString().trim();
        }
        // Example: account 1234567890123456, amount "25", monedaImporte 2, transferType 1,
        // categoria 3, no phones entered, boxes unchecked gives
        // "1234567890123456*25*2*<monedaTarjeta>*0*<cuentaOrigen>*0000*0*0*1*3".
        String cadena = this.cuentaDestino + "*" + importe + "*" + monedaImporte + "*" + monedaTarjeta + "*" + this.secondPhone + "*" + this.cuentaOrigen + "*" + this.movilConfirmar + "*" + this.enviarMiMovil + "*" + this.enviarSaldo + "*" + this.transferType + "*" + this.categoria;
        String monedaImporteDescripcion = "";
        // This code is used only in the confirmation text. A value outside 1 through 11 leaves it
        // empty.
        switch (monedaImporte) {
            case 1:
                monedaImporteDescripcion = "USD";
                break;
            case 2:
                monedaImporteDescripcion = "EUR";
                break;
            case 3:
                monedaImporteDescripcion = "GBP";
                break;
            case 4:
                monedaImporteDescripcion = "CAD";
                break;
            case 5:
                monedaImporteDescripcion = "CHF";
                break;
            case 6:
                monedaImporteDescripcion = "MXN";
                break;
            case 7:
                monedaImporteDescripcion = "SEK";
                break;
            case 8:
                monedaImporteDescripcion = "DKK";
                break;
            case 9:
                monedaImporteDescripcion = "NOK";
                break;
            case 10:
                monedaImporteDescripcion = "JPY";
                break;
            case 11:
                monedaImporteDescripcion = "CUP";
                break;
        }
        String msgSimple = "Desea transferir " + this.importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino;
        String msgCuentaOrigen = "Desea transferir " + this.importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino + " desde la cuenta " + cuentaOrigen;
        String msg;
        // When monedaTarjeta is 0, the message also names the source account cuentaOrigen.
        if (monedaTarjeta == 0) {
            msg = msgCuentaOrigen;
        } else {
            msg = msgSimple;
        }

        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
        // By default the string and message go to UssdDialogs.actionCallUSSDBack. With partial
        // USSD on, UssdSender gets extra fixed codes and the parameter limit instead.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(this.context, "104", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(this.context, "110", "104", "05", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }

    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * This always returns true, so the negation in validateIsIfMonedaImporteMLC turns it into a
     * failed check.
     */
    private boolean showMonedaImporteMLCIncorrecto() {
        requestFocus(spinnerTipoMoneda);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Advertencia");
        builder.setMessage("Las cuentas de destino y origen son USD, debe especificar el importe en USD ");
        builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
        return true;
    }

    /**
     * If both accounts are USD, or the destination is USD and isMLCOrigen is set, monedaImporte
     * must be 3. Otherwise a warning is shown and false is returned. In every other case it
     * returns true.
     */
    private boolean validateIsIfMonedaImporteMLC(String origen, String destino, boolean isMLCOrigen) {
        if ((isCuentaMLC(origen) && isCuentaMLC(destino)) || (isCuentaMLC(destino) && isMLCOrigen)) {
            if (monedaImporte != 3) {
                return !showMonedaImporteMLCIncorrecto();
            }
        }
        return true;
    }

    private boolean isCuentaMLC(String cuenta) {
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        // An account counts here only when validarCuenta finds a valid bank, a valid currency, and
        // that currency is USD.
        return datosTarjeta.isValidBank && datosTarjeta.isValidCurrency && datosTarjeta.currency == Currency.USD;
    }

    /**
     * Returns true when the warning is shown, meaning the caller should stop. Pressing Confirm
     * sets isConfirm and runs submitForm again, and on that second pass this returns false, so the
     * submit goes on.
     */
    private boolean showErroTarjetaDialog() {
        if (!isConfirm) {
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(this.mensajeCuentaDestino);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    isConfirm = true;
                    submitForm();
                }
            });
            builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * On failure, the reason is left in mensajeCuentaDestino for showErroTarjetaDialog. Currency
     * is checked only when monedaImporte is 3 or validateUSD is set, and then the account must be
     * USD.
     */
    private boolean validateCuentaDestino(String cuenta, boolean validateUSD) {
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        mensajeCuentaDestino = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        if (monedaImporte == 3 || validateUSD) {
            if (!datosTarjeta.isValidCurrency) {
                mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
                return false;
            } else if (datosTarjeta.currency != Currency.USD) {
                mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);
                return false;
            }
        }
        return true;
    }

    /**
     * Expects cuentaDestino with its dashes already removed, so exactly 16 characters are
     * required.
     */
    private boolean validateCuenta() {
        if (cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (this.cuentaDestino.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMonto() {
        String montoStr = this.inputMonto.getText().toString().trim();

        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            // Rejects leading zeros such as "007" or "00.5". A value like "0.5" does not match the
            // first pattern, because the 0 is followed by a dot.
            if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
                inputLayoutMonto.setError("No se permiten ceros a la izquierda");
                requestFocus(inputMonto);
                return false;
            }

            // At most two decimals, with digits on both sides of the dot. "10.5" and "10" pass,
            // while "10.555", "10." and ".5" fail.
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

            if (montoStr.matches("^0+[1-9]+\\.$")) { // Detectar casos como "0123."
                inputLayoutMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
                requestFocus(inputMonto);
                return false;
            }

            // Validar que no termine en punto
            if (montoStr.endsWith(".")) {
                inputLayoutMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
                requestFocus(inputMonto);
                return false;
            }

            if (montoStr.equals("0") || montoStr.equals("0.")) {
                inputLayoutMonto.setError("El monto debe ser mayor a 0");
                requestFocus(inputMonto);
                return false;
            }

            // Catches amounts that pass every pattern but equal zero, for example "0.00" or "0.0".
            try {
                BigDecimal monto = new BigDecimal(montoStr);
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
        }

        return true;
    }


    private boolean validateTipoMonedaImporte() {
        // Checks the dropdown's displayed text, not monedaImporte.
        if (this.spinnerTipoMonedaTarjeta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione");
            requestFocus(spinnerTipoMonedaTarjeta);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCategoria() {
        if (this.txCategoria.getText().toString().trim().isEmpty()) {
            inputLayoutCategoria.setError("Seleccione");
            requestFocus(txCategoria);
            return false;
        } else {
            inputLayoutCategoria.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateSecondPhone() {
        // After trimming, the number must be exactly 8 or 10 characters. For example, 9 characters
        // fails.
        if (this.inputSecondPhone.getText().toString().trim().length() != 8 && this.inputSecondPhone.getText().toString().trim().length() != 10) {
            inputLayoutSecondPhone.setError(context.getString(R.string.err_msg_movil_numero));
            requestFocus(inputSecondPhone);
            return false;
        } else {
            inputLayoutSecondPhone.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateNumber() {
        // The confirmation phone is optional and may be empty. If entered, it must be exactly 8
        // characters, so a 10-character number fails here.
        if ((this.inputNumeroDestinatario.getText().toString().trim().length() != 8) && !this.inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateFactura() {
        // Requires a non-empty invoice id and marks the invoice field otherwise.
        if (this.inputIdFactura.getText().toString().trim().isEmpty()) {
            inputLayoutIdFactura.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(inputIdFactura);
            return false;
        } else {
            inputLayoutIdFactura.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void completarQR() {
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("MOBILEPAY_EXAMPLE") && qrdata.contains("TRANSFERENCIA")) {
                    // QR data is comma-separated, with the account at index 2 and, only when there
                    // are exactly 4 parts, a phone at index 3. Data with fewer than 3 parts throws
                    // here.
                    String[] parametros = qrdata.split(",");
                    String cuenta = parametros[2];
                    String movil_confirmar = "";
                    if (parametros.length == 4) {
                        movil_confirmar = parametros[3];
                    }
                    // A 16-character account is shown formatted, and the account field and search
                    // button are disabled so it cannot be changed.
                    if (cuenta.length() == 16) {
                        String temp = getCuentaFormateada(cuenta);
                        this.inputCuenta.setText(temp);
                        this.inputCuenta.setEnabled(false);
                        this.inputLayoutCuenta.setEnabled(false);
                        this.btnSearch.setEnabled(false);
                    }
                    if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                        // A 10-character phone loses its first two characters, for example
                        // "5312345678" becomes "12345678", which meets the 8-character rule in
                        // validateNumber.
                        if (movil_confirmar.length() == 10) {
                            movil_confirmar = movil_confirmar.substring(2);
                        }
                        this.inputNumeroDestinatario.setText(movil_confirmar);
                        this.checkBoxMyPhone.setEnabled(true);
                        this.checkBoxMyPhone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void busk_contactos(View v) {
        this.varContacto = 1;
        // Launches the standard contact-pick activity. The result arrives in onActivityResult with
        // PICK_CONTACT_REQUEST.
        Intent i = new Intent("android.intent.action.PICK",
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    private void busk_contactos2(View v) {
        this.varContacto = 2;
        Intent i = new Intent("android.intent.action.PICK",
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the picker returns without a contact, is ignored.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            Uri data2 = data.getData();
            this.contactUri = data2;
            if (this.varContacto == 1) {
                renderContact(data2);
            } else {
                renderContact2(data2);
            }
        }
    }

    /**
     * Normalizes the picked number into the recipient field. For example, "+53 5123 4567" loses
     * its spaces, then its "+", giving "5351234567". That starts with "535" and has length 10, so
     * it becomes "51234567".
     */
    private void renderContact(Uri contactUri) {
        String telf = "";
        try {
            telf = getPhone(contactUri);
            if (telf != null) {
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+")) {
                    telf = telf.substring(1);
                }
                // Only one leading '0' is removed. An empty number throws here, and the catch
                // below only clears displayContact.
                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                // The substring-and-contains test works as a prefix check. A number shorter than 3
                // characters throws and ends in the catch.
                if (((telf.substring(0, 3).toString().contains("535")) || (telf.substring(0, 3).toString().contains("536"))) && telf.length() == 10) {
                    telf = telf.substring(2);
                }
                this.inputNumeroDestinatario.setText(telf);
                this.checkBoxMyPhone.setEnabled(true);
                this.checkBoxMyPhone.setVisibility(View.VISIBLE);
                // displayContact was filled by getPhone during this same call.
                if (this.displayContact != null && this.displayContact.length() > 0) {
                    this.txDescripcionContacto.setVisibility(View.VISIBLE);
                    this.txNombreContacto.setText(this.displayContact);
                    this.txNombreContacto.setVisibility(View.VISIBLE);
                    this.displayContact = "";
                }
                return;
            }
            // When getPhone returns null, no field is changed.
            return;
        } catch (Exception e) {
            this.displayContact = "";
        }
    }

    /**
     * Applies the same normalization as renderContact, but fills the second phone field and does
     * not touch the "my phone" checkbox.
     */
    private void renderContact2(Uri contactUri) {
        String telf = "";
        try {
            telf = getPhone(contactUri);
            if (telf != null) {
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+")) {
                    telf = telf.substring(1);
                }
                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                if (((telf.substring(0, 3).toString().contains("535")) || (telf.substring(0, 3).toString().contains("536"))) && telf.length() == 10) {
                    telf = telf.substring(2);
                }
                this.inputSecondPhone.setText(telf);
                if (this.displayContact != null && this.displayContact.length() > 0) {
                    this.txDescripcionSecondContacto.setVisibility(View.VISIBLE);
                    this.txSecondNombreContacto.setText(this.displayContact);
                    this.txSecondNombreContacto.setVisibility(View.VISIBLE);
                    this.displayContact = "";
                }
                return;
            }
            return;
        } catch (Exception e) {
            this.displayContact = "";
        }
    }

    /**
     * Runs two queries: the picked contact URI gives its _id, then the phone table is searched for
     * that contact.
     */
    private String getPhone(Uri contactUri) {
        String phone = null;
        String id = null;
        try {
            this.displayContact = "";
            Cursor idCur = context.getContentResolver().query(contactUri, new String[]{"_id"}, null, null, null);
            if (idCur.moveToFirst()) {
                id = idCur.getString(0);
            }
            idCur.close();
            // data2 is the phone TYPE column, and 2 is ContactsContract's TYPE_MOBILE, so only
            // mobile numbers are found. data1 holds the number itself.
            String selectionArgs = "contact_id = ? AND data2= 2";
            Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"data1", "display_name"}, selectionArgs,
                    new String[]{id}, null);

            // Only the first matching row is used, and it also supplies the display name.
            if (phones.moveToFirst()) {
                phone = phones.getString(0);
                this.displayContact = phones.getString(1);
            }
            phones.close();
            return phone;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared first so only the QR menu's items remain.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        item.toString();
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.TransferenciaEmpresa);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
        // transferType is forwarded to the scanner so the same variant can be rebuilt from its
        // data.
        arg.putSerializable("TransferType", transferType);
        switch (item.getItemId()) {
            case R.id.qrscan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without camera permission, the permission is requested and the scanner does
                    // not open. The user has to select the item again after granting it.
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        return true;
                    }
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                    return true;
                }
                // Before Android M there is no runtime permission, so the scanner opens directly.
                QrScannerFragment2 qr = new QrScannerFragment2();
                qr.setArguments(arg);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                return true;
            case R.id.qrsgen:
                AccountsFragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, perfiles).addToBackStack(null).commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean showErrorSelector() {
        // Returns false so a validator can return this call's result directly as its failure.
        this.inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    @Override
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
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

    private void loadDataDestino() {
            //obteniedo datos de la tabla
        try {
            // init must run before getInstance is used below.
            DatabaseManager.init(this.context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();

            List<String> cList = new ArrayList<>();
            for (CuentaBanco wl : cuentaBancoList) {
                String cuentaData = wl.getCuenta();
                String temp = getCuentaFormateada(cuentaData);
                cList.add(temp);
            }
            // Feeds the account field's autocomplete with every saved account in its formatted
            // form.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this.context,
                    android.R.layout.simple_dropdown_item_1line,
                    cList
            );
            inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = rootView.findViewById(R.id.input_cuenta);


            inputCuenta.setAdapter(adapter);

            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Opening the dropdown on focus lists saved accounts before anything is typed.
                    if(hasFocus){
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception e) {

        }

        Bundle arg = getArguments();
        if (arg != null) {
            // With a "cuenta_id" argument, the stored account and its mobile are pre-filled. A
            // 10-character mobile is shortened to its last 8. Any lookup failure is ignored.
            if (arg.containsKey("cuenta_id")) {
                try {
                    int id = arg.getInt("cuenta_id");
                    CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                    String temp = getCuentaFormateada(cuenta.getCuenta());
                    this.inputCuenta.setText(temp);
                    this.inputNumeroDestinatario.setText(cuenta.getMovil().length() == 10 ? cuenta.getMovil().substring(2) : cuenta.getMovil());

                } catch (Exception e) {

                }
            }
        }
    }

    private void loadSearchSpinnerCuentas() {
        // items is cleared and rebuilt only when accounts exist, so the dialog's list and lCuentas
        // keep the same order.
        lCuentas = DatabaseManager.getInstance().getCuentasLists();
        if (lCuentas != null && lCuentas.size() > 0) {
            this.items.clear();
            this.cuentasList = lCuentas;
            for (CuentaBanco cuenta : this.cuentasList) {
                this.items.add(cuenta.toString());
            }
        }
        spinnerDialog = new SpinnerDialog(getActivity(), this.items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
        spinnerDialog.setCancellable(true); // for cancellable
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // The dialog position indexes lCuentas as loaded when the view was created.
                CuentaBanco cuenta = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));
                // Only 8- or 10-character mobiles are copied, and 10-character ones are cut to
                // their last 8. Otherwise the phone is cleared, which also hides the checkbox
                // through the phone watcher.
                if (cuenta.getMovil() != null && cuenta.getMovil().length() > 0 && (cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10)) {
                    inputNumeroDestinatario.setText(cuenta.getMovil().length() == 10 ? cuenta.getMovil().substring(2) : cuenta.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }

    private void loadSearchSpinnerCategoria() {
        ArrayAdapter arr = ArrayAdapter.createFromResource(context, R.array.categ_tranfer_bfi, android.R.layout.simple_list_item_1);
        itemsCategoria.clear();
        for (int i = 0; i < arr.getCount(); i++) {
            itemsCategoria.add((String) arr.getItem(i));
        }
        spinnerDialogCategoria = new SpinnerDialog(getActivity(), itemsCategoria, "Seleccione la categoría", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
        spinnerDialogCategoria.setCancellable(true); // for cancellable
        spinnerDialogCategoria.setShowKeyboard(false);

        spinnerDialogCategoria.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Position 0 becomes category 1, which is the value submitForm sends.
                categoria = position + 1;
                txCategoria.setText(item);
            }
        });
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onCloseAndBack() {
        FragmentManager fragmentManager = null;
        // Pops this fragment off the back stack. If that throws, it falls back to the activity's
        // back handling, and a second failure is ignored.
        try {
            fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {

            }
        }
    }

}
