/*
 * Collects the data for a USSD bank transfer: destination account, amount, the amount currency, a
 * source choice, an optional confirmation phone and an optional message. It can also prefill the
 * form from fragment arguments, a scanned QR payload, stored accounts or a picked contact. The
 * text watchers reformat the two account fields into dash-separated blocks and update the card
 * icon, sharing keyDel between them. The dropdown listeners set seleccionTransferencia,
 * monedaTarjeta and monedaImporte, which submitForm reads when the accept button is pressed.
 * submitForm runs its validators in order and stops at the first failure; a warning dialog's
 * Confirmar runs it again with isConfirm set. The star-joined string then goes either whole to
 * UssdDialogs or in parts through UssdSender, whose onCloseAndBack callback pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import android.Manifest;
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.fragments.AccountFormFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.CardValidatorFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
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

/**
 * **************************************************************************
 * Esta clase es utilizada para realizar transferencias entre cuentas bancarias.
 * Cuando se agrega el argumento DRsF1DGxtW se solicita ademas la clave del banco.
 * Se usa el código USSD: 45
 * ***************************************************************************
 */
public class TransferFragment2 extends CardValidatorFragment implements UssdSender.UssdResponseObserver {

    /**
     * Sent with the contact picker intent in busk_contactos, and checked again in onActivityResult
     * so that only that result is handled.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code
    /**
     * Last text accepted by the source account watcher, restored when a block grows past four
     * characters. cuentaCaracteresDestino is the destination watcher's.
     */
    public String cuentaCaracteres;
    private String cuentaCaracteresDestino;
    /**
     * Shared by both account watchers. It is set to 1 by a delete key press or by a change that
     * inserts nothing, and it blocks the automatic dash on the next change. Each accepted change
     * resets it to 0.
     */
    public int keyDel;
    /**
     * Passed unchanged to principalEnviarUSSD, and only on the partial-send path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Source selector. Its item position decides, in spClickMoneda, whether the source is a
     * currency, a stored account or a typed account.
     */
    public HistoryDropDownView spinnerTipoMoneda;
    public HistoryDropDownView spinnerMisCuentas;
    /**
     * Despite its name, this dropdown holds R.array.currency, the amount currency, and its
     * listener sets monedaImporte.
     */
    public HistoryDropDownView spinnerTipoMonedaTarjeta;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;
    public CheckBox checkBoxMensaje;
    public TextView txNombreContacto;
    /**
     * Account number of the stored account picked in spinnerMisCuentas. It is cleared whenever
     * another source option is chosen.
     */
    public String miCuentaSeleccion = "";
    /**
     * Contact display name written by getPhone, then read and cleared by renderContact.
     */
    public String displayContact;
    public String[] tipomoneda;
    public ArrayList<String> items = new ArrayList<>();
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    /**
     * Set while a submission confirmed by the user runs; warning dialogs are skipped during it.
     */
    public boolean isConfirm = false;
    /**
     * Refreshed from the first app config entry on each submit. It picks the send path, and
     * onCloseAndBack also reads it.
     */
    public boolean isPartialUSSD = false;
    /**
     * Set from the returning_to_a argument. Together with isPartialUSSD it makes onCloseAndBack
     * pop two back stack entries instead of one.
     */
    public boolean isDirectScan = false;
    public SpinnerDialog spinnerDialog;
    /**
     * Stored accounts in the same order as the items list shown by spinnerDialog, so a tapped
     * position indexes straight into this list.
     */
    private List<CuentaBanco> lCuentas;
    private List<CuentaBanco> cuentasList;
    public View rootView;
    private AutoCompleteTextView inputNumeroDestinatario;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    private TextInputLayout inputLayoutCuentaWrite;
    private TextInputLayout inputLayoutMisCuentas;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputCuenta;
    private ImageButton btnSearch;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputClave;
    private AutoCompleteTextView inputCuentaWrite;
    public TextView txDescripcionContacto;
    private ImageButton btnContacts;
    private Uri contactUri;
    public Context context;
    public List<MCBank> misCuentas;
    // Datos
    public AccountMenu seleccionTransferencia;
    /**
     * True only when the DRsF1DGxtW argument is present. In that case submitForm needs the
     * four-character key and puts agencyCode and the key in front of the USSD string.
     */
    public boolean isWithPin;
    private String agencyCode;
    private ProductCategory agency;
    public String cuentaOrigen;
    public String importe;
    /**
     * 0 when the source is an account (stored or typed), otherwise the source list position plus
     * one. The value 3 selects the branch of submitForm that requires a USD destination.
     */
    public int monedaTarjeta;
    /**
     * Amount currency code, equal to the amount list position plus one. submitForm describes 1, 2
     * and 3 as CUP, CUC and USD, and it stays 0 until an item is picked.
     */
    public int monedaImporte;
    public int enviarMiMovil;
    public String cuentaDestino;
    public String movilConfirmar;
    public String mensaje;
    public int enviarSaldo;
    private AutoCompleteTextView inputMsg;
    private TextInputLayout inputLayoutMsg;
    public UssdSender manager;
    /**
     * Message for the warning dialogs. validateCuentaDestino fills it, or submitForm does right
     * before showErroTarjetaDialog.
     */
    public String mensajeCuentaDestino;
    public boolean lock;
    /**
     * Positions 3 and 4 switch the source to stored accounts or to a typed account. Any other
     * position is a currency source, with monedaTarjeta = position + 1, so position 2 gives 3.
     */
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int selectedPos) {
            switch (selectedPos) {
                case 3: {
                    // cargarMisCuentas fills the stored-account dropdown. Only if it finds entries
                    // does the stored-account field appear.
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        // With no stored accounts both source fields stay hidden, and
                        // the choice is cleared.
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountMenu.VACIO;
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    }
                }
                break;
                case 4: {
                    monedaTarjeta = 0;
                    seleccionTransferencia = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Drops any earlier stored-account pick, so a later submit cannot send a stale
                    // miCuentaSeleccion.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                }
                break;
                default: {
                    seleccionTransferencia = AccountMenu.MONEDA;
                    monedaTarjeta = selectedPos + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                }
                break;
            }
        }
    };
    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int selectedPos) {
            // Example: picking the third amount currency (position 2) gives 3, which submitForm
            // shows as USD and treats as a USD amount.
            monedaImporte = selectedPos + 1;
        }
    };
    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int selectedPos) {
            // Reads the picked entry from the adapter built in cargarMisCuentas and keeps only its
            // account number for submitForm.
            MCBank item = mcBankArrayAdapter.getItem(selectedPos);
            miCuentaSeleccion = item.getCuenta();
        }
    };
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // From Android M onward, a denied contacts permission makes this click only
                // request it. The picker opens on a later click once the permission is granted.
                // Any exception is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(view);
                    }
                } else {
                    busk_contactos(view);
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Shows or hides the message field. submitForm reads and validates the message only while this
     * box is checked.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                inputLayoutMsg.setVisibility(View.VISIBLE);
                inputMsg.setVisibility(View.VISIBLE);
            } else {
                inputLayoutMsg.setVisibility(View.GONE);
                inputMsg.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host call onPrepareOptionsMenu and onOptionsItemSelected for
        // this fragment.
        super.onCreate(savedInstanceState);
        //Añadir menú al fragment
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.x4klm6qt5xuhsm, container, false);
        // The context comes from the container, so this inflation needs a non-null parent view.
        context = container.getContext();
        // Created before any field is filled. It is used only on the partial-send path, and it
        // calls this fragment back through UssdResponseObserver.
        manager = new UssdSender(this.context, this);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        // The length filter caps the key at four characters; validateClave then requires exactly
        // four.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputClave.setFilters(fArray);

        // Autofill is turned off for the key field from Android O onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            inputClave.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // The key field stays hidden unless the argument below turns on key mode.
        inputLayoutClave.setVisibility(View.GONE);

        // The mere presence of this argument key turns on key mode, which gives submitForm a
        // prefix such as 01*1234* for the key 1234.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            Bundle arg = getArguments();
            agency = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
            isWithPin = true;
            agencyCode = "01";
            inputLayoutClave.setVisibility(View.VISIBLE);
        }

        // If reading the flag throws, isDirectScan keeps its default of false.
        if (getArguments() != null && getArguments().containsKey("returning_to_a")) {
            try {
                isDirectScan = getArguments().getBoolean("returning_to_a");
            } catch (Exception e) {
            }
        }

        //Obtener números de cuentas Destinos
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        //Boton para seleccionar de la lista de cuentas guardadas
        btnSearch = (ImageButton) rootView.findViewById(R.id.btSearchAccount);

        // Builds spinnerDialog before the search button gets its listener, so the dialog exists by
        // the time the button can be clicked.
        loadSearchSpinnerCuentas();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored-account list is checked again on each click, but the dialog still
                // shows the items loaded once when the view was created.
                if (DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    //Hay que crear una tarjeta primero
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Notificación");
                    builder.setMessage("No tiene cuentas registradas. " +
                            "Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                                // Replaces the current screen with the account form and adds it to
                                // the back stack, so Back returns to this form.
                                public void onClick(DialogInterface dialog, int id) {
                                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                    AccountFormFragment editTarjeta = new AccountFormFragment();
                                    mFragmentTransaction.replace(R.id.containerView, editTarjeta).addToBackStack(null).commit();
                                }
                            });
                    builder.show();
                }
            }
        });

        //Obtener importe
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        //Obtener el número confirmar
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        // Cuentas propias
        inputCuentaWrite = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta_write);
        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);
        //Si se va enviar a mi móvil
        checkBoxMyPhone = (CheckBox) rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = (CheckBox) rootView.findViewById(R.id.checkBoxSendSaldo);
        checkBoxMensaje = (CheckBox) rootView.findViewById(R.id.checkBoxSendMsg);
        checkBoxMensaje.setOnCheckedChangeListener(onCheckedChangeListener);
        inputLayoutMsg = (TextInputLayout) rootView.findViewById(R.id.input_layout_msg);
        inputMsg = (AutoCompleteTextView) rootView.findViewById(R.id.input_msg);

        seleccionTransferencia = AccountMenu.VACIO;
        tipomoneda = getResources().getStringArray(R.array.currency_account);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        // The item order in R.array.currency_account must fit the position rules in spClickMoneda,
        // where positions 3 and 4 are special.
        adapterTipoMoneda = ArrayAdapter.createFromResource(this.context,
                R.array.currency_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        spinnerTipoMonedaTarjeta = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMonedaImporte);
        // Items of R.array.currency map to monedaImporte as position plus one.
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(this.context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMonedaTarjeta.setAdapter(adapterTipoMonedaImporte);
        spinnerTipoMonedaTarjeta.setOnItemClickListener(spClickMonedaImporte);

        //Buscar contactos
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        // The scaled card images have to exist before completarQR and loadDataDestino put text in
        // the account fields, because those changes call mostrarTarjeta.
        loadDrawables();

        // The watchers are attached before completarQR fills the fields, so a filled QR account
        // also goes through formatting and the icon update.
        cuentaDestinoOnListeners();
        cuentaOrigenOnListeners();
        completarQR();

        // Enviar datos a transferencia
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // The source fields stay hidden until a source option is picked. The message box and its
        // field also start hidden.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);

        // completarQR has already run, so a phone filled from QR keeps the checkbox visible. The
        // watcher added below only handles later edits.
        if (inputNumeroDestinatario.getText().toString().trim().length() > 0) {
        } else {
            checkBoxMyPhone.setVisibility(View.GONE);
        }

        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //NOP
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // NOP
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the phone unchecks both checkboxes and hides the message controls, so
                // submitForm sends the placeholder values.
                if (inputNumeroDestinatario.getText().toString().length() > 0) {
                    checkBoxMyPhone.setEnabled(true);
                    checkBoxMyPhone.setVisibility(View.VISIBLE);
                } else {
                    checkBoxMyPhone.setEnabled(false);
                    checkBoxMyPhone.setChecked(false);
                    checkBoxMensaje.setEnabled(false);
                    checkBoxMensaje.setChecked(false);

                    inputMsg.setVisibility(View.GONE);
                    checkBoxMensaje.setVisibility(View.GONE);

                    checkBoxMyPhone.setVisibility(View.GONE);
                }
            }
        });

        //Cargar datos anteriores en caso de existir
        loadDataDestino();
        loadDataOrigen();
        // These contact labels are looked up last. Only renderContact uses them, and it runs after
        // a picker result arrives.
        txDescripcionContacto = (TextView) rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = (TextView) rootView.findViewById(R.id.txNombreContacto);
        return rootView;
    }

    /**
     * Scales each card image to 80 by 60 pixels for the end drawable of the account fields. Each
     * resource has to be a BitmapDrawable, or the cast throws.
     */
    private void loadDrawables() {
        //Preparar imagen de tarjeta.
        Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
    }

    private void cuentaDestinoOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Marks a delete so that the following text change does not append a dash.
                // Returning false lets the key event go on to the field.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;
                return false;
            }
        });
        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sixteen characters inserted in a single change, as when a raw number is pasted,
                // are reformatted at once. The setText runs this watcher again with the formatted
                // text.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // A change that inserts nothing counts as a deletion, so no dash is appended.
                    if (count == 0) keyDel = 1;

                    boolean flag = true;
                    // If any dash-separated block is longer than four characters, the text is
                    // rolled back to the last accepted value in cuentaCaracteresDestino. keyDel is
                    // shared with the source account field's watcher.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {
                            // Example: typing the fourth digit gives length 4, and (4+1)%5 is 0,
                            // so 1234 becomes 1234- . The same happens at lengths 9 and 14. At
                            // length 19 the text already has four blocks, so no dash is added.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    // setText runs the watcher again. With length 5, (5+1)%5 is
                                    // not 0, so no second dash appears. The cursor is then moved
                                    // to the end.
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                            // A deletion is accepted without formatting, and the flag is cleared
                            // so the next typed character can add a dash again.
                            keyDel = 0;
                        }
                    } else {
                        // Puts back the last accepted text when a block grows past four
                        // characters. This setText also runs the watcher again.
                        inputCuenta.setText(cuentaCaracteresDestino);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The card icon is refreshed after every change, including changes made by this
                // watcher itself.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    private void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;
                return false;
            }
        });
        // Same rules as the destination field's watcher in cuentaDestinoOnListeners, sharing
        // keyDel with it.
        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) keyDel = 1;

                    boolean flag = true;
                    String eachBlock[] = inputCuentaWrite.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {
                            if (((inputCuentaWrite.getText().length() + 1) % 5) == 0) {
                                if (inputCuentaWrite.getText().toString().split("-").length <= 3) {
                                    inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                    inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The card icon is refreshed for the typed source account in the same way.
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }
        });
    }

    /**
     * Validar TODOS los campos antes de enviar el formulario
     */
    private void submitForm() {
        //Inicializar parametros
        cuentaDestino = "0000";
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        enviarSaldo = 0;
        mensaje = "0000";
        String cadena;
        String cadenaInicio = "";

        //Validar y armado de la cadena USSD
        //Agregar clave si existe
        if (isWithPin) {
            if (!validateClave()) {
                return;

            } else {
                cadenaInicio = agencyCode + "*" + inputClave.getText().toString().trim() + "*";
            }
        }

        //Obtener Cuenta Destino
        cuentaDestino = inputCuenta.getText().toString().trim();

        // Dashes are removed here so that validateCuenta counts only the 16 characters of the
        // account.
        if (cuentaDestino.contains("-")) {
            cuentaDestino = cuentaDestino.replace("-", "");
        }

        // validateCuenta can show a warning and return false. Its Confirmar button runs this
        // method again with isConfirm set, and the warning is then skipped.
        if (!validateCuenta()) {
            return;
        }

        //Obtener Importe
        if (!validateMonto()) {
            return;
        }
        importe = inputMonto.getText().toString().trim();
        if (!validateTipoMonedaImporte()) {
            return;
        }
        //Obtener cuenta origen según la selección
        switch (seleccionTransferencia) {
            case MONEDA:
                if (!validateTipoMoneda()) {
                    return;
                } else {
                    // monedaTarjeta 3 means a USD currency source. Because of the && order, the
                    // warning is considered only when the destination fails the USD check.
                    // showErroTarjetaDialog returns false during a confirmed rerun, so the submit
                    // goes on.
                    if (monedaTarjeta == 3) {
                        if (!validateCuentaDestino(cuentaDestino, true) && showErroTarjetaDialog()) {
                            return;
                        }
                        // With forceMLC set, a USD destination requires the amount currency to be
                        // 3. The empty source argument leaves that decision to the destination
                        // check alone.
                        if (!validateIsIfMonedaImporteMLC("", cuentaDestino, true)) {
                            return;
                        }
                    } else {
                        // For a source that is not USD, a USD destination or a USD amount brings
                        // up the warning. During a confirmed rerun the submit goes on.
                        if (isCuentaMLC(cuentaDestino)) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog()) {
                                return;
                            }
                        } else {
                            if (monedaImporte == 3) {
                                mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                                if (showErroTarjetaDialog()) {
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
            case MIS_CUENTAS:
                // The check reads the dropdown's text. The account sent as the source is
                // miCuentaSeleccion, which spClickMoneda, spClickMisCuentas or loadDataOrigen set.
                if (!validateCuentaSpOrigen()) {
                    return;
                }
                cuentaOrigen = miCuentaSeleccion;

                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true) && showErroTarjetaDialog()) {
                        return;
                    }
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false)) {
                        return;
                    }
                } else {
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    } else {
                        if (monedaImporte == 3) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog()) {
                                return;
                            }
                        }

                    }
                }
                break;
            case NUEVA_CUENTA:
                // The typed source account goes through the same length rules as the destination,
                // then through the same currency rules as a stored account.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();

                if (cuentaOrigen.contains("-")) {
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                }

                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return;
                }

                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true) && showErroTarjetaDialog()) {
                        return;
                    }
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false)) {
                        return;
                    }
                } else {
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    } else {
                        if (monedaImporte == 3) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog()) {
                                return;
                            }
                        }
                    }
                }
                break;
            default:
                // showErrorSelector always returns false, so a submit with no source chosen always
                // stops here.
                if (!showErrorSelector()) {
                    return;
                }
                break;
        }

        //Obtener Móvil confirmar
        if (!validateNumber()) {
            return;
        }

        if (checkBoxMyPhone.isChecked()) {
            enviarMiMovil = 1;
        }

        if (checkBoxSendSaldo.isChecked()) {
            enviarSaldo = 1;
        }

        if (checkBoxMensaje.isChecked()) {
            if (!validateMensaje(inputMsg.getText().toString().trim())) {
                return;
            }
            mensaje = inputMsg.getText().toString().trim();
        }

        // Only a non-empty phone replaces the 0000 placeholder.
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();
        }

//        @Parameters cuentaDestino*importe*monedaImporte*monedaTarjeta*cuentaOrigen*movilConfirmar*enviarMiMovil*mensaje*enviarSaldo
        cadena = cuentaDestino + "*" + importe + "*" + monedaImporte + "*" +
                monedaTarjeta + "*" +
                cuentaOrigen + "*" +
                movilConfirmar + "*" +
                enviarMiMovil + "*" +
                mensaje + "*" +
                enviarSaldo;

        // Example: destination 1234567890123456, amount 10.50, both currency codes 1 and no extras
        // give 1234567890123456*10.50*1*1*0000*0000*0*0000*0, with the key prefix added in front
        // when key mode is on.
        cadena = cadenaInicio + cadena;

        String monedaImporteDescripcion = "";
        // Turns the amount code into the label used in the confirmation text. Any other code
        // leaves the label empty.
        switch (monedaImporte) {
            case 1:
                monedaImporteDescripcion = "CUP";
                break;
            case 2:
                monedaImporteDescripcion = "CUC";
                break;
            case 3:
                monedaImporteDescripcion = "USD";
                break;
        }

        String msgSimple = "Desea transferir " + importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino;
        String msgCuentaOrigen = "Desea transferir " + importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino + " desde la cuenta " + cuentaOrigen;

        String msg = "";

        // monedaTarjeta is 0 only for account sources, so only those confirmations name the source
        // account.
        if (monedaTarjeta == 0) {
            msg = msgCuentaOrigen;
        } else {
            msg = msgSimple;
        }

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        // When the config list is empty or any lookup throws, isPartialUSSD keeps its previous
        // value, which starts as false.
        try {
            isPartialUSSD = (DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial());
        } catch (Exception e) {
        }

        if (!isPartialUSSD) {

            // The whole string goes out under the USSD code 45. The key-mode call is the one named
            // actionCallUSSDBackWithRetun.
            if (!isWithPin) {
                //Sin clave
                UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());
            } else {
                //Con clave
                UssdDialogs.actionCallUSSDBackWithRetun(context, "45", cadena, msg, group, getFragmentManager());
            }

        } else {
            // The partial path uses a different order: source account, send-to-my-phone flag, then
            // monedaTarjeta. With the same values as above this gives
            // 1234567890123456*10.50*1*0000*0*1*0000*0000*0.
            String cadena2;
            //Envío USSD por partes: otro orden de parámetros
            cadena2 = cuentaDestino + "*" +
                    importe + "*" +
                    monedaImporte + "*" +
                    cuentaOrigen + "*" +
                    enviarMiMovil + "*" +
                    monedaTarjeta + "*" +
                    movilConfirmar + "*" +
                    mensaje + "*" +
                    enviarSaldo;

            cadena2 = cadenaInicio + cadena2;

            // The literal arguments are passed as they stand. The result comes back through the
            // observer methods at the end of this class.
            manager.principalEnviarUSSD(context,"110",  "45", "01", MAX_PARAMETERS_PQUETE, cadena2, msg, group, getFragmentManager());
        }
    }

    /**
     * Returns true when a warning was shown, so the caller stops the submit. During a confirmed
     * rerun it returns false and lets the submit continue.
     */
    private boolean showErroTarjetaDialog() {
        if (!isConfirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaDestino);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    // Confirmar re-runs the whole submission with isConfirm set. It is cleared
                    // again once that submission returns, so later warnings are shown.
                    submitForm();
                    isConfirm = false;
                }
            });
            builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    /**
     * Focuses the source selector and shows a notice that the amount must be in USD. It always
     * returns true, and its caller does not use that result.
     */
    private boolean showMonedaImporteMLCIncorrecto() {
        requestFocus(spinnerTipoMoneda);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Advertencia");
        builder.setMessage("Las cuentas de destino y origen son USD, debe especificar el importe en USD ");
        builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
        return true;
    }

    /**
     * Both accounts USD, or a USD destination with forceMLC set, requires amount code 3. Example:
     * a source that is not USD, a USD destination and forceMLC false pass here; the caller's own
     * branches handle that case.
     */
    private boolean validateIsIfMonedaImporteMLC(String cuentaOrigen, String cuentaDestino, boolean forceMLC) {
        //Si ambas son MLC entonces la moneda debe ser USD
        if ((isCuentaMLC(cuentaOrigen) && isCuentaMLC(cuentaDestino)) || ((isCuentaMLC(cuentaDestino)) && forceMLC)) {
            if (monedaImporte != 3) {
                showMonedaImporteMLCIncorrecto();
                return false;
            }
        }
        return true;
    }

    /**
     * True only when validarCuenta, from CardValidatorFragment, reports a valid bank, a valid
     * currency and Currency.USD.
     */
    private boolean isCuentaMLC(String cuenta) {
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        return (datosTarjeta.isValidBank && datosTarjeta.isValidCurrency && datosTarjeta.currency == Currency.USD);
    }

    /**
     * Leaves the reason in mensajeCuentaDestino. When validateUSD is false, the currency is
     * checked only if the amount code is 3; otherwise a known bank is enough.
     */
    private boolean validateCuentaDestino(String cuentaDestino, boolean validateUSD) {
        DatosTarjeta datosTarjeta = validarCuenta(cuentaDestino);
        mensajeCuentaDestino = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        } else {
            //Validar cuando la moneda del importe sea USD o cuando se pide validar USD
            if (monedaImporte == 3 || validateUSD) {
                // La cuenta debe tener una moneda válida y ser USD
                if (!datosTarjeta.isValidCurrency) {
                    mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
                    return false;
                } else {
                    if (datosTarjeta.currency != Currency.USD) {
                        mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //Verificar si la cuenta de destino es correcta.
    private boolean validateCuenta() {
        boolean valid = true;
        if (cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (cuentaDestino.length() != 16) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
            if (!validateCuentaDestino(cuentaDestino, false) && !isConfirm) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Advertencia");
                builder.setMessage(mensajeCuentaDestino);
                builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirmar runs the whole submission again with the warnings suppressed,
                        // then clears the flag.
                        isConfirm = true;
                        submitForm();
                        isConfirm = false;
                    }
                });
                builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                return false;
            }
        }
        return valid;
    }

    /**
     * Checks the dropdown's visible text, not miCuentaSeleccion.
     */
    private boolean validateCuentaSpOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCuentaNuevaOrigen(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        } else {
            if (cuenta.length() != 16) {
                inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuentaWrite);
                return false;
            } else {
                inputLayoutCuentaWrite.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Checks run in order and each shows its own error. Examples: 012 and 00.5 are rejected for
     * leading zeros, 10.505 and 10. are rejected by the format pattern, 0 is rejected as zero, and
     * 0.00 passes the patterns but fails the BigDecimal comparison.
     */
    private boolean validateMonto() {
        String montoStr = inputMonto.getText().toString().trim();
        
        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        
        // In the first pattern the dot matches any character. 0.5 passes only because the second
        // pattern excludes it.
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }
        
        // Accepts whole numbers or numbers with one or two decimals, with no sign.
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
        
        // A plain 0 passes the format patterns and is rejected here.
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }
        
        try {
            // Catches zero values written with decimals, such as 0.00, which no pattern rejects.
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
        
        return true;
    }

    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione una opción");      
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoMonedaImporte() {
        if (spinnerTipoMonedaTarjeta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione");
            requestFocus(spinnerTipoMonedaTarjeta);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * An empty field passes. Any other length than exactly 8 characters sets the error and stops
     * the submit.
     */
    private boolean validateNumber() {
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMensaje(String mensaje) {
        if (mensaje.isEmpty()) {
            inputLayoutMsg.setError("El mensaje no puede estar vacio");
            requestFocus(inputMsg);
            return false;
        } else {
            inputLayoutMsg.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The soft keyboard is forced visible only if the view actually took focus. The fragment has
     * to be attached, because getActivity is used.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reads a comma-separated payload that must contain a fixed marker and the word TRANSFERENCIA
     * anywhere in it. The third item is the account and the optional fourth item is the phone.
     */
    public void completarQR() {
        String qrdata;
        if (getArguments() != null) {
            Bundle arg = getArguments();
            //Get the QR data
            if (arg.containsKey("QRData")) {
                String cuenta = null;
                String movil_confirmar = "";
                qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);

                //Check de si contiene la informacion adecuada!!!

                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX")) {
                    if (qrdata.contains("TRANSFERENCIA")) {
                        String[] parametros = qrdata.split(",");
                        // With fewer than three items the account is empty, so the length check
                        // below fills nothing.
                        cuenta = parametros.length > 2 ? parametros[2] : "";

                        if (parametros.length == 4) {
                            movil_confirmar = parametros[3];
                        }

                        // A 16-character account is formatted and locked in place, together with
                        // the search button, so the scanned destination cannot be changed.
                        if (cuenta.length() == 16) {
                            String temp = getCuentaFormateada(cuenta);

                            inputCuenta.setText(temp);
                            inputCuenta.setEnabled(false);
                            inputLayoutCuenta.setEnabled(false);
                            btnSearch.setEnabled(false);
                        }

                        // A 10-character phone loses its first two characters; for example,
                        // 5512345678 becomes 12345678, so it passes validateNumber.
                        if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                            if (movil_confirmar.length() == 10) {
                                movil_confirmar = movil_confirmar.substring(2);
                            }
                            inputNumeroDestinatario.setText(movil_confirmar);

                            checkBoxMyPhone.setEnabled(true);
                            checkBoxMyPhone.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Permite mostrar cual es la tarjeta introducida
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        try {
            /*
             * Prefijo 12 -> BPA, 06 -> BANDEC, 05 -> Metro.
             * En tarjetas que empiezan por 92 el banco se toma de las posiciones 5-7
             * (12 -> BPA, 06 -> BANDEC, 95 -> Metro).
             * */
            int tipoTarjeta = 0;

            if (tarjeta.length() >= 2) {
                // The field holds formatted text, so substring(5, 7) reads the two characters
                // after the first dash; for example, 9200-1234 gives 12. With text shorter than 7
                // characters, substring throws and the catch leaves the icon unchanged.
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    switch (tarjeta.substring(5, 7)) {
                        case "12":
                            //BPA
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            //BANDEC
                            tipoTarjeta = 2;
                            break;
                        case "95":
                            //Metro
                            tipoTarjeta = 3;
                            break;
                    }
                } else {
                    switch (tarjeta.substring(0, 2)) {
                        case "12":
                            //BPA
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            //BANDEC
                            tipoTarjeta = 2;
                            break;
                        case "05":
                            //Metro
                            tipoTarjeta = 3;
                            break;
                    }
                }
            }

            // Code 0, meaning no match, removes the end drawable. Codes 1 to 3 show the matching
            // scaled card image.
            switch (tipoTarjeta) {
                case 0:
                    // Sin banco reconocido
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                    // BPA
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    // BANDEC
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    // Metro
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new adapter from the stored entries for one fixed ProductCategory and attaches the
     * pick listener. It returns false on null, empty or failing loads, and spClickMoneda then
     * shows the no-accounts notice.
     */
    public boolean cargarMisCuentas() {

        try {
            List<MCBank> lMisCuentas = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.BPA);
            if (lMisCuentas != null && lMisCuentas.size() > 0) {
                misCuentas = lMisCuentas;
                mcBankArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank item : lMisCuentas) {
                    mcBankArrayAdapter.add(item);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void busk_contactos(View v) {
        // Opens the system contact picker. The chosen contact comes back in onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request it is that we're responding to
        if (requestCode == PICK_CONTACT_REQUEST) {
            // A cancelled pick brings no data, and the form stays as it was.
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Example: +53 5123 4567 loses its spaces, then the plus sign, which gives 5351234567. Its
     * first three characters contain 535 and it has ten characters, so it becomes 51234567. A null
     * number or a very short string throws, and the catch leaves the form unchanged.
     */
    private void renderContact(Uri uri) {
        try {
            String telf = getPhone(uri);
            telf = telf.replace(" ", "");
            telf = telf.trim();

            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if (telf.substring(0, 3).toString().contains("535") ||
                    telf.substring(0, 3).toString().contains("536")) {
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }
            inputNumeroDestinatario.setText(telf);
            checkBoxMyPhone.setEnabled(true);
            checkBoxMyPhone.setVisibility(View.VISIBLE);

            // The contact name is shown once and then cleared, so the next pick starts without it.
            if (displayContact != null && displayContact.length() > 0) {
                txDescripcionContacto.setVisibility(View.VISIBLE);
                txNombreContacto.setText(displayContact);
                txNombreContacto.setVisibility(View.VISIBLE);
                displayContact = "";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs two queries: first the contact id from the picked URI, then the first mobile-type phone
     * row for that id. It returns null when there is no mobile number or when a query throws.
     */
    private String getPhone(Uri uri) {
        String phoneNumber = null;
        String contact_id = null;
        displayContact = "";
        try {
            // getting contacts ID
            Cursor cursorID = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.Contacts._ID},
                    null, null, null);

            if (cursorID.moveToFirst()) {
                contact_id = cursorID.getString(0);
            }
            cursorID.close();
            // The contact id is bound as a query argument. The mobile type constant is put
            // directly into the selection as a value of data2.
            String whereClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                    "data2= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

            // Using the contact ID now we will get contact phone number
            Cursor phoneNumCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    whereClause,
                    new String[]{contact_id},
                    null);

            if (phoneNumCur.moveToFirst()) {
                phoneNumber = phoneNumCur.getString(0);
                displayContact = phoneNumCur.getString(1);
            }
            phoneNumCur.close();
        } catch (Exception e) {
        }
        return phoneNumber;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before menu_qr is inflated, so items from the host or from other
        // fragments do not remain.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    //Enviar a la opcion seleccionada
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        String title = item.toString();

        //Enviar argumentos al escanear QR
        Bundle arg = new Bundle();
        // The bundle keys are passed as they stand to the scanner fragment, together with the
        // operation type and the category.
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);

        QrScannerFragment2 qr;
        AccountsFragment perfiles;
        switch (item.getItemId()) {

            case R.id.qrscan:
                // As with contacts, a denied camera permission makes this tap only request it. The
                // scanner opens on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                    }
                } else {
                    qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }

                return true;

            case R.id.qrsgen:
                // Opens AccountsFragment on the back stack in place of this form.
                perfiles = new AccountsFragment();

                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, perfiles).addToBackStack(null).commit();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Marca el selector de tipo de moneda con error; siempre devuelve false.
     **/
    private boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Shown by spClickMoneda when cargarMisCuentas finds no stored accounts.
     */
    private void showDialogNoTieneCuentas() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    //Obtener los datos anteriores para facilidad del usuario.
    private void loadDataDestino() {

        try {
            // The database is initialised here, before the stored destination accounts are read
            // for the autocomplete list.
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<>();

            for (CuentaBanco cuentaBanco : cuentaBancoList) {
                String cuentaData = cuentaBanco.getCuenta();
                // Each stored account must have at least 16 characters. A shorter one throws, and
                // the catch then skips the whole autocomplete setup.
                String temp = getCuentaFormateada(cuentaData);

                cList.add(temp);
            }

            //Crear y actualizar el adaptador de datos
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cList);

            //Set the view and the Adapter for the Auto-complete
            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);
            // The suggestion list opens as soon as the field gains focus, without any typing.
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputCuenta.showDropDown();
                    }
                }
            });

        } catch (Exception e) {
        }

        Bundle arg = getArguments();
        // A cuenta_id argument fills the destination account and its stored phone. A lookup
        // failure is ignored.
        if (arg != null && arg.containsKey("cuenta_id")) {
            try {
                int id = arg.getInt("cuenta_id");
                CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                String temp = getCuentaFormateada(cuenta.getCuenta());
                inputCuenta.setText(temp);
                inputNumeroDestinatario.setText(cuenta.getMovil());
            } catch (Exception e) {
            }
        }
    }

    //Da formato XXXX-XXXX-XXXX-XXXX a los 16 dígitos de la cuenta
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp = temp + Character.toString(cuentaData.charAt(i));
            if ((temp.length() + 1) % 5 == 0) {
                if (temp.split("-").length <= 3) {
                    temp = temp + "-";
                }
            }
        }
        return temp;
    }

    /**
     * A cuenta_origen_id argument presets the stored-account source, the same way position 3 of
     * spClickMoneda does. Setting the texts directly does not run the dropdown listeners or the
     * no-accounts notice.
     */
    private void loadDataOrigen() {
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("cuenta_origen_id")) {
            try {
                int id = arg.getInt("cuenta_origen_id");
                MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);
                monedaTarjeta = 0;
                seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                spinnerTipoMoneda.setText("-MIS CUENTAS-");
                inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                inputLayoutCuentaWrite.setVisibility(View.GONE);
                cargarMisCuentas();
                spinnerMisCuentas.setText(cuentaMC.toString());
                miCuentaSeleccion = cuentaMC.getCuenta();
            } catch (Exception e) {
            }
        }
    }

    private void loadSearchSpinnerCuentas() {
        lCuentas = DatabaseManager.getInstance().getCuentasLists();
        // The items list is cleared and refilled only when the store returns accounts. Otherwise
        // the dialog is built with whatever items already holds.
        if (lCuentas != null && lCuentas.size() > 0) {
            items.clear();
            cuentasList = lCuentas;
            for (CuentaBanco item : cuentasList) {
                items.add(item.toString());
            }
        }

        //Se crea el dialog
        spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
        spinnerDialog.setCancellable(true); // for cancellable
        spinnerDialog.setShowKeyboard(false);// no abrir el teclado

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // The fields are read when a row is tapped, after onCreateView has assigned them.
                // A stored phone of 8 or 10 characters is copied into the form; any other phone is
                // cleared.
                CuentaBanco cuenta = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));
                if (cuenta.getMovil() != null && cuenta.getMovil().length() > 0) {
                    if (cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10) {
                        inputNumeroDestinatario.setText(cuenta.getMovil());
                        checkBoxMyPhone.setEnabled(true);
                    } else {
                        inputNumeroDestinatario.setText("");
                        checkBoxMyPhone.setEnabled(false);
                    }
                } else {
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }

    /**
     * Because the length filter caps input at four characters, only keys of one to three
     * characters reach the length error.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() != 4) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
                requestFocus(inputClave);
                return false;
            } else {
                inputLayoutClave.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * The response text is ignored. Only onCloseAndBack acts on the USSD flow.
     */
    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Pops this form off the back stack, and pops once more after a partial send that began with a
     * direct scan. If that fails, it falls back to onBackPressed, and a second failure is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e1) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }
}
