/*
 * Builds a bank transfer form that checks a destination account, an amount, an optional origin
 * account, an optional recipient phone and an optional message, then joins them into a
 * star-separated payload for UssdDialogs.actionCallUSSDBack. The destination can be typed, picked
 * from saved accounts through a SpinnerDialog, prefilled from a QRData argument or set from a
 * cuenta_id argument; the origin comes from a cuenta_origen_id argument or from the chooser behind
 * swCuentasBanco. Two TextWatchers keep the account fields in four-digit hyphenated blocks and
 * show a card icon chosen from the leading digits. submitForm runs the validators in a fixed
 * order, and the warning dialogs set confirmation flags and call submitForm again so that the
 * second pass skips them. seleccionTransferencia, miCuentaSeleccion, mensajeCuentaDestino and the
 * shared keyDel flag carry state between the listeners and submission.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.fragments.EditCardFragment;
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

public class TransferFragment2 extends BaseAccountFragment {

    /**
     * Request code passed to startActivityForResult in busk_contactos and matched in
     * onActivityResult; results that carry any other request code are ignored there.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    private ImageButton btnSearch;
    private ImageButton btnContacts;
    private List<CuentaBanco> cuentasList;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    public String[] tipomoneda;

    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMonto;
    private TextInputLayout inputLayoutCuentaWrite;
    private TextInputLayout inputLayoutMisCuentas;
    private TextInputLayout inputLayoutNumeroDestinatario;

    private TextInputLayout inputLayoutMsg;

    public TextInputLayout inputLayoutTipoMoneda;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputCuentaWrite;
    private AutoCompleteTextView inputNumeroDestinatario;

    private AutoCompleteTextView inputMsg;

    public HistoryDropDownView spinnerTipoMoneda;
    public HistoryDropDownView spinnerMisCuentas;
    public Switch swCuentasBanco;

    public CheckBox checkBoxMensaje;
    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;
    /**
     * Decides how submitForm reads the origin: VACIO keeps the placeholder, MIS_CUENTAS uses
     * miCuentaSeleccion and NUEVA_CUENTA parses inputCuentaWrite.
     */
    public AccountMenu seleccionTransferencia;
    private Button btnAceptar;

    /**
     * These payload fields are reset to placeholders at the start of every submitForm call and
     * then overwritten from the form, so any part the user leaves out reaches the payload as
     * "0000" or "0".
     */
    public String cuentaOrigen;
    public String cuentaDestino;
    /**
     * Last origin text the origin watcher accepted; it is restored when a block grows past four
     * characters.
     */
    public String cuentaCaracteres;
    /**
     * Last destination text the destination watcher accepted; it is restored when a block grows
     * past four characters.
     */
    private String cuentaCaracteresDestino;
    /**
     * Warning text written by validateCuentaDestino or by submitForm and read by the warning
     * dialogs, so it must be set before a dialog is built.
     */
    public String mensajeCuentaDestino;
    /**
     * Number of the origin account chosen from the saved accounts; set by spClickMisCuentas or
     * loadDataOrigen and cleared when the user switches to typing a new account.
     */
    public String miCuentaSeleccion = "";
    public View rootView;
    public Context context;
    public String importe;
    /**
     * Currency code of the amount: spClickMonedaImporte stores the list position plus one,
     * submitForm maps 1, 2 and 3 to a label, and validateCuentaDestino treats 3 as requiring a USD
     * destination.
     */
    public int monedaImporte;
    public int monedaTarjeta;
    public String movilConfirmar;
    public int enviarMiMovil;
    public int enviarSaldo;
    public String mensaje;
    public boolean lock;
    /**
     * Shared by both account watchers. A value of 1 means the last edit was a deletion, so the
     * watcher must not append a hyphen; the watcher resets it to 0 after one accepted change.
     */
    public int keyDel;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public List<MCBank> misCuentas;
    private List<CuentaBanco> lCuentas;

    public SpinnerDialog spinnerDialog;
    public ArrayList<String> items = new ArrayList<String>();


    public TextView txDescripcionContacto;
    public TextView txNombreContacto;
    private Uri contactUri;

    public String displayContact;

    /**
     * Set when the user confirms the destination warning in validateCuenta; the accept button
     * clears it before each submission.
     */
    public boolean isConfirm = false;

    /**
     * Plays the same role for the currency warning in showErroTarjetaDialog and is shared by both
     * origin branches of submitForm.
     */
    private boolean isConfirmTarjeta = false;

    public boolean isVieneDeMisCuenta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called, and the QR menu would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.skulphncnsjfz, container, false);

        // Taken from the parent ViewGroup; the dialogs, adapters and string lookups below all use
        // this context.
        context = container.getContext();


        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        btnSearch = rootView.findViewById(R.id.btSearchAccount);

        // Builds spinnerDialog once, from the saved accounts read at this moment, so accounts
        // added later are listed only after onCreateView runs again.
        loadSearchSpinnerCuentas();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again when the button is clicked. Only when it is null or empty
                // does the notice appear, and its neutral button replaces containerView with
                // EditCardFragment and adds that change to the back stack.
                if(DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                }else {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                    Fragment editTarjeta = new EditCardFragment();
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

        // Starts with no origin choice, so the origin stays the placeholder until the switch
        // chooser or loadDataOrigen changes it.
        seleccionTransferencia = AccountMenu.VACIO;


        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        swCuentasBanco = rootView.findViewById(R.id.swCuentasBanco);

        swCuentasBanco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isVieneDeMisCuenta is set before loadDataOrigen calls setChecked(true). This
                // stops that programmatic check from hiding the origin fields and opening the
                // chooser. loadDataOrigen clears it once the preset origin has been applied.
                if(!isVieneDeMisCuenta) {
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    if (b) {

                        showDialogCuentas();
                    } else {
                        seleccionTransferencia = AccountMenu.VACIO;
                    }
                }
            }
        });


        // Order matters here. The drawables must exist before the watchers call mostrarTarjeta,
        // and the watchers are attached before completarQR sets the account text, so a QR account
        // also passes the block check and gets its card icon.
        loadDrawables();
        cuentaDestinoOnListeners();
        cuentaOrigenOnListeners();
        completarQR();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press starts a fresh pass, so warnings that were confirmed on an earlier
                // submission appear again.
                isConfirm = false;
                isConfirmTarjeta = false;
                submitForm();
            }
        });

        // Origin and message fields start hidden; the switch chooser, loadDataOrigen and
        // checkBoxMensaje reveal them later.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);

        // completarQR has already run, so a phone it filled keeps the checkbox visible; the
        // watcher below is attached afterwards and does not see that text.
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0)
            checkBoxMyPhone.setVisibility(View.GONE);

        // From here on, any change to the phone, typed or set by loadDataDestino, the contact
        // picker or the account chooser, shows or hides checkBoxMyPhone; clearing the phone also
        // unchecks and hides the message option.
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
                    checkBoxMyPhone.setChecked(false);
                    checkBoxMensaje.setEnabled(false);
                    checkBoxMensaje.setChecked(false);
                    inputMsg.setVisibility(View.GONE);
                    checkBoxMensaje.setVisibility(View.GONE);
                    checkBoxMyPhone.setVisibility(View.GONE);
                }
            }
        });

        // The cuenta_id argument is applied after completarQR, so it overwrites a QR account when
        // both are present. loadDataOrigen runs last because it toggles the switch that the
        // listener above reacts to.
        loadDataDestino();
        loadDataOrigen();

        txDescripcionContacto = rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = rootView.findViewById(R.id.txNombreContacto);

        return rootView;
    }

    /**
     * Scales each card image to 80 by 60 pixels so it fits as the end drawable of an account
     * field. The cast expects each resource to decode to a BitmapDrawable; any other drawable type
     * throws ClassCastException here.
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
     * Formats the destination field as the user types. The key listener returns false, so the key
     * still reaches the field; it only records deletions in keyDel.
     */
    private void cuentaDestinoOnListeners() {

        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });
        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // verificar si se copio la cuenta, en cuyo caso tendria 16 car
                if (count == 16) {
                    // A 16-character insertion is taken as a pasted or chosen account and
                    // reformatted in one go, e.g. 1234567890123456 becomes 1234-5678-9012-3456.
                    // setText re-enters this watcher with count 19, which passes the block check
                    // and adds no hyphen because the text already has four blocks.
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // verificar si se borro 1 un carcater, en cuyo caso count seria 0
                    if (count == 0) keyDel = 1;

                    // verificar que cada bloque no sea mayor que 4 digitos
                    boolean flag = true;
                    // split drops trailing empty strings, so "1234-" yields a single block and
                    // passes the check.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }

                    // If any block has more than four characters, the text is rolled back to
                    // cuentaCaracteresDestino. That is the last value this watcher accepted.
                    if (flag) {
                        // verificar si se borró 1
                        if (keyDel == 0) {
                            int c = inputCuenta.getText().length() + 1;
                            float d = (((float) inputCuenta.getText().length() + 1) % 5);

                            // A hyphen is appended when the text is 4, 9 or 14 characters long and
                            // has at most three blocks. Typing the fourth digit gives "1234"; 4 +
                            // 1 is divisible by 5, so the text becomes "1234-" and the cursor
                            // moves to the end. At 19 characters the split has four blocks, so no
                            // hyphen follows the last block.
                            if (((inputCuenta.getText().length() + 1) % 5 == 0) && (inputCuenta.getText().toString().split("-").length <= 3)) {
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                        } else {
                            // After a deletion the text is kept as it is, so deleting the hyphen
                            // from "1234-" leaves "1234" instead of adding it back; keyDel returns
                            // to 0 for the next edit.
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Reverts to the last accepted text. This setText re-enters the watcher,
                        // which accepts the restored value because all of its blocks are at most
                        // four characters.
                        inputCuenta.setText(cuentaCaracteresDestino);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including those caused by the setText calls above, so
                // the icon always follows the final text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Applies the same formatting as the destination watcher to the typed origin account, with
     * cuentaCaracteres as the fallback text; both watchers share keyDel.
     */
    private void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });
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
                            int c = inputCuentaWrite.getText().length() + 1;
                            float d = (((float) inputCuentaWrite.getText().length() + 1) % 5);
                            if (((inputCuentaWrite.getText().length() + 1) % 5 == 0) && (inputCuentaWrite.getText().toString().split("-").length <= 3)) {
                                inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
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
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }
        });
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, leaving the error on
     * that field. Each warning dialog's Confirmar re-enters this method, so every field is read
     * again and the earlier checks run once more before the payload is built.
     */
    private void submitForm() {
        cuentaDestino = "0000";
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        enviarSaldo = 0;
        mensaje = "0000";
        /**
         * Primero validamos todos los parámetros que tengan que ver con la cuenta de destino
         */
        cuentaDestino = inputCuenta.getText().toString().trim();
        // Hyphens are removed before validateCuenta, which reads the cuentaDestino field and
        // requires exactly 16 characters.
        if (cuentaDestino.contains("-")) {
            cuentaDestino = cuentaDestino.replace("-", "");
        }
        if (!validateCuenta()) {
            return;
        }

        /**
         * Validamos el importe
         */

        if (!validateMonto()) {
            return;
        }
        // The amount is only checked for being non-empty; its trimmed text goes into the payload
        // unchanged.
        importe = inputMonto.getText().toString().trim();

        /**
         * Validamos la cuenta de origen, siempre dependiendo del tipo
         */
        switch (seleccionTransferencia) {
            case MIS_CUENTAS:
                // validateCuentaSpOrigen checks the text shown in the spinner, while the payload
                // uses miCuentaSeleccion.
                if (!validateCuentaSpOrigen()) {
                    return;
                }
                cuentaOrigen = miCuentaSeleccion;
                // A USD origin needs a destination that passes validateCuentaDestino with the USD
                // check forced; a non-USD origin with a USD destination gets
                // tx_no_transferir_mlc_origen_cup. validateCuentaDestino must run before the
                // dialog because it writes mensajeCuentaDestino.
                if(isCuentaMLC(cuentaOrigen)){
                    if(!validateCuentaDestino(cuentaDestino, true)){
                        if(showErroTarjetaDialog())
                            return;
                    }
                }else if(isCuentaMLC(cuentaDestino)){
                    mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                    if(showErroTarjetaDialog())
                        return;
                }
                break;
            case NUEVA_CUENTA:
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                }
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return;
                }
                // Applies the same currency rule as MIS_CUENTAS, here to the typed origin account.
                if(isCuentaMLC(cuentaOrigen)){
                    if(!validateCuentaDestino(cuentaDestino, true)){
                        if(showErroTarjetaDialog())
                            return;
                    }
                }else if(isCuentaMLC(cuentaDestino)){
                    mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                    if(showErroTarjetaDialog())
                        return;
                }
                break;
            // Without an origin choice the placeholder "0000" stays in the payload.
            case VACIO:
                break;
            // Any other AccountMenu value ends the submission without a message.
            default:
                return;
        }

        /**
         * Si la cuenta pasó las validaciones pasamos a validar el elemento del receptor
         */
        if (!validateNumber()) {
            return;
        }
        // Each checkbox adds a 1 flag to the payload; an unchecked box leaves 0.
        if (checkBoxMyPhone.isChecked()) {
            enviarMiMovil = 1;
        }
        if (checkBoxSendSaldo.isChecked()) {
            enviarSaldo = 1;
        }
        // The message is read only when its checkbox is checked; otherwise the payload keeps
        // "0000".
        if (checkBoxMensaje.isChecked()) {
            if (!validateMensaje(inputMsg.getText().toString().trim())) {
                return;
            }
            mensaje = inputMsg.getText().toString().trim();
        }

        // An empty phone keeps the "0000" placeholder.
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();
        }
        /**
         * Creamos la cadena de datos a enviar
         */
        String cadena = cuentaDestino + "*"
                + importe + "*"
                + monedaImporte + "*"
                + monedaTarjeta + "*"
                + cuentaOrigen + "*"
                + movilConfirmar + "*"
                + enviarMiMovil + "*"
                + mensaje + "*"
                + enviarSaldo;

        // Only codes 1, 2 and 3 get a label; any other value, including the int default 0, leaves
        // the label empty in the prompt.
        String monedaImporteDescripcion = "";
        switch(monedaImporte){
            case 1: monedaImporteDescripcion = "CUP"; break;
            case 2: monedaImporteDescripcion = "CUC"; break;
            case 3: monedaImporteDescripcion = "USD"; break;
        }

        /**
         * Procedemos a realizar la conexion USSD
         */
        String msgSimple = "Desea transferir " + importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino;
        String msgCuentaOrigen = "Desea transferir " + importe + " " + monedaImporteDescripcion + " a la cuenta " + cuentaDestino + " desde la cuenta " + cuentaOrigen;

        // The longer prompt, which names the origin account, is used whenever swCuentasBanco is
        // checked.
        String msg = swCuentasBanco.isChecked() ? msgCuentaOrigen : msgSimple;
        ViewGroup l = rootView.findViewById(R.id.frmTranferencia);
        // The code "45", the payload, the prompt and the form container are handed to
        // UssdDialogs.actionCallUSSDBack together with this fragment's FragmentManager.
        UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, l, getFragmentManager());
    }

    /**
     * True only when validarCuenta reports a valid bank, a valid currency and Currency.USD; any
     * failed check counts as non-USD.
     */
    private boolean isCuentaMLC(String cuenta){
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        return datosTarjeta.isValidBank && datosTarjeta.isValidCurrency && datosTarjeta.currency == Currency.USD;
    }

    /**
     * Returns true when it has shown the warning, and the caller must then stop. Returns false
     * once the user has confirmed, so submission goes on. "Confirmar" sets isConfirmTarjeta and runs
     * submitForm again from the start.
     */
    private boolean showErroTarjetaDialog(){
        if(!isConfirmTarjeta) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaDestino);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirmTarjeta = true;
                    submitForm();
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
     * Checks emptiness and the 16-character length of the hyphen-free cuentaDestino field, and
     * clears the error once both pass. Example: "1234-5678" becomes "12345678", which has 8
     * characters and shows err_msg_len_cuenta_trans.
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

        // After the format checks pass, a bank or currency mismatch only warns. "Confirmar" sets
        // isConfirm and resubmits, which skips this dialog. Each press of the accept button sets
        // isConfirm back to false.
        if(!validateCuentaDestino(cuentaDestino, false) && !isConfirm){
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaDestino);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    submitForm();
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

        return true;
    }

    /**
     * Requires a non-blank spinner text and clears the error once it is present.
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

    /**
     * Applies the same emptiness and 16-character checks as validateCuenta to the hyphen-free
     * typed origin, without the bank warning.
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

    /**
     * Only an empty amount fails here; any other text is accepted.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;

    }

    /**
     * Requires a currency selection in spinnerTipoMoneda and shows the error on
     * inputLayoutTipoMoneda when its text is blank.
     */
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

    /**
     * An empty phone passes because the phone is optional; any trimmed length other than 8 fails,
     * e.g. "5123456" with 7 digits.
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

    /**
     * Receives the trimmed text, so a message made only of spaces counts as empty.
     */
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
     * Clears mensajeCuentaDestino, then reports the first problem found. An unknown bank always
     * fails; the currency is checked only when the amount uses code 3 or validateUSD is true, and
     * it must then be valid and USD. Example: an account with a valid bank in another currency
     * passes with monedaImporte 1 but fails with alert_msg_no_currency_mlc when monedaImporte is
     * 3.
     */
    private boolean validateCuentaDestino(String cuenta, boolean validateUSD){
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        mensajeCuentaDestino = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        } else if (monedaImporte == 3 || validateUSD) {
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
     * Keeps the soft keyboard visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Prefills the form from a QRData argument only when the text contains both marker substrings.
     * A 16-character account from the code locks the destination field, its layout and the search
     * button, so the scanned account cannot be edited or replaced through the chooser.
     */
    public void completarQR() {

        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                    // The payload is split on commas. The account is at index 2 and stays empty
                    // with fewer than three fields. A phone is read only when there are exactly four fields.
                    String[] parametros = qrdata.split(",");
                    String cuenta = parametros.length > 2 ? parametros[2] : "";
                    String movil_confirmar = "";
                    if (parametros.length == 4) {
                        movil_confirmar = parametros[3];
                    }

                    // A 16-character account is hyphenated with the same rule as
                    // getCuentaFormateada; any other length leaves the field as it is and
                    // editable.
                    if (cuenta.length() == 16) {
                        String temp = "";
                        for (int i = 0; i < 16; i++) {
                            temp += Character.toString(cuenta.charAt(i));
                            if (((temp.length() + 1) % 5 == 0) && (temp.split("-").length <= 3)) {
                                temp += "-";
                            }
                        }
                        inputCuenta.setText(temp);
                        inputCuenta.setEnabled(false);
                        inputLayoutCuenta.setEnabled(false);
                        btnSearch.setEnabled(false);
                    }

                    // A 10-character phone loses its first two characters, e.g. 5351234567 becomes
                    // 51234567; other lengths are ignored.
                    if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                        if (movil_confirmar.length() == 10)
                            movil_confirmar = movil_confirmar.substring(2);

                        inputNumeroDestinatario.setText(
                                movil_confirmar
                        );
                        checkBoxMyPhone.setEnabled(true);
                        checkBoxMyPhone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Chooses the card icon from the account text. When the first two characters are "92", the
     * code at positions 5 and 6, just after the first hyphen, decides (12, 06 or 95); otherwise
     * the first two characters decide (12, 06 or 05). Example: "9212-0645" yields "06" and
     * tarjeta_bandec. Unknown codes and text shorter than two characters remove the icon.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        try {
            int tipoBanco = 0;

            if (tarjeta.length() >= 2) {

                // With 4 to 6 characters, substring(5, 7) throws, and the empty catch leaves the
                // previous icon in place.
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    String bancoCode = tarjeta.substring(5, 7);
                    switch (bancoCode) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "95":
                            tipoBanco = 3;
                            break;
                    }
                } else {
                    String bancoCode = tarjeta.substring(0, 2);
                    switch (bancoCode) {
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
                default:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the message field while checkBoxMensaje is checked and hides it otherwise; the text is
     * kept while hidden.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                inputLayoutMsg.setVisibility(View.VISIBLE);
                inputMsg.setVisibility(View.VISIBLE);
            } else {
                inputLayoutMsg.setVisibility(View.GONE);
                inputMsg.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Stores the chosen list position plus one, so the first entry becomes currency code 1.
     */
    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            monedaImporte = position + 1;
        }
    };

    /**
     * On API 23 and above, a denied READ_CONTACTS permission makes this tap ask for it with
     * request code 0 instead of opening the picker; any exception is swallowed.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else
                    busk_contactos(v);

            } catch (Exception ex) {

            }
        }
    };

    /**
     * Opens the system contact picker; the URI of the chosen contact arrives in onActivityResult.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked; the result code is not.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Normalises the picked number. Spaces are removed, then a leading '+' or '0' is dropped, and
     * two more characters are dropped when the number is longer than 8 characters and the first
     * three contain "535". For example, "+53 5123
     * 4567" becomes "5351234567" and then "51234567". A null or empty result throws, and the catch
     * leaves the form untouched.
     */
    private void renderContact(Uri uri) {
        String telf = "";
        try {
            telf = getPhone(uri);
            telf = telf.replace(" ", "");
            telf = telf.trim();

            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if (telf.length() > 8 && telf.substring(0, 3).toString().contains("535")) {
                telf = telf.substring(2);
            }

            inputNumeroDestinatario.setText(telf);
            checkBoxMyPhone.setEnabled(true);
            checkBoxMyPhone.setVisibility(View.VISIBLE);

            // displayContact is set by getPhone as a side effect and cleared after it is shown, so
            // a later pick without a name does not reuse it.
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
     * Looks up the contact's _ID from the picked URI, then reads the first phone row for that ID
     * whose data2 column, Phone.TYPE, is 2, which is Phone.TYPE_MOBILE. It returns that number and
     * stores the row's display name in displayContact, or returns null when no mobile row exists,
     * so a contact with only home or work numbers yields null.
     */
    private String getPhone(Uri uri) {
        String number = null;
        Cursor contactCursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        String id = null;
        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }

        contactCursor.close();

        //Using the contact ID now we will get contact phone number
        Cursor phoneCursor1 = context.getContentResolver().query(ContactsContract.
                        CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DATA, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                "contact_id = ? AND data2= 2",
                new String[]{id}, null);

        if (phoneCursor1.moveToFirst()) {
            number = phoneCursor1.getString(0);
            displayContact = phoneCursor1.getString(1);
        }

        phoneCursor1.close();
        return number;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first makes menu_qr the only set of entries while this fragment is shown.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        FragmentActivity activity = getActivity();
        menuItem.toString();

        Bundle arg = new Bundle();
        // Both entries reach QrScannerFragment2 only; the AccountsFragment branch does not use
        // this bundle.
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
        switch (menuItem.getItemId()) {

            case R.id.qrscan:
                // On API 23 and above, a denied camera permission makes this tap only request it
                // with code 0; the scanner fragment opens when the permission is already granted
                // or on older versions.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        Fragment qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                    }
                } else {
                    Fragment qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }

                return true;
            case R.id.qrsgen:
                Fragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, perfiles).addToBackStack(null).commit();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Offers two origin modes. Inserting shows the typed origin field and clears any saved-account
     * choice; listing loads the saved accounts and shows the spinner, or shows a notice when there
     * are none. Every way out without a mode turns the switch off.
     */
    private void showDialogCuentas() {
        final CharSequence[] items = {"Insertar cuenta", "Listar mis cuentas"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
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
                        if (cargarMisCuentas()) {
                            seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                            inputCuentaWrite.setText("");
                            swCuentasBanco.setText("");
                            inputLayoutCuentaWrite.setVisibility(View.GONE);
                            inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        } else {
                            showDialogNoTieneCuentas();
                            // Unchecking the switch runs its listener, which hides both origin
                            // fields and sets seleccionTransferencia back to VACIO.
                            swCuentasBanco.setChecked(false);
                        }
                        dialogInterface.dismiss();
                        break;
                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Salir and cancelling the dialog both turn the switch off, which resets the
                // origin mode through the switch listener.
                swCuentasBanco.setChecked(false);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                swCuentasBanco.setChecked(false);
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Loads the saved accounts returned by getMCBankByAgency into a fresh adapter on
     * spinnerMisCuentas and binds spClickMisCuentas. It returns false for a null or empty list or
     * on any exception, leaving the previous adapter and misCuentas as they were.
     */
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.BANDEC);
            if (list != null && list.size() > 0) {
                this.misCuentas = list;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank ms : list) {
                    mcBankArrayAdapter.add(ms);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;
            } else
                return false;
        } catch (Exception ex) {
            return false;
        }

    }

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The adapter holds the MCBank objects in list order, so the position indexes the same
            // list that cargarMisCuentas loaded.
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };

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

    /**
     * Fills the destination field's suggestions with every saved account in hyphenated form and
     * opens the drop-down when the field gains focus. Any exception, such as a saved account
     * shorter than 16 characters, skips the adapter silently. It then applies a cuenta_id argument
     * by setting both the account and the saved phone, and the phone change reaches the phone
     * watcher.
     */
    private void loadDataDestino() {
        try {
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<>();
            for (CuentaBanco cuentaBanco : cuentaBancoList) {
                String cuentaData = cuentaBanco.getCuenta();
                String temp = getCuentaFormateada(cuentaData);
                cList.add(temp);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cList);
            inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);

            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception ex) {

        }

        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("cuenta_id")) {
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
    }

    /**
     * Takes the first 16 characters and inserts a hyphen after the 4th, 8th and 12th, e.g.
     * 1234567890123456 gives 1234-5678-9012-3456. The hyphen test runs on the growing string: at
     * lengths 4, 9 and 14 the next length is a multiple of 5 with at most three blocks, while at
     * 19 there are four blocks, so none is added. Input shorter than 16 characters throws
     * StringIndexOutOfBoundsException, and extra characters are ignored.
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            if (((temp.length() + 1) % 5 == 0) && (temp.split("-").length <= 3)) {
                temp += "-";
            }
        }
        return temp;
    }

    /**
     * Presets the origin from a cuenta_origen_id argument. It turns the switch on, loads the saved
     * accounts, switches to MIS_CUENTAS and writes the chosen account into spinnerMisCuentas and
     * miCuentaSeleccion. Every path leaves isVieneDeMisCuenta false on return.
     */
    private void loadDataOrigen() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("cuenta_origen_id")) {
                try {
                    isVieneDeMisCuenta = true;

                    int id = arg.getInt("cuenta_origen_id");

                    MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);

                    swCuentasBanco.setChecked(true);
                    // Called so that the spinner has an adapter for later picks; its result is not
                    // checked here.
                    cargarMisCuentas();

                    seleccionTransferencia = AccountMenu.MIS_CUENTAS;
                    inputCuentaWrite.setText("");
                    swCuentasBanco.setText("");
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);

                    // The spinner text is set directly, so validateCuentaSpOrigen passes without a
                    // user click.
                    spinnerMisCuentas.setText(cuentaMC.toString());
                    miCuentaSeleccion = cuentaMC.getCuenta();
                    isVieneDeMisCuenta = false;

                } catch (Exception ex) {
                    isVieneDeMisCuenta = false;
                }
            } else
                isVieneDeMisCuenta = false;
        } else
            isVieneDeMisCuenta = false;
    }

    /**
     * Rebuilds items from the toString values of the saved accounts and creates spinnerDialog over
     * them. A pick maps its position back into lCuentas and fills in the hyphenated account. The
     * phone is copied only when it has 8 or 10 characters; otherwise it is cleared, which makes
     * the phone watcher hide the checkbox.
     */
    private void loadSearchSpinnerCuentas(){
        items.clear();
        lCuentas = DatabaseManager.getInstance().getCuentasLists();
        if(lCuentas != null && lCuentas.size() > 0){
            cuentasList = lCuentas;
            for(CuentaBanco cb: cuentasList){
                items.add(cb.toString());
            }
        }

        spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation

        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {

                CuentaBanco cuenta = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));

                if(cuenta.getMovil() != null && cuenta.getMovil().length() > 0 && (cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10)) {
                    inputNumeroDestinatario.setText(cuenta.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                }
                else{
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }
}
