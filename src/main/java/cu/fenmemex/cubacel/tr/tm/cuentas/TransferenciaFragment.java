/*
 * Builds a bank-transfer form. The user enters a 16-digit destination account, an amount with its
 * currency, an origin choice and an optional 8-digit mobile to confirm. The origin choice is a
 * card currency, one of the stored accounts, or a typed account. submitForm validates these in
 * order and passes a '*'-joined string to UssdDialogs.actionCallUSSDBack. onCreateView wires views
 * and listeners, then fills fields from arguments in a fixed order: QR payload, then stored
 * destination account, then stored origin account. The spinner listeners set the shared state that
 * submitForm reads (seleccionTransferencia, monedaTarjeta, monedaImporte, miCuentaSeleccion),
 * while text watchers that share keyDel keep both account fields in dashed 4-4-4-4 form.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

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
import cu.fenmemex.cubacel.tr.tm.fragments.EditTarjetaFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.BaseTransferFragment;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransferenciaFragment extends BaseTransferFragment {

    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxMensaje;
    public Context context;
    public View rootView;

    private TextInputLayout inputLayoutCuenta;
    public TextInputLayout inputLayoutTipoMoneda;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCuentaWrite;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputNumeroDestinatario;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private TextInputLayout inputLayoutCuentaWrite;
    private TextInputLayout inputLayoutMisCuentas;
    private TextInputLayout inputLayoutMsg;
    private AutoCompleteTextView inputMsg;

    public HistoryDropDownView spinnerTipoMoneda;
    public HistoryDropDownView spinnerTipoMonedaTarjeta;
    public HistoryDropDownView spinnerMisCuentas;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;

    private Button btnAceptar;
    private ImageButton btnContacts;
    public String[] tipomoneda;

    /**
     * Stored accounts of category BFI as last loaded by cargarMisCuentas; it is replaced only when
     * that load finds at least one account.
     */
    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    /**
     * Account number of the MCBank picked in spinnerMisCuentas. submitForm uses it as the origin
     * in MIS_CUENTAS mode, and picking MONEDA or NUEVA_CUENTA resets it to empty.
     */
    public String miCuentaSeleccion = "";

    private ImageButton btnSearch;

    /**
     * Icons prepared once by loadDrawables and placed beside an account field by mostrarTarjeta.
     */
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    private List<CuentaBanco> lCuentas;
    private List<CuentaBanco> cuentasList;
    /**
     * Last text of inputCuentaWrite accepted by its watcher; it is written back when a dashed
     * block grows past four characters.
     */
    public String cuentaCaracteres;
    /**
     * Last text of inputCuenta accepted by its watcher, used the same way for rollback of the
     * destination field.
     */
    private String cuentaCaracteresDestino;
    public boolean lock;
    /**
     * Set to 1 by a DEL key press or a change that inserts nothing, and cleared by the next
     * accepted text change, so no dash is auto-added right after a deletion. It is one field
     * shared by the destination and origin watchers.
     */
    public int keyDel;

    private Uri contactUri;
    public String displayContact;
    public TextView txDescripcionContacto;
    public TextView txNombreContacto;

    public static final int PICK_CONTACT_REQUEST = 1;  // The request code

    public SpinnerDialog spinnerDialog;
    /**
     * Labels shown by spinnerDialog, filled in the same order as lCuentas so a chosen position
     * indexes that list.
     */
    public  ArrayList<String> items = new ArrayList<String>();

    /**
     * Origin mode chosen in spinnerTipoMoneda. It starts as VACIO in onCreateView, and submitForm
     * stops with a selector error until it is MONEDA, MIS_CUENTAS or NUEVA_CUENTA.
     */
    public AccountMenu seleccionTransferencia;
    public int monedaImporte;//1CUP-2CUC-3USD
    /**
     * Set to 0 in MIS_CUENTAS and NUEVA_CUENTA modes, which also makes submitForm's confirmation
     * text name the origin account.
     */
    public int monedaTarjeta;//1CUP-2CUC-3USD
    public String cuentaDestino;// cuenta destino
    public String cuentaOrigen;//cuenta origen de sp - cuenta que escriben
    public String importe;
    public String movilConfirmar;
    public int enviarMiMovil;
    public String mensaje;
    /**
     * True only after a warning dialog was confirmed; every key press or text change in
     * inputCuenta sets it back to false.
     */
    public boolean isConfirm = false;
    /**
     * Warning texts confirmed while isConfirm stayed true, matched by exact string in
     * showErroTarjetaDialog.
     */
    private final Set<String> avisosConfirmados = new HashSet<>();
    /**
     * Warning text for showErroTarjetaDialog. validateCuentaDestino empties it and then sets it on
     * failure, and the currency rules in submitForm set it directly before showing the dialog.
     */
    public String mensajeCuentaDestino;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu and onOptionsItemSelected below to be called, so the
        // QR menu appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ezihwu21ysje3, container, false);
        // This context is used by every dialog, adapter and content query in the fragment.
        context = container.getContext();
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        btnSearch = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        // Builds spinnerDialog once from the stored accounts at view creation; the search button
        // later shows that same list.
        loadSearchSpinnerCuentas();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored list is read again on each tap, so an empty store shows the notice
                // dialog instead of the list.
                if (DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked OK button
                                }
                            }).setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens the account editor in place of this fragment; the
                                // back-stack entry lets Back return to the form.
                                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                EditTarjetaFragment editTarjeta = new EditTarjetaFragment();
                                mFragmentTransaction.replace(R.id.containerView, editTarjeta).addToBackStack(null).commit();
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

        checkBoxMyPhone= (CheckBox) rootView.findViewById(R.id.checkBoxMyPhone);

         checkBoxMensaje = (CheckBox) rootView.findViewById(R.id.checkBoxSendMsg);
        checkBoxMensaje.setOnCheckedChangeListener(onCheckedChangeListener);
        inputLayoutMsg = (TextInputLayout) rootView.findViewById(R.id.input_layout_msg);
        inputMsg = (AutoCompleteTextView) rootView.findViewById(R.id.input_msg);

        // No origin mode is chosen yet, so submitting before a pick in spinnerTipoMoneda stops at
        // showErrorSelector.
        seleccionTransferencia = AccountMenu.VACIO;
        tipomoneda = getResources().getStringArray(R.array.currency_account);

        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // spClickMoneda maps the picked position to an origin mode and card currency.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        spinnerTipoMonedaTarjeta = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMonedaImporte);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMonedaTarjeta.setAdapter(adapterTipoMonedaImporte);
        // spClickMonedaImporte turns the picked position into monedaImporte.
        spinnerTipoMonedaTarjeta.setOnItemClickListener(spClickMonedaImporte);

        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        //CARGAR DRAWABLES
        loadDrawables();
        //CUENTA DESTINO LISTENERS
        cuentaDestinoOnListeners();
        //CUENTA ORIGEN LISTENERS
        cuentaOrigenOnListeners();
        //COMPLETAR CUENTA DESTINO Y NUMERO DE DESTINATARIO
        completarQR();

        // Every tap runs the full validation chain in submitForm from the start.
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // The origin inputs and message controls start hidden; spClickMoneda reveals the origin
        // input that matches the chosen mode.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);

        // Runs after completarQR, so a number filled from a QR payload keeps the checkbox shown.
        // completarQR sets that text before the watcher below is attached, so the watcher never
        // sees it.
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0) {
            checkBoxMyPhone.setVisibility(View.GONE);
        }

        // Shows checkBoxMyPhone only while a number is present. Clearing the number unchecks and
        // hides both checkboxes and the message input, so those choices are not carried into
        // submitForm.
        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int cnt, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int cnt) {
            }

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

        // These run after completarQR, so a cuenta_id argument overwrites any QR-filled account.
        // Because the number watcher is attached by now, a mobile set here also reveals
        // checkBoxMyPhone.
        loadDataDestino();
        loadDataOrigen();
        txDescripcionContacto=(TextView) rootView.findViewById(R.id.txDescripcionContacto);

        txNombreContacto=(TextView) rootView.findViewById(R.id.txNombreContacto);

        return rootView;
    }


    private void loadDrawables() {
        Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
// Resize Drawable
        Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
        // Each icon is rescaled to an 80x60 bitmap so mostrarTarjeta can place it at that fixed
        // size; the cast requires these resources to decode as bitmaps.
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        // Resize Drawable
        Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        // Resize Drawable
        Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
    }

    /**
     * Keeps inputCuenta in dashed form and drops any confirmed warning as soon as the destination
     * is edited.
     */
    private void cuentaDestinoOnListeners() {
        //CUENTA DESTINO
        //EVENTO EL HACER BORRAR TECLA CONTROL
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key, not only DEL, clears a previous confirmation.
                isConfirm = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                // Returning false lets the key reach the text field as usual.
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isConfirm = false;
                // count is the number of characters just inserted, so a 16-character paste is
                // reformatted in one step, e.g. '1111222233334444' becomes '1111-2222-3333-4444'.
                // The setText call re-enters this watcher with the formatted text.
                if (count == 16) {//SI SON 16 CARACTERES -> CUENTAS COMPLETA
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // A change that inserts nothing is a deletion and is treated like a DEL key
                    // press.
                    if (count == 0)
                        keyDel = 1;

                    // If any dash-separated block grows past 4 characters, the text is rolled back
                    // to cuentaCaracteresDestino, the last accepted value of this field.
                    boolean flag = true;
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {
                            // A dash is appended when the length reaches 4, 9 or 14. For example,
                            // at '1234' the length plus one is 5, so the field becomes '1234-' and
                            // the cursor moves to the end. At length 19 the modulo test also
                            // passes, but the split already yields four blocks, so no dash follows
                            // the last block.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                        } else {
                            // After a deletion the text is accepted as it is and keyDel is
                            // cleared, so deleting a dash does not immediately put it back.
                            cuentaCaracteresDestino = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Example: typing a fifth character into the last block of
                        // '1234-5678-9012-3456' makes a five-character block, so the field reverts
                        // to '1234-5678-9012-3456'.
                        inputCuenta.setText(cuentaCaracteresDestino);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                isConfirm = false;
                // Updates the icon after every change, including the changes this watcher makes
                // itself.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Applies the same dash and rollback rules to the typed origin account, keeping its accepted
     * text in cuentaCaracteres. Edits here do not reset isConfirm.
     */
    private void cuentaOrigenOnListeners() {
        //EVENTO AL HACER BORRAR TECLA CONTROL PARA CUENTA ORIGEN
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 16) {//SI SON 16 CARACTERES -> CUENTAS COMPLETA
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0)
                        keyDel = 1;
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
     * Validates in a fixed order and stops at the first failure: destination account, amount,
     * amount currency, the rules for the chosen origin mode, the confirmation mobile, and then the
     * message if its box is checked. Failures show a field error or a dialog. Confirming a warning
     * dialog calls this method again from the top. On success the values are joined with '*' and
     * passed, with a confirmation text, to the USSD dialog helper.
     */
    private void submitForm() {

        // Any field that no later step sets reaches the USSD string with these values. For
        // example, a MONEDA transfer sends cuentaOrigen '0000', and a transfer with no message
        // sends mensaje '0000'.
        cuentaDestino = "0000";
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        mensaje = "0000";

        //OBTENER CUENTA DESTINO
        cuentaDestino = inputCuenta.getText().toString().trim();
        // Dashes from the display form are removed so validateCuenta checks the bare 16
        // characters.
        if (cuentaDestino.contains("-"))
            cuentaDestino = cuentaDestino.replace("-", "");

        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        // The amount is taken only after validateMonto accepted it, so it has at most two decimals
        // and is above zero.
        importe = inputMonto.getText().toString().trim();

        if (!validateTipoMonedaImporte()) {
            return;
        }

        // In each mode, an MLC origin (or card currency 3 in MONEDA mode) needs a destination that
        // passes the USD check, and it needs amount currency 3 when the destination is MLC. A
        // non-MLC origin may neither send to an MLC destination nor send an amount in currency 3.
        // All of these raise confirmable warnings except the amount-currency rule for MLC, which
        // always stops.
        switch (seleccionTransferencia) {
            case MONEDA:
                if (!validateTipoMoneda())
                    return;

                // monedaTarjeta 3 comes from the third entry of spinnerTipoMoneda, at position 2.
                if (monedaTarjeta == 3) {//USD
                    // A failed USD check on the destination shows its warning; once that warning
                    // is confirmed, the flow goes on to the amount-currency rule.
                    if (!validateCuentaDestino(cuentaDestino, true))
                        if (showErroTarjetaDialog())
                            return;
                    //MLC
                    if (!validateIsIfMonedaImporteMLC("", cuentaDestino, true))
                        return;
                } else {
                    // With card currency 1 or 2, both an MLC destination and an amount in currency
                    // 3 raise the same warning text, so confirming it once lets either case
                    // through.
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else {
                        if (monedaImporte == 3) {
                            //No se puede trasladar en USD desde una cuenta en cup
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog())
                                return;
                        }
                    }
                }
                break;
            case MIS_CUENTAS:
                // Requires visible text in spinnerMisCuentas; the account number itself comes from
                // miCuentaSeleccion.
                if (!validateCuentaSpOrigen())
                    return;

                // Example: after picking a stored account, miCuentaSeleccion holds that MCBank's
                // getCuenta value, which is then tested with isCuentaMLC.
                cuentaOrigen = miCuentaSeleccion;

                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true))
                        if (showErroTarjetaDialog())
                            return;
                    //MLC
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false))
                        return;
                } else {
                    //No mlc
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else {
                        if (monedaImporte == 3) {
                            //No se puede trasladar en USD desde una cuenta en cup
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog())
                                return;
                        }
                    }
                }
                break;
            case NUEVA_CUENTA:
                // The typed origin is read only in this mode and must be 16 characters once its
                // dashes are removed.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-"))
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                if (!validateCuentaNuevaOrigen(cuentaOrigen))
                    return;

                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true))
                        if (showErroTarjetaDialog())
                            return;
                    //MLC
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false))
                        return;

                } else {
                    //No mlc
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog())
                            return;
                    } else {
                        if (monedaImporte == 3) {
                            //No se puede trasladar en USD desde una cuenta en cup
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog())
                                return;
                        }
                    }
                }
                break;
            default:
                // showErrorSelector returns false on every call, so with no mode chosen (VACIO)
                // submission always stops here with an error on the mode field.
                if (!showErrorSelector())
                    return;
        }

        // Runs after the mode checks, so a bad number is reported only once the account and
        // currency rules have passed or been confirmed.
        if (!validateNumber()) {
            return;
        }

        if (checkBoxMyPhone.isChecked()) {
            // Stays 0 unless the box is checked; the box can only be checked while a number is
            // present.
            enviarMiMovil = 1;
        }

        if (checkBoxMensaje.isChecked()) {
            // The message is required and sent only while its checkbox is checked; otherwise
            // mensaje keeps its initial value.
            if (!validateMensaje(inputMsg.getText().toString().trim())) {
                return;
            }
            mensaje = inputMsg.getText().toString().trim();
        }
        // An empty mobile leaves movilConfirmar at '0000'; validateNumber has already limited a
        // non-empty one to 8 characters.
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty())
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();

        // Example: destination '1111222233334444', amount '10.50', monedaImporte 1 and
        // monedaTarjeta 2, with no origin account, mobile or message, gives
        // '1111222233334444*10.50*1*2*0000*0000*0*0000'.
        String cadena = cuentaDestino + "*" + importe + "*" + monedaImporte + "*" + monedaTarjeta + "*" + cuentaOrigen + "*" + movilConfirmar + "*" + enviarMiMovil + "*" + mensaje;

        String monedaImporteDescripcion = "";
        // Only 1, 2 and 3 get a label; any other value leaves the currency blank in the prompt.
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
        // monedaTarjeta is 0 only in the two modes that have an origin account, so only those
        // modes name it in the prompt.
        if (monedaTarjeta == 0)
            msg = msgCuentaOrigen;
        else
            msg = msgSimple;

        // The form's root group, the fragment manager, the fixed code "45", the payload and the
        // prompt all go to the dialog helper.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());
    }

    private boolean showMonedaImporteMLCIncorrecto() {
        // Moves focus to the card-currency selector before the dialog appears; the method returns
        // true on every call.
        requestFocus(spinnerTipoMoneda);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Advertencia");
        builder.setMessage("Las cuentas de destino y origen son USD, debe especificar el importe en USD ");

        builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        builder.show();
        return true;
    }

    /**
     * Returns false, after showing a dialog, only when the amount currency is not 3 and either
     * both accounts pass isCuentaMLC, or the destination does and currencyUSD is true. Example:
     * MONEDA mode with card currency 3, an MLC destination and monedaImporte 1 gives false; a
     * non-MLC destination gives true.
     */
    private boolean validateIsIfMonedaImporteMLC(String origenNo, String destinoSi, boolean currencyUSD) {
        if ((isCuentaMLC(origenNo) && isCuentaMLC(destinoSi)) || (isCuentaMLC(destinoSi) && currencyUSD) ) {
            if (monedaImporte != 3) {
                showMonedaImporteMLCIncorrecto();
                return false;
            } else
                return true;
        }
        return true;
    }

    private boolean isCuentaMLC(String cuenta) {
        // An account counts as MLC only when validarCuenta reports a valid bank and a valid
        // currency, and that currency is Currency.USD.
        DatosTarjeta config = validarCuenta(cuenta);
        if (config.isValidBank && config.isValidCurrency && config.currency == Currency.USD) {
            return true;
        }
        return false;
    }

    /**
     * This shows the warning held in mensajeCuentaDestino and returns true, and callers treat true
     * as "stop". Confirm sets isConfirm, keeps the warning as confirmed and reruns submitForm. On
     * the rerun this returns false for each warning already confirmed, so those checks let the flow
     * go on. Any key or text change in the destination field resets isConfirm, so editing the
     * account brings the warnings back.
     */
    private boolean showErroTarjetaDialog() {
        // isConfirm is reset only by edits to inputCuenta, so a later tap on the accept button
        // still skips warnings already confirmed.
        if (!isConfirm)
            avisosConfirmados.clear();
        if (!avisosConfirmados.contains(mensajeCuentaDestino)) {
            // The text is copied into a final local so the Confirm handler records exactly the
            // warning that was shown, even if mensajeCuentaDestino changes later.
            final String aviso = mensajeCuentaDestino;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaDestino);

            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    avisosConfirmados.add(aviso);
                    // Re-entering submitForm repeats every check; warnings now in
                    // avisosConfirmados make this method return false, so the flow proceeds past
                    // them.
                    submitForm();
                }
            });

            builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            });
            builder.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties mensajeCuentaDestino, then fails with a message when validarCuenta rejects the bank.
     * The currency is checked only when validarMLC is true or the amount currency is 3, and it
     * must then be valid and Currency.USD. Example: a valid-bank destination with monedaImporte 1
     * and validarMLC false passes without any currency check.
     */
    private boolean validateCuentaDestino(String cuentaDestino, boolean validarMLC) {
        DatosTarjeta config = validarCuenta(cuentaDestino);
        mensajeCuentaDestino = "";
        if (!config.isValidBank) {
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        if (monedaImporte == 3 || validarMLC) {
            if (config.isValidCurrency) {
                if (config.currency == Currency.USD) {
                    return true;
                } else {
                    mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);
                    return false;
                }
            } else {
                mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
                return false;
            }
        }
        return true;
    }

    private boolean validateCuenta() {
        // Expects cuentaDestino already stripped of dashes by submitForm. Empty or non-16-length
        // values get a field error, while a bank failure goes through the confirmable warning
        // dialog.
        if (cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        if (cuentaDestino.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }

        // Clears an earlier empty or length error before the bank check.
        inputLayoutCuenta.setErrorEnabled(false);

        if (!validateCuentaDestino(cuentaDestino, false)) {
            if (showErroTarjetaDialog()) {//no mostrar el mensaje del error si la segunda vez es correcto
                return false;
            }
        }

        return true;
    }

    private boolean validateCuentaSpOrigen() {
        // Only the selector's visible text is checked; loadDataOrigen sets that text and
        // miCuentaSeleccion together.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        }

        inputLayoutMisCuentas.setErrorEnabled(false);

        return true;
    }

    private boolean validateCuentaNuevaOrigen(String cuentaOrigen) {
        // Applies the same empty and length rules as validateCuenta to the typed origin, after its
        // dashes are removed.
        if (cuentaOrigen.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        }
        if (cuentaOrigen.length() != 16) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaWrite);
            return false;
        }

        inputLayoutCuentaWrite.setErrorEnabled(false);

        return true;
    }


    private boolean validateMonto() {
        // Accepts a plain decimal above zero with no leading zeros and at most two decimals.
        // Examples: '05' fails the leading-zero rule; '5.123' and '10.' fail the basic format; '0'
        // fails the equality check; '0.00' passes the patterns but fails the BigDecimal
        // comparison; '0.5' and '12.34' are accepted.
        String montoStr = inputMonto.getText().toString().trim();

        // Validar que no esté vacío
        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        // Validar formato: número entero o decimal con 1-2 dígitos
        // Permite: "5", "5.1", "5.05", "0.5"
        // Rechaza: "05", "05.10", "5.123", "ABC"

        // Caso 1: Empieza con 0 seguido de dígito (formato inválido como 05, 005)
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // Caso 2: Formato básico: solo números o números con punto decimal
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        // Caso 3: Validación adicional para cantidad de decimales
        // Debe ser entero o tener 1 o 2 dígitos después del punto
        if (!montoStr.matches("^\\d+$") && !montoStr.matches("^\\d+\\.\\d{1,2}$")
                && !montoStr.matches("^0\\.[0-9]{1,2}$")) {
            inputLayoutMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(inputMonto);
            return false;
        }

        // Caso 4: Validación extra - verificar que la parte entera no tenga ceros a la izquierda
        if (montoStr.matches("^0+[1-9]+\\.$")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // Caso 5: No permitir terminar en punto (ej: "10.")
        if (montoStr.endsWith(".")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(inputMonto);
            return false;
        }

        // Caso 6: Validar que sea mayor a 0 (no aceptar 0 ni 0.0 ni 0.00)
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }

        // Validación con BigDecimal para casos edge y valores muy grandes
        try {
            // Catches zero written with decimals, such as '0.0' or '0.00'. compareTo ignores
            // scale, so both compare equal to zero.
            BigDecimal monto = new BigDecimal(montoStr);

            // Validar que el monto sea mayor a 0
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

        inputLayoutMonto.setErrorEnabled(false);
        return true;
    }

    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione una opción");
            requestFocus(spinnerTipoMoneda);
            return false;
        }

        inputLayoutTipoMoneda.setErrorEnabled(false);
        return true;
    }

    private boolean validateTipoMonedaImporte() {
        if (spinnerTipoMonedaTarjeta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione");
            requestFocus(spinnerTipoMonedaTarjeta);
            return false;
        }

        inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        return true;
    }

    private boolean validateNumber() {
        // An empty number is allowed; any other must be exactly 8 characters after trimming.
        if ((inputNumeroDestinatario.getText().toString().trim().length() != 8 && (!inputNumeroDestinatario.getText().toString().trim().isEmpty()))) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        }

        inputLayoutNumeroDestinatario.setErrorEnabled(false);
        return true;
    }

    private boolean validateMensaje(String mensaje) {

        if (mensaje.isEmpty()) {
            inputLayoutMsg.setError("El mensaje no puede estar vacio");
            requestFocus(inputMsg);
            return false;
        }

        inputLayoutMsg.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        // Forces the soft keyboard visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Shows the message input only while its checkbox is checked.
            if (isChecked) {
                inputLayoutMsg.setVisibility(View.VISIBLE);
                inputMsg.setVisibility(View.VISIBLE);
            } else {
                inputLayoutMsg.setVisibility(View.GONE);
                inputMsg.setVisibility(View.GONE);
            }
        }
    };

    //region QR
    public void completarQR() {
        // Fills the destination account and confirmation mobile from a 'QRData' argument, and only
        // when the payload contains both marker words. A filled account also disables the account
        // field and the search button, so the scanned value is used as it is.
        String qrdata;
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")){
                qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);

                // The payload is split on commas. The account is field 2, read as empty when there
                // are fewer than three fields, and the optional mobile is field 3, read only when
                // there are exactly four fields.
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                    String[] parametros = qrdata.split(",");
                    String cuenta = parametros.length > 2 ? parametros[2] : "";
                    String movil_confirmar = "";
                    if (parametros.length == 4) {
                        movil_confirmar = parametros[3];
                    }
                    // Any account field that is not exactly 16 characters is ignored, and the
                    // account input stays editable.
                    if (cuenta.length() == 16) {
                        String temp = getCuentaFormateada(cuenta);
                        inputCuenta.setText(temp);
                        inputCuenta.setEnabled(false);
                        inputLayoutCuenta.setEnabled(false);
                        btnSearch.setEnabled(false);
                    }
                    // A 10-character mobile keeps its last 8 characters; a mobile of any length
                    // other than 8 or 10 is ignored.
                    if (movil_confirmar.length() == 8||movil_confirmar.length() == 10) {
                        if (movil_confirmar.length() == 10)
                            movil_confirmar = movil_confirmar.substring(2);

                        inputNumeroDestinatario.setText(movil_confirmar);
                        checkBoxMyPhone.setEnabled(true);
                        checkBoxMyPhone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    //endregion

    //region CUENTAS
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        // Chooses an icon from the leading characters and sets it as the end drawable of the given
        // field, or clears it. Exceptions from substring on short input land in the empty catch
        // below, which leaves the current icon as it was.
        try {
            int tipoTarjetaSwitch = 0;
            if (tarjeta.length() >= 2) {
                // Example: '9200-12…' has '12' at indexes 5 and 6, the start of the second block,
                // so tarjeta_bpa is chosen. '06' there picks tarjeta_bandec and '95' picks
                // tarjeta_metro.
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    String subs4 = tarjeta.substring(5, 7);
                    switch (subs4) {
                        case "12":
                            tipoTarjetaSwitch = 1;//bpa
                            break;
                        case "06":
                            tipoTarjetaSwitch = 2;//bandec
                            break;
                        case "95":
                            tipoTarjetaSwitch = 3;//metro
                            break;
                    }
                } else {
                    // Outside the '92' case the first two characters decide: '12' gives
                    // tarjeta_bpa, '06' gives tarjeta_bandec, '05' gives tarjeta_metro, and
                    // anything else clears the icon.
                    String subs2 = tarjeta.substring(0, 2);
                    switch (subs2) {
                        case "12":
                            tipoTarjetaSwitch = 1;//bpa
                            break;
                        case "05":
                            tipoTarjetaSwitch = 3;//metro
                            break;
                        case "06":
                            tipoTarjetaSwitch = 2;//bandec
                            break;
                        default:
                            break;
                    }
                }
            }

            switch (tipoTarjetaSwitch) {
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
     * Loads stored accounts of category BFI into spinnerMisCuentas and returns true. A null or
     * empty result, or a failing query, returns false and leaves the earlier list and adapter in
     * place. The dropdown shows each MCBank through its toString, as ArrayAdapter does.
     */
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> lcuentas;
            lcuentas = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.BFI);
            if (lcuentas != null && lcuentas.size() > 0) {
                misCuentas = lcuentas;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);

                for (MCBank mcBank : lcuentas) {
                    mcBankArrayAdapter.add(mcBank);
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
    //endregion

    //region EVENT HANDLERS
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int mPosition) {
            // Positions 0 to 2 select MONEDA with monedaTarjeta 1 to 3 and drop any chosen
            // account. Position 3 switches to MIS_CUENTAS only if cargarMisCuentas finds accounts;
            // otherwise a notice appears and the mode is unchanged. Position 4 switches to
            // NUEVA_CUENTA. Placing default first does not change the routing, since 3 and 4 still
            // match their own labels.
            switch (mPosition) {
                default:
                    seleccionTransferencia = AccountMenu.MONEDA;
                    monedaTarjeta = mPosition + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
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
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int mPosition) {
            // Example: position 0 gives 1 and position 2 gives 3, the value submitForm labels USD.
            monedaImporte = mPosition + 1;
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int mPosition) {
            // Reads from the adapter built by cargarMisCuentas, whose items were added in the same
            // order as misCuentas.
            MCBank cuentaBanco = mcBankArrayAdapter.getItem(mPosition);
            miCuentaSeleccion = cuentaBanco.getCuenta();
        }
    };

    //Metodo buscar contactos
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // From API level M onward, the picker opens only if READ_CONTACTS is already
                // granted; otherwise this tap only requests the permission.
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

    private void busk_contactos(View v) {
        //Invocando a Picker de contactos Android de telefonia
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact comes back in onActivityResult with the PICK_CONTACT_REQUEST code.
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries a data Uri for this request code is rendered, whatever its
        // resultCode.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                // The user pick a contact.
                // The Intent's data Uri identifies which contact was selected.
                contactUri = data.getData();
                renderContact(contactUri);
            }

        }
    }

    /**
     * Turns the picked contact's mobile into the local 8-digit form where it can, fills the
     * confirmation number, and shows the contact's name.
     */
    private void renderContact(Uri contactUri) {
        try {
            String telf = getPhone(contactUri);

            if (telf != null) {
                // Example: '+53 5555 0000' loses its spaces ('+5355550000') and then its first
                // character ('5355550000'). That is 10 characters starting with '535', so the
                // first two are cut, leaving '55550000'.
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+"))
                    telf = telf.substring(1);
                // A leading '0' is dropped, so '055550000' becomes '55550000'.
                if (telf.charAt(0) == '0')
                    telf = telf.substring(1);

                if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10)
                    telf = telf.substring(2);

                inputNumeroDestinatario.setText(telf);
                checkBoxMyPhone.setEnabled(true);
                checkBoxMyPhone.setVisibility(View.VISIBLE);

                // Shows the name that getPhone stored, then empties it.
                if (displayContact != null && displayContact.length()>0) {
                    txDescripcionContacto.setVisibility(View.VISIBLE);
                    txNombreContacto.setText(displayContact);
                    txNombreContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            // Any failure, such as a number too short for charAt or substring, leaves the field
            // untouched and empties the stored name.
            displayContact = "";
        }
    }

    /**
     * Runs two queries: the picked contact Uri gives the contact _ID, then the phone table is
     * searched for that contact's TYPE_MOBILE rows. The first row supplies the number and sets
     * displayContact to its display name. Returns null when no mobile row exists or any step
     * throws; displayContact is emptied at the start so an earlier name never carries over.
     */
    private String getPhone(Uri contactUri) {
        // Busqueda del movil del contacto
        try {
            String id = null;
            String num = null;
            displayContact = "";
            //Obteniendo id de movis
            Cursor cursor1 = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

            if (cursor1.moveToFirst()) {
                id = cursor1.getString(0);
            }
            cursor1.close();
            //preguntar a la BD si el tipo de movi es 2, que se el movi principal o por defecto del usuario
            String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            //En base al numero de id obtener numero de teleono entre otros campos
            Cursor phones = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                    , new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, where, new String[]{id}, null);

            if (phones.moveToFirst()) {
                num = phones.getString(0);
                //nombre del contacto **
                displayContact = phones.getString(1);

            }
            phones.close();
            return num;
        } catch (Exception e) {
            return null;
        }
    }
    //endregion

    //region Boton QR
    //Cargar opciones el Menu
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first means only the QR menu is shown while this fragment is active, whatever
        // the activity added.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    //Evento Click Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final FragmentActivity activity = getActivity();

        menuItem.toString();
        // The scanner fragment gets OperationType.Transferencia and ProductCategory.BFI in its
        // arguments, under two fixed keys.
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
        switch (menuItem.getItemId()) {
            case R.id.qrscan://QR Leer
                // As with contacts, from API level M onward a denied camera permission leads only
                // to a request, and the scanner opens on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                    }
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            case R.id.qrsgen://Transferirse con QR
                // Opens AccountsFragment in the same container, with a back-stack entry so Back
                // returns here.
                AccountsFragment perfiles = new AccountsFragment();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, perfiles).addToBackStack(null).commit();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
    //endregion

    private boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    private void showDialogNoTieneCuentas() {
        // Shown when MIS_CUENTAS is picked but cargarMisCuentas finds no BFI accounts.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        // Get the AlertDialog from create()
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Attaches the stored destination accounts, in dashed form, as suggestions for inputCuenta,
     * and opens the list whenever the field gains focus. If a 'cuenta_id' argument is present, it
     * then fills the account and mobile from that stored record. Exceptions in either part are
     * ignored, and the field stays as it was.
     */
    private void loadDataDestino() {
        //CUENTA DESTINO
        try {
            // init is called here, before the queries that follow it.
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();

            List<String> cList = new ArrayList<>();
            for (CuentaBanco cuentaItem : cuentaBancoList) {
                String cuentaData = cuentaItem.getCuenta();
                String temp = getCuentaFormateada(cuentaData);
                cList.add(temp);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cList);

            // Looks up the same views again from rootView; they are the views the fields already
            // hold.
            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);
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
        if (arg != null && arg.containsKey("cuenta_id")) {
            try {
                int id = arg.getInt("cuenta_id");

                CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                String temp = getCuentaFormateada(cuenta.getCuenta());
                inputCuenta.setText(temp);
                // Setting the mobile here fires the number watcher, which shows checkBoxMyPhone.
                inputNumeroDestinatario.setText(cuenta.getMovil());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the first 16 characters and inserts a dash after each of the first three 4-character
     * blocks, so '1111222233334444' becomes '1111-2222-3333-4444'. A dash goes in when the built
     * length plus one is a multiple of 5 (lengths 4, 9 and 14). At length 19 the split already has
     * four blocks, so none is added. Input shorter than 16 characters makes charAt throw.
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";
        for (int k = 0; k < 16; k++) {
            temp = temp + Character.toString(cuentaData.charAt(k));
            if (((temp.length() + 1) % 5) == 0) {
                if (temp.split("-").length <= 3) {
                    temp = temp + "-";
                }
            }
        }
        return temp;
    }

    /**
     * With a 'cuenta_origen_id' argument, preselects MIS_CUENTAS with that stored account. The
     * mode field shows '-MIS CUENTAS-' and the account list is loaded. miCuentaSeleccion is set
     * from the record directly, so submitForm has both the selector text and the account number.
     * Exceptions are ignored.
     */
    private void loadDataOrigen() {
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("cuenta_origen_id")) {
            try {
                int id = arg.getInt("cuenta_origen_id");

                MCBank cuentaMC = DatabaseManager.getInstance().getMCBank(id);
                // 0 matches what spClickMoneda sets when MIS_CUENTAS is picked by hand.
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

    /**
     * Builds spinnerDialog over the stored destination accounts, labelled by their toString. With
     * no stored accounts the dialog gets an empty list.
     */
    private void loadSearchSpinnerCuentas()
    {
        lCuentas = DatabaseManager.getInstance().getCuentasLists();
        items.clear();

        if (lCuentas != null && lCuentas.size() > 0) {
            cuentasList = lCuentas;
            for (CuentaBanco cuentaItem : cuentasList) {
                items.add(cuentaItem.toString());
            }
        }
        spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With Animation

        spinnerDialog.setCancellable(true); // for cancellable
        spinnerDialog.setShowKeyboard(false);// do not open keyboard by default

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // position indexes lCuentas, which filled items in the same order.
                CuentaBanco cuenta = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));
                // A stored mobile of 8 or 10 characters is copied as it is and enables
                // checkBoxMyPhone. Otherwise the number is cleared, which also hides the
                // checkboxes through the number watcher.
                if (cuenta.getMovil() != null && cuenta.getMovil().length() > 0 && (cuenta.getMovil().length() == 8 || cuenta.getMovil().length() == 10)) {
                    inputNumeroDestinatario.setText(cuenta.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                }
                else
                {
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }
}
