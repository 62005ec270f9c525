/*
 * Abstract fragment base that lets the user pick a source account for a bank transaction: a
 * currency option, an account saved in the database, or a typed 16-digit account. The currency
 * dropdown, or for BANDEC a switch that opens a choice dialog, sets seleccionCuenta and shows one
 * of two input layouts. validateSelectionAccounts later reads seleccionCuenta to check the
 * matching field and fill cuentaOrigen. As the user types an account, the field is split into
 * dash-separated groups of four and shows a bank icon chosen from its digits.
 * initComponentesCuentas must run first, with context already set, because the listeners and
 * validators use the views, drawables and selection state it sets up.
 */
package cu.fenmemex.cubacel.tr.tm.accounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

/**
 * Esta clase contiene los metodos para el control de los campos
 * de la cuenta bancaria
 */
public abstract class AccountSelectionFragment extends CardValidatorFragment
        implements UssdSender.UssdResponseObserver {

    /**
     * Reset to "0000" by initComponentesCuentas and submitForm; validateSelectionAccounts replaces
     * it with the saved or typed account.
     */
    public String cuentaOrigen;
    /**
     * Account string of the saved account picked in spinnerMisCuentas; cleared to "" whenever the
     * currency or new-account option is chosen.
     */
    public String miCuentaSeleccion = "";
    public String[] tipomoneda; //string array para el tipo de moneda
    public HistoryDropDownView spinnerTipoMoneda, spinnerMisCuentas;
    /**
     * Positions 3 and 4 are the saved-accounts and new-account options, and every other position
     * is a currency. For a currency, monedaTarjeta is position + 1, so position 0 gives 1 and
     * position 2 gives 3. The account options reset monedaTarjeta to 0.
     */
    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 3: //cargar mis cuentas
                    // cargarMisCuentas installs the saved-accounts adapter. If it returns false,
                    // the selection falls back to VACIO, so a later validation reaches
                    // showErrorSelector.
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.VACIO;
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    }
                    break;
                case 4: //nueva cuenta
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // The adapter, spinner text and picked account are dropped so that an earlier
                    // saved-account pick cannot be used with the typed account.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default: //tipo moneda
                    seleccionCuenta = AccountMenu.MONEDA;
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        /**
         * Mostrar mensaje cuando no tiene cuentas, con los textos de los recursos
         */
        public void showDialogNoTieneCuentas() {
            // The call inside onItemClick resolves to this method rather than to the fragment's
            // method of the same name. This version takes its texts from resources, and its OK
            // button only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };
    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    /**
     * Guarda la cuenta seleccionada de mis cuentas
     */
    public HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // mcBankArrayAdapter is created by cargarMisCuentas, which attaches this listener in
            // the same step. The picked item's account string is kept for
            // validateSelectionAccounts.
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };
    /**
     * 0 when an account option is chosen; otherwise the currency position plus one.
     */
    public int monedaTarjeta;
    public String cuentaCaracteres, mensajeCuentaOrigen;
    public AutoCompleteTextView inputCuentaWrite;
    public TextInputLayout inputLayoutCuentaWrite, inputLayoutMisCuentas, inputLayoutTipoMoneda;
    public UssdSender manager;
    /**
     * isConfirm becomes true once the user confirms the unknown-bank warning, and from then on the
     * validators skip that warning. isPartialUSSD is read from the first AppConfig row.
     */
    public boolean isConfirm = false, isPartialUSSD = false;
    public AccountMenu seleccionCuenta;
    public ProductCategory bancoEntity;
    public Switch swCuentasBanco;
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Bank icons scaled to 80x60 by loadDrawables and placed at the end of the account field by
     * mostrarTarjeta.
     */
    public Drawable tarjeta_metro, tarjeta_bpa, tarjeta_bandec, tarjeta_bfi;
    public View rootView;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ConstraintLayout frmCuentasLista;
    public Context context;

    public boolean lock;
    /**
     * Set to 1 by a delete key press or by an edit that inserts nothing. The text watcher reads it
     * to skip the automatic dash, then resets it to 0.
     */
    public int keyDel;

    /**
     * Binds the account views, fills the currency dropdown and wires the listeners. context must
     * be non-null before this runs, because the adapter is built from it.
     */
    public void initComponentesCuentas(View view, ProductCategory bancoEntity) {

        this.bancoEntity = bancoEntity;
        // Starting from VACIO means a submit before any choice fails in validateSelectionAccounts.
        // It also keeps the switch on seleccionCuenta from meeting a null value.
        this.seleccionCuenta = AccountMenu.VACIO;
        this.cuentaOrigen = "0000";

        // Taken from the same array as adapterTipoMoneda, so its indices match the dropdown
        // positions.
        tipomoneda = getResources().getStringArray(R.array.currency_account);

        inputLayoutTipoMoneda = view.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = view.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputCuentaWrite = view.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = view.findViewById(R.id.input__layout_cuenta_write);

        inputLayoutMisCuentas = view.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = view.findViewById(R.id.spinnerCuentas);

        // Both account inputs stay hidden until an option chooses one of them.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        swCuentasBanco = view.findViewById(R.id.swCuentasBanco);

        //el switch de cuentas solo se muestra para BANDEC
        if (this.bancoEntity != null && this.bancoEntity.equals(ProductCategory.BANDEC)) {
            // For BANDEC the currency dropdown is hidden and the switch drives the choice instead.
            inputLayoutTipoMoneda.setVisibility(View.GONE);
            swCuentasBanco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Both layouts are hidden first. Turning the switch on then shows only the
                    // layout chosen in the dialog, and turning it off leaves none visible.
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    if (isChecked) { //activar
                        showDialogCuentas();
                    } else {
                        // Restores the label, which the dialog's choices set to "". Going back to
                        // VACIO means validation is skipped while the switch is off.
                        swCuentasBanco.setText(context.getString(R.string.tx_habilitar_uso_de_cuentas_origen));
                        seleccionCuenta = AccountMenu.VACIO;
                    }
                }
            });

        } else {
            // Without the switch, validateSelectionAccounts always checks the chosen option for
            // these banks.
            swCuentasBanco.setVisibility(View.GONE);
        }

        // The icons are loaded before the listeners are attached, so mostrarTarjeta has drawables
        // when the first edit arrives.
        loadDrawables();
        cuentaOrigenOnListeners();

        // If the config list is empty or the read fails, the exception is swallowed and
        // isPartialUSSD keeps its initial false.
        try {
            List<AppConfig> listAppConfig = DatabaseManager.getInstance().getAppConfigLists();
            isPartialUSSD = (listAppConfig.get(0)).isActivarussdparcial();
        } catch (Exception ex) {

        }
    }

    /**
     * Called by the Confirm buttons of the unknown-bank warnings; in this class it only resets
     * cuentaOrigen.
     */
    public void submitForm() {
        this.cuentaOrigen = "0000";
    }

    /**
     * Valida la cuenta de origen segun la opcion seleccionada
     */
    public boolean validateSelectionAccounts() {

        // For BANDEC with the switch off, no source account is used and the method returns true
        // without checking anything.
        if (bancoEntity != ProductCategory.BANDEC || swCuentasBanco.isChecked()) {
            switch (seleccionCuenta) {
                case MONEDA:
                    if (!validateTipoMoneda()) {
                        return false;
                    }
                    break;
                case MIS_CUENTAS:
                    if (!validateCuentaSpOrigen()) {
                        return false;
                    }
                    // cuentaOrigen is copied only after validateCuentaSpOrigen passes or the
                    // warning has already been confirmed.
                    cuentaOrigen = miCuentaSeleccion;
                    break;
                case NUEVA_CUENTA:
                    // The dashes inserted by the formatter are removed first, so
                    // "1234-5678-9012-3456" becomes 16 digits before the length check.
                    cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                    if (cuentaOrigen.contains("-")) {
                        cuentaOrigen = cuentaOrigen.replace("-", "");
                    }
                    if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                        return false;
                    }
                    break;
                default:
                    // showErrorSelector always returns false, so VACIO or any other unlisted value
                    // fails validation.
                    if (!showErrorSelector()) {
                        return false;
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * Valida el combobox spinnerTipoMoneda
     */
    public boolean validateTipoMoneda() {

        // Only checks that some text is shown, not which item it is.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Valida el combobox spinnerMisCuentas
     */
    public boolean validateCuentaSpOrigen() {

        // An empty spinner is rejected before the bank check, so validateCuentaOrigen never sees a
        // missing choice.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }

        // On the first failed bank check, the method shows the warning and returns false. After
        // Confirm sets isConfirm, later calls return true even though the bank is still
        // unrecognised.
        if (!validateCuentaOrigen(miCuentaSeleccion)) {
            if (!isConfirm) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle("Advertencia");
                builder.setMessage(mensajeCuentaOrigen);
                builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isConfirm = true;
                        submitForm();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                return false;
            }
        }

        return true;
    }

    /**
     * Realizar el focus a la vista
     */
    public void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus. getActivity
        // must be non-null, so the fragment has to be attached.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Valida el campo de cuenta write
     */
    public boolean validateCuentaNuevaOrigen(String cuenta) {

        // Rejects an empty value, then any length other than 16. For example, 15 digits shows the
        // length error.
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

        // Checks cuentaOrigen, which validateSelectionAccounts has just set to the same stripped
        // string passed in as cuenta.
        if (!validateCuentaOrigen(cuentaOrigen)) {
            if (!isConfirm) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle("Advertencia");
                builder.setMessage(mensajeCuentaOrigen);
                builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isConfirm = true;
                        submitForm();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                return false;
            }
        }

        return true;
    }

    /**
     * Verifica que la cuenta pertenezuca a un banco existente
     *
     * @param cuenta
     */
    private boolean validateCuentaOrigen(String cuenta) {
        // validarCuenta comes from the parent class, and its isValidBank flag decides the result.
        // The message is cleared first so that a passing check leaves no stale text.
        DatosTarjeta datosTarjeta = this.validarCuenta(cuenta);
        mensajeCuentaOrigen = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        }

        return true;
    }

    /**
     * Mostrar el mensaje cuando no se selecciona ninguna opcion
     */
    public boolean showErrorSelector() {
        // Always returns false so callers can return its result directly.
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Eventos de teclado y formato para el campo de cuenta
     */
    public void cuentaOrigenOnListeners() {

        // Records delete presses and returns false, so the key still reaches the field.
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A count of 16 means 16 characters arrived in one change, for example a paste, so
                // the whole value is reformatted. setText re-enters this watcher with 19
                // characters. The else branch then leaves the text alone, because four groups
                // already exist.
                if (count == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {

                    // A change that inserts nothing is a deletion, so it is handled like the
                    // delete key and no dash is added back.
                    if (count == 0) {
                        keyDel = 1;
                    }

                    boolean b = true;
                    // If any dash-separated group is longer than 4 characters, the edit broke the
                    // layout, for example typing inside a full group. The text is then reverted to
                    // the last accepted value in cuentaCaracteres.
                    String placas[] = inputCuentaWrite.getText().toString().split("-");
                    for (int i = 0; i < placas.length; i++) {
                        if (placas[i].length() > 4) {
                            b = false;
                        }
                    }

                    if (b) {
                        float ax;
                        if (keyDel == 0) {
                            ax = (inputCuentaWrite.getText().length() + 1) % 5;
                            // Appends a dash when the next character would be a multiple of 5 and
                            // fewer than four groups exist. Typing "1234" gives length 4, and
                            // (4+1)%5 is 0 with one group, so the text becomes "1234-" with the
                            // cursor at the end. At 19 characters there are four groups, so no
                            // trailing dash is added.
                            if ((inputCuentaWrite.getText().length() + 1) % 5 == 0 &&
                                    inputCuentaWrite.getText().toString().split("-").length <= 3) {
                                inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                            }
                            cuentaCaracteres = inputCuentaWrite.getText().toString();

                        } else {
                            // After a delete, no dash is appended. Deleting the dash in "1234-"
                            // leaves "1234" instead of adding it back, and the flag is cleared for
                            // the next key.
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Reverting calls setText, which runs this watcher again with the restored
                        // text.
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the ones made by this watcher, so the icon
                // always follows the current text.
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }
        });
    }

    /**
     * The first three resources are cast to BitmapDrawable and must be bitmaps. The BFI drawable
     * is instead drawn onto an ARGB canvas at its intrinsic size, which does not need a bitmap
     * resource. Each icon ends up scaled to 80x60 pixels with filtering.
     */
    public void loadDrawables() {

        //cargar el balde de BPA
        Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

        //cargar el balde de BANDEC
        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

        //cargar el balde de METRO
        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));

        //cargar el balde de BFI
        Drawable drBFI = getResources().getDrawable(R.drawable.tarjeta_bfi);
        Bitmap bitmapBFI = Bitmap.createBitmap(drBFI.getIntrinsicWidth(), drBFI.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapBFI);
        drBFI.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drBFI.draw(canvas);
        tarjeta_bfi = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBFI, 80, 60, true));


    }

    /**
     * Obtener cuenta formateada
     */
    public String getCuentaFormateada(String cuentaData) {
        // Copies the first 16 characters and adds a dash after every fourth while fewer than four
        // groups exist, so "1234567890123456" becomes "1234-5678-9012-3456". An input shorter than
        // 16 characters throws StringIndexOutOfBoundsException.
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            if ((temp.length() + 1) % 5 == 0 && temp.split("-").length <= 3) {
                temp += "-";
            }
        }

        return temp;
    }

    /**
     * Muestra el icono de la tarjeta en el input
     *
     * @param inputField--es
     *                   el nombre del campo de texto
     * @param tarjeta,   es el numero de cuenta a procesar
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {

        try {

            //1: bpa, 2: bandec, 3: metro, 5: bfi, otro: sin icono
            int tipoBanco = 0;
            // Text starting with "92" and at least 4 characters long is classified by the two
            // characters at indexes 5 and 6, just after the first dash. For example, "9200-06..."
            // gives BANDEC. Any other text uses its first two digits.
            if (tarjeta.length() >= 2) {
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    // With only 4 to 6 characters this substring throws. The catch below then
                    // leaves the current icon unchanged.
                    switch (tarjeta.substring(5, 7)) {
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
                    switch (tarjeta.substring(0, 2)) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "05":
                            tipoBanco = 3;
                            break;
                        case "03":
                            tipoBanco = 5;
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
                case 5:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bfi, null);
                    break;
                default:
                    // No match, or fewer than 2 characters, removes the icon.
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Cargar combobox con mis cuentas
     */
    public boolean cargarMisCuentas() {

        try {
            // Loads the saved accounts for bancoEntity. A null or empty list, or any exception,
            // returns false and leaves misCuentas and the adapter as they were.
            List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(this.bancoEntity);
            if (list != null && list.size() > 0) {
                misCuentas = list;
                // ArrayAdapter shows each MCBank by its toString in the dropdown.
                mcBankArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank mcBank : list) {
                    mcBankArrayAdapter.add(mcBank);
                }

                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                // The item listener is attached only here, once mcBankArrayAdapter is ready for
                // spClickMisCuentas.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            }
        } catch (Exception ex) {

        }

        return false;
    }

    /**
     * Mostrar cuadro de dialogo de cuentas
     */
    public void showDialogCuentas() {

        // Shown only when the BANDEC switch is turned on. Item 0 selects a typed account and item
        // 1 selects the saved accounts.
        final CharSequence[] items = {"Insertar cuenta", "Listar mis cuentas"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int item) {
                switch (item) {
                    case 0://insertar cuenta
                        seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                        inputCuentaWrite.setText("");
                        // The switch label is cleared while an account option is active; turning
                        // the switch off restores it.
                        swCuentasBanco.setText("");
                        inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        mcBankArrayAdapter = null;
                        spinnerMisCuentas.setText("");
                        miCuentaSeleccion = "";
                        dialogInterface.dismiss();
                        break;
                    case 1: //cargar mis cuentas
                        if (cargarMisCuentas()) {
                            seleccionCuenta = AccountMenu.MIS_CUENTAS;
                            inputCuentaWrite.setText("");
                            swCuentasBanco.setText("");
                            inputLayoutCuentaWrite.setVisibility(View.GONE);
                            inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        } else {
                            showDialogNoTieneCuentas();
                            // Unchecking runs the switch listener's else branch, which restores
                            // the label and resets the selection to VACIO.
                            swCuentasBanco.setChecked(false);
                        }
                        dialogInterface.dismiss();
                        break;
                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Exit and cancel also uncheck the switch, so closing the dialog without a choice
                // never leaves the switch on with no account option.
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
     * Mostrar mensaje sobre si tiene cuentas o no
     */
    public void showDialogNoTieneCuentas() {
        //mostrar mensaje sobre si tiene cuentas o no
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Reached from showDialogCuentas. Unlike the copy in spClickMoneda, it uses fixed Spanish
        // text instead of resources.
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Not called in this class; each concrete subclass supplies it.
     */
    public abstract void nuevoDatos();

}
