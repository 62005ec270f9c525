/*
 * Collects a bank transfer's destination account, amount, amount currency, source choice and
 * optional recipient phone and message, then validates them and hands a star-separated string to
 * UssdDialogs.actionCallUSSDBack. onCreateView binds the views, installs watchers that put dashes
 * into 16-digit account fields and show a bank icon from the prefix, and fills fields from the
 * fragment arguments (QR data, a saved destination id, a saved source id) and from
 * DatabaseManager. The currency spinner sets seleccionTransferencia and monedaTarjeta, and
 * submitForm later branches on both. A warning can be overridden with Confirmar, which sets
 * isConfirm and runs submitForm again. The contact picker and the QR scanner open only after a
 * runtime permission check.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.CardValidatorFragment;
import cu.fenmemex.cubacel.tr.tm.activation.AccountsFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.fragments.AccountFormFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends CardValidatorFragment{
    /**
     * Request code passed to startActivityForResult in busk_contactos and matched again in
     * onActivityResult to recognise the contact picker's reply.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * Taken from the container in onCreateView. Dialogs, adapters, string lookups and contact
     * queries all use it, so none of them work before onCreateView has run.
     */
    public Context context;

    //control de las cuentas de los usuarios
    public String[] tipomoneda;
    /**
     * Built by cargarMisCuentas from the saved accounts. spClickMisCuentas reads the clicked item
     * from it by position. Choosing any other currency option sets it back to null.
     */
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    /**
     * Account number of the saved account picked in spinnerMisCuentas. It is empty until a pick is
     * made. In the MIS_CUENTAS branch of submitForm it becomes cuentaOrigen.
     */
    public String miCuentaSeleccion = "";
    public List<MCBank> misCuentas;
    /**
     * Icons scaled by loadDrawables. mostrarTarjeta places one of them at the end of an account
     * field.
     */
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    public Drawable tarjeta_bpa;

    //Variables para controles de contacto
    public String displayContact;
    /**
     * Uri of the contact returned by the picker. renderContact resolves it to a phone number.
     */
    private Uri contactUri;

    //Views
    private TextInputLayout inputLayoutCuenta, inputLayoutCuentaWrite, inputLayoutMisCuentas, inputLayoutMonto,
            inputLayoutNumeroDestinatario, inputLayoutMsg;
    public TextInputLayout inputLayoutTipoMoneda, inputLayoutTipoMonedaImporte;

    //Spinner de instrumentos de cobros
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    //Spinner de Monedas de Importe
    public HistoryDropDownView spinnerTipoMonedaTarjeta;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;

    //Spinner de la Cuentas de los usuarios
    public HistoryDropDownView spinnerMisCuentas;


    private AutoCompleteTextView inputCuenta, inputCuentaWrite, inputMonto,
            inputNumeroDestinatario, inputMsg;
    private ImageButton btnSearch, btnContacts;

    public CheckBox checkBoxMyPhone, checkBoxSendSaldo, checkBoxMensaje;

    public TextView txDescripcionContacto, txNombreContacto;


    public View rootView;

    //Variables para recoger datos
    public String cuentaDestino, importe, movilConfirmar, mensajeCuentaDestino, mensaje, cuentaOrigen;
    /**
     * monedaTarjeta is 0 when a source account is used (both account options); otherwise it is the
     * currency spinner position plus one. monedaImporte is the amount spinner position plus one:
     * 1, 2 and 3 are shown as CUP, CUC and USD in the confirmation text, and it stays 0 until
     * chosen. The two enviar flags are sent as 0 or 1.
     */
    public int monedaTarjeta, monedaImporte, enviarMiMovil, enviarSaldo;
    /**
     * isConfirm becomes true when the user presses Confirmar on a warning. Later warnings are
     * skipped only in the submission that Confirmar starts; it is set back to false after it.
     */
    public boolean isConfirm = false, lock;
    /**
     * Decides which branch submitForm takes. It starts as VACIO, and that value reaches the
     * default branch, which always stops submission with a selector error.
     */
    public AccountMenu seleccionTransferencia;

    /**
     * Set to 1 by a delete key press or by an edit that removes text. Both text watchers then skip
     * dash insertion for exactly one change and reset it to 0. The destination and origin fields
     * share this one flag.
     */
    public int keyDel;
    /**
     * This holds the last accepted text, used to restore a field whose block grew past 4
     * characters. This is the origin field's; cuentaCaracteresDestino is the destination's.
     */
    public String cuentaCaracteres;
    private String cuentaCaracteresDestino;
    /**
     * Display strings shown by spinnerDialog, kept in the same order as lCuentas so a clicked
     * position maps back to its account.
     */
    public ArrayList<String> items = new ArrayList<>();
    /**
     * Account list read when the search dialog is built. The dialog's click handler indexes into
     * it with the clicked position.
     */
    private List<CuentaBanco> lCuentas;
    private List<CuentaBanco> cuentasList;
    /**
     * Searchable destination picker built in loadSearchSpinnerCuentas and opened from btnSearch.
     */
    public SpinnerDialog spinnerDialog;

    private Button btnAceptar;

    public TransferFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's menu callbacks are not called, and the QR menu never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_transfer, container, false);
        // The context comes from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();

        //Controles de la cuenta destino
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        btnSearch = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        // Builds spinnerDialog before the click listener below can open it.
        loadSearchSpinnerCuentas();
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the database on each click. With no saved accounts it shows a notice that
                // offers to open AccountFormFragment instead of the dialog.
                if (DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                    AccountFormFragment editTarjeta = new AccountFormFragment();
                                    // Added to the back stack so Back returns to this transfer
                                    // form.
                                    mFragmentTransaction.replace(R.id.containerView, editTarjeta).addToBackStack(null).commit();

                                }
                            });
                    builder.show();
                }
            }
        });


        //Control para el monto
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        //Número del destinatario y otras configuraciones
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);
        inputCuentaWrite = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta_write);
        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuentas);

        //Spinner de mis cuentas de usuarios
        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);

        //Casillas de verificación y mensaje
        checkBoxMyPhone = (CheckBox) rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = (CheckBox) rootView.findViewById(R.id.checkBoxSendSaldo);
        checkBoxMensaje = (CheckBox) rootView.findViewById(R.id.checkBoxSendMsg);
        checkBoxMensaje.setOnCheckedChangeListener(onCheckedChangeListener);
        inputLayoutMsg = (TextInputLayout) rootView.findViewById(R.id.input_layout_msg);
        inputMsg = (AutoCompleteTextView) rootView.findViewById(R.id.input_msg);

        //////////////////////////////////////////////////////////
        //Spinner
        seleccionTransferencia = AccountMenu.VACIO;
        tipomoneda = getResources().getStringArray(R.array.currency_account);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // spClickMoneda turns the chosen position into seleccionTransferencia and monedaTarjeta.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        ////////////////////////////////////////////////////////////
        //Spinner para el tipo de monedas del importe
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        spinnerTipoMonedaTarjeta = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMonedaImporte);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMonedaTarjeta.setAdapter(adapterTipoMonedaImporte);
        spinnerTipoMonedaTarjeta.setOnItemClickListener(spClickMonedaImporte);

        /////////////////////////////////////////////////////////////
        //Recursos e íconos y drawables
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        // Icons must exist before the account watchers call mostrarTarjeta.
        loadDrawables();

        cuentaDestinoOnListeners();

        cuentaOrigenOnListeners();

        //Controles e invocación de boton de confirmar de las operaciones
        completarQR();
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Source-account fields and the message controls start hidden. The currency spinner and
        // the message checkbox reveal them.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);
        // The my-phone checkbox only appears once a recipient number exists. A number filled
        // earlier by completarQR keeps it visible.
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0)
            checkBoxMyPhone.setVisibility(View.GONE);

        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty recipient number enables and shows the checkbox. Clearing the number
                // also unchecks and hides the message controls, so no message is sent without a
                // number.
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


        // Destination first, then source. Both read the fragment arguments and need every view
        // already bound.
        loadDataDestino();
        loadDataOrigen();

        //Controles para los textos del contacto
        txDescripcionContacto = (TextView) rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = (TextView) rootView.findViewById(R.id.txNombreContacto);

        return rootView;
    }

    /**
     * Each card drawable is cast to BitmapDrawable and rescaled to 80 by 60 pixels, so the three
     * icons have the same size inside the field.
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
     * Formats the destination field into four dash-separated blocks of four characters as the user
     * types, and refreshes the bank icon after every change.
     */
    private void cuentaDestinoOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //If 'del' key pressed then set keyDel=1
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning false lets the key still reach the field, so the deletion itself
                    // happens normally.
                    keyDel = 1;
                }
                return false;
            }
        });

        /**
         * Here we are not allowing more than 4 digits in any field of capture card number
         */
        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 16 means 16 characters arrived in one change, such as a paste of a
                // raw number, so the whole text is reformatted. Rewriting it fires this watcher
                // again with count 19, and that pass goes through the block check below.
                if (count == 16)
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                else {
                    // A change that inserts nothing is a deletion, so it is treated like the
                    // delete key and no dash is added.
                    if (count == 0) {
                        keyDel = 1;
                    }

                    boolean flag = true;
                    // If any dash-separated block is longer than 4 characters, the edit is
                    // rejected and the last accepted text is put back.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {

                            // Text length plus one divisible by 5 means the length is 4, 9 or 14,
                            // so a block has just been filled. For example, "1234" gives 4+1=5,
                            // there is one block, and it becomes "1234-". A dash is added only
                            // while there are at most 3 blocks, so none follows the fourth block.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {

                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    // Moves the cursor to the end, because setText would otherwise
                                    // leave it before the new dash.
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            // Remembers this text as the last accepted value, used to restore the
                            // field after a rejected edit.
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                            // The deletion has been handled once, so automatic dashes resume with
                            // the next typed character.
                            keyDel = 0;
                        }

                    } else {
                        // Putting the old text back fires the watcher again. That pass is accepted
                        // because every block is within 4 characters.
                        inputCuenta.setText(cuentaCaracteresDestino);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the ones made by setText above, so the icon
                // always matches the current prefix.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Same formatting rules as the destination field. It shares keyDel with that
     * field.
     */
    private void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //If 'del' key pressed then set keyDel=1
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        /**
         * Here we are not allowing more than 4 digits in any field of cuenta field
         */
        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting 16 characters at once is reformatted in the same way as in the
                // destination field.
                if (count == 16)
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                else {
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
                            // Stored in cuentaCaracteres, not in the destination's field, so each
                            // field restores its own text.
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }

                    } else {
                        // Restores the origin field's last accepted text when a block would exceed
                        // 4 characters.
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }
        });
    }

    /**
     * Shows the message input when the message checkbox is checked and hides it when unchecked.
     * Only then does submitForm validate and send the message.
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


    /**
     * Positions 3 and 4 choose a source account; every other position is a currency for the card.
     * Position 3 switches to saved accounts only when cargarMisCuentas finds some; otherwise a
     * notice is shown and the selection stays VACIO. Position 4 shows the typed source field. In
     * the default case, position 2 gives monedaTarjeta 3, which submitForm handles as the branch
     * where the destination must be a USD account.
     */
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 3:
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountMenu.VACIO;
                    }
                    break;
                case 4:
                    monedaTarjeta = 0;
                    seleccionTransferencia = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;

                    // Clears any saved-account pick so an earlier choice cannot carry over into a
                    // later submission.
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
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

    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // For example, position 0 gives 1, shown as CUP, and position 2 gives 3, which
            // submitForm treats as a USD amount.
            monedaImporte = position + 1;
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The adapter is the one cargarMisCuentas installed together with this listener, so
            // positions match its items.
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // On Android 6 and later, if READ_CONTACTS is denied, this click only requests the
                // permission and does not open the picker. Any exception is caught and the click
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Validating form
     */
    private void submitForm() {
        // Every output field is reset before each attempt so values from an earlier submission do
        // not carry over. Fields the user leaves out are sent as these defaults.
        cuentaDestino = "0000";
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        enviarSaldo = 0;
        mensaje = "0000";

        // Dashes are removed so the length check sees the 16 account characters.
        cuentaDestino = inputCuenta.getText().toString().trim();
        if (cuentaDestino.contains("-")) {
            cuentaDestino = cuentaDestino.replace("-", "");
        }
        // Checks run in order: destination, amount, amount currency, then the selected branch. The
        // first failure returns, and a dialog or field error explains it.
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        // Only emptiness of the amount is checked. The text is sent as typed, without parsing it
        // as a number.
        importe = inputMonto.getText().toString().trim();
        if (!validateTipoMonedaImporte()) {
            return;
        }


        switch (seleccionTransferencia) {
            case MONEDA:
                if (!validateTipoMoneda()) {
                    return;
                }

                // Card currency 3: the destination must be a USD account, and failing that shows a
                // warning that Confirmar can override. The amount must also be USD when the
                // destination is USD, and that check cannot be confirmed away.
                if (monedaTarjeta == 3) {
                    if (!validateCuentaDestino(cuentaDestino, true) && showErroTarjetaDialog())
                        return;

                    //Evaluar si el importe es en USD
                    if (!validateIsIfMonedaImporteMLC("", cuentaDestino, true))
                        return;

                } else {
                    // For any other card currency, a USD destination or a USD amount produces the
                    // same warning text. It blocks submission unless the user has already
                    // confirmed.
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else {
                        if (monedaImporte == 3) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog())
                                return;
                        }
                    }
                }
                break;
            case MIS_CUENTAS:
                // The saved-account branch requires a visible pick. It then applies the USD rules
                // when the chosen source is a USD account, and the non-USD rules otherwise.
                if (!validateCuentaSpOrigen()) {
                    return;
                }

                cuentaOrigen = miCuentaSeleccion;
                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true) && showErroTarjetaDialog())
                        return;
                    //Evaluar si el importe es en USD
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false))
                        return;
                } else {
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else {
                        if (monedaImporte == 3) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog())
                                return;
                        }
                    }
                }

                break;
            case NUEVA_CUENTA:

                // The typed source loses its dashes and must then be exactly 16 characters before
                // the same USD rules are applied.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                }
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return;
                }
                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true) && showErroTarjetaDialog())
                        return;

                    //Evaluar si el importe es en USD
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false))
                        return;
                } else {
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else {
                        if (monedaImporte == 3) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog())
                                return;
                        }
                    }
                }


                break;
            default:
                // Reached while nothing has been chosen. showErrorSelector always returns false,
                // so this branch always stops submission.
                if (!showErrorSelector())
                    return;
                break;
        }


        // The recipient number is optional, but when given it must be 8 characters long.
        if (!validateNumber())
            return;
        if (checkBoxMyPhone.isChecked())
            enviarMiMovil = 1;
        if (checkBoxSendSaldo.isChecked())
            enviarSaldo = 1;
        // A checked message box requires non-empty text. Otherwise the message default is sent.
        if (checkBoxMensaje.isChecked()) {
            if (!validateMensaje(inputMsg.getText().toString().trim()))
                return;
            mensaje = inputMsg.getText().toString().trim();
        }
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty())
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();

        // Nine fields are joined with "*" in a fixed order: destination, amount, amount currency,
        // card currency, source, phone, my-phone flag, message, balance flag. For example, a card
        // at position 0, an amount of 100 in CUP to 1234567890123456 with no phone gives
        // 1234567890123456*100*1*1*0000*0000*0*0000*0.
        String cadena = cuentaDestino + "*" + importe + "*" + monedaImporte + "*" + monedaTarjeta + "*"
                + cuentaOrigen + "*" + movilConfirmar + "*" + enviarMiMovil + "*" + mensaje + "*" + enviarSaldo;


        String monedaImporteDescripcion = "";
        // An amount currency of 0 or any unknown code leaves the description empty in the
        // confirmation text.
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
            default:
                break;
        }

        String msgSimple = "Desea transferir " + importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino;
        String msgCuentaOrigen = "Desea transferir " + importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino + " desde la cuenta " + cuentaOrigen;

        String msg;
        // monedaTarjeta 0 means a source account was used, so the confirmation text also names the
        // source.
        if (monedaTarjeta == 0) {
            msg = msgCuentaOrigen;
        } else {
            msg = msgSimple;
        }

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        // The literal "45", the joined string, the confirmation text, the form view group and the
        // fragment manager are passed on to UssdDialogs.
        UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());
    }

    /**
     * Returns true when it shows the warning, so the caller stops. While isConfirm is set it
     * returns false and the caller continues. Confirmar sets isConfirm, runs submitForm again in
     * the same call and then clears it, so one confirmation covers every overridable warning met
     * in that rerun. Revisar only closes the dialog.
     */
    private boolean showErroTarjetaDialog() {
        if (!isConfirm) {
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
            return true;
        } else {
            return false;
        }
    }

    /**
     * Focuses the currency spinner and shows a notice with no Confirmar button, so this USD-amount
     * rule cannot be overridden.
     */
    private boolean showMonedaImporteMLCIncorrecto() {
        requestFocus(spinnerTipoMoneda);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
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
     * Returns false only in a USD-to-USD case with a non-USD amount. A USD-to-USD case is either
     * both accounts being USD, or a USD destination when isMLCOrigen says the source is USD. For
     * example, a USD destination with isMLCOrigen true and monedaImporte 1 shows the notice and
     * returns false.
     */
    private boolean validateIsIfMonedaImporteMLC(String origen, String destino, boolean isMLCOrigen) {
        if ((isCuentaMLC(origen) && isCuentaMLC(destino)) || (isCuentaMLC(destino) && isMLCOrigen)) {
            if (monedaImporte == 3) {
                return true;
            } else {
                showMonedaImporteMLCIncorrecto();
                return false;
            }
        }

        return true;
    }

    /**
     * An account counts as USD only when validarCuenta reports a valid bank, a valid currency and
     * Currency.USD all at once.
     */
    private boolean isCuentaMLC(String cuenta) {
        CardValidatorFragment.DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        return datosTarjeta.isValidBank && datosTarjeta.isValidCurrency && datosTarjeta.currency == Currency.USD;
    }

    /**
     * Clears mensajeCuentaDestino, then sets it to the string for the first failed check and
     * returns false. The bank is always checked. The currency is checked only when the amount is
     * USD or validateUSD is true, and then it must be USD. When every check passes, it returns
     * true with an empty message.
     */
    private boolean validateCuentaDestino(String cuenta, boolean validateUSD) {

        CardValidatorFragment.DatosTarjeta datosTarjeta = validarCuenta(cuenta);

        mensajeCuentaDestino = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        } else {
            if (monedaImporte == 3 || validateUSD) {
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


    /**
     * Método para validar cuenta
     *
     * @return boolean
     */
    private boolean validateCuenta() {
        // An empty or wrong-length destination is a field error that cannot be confirmed. A bank
        // or currency problem found by validateCuentaDestino is a warning that Confirmar can
        // override through isConfirm.
        if (cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuentaDestino.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            // validateUSD is false here, so the currency is only checked when the amount currency
            // is USD.
            if (!validateCuentaDestino(cuentaDestino, false) && !isConfirm) {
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

                return false;
            }
        }


        return true;
    }

    private boolean validateCuentaSpOrigen() {
        // Checks the text shown in the spinner rather than miCuentaSeleccion, so the text preset
        // by loadDataOrigen also passes.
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
        // Expects the caller to have removed dashes already, so 16 is the raw account length.
        if (cuenta.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        } else if (cuenta.length() != 16) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaWrite);
            return false;
        } else {
            inputLayoutCuentaWrite.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateMonto() {
        // Only emptiness is checked. Zero or text that is not a number passes.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    private boolean validateTipoMoneda() {

        // Checks the spinner's visible text. Text set directly, as in loadDataOrigen, also passes.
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


    private boolean validateNumber() {
        // Accepts an empty field (no recipient phone) or exactly 8 characters. Any other length
        // gets an error and focus.
        if (inputNumeroDestinatario.getText().toString().trim().length() == 8
                || inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        } else {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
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


    private void requestFocus(View view) {
        // The soft keyboard is forced open only when the view actually took focus. This needs the
        // fragment to be attached to an activity.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Uses QR text only when it contains both marker strings. The text is split on commas: the
     * third item is the account, and a fourth item is read as the phone only when there are
     * exactly four items. A 16-character account is formatted, filled in and locked together with
     * the search button. A 10-character phone loses its first two characters, so "1234567890"
     * becomes "34567890".
     */
    public void completarQR() {
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                    String[] parametros = qrdata.split(",");
                    String cuenta = parametros.length > 2 ? parametros[2] : "";
                    String movil_confirmar = "";
                    if (parametros.length == 4) {
                        movil_confirmar = parametros[3];
                    }
                    if (cuenta.length() == 16) {
                        String temp = getCuentaFormateada(cuenta);
                        inputCuenta.setText(temp);
                        inputCuenta.setEnabled(false);
                        inputLayoutCuenta.setEnabled(false);
                        btnSearch.setEnabled(false);
                    }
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
     * Chooses an icon from the first two characters: "12" gives tarjeta_bpa, "06" gives
     * tarjeta_bandec and "05" gives tarjeta_metro. For a "92" prefix it reads characters 5 and 6,
     * which in dashed text are the start of the second block; "9200-1200" yields "12", so
     * tarjeta_bpa. Any other prefix clears the icon. Text of 4 to 6 characters starting with "92"
     * makes the substring throw, and the catch leaves the icon unchanged.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        try {
            int tipoBanco = 0;
            if (tarjeta.length() >= 2) {
                switch (tarjeta.substring(0, 2)) {
                    case "05": {
                        tipoBanco = 3;
                        break;
                    }
                    case "06": {
                        tipoBanco = 2;
                        break;
                    }
                    case "12": {
                        tipoBanco = 1;
                        break;
                    }
                    case "92": {
                        if (tarjeta.length() >= 4) {
                            // Codes here map "06" to 2, "12" to 1 and "95" to 3. An unmatched code
                            // leaves tipoBanco 0, which clears the icon.
                            switch (tarjeta.substring(5, 7)) {
                                case "06": {
                                    tipoBanco = 2;
                                    break;
                                }
                                case "12": {
                                    tipoBanco = 1;
                                    break;
                                }
                                case "95": {
                                    tipoBanco = 3;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }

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
                    break;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Loads the BPA accounts and, when there is at least one, installs a fresh adapter and the
     * click listener on spinnerMisCuentas and returns true. An empty or null list, or an
     * exception, returns false and leaves the previous adapter in place.
     */
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.BPA);
            if (list != null && list.size() > 0) {
                misCuentas = list;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank bank : list) {
                    mcBankArrayAdapter.add(bank);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }


    /**
     * Opens the system contact picker. Its result comes back to onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A pick that returns no data is ignored by the null check
        // below.
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request it is that we're responding to
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            // Show the phone number of the picked contact
            contactUri = data.getData();

            renderContact(contactUri);
        }
    }

    /**
     * Normalizes the number before filling the field: spaces are removed, the first character is
     * dropped when a plus sign is present, a leading 0 is dropped, and the first two characters
     * are dropped when the first three contain "535". For example, "+53 5123 4567" becomes
     * "5351234567" and then "51234567". A null or too-short number throws, and the catch leaves
     * the form unchanged.
     */
    private void renderContact(Uri uri) {
        try {
            String telf = getPhone(uri);
            telf = telf.replace(" ", "").trim();

            if (telf.contains("+")) {
                telf = telf.substring(1);
            }

            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }

            if (telf.substring(0, 3).toString().contains("535")) {
                telf = telf.substring(2);
            }

            inputNumeroDestinatario.setText(telf);
            checkBoxMyPhone.setEnabled(true);
            checkBoxMyPhone.setVisibility(View.VISIBLE);

            // Shows the contact name captured by getPhone, then clears it so a later pick without
            // a name does not show the old one.
            if (displayContact != null && displayContact.length() > 0) {
                txDescripcionContacto.setVisibility(View.VISIBLE);
                txNombreContacto.setText(displayContact);
                txNombreContacto.setVisibility(View.VISIBLE);
                displayContact = "";
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Runs two queries: first the contact _ID from the picked Uri, then the first mobile-type
     * phone row for that id, reading its number and display name. It returns null when no mobile
     * row exists. Any exception returns whatever was read before it.
     */
    private String getPhone(Uri uri) {
        String phone = null;
        displayContact = "";
        String id = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();

            // The id goes in as a bound argument, while the mobile type constant is written
            // directly into the selection.
            String selections = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                    ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    }, selections, new String[]{id}, null);

            if (cursor.moveToFirst()) {
                phone = cursor.getString(0);
                displayContact = cursor.getString(1);
            }
            cursor.close();
        } catch (Exception ex) {

        }

        return phone;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears whatever menu is present and inflates menu_qr every time the menu is prepared, so
        // only the QR actions show here.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();
        item.toString();
        // Both enum values travel to the scanner under fixed keys. The bundle is built for every
        // item but only the scan action uses it.
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
        switch (item.getItemId()) {
            case R.id.qrscan:
                // On Android 6 and later a denied CAMERA permission is only requested, and the
                // scanner opens on a later tap once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.containerView,
                                    qr).addToBackStack(null).commit();
                }
                return true;


            // Opens AccountsFragment in the same container, with a back-stack entry.
            case R.id.qrsgen:
                AccountsFragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerView,
                                perfiles).addToBackStack(null).commit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Always returns false so submitForm stops. It marks the currency spinner with an error and
     * focuses it.
     */
    private boolean showErrorSelector() {

        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;

    }

    /**
     * Shown when the saved-accounts option finds no accounts. OK only closes it.
     */
    private void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Initializes DatabaseManager, builds dashed strings for every saved account and attaches them
     * as suggestions that drop down when the field gains focus. getCuentaFormateada throws on an
     * account shorter than 16 characters, and the catch then skips the suggestion setup. A
     * cuenta_id argument then fills the destination and the phone from that saved account.
     */
    private void loadDataDestino() {

        try {
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<>();
            String cuentaData;
            String temp;
            for (CuentaBanco cuentaItem : cuentaBancoList) {
                cuentaData = cuentaItem.getCuenta();
                temp = getCuentaFormateada(cuentaData);
                cList.add(temp);

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cList);
            // The views are looked up again by the same ids, which returns the views already bound
            // in onCreateView.
            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception ex) {

        }

        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("cuenta_id")) {
            try {
                int id = arg.getInt("cuenta_id");
                CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                String temp = getCuentaFormateada(cuenta.getCuenta());
                inputCuenta.setText(temp);
                inputNumeroDestinatario.setText(cuenta.getMovil());
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Reads exactly the first 16 characters and adds a dash after each full block except the last.
     * Trace: after 4 characters the length is 4 and (4+1)%5 is 0 with one block, so a dash is
     * added; the same happens at lengths 9 and 14; at 19 there are four blocks, so no dash. The
     * result is 19 characters, for example 1234-5678-9012-3456. Input shorter than 16 characters
     * throws, and characters past 16 are ignored.
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            if (((temp.length() + 1) % 5) == 0) {
                if (temp.split("-").length <= 3) {
                    temp += "-";
                }
            }
        }
        return temp;
    }

    /**
     * A cuenta_origen_id argument preselects saved accounts in the same way as choosing spinner
     * position 3. It sets the spinner text directly, loads the adapter and shows the saved account
     * as chosen. An exception, such as an id that is not found, stops partway and leaves the steps
     * done so far in place.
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

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Rebuilds items from the database in the same order as lCuentas. The dialog is created even
     * when the list is empty; btnSearch checks the database before opening it.
     */
    private void loadSearchSpinnerCuentas() {
        items.clear();
        lCuentas = DatabaseManager.getInstance().getCuentasLists();
        if (lCuentas != null && lCuentas.size() > 0) {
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
                // The clicked position indexes lCuentas directly, which relies on items having
                // been filled in the same order.
                CuentaBanco cuenta = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));
                // Only a phone of 8 or 10 characters is copied. Any other value clears the
                // recipient field and disables the my-phone checkbox.
                if (cuenta.getMovil() != null && cuenta.getMovil().length() > 0 && (cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10)) {
                    inputNumeroDestinatario.setText(cuenta.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }
}
