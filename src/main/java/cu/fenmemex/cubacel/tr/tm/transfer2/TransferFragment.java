/*
 * Runs a bank-transfer form that checks a 16-digit destination account, an amount, an optional
 * source account, an optional 8-digit phone to confirm and an optional message, then sends them as
 * star-separated USSD parameters. onCreateView wires the views, reads the fragment arguments (key
 * mode, QR data, preset destination or source account, return flag) and prefills fields.
 * submitForm resets its output fields, runs the validators in a fixed order and builds the
 * parameter string. It then hands that string either to UssdDialogs or to the UssdSender,
 * depending on the first stored app config. The two account text watchers share keyDel. isConfirm
 * lets a Confirmar button re-run submitForm past the account warnings.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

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
import android.widget.Switch;
import android.widget.TextView;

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
 * Extends CardValidatorFragment and relies on validarCuenta returning DatosTarjeta with
 * isValidBank, isValidCurrency and currency. As a UssdSender observer, it gets onCloseAndBack once
 * the sender is done, and then pops itself off the back stack.
 */
public class TransferFragment extends CardValidatorFragment implements UssdSender.UssdResponseObserver {
    /**
     * Taken from the container in onCreateView and used for dialogs, strings, permission checks
     * and content queries, so it is null before the view exists.
     */
    public Context context;

    private Button btnAceptar;

    private TextInputLayout inputLayoutMonto;
    private TextInputLayout inputLayoutMsg;
    private AutoCompleteTextView inputNumeroDestinatario;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private AutoCompleteTextView inputCuentaWrite;
    private TextInputLayout inputLayoutCuentaWrite;
    private TextInputLayout inputLayoutMisCuentas;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;

    private ImageButton btnContacts;
    private ImageButton btnSearch;

    /**
     * Same list, in the same order, that fills items for the search dialog; a position picked in
     * the dialog indexes straight into it.
     */
    private List<CuentaBanco> lCuentas;
    private List<CuentaBanco> cuentasList;

    public String []tipomoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    public HistoryDropDownView spinnerMisCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;

    public SpinnerDialog spinnerDialog;

    private AutoCompleteTextView inputCuenta;


    public String mensajeCuentaDestino;

    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputMsg;

    public Switch swCuentasBanco;

    /**
     * Currency of the amount, set as list position plus one: 1, 2 or 3 give CUP, CUC or USD in the
     * confirmation text, and 0 gives no currency name. A value of 3 also makes
     * validateCuentaDestino require a USD destination card.
     */
    public int monedaImporte;
    /**
     * Sent unchanged: fourth field of the full USSD string, sixth of the partial one.
     */
    public int monedaTarjeta;
    /**
     * Flag sent as 0 or 1; submitForm resets it and the next flag to 0 and sets each from its
     * checkbox.
     */
    public int enviarMiMovil;
    public int enviarSaldo;
    /**
     * Shared by both account watchers: 1 marks that a deletion just happened, so the next text
     * change stores the text without adding a dash and resets this to 0.
     */
    public int keyDel;
    /**
     * Last accepted text of the typed source account, restored when a block grows past four
     * characters.
     */
    public String cuentaCaracteres;
    /**
     * Last accepted text of the destination field, used the same way for rollback.
     */
    private String cuentaCaracteresDestino;
    public String cuentaOrigen;

    /**
     * Unformatted account of the MCBank picked from the saved-accounts list; the empty default
     * means nothing was picked yet.
     */
    public String miCuentaSeleccion = "";

    /**
     * submitForm resets these outputs to "0000" or "0" each run, so any optional field left blank
     * goes out as that placeholder.
     */
    public String movilConfirmar;

    public String cuentaDestino;

    public String importe;
    public String mensaje;

    public View rootView;

    public ArrayList<String> items = new ArrayList<String>();

    /**
     * Set by Confirmar for the one submitForm call it starts, then set back to false. During that
     * call, the later account warnings are skipped.
     */
    public boolean isConfirm = false;

    /**
     * Chooses the source-account branch in submitForm: VACIO sends no source, NUEVA_CUENTA reads
     * the typed field, MIS_CUENTAS uses miCuentaSeleccion; any other value makes submitForm return
     * without sending.
     */
    public AccountMenu seleccionTransferencia;


    /**
     * Set only when the arguments carry the agency key; it shows the key field and prefixes the
     * string with agencyCode and the key.
     */
    public boolean isWithPin;

    private ProductCategory agency;
    /**
     * Set to "02" in key mode and becomes the first field of the prefix.
     */
    private String agencyCode;

    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;
    public CheckBox checkBoxMensaje;

    public Drawable tarjeta_bandec;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_metro;

    public boolean lock;

    public int MAX_PARAMETERS_PQUETE = 4;

    /**
     * Request code that onActivityResult matches to know a contact pick has finished.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    private Uri contactUri;
    /**
     * Filled by getPhone as a side effect, shown by renderContact and then cleared so an old name
     * does not reappear.
     */
    public String displayContact;
    public TextView txDescripcionContacto;
    public TextView txNombreContacto;

    /**
     * Refreshed from the first app config on each submit and read again in onCloseAndBack; if that
     * config can't be read, the previous value stays.
     */
    public boolean isPartialUSSD = false;

    /**
     * Read from the arguments; together with isPartialUSSD it makes onCloseAndBack pop two
     * back-stack entries instead of one.
     */
    public boolean isDirectScan = false;

    /**
     * True when opened with a preset source account; it makes the switch listener ignore changes,
     * including the setChecked(true) done while prefilling and any later toggles.
     */
    public boolean isVieneDeMisCuenta;

    public TextInputLayout inputLayoutTipoMoneda;

    /**
     * Built with this fragment as its observer; used only on the partial USSD path.
     */
    public UssdSender manager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu is never called and the QR menu does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfer, container, false);

        // Needs a non-null container; the context is kept for the life of the view.
        context = container.getContext();

        manager = new UssdSender(context,this);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        // Autofill opt-out exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            inputClave.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // Hidden by default; only key mode below makes the key field visible again.
        inputLayoutClave.setVisibility(View.GONE);

        // The presence of this argument key, not its value, switches on key mode; the serialized
        // category is kept in agency.
        if (getArguments() != null) {
            if (getArguments().containsKey("DRsF1DGxtW")) {
                Bundle arg = getArguments();
                agency = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
                isWithPin = true;
                agencyCode = "02";
                inputLayoutClave.setVisibility(View.VISIBLE);
            }
        }

        // A missing or failing read leaves isDirectScan false.
        if (getArguments() != null) {
            if (getArguments().containsKey("returning_to_a")) {
                try {
                    isDirectScan = getArguments().getBoolean("returning_to_a");
                } catch (Exception e) {
                }
            }
        }


        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        btnSearch = (ImageButton)rootView.findViewById(R.id.btSearchAccount);

        // Runs after inputCuenta is found because the dialog callback writes to it; the other
        // views it touches are only used at click time.
        loadSearchSpinnerCuentas();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the database again at click time instead of using the list cached when the
                // dialog was built.
                if (DatabaseManager.getInstance().getCuentasLists() != null &&
                        DatabaseManager.getInstance().getCuentasLists().size() > 0 ) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notificaci\u00f3n")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gesti\u00f3n->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Replaces the main container with the account form and adds it to the
                            // back stack, so Back returns here.
                            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                            AccountFormFragment editTarjeta = new AccountFormFragment();
                            mFragmentTransaction.replace(R.id.containerView, editTarjeta)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    });

                    builder.show();
                }
            }
        });

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);
        inputCuentaWrite = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta_write);
        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);
        checkBoxMyPhone = (CheckBox) rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = (CheckBox) rootView.findViewById(R.id.checkBoxSendSaldo);
        checkBoxMensaje = (CheckBox) rootView.findViewById(R.id.checkBoxSendMsg);
        // Shows or hides the message layout whenever the message checkbox changes.
        checkBoxMensaje.setOnCheckedChangeListener(onCheckedChangeListener);
        inputLayoutMsg = (TextInputLayout) rootView.findViewById(R.id.input_layout_msg);
        inputMsg = (AutoCompleteTextView) rootView.findViewById(R.id.input_msg);

        // Starts with no source account until the switch dialog picks one.
        seleccionTransferencia = AccountMenu.VACIO;
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        swCuentasBanco = (Switch)rootView.findViewById(R.id.swCuentasBanco);
        swCuentasBanco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped when a source account came from the arguments, so setChecked during
                // prefill neither hides the saved-accounts layout nor opens the choice dialog.
                if (!isVieneDeMisCuenta) {
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    // Turning on asks how to pick the source account; turning off drops back to
                    // VACIO with both source inputs hidden.
                    if (isChecked == true) {
                        showDialogCuentas();
                    } else {
                        seleccionTransferencia = AccountMenu.VACIO;
                    }
                }
            }
        });


        // Must come before the listeners and completarQR, because afterTextChanged calls
        // mostrarTarjeta, which uses these drawables.
        loadDrawables();

        // Attached before completarQR, so QR text passes through the watcher and primes
        // cuentaCaracteresDestino as the rollback value.
        cuentaDestinoOnListeners();

        cuentaOrigenOnListeners();

        // A 16-character QR account is set as 19 formatted characters: count is 19, every block
        // has four characters, and the split gives four blocks, so no dash is added.
        completarQR();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // Source inputs stay hidden until a source mode is chosen through the switch.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);

        // QR data may already have filled the phone; the checkbox stays visible only then.
        if(!(inputNumeroDestinatario.getText().toString().trim().length() > 0)){
            checkBoxMyPhone.setVisibility(View.GONE);
        }

        // Added after completarQR, so the phone set from QR data does not pass through this
        // watcher; the visibility check above covers that case.
        inputNumero();

        // Runs after completarQR, so a preset cuenta_id account overwrites any QR account text.
        loadDataDestino();

        loadDataOrigen();

        // Looked up last; only renderContact uses them, after a contact is picked.
        txDescripcionContacto = (TextView) rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = (TextView) rootView.findViewById(R.id.txNombreContacto);

        return rootView;
    }

    /**
     * Scales each card image to 80 by 60 pixels for the end-of-field icon; the cast needs each
     * resource to be a bitmap drawable.
     */
    private void loadDrawables() {
        Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmapBPA = ((BitmapDrawable)drBPA).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable)drBANDEC).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable)drMETRO).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
    }

    /**
     * Keeps the destination field in four-character blocks joined by dashes and updates the bank
     * icon after each change.
     */
    private void cuentaDestinoOnListeners() {

        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a DEL key-down is marked; returning false lets the field still handle the
                // key.
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    keyDel = 1;
                }
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change that inserts exactly 16 characters, such as a paste, is reformatted
                // whole; the setText fires the watcher again with a count of 19.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // A change that inserts nothing is a deletion, so no dash is added this time.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean flag = true;
                    // If any block is longer than four characters, the field rolls back to the
                    // last accepted text in cuentaCaracteresDestino.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {

                        // Example: after "1234" the length is 4, and (4 + 1) % 5 is 0, so "1234-"
                        // is set; at 14 characters a third dash follows, and at 19 the split
                        // already gives four blocks, so none is added.
                        if (keyDel == 0) {

                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                            // After a deletion the text is stored as-is and keyDel is cleared, so
                            // the next typed character gets normal dash handling again.
                            keyDel = 0;
                        }
                    } else {
                        inputCuenta.setText(cuentaCaracteresDestino);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                // Runs after every change, including rollbacks and reformatting, so the icon
                // always follows the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());

            }
        });
    }

    /**
     * Gives the typed source-account field the same block formatting, rollback and bank icon as
     * the destination field.
     */
    private void cuentaOrigenOnListeners() {

        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    keyDel = 1;
                }
                return false;
            }
        });

        // Same formatting rules as the destination field, sharing keyDel with
        // it.
        inputCuentaWrite.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A 16-character insertion is reformatted whole, as in the destination watcher;
                // rollback here uses cuentaCaracteres.
                if (count == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) {
                        keyDel = 1;
                    }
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());

            }
        });
    }

    /**
     * Shows the my-phone checkbox only while a destination phone is entered.
     */
    private void inputNumero() {

        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputNumeroDestinatario.getText().toString().length() > 0) {
                    checkBoxMyPhone.setEnabled(true);
                    checkBoxMyPhone.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking also fires onCheckedChangeListener for the message box when it
                    // was checked, which hides the message layout too.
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

    }

    /**
     * Shared listener for the message checkbox; it toggles both the layout and the inner field so
     * the field can't stay shown inside a hidden layout.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                inputLayoutMsg.setVisibility(View.VISIBLE);
                inputMsg.setVisibility(View.VISIBLE);
            } else {
                inputLayoutMsg.setVisibility(View.GONE);
                inputMsg.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Validation order: key, destination, amount, source branch, phone, message. The first failure
     * shows its error and returns without sending. Account warnings return too, and their
     * Confirmar button re-runs this method with isConfirm set.
     */
    private void submitForm() {

        // Reset on every run so a Confirmar re-run does not carry values from the run that showed
        // the warning.
        cuentaDestino = "0000";
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        enviarSaldo = 0;
        mensaje = "0000";
        String cadenaInicio = "";

        // In key mode a missing or wrong-length key stops the submission before any other field is
        // checked.
        if (isWithPin) {
            if (!validateClave()) {
                return;
            } else {
                // Example with key 12345: prefix "02*12345*".
                cadenaInicio = agencyCode + "*" + inputClave.getText().toString().trim() + "*";
            }
        }

        // Dashes come from the display formatting and are stripped before the length check, so
        // "1234-5678-9012-3456" becomes 16 digits.
        cuentaDestino = inputCuenta.getText().toString().trim();
        if (cuentaDestino.contains("-")) {
            cuentaDestino = cuentaDestino.replace("-", "");
        }
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        // Read only after validateMonto, so it is a positive number with at most two decimals.
        importe = inputMonto.getText().toString().trim();

        switch (seleccionTransferencia) {
            case MIS_CUENTAS:
                if (!validateCuentaSpOrigen()) {
                    return;
                }
                cuentaOrigen = miCuentaSeleccion;
                // For a USD source, validateCuentaDestino with validatePara true requires a USD
                // destination card and leaves the warning text in mensajeCuentaDestino.
                if (isCuentaMLC(cuentaOrigen)) {//ORIGEN MLC -> DESTINO CUP O CUC
                    if(!validateCuentaDestino(cuentaDestino,true)){
                        if( showErroTarjetaDialog() ){
                            return;
                        }
                    }
                } else {//ORIGEN CUP O CUC -> DESTINO MLC
                    // For a non-USD source, only a USD destination triggers a warning, with text
                    // chosen here.
                    if ( isCuentaMLC(cuentaDestino) ) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if( showErroTarjetaDialog() ){
                            return;
                        }
                    }
                }
                break;
            // The typed source is stripped of dashes and must have 16 characters before the same
            // currency warnings are applied.
            case NUEVA_CUENTA:
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                }
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return;
                }

                if (isCuentaMLC(cuentaOrigen)){//ORIGEN MLC -> DESTINO CUP O CUC
                    if(!validateCuentaDestino(cuentaDestino,true)){
                        if( showErroTarjetaDialog() ){
                            return;
                        }
                    }
                }else{//ORIGEN CUP O CUC -> DESTINO MLC
                    if ( isCuentaMLC(cuentaDestino) ) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if( showErroTarjetaDialog() ){
                            return;
                        }
                    }
                }
                break;
            // No source account: cuentaOrigen stays "0000" in the string.
            case VACIO:
                break;
            default:
                return;
        }

        // Checked after the account warnings, so a bad phone is only reported once no warning
        // dialog stops the run.
        if (!validateNumber()) {
            return;
        }

       // Example: both boxes checked and a message "hola" give enviarMiMovil 1, enviarSaldo 1 and
       // mensaje "hola" in place of "0000".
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

        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();
        }

        // Destino*importe*monedaImporte*monedaTarjeta*Origen*movilConfirmar*enviarMiMovil*mensaje*enviarSaldo

        String cadena = cuentaDestino + "*" + importe + "*" + monedaImporte + "*" + monedaTarjeta + "*" + cuentaOrigen + "*" + movilConfirmar + "*" + enviarMiMovil + "*" + mensaje + "*" + enviarSaldo;
        // Example: destination 1234567890123456, amount 100, currencies 1 and 0, no source, no
        // phone, no flags, no message gives "1234567890123456*100*1*0*0000*0000*0*0000*0".
        String cadena1 = cadenaInicio + cadena;

        // Codes outside 1 to 3 leave the description empty, so the prompt reads like "Desea
        // transferir 100  a la cuenta ...".
        String monedaImporteDescripcion = "";
        switch (monedaImporte){

            case 1: monedaImporteDescripcion = "CUP"; break;
            case 2: monedaImporteDescripcion = "CUC"; break;
            case 3: monedaImporteDescripcion = "USD"; break;
        }

        String msgSimple = "Desea transferir " +  importe +  " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino;
        String msgCuentaOrigen = "Desea transferir " +  importe +  " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino + " desde la cuenta " + cuentaOrigen;
        String msg;
        // The prompt names the source account only while the switch is on.
        if (swCuentasBanco.isChecked()){
            msg = msgCuentaOrigen;
        } else {
            msg = msgSimple;
        }

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        // Read from the first stored config; a missing list or entry throws, and the catch leaves
        // the last value.
        try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e){
        }

        // Full path: the whole string goes to UssdDialogs; key mode uses the variant with a return
        // step.
        if (!isPartialUSSD) {
            if (!isWithPin) {
                UssdDialogs.actionCallUSSDBack(context,"45",cadena1,msg, group, getFragmentManager());
            } else {
                UssdDialogs.actionCallUSSDBackWithRetun(context,"45",cadena1,msg, group, getFragmentManager());
            }
        } else {

            // Destino*importe*monedaImporte*Origen*enviarMiMovil*monedaTarjeta*movilConfirmar*mensaje*enviarSaldo

            String cadenaAjustada = cuentaDestino + "*" + importe + "*" + monedaImporte + "*" + cuentaOrigen + "*" + enviarMiMovil + "*" + monedaTarjeta + "*" + movilConfirmar + "*" + mensaje + "*" + enviarSaldo;
            // The partial string keeps the key prefix but reorders fields: source moves to the
            // fourth place, enviarMiMovil to the fifth and monedaTarjeta to the sixth.
            cadenaAjustada = cadenaInicio + cadenaAjustada;

            // MAX_PARAMETERS_PQUETE goes through unchanged; the sender later calls onCloseAndBack
            // on this fragment.
            manager.principalEnviarUSSD(context, "110", "45", "02", MAX_PARAMETERS_PQUETE, cadenaAjustada, msg, group, getFragmentManager());
        }

    }

    /**
     * True only when validarCuenta reports both a valid bank and a valid currency and that
     * currency is USD; any other account counts as non-USD.
     */
    private boolean isCuentaMLC(String cuentaOrigen) {
        DatosTarjeta datosTarjeta = validarCuenta (cuentaOrigen);
        if (datosTarjeta.isValidBank && datosTarjeta.isValidCurrency) {
            if (datosTarjeta.currency == Currency.USD){
                return true;
            }
        }
        return false;
    }

    /**
     * Shows mensajeCuentaDestino as it was last set, either by validateCuentaDestino or by the
     * caller just before this call.
     */
    private boolean showErroTarjetaDialog() {
        // Returns true when the warning is shown, telling the caller to stop. Confirmar sets
        // isConfirm and calls submitForm again; during that call this returns false and submission
        // goes on.
        if( !isConfirm ){
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaDestino);

            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    submitForm();
                    isConfirm = false;
                }
            });

            // Revisar only closes the dialog; the form keeps its values and the send is not made.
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
     * Reads the dash-free cuentaDestino set by submitForm, so it must run after that assignment.
     */
    private boolean validateCuenta() {
        if (cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuentaDestino.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            // Clears any earlier length error before the bank and currency check.
            inputLayoutCuenta.setErrorEnabled(false);

            // With validatePara false, only a bad bank, or a USD amount going to a non-USD card,
            // fails; during a Confirmar re-run, isConfirm skips the warning.
            if(!validateCuentaDestino(cuentaDestino,false) && !isConfirm){
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                builder.setTitle("Advertencia");

                builder.setMessage(mensajeCuentaDestino);

                builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                // Returning false after showing the warning stops submitForm; Confirmar then
                // starts a new run.
                return false;
            }

            return true;
        }
    }

    /**
     * Checks only the text shown in the saved-accounts dropdown, not miCuentaSeleccion.
     */
    private boolean validateCuentaSpOrigen(){
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Receives the dash-free typed source; empty and wrong-length values show different errors.
     */
    private boolean validateCuentaNuevaOrigen(String cuentaOrigen) {

        if (cuentaOrigen.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        } else if (cuentaOrigen.length() != 16) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaWrite);
            return false;

        } else {
            inputLayoutCuentaWrite.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checks run in order and the first failure sets its message. Example: "12.5" passes all
     * checks, "007" fails the leading-zero check, "10.505" fails the format, and "0.00" passes the
     * format but fails the BigDecimal test.
     */
    private boolean validateMonto() {

        String montoStr = inputMonto.getText().toString().trim();

        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        // Validar ceros a la izquierda (que estén seguidos de un punto o sean parte válida)
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // Validar formato
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        // Validar formatos específicos
        if (!montoStr.matches("^\\d+$") && // Solo enteros
                !montoStr.matches("^\\d+\\.\\d{1,2}$") && // Decimales con 1-2 dígitos
                !montoStr.matches("^0\\.[0-9]{1,2}$")) { // Casos como 0.5 o 0.25
            inputLayoutMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(inputMonto);
            return false;
        }

        // Rechazar ceros a la izquierda seguidos de punto
        if (montoStr.matches("^0+[1-9]+\\.$")) { // Casos como 0001.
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

        // Validación adicional para montos mayores a 0
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }

        // Validar que no sea cero (incluyendo 0.00, 0.0, etc.)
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

        return true;
    }

    /**
     * Same pattern as the other validators: an empty field sets the layout error and focuses it,
     * and text clears the error.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione una opción");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Empty is allowed, since the phone is optional; otherwise exactly 8 characters, so a
     * 10-character number with a prefix is rejected here.
     */
    private boolean validateNumber() {
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 &&
                !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only called while the message box is checked, so an unchecked box never blocks the send.
     */
    private boolean validateMensaje(String mensaje) {

        if (mensaje.isEmpty()) {
            inputLayoutMsg.setError("El mensaje no puede estar vacio");
            requestFocus(inputMsg);
            return false;
        } else {
            inputLayoutMsg.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Always overwrites mensajeCuentaDestino: empty on success, or the reason for the failure. An
     * invalid bank always fails; a valid bank passes unless the amount currency is 3 or
     * validatePara is true, and in that case the card currency must be known and be USD.
     */
    private boolean validateCuentaDestino(String cuentaDestino, boolean validatePara) {

        DatosTarjeta datosTarjeta = validarCuenta(cuentaDestino);
        // Cleared first so a stale warning from an earlier check is never shown after a pass.
        mensajeCuentaDestino = "";

        if (datosTarjeta.isValidBank) {
            if (monedaImporte == 3 || validatePara){//Si la moneda del importe es MLC o validatePara indica si la cuenta origen es MLC
                //La tarjeta de destino debe ser MLC
                if (datosTarjeta.isValidCurrency) {
                    if (datosTarjeta.currency == Currency.USD) {
                        return true;
                    }else{
                        mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);

                    }
                } else {
                    mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
                }
            }else{
                // Example: monedaImporte 1, validatePara false and a valid bank return true
                // without looking at the card currency.
                return true;
            }

        } else {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
        }

        return false;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fills the destination account and phone from the "QRData" argument when its text contains
     * both expected markers; the comma-split third field is the account and a fourth field, if
     * present, the phone.
     */
    public void completarQR() {
        //Autocompletar data de QR
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                    String[] parametros = qrdata.split(",");
                    // QR text with fewer than three fields leaves the account empty, so the field
                    // is not filled.
                    String cuenta = parametros.length > 2 ? parametros[2] : "";
                    String movil_confirmar = "";
                    // The phone is read only when there are exactly four fields; any extra field
                    // leaves it empty.
                    if (parametros.length == 4) {
                        movil_confirmar = parametros[3];
                    }
                    // Builds the dashed form with the same loop as getCuentaFormateada; any other
                    // length is ignored.
                    if (cuenta.length() == 16) {
                        String temp = "";
                        for (int i = 0; i < 16; i++) {
                            temp = temp + Character.toString(cuenta.charAt(i));
                            if (((temp.length() + 1) % 5) == 0) {
                                if (temp.split("-").length <= 3) {
                                    temp = temp + "-";
                                }

                            }
                        }
                        inputCuenta.setText(temp);
                        // Locks the destination and the search button so a scanned account can't
                        // be changed.
                        inputCuenta.setEnabled(false);
                        inputLayoutCuenta.setEnabled(false);
                        btnSearch.setEnabled(false);
                    }

                    // A 10-character phone keeps its last 8 characters, so it passes
                    // validateNumber.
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

    /**
     * Picks the icon from the leading digits; a code with no match, or text shorter than two
     * characters, clears the icon.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        try {
            int tipoBanco = 0;
            int length = tarjeta.length();
            // Example: text starting with "12" gives tipoBanco 1 and the tarjeta_bpa icon; "06"
            // gives tarjeta_bandec and "05" gives tarjeta_metro.
            if (length >= 2)
                switch (tarjeta.length() >= 2 ? tarjeta.substring(0, 2) : "" ) {
                    case "92":
                        // For a "92" prefix the choice rests on characters 5 and 6, the first two
                        // digits of the second dashed block; text of 4 to 6 characters throws
                        // here, and the catch leaves the icon as it was.
                        switch (tarjeta.length() >= 4 ? tarjeta.substring(5, 7) : "" ) {
                            case "95":
                                tipoBanco = 3;
                                break;
                            case "06":
                                tipoBanco = 2;
                                break;
                            case "12":
                                tipoBanco = 1;
                                break;
                        }
                        break;
                    case "05":
                        tipoBanco = 3;
                        break;
                    case "06":
                        tipoBanco = 2;
                        break;
                    case "12":
                        tipoBanco = 1;
                        break;
                }
            // Only the end-side drawable is set; the other sides are always cleared.
            switch (tipoBanco) {
                case 1:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On API 23 and up, a missing contacts permission only triggers the request, and this click
     * does not open the picker; the user must tap again after granting.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {
            }

        }
    };

    /**
     * Opens the system contact picker; the result comes back through onActivityResult with
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        this.startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    /**
     * The result code is not checked; a pick with no returned Intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalizes the picked mobile number and puts it in the destination phone. Any failure, such
     * as a contact without a mobile number, is caught and leaves the form unchanged.
     */
    private void renderContact(Uri uri) {

        try {
            String telf = getPhone(uri);

            // Spaces are removed before the prefix checks so they work on bare digits.
            telf = telf.replace(" ", "");

            telf = telf.trim();

            // If a plus sign appears anywhere, the first character is dropped, which assumes it
            // leads the number.
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }

            // Drops a single leading zero.
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }

            // Example: "+53 51234567" becomes "5351234567"; it starts with "535" and has 10
            // characters, so it becomes "51234567".
            if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }

            inputNumeroDestinatario.setText(telf);
            checkBoxMyPhone.setEnabled(true);
            checkBoxMyPhone.setVisibility(View.VISIBLE);

            // Shows the contact name once, then clears displayContact so the next pick sets it
            // again.
            if (displayContact != null) {
                if (displayContact.length() > 0) {
                    txDescripcionContacto.setVisibility(View.VISIBLE);
                    txNombreContacto.setText(displayContact);
                    txNombreContacto.setVisibility(View.VISIBLE);

                    displayContact = "";

                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Two queries: the picked URI gives the contact _ID, and the phone table then gives that
     * contact's mobile-type numbers. The first row's number is returned and its display name is
     * stored in displayContact; it returns null when there is no mobile number.
     */
    private String getPhone(Uri uri) {
        String id = null;
        String phone = null;

        Cursor contactCursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        // An empty first cursor leaves id null, so the phone query finds nothing.
        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }
        contactCursor.close();

        // Limits rows to mobile numbers; home or work numbers are never returned.
        String selectionPhone = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE +
                "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selectionPhone, new String[]{id}, null);
        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);

            displayContact = phoneCursor.getString(1);

        }
        phoneCursor.close();

        return phone;
    }

    /**
     * Clears first so menus from other fragments do not stack with the QR items.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    /**
     * Both menu actions replace the main container and add to the back stack, so Back returns to
     * this form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        item.toString();
        // The scanner gets the operation type and a category under the same key that onCreateView
        // checks for key mode.
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
        switch (item.getItemId()) {
            case R.id.qrscan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If camera permission is missing, it only asks for it and still reports the
                    // item as handled, without opening the scanner.
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.containerView, qr)
                                .addToBackStack(null)
                                .commit();
                        return true;
                    }
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.containerView, qr)
                            .addToBackStack(null)
                            .commit();
                    return true;
                }
                return true;
            case R.id.qrsgen:
                AccountsFragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerView, perfiles)
                        .addToBackStack(null)
                        .commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks whether to type a new source account or pick a saved one. Closing the dialog without a
     * choice turns the switch off, and the switch listener then resets the mode to VACIO.
     */
    private void showDialogCuentas() {
        final CharSequence[] items = {"Insertar cuenta", "Listar mis cuentas"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        builder.setTitle("Seleccione:");
        // No item is preselected, so the first tap decides; dismiss() does not fire the cancel
        // listener, so the switch stays on after a choice.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    // New account: clears the typed field, the saved selection and its adapter,
                    // and shows only the typed input.
                    case 0:
                        seleccionTransferencia = AccountMenu.NUEVA_CUENTA;
                        inputCuentaWrite.setText("");
                        swCuentasBanco.setText("");
                        inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);

                        mcBankArrayAdapter = null;
                        spinnerMisCuentas.setText("");
                        miCuentaSeleccion = "";
                        dialogInterface.dismiss();
                        break;
                    case 1:

                        // Saved accounts are used only if at least one exists; otherwise a notice
                        // is shown and the switch is turned back off.
                        if (cargarMisCuentas() ) {
                            seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                            inputCuentaWrite.setText("");
                            swCuentasBanco.setText("");
                            inputLayoutCuentaWrite.setVisibility(View.GONE);
                            inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        } else
                        {
                            showDialogNoTieneCuentas();
                            swCuentasBanco.setChecked(false);
                        }
                        dialogInterface.dismiss();
                        break;
                }
            }
        });
        // Both Salir and cancel turn the switch off so it never stays on without a chosen source
        // mode.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                swCuentasBanco.setChecked(false);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                swCuentasBanco.setChecked(false);
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Saved accounts from the last successful load, in adapter order.
     */
    public List<MCBank> misCuentas;

    /**
     * Loads saved accounts for one fixed category into a new adapter and attaches the click
     * listener. It returns false for a null or empty list or on any exception, and leaves the
     * dropdown unchanged in that case.
     */
    public boolean cargarMisCuentas() {
        List<MCBank> list;

        try {
            list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.BANDEC);

            if( list != null && list.size() > 0 ){

               misCuentas = list;

               mcBankArrayAdapter = new ArrayAdapter<MCBank>(
                        context, android.R.layout.simple_dropdown_item_1line
                );

                for (MCBank mcBank : list) {
                    mcBankArrayAdapter.add(mcBank);
                }


                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                // The click listener reads from mcBankArrayAdapter, so it depends on this adapter
                // staying the current one.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;

            } else {
                return false;
            }

        } catch ( Exception e){
            return false;
        }
    }

    /**
     * Maps dropdown position to currency code: position 0 gives 1, which submitForm shows as CUP.
     */
    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            monedaImporte = position + 1;
        }
    };

    /**
     * Stores the raw account of the clicked item; the dropdown text itself is set by the view.
     */
    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
           MCBank mcBank = mcBankArrayAdapter.getItem(position);
           miCuentaSeleccion = mcBank.getCuenta();
        }
    };

    /**
     * Shown when "Listar mis cuentas" finds no saved account; OK only closes it.
     */
    private void showDialogNoTieneCuentas(){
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

    /**
     * Fills the destination suggestions with formatted saved accounts, then applies a preset
     * account from "cuenta_id". Errors in either part are swallowed and leave the fields as they
     * were.
     */
    private void loadDataDestino(){

        try {
            // Initializes the database manager before the first getInstance call made here.
            DatabaseManager.init(context);

            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();

            List<String> cList = new ArrayList<>();

            // Each saved account must have at least 16 characters, or the formatting throws and no
            // suggestions are set.
            for (CuentaBanco cuentaBanco: cuentaBancoList) {

                String cuentaData = cuentaBanco.getCuenta();

                String temp = getCuentaFormateada(cuentaData);

                cList.add(temp);

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cList);

            // Looks up the same views again; the references match those from onCreateView.
            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);

            // Shows all suggestions as soon as the field gets focus, without waiting for typing.
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean hasFocus)
                {
                    if (hasFocus) {
                        inputCuenta.showDropDown();
                    }
                }
            });

        }catch (Exception e) {
        }

        Bundle arg = getArguments();
        if(arg != null){
            // The preset account's phone is copied as stored, without the 8 or 10 length check
            // used elsewhere.
            if(arg.containsKey("cuenta_id")){
                try {
                    int id = arg.getInt("cuenta_id");

                    CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);

                    String temp = getCuentaFormateada(cuenta.getCuenta());

                    inputCuenta.setText(temp);

                    inputNumeroDestinatario.setText(cuenta.getMovil());

                } catch (Exception e){
                }
            }
        }
    }

    /**
     * Needs at least 16 characters and ignores the rest. Example: "1234567890123456" becomes
     * "1234-5678-9012-3456"; dashes are added at lengths 4, 9 and 14, and not at 19, because the
     * split then gives four blocks.
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";

        for (int i = 0; i < 16; i++) {
            temp = temp + Character.toString(cuentaData.charAt(i));
            if (((temp.length() + 1) % 5) == 0) {
                if (temp.split("-").length <= 3) {
                    temp = temp + "-";
                }
            }
        }
        return temp;
    }

    /**
     * With "cuenta_origen_id", presets saved-account mode with that account selected; without it,
     * or on any error, isVieneDeMisCuenta is false.
     */
    private void loadDataOrigen(){

        Bundle arg = getArguments();
        if(arg != null){
            if(arg.containsKey("cuenta_origen_id")){
                try {

                    // Set before setChecked below, so the switch listener ignores that change.
                    isVieneDeMisCuenta = true;

                    int id = arg.getInt("cuenta_origen_id");

                    MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);

                    // Sets up the same state as picking "Listar mis cuentas", without showing the
                    // dialog.
                    swCuentasBanco.setChecked(true);

                    cargarMisCuentas();

                    seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                    inputCuentaWrite.setText("");
                    swCuentasBanco.setText("");
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);

                    // Fills the dropdown text and the raw account directly; validateCuentaSpOrigen
                    // then sees non-empty text.
                    spinnerMisCuentas.setText(cuentaMC.toString());
                    miCuentaSeleccion = cuentaMC.getCuenta();

                } catch (Exception e){
                    // On failure the flag is cleared, but the switch and mode may already have
                    // been set by then.
                    isVieneDeMisCuenta = false;
                }
            } else {
                isVieneDeMisCuenta = false;
            }
        } else {
            isVieneDeMisCuenta = false;
        }
    }

    /**
     * Builds the search dialog over saved accounts; items is cleared and refilled only when the
     * list has entries, so an empty result keeps whatever items held before.
     */
    private void loadSearchSpinnerCuentas(){

        List<CuentaBanco> cuentasLists = DatabaseManager.getInstance().getCuentasLists();

        lCuentas = cuentasLists;

        if( lCuentas != null && lCuentas.size() > 0 ) {
            items.clear();
            cuentasList = lCuentas;
            for (CuentaBanco cuentaBanco : cuentasList) {
                items.add(cuentaBanco.toString());
            }

        }

        // Created even with no items; btnSearch opens it only when the database reports accounts.
        spinnerDialog = new SpinnerDialog(getActivity(),items,"Seleccione la cuenta de destino",R.style.DialogAnimations_SmileWindow, "Cerrar");// With Animation

        spinnerDialog.setCancellable(true); // for cancellable
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Dialog position indexes lCuentas directly, which matches because items was built
                // from it in order.
                CuentaBanco cuenta = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));
                if( cuenta.getMovil() != null && cuenta.getMovil().length() > 0) {
                    // Only a phone of 8 or 10 characters is copied; any other stored phone clears
                    // the field and disables the my-phone checkbox.
                    if( cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10) {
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
     * The key must be exactly 5 characters after trimming; an empty field gets its own message.
     */
    private boolean validateClave() {

        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 5) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_bandec));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Called by the sender after the USSD step; it pops this form, and pops one more entry when
     * the send was partial and the form was opened with the return flag.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if ( isPartialUSSD && isDirectScan ){
                fragmentManager.popBackStack();
            }
        }catch (Exception e){
            // If the fragment manager can't be used, falls back to the activity's Back handling,
            // and swallows any failure there too.
            try {
                getActivity().onBackPressed();
            } catch (Exception ex){
            }
        }
    }
}
