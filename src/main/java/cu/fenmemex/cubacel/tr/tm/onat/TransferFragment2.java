/*
 * Collects a transfer request in a form: destination account, amount and its currency, a source
 * mode with an optional origin account, a confirmation phone, flags and a message. It checks the
 * request and hands a star-joined string plus a summary text to UssdDialogs.actionCallUSSDBack.
 * onCreateView wires the listeners, then fills fields from saved accounts, fragment arguments or
 * QR data. The source selector sets seleccionTransferencia and monedaTarjeta, and the amount
 * selector sets monedaImporte; submitForm reads all three. A confirmable warning sets isConfirm
 * and reruns submitForm, while edits to the destination field clear it. Both account fields share
 * keyDel for dash formatting.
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

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.fragments.AccountEditFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.BaseAccountFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.activation.AccountsFragment;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Most state is held in public fields that the listeners and submitForm read and write. The form's
 * result exists only as the string built at the end of submitForm.
 */
public class TransferFragment2 extends BaseAccountFragment {

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto, inputLayoutCuentaWrite, inputLayoutNumeroDestinatario, inputLayoutMsg;
    private TextInputLayout inputLayoutMisCuentas;
    private AutoCompleteTextView inputCuenta, inputMonto, inputCuentaWrite, inputNumeroDestinatario, inputMsg;
    /**
     * Drop-down of saved origin accounts. cargarMisCuentas fills it, and it is shown only in
     * MIS_CUENTAS mode.
     */
    private HistoryDropDownView spinnerMisCuentas;
    /**
     * Source mode picked in the currency selector. It starts as VACIO, and submitForm's default
     * branch blocks submission until another mode is chosen.
     */
    public AccountMenu seleccionTransferencia;
    /**
     * cuentaDestino through movilConfirmar are rebuilt on every submitForm call. cuentaOrigen and
     * movilConfirmar keep "0000" when no origin account or phone applies.
     */
    public String cuentaDestino;
    public String cuentaOrigen;
    public String importe;
    public String movilConfirmar;
    private Button btnAceptar;
    private ImageButton btnSearch;
    public List<MCBank> misCuentas;
    /**
     * Account number of the saved origin account picked in spinnerMisCuentas. It is cleared
     * whenever the mode switches away from saved accounts, so a stale choice never reaches
     * cuentaOrigen.
     */
    public String miCuentaSeleccion = "";
    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;
    public CheckBox checkBoxMensaje;
    public View rootView;
    /**
     * enviarMiMovil and enviarSaldo are 0 or 1 flags. submitForm copies them from the two
     * checkboxes and puts them into the request string.
     */
    public int enviarMiMovil;
    public int enviarSaldo;
    /**
     * Set to "0000" on each submit and replaced with the typed message only when checkBoxMensaje
     * is checked.
     */
    public String mensaje;
    public boolean lock;
    /**
     * Adapter behind spinnerMisCuentas. spClickMisCuentas reads items from it by position. It is
     * set to null when the mode leaves MIS_CUENTAS.
     */
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    /**
     * Deletion flag shared by both account fields. It is set to 1 by a DEL key press or by a
     * change that inserts nothing. The next text change then skips dash insertion and resets it to
     * 0.
     */
    public int keyDel;
    /**
     * Last accepted text of the origin field. Its watcher restores this text when a dash-separated
     * group grows beyond four characters.
     */
    public String cuentaCaracteres;
    /**
     * Last accepted text of the destination field, used the same way as cuentaCaracteres.
     */
    private String cuentaCaracteresDestino;
    public Context context;
    /**
     * The three card icons are scaled to 80x60 pixels by loadDrawables. mostrarTarjeta puts one of
     * them at the end of an account field.
     */
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    /**
     * Equals 0 when the origin is a saved or typed account, otherwise the selector position plus
     * one. submitForm treats 3 as the case that needs a USD-capable destination.
     */
    public int monedaTarjeta;
    /**
     * Amount currency as the selector position plus one. submitForm labels 1, 2 and 3 as CUP, CUC
     * and USD, and the USD rules test for 3. It stays 0 until an item is clicked.
     */
    public int monedaImporte;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public String[] tipomoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public SpinnerDialog spinnerDialog;
    /**
     * True once the user has pressed Confirmar on a warning. It lets the rerun of submitForm pass
     * the warning. Any key or text change in the destination field sets it back to false.
     */
    public boolean isConfirm = false;
    public TextView txDescripcionContacto;
    public TextView txNombreContacto;
    public HistoryDropDownView spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    public HistoryDropDownView spinnerTipoMonedaTarjeta;
    /**
     * Text of the pending warning. It is written by validateCuentaDestino or by submitForm and
     * shown by showErroTarjetaDialog.
     */
    public String mensajeCuentaDestino;
    private List<CuentaBanco> cuentasList;
    /**
     * Labels for spinnerDialog. They are built in the same order as lCuentas, so a position picked
     * in the dialog indexes lCuentas directly.
     */
    public ArrayList<String> items = new ArrayList<>();
    private List<CuentaBanco> lCuentas;
    private ImageButton btnContacts;
    /* El 'código de solicitud' se utilizará más adelante para determinar qué aplicación devolvió la respuesta */
    public static final int PICK_CONTACT_REQUEST = 1;
    /**
     * URI returned by the contact picker and passed to renderContact.
     */
    private Uri contactUri;
    /**
     * Display name of the picked contact. getPhone sets it, and renderContact shows it once and
     * then clears it.
     */
    public String displayContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turning on the options menu is what makes onPrepareOptionsMenu and onOptionsItemSelected
        // run for this fragment.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Setup order matters. The account watchers are attached before completarQR, so QR text is
     * formatted and gets its card icon. The phone watcher is attached after completarQR, so
     * completarQR shows the phone checkbox itself. loadDataDestino and loadDataOrigen run last,
     * after every view they touch has been found.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ezihwu21ysje3, container, false);
        // This context is reused for dialogs, adapters, database access and permission checks for
        // the life of the view.
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        btnSearch = rootView.findViewById(R.id.btSearchAccount);
        // Builds spinnerDialog from the saved accounts as they are when the view is created. The
        // search button below only shows it.
        loadSearchSpinnerCuentas();
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account list is checked again at click time. With no saved accounts, a
                // notice is offered instead of the empty dialog.
                if (DatabaseManager.getInstance().getCuentasLists() != null
                        && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the account editor in place of this screen and adds it to the
                            // back stack, so Back returns to the form.
                            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                            AccountEditFragment editTarjeta = new AccountEditFragment();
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
        //Cuenta Origen
        inputCuentaWrite = rootView.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = rootView.findViewById(R.id.input__layout_cuenta_write);
        //Cuentas del usuario
        inputLayoutMisCuentas = rootView.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = rootView.findViewById(R.id.spinnerCuentas);
        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
        checkBoxMensaje = rootView.findViewById(R.id.checkBoxSendMsg);
        checkBoxMensaje.setOnCheckedChangeListener(onCheckedChangeListener);
        inputLayoutMsg = rootView.findViewById(R.id.input_layout_msg);
        inputMsg = rootView.findViewById(R.id.input_msg);
        //Seleccion de Transfer
        seleccionTransferencia = AccountMenu.VACIO;

        //Monedas de Credito a Tarjeta
        tipomoneda = getResources().getStringArray(R.array.currency_account);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        // Both currency selectors are made visible here, whatever the layout's default is.
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // Picking a source option runs spClickMoneda, which sets the mode and which origin-account
        // input is visible.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        //Monedas de Combo para Importe
        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        spinnerTipoMonedaTarjeta = rootView.findViewById(R.id.spinnerTipoMonedaImporte);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMonedaTarjeta.setAdapter(adapterTipoMonedaImporte);
        // Picking an amount currency sets monedaImporte through spClickMonedaImporte.
        spinnerTipoMonedaTarjeta.setOnItemClickListener(spClickMonedaImporte);

        //Botón Contactos
        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        //Cargar los drawables
        loadDrawables();
        //Busca el resto de los eventos
        cuentaDestinoOnListeners();
        // Adds the same dash formatting and card icon to the origin-account field.
        cuentaOrigenOnListeners();
        // Applies "QRData" from the fragment arguments, if present.
        completarQR();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and the request run only from this button or from the Confirmar
                // button of a warning.
                submitForm();
            }
        });

        // The saved-account picker, the typed origin account and the message field stay hidden
        // until a mode or the message checkbox asks for them.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        inputLayoutMsg.setVisibility(View.GONE);

        checkBoxMensaje.setVisibility(View.GONE);

        // This watcher is added after completarQR, so the checkbox is hidden here only when no
        // phone number came from the QR data.
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0) {
            checkBoxMyPhone.setVisibility(View.GONE);
        }
        //Lógica para el textWatch de número destinatario
        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Any non-empty number shows and enables checkBoxMyPhone. Clearing the number unchecks
            // and hides both checkboxes and the message field, so flags from an earlier number are
            // not sent.
            public void afterTextChanged(Editable editable) {
                String numero = inputNumeroDestinatario.getText().toString();
                int length = numero.length();
                if (length > 0) {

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

        // Runs after the phone watcher is attached, so a phone copied from a saved account also
        // shows checkBoxMyPhone.
        loadDataDestino();
        loadDataOrigen();

        // These contact labels are found here and used only later, when renderContact fills them.
        txDescripcionContacto = rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = rootView.findViewById(R.id.txNombreContacto);

        return rootView;
    }

    /**
     * Each drawable is cast to BitmapDrawable, scaled to 80x60 with filtering and wrapped for the
     * fragment's resources. This runs once per view creation.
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
     * Keeps the destination as four groups of four digits with dashes typed automatically.
     * Example: after the 4th digit the text "1234" has length 4, and (4+1)%5 is 0 with one group,
     * so a dash is added. The 19-character "1234-5678-9012-3456" gets no fourth dash because there
     * are already four groups.
     */
    private void cuentaDestinoOnListeners() {
        // Change number when INPUT is deleted
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            // Returning false lets the key reach the field as usual. The handler only records
            // deletion and drops any earlier confirmation.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                isConfirm = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isConfirm = false;
                // When exactly 16 characters arrive in one change, as from a paste or a drop-down
                // pick, the whole text is reformatted. The reformatted 19-character text then
                // re-enters this method and passes through unchanged.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // A change that inserts nothing is a deletion. Marking it stops the next pass
                    // from re-adding a dash the user just removed: deleting the dash of "1234-"
                    // leaves length 4, which would otherwise match the dash rule again.
                    if (count == 0) // Verifica si fue precionado el boton BACK
                        keyDel = 1;

                    // exist stays true only while every dash-separated group has at most four
                    // characters. A fifth digit after "1234-5678-9012-3456" fails this test, which
                    // caps the text at 19 characters.
                    boolean exist = true;
                    String[] cuenta = inputCuenta.getText().toString().split("-");

                    for (int i = 0; i < cuenta.length; i++) {
                        if (cuenta[i].length() > 4) {
                            exist = false;
                        }
                    }

                    if (exist) {
                        if (keyDel == 0) {
                            // Verifica si se ingresaron mas de 4 digitos, si es asi se ingresa un guion (-).
                            int pos = (inputCuenta.getText().length() + 1);
                            float m = (inputCuenta.getText().length() + 1) % 5;
                            // The split count of at most 3 means a fourth dash is never added.
                            if ((((inputCuenta.getText().length() + 1) % 5) == 0) && (inputCuenta.getText().toString().split("-").length <= 3)) {
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            // The text as it now stands is stored as the accepted value used for
                            // later rollback.
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                            // The deletion flag covers only one change and is reset here.
                            keyDel = 0;
                        }
                    } else {
                        // A group longer than 4 characters rejects the change by restoring the
                        // last accepted text of this field. keyDel is shared with the
                        // origin field's watcher.
                        inputCuenta.setText(cuentaCaracteresDestino);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                isConfirm = false;
                // Updates the card icon on every change, deletions included.
                mostrarTarjeta(inputCuenta,inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Same formatting rules as the destination field, kept in cuentaCaracteres. Unlike the
     * destination field, changes here do not clear isConfirm.
     */
    private void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A 16-character paste or pick is reformatted in one step, as in the destination
                // field.
                if (count == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) // Verifica si fue precionado el boton BACK
                        keyDel = 1;

                    boolean exist = true;
                    String[] cuenta = inputCuentaWrite.getText().toString().split("-");

                    for (int i = 0; i < cuenta.length; i++) {
                        if (cuenta[i].length() > 4) {
                            exist = false;
                        }
                    }

                    // All groups are at most four characters long, so the change is accepted. A
                    // dash is added only while typing forward.
                    if (exist) {
                        if (keyDel == 0) {
                            // Verifica si se ingresaron mas de 4 digitos, si es asi se ingresa un guion (-).
                            int pos = (inputCuentaWrite.getText().length() + 1);
                            float m = (inputCuentaWrite.getText().length() + 1) % 5;
                            if ((((inputCuentaWrite.getText().length() + 1) % 5) == 0) && (inputCuentaWrite.getText().toString().split("-").length <= 3)) {
                                inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                            }
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Rejects an over-long group by restoring the last accepted origin text.
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Shows the card icon for the origin text.
                mostrarTarjeta(inputCuentaWrite,inputCuentaWrite.getText().toString());
            }
        });


    }

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {

        // The position indexes mcBankArrayAdapter, which cargarMisCuentas filled from the saved
        // accounts. Only the account number is kept for submitForm.
        public void onItemClick(View view, int i) {
            MCBank cuentaBanco = mcBankArrayAdapter.getItem(i);

            miCuentaSeleccion = cuentaBanco.getCuenta();
        }
    };

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The message layout and its input are shown together while checkBoxMensaje is checked
            // and hidden together when it is unchecked.
            if (b == true) {
                inputLayoutMsg.setVisibility(View.VISIBLE);
                inputMsg.setVisibility(View.VISIBLE);
            } else {
                inputLayoutMsg.setVisibility(View.GONE);
                inputMsg.setVisibility(View.GONE);
            }
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {

        // Position 3 selects saved origin accounts, and only if some exist; otherwise the notice
        // is shown and the mode is unchanged. Position 4 selects a typed origin account. Any other
        // position sets MONEDA with monedaTarjeta = position + 1, so position 2 gives 3.
        public void onItemClick(View view, int i) {
            switch (i) {
                case 3:
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showDialogNoTieneCuentas();
                    }

                    break;
                case 4:
                    monedaTarjeta = 0;
                    seleccionTransferencia = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);

                    // Leaving saved-account mode drops the adapter, the shown text and the picked
                    // number, so validateCuentaSpOrigen and cuentaOrigen cannot see an old choice.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    seleccionTransferencia = AccountMenu.MONEDA;
                    monedaTarjeta = i + 1;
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

        public void onItemClick(View view, int i) {
            // Stores the amount currency as position + 1. Example: position 2 gives 3, which
            // submitForm labels USD and which the USD checks require.
            monedaImporte = i + 1;
        }
    };


    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // On API 23 and later, a denied READ_CONTACTS permission is requested and this
                // click ends there; the picker is not opened in that case. Any exception thrown
                // while opening the picker is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    return;
                }
                busk_contactos(v);

            } catch (Exception e) {

            }
        }
    };


    /**
     * Moves focus to the source selector and shows a warning with only a Revisar button. It always
     * returns true.
     */
    private boolean showMonedaImporteMLCIncorrecto() {
        requestFocus(spinnerTipoMoneda);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Advertencia");
        builder.setMessage("Las cuentas de destino y origen son USD, debe especificar el importe en USD ");
        builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
        return true;
    }

    /**
     * Returns false after showing the warning when USD rules apply and monedaImporte is not 3. USD
     * rules apply when both accounts pass isCuentaMLC, or when the destination does and
     * isMLCOrigen is true. Example: MONEDA mode with monedaTarjeta 3 passes "" and true, so only
     * the destination counts.
     */
    private boolean validateIsIfMonedaImporteMLC(String origen, String destino, boolean isMLCOrigen) {
        if ((isCuentaMLC(origen) && isCuentaMLC(destino)) || (isCuentaMLC(destino) && isMLCOrigen)) {
            if (monedaImporte != 3) {
                showMonedaImporteMLCIncorrecto();
                return false;
            }
        }
        return true;
    }


    /**
     * True only when validarCuenta reports a valid bank, a valid currency and Currency.USD. Any
     * other result counts as not USD.
     */
    private boolean isCuentaMLC(String cuenta) {
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        return datosTarjeta.isValidBank && datosTarjeta.isValidCurrency && datosTarjeta.currency == Currency.USD;
    }


    /**
     * Before confirmation, shows mensajeCuentaDestino and returns true so the caller stops.
     * Confirmar sets isConfirm and runs submitForm again, and on that run this method returns
     * false, so each confirmable warning is passed.
     */
    private boolean showErroTarjetaDialog() {
        if (!isConfirm) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaDestino);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    isConfirm = true;
                    submitForm();
                }
            });
            builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.show();
            return true;
        }

        return false;
    }

    /**
     * Sets mensajeCuentaDestino for the first failure so the caller can show it. The bank is
     * always checked. The currency is checked only when the amount is in USD (3) or validateUSD is
     * true, and it must then be valid and USD.
     */
    private boolean validateCuentaDestino(String cuenta, boolean validateUSD) {
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        mensajeCuentaDestino = "";

        if (!datosTarjeta.isValidBank) {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        }

        //Valida si es USD
        if (monedaImporte == 3 || validateUSD) {
            if (!datosTarjeta.isValidCurrency) {
                mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
                return false;
            }

            if (datosTarjeta.currency != Currency.USD) {
                mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);
                return false;
            }
        }

        return true;
    }


    /**
     * cuentaDestino already has its dashes removed and must be exactly 16 characters. A length or
     * empty error marks the field and cannot be confirmed away.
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
            inputLayoutCuenta.setErrorEnabled(false);
        }

        // The dialog is evaluated only when the destination fails. Before confirmation the result
        // is false; after Confirmar, showErroTarjetaDialog returns false, so this returns true and
        // submission continues.
        return validateCuentaDestino(cuentaDestino, false) || !showErroTarjetaDialog();
    }

    private boolean validateCuentaSpOrigen() {
        // Checks the shown text of the picker, not miCuentaSeleccion.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The value passed in has no dashes, so a complete account is exactly 16 characters.
     */
    private boolean validateCuentaNuevaOrigen(String cuenta) {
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
        // Only emptiness is checked here. The trimmed text is copied into importe afterwards.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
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


    private boolean validateNumber() {
        // Either no number at all or exactly 8 characters after trimming is accepted.
        if (inputNumeroDestinatario.getText().toString().trim().length() == 8 || inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        } else {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        }
        return true;
    }

    private boolean validateMensaje(String mensaje) {
        // Runs only when the message checkbox is checked. It receives the trimmed text, so
        // whitespace alone counts as empty.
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
     * Steps run in order: destination, amount, amount currency, mode-specific origin and USD
     * rules, phone, flags, message, then the request. Any failed step returns before the request
     * is built. The fields are reset first because this method also reruns after a Confirmar.
     */
    private void submitForm() {
        cuentaDestino = "0000";
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        enviarSaldo = 0;
        mensaje = "0000";
        cuentaDestino = inputCuenta.getText().toString().trim();
        // Removes the dashes added by the formatter, so "1234-5678-9012-3456" becomes 16 digits.
        if (cuentaDestino.contains("-")) {
            cuentaDestino = cuentaDestino.replace("-", "");
        }

        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        importe = inputMonto.getText().toString().trim();


        if (!validateTipoMonedaImporte())
            return;

        // Each mode applies its own origin checks. A check that ends in showErroTarjetaDialog can
        // be passed with Confirmar, while a validate call that fails returns at once.
        switch (seleccionTransferencia) {
            // No origin account in this mode, so cuentaOrigen keeps "0000" in the request.
            case MONEDA:
                if (!validateTipoMoneda()) {
                    return;
                }

                // Si se selecciona giro a cuenta en CUC
                if (monedaTarjeta == 3) {
                    // valida la cuenta de destino MLC
                    if (!validateCuentaDestino(cuentaDestino, true)) {
                        // The destination must support USD. This warning stops submission until it
                        // is confirmed.
                        if (showErroTarjetaDialog())
                            return;
                    }

                    // Valida si el importe por MLC es USD
                    if (!validateIsIfMonedaImporteMLC("", cuentaDestino, true)) {
                        // Stops without a confirmable path: the amount currency has to be changed.
                        return;
                    }
                } else {

                    // Without monedaTarjeta 3, a USD destination or a USD amount triggers the same
                    // confirmable warning.
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else if (monedaImporte == 3) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    }
                }
                break;

            case MIS_CUENTAS:

                // The selected saved account becomes the origin.
                if (!validateCuentaSpOrigen()) {
                    return;
                }
                // Copies the number kept by spClickMisCuentas or by loadDataOrigen.
                cuentaOrigen = miCuentaSeleccion;
                // Verifica si la cuenta origen es MLC
                if (isCuentaMLC(cuentaOrigen)) {
                    // valida la cuenta de destino MLC
                    if (!validateCuentaDestino(cuentaDestino, true)) {
                        // From a USD origin, the destination must also pass the USD checks before
                        // the amount-currency rule is applied.
                        if (showErroTarjetaDialog())
                            return;
                    }
                    // Valida si el importe por MLC es USD
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false)) {
                        // With isMLCOrigen false, the amount must be USD only when both accounts
                        // are USD.
                        return;
                    }
                } else {
                    // Verifica si la cuenta de destino es MLC desde una cuenta CUP
                    if (isCuentaMLC(cuentaDestino)) {
                        // From an origin that is not USD, a USD destination or a USD amount gives
                        // a confirmable warning.
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else if (monedaImporte == 3) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    }
                }

                break;

            case NUEVA_CUENTA:
                // The typed origin is read with its dashes removed, as is done for the
                // destination.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                }

                // Only the length of the typed origin is checked here. Its USD status is examined
                // next.
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return;
                }

                // Verifica si la cuenta origen es MLC
                if (isCuentaMLC(cuentaOrigen)) {
                    // valida la cuenta de destino MLC
                    if (!validateCuentaDestino(cuentaDestino, true)) {
                        // Same USD rules as for a saved origin account.
                        if (showErroTarjetaDialog())
                            return;
                    }
                    // Valida si el importe por MLC es USD
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false)) {
                        return;
                    }
                } else {
                    // Verifica si la cuenta de destino es MLC desde una cuenta CUP
                    if (isCuentaMLC(cuentaDestino)) {
                        // Same rules as for a saved origin that is not USD.
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else if (monedaImporte == 3) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    }
                }

                break;
            default:
                // Reached while the mode is still VACIO. showErrorSelector always returns false,
                // so submission stops here.
                if (!showErrorSelector()) {
                    return;
                }
        }

        // The phone is checked after every account rule, so its error shows only once those pass.
        if (!validateNumber()) {
            return;
        }

        // Each flag moves from 0 to 1 only if its checkbox is checked.
        if (checkBoxMyPhone.isChecked() == true)
            enviarMiMovil = 1;
        if (checkBoxSendSaldo.isChecked() == true)
            enviarSaldo = 1;
        // The message is validated and used only while its checkbox is checked; otherwise mensaje
        // stays "0000".
        if (checkBoxMensaje.isChecked() == true) {
            if (!validateMensaje(inputMsg.getText().toString().trim()))
                return;
            mensaje = inputMsg.getText().toString().trim();
        }
        // An empty phone field leaves movilConfirmar at "0000".
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();
        }

        // Nine values joined by "*". Example: destination 1234567890123456, amount 100,
        // monedaImporte 1, monedaTarjeta 2, no origin or phone, no flags and no message give
        // "1234567890123456*100*1*2*0000*0000*0*0000*0".
        String cadena = cuentaDestino + "*" + importe + "*" + monedaImporte + "*" + monedaTarjeta + "*" + cuentaOrigen + "*" + movilConfirmar + "*" + enviarMiMovil + "*" + mensaje + "*" + enviarSaldo;
        String monedaImporteDescripcion = "";
        // Matches the amount codes set by spClickMonedaImporte. A 0 would leave the label empty,
        // but validateTipoMonedaImporte requires a selection first.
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
        // The origin account is mentioned only when monedaTarjeta is 0, which covers both saved
        // and typed origins.
        String msg = monedaTarjeta == 0 ? msgCuentaOrigen : msgSimple;
        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
        // The summary text, the joined string and the form's view group are passed on together
        // with the fixed value "45".
        UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());

    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void completarQR() {

        // "QRData" is a comma-separated string whose text must contain both marker words. Field 2
        // is the account, and field 3 is the phone only when there are exactly four fields.
        if (getArguments() == null) return;

        Bundle arg = getArguments();
        if (arg.containsKey("QRData")) {
            String qrdata = arg.getString("QRData");
            Log.d("RESULTADO", qrdata);
            if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                String[] parametros = qrdata.split(",");
                String cuenta=parametros.length > 2 ? parametros[2] : "";
                String movil_confirmar="";
                if(parametros.length==4)
                    movil_confirmar=parametros[3];
                // A 16-character account is formatted and then locked, together with its search
                // button, so the scanned destination cannot be edited.
                if (cuenta.length() == 16) {
                    String temp=getCuentaFormateada(cuenta);
                    inputCuenta.setText(temp);
                    inputCuenta.setEnabled(false);
                    inputLayoutCuenta.setEnabled(false);
                    this.btnSearch.setEnabled(false);

                }
                // Only 8- or 10-character phones are used. A 10-character value keeps its last 8
                // characters, which matches what validateNumber accepts. The checkbox is shown
                // here because the phone watcher is not attached yet.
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

    /**
     * Maps the start of the text to an icon code: 1 for tarjeta_bpa, 2 for tarjeta_bandec, 3 for
     * tarjeta_metro, and 0 for none.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        int tipoBanco = 0;
        try {
            if (tarjeta.length() >= 2) {
                String banco;
                // Si empieza con 92, el código del banco está en las posiciones 5 y 6
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    // Text of 4 to 6 characters starting with "92" makes this throw. The empty
                    // catch then leaves the current icon unchanged.
                    banco = tarjeta.substring(5, 7);
                    switch (banco) {
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "95":
                            tipoBanco = 3;
                            break;
                    }
                } else {
                    // Otherwise the first two characters decide: "12" gives 1, "06" gives 2 and
                    // "05" gives 3.
                    banco = tarjeta.substring(0, 2);
                    switch (banco) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "05":
                            tipoBanco = 3;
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
                // An unknown prefix or text shorter than 2 characters removes any icon.
                default:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the saved MCBank records for ProductCategory.Metropolitano into a new adapter on
     * spinnerMisCuentas. It returns false on a null or empty list or on any exception, and the
     * spinner is then left untouched.
     */
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.Metropolitano);
            if (list != null && list.size() > 0) {
                misCuentas = list;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);

                for (MCBank banco : list) {
                    mcBankArrayAdapter.add(banco);
                }

                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                // The item listener is attached again each time, so selections always read the
                // adapter just built.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the contacts picker. The result comes back to onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        /* Método de obtención de información mediante la opción de búsqueda */
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Only a non-null data intent is rendered.
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Asegúrese de que el usuario haya solicitado contactos
            if (data != null) {
                contactUri = data.getData();
                // Renderizar el nombre, etc. de los datos recuperados
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalizes the number before filling the field. Spaces are removed, the first character is
     * dropped if a "+" is present, a leading '0' is dropped, and the first two are dropped if the
     * first three contain "535". Example: "+53 5123 4567" becomes "51234567".
     */
    private void renderContact(Uri contactUri) {
        try {
            String telf = getPhone(contactUri);
            if (telf != null) {
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+"))
                    telf = telf.substring(1);
                // A number that is empty or shorter than 3 characters at these steps throws. The
                // catch then clears displayContact and leaves the field unchanged.
                if (telf.charAt(0) == '0')
                    telf = telf.substring(1);
                if(telf.substring(0, 3).toString().contains("535"))
                    telf = telf.substring(2);
                // Setting the text also runs the phone watcher. The checkbox is still enabled and
                // shown here directly.
                inputNumeroDestinatario.setText(telf);
                checkBoxMyPhone.setEnabled(true);
                checkBoxMyPhone.setVisibility(View.VISIBLE);
                // The contact name is shown once and then cleared, so a later pick with no name
                // does not reuse it.
                if (displayContact != null && displayContact.length() > 0) {
                    txDescripcionContacto.setVisibility(View.VISIBLE);
                    txNombreContacto.setText(displayContact);
                    txNombreContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception ex) {
            displayContact = "";
        }
    }

    /**
     * Uses two queries. The first reads the contact's _ID from the picked URI. The second reads
     * mobile-type phone rows for that CONTACT_ID and takes the first row's number and display
     * name. It returns null when no mobile row exists or on any exception.
     */
    private String getPhone(Uri contactUri) {
        String id = null;
        String telTemp = null;
        try {
            // Cleared first so that a failed lookup does not leave an older name behind.
            displayContact = "";
            Cursor contacto = context.getContentResolver()
                    .query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (contacto.moveToFirst()) {
                id = contacto.getString(0);
            }
            contacto.close();
            // The contact id is bound through selectionArgs. The mobile type is written into the
            // clause as a constant.
            String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            String[] monbrePhone = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    selectionArgs = new String[]{id};
            Cursor number = context.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, monbrePhone, where, selectionArgs, null);
            if (number.moveToFirst()) {
                telTemp = number.getString(0);
                displayContact = number.getString(1);
            }
            number.close();
            return telTemp;
        } catch (Exception ex) {
            return null;
        }
    }

    public void onPrepareOptionsMenu(Menu menu){
     super.onPrepareOptionsMenu(menu);
        // The menu is cleared before menu_qr is inflated, so items left by other fragments or
        // earlier calls do not pile up.
        menu.clear();
        // Accesar al inflater y agregar el archivo xml menu_qr
        this.getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        String title = menuItem.toString();
        Bundle arg = new Bundle();
        // These two values go only to the QR scanner fragment. The generate item opens
        // AccountsFragment without them.
        arg.putSerializable("LyqBiLRvPp",OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW",ProductCategory.Metropolitano);
        switch (menuItem.getItemId()) {
            case R.id.qrsgen:
                AccountsFragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction().
                        replace(R.id.containerView, perfiles).addToBackStack(null).commit();
                return true;


            case R.id.qrscan:

                // On API 23 and later, a denied CAMERA permission is requested and the item is
                // reported as handled without opening the scanner.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    return true;
                }

                // The scanner replaces this screen on the back stack, so Back returns to the form.
                QrScannerFragment2 QRFragment = new QrScannerFragment2();
                QRFragment.setArguments(arg);

                activity.getSupportFragmentManager().beginTransaction().
                        replace(R.id.containerView, QRFragment).addToBackStack(null).commit();

                return true;


        }

        // Items not listed above fall through to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Always returns false, so the caller stops submission after marking the source selector.
     */
    private boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Shown when source position 3 is picked but cargarMisCuentas finds no saved accounts. The
     * mode is left unchanged in that case.
     */
    private void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Cerrar
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void loadDataDestino() {
        // Lista con todas las Cuentas
        try {
            // The database manager is set up with this context before the account list is read.
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<>();
            String temp;
            // Every saved account is formatted for the drop-down. A null list or an account
            // shorter than 16 characters throws, and the catch then leaves inputCuenta without the
            // adapter.
            for (CuentaBanco cuentaBanco : cuentaBancoList) {
                String cuentaData = cuentaBanco.getCuenta();
                temp=getCuentaFormateada(cuentaData);
                cList.add(temp);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cList);
            inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);
            // Focusing the field opens the full suggestion list at once, without typing.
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

        // Trae la cuenta seleccionada en autocomplete
        Bundle arg = getArguments();
        if (arg != null) {
            // A "cuenta_id" argument fills the destination and the phone from the stored account.
            // Any lookup failure is ignored.
            if (arg.containsKey("cuenta_id")) {
                try {
                    int id = arg.getInt("cuenta_id");
                    CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                    String temp=getCuentaFormateada(cuenta.getCuenta());
                    inputCuenta.setText(temp);
                    inputNumeroDestinatario.setText(cuenta.getMovil());
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Reads exactly the first 16 characters and throws on shorter input. A dash goes in after
     * characters 4, 8 and 12, because the length plus one is then a multiple of 5. The split check
     * stops a fourth dash, so the result is "xxxx-xxxx-xxxx-xxxx" with 19 characters.
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp="";
        for(int i=0;i<16;i++){
            temp+=Character.toString(cuentaData.charAt(i));
            if(((temp.length()+ 1) % 5) == 0 && (temp.split("-").length <= 3)){
                temp+="-";
            }
        }
        return temp;
    }

    private void loadDataOrigen() {
        // Trae la cuenta seleccionada en autocomplete
        Bundle arg = getArguments();
        if (arg != null) {
            // A "cuenta_origen_id" argument switches straight to saved-account mode. It does this
            // without going through spClickMoneda: it sets the mode, monedaTarjeta 0, the selector
            // text and the picked account. Any exception is ignored.
            if (arg.containsKey("cuenta_origen_id")) {
                try {
                    int id = arg.getInt("cuenta_origen_id");
                    MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);
                    monedaTarjeta = 0;
                    seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    // Loads the adapter before its text is set, so the spinner is ready when the
                    // account is shown.
                    cargarMisCuentas();
                    spinnerMisCuentas.setText(cuentaMC.toString());
                    miCuentaSeleccion = cuentaMC.getCuenta();
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Keeps the account list in lCuentas and rebuilds items from it in the same order, so dialog
     * positions line up with lCuentas.
     */
    private void loadSearchSpinnerCuentas() {
        // Lista con todas las Cuentas
        List<CuentaBanco> cuentasLists = DatabaseManager.getInstance().getCuentasLists();
        lCuentas = cuentasLists;
        // La vista puede recrearse desde la pila de retroceso; evita duplicar los elementos
        items.clear();

        if (lCuentas != null && lCuentas.size() > 0) {
            cuentasList = lCuentas;
            for (CuentaBanco cuentaBanco : cuentasList
            ) {
                items.add(cuentaBanco.toString());
            }
        }

        // The dialog is built once per view creation with the items from this moment. It is shown
        // only from the search button.
        spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Selecting an account sets the formatted destination text, which runs the
                // destination watcher and its icon update.
                CuentaBanco cuenta = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));

                // Only a phone of 8 or 10 characters is copied. Any other value clears the phone
                // field and disables checkBoxMyPhone.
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
