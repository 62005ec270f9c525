/*
 * Collects a bank transfer request on one Android screen, validates it and hands a star-separated
 * parameter string to UssdDialogs or UssdSender for sending. The destination account can come from
 * typing, the saved-account autocomplete, the search dialog, a "cuenta_id" argument or a QR
 * payload. The origin is picked through the currency dropdown as a card currency, a saved account
 * or a typed account, and is tracked in seleccionTransferencia and monedaTarjeta. Text watchers
 * insert dashes into the account fields and set a card icon, while submitForm strips the dashes,
 * runs the validators in order, and may stop on a warning dialog whose "Confirmar" button reruns
 * submitForm with isConfirm set. Optional arguments turn on the PIN field, preload the origin
 * account and change how onCloseAndBack pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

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
import android.view.MenuInflater;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransferFragment extends CardValidatorFragment implements UssdSender.UssdResponseObserver {
    /**
     * Request code given to startActivityForResult in busk_contactos; onActivityResult only reacts
     * to results that carry this code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public String movilConfirmar;
    public String[] tipomoneda;

    private AutoCompleteTextView inputCuenta;
    private ImageButton btnSearch;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputNumeroDestinatario;
    /**
     * Last accepted text of the origin account field; cuentaCaracteresDestino holds the
     * destination's. Each is used to roll back input that makes a block longer than four
     * characters.
     */
    public String cuentaCaracteres;
    private String cuentaCaracteresDestino;
    private ImageButton btnContacts;
    private AutoCompleteTextView inputCuentaWrite;
    private AutoCompleteTextView inputClave;
    public String displayContact;
    public String importe;
    public int monedaImporte;
    public int monedaTarjeta;
    public List<MCBank> misCuentas;
    public TextView txNombreContacto;
    /**
     * Origin mode picked in spinnerTipoMoneda. onCreateView starts it as VACIO, and a submit made
     * while it is still VACIO ends in the default branch of submitForm and is refused.
     */
    public AccountMenu seleccionTransferencia;
    public HistoryDropDownView spinnerMisCuentas;
    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;
    /**
     * enviarMiMovil and enviarSaldo are 0 or 1, taken from their checkboxes. submitForm resets
     * both to 0 first, because it runs more than once for one request.
     */
    public int enviarMiMovil;
    public int enviarSaldo;
    public boolean lock;
    /**
     * Account number of the saved account chosen in spinnerMisCuentas. Picking a currency or the
     * typed-account mode clears it. In MIS_CUENTAS mode it becomes cuentaOrigen.
     */
    public String miCuentaSeleccion = "";
    /**
     * True only while submitForm is rerun from a confirmed warning. Any key or text change in the
     * destination field sets it back to false, and showErroTarjetaDialog then forgets every
     * confirmed warning.
     */
    public boolean isConfirm = false;
    /**
     * Holds the text of each warning the user has confirmed. Because it is keyed by message text,
     * two checks that produce the same text need only one confirmation.
     */
    private final Set<String> avisosConfirmados = new HashSet<>();
    public HistoryDropDownView spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMonedaTarjeta;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public String cuentaDestino;
    public String cuentaOrigen;
    public View rootView;
    public String mensaje;
    /**
     * Shared by both account fields. It is 1 after a delete key press or after a change that
     * inserted no characters, which tells the next watcher pass to skip dash insertion. That
     * watcher pass then sets it back to 0.
     */
    public int keyDel;
    public CheckBox checkBoxMensaje;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_metro;
    public TextView txDescripcionContacto;
    /**
     * Prefix placed before the USSD parameters in PIN mode. It is set to "03" only when the
     * "DRsF1DGxtW" argument is present.
     */
    private String agencyCode;
    /**
     * True only when the "DRsF1DGxtW" argument was given. In that case submitForm validates the
     * four-character PIN and prepends it with agencyCode.
     */
    public boolean isWithPin;
    public UssdSender manager;
    /**
     * Text that showErroTarjetaDialog displays. It is filled either by validateCuentaDestino or
     * directly in submitForm just before each dialog call.
     */
    public String mensajeCuentaDestino;
    public Context context;
    private ProductCategory agency;
    public SpinnerDialog spinnerDialog;
    private List<CuentaBanco> lCuentas;
    private List<CuentaBanco> cuentasList;
    private Uri contactUri;
    /**
     * Passed to principalEnviarUSSD together with the reordered parameter string when partial USSD
     * is active.
     */
    public int MAX_PARAMETERS_PQUETE=4;
    /**
     * Read from the first app config entry on each submit. If that read throws, the previous value
     * stays, and the initial value is false.
     */
    public boolean isPartialUSSD = false;
    /**
     * Taken from the "returning_to_a" argument. onCloseAndBack uses it to decide whether to pop a
     * second back-stack entry.
     */
    public boolean isDirectScan = false;
    private TextInputLayout inputLayoutMisCuentas;
    private TextInputLayout inputLayoutMonto;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private TextInputLayout inputLayoutMsg;
    private AutoCompleteTextView inputMsg;
    private TextInputLayout inputLayoutCuenta, inputLayoutCuentaWrite, inputLayoutClave;
    private Button btnAceptar;
    /**
     * Opens the contact picker through busk_contactos. On Android 6.0 and later, a denied
     * READ_CONTACTS permission only triggers the permission request, and the picker is not opened
     * in that tap. Any exception here is swallowed.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {

        public void onClick(final View v) {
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
            } catch (final Exception e) {
            }
        }
    };
    /**
     * Attached only to checkBoxMensaje. It shows the message input while the box is checked and
     * removes it from the layout otherwise. submitForm reads inputMsg only when the box is
     * checked.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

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
    /**
     * Maps a dropdown position to an origin mode. Positions 0 to 2 select a card currency with
     * monedaTarjeta = position + 1, so position 2 gives 3, which is the value submitForm checks
     * against a USD destination. Positions 3 and 4 set monedaTarjeta to 0, which makes the
     * confirmation text name the origin account.
     */
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {

        public void onItemClick(View view, int position) {
            switch (position) {
                case 3:
                    // With no saved accounts, seleccionTransferencia is cleared, so a later
                    // submit asks for an origin mode again.
                    final boolean isBdSuccess = cargarMisCuentas();
                    if (isBdSuccess) {
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountMenu.VACIO;
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    monedaTarjeta = 0;
                    seleccionTransferencia = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Drops the saved-account adapter, text and selection. If position 3 is picked
                    // again, cargarMisCuentas builds a fresh adapter.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    // A card currency sends cuentaOrigen as its "0000" placeholder. So the
                    // saved-account choice is cleared here as well.
                    seleccionTransferencia = AccountMenu.MONEDA;
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }
    };
    /**
     * monedaImporte becomes position + 1, so 1, 2 or 3, which submitForm labels CUP, CUC and USD
     * in the confirmation text. It stays 0 until an item is picked.
     */
    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {

        public void onItemClick(View view, int position) {
            monedaImporte = position + 1;
        }
    };
    /**
     * Reads the MCBank at the clicked position from mcBankArrayAdapter. cargarMisCuentas installs
     * that adapter together with this listener, so both always describe the same list.
     */
    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {

        public void onItemClick(View view, int position) {
            final MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu runs and the QR menu is shown for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ezihwu21ysje3, container, false);
        // The context comes from the container, so the fragment must be inflated into a parent
        // view. It is later used by every dialog, adapter and database call here.
        context = container.getContext();
        // The fragment passes itself as the UssdResponseObserver, whose callbacks are implemented
        // at the end of the class.
        manager = new UssdSender(context, this);

        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));
        // The filter caps the PIN at four characters. validateClave additionally rejects shorter
        // entries, so only exactly four passes.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputClave.setFilters(fArray);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.inputClave.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        // The PIN field is hidden by default and shown again only when the argument checked below
        // is present.
        inputLayoutClave.setVisibility(View.GONE);
        if (getArguments() != null) {
            // The presence of this key switches on PIN mode. The ProductCategory is stored in
            // agency, the PIN field becomes visible, and submitForm will start the USSD string
            // with agencyCode and the PIN.
            if(getArguments().containsKey("DRsF1DGxtW")) {
                final Bundle arg = getArguments();
                agency = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
                isWithPin=true;
                agencyCode = "03";
                inputLayoutClave.setVisibility(View.VISIBLE);
            }
        }
        if (getArguments() != null) {
            // The flag is read inside a try, so a value of the wrong type leaves isDirectScan
            // false.
            if (getArguments().containsKey("returning_to_a")) {
                try {
                    isDirectScan = getArguments().getBoolean("returning_to_a");
                } catch (Exception ex) {
                }
            }
        }

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        btnSearch = rootView.findViewById(R.id.btSearchAccount);

        // The search dialog must be built before the button is wired, because the click handler
        // shows it. Its list holds the accounts that existed when this view was created.
        loadSearchSpinnerCuentas();
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With at least one saved account the search dialog opens. Otherwise a notice
                // appears whose "Insertar nueva" button replaces this screen with
                // AccountFormFragment on the back stack, so pressing back returns here and
                // rebuilds the view.
                if (DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    FragmentManager mFragmentManager = (getActivity()).getSupportFragmentManager();
                                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                    final AccountFormFragment editTarjeta = new AccountFormFragment();
                                    mFragmentTransaction.replace(R.id.containerView, editTarjeta).addToBackStack(null).commit();
                                }
                            })
                            .show();
                }
            }
        });
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

        inputNumeroDestinatario = rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = rootView.findViewById(R.id.input_layout_phone_confirm);

        inputCuentaWrite = rootView.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = rootView.findViewById(R.id.input__layout_cuenta_write);
        
        inputLayoutMisCuentas = rootView.findViewById(R.id.input_layout_cuentas);

        spinnerMisCuentas = rootView.findViewById(R.id.spinnerCuentas);

        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
        checkBoxMensaje = rootView.findViewById(R.id.checkBoxSendMsg);
        checkBoxMensaje.setOnCheckedChangeListener(onCheckedChangeListener);
        inputLayoutMsg = rootView.findViewById(R.id.input_layout_msg);
        inputMsg = rootView.findViewById(R.id.input_msg);
        // Starting in VACIO keeps submit refused until an origin mode is chosen in the dropdown.
        seleccionTransferencia = AccountMenu.VACIO;

        // tipomoneda and adapterTipoMoneda read the same array resource. The positions handled by
        // spClickMoneda therefore follow the order of that array.
        tipomoneda = getResources().getStringArray(R.array.currency_account);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);

        // The amount-currency dropdown uses the currency array. Its click listener turns the
        // position into monedaImporte.
        spinnerTipoMonedaTarjeta = rootView.findViewById(R.id.spinnerTipoMonedaImporte);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMonedaTarjeta.setAdapter(adapterTipoMonedaImporte);
        spinnerTipoMonedaTarjeta.setOnItemClickListener(spClickMonedaImporte);

        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        // The drawables must exist before the listeners are added, because mostrarTarjeta runs
        // from the watchers and reads them.
        loadDrawables();
        cuentaDestinoOnListeners();
        cuentaOrigenOnListeners();

        // completarQR runs after the watchers are attached. A QR account is therefore formatted,
        // remembered for rollback and given its card icon by them.
        completarQR();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 submitForm();
            }
        });

        // These hides come after completarQR and before loadDataOrigen. As a result, the
        // saved-account field that loadDataOrigen shows stays visible.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);

        // This check runs after completarQR, so a phone number filled from the QR keeps the
        // checkbox visible.
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0) {
            checkBoxMyPhone.setVisibility(View.GONE);
        }

        // Keeps checkBoxMyPhone tied to the phone field. Any text shows and enables it. Emptying
        // the field unchecks and hides both checkboxes and hides the message input, so submitForm
        // then sees both boxes unchecked.
        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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

        // The "cuenta_id" preload runs after the phone watcher is attached. A phone loaded there
        // therefore also makes checkBoxMyPhone visible.
        loadDataDestino();

        loadDataOrigen();


        // These two views are only used by renderContact after a contact has been picked.
        txDescripcionContacto = rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = rootView.findViewById(R.id.txNombreContacto);

        return rootView;
    }

    /**
     * Scales each card image to 80 by 60 pixels for the end of the account fields. The cast
     * requires each resource to load as a BitmapDrawable.
     */
    private void loadDrawables() {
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

    /**
     * Formats the destination field into four-digit blocks separated by dashes while the user
     * types, and refreshes its card icon after each change. Every key press and text change also
     * clears isConfirm, so confirmed warnings no longer apply to an edited account.
     */
    private void cuentaDestinoOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                isConfirm = false;
                // Returning false lets the key still reach the field; the listener only records
                // that a delete happened.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1; // Delete
                }
                return false;
            }
        });
        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                isConfirm = false;
                // A count of 16 means sixteen characters arrived at once, as from a paste or a
                // setText with a plain account. They are replaced by the dashed form, for example
                // "1234567890123456" becomes "1234-5678-9012-3456". That setText re-enters this
                // watcher with 19 inserted characters and takes the else branch.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(charSequence.toString()));
                } else {
                    // A count of 0 means characters were only removed, which is handled like the
                    // delete key.
                    if (count == 0) {
                        keyDel = 1; // Delete
                    }
                    // If any dash-separated block exceeds four characters, the text is rolled back
                    // to cuentaCaracteresDestino.
                    String[] eachBlock = inputCuenta.getText().toString().split("-");
                    boolean notinsert = true;
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            notinsert = false;
                        }
                    }
                    if (notinsert) {
                        // Example of the dash rule: after the fourth digit the text is "1234", 4 +
                        // 1 = 5 is divisible by 5, and "1234-" is written. At
                        // "1234-5678-9012-3456", 20 is also divisible by 5, but there are already
                        // four blocks, so no dash is added.
                        if (keyDel == 0) {
                            int l = inputCuenta.getText().length() + 1;
                            float y = (inputCuenta.getText().length() + 1) % 5;
                            // Insert a dash after every block of four digits
                            if ((inputCuenta.getText().length() + 1) % 5 == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            // Remembers the accepted text so that a later entry with a block over
                            // four characters can be undone.
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                        } else {
                            // After a deletion the text is accepted as it stands, without adding a
                            // dash. keyDel returns to 0 so that the next insertion is formatted
                            // again.
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Writing the old text back fires this watcher again, with the earlier
                        // accepted value.
                        inputCuenta.setText(cuentaCaracteresDestino);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isConfirm = false;
                // Runs after every change, including the reformatting and rollback writes above,
                // so the icon always matches the final text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Applies the same dash formatting and icon logic to the typed origin account, rolling back to
     * cuentaCaracteres. Unlike the destination listeners it leaves isConfirm alone. It shares
     * keyDel with the destination field.
     */
    private void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1; // Delete
                }
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same 16-character rule as the destination field: a bulk insert of sixteen
                // characters is replaced by its dashed form.
                if (count == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) {
                        keyDel = 1; // Delete
                    }
                    String[] eachBlock = inputCuentaWrite.getText().toString().split("-");
                    boolean notinsert = true;
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            notinsert = false;
                        }
                    }
                    if (notinsert) {
                        if (keyDel == 0) {
                            int l = inputCuentaWrite.getText().length() + 1;
                            float y = (inputCuentaWrite.getText().length() + 1) % 5;
                            // Insert a dash after every block of four digits
                            if ((inputCuentaWrite.getText().length() + 1) % 5 == 0) {
                                if (inputCuentaWrite.getText().toString().split("-").length <= 3) {
                                    inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                    inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                                }
                            }
                            // The dashed text is saved as the rollback value that the else branch
                            // below restores.
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Restores the last accepted origin text when any block grew past four
                        // characters.
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the origin field's own icon; the destination field's icon is not touched
                // here.
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }
        });
    }

    /**
     * Validates the form and sends the request. It runs from the Aceptar button and again from
     * "Confirmar" in a warning dialog, which is why every output field is reset at the start. Each
     * failing check sets a field error or opens a dialog and returns without sending.
     */
    private void submitForm() {
        String cadenaInicio = "";

        // Placeholders so that each of the nine positions in the USSD string has a value. For
        // example, a card-currency origin keeps cuentaOrigen "0000", and an empty phone keeps
        // movilConfirmar "0000".
        cuentaDestino = "0000";
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        enviarSaldo = 0;
        mensaje = "0000";

        cuentaDestino = inputCuenta.getText().toString().trim();

        if (isWithPin) {
            if (!validateClave()) {
                return;
            }
            // PIN mode prefix. For example, the PIN 1234 gives "03*1234*" in front of the
            // parameters.
            cadenaInicio = agencyCode + "*" + inputClave.getText().toString().trim() + "*";
        }
        // Removing the dashes turns the 19-character display form back into the 16 digits that
        // validateCuenta expects.
        if (cuentaDestino.contains("-")) {
            cuentaDestino = cuentaDestino.replace("-", "");
        }
        // validateCuenta can open the bank warning. It returns true on the rerun once that warning
        // has been confirmed.
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        // The amount is read only after validateMonto accepted it and is sent as typed, for
        // example "10.50".
        importe = inputMonto.getText().toString().trim();
        if (!validateTipoMonedaImporte()) {
            return;
        }
        // Each origin mode applies the currency rules. A USD origin, or card currency 3, requires
        // a USD destination and a matching amount currency. Any other origin warns when the
        // destination or the amount is USD.
        switch (seleccionTransferencia) {
            case MONEDA:
                if (!validateTipoMoneda()) {
                    return;
                }
                // For card currency 3, the destination must pass as USD. A failure shows
                // validateCuentaDestino's message as a warning the user can confirm, and then the
                // amount-currency rule is checked.
                if (monedaTarjeta == 3) {
                    boolean validateCuenta = validateCuentaDestino(cuentaDestino, true);
                    if (!validateCuenta) {
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    }
                    // The origin is passed empty with true as the last argument, so the rule
                    // applied is the one for a USD destination.
                    if (!validateIsIfMonedaImporteMLC("", cuentaDestino, true)) {
                        return;
                    }
                } else {
                    // Both warnings below use the same text. Confirming one therefore also lets
                    // the other pass on the rerun.
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    } else if (monedaImporte == 3) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    }
                }
                break;
            case MIS_CUENTAS:
                // Only the dropdown text is checked here. The account number comes from
                // miCuentaSeleccion, which is set by an item click or by loadDataOrigen.
                if (!validateCuentaSpOrigen()) {
                    return;
                }
                cuentaOrigen = miCuentaSeleccion;
                if (isCuentaMLC(cuentaOrigen)) {
                    boolean validateCuenta = validateCuentaDestino(cuentaDestino, true);
                    if (!validateCuenta) {
                        if (showErroTarjetaDialog()) {
                            return;
                        }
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
                    } else if (monedaImporte == 3) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    }
                }
                break;
            case NUEVA_CUENTA:
                // The typed origin has its dashes removed and must be 16 characters before the
                // currency rules run.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                }
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return;
                }
                if (isCuentaMLC(cuentaOrigen)) {
                    boolean validateCuenta = validateCuentaDestino(cuentaDestino, true);
                    if (!validateCuenta) {
                        if (showErroTarjetaDialog()) {
                            return;
                        }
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
                    } else if (monedaImporte == 3) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    }
                }
                break;
            default:
                // In VACIO mode showErrorSelector always returns false, so this branch always
                // stops the submit.
                if (!showErrorSelector())
                    return;
                break;
        }
        // The phone is optional, but when it is present it must be exactly 8 characters.
        if (!validateNumber())
            return;
        if (checkBoxMyPhone.isChecked()) {
            enviarMiMovil = 1;
        }
        if (checkBoxSendSaldo.isChecked()) {
            enviarSaldo = 1;
        }

        if (checkBoxMensaje.isChecked()) {
            // When the message box is checked the message must not be empty. Otherwise the "0000"
            // placeholder is sent.
            if (!validateMensaje(inputMsg.getText().toString().trim())) {
                return;
            }
            mensaje = inputMsg.getText().toString().trim();
        }

        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();
        }

        // Field order of the full USSD string. Example: card currency 1, amount 150 in currency 1,
        // no phone and no message gives "<16 digits>*150*1*1*0000*0000*0*0000*0".
        String cadena = cuentaDestino + "*" +
                importe + "*" +
                monedaImporte + "*" +
                monedaTarjeta + "*" +
                cuentaOrigen + "*" +
                movilConfirmar + "*" +
                enviarMiMovil + "*" +
                mensaje + "*" +
                enviarSaldo;

        String cadenaUSSD = cadenaInicio + cadena;
        String confirMessage = "", currency = "";
        // The label is used only in the confirmation text. A monedaImporte of 0 leaves it empty.
        switch (monedaImporte) {
            case 1:
                currency = "CUP";
                break;
            case 2:
                currency = "CUC";
                break;
            case 3:
                currency = "USD";
                break;
            default:
                break;
        }
        confirMessage = "Desea transferir " + importe + ' ' + currency + " a la cuenta " + cuentaDestino;
        String confirMessage2 = confirMessage + " desde la cuenta " + cuentaOrigen;

        // monedaTarjeta is 0 only in the two account origin modes, so only then does the text end
        // with "desde la cuenta" and the origin number.
        if (monedaTarjeta == 0) {
            confirMessage = confirMessage2;
        }
        ViewGroup rootView = TransferFragment.this.rootView.findViewById(R.id.frmTranferencia);
        try {
            // This setting is read on every submit. An empty config list throws here, and the
            // previous value stays.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ignored) {
        }
        if (!isPartialUSSD) {
            // Full mode picks the dialog helper according to PIN mode. Both helpers get the same
            // fixed code, the whole parameter string and the confirmation text.
            if (!isWithPin)
                UssdDialogs.actionCallUSSDBack(context, "45", cadenaUSSD, confirMessage, rootView, getFragmentManager());
            else
                UssdDialogs.actionCallUSSDBackWithRetun(context, "45", cadenaUSSD, confirMessage, rootView, getFragmentManager());
        } else {
            // Partial mode reorders the fields, moving cuentaOrigen and enviarMiMovil ahead of
            // monedaTarjeta. It keeps the PIN prefix and sends through UssdSender with
            // MAX_PARAMETERS_PQUETE.
            String cadenaPquete = cuentaDestino + "*" +
                    importe + "*" +
                    monedaImporte + "*" +
                    cuentaOrigen + "*" +
                    enviarMiMovil + "*" +
                    monedaTarjeta + "*" +
                    movilConfirmar + "*" +
                    mensaje + "*" +
                    enviarSaldo;
            String cadenaUSSDPquete = cadenaInicio + cadenaPquete;

            manager.principalEnviarUSSD(context, "110", "45", "03", MAX_PARAMETERS_PQUETE, cadenaUSSDPquete, confirMessage, rootView,  getFragmentManager());
        }
    }

    /**
     * Moves focus to the origin dropdown and shows a warning that cannot be confirmed; "Revisar"
     * only closes it. It always returns true.
     */
    private boolean showMonedaImporteMLCIncorrecto() {
        requestFocus(spinnerTipoMoneda);
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        dialogBuilder.setTitle("Advertencia");
        dialogBuilder.setMessage("Las cuentas de destino y origen son USD, debe especificar el importe en USD ");
        dialogBuilder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
        dialogBuilder.show();
        return true;
    }

    /**
     * Requires a USD amount, monedaImporte 3, in two cases: when origin and destination are both
     * USD, and when only the destination is USD and the last argument is true. This parameter
     * hides the field of the same name. Example: non-USD origin, USD destination, monedaImporte 1
     * gives false with true passed and true with false passed.
     */
    private boolean validateIsIfMonedaImporteMLC(String cuentaOrigen, String cuentaDestino, boolean isConfirm) {
        if (isCuentaMLC(cuentaOrigen)) {
            if (isCuentaMLC(cuentaDestino)) {
                if (monedaImporte != 3) {
                    showMonedaImporteMLCIncorrecto();
                    return false;
                }
            }
        } else if (isCuentaMLC(cuentaDestino)) {
            if (isConfirm) {
                if (monedaImporte != 3) {
                    showMonedaImporteMLCIncorrecto();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true only when validarCuenta reports a valid bank, a valid currency and
     * Currency.USD; every other outcome gives false.
     */
    private boolean isCuentaMLC(String cuentaOrigen) {
        DatosTarjeta datosTarjeta = validarCuenta(cuentaOrigen);
        if (datosTarjeta.isValidBank) {
            if (datosTarjeta.isValidCurrency) {
                if (datosTarjeta.currency == Currency.USD) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the warning was shown and the caller must stop. Returns false once the
     * user has confirmed this warning, letting validation continue; "Confirmar" sets isConfirm,
     * keeps the warning as confirmed and reruns the whole submit.
     */
    private boolean showErroTarjetaDialog() {
        // A fresh submit, where isConfirm is false, discards earlier confirmations, so after the
        // destination is edited each warning must be confirmed again.
        if (!isConfirm)
            avisosConfirmados.clear();
        if (!avisosConfirmados.contains(mensajeCuentaDestino)) {
            // The message is copied so that "Confirmar" records the text that was shown, even if
            // mensajeCuentaDestino changes before the click.
            final String aviso = mensajeCuentaDestino;
            final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
            dialogBuilder.setTitle("Advertencia");
            dialogBuilder.setMessage(mensajeCuentaDestino);
            dialogBuilder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                    isConfirm = true;
                    avisosConfirmados.add(aviso);
                    // The rerun starts validation from the top, and each warning already confirmed
                    // now passes without a dialog.
                    submitForm();
                }
            });
            dialogBuilder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                }
            });
            dialogBuilder.show();
            return true;
        }
        return false;
    }


    /**
     * Checks the bank on every call. The currency checks run only when the amount is in currency 3
     * or isMLCCD is true. Example: a valid bank with monedaImporte 1 and isMLCCD false returns
     * true whatever the card currency.
     */
    private boolean validateCuentaDestino(String cuenta, boolean isMLCCD) {
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        // Cleared so that an accepted account leaves no stale warning text.
        mensajeCuentaDestino = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        if (monedaImporte == 3 || isMLCCD) {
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
        return true;
    }

    /**
     * The destination must be exactly 16 characters after dash removal; for example "1234-5678"
     * becomes 8 characters and gets the length error. It is then checked for bank only, since
     * isMLCCD is false.
     */
    private boolean validateCuenta() {
        if (cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((cuentaDestino.length() != 16)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        boolean validateCuenta = validateCuentaDestino(cuentaDestino, false);
        if (!validateCuenta) {
            // If the dialog was shown, false here stops the submit. If this warning was already
            // confirmed, validation continues.
            return !showErroTarjetaDialog();
        }
        return true;
    }

    private boolean validateCuentaSpOrigen() {
        // Only tests that the dropdown shows some text. The account number itself is in
        // miCuentaSeleccion.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCuentaNuevaOrigen(String cuentaOrigen) {
        // Called with dashes already removed, so a complete typed account is exactly 16
        // characters.
        if (cuentaOrigen.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        } else if ((cuentaOrigen.length() != 16)) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaWrite);
            return false;
        } else {
            inputLayoutCuentaWrite.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Accepts positive amounts with at most two decimals and no leading zero, except the "0."
     * form. Examples: "05" fails step 2, "0.5" passes, "10.505" fails step 3, and "0.00" passes
     * the pattern checks but fails the BigDecimal comparison.
     */
    private boolean validateMonto() {
        String montoStr = inputMonto.getText().toString().trim();

        // 1. Validar campo vacío
        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        // 2. Validar formato (no permitir ceros a la izquierda)
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // 3. Validar que sea un número positivo válido
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        // 4. Validar que no sea un número que empiece con ceros
        if (montoStr.matches("^0+[1-9]+\\.$")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // 5. Validar que contenga solo números y máximo un punto decimal con 2 decimales
        if (!montoStr.matches("^\\d+$") && // Números enteros
                !montoStr.matches("^\\d+\\.\\d{1,2}$") && // Números con 1-2 decimales
                !montoStr.matches("^0\\.[0-9]{1,2}$")) { // Números decimales que empiezan con 0. y tienen 1-2 decimales
            inputLayoutMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(inputMonto);
            return false;
        }

        // 6. Validar que no termine en punto
        if (montoStr.endsWith(".")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(inputMonto);
            return false;
        }

        // 7. Validar que el monto sea mayor que 0
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }

        try {
            // BigDecimal compares the decimal text exactly. The catch covers any text it cannot
            // parse.
            BigDecimal monto = new BigDecimal(montoStr);

            // Validar que el monto sea mayor que 0
            if (monto.compareTo(BigDecimal.ZERO) <= 0) {
                inputLayoutMonto.setError("El monto debe ser mayor a 0");
                requestFocus(inputMonto);
                return false;
            }

            // Si todas las validaciones pasan
            return true;

        } catch (NumberFormatException e) {
            inputLayoutMonto.setError("Monto inválido");
            requestFocus(inputMonto);
            return false;
        }
    }

    private boolean validateTipoMoneda() {
        // Checks the dropdown text only; monedaTarjeta is set by the item click.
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
        // Checks that the amount-currency dropdown shows a choice. monedaImporte itself is not
        // examined here.
        if (spinnerTipoMonedaTarjeta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione");
            requestFocus(spinnerTipoMonedaTarjeta);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateNumber() {
        // An empty phone passes. A non-empty one must be exactly 8 characters after trimming, so
        // "5351234567" is rejected.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMensaje(final String formMessage) {
        if (formMessage.isEmpty()) {
            inputLayoutMsg.setError("El mensaje no puede estar vacio");
            requestFocus(inputMsg);
            return false;
        } else {
            inputLayoutMsg.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // Only when the view actually took focus is the window's soft keyboard set to stay
        // visible.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * QR text is comma separated: field 2 is the destination account, and field 3 is a phone only
     * when there are exactly four fields. Both marker words must appear, and with fewer than three
     * fields nothing is filled. A 16-character account locks the account field and the search button.
     */
    public void completarQR() {
        if (getArguments() != null) {
            final Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                    String parametros[] = qrdata.split(",");
                    // Example: for a four-field payload whose third field is a 16-character
                    // account and whose fourth is "5351234567", the account is shown dashed and
                    // locked, and the phone becomes "51234567".
                    String cuenta = parametros.length > 2 ? parametros[2] : "";
                    String movil_confirmar = "";
                    if (parametros.length == 4) {
                        movil_confirmar = parametros[3];
                    }
                    // An account of any other length is ignored, and the field stays editable.
                    if (cuenta.length() == 16) {
                        String temp = getCuentaFormateada(cuenta);
                        inputCuenta.setText(temp);
                        inputCuenta.setEnabled(false);
                        inputLayoutCuenta.setEnabled(false);
                        btnSearch.setEnabled(false);
                    }
                    // Only 8- or 10-character phones are used. A 10-character one loses its first
                    // two characters.
                    if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                        if (movil_confirmar.length()==10){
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
     * Chooses the card icon from the account prefix. For text starting with "92", the characters
     * at index 5 and 6 are read, which in the dashed form are the first two digits of the second
     * block: "9200-1299-..." gives "12", so tipoBanco is 1 and tarjeta_bpa is shown. For other
     * text, the first two characters decide, for example "0599-..." shows tarjeta_metro. Unmatched
     * codes clear the icon.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String text) {
        try {
            int tipoBanco = 0; // 0: no bank info || 1: bpa || 2: bandec || 3: metropolitano

            if (text.length() >= 2) {
                if (text.substring(0, 2).contains("92") && text.length() >= 4) {
                    switch (text.substring(5, 7)) {
                        case "06":
                            tipoBanco = 2; // bandec card
                            break;
                        case "12":
                            tipoBanco = 1; // bpa
                            break;
                        case "95":
                            tipoBanco = 3; // metropolitana
                            break;
                    }

                } else {
                    switch (text.substring(0, 2)) {
                        case "12":
                            tipoBanco = 1; // bpa
                            break;
                        case "06":
                            tipoBanco = 2; // bandec card
                            break;
                        case "05":
                            tipoBanco = 3; // metropolitana
                            break;
                    }
                }
            }
            switch (tipoBanco) {
                case 1:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            tarjeta_bpa, null);
                    break;
                case 2:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            tarjeta_bandec, null);
                    break;
                case 3:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            tarjeta_metro, null);
                    break;
                default:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            null, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the saved accounts stored for ProductCategory.Metropolitano into the saved-account
     * dropdown, together with its click listener. A null or empty list, or any exception, returns
     * false and leaves misCuentas and the adapter as they were.
     */
    public boolean cargarMisCuentas() {

        boolean isCargado = true;
        try {
            final List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.Metropolitano);
            if (list != null && list.size() > 0) {
                misCuentas = list;
                mcBankArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (final MCBank mcBank : list)
                    mcBankArrayAdapter.add(mcBank);
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                isCargado = true;
            } else {
                isCargado = false;
            }
        } catch (final Exception e) {
            isCargado = false;
        }

        return isCargado;
    }

    private void busk_contactos(View v) {
        // Starts the system contact picker. The chosen contact comes back through onActivityResult
        // under PICK_CONTACT_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this request code that carries data is rendered.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }

    }

    /**
     * Normalizes the picked mobile number and fills the phone field. Example: "+53 5123 4567"
     * loses its spaces to become "+5351234567", then its first character to become "5351234567",
     * and since it starts with "535" and has 10 characters it becomes "51234567". The contact name
     * is shown once, and then displayContact is cleared.
     */
    private void renderContact(Uri uri) {

        try {

            String telf = getPhone(uri);
            if (telf != null) {
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+")) {
                    telf = telf.substring(1);
                }
                // A leading zero is dropped as well, before the prefix check below.
                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                    telf = telf.substring(2);
                }
                inputNumeroDestinatario.setText(telf);

                checkBoxMyPhone.setEnabled(true);
                checkBoxMyPhone.setVisibility(View.VISIBLE);

                if (displayContact != null && displayContact.length() > 0) {
                    txDescripcionContacto.setVisibility(View.VISIBLE);
                    txNombreContacto.setText(displayContact);
                    txNombreContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            displayContact = "";
        }
    }

    /**
     * Uses two queries: the picked URI gives the contact ID, and the phone table then gives that
     * contact's first mobile number and display name. It sets displayContact as a side effect. It
     * returns null when no mobile number exists or when any step throws.
     */
    private String getPhone(Uri uri) {

        try {

            String phoneNo = null;

            displayContact = "";
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID},
                    null, null, null);
            String contactId = null;
            if (cursor.moveToFirst()) {

                contactId = cursor.getString(0);
            }
            cursor.close();
            // The selection keeps only TYPE_MOBILE rows, with the contact ID bound as a query
            // argument. Only the first matching row is used.
            String mySelect = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                    + ContactsContract.CommonDataKinds.Phone.TYPE + "= "
                    + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.Contacts.DISPLAY_NAME},
                    mySelect, new String[]{contactId}, null);

            if (cursor.moveToFirst()) {
                phoneNo = cursor.getString(0);
                displayContact = cursor.getString(1);
            }

            cursor.close();
            return phoneNo;
        } catch (final Exception ee) {
            return null;
        }

    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first leaves only the menu_qr items on this screen.
        menu.clear();
        final MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final FragmentActivity activity = getActivity();
        final String dataFromActivity = item.toString();
        final Bundle arg = new Bundle();
        // The scanner receives these two values under the same keys that this fragment reads. The
        // accounts screen gets no arguments.
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
        switch (item.getItemId()) {
            case R.id.qrscan:
                // Same pattern as the contacts button: a denied camera permission only triggers
                // the request, and the scanner opens on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        final QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr)
                                .addToBackStack(null).commit();
                    }
                } else {
                    final QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr)
                            .addToBackStack(null).commit();
                }
                return true;
            case R.id.qrsgen:
                final AccountsFragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, perfiles)
                        .addToBackStack(null).commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Marks the origin dropdown as unset. Its return value is always false, so the caller's check
     * always stops the submit.
     */
    private boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Shown when position 3 is chosen but cargarMisCuentas found no saved account.
     */
    private void showDialogNoTieneCuentas() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills the destination autocomplete with every saved account in dashed form and opens the
     * suggestions whenever the field gains focus. DatabaseManager.init runs before getInstance
     * here. Any exception while building the list leaves the field without suggestions. A
     * "cuenta_id" argument then preloads that account and its phone, which fires the watchers.
     */
    private void loadDataDestino() {
        try{
            final List<CuentaBanco> cuentaBancoList;
            DatabaseManager.init(context);
            cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            final List<String> cList = new ArrayList<>();
            for(final CuentaBanco cuentaBanco: cuentaBancoList){
                final String cuentaData = cuentaBanco.getCuenta();
                final String temp = getCuentaFormateada(cuentaData);
                cList.add(temp);
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cList);
            inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) inputCuenta.showDropDown();
                }
            });
        } catch (Exception ignored){
        }
        final Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("cuenta_id")) {
                try {
                    final int id = arg.getInt("cuenta_id");
                    final CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                    final String temp = getCuentaFormateada(cuenta.getCuenta());
                    // setText fires the destination watchers, so the icon and rollback text follow
                    // the preloaded account.
                    inputCuenta.setText(temp);
                    inputNumeroDestinatario.setText(cuenta.getMovil());
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Inserts a dash after every four characters, up to three dashes. Example: "1234567890123456"
     * gives "1234-" after four characters, "1234-5678-" at length 9 and "1234-5678-9012-" at
     * length 14. At length 19 there are already four blocks, so the result is
     * "1234-5678-9012-3456". Only the first 16 characters are read, so the input must have at
     * least 16.
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            if ((temp.length() + 1) % 5 == 0) {
                if (temp.split("-").length <= 3) {
                    temp += "-";
                }
            }
        }
        return temp;
    }

    /**
     * A "cuenta_origen_id" argument puts the form into saved-account mode, as picking position 3
     * would, but it writes the dropdown texts and miCuentaSeleccion directly. Any exception is
     * swallowed.
     */
    private void loadDataOrigen() {
        final Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("cuenta_origen_id")) {
                try {
                    final int id =arg.getInt("cuenta_origen_id");
                    final MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);
                    monedaTarjeta = 0;
                    seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    final boolean isBdSuccess = cargarMisCuentas();
                    spinnerMisCuentas.setText(cuentaMC.toString());
                    miCuentaSeleccion = cuentaMC.getCuenta();
                } catch (final Exception ignored) {

                }
            }
        }
    }
    /**
     * Builds the destination search dialog from each saved account's toString. The click handler
     * indexes lCuentas by position, which matches the order in which items were added. items is
     * cleared only when the list is non-empty.
     */
    private void loadSearchSpinnerCuentas() {
        lCuentas = DatabaseManager.getInstance().getCuentasLists();
        if (lCuentas != null) {
            if (lCuentas.size() > 0) {
                items.clear();
                cuentasList = lCuentas;
                for (CuentaBanco cuentaBanco : cuentasList) {
                    items.add(cuentaBanco.toString());
                }
            }
        }
        spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With Animation
        spinnerDialog.setCancellable(true); // for cancellable
        spinnerDialog.setShowKeyboard(false);// for open keyboard by default
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                CuentaBanco cuentaBanco = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuentaBanco.getCuenta()));
                // The phone is copied only when it has 8 or 10 characters; otherwise the field is
                // emptied and checkBoxMyPhone is disabled.
                if(cuentaBanco.getMovil()!=null && cuentaBanco.getMovil().length()>0  && (cuentaBanco.getMovil().length()==8 ||cuentaBanco.getMovil().length()==10) ){
                    inputNumeroDestinatario.setText(cuentaBanco.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                }else{
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when
     * loadSearchSpinnerCuentas runs from onCreateView.
     */
    public ArrayList<String> items = new ArrayList<>();

    private boolean validateClave() {
        // The PIN must be exactly four characters. The length filter already blocks longer input,
        // so in practice only shorter input reaches the second error.
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if ((inputClave.getText().toString().trim().length() != 4)) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }

    private void navigateBackToMainActivity(){
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on this manager's back
        // stack.
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack(){
        try{
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD) {
                if(isDirectScan){
                    fragmentManager.popBackStack();
                }
            }
        }catch (Exception e){
            try {
                getActivity().onBackPressed();
            }catch (Exception ignored){}
        }
    }
}
