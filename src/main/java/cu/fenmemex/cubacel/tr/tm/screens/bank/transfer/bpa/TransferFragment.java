/*
 * Collects the data for a bank transfer on one form, checks it, and passes it to
 * UssdDialogActivity.actionCallUSSDBack as one star-separated parameter string plus a confirmation
 * text. onCreateView binds the widgets and wires their listeners. It can prefill the destination,
 * the phone and an own origin account from fragment arguments, a QR payload or saved accounts. The
 * account fields format themselves into dash-separated groups of four and show a card logo. The
 * currency spinner sets the origin mode and monedaTarjeta, and submitForm picks its checks from
 * those two values. Warnings the user can override call submitForm again with isConfirm set, so
 * the whole check chain reruns with those warnings skipped.
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank.transfer.bpa;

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

import androidx.appcompat.app.b_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.model.JXdi27WHey;
import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.model.AccountSelection;
import cu.fenmemex.cubacel.tr.tm.common.model.nGt226yaBJ;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.screens.BaseTransferFragment;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.qr.QrScanFragment;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.MCBank;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.fragments.QrGeneratorFragment;
import cu.fenmemex.cubacel.tr.tm.clients.NewAccountFragment;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends BaseTransferFragment {

    /* ********* UI - ANDROID* ********* */
    public Context context;
    /**
     * Inflated in onCreateView. The later view lookups in loadDataDestino read it, and submitForm
     * finds the form root in it, so it must be set before either runs.
     */
    public View rootView;
    private Button btnAceptar;
    /**
     * Built by loadSearchSpinnerCuentas before the search button gets its listener; that listener
     * calls i() on it only when saved accounts exist.
     */
    public d_2 spinnerDialog;

    /* datos de la transferencia */

    private AutoCompleteTextView inputCuenta, inputNumeroDestinatario, inputCuentaWrite, inputMonto, inputMsg;
    /**
     * The first two checkboxes become the 0/1 flags enviarMiMovil and enviarSaldo in the USSD
     * string. The message checkbox decides whether inputMsg text replaces the default mensaje.
     */
    public CheckBox checkBoxMyPhone, checkBoxSendSaldo, checkBoxMensaje;
    private ImageButton btnSearch, btnContacts;

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto, inputLayoutCuentaWrite, inputLayoutMisCuentas,
            inputLayoutMsg, inputLayoutNumeroDestinatario;
    public TextInputLayout inputLayoutTipoMoneda, inputLayoutTipoMonedaImporte;

    /**
     * Built by cargarMisCuentas and read by spClickMisCuentas. It is set to null whenever a
     * currency option other than the own-accounts one is picked.
     */
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public SearchableSpinner spinnerMisCuentas;

    /* para obtener todos los datos ingresados por el usuario */
    // tipo moneda para la cuenta bancaria
    public SearchableSpinner spinnerTipoMoneda, spinnerTipoMonedaTarjeta;
    public ArrayAdapter<CharSequence> adapterTipoMoneda, adapterTipoMonedaImporte;
    /**
     * Read from the same R.array.currency_account resource that also backs adapterTipoMoneda.
     */
    public String[] tipomoneda;
    // Cuenta bancaria de destino
    public String cuentaDestino, cuentaCaracteres, mensaje;
    // importe
    public String importe, movilConfirmar, mensajeCuentaDestino;
    /**
     * Shared by both account-field watchers. It is 1 after a DEL key press or a zero-count change,
     * and it tells the next change not to append a dash. The watcher resets it to 0 once that
     * change has been handled.
     */
    public int keyDel;
    public List<MCBank> misCuentas;
    /**
     * Raw account string of the picked own account; submitForm copies it into cuentaOrigen in
     * MIS_CUENTAS mode. It is cleared on every currency pick except the own-accounts one.
     */
    public String miCuentaSeleccion = "";
    /**
     * Starts as VACIO in onCreateView; only the currency spinner and loadDataOrigen change it.
     * submitForm switches on it, and VACIO reaches the default branch, which always stops the
     * submit.
     */
    public AccountSelection seleccionTransferencia;
    // tipo moneda para la tarjeta
    public int monedaTarjeta, monedaImporte, enviarMiMovil, enviarSaldo;
    // Cuenta bancaria de origen
    public String cuentaOrigen;
    public boolean lock;
    public ArrayList<String> items = new ArrayList<String>();
    /**
     * True only while a "Confirmar" handler is calling submitForm again. During that call
     * validateCuenta and showErroTarjetaDialog let the transfer go on instead of warning.
     */
    public boolean isConfirm = false;

    // Logos de las tarejetas
    public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;

    // Seleccionar un contacto
    public static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Contact name set by getPhone and shown by renderContact. renderContact then clears it to
     * empty, so the name from one pick is not shown again for a later one.
     */
    public String displayContact;
    public TextView txDescripcionContacto, txNombreContacto;
    private Uri contactUri;

    /**
     * lCuentas holds the saved account list read in loadSearchSpinnerCuentas. The search dialog's
     * callback indexes it by position, and this matches items because items is filled from the
     * same list in the same order.
     */
    private List<CuentaBanco> cuentasList, lCuentas;

    /* Checkbox eventos */
//**********************INICIO DE LOS EVENTOS**********************
    //checkbox CheckedChange
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking the box shows the message layout and its field, and unchecking hides both.
            // submitForm reads inputMsg only when the box is checked.
            inputLayoutMsg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            inputMsg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    };


    /* spinner eventos */
    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Position 3 picks own saved accounts and position 4 a typed origin account. Any other
            // position picks a card currency with monedaTarjeta = position + 1, so position 0
            // gives 1 and position 2 gives 3. The own and typed cases set monedaTarjeta to 0,
            // which later selects the confirmation text that also names the origin account.
            switch (position) {
                case 3:
                    // When no own account exists, only the notice is shown; seleccionTransferencia
                    // and monedaTarjeta keep their earlier values.
                    if (cargarMisCuentas()) {
                        // Hay mis cuentas
                        monedaTarjeta = 0;
                        seleccionTransferencia = AccountSelection.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        // No hay mis cuentas
                        showDialogNoTieneCuentas();
                    }
                    // Returning here skips the reset below. That reset would null the adapter that
                    // cargarMisCuentas just built, and spClickMisCuentas reads that adapter on its
                    // first pick.
                    return;
                case 4:
                    monedaTarjeta = 0;
                    seleccionTransferencia = AccountSelection.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    break;

                default:
                    seleccionTransferencia = AccountSelection.MONEDA;
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    break;
            }

            // Every other pick drops the own-account adapter, the spinner text and the stored
            // selection. A later switch back to own accounts therefore starts from a fresh list
            // and an empty choice.
            mcBankArrayAdapter = null;
            spinnerMisCuentas.setText("");
            miCuentaSeleccion = "";

        }
    };

    // Importe
    private SearchableSpinner.OnItemClickListener spClickMonedaImporte = new SearchableSpinner.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // The first three entries give 1, 2 or 3, the numbers submitForm turns into a currency
            // name. The value stays 0 until a pick is made.
            monedaImporte = position + 1;
        }
    };

    private SearchableSpinner.OnItemClickListener spClickMisCuentas = new SearchableSpinner.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Indexes the adapter built by cargarMisCuentas and keeps only the chosen account's
            // raw string for submitForm.
            MCBank mcb = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcb.getCuenta();
        }
    };

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                // On API 23 and above, a denied READ_CONTACTS permission is requested and this
                // click does not open the picker; a later click does once the permission is
                // granted. Any exception from these calls is swallowed.
                if (Build.VERSION.SDK_INT >= 23
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(view);
                }
            } catch (Exception e) {
            }
        }
    };

    private void busk_contactos(View view) {
        // The picked contact comes back to onActivityResult under PICK_CONTACT_REQUEST, where
        // renderContact reads its mobile number.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

// *********************FIN DE LOS EVENTOS*******************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the fragment take part in the options menu, which onPrepareOptionsMenu and
        // onOptionsItemSelected rely on.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.qgsxu1bnvpmqh, container, false);

        // This Context is stored and used by the adapters, dialogs and permission checks in the
        // rest of the class.
        context = container.getContext();

        //BEGAIN WIDGET

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        btnSearch = (ImageButton) rootView.findViewById(R.id.btSearchAccount);

        // Must run before the search button listener can be used, because that listener calls into
        // spinnerDialog, which this method builds.
        loadSearchSpinnerCuentas();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only whether the saved-account list is non-empty is checked here. With no saved
                // accounts, the alert offers "Insertar nueva", which hands a new
                // NewAccountFragment and R.id.containerView to the activity's fragment manager.
                if (AppConfigManager.getInstance().getCuentasLists() != null && AppConfigManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.i();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Notificación")
                            .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })

                            .setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().getSupportFragmentManager().n().p(R.id.containerView, new NewAccountFragment()).f(null).h();
                                }
                            });
                    alertDialog.show();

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
        spinnerMisCuentas = (SearchableSpinner) rootView.findViewById(R.id.spinnerCuentas);

        checkBoxMyPhone = (CheckBox) rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = (CheckBox) rootView.findViewById(R.id.checkBoxSendSaldo);
        checkBoxMensaje = (CheckBox) rootView.findViewById(R.id.checkBoxSendMsg);
        checkBoxMensaje.setOnCheckedChangeListener(onCheckedChangeListener);

        inputLayoutMsg = (TextInputLayout) rootView.findViewById(R.id.input_layout_msg);
        inputMsg = (AutoCompleteTextView) rootView.findViewById(R.id.input_msg);

        // Stays VACIO until a currency option or the cuenta_origen_id argument picks a mode;
        // submitting in this state stops at the selector error.
        seleccionTransferencia = AccountSelection.VACIO;

        // para la seleccion de moneda para la cuenta bancaria

        tipomoneda = getResources().getStringArray(R.array.currency_account);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipoMoneda);

        // adapter
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_account,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        // seteo
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);



        // para la seleccion de moneda para el importe de la transaccion
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);

        spinnerTipoMonedaTarjeta = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipoMonedaImporte);

        // adapter
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context, R.array.currency,
                android.R.layout.simple_list_item_1);

        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoMonedaTarjeta.setAdapter(adapterTipoMonedaImporte);

        // seteo
        spinnerTipoMonedaTarjeta.setOnItemClickListener(spClickMonedaImporte);

        // Button Contacts

        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        // The logos must exist before the account listeners are attached, because their
        // afterTextChanged calls mostrarTarjeta, which reads these fields.
        loadDrawables();
        cuentaDestinoOnListeners();
        cuentaOrigenOnListeners();

        // Runs once every view it touches is bound. Its phone fill happens before the phone
        // TextWatcher below is attached, so that watcher does not react to it. The visibility
        // check further down keeps the phone checkbox shown when a number was filled.
        completarQR();

        // Button Aceptar
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // These hides come after completarQR, so they set the starting layout even when a QR
        // payload was applied. The phone checkbox stays visible only if a number is already
        // present.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0) {
            checkBoxMyPhone.setVisibility(View.GONE);
        }

        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty number enables the own-phone checkbox. Clearing the field unchecks
                // and disables both checkboxes and hides the message input, so no flag or message
                // tied to a missing phone goes into the submit.
                if (inputNumeroDestinatario.getText().toString().length() > 0) {
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    checkBoxMyPhone.setEnabled(false);
                    checkBoxMyPhone.setChecked(false);
                    checkBoxMensaje.setEnabled(false);
                    checkBoxMensaje.setChecked(false);
                    inputMsg.setVisibility(View.GONE);
                    checkBoxMensaje.setVisibility(View.GONE);
                }
                checkBoxMyPhone.setVisibility(inputNumeroDestinatario.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // The argument prefills run last, after the phone watcher exists, so a phone set from
        // cuenta_id updates the checkbox through that watcher.
        loadDataDestino();
        loadDataOrigen();
        txDescripcionContacto = (TextView) rootView.findViewById(R.id.txDescripcionContacto);
        txNombreContacto = (TextView) rootView.findViewById(R.id.txNombreContacto);
        return rootView;
    }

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change of exactly 16 characters, such as a pasted raw account, is rebuilt with
                // getCuentaFormateada. The setText call runs this watcher again with the
                // 19-character formatted text, which takes the else branch and adds nothing.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // A zero-count change is a deletion. It is marked like a DEL key press so that
                    // no dash is added on this pass.
                    if (count == 0)
                        keyDel = 1;
                    String cuenta = inputCuenta.getText().toString();
                    String cuentaPartes[] = cuenta.split("-");
                    boolean isValid = true;
                    // If any dash-separated group is longer than four characters, the text is
                    // invalid and the last accepted text in cuentaCaracteres is put back.
                    for (int i = 0; i < cuentaPartes.length; i++) {
                        if (cuentaPartes[i].length() > 4)
                            isValid = false;
                    }
                    if (isValid) {
                        if (keyDel == 0) {
                            int len = inputCuenta.getText().length();
                            int res = (inputCuenta.getText().length() + 1) % 5;
                            // A dash is added when the next character would land on a multiple of
                            // five and at most three groups exist. Typing the fourth digit gives
                            // length 4, and (4 + 1) % 5 == 0, so "1234" becomes "1234-". At
                            // "1234-5678-9012-3456" there are four groups, so nothing is added.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0
                                    && inputCuenta.getText().toString().split("-").length <= 3) {
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                // Moves the cursor to the end, after the appended dash, so the
                                // next digit is typed after it.
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            // A deletion pass only records the text and clears the flag, so the
                            // following typed character is formatted normally again.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }

            }

            public void afterTextChanged(Editable e) {
                // Runs after every change, including the setText calls above, so the logo always
                // follows the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

        });
    }

    /**
     * Applies the same formatting rules as cuentaDestinoOnListeners to the typed origin account.
     * Both watchers share keyDel and cuentaCaracteres.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 16-character reformat as the destination field, and it likewise runs this
                // watcher again.
                if (count == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0)
                        keyDel = 1;
                    String cuenta = inputCuentaWrite.getText().toString();
                    String cuentaPartes[] = cuenta.split("-");
                    boolean isValid = true;
                    for (int i = 0; i < cuentaPartes.length; i++) {
                        if (cuentaPartes[i].length() > 4)
                            isValid = false;
                    }
                    if (isValid) {
                        if (keyDel == 0) {
                            int len = inputCuentaWrite.getText().length();
                            int res = (inputCuentaWrite.getText().length() + 1) % 5;
                            if (((inputCuentaWrite.getText().length() + 1) % 5) == 0
                                    && inputCuentaWrite.getText().toString().split("-").length <= 3) {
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

            public void afterTextChanged(Editable e) {
                // The typed origin field gets the same logo lookup as the destination.
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }
        });
    }

    /**
     * s must have at least 16 characters, or charAt throws; characters after the sixteenth are
     * dropped. Trace for "1234567890123456": dashes go in at lengths 4, 9 and 14, giving
     * "1234-5678-9012-3456". At length 19 split yields four groups, so no trailing dash is added.
     */
    private String getCuentaFormateada(String s) {
        String result = "";
        for (int i = 0; i < 16; i++) {
            result += Character.toString(s.charAt(i));
            // split drops a trailing empty string, so "1234-5678-9012" counts as three groups and
            // still gets its third dash.
            if (((result.length() + 1) % 5) == 0 && result.split("-").length <= 3) {
                result += "-";
            }
        }
        return result;
    }

    private void loadDataDestino() {
        try {
            // Calls AppConfigManager.init with this fragment's context before the saved accounts
            // are read.
            AppConfigManager.init(context);
            List<CuentaBanco> cuentaBancos = AppConfigManager.getInstance().getCuentasLists();
            List<String> destinos = new ArrayList<>();
            // Insertamos todas las cuentas salvadas en el arreglo

            for (CuentaBanco cuentaBanco : cuentaBancos) {
                // Saved accounts are offered in formatted form. A null list, or an account shorter
                // than 16 characters, throws here, and the catch leaves the field without an
                // adapter or a focus listener.
                destinos.add(getCuentaFormateada(cuentaBanco.getCuenta()));
            }

            ArrayAdapter<String> adapterDestino = new ArrayAdapter<String>(context,
                    android.R.layout.simple_dropdown_item_1line, destinos);

            //Actualizamos el control AutoCompleteTextView
            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapterDestino);

            //Evento para que cuando se haga focus en la cuenta, se muestre el drowDown con la lista de cuentas
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing the field opens the suggestion list right away, without any typing.
                    if (hasFocus) {
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception ignored) {

        }

        //Comprobamos que hay un argumento de entrada cuya key sea cuenta_id
        Bundle arguments = getArguments();
        if (arguments != null) {
            // cuenta_id prefills the destination and its stored phone. An unknown id or a failed
            // lookup leaves both fields as they were.
            if (arguments.containsKey("cuenta_id")) {
                try {
                    //Seteamos la cuenta en el autoCompleteTextView
                    int cuentaID = arguments.getInt("cuenta_id");
                    CuentaBanco cuenta = AppConfigManager.getInstance().getCuentaListWithId(cuentaID);
                    inputCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));
                    inputNumeroDestinatario.setText(cuenta.getMovil());
                } catch (Exception ignored) {

                }
            }
        }

    }

    private void loadDataOrigen() {
        //Comprobamos que hay un argumento de entrada cuya key sea cuenta_origen_id
        Bundle arguments = getArguments();
        if (arguments != null) {
            // cuenta_origen_id mirrors picking the own-accounts option by hand: it sets
            // MIS_CUENTAS mode and monedaTarjeta 0, shows the own-account layout, fills the
            // spinner and preselects the account, all without going through spClickMoneda.
            if (arguments.containsKey("cuenta_origen_id")) {
                try {
                    int cuentaID = arguments.getInt("cuenta_origen_id");
                    MCBank cuenta = AppConfigManager.getInstance().getMCBank(cuentaID);

                    this.monedaTarjeta = 0;
                    this.seleccionTransferencia = AccountSelection.MIS_CUENTAS;

                    // Seteamos la cuenta seleccionada
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);

                    // Builds the adapter so that later picks in spinnerMisCuentas work. The
                    // spinner text and miCuentaSeleccion are then set directly, because no click
                    // happens here.
                    cargarMisCuentas();
                    spinnerMisCuentas.setText(cuenta.toString());
                    miCuentaSeleccion = cuenta.getCuenta();

                } catch (Exception ignored) {

                }
            }
        }
    }

    private void renderContact(Uri contactUri) {

        // A null or empty number, or one shorter than three characters, throws somewhere in this
        // block, and the catch returns without changing the form.
        try {
            // Normalises the number. Spaces are removed; the first character is dropped if a "+"
            // appears; a leading "0" is dropped; and two characters are dropped when the first
            // three are "535". Trace: "+53 5123 4567" becomes "5351234567" and then "51234567".
            String new_number = getPhone(contactUri).replace(" ", "").trim();
            if (new_number.contains("+")) {
                new_number = new_number.substring(1);
            }
            if (new_number.charAt(0) == '0') {
                new_number = new_number.substring(1);
            }

            if (new_number.substring(0, 3).toString().contains("535")) {

                new_number = new_number.substring(2);
            }

            inputNumeroDestinatario.setText(new_number);
            checkBoxMyPhone.setEnabled(true);
            checkBoxMyPhone.setVisibility(View.VISIBLE);
            // The name label is filled only when getPhone found a name, and displayContact is then
            // cleared.
            if (displayContact != null && displayContact.length() > 0) {
                txDescripcionContacto.setVisibility(View.VISIBLE);
                txNombreContacto.setText(displayContact);
                txNombreContacto.setVisibility(View.VISIBLE);
                displayContact = "";
            }
        } catch (Exception ex) {
            return;
        }
    }

    public void completarQR() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("QRData")) {
                String qrData = bundle.getString("QRData");
                Log.d("RESULTADO", qrData);
                // The QR text must contain both markers. It is split on commas, field 2 is the
                // account (empty when there are fewer than three fields), and field 3 is a phone
                // only when there are exactly four fields.
                if (qrData.contains("TRANSFERMOVIL_FENMEMEX") && qrData.contains("TRANSFERENCIA")) {
                    String dataQR[] = qrData.split(",");
                    String cuentaQR = dataQR.length > 2 ? dataQR[2] : "";
                    String movilQR = "";
                    if (dataQR.length == 4)
                        movilQR = dataQR[3];
                    // Only a 16-character account is used. It is formatted, and the destination
                    // field, its layout and the search button are disabled, so the scanned account
                    // cannot be edited or replaced.
                    if (cuentaQR.length() == 16) {
                        String cuentaFormateada = getCuentaFormateada(cuentaQR);
                        inputCuenta.setText(cuentaFormateada);

                        inputCuenta.setEnabled(false);
                        inputLayoutCuenta.setEnabled(false);
                        btnSearch.setEnabled(false);

                    }
                    // A 10-character phone loses its first two characters, and an 8-character one
                    // is used as it is; for example "5351234567" gives "51234567". Any other
                    // length is ignored.
                    if (movilQR.length() == 10 || movilQR.length() == 8) {
                        if (movilQR.length() == 10)
                            movilQR = movilQR.substring(2);
                        inputNumeroDestinatario.setText(movilQR);
                        checkBoxMyPhone.setEnabled(true);
                        checkBoxMyPhone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void mostrarTarjeta(AutoCompleteTextView destino, String text) {
        try {
            int cardType = 0; // 0 => sin logo, 1 => BPA, 2 => BANDEC, 3 => METROPOLITANO
            if (text.length() >= 2) {
                // For text starting with "92", characters 5 and 6 are read; in formatted text
                // these are the first two digits of the second group, so "9205-12" gives cardType
                // 1. Text shorter than seven characters makes substring throw, and the catch
                // leaves the current drawable unchanged.
                if (text.substring(0, 2).contains("92") && text.length() >= 4) {
                    switch (text.substring(5, 7)) {
                        case "12":
                            cardType = 1;
                            break;
                        case "06":
                            cardType = 2;
                            break;
                        case "95":
                            cardType = 3;
                            break;
                    }
                } else {
                    // Other prefixes use the first two characters: "12" gives 1, "06" gives 2,
                    // "05" gives 3, and anything unmatched keeps cardType 0.
                    switch (text.substring(0, 2)) {
                        case "12":
                            cardType = 1;
                            break;
                        case "06":
                            cardType = 2;
                            break;
                        case "05":
                            cardType = 3;
                            break;
                    }
                }
            }
            Drawable tarjeta;
            switch (cardType) {
                case 1:
                    tarjeta = tarjeta_bpa;
                    break;
                case 2:
                    tarjeta = tarjeta_bandec;
                    break;
                case 3:
                    tarjeta = tarjeta_metro;
                    break;
                default:
                    // cardType 0 removes any logo drawn for earlier text.
                    destino.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    return;
            }
            destino.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta, null);
        } catch (Exception ignored) {
        }
    }

    private void loadDrawables() {

        // Tarjetas
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
        // Each logo is scaled to 80 by 60 pixels, so all three draw at the same size in the field.
        // Each resource must be a BitmapDrawable for the cast to work.
        this.tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
        this.tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
        this.tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
    }

    private boolean validateMonto() {
        // Only checks that the amount is not blank; its format and value are not checked in this
        // method.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads cuentaDestino, which submitForm has already set with dashes removed, so 16 is the raw
     * digit count. Errors go on the destination layout, and the field is given focus.
     */
    private boolean validateCuenta() {
        if (this.cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (this.cuentaDestino.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            // When the bank or currency check fails and the user has not confirmed, a warning with
            // mensajeCuentaDestino is built and false is returned. Its "Confirmar" handler calls
            // submitForm again with isConfirm true, which skips this branch, and then resets the
            // flag. The "Revisar" handler does nothing, so the form stays as it is.
            if (!validateCuentaDestino(this.cuentaDestino, false) && !this.isConfirm) {

                b_2.a_2 builder = new b_2.a_2(context);
                builder.r("Advertencia");
                builder.i(this.mensajeCuentaDestino);
                builder.n("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TransferFragment.this.isConfirm = true;
                        submitForm();
                        TransferFragment.this.isConfirm = false;
                    }
                });
                builder.k("Revisar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.t();
                return false;
            } else
                return true;
        }

    }

    /**
     * Checks the typed origin after dash removal: blank, or not exactly 16 characters, sets an
     * error on the typed-origin layout.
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

    private boolean validateCuentaSpOrigen() {
        // Only checks that the own-account spinner shows some text.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateMensaje(String msg) {
        if (msg.isEmpty()) {
            inputLayoutMsg.setError("El mensaje no puede estar vacio");
            requestFocus(inputMsg);
            return false;
        } else {
            inputLayoutMsg.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateNumber() {
        // An empty number passes, so the phone is optional; anything else must be exactly 8
        // characters after trimming.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8
                && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
            return true;
        }
    }

    // validar selector de moneda para la tarjeta - cuenta de destino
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

    // validar selector de moneda para el importe
    private boolean validateTipoMonedaImporte() {
        // Checked for every mode, before submitForm reaches its origin switch.
        if (spinnerTipoMonedaTarjeta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione");
            requestFocus(spinnerTipoMonedaTarjeta);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Builds a new adapter from the own accounts returned for the agency constant, then attaches
     * it and the pick listener to spinnerMisCuentas. Returns true only for a non-empty list. A
     * null or empty list, or any exception, returns false and leaves the previous adapter in
     * place.
     */
    public boolean cargarMisCuentas() {
        boolean hasCta = false;
        try {
            List<MCBank> MCBankList = AppConfigManager.getInstance().getMCBankByAgency(JXdi27WHey.BPA);
            if (MCBankList != null && MCBankList.size() > 0) {
                this.misCuentas = MCBankList;
                this.mcBankArrayAdapter = new ArrayAdapter<MCBank>(context,
                        android.R.layout.simple_dropdown_item_1line);
                for (MCBank mcb : MCBankList) {
                    this.mcBankArrayAdapter.add(mcb);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                hasCta = true;
            }

        } catch (Exception ignored) {
        }
        return hasCta;
    }

    /**
     * The checks run in a fixed order and stop at the first failure: destination, amount, amount
     * currency, the origin checks for the current mode, phone, and then message.
     */
    private void submitForm() {

        // BEGAIN Verificaciones post validadas

        this.cuentaDestino = "0000";
        this.cuentaOrigen = "0000";
        this.importe = "0";
        this.movilConfirmar = "0000";
        this.enviarMiMovil = 0;
        this.enviarSaldo = 0;
        this.mensaje = "0000";

        // Dashes from the auto-formatting are removed, so a complete entry has 16 digits before
        // validateCuenta reads it.
        this.cuentaDestino = inputCuenta.getText().toString().trim();
        if (this.cuentaDestino.contains("-")) {
            this.cuentaDestino = this.cuentaDestino.replace("-", "");
        }
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        this.importe = inputMonto.getText().toString().trim();

        if (!validateTipoMonedaImporte()) {
            return;
        }

        switch (this.seleccionTransferencia) {
            case MONEDA:
                if (!validateTipoMoneda()) {
                    return;
                }

                // monedaTarjeta 3 requires a USD destination; a failed check stops the submit
                // unless the user has already confirmed. A USD destination also needs a USD
                // amount, and no confirmation gets past that check.
                if (this.monedaTarjeta == 3) {
                    boolean isValid = validateCuentaDestino(this.cuentaDestino, true);
                    if (!isValid && showErroTarjetaDialog()) {
                        return;
                    }

                    if (!validateIsIfMonedaImporteMLC("", this.cuentaDestino, true)) {
                        return;
                    }
                } else {
                    // For other card currencies, a USD destination, or a USD amount with a non-USD
                    // destination, raises the same tx_no_transferir_mlc_origen_cup warning.
                    if (isCuentaMLC(this.cuentaDestino)) {
                        this.mensajeCuentaDestino = this.context
                                .getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (this.showErroTarjetaDialog()) {
                            return;
                        }
                    } else {
                        if (this.monedaImporte == 3) {
                            this.mensajeCuentaDestino = this.context
                                    .getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (this.showErroTarjetaDialog()) {
                                return;
                            }
                        }
                    }
                }
                break;
            case MIS_CUENTAS:
                if (!validateCuentaSpOrigen()) {
                    return;
                } else {
                    // valido la cuenta desde donde se debita para el caso de USD
                    this.cuentaOrigen = this.miCuentaSeleccion;
                    // With a USD origin, the destination must be USD and the amount must be USD
                    // too. With a non-USD origin, the same warnings as in the card-currency branch
                    // apply.
                    if (isCuentaMLC(this.cuentaOrigen)) {
                        boolean isValid = validateCuentaDestino(this.cuentaDestino, true);
                        if (!isValid && showErroTarjetaDialog()) {
                            return;
                        }
                        if (!validateIsIfMonedaImporteMLC(this.cuentaOrigen, this.cuentaDestino, false)) {
                            return;
                        }
                    } else {

                        if (isCuentaMLC(this.cuentaDestino)) {
                            this.mensajeCuentaDestino = this.context
                                    .getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (this.showErroTarjetaDialog()) {
                                return;
                            }
                        } else {
                            if (this.monedaImporte == 3) {
                                this.mensajeCuentaDestino = this.context
                                        .getString(R.string.tx_no_transferir_mlc_origen_cup);
                                if (this.showErroTarjetaDialog()) {
                                    return;
                                }
                            }

                        }
                    }
                }
                break;
            case NUEVA_CUENTA:
                // The typed origin goes through the same dash removal and the same USD rules as an
                // own account.
                this.cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (this.cuentaOrigen.contains("-")) {
                    this.cuentaOrigen = this.cuentaOrigen.replace("-", "");
                }
                if (!validateCuentaNuevaOrigen(this.cuentaOrigen)) {
                    return;
                } else {
                    // valido la cuenta desde donde se debita para el caso de USD

                    if (isCuentaMLC(this.cuentaOrigen)) {

                        boolean isValid = validateCuentaDestino(this.cuentaDestino, true);
                        if (!isValid && showErroTarjetaDialog()) {
                            return;
                        }
                        if (!validateIsIfMonedaImporteMLC(this.cuentaOrigen, this.cuentaDestino, false)) {
                            return;
                        }
                    } else {
                        if (isCuentaMLC(this.cuentaDestino)) {
                            this.mensajeCuentaDestino = this.context
                                    .getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (this.showErroTarjetaDialog()) {
                                return;
                            }
                        } else {
                            if (this.monedaImporte == 3) {
                                this.mensajeCuentaDestino = this.context
                                        .getString(R.string.tx_no_transferir_mlc_origen_cup);
                                if (this.showErroTarjetaDialog()) {
                                    return;
                                }
                            }

                        }
                    }
                }

                break;
            default:
                // showErrorSelector always returns false, so an unset mode always ends the submit
                // here.
                if (!showErrorSelector()) {
                    return;
                }
                break;
        }

        if (!validateNumber()) {
            return;
        }

        // The flags become 1 only when their box is checked; otherwise they keep the 0 defaults.
        if (checkBoxMyPhone.isChecked())
            enviarMiMovil = 1; // true

        if (checkBoxSendSaldo.isChecked())
            enviarSaldo = 1; // true

        if (checkBoxMensaje.isChecked()) {
            // The message replaces the "0000" default only when the box is checked and the text is
            // not blank.
            if (!validateMensaje(inputMsg.getText().toString().trim())) {
                return;
            }
            mensaje = inputMsg.getText().toString().trim();
        }

        // A blank phone keeps the "0000" placeholder.
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty())
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();

        // Nine fields joined by "*". Example: destination 1234567890123456, amount 100,
        // monedaImporte 1, monedaTarjeta 0, own origin 9876543210987654, no phone, no flags and no
        // message give "1234567890123456*100*1*0*9876543210987654*0000*0*0000*0".
        String parametrosUssd = this.cuentaDestino + "*" + importe + "*" + this.monedaImporte + "*" + this.monedaTarjeta
                + "*" + this.cuentaOrigen + "*" + movilConfirmar + "*" + enviarMiMovil + "*" + mensaje + "*"
                + enviarSaldo;

        String nombreMonedaImporte = "";
        // moneda 1 => CUP, 2 => CUC, 3 => USD
        switch (monedaImporte) {
            case 1:
                nombreMonedaImporte = "CUP";
                break;
            case 2:
                nombreMonedaImporte = "CUC";
                break;
            case 3:
                nombreMonedaImporte = "USD";
                break;
        }
        String textoMensajeTarjeta = "Desea transferir " + importe + " " + nombreMonedaImporte + " a la cuenta "
                + cuentaDestino;
        String textoMensajeCuenta = "Desea transferir " + importe + " " + nombreMonedaImporte + " a la cuenta "
                + cuentaDestino + " desde la cuenta " + cuentaOrigen;
        // monedaTarjeta 0 means an own or typed origin, so that text names both accounts; card
        // currencies get the shorter text.
        String textoMensajeFinal = monedaTarjeta == 0 ? textoMensajeCuenta : textoMensajeTarjeta;
        ViewGroup root = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        UssdDialogActivity.actionCallUSSDBack(context, "45", parametrosUssd, textoMensajeFinal, root,
                this.getFragmentManager());

    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // validation and errors dialogs

    private boolean showErroTarjetaDialog() {
        // Returns true when the warning was shown, and the caller must then stop. Returns false
        // once the user has already confirmed, and the caller goes on. isConfirm is true only
        // while the resubmit started by "Confirmar" runs, so later submits show these warnings again.
        if (!this.isConfirm) {
            // The warning shows whatever mensajeCuentaDestino holds, so callers set it, directly
            // or through validateCuentaDestino, before calling this method.
            b_2.a_2 builder = new b_2.a_2(this.context);
            builder.r("Advertencia");
            builder.i(this.mensajeCuentaDestino);
            builder.n("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TransferFragment.this.isConfirm = true;
                    submitForm();
                    TransferFragment.this.isConfirm = false;
                }
            });
            builder.k("Revisar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.t();
            return true;
        } else
            return false;

    }

    private boolean validateIsIfMonedaImporteMLC(String cuentaOrigen, String cuentaDestino,
                                                 boolean isSoloCuentaDestino) {
        // Returns false, after a warning, only when the amount is not USD and either both accounts
        // are USD or, with isSoloCuentaDestino, the destination alone is. Every other case passes.
        // In MONEDA mode the origin is passed as an empty string with the flag true, so only the
        // destination counts.
        if ((isCuentaMLC(cuentaOrigen) && isCuentaMLC(cuentaDestino))
                || (isCuentaMLC(cuentaDestino) && isSoloCuentaDestino)) {
            if (this.monedaImporte != 3) {
                this.showMonedaImporteMLCIncorrecto();

                return false;
            } else
                return true;
        } else
            return true;
    }

    // Compruebo si alguna de las cuentas es MLC
    private boolean isCuentaMLC(String cuenta) {
        DatosTarjeta r = validarCuenta(cuenta);
        // True only when validarCuenta reports a known bank, a known currency and USD; any other
        // result counts as non-USD.
        return r.isValidBank && r.isValidCurrency && r.currency == CurrencyType.USD;
    }

    private boolean validateCuentaDestino(String cuenta, boolean isDestinoMLCObligs) {
        DatosTarjeta r = validarCuenta(cuenta);
        // Clears mensajeCuentaDestino and then sets it as a side effect, and showErroTarjetaDialog
        // displays it. An unknown bank gives alert_msg_no_bank. A known bank with a USD amount or
        // isDestinoMLCObligs gives alert_msg_no_currency for an unknown currency,
        // alert_msg_no_currency_mlc for a non-USD one, and true for USD. A known bank in any other
        // case returns true.
        this.mensajeCuentaDestino = "";
        if (r.isValidBank) {
            if (this.monedaImporte == 3 /* USD seleccionado */ || isDestinoMLCObligs) {
                if (!r.isValidCurrency) {
                    this.mensajeCuentaDestino = this.context.getString(R.string.alert_msg_no_currency);

                } else if (r.currency != CurrencyType.USD) {
                    this.mensajeCuentaDestino = this.context.getString(R.string.alert_msg_no_currency_mlc);

                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            this.mensajeCuentaDestino = this.context.getString(R.string.alert_msg_no_bank);
        }
        return false;
    }

    /**
     * Always returns true, and its callers ignore the value. The warning has only a "Revisar"
     * handler, so there is no confirm path past a wrong amount currency.
     */
    private boolean showMonedaImporteMLCIncorrecto() {
        requestFocus(spinnerTipoMoneda);
        b_2.a_2 builder = new b_2.a_2(this.context);
        builder.r("Advertencia");
        builder.i("Las cuentas de destino y origen son USD, debe especificar el importe en USD ");
        builder.k("Revisar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.t();
        return true;
    }

    private boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        // Always false, which submitForm's default branch relies on to stop.
        return false;
    }

    private void showDialogNoTieneCuentas() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
        alertDialog.setTitle("Aviso");
        alertDialog.setMessage("No tiene cuentas registradas para este banco");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.create().show();
    }

    private void loadSearchSpinnerCuentas() {
        // Rebuilds items from the saved accounts' toString values and passes them to the new
        // spinnerDialog. With no saved accounts, items stays empty and the search button shows its
        // alert instead of using the dialog.
        items.clear();
        lCuentas = AppConfigManager.getInstance().getCuentasLists();
        if (lCuentas != null && lCuentas.size() > 0) {
            cuentasList = lCuentas;
            for (CuentaBanco cb : cuentasList) {
                items.add(cb.toString());
            }
        }
        String headerTitle = "Seleccione la cuenta de destino";
        spinnerDialog = new d_2(getActivity(), items, headerTitle, R.style.DialogAnimations_SmileWindow,
                "Cerrar");


        spinnerDialog.f(true);
        spinnerDialog.g(false);

        spinnerDialog.a(new a_2() {
            @Override
            public void a(String item, int position) {

                // position indexes lCuentas, which works because items was filled from it in
                // order; the chosen account is put into the destination field formatted.
                CuentaBanco cb = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(cb.getCuenta()));
                // A stored phone of 8 or 10 characters is copied and enables the own-phone
                // checkbox. Any other value clears the phone field and disables the checkbox.
                if (cb.getMovil() != null && cb.getMovil().length() > 0
                        && (cb.getMovil().length() == 8 || cb.getMovil().length() == 10)) {
                    inputNumeroDestinatario.setText(cb.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears the menu first, so only the items from R.menu.menu_qr are shown while this
        // fragment is active.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity fr = getActivity();
        String opcion_menu = item.toString();
        Fragment fragment;
        Bundle bundle = new Bundle();
        // The bundle tags the scan with the transfer type and the agency constant; only the
        // scanner fragment receives it.
        bundle.putSerializable("nGt226yaBJ", nGt226yaBJ.Transferencia);
        bundle.putSerializable("JXdi27WHey", JXdi27WHey.BPA);
        switch (item.getItemId()) {
            case R.id.qrscan:
                // Same permission pattern as the contacts button: a denied CAMERA permission is
                // requested, and that tap does not open the scanner.
                if (Build.VERSION.SDK_INT >= 23
                        && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    fragment = new QrScanFragment();
                    fragment.setArguments(bundle);
                    fr.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                }
                // The item counts as handled in both branches, even when only the permission was
                // requested.
                return true;
            case R.id.qrsgen:
                fragment = new QrGeneratorFragment();
                fr.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PICK_CONTACT_REQUEST == requestCode) {
            // Only the contact-pick request is handled, and a null result intent is ignored.
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    private String getPhone(Uri contactUri) {
        String contactId = null;
        String phone = null;
        this.displayContact = "";
        try {
            // Runs two queries: first the picked contact's _ID, then its phone rows limited to
            // TYPE_MOBILE, taking the first row's number and display name. Returns null when no
            // mobile row exists or any step throws. displayContact is reset to empty first, so a
            // failed lookup leaves no old name.
            Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID},
                    null, null, null);
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
            }
            cursor.close();

            // The contact id goes in as a selection argument, while the mobile type constant is
            // written into the selection text itself.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DATA1,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                            + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    new String[]{contactId}, null);

            if (cursor.moveToFirst()) {
                phone = cursor.getString(0);
                displayContact = cursor.getString(1);
            }
            cursor.close();
        } catch (Exception ignored) {

        }
        return phone;
    }

}
