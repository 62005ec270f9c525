/*
 * Abstract fragment base that lets the user pick a source account in one of three ways: a currency
 * entry from a dropdown, one of their stored accounts loaded through DatabaseManager, or an
 * account typed into a field that is auto-formatted into dash-separated blocks of four.
 * initComponentesCuentas must run first with the inflated view to bind the widgets, set
 * seleccionCuenta to VACIO and attach listeners; a subclass then calls loadMonedaNoMLC or
 * loadMonedaMLC to fill the currency dropdown. The dropdown and dialog listeners record the chosen
 * mode in seleccionCuenta and toggle which input layout is visible, and validateSelectionAccounts
 * later reads that mode to check the input and write the result into cuentaOrigen. For BANDEC, a
 * switch plus a choice dialog replaces the currency dropdown. The typed field also shows a card
 * icon chosen from the account prefix.
 */
package cu.fenmemex.cubacel.tr.tm.accounts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

public abstract class AccountSelectionForm2 extends CardValidatorFragment implements UssdSender.UssdResponseObserver {
    /**
     * Bank passed to initComponentesCuentas; BANDEC switches the form to the switch-and-dialog
     * flow, and the value also selects which stored accounts cargarMisCuentas loads.
     */
    public ProductCategory bancoEntity;
    /**
     * Result of the selection, written by validateSelectionAccounts; reset to "0000" by
     * initComponentesCuentas and submitForm, and left at that value when a BANDEC user keeps the
     * switch off.
     */
    public String cuentaOrigen;
    /**
     * Warning text filled by validateCuentaOrigen and shown in the confirmation dialog; empty when
     * the last check passed.
     */
    public String mensajeCuentaOrigen;
    /**
     * Becomes true once the user presses Confirmar on a warning; from then on the validators skip
     * the warning and accept the account.
     */
    public boolean isConfirm;

    /**
     * Set to 1 when a deletion happens (delete key down, or a text change with no inserted
     * characters) and reset to 0 by the text watcher, so deleting a dash does not immediately
     * re-add it.
     */
    public int keyDel;
    /**
     * Last text the watcher accepted; restored when an edit makes any dash-separated block longer
     * than four characters.
     */
    public String cuentaCaracteres;

    public boolean lock;
    /**
     * Current selection mode read by validateSelectionAccounts; VACIO means nothing is chosen and
     * makes validation fail with the selector error.
     */
    public AccountMenu seleccionCuenta;
    /**
     * Account string of the stored account picked in spinnerMisCuentas; cleared whenever another
     * mode is chosen.
     */
    public String miCuentaSeleccion = "";

    public HistoryDropDownView spinnerTipoMoneda;
    public HistoryDropDownView spinnerMisCuentas;
    public AutoCompleteTextView inputCuentaWrite;

    public TextInputLayout inputLayoutCuentaWrite;
    public TextInputLayout inputLayoutTipoMoneda;
    public TextInputLayout inputLayoutMisCuentas;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public Switch swCuentasBanco;

    public UssdSender manager;

    /**
     * 0 for the stored-account and typed-account modes; in currency mode it is position plus one
     * in the non-MLC list, or 3 in the MLC list.
     */
    public int monedaTarjeta;
    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public ConstraintLayout frmCuentasLista;

    /**
     * Chooses which DatabaseManager query cargarMisCuentas runs; set by loadMonedaMLC and
     * loadMonedaNoMLC.
     */
    public boolean loadMLC;

    /*
    Drawables para las tarjetas
     */

    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    public View rootView;
    public String[] tipomoneda;
    public int MAX_PARAMETERS_PQUETE = 4;

    /**
     * Read from the first AppConfig row at init; stays false if the list is empty or the lookup
     * throws.
     */
    public boolean isPartialUSSD=false;

    /**
     * Must be non-null before the load methods, the switch listener or any dialog runs, since they
     * build adapters and dialogs or read strings from it.
     */
    public Context context;
    public AccountSelectionForm2() {
        this.isConfirm = false;
    }


    /**
     * Binds the widgets from the inflated view and sets the starting state. It must be called
     * before the load methods, validateSelectionAccounts or any listener, because they use these
     * fields and the validation switch needs seleccionCuenta to be non-null.
     */
    public void initComponentesCuentas(View view, ProductCategory banco) {

        bancoEntity = banco;
        seleccionCuenta = AccountMenu.VACIO;
        //Inicializar cuenta de origen a todos los ceros
        cuentaOrigen = "0000";

        inputLayoutTipoMoneda = view.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = view.findViewById(R.id.spinnerTipoMoneda);

        spinnerMisCuentas = view.findViewById(R.id.spinnerCuentas);
        inputCuentaWrite = view.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = view.findViewById(R.id.input__layout_cuenta_write);
        inputLayoutMisCuentas = view.findViewById(R.id.input_layout_cuentas);
        swCuentasBanco = view.findViewById(R.id.swCuentasBanco);
        tipomoneda = getResources().getStringArray(R.array.accounts);

        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        // Only BANDEC uses the switch: the currency dropdown is hidden and the switch listener
        // opens the choice dialog; every other bank hides the switch instead.
        if ((bancoEntity != null) && (bancoEntity == ProductCategory.BANDEC)) {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
            swCuentasBanco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheked) {
                    // Both inputs are hidden on every toggle; the dialog's choice shows one of
                    // them again, and turning the switch off restores its label and clears the
                    // mode.
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    if (isCheked) {
                        showDialogCuentas();
                    } else {
                        swCuentasBanco.setText(context.getString(R.string.tx_habilitar_uso_de_cuentas_origen));
                        seleccionCuenta = AccountMenu.VACIO;
                    }
                }
            });
        } else {
            swCuentasBanco.setVisibility(View.GONE);
        }


        // Neither account input is shown until a mode is chosen.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        //Cargar drawables
        loadDrawables();
        cuentaOrigenOnListeners();
        // get(0) throws on an empty config list; the empty catch keeps the default false in that
        // case.
        try {
            AppConfig appconfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = appconfig.isActivarussdparcial();
        }catch (Exception e){}
    }

    /**
     * Listener for the non-MLC currency list: position 2 opens stored accounts, 3 opens the typed
     * field, and any other position is a currency, so positions 0 and 1 give monedaTarjeta 1 and
     * 2.
     */
    public HistoryDropDownView.OnItemClickListener spClickMonedaNoMLC = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 2:
                    // If no stored accounts exist, the user is told, and the mode falls back to
                    // VACIO with both inputs hidden, so validation will ask for a selection.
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
                case 3:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Dropping the stored-account adapter and text means a later return to that
                    // mode reloads through cargarMisCuentas.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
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
    };

    /**
     * Fills the currency dropdown from the non-MLC array and attaches its listener; loadMLC=false
     * makes stored-account lookups use the non-MLC query.
     */
    public void loadMonedaNoMLC() {
        loadMLC = false;
        tipomoneda = getResources().getStringArray(R.array.currency_no_usd_account);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency_no_usd_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMonedaNoMLC);
    }

    /**
     * MLC counterpart: positions shift by one, so its listener maps 0 to the currency, 1 to stored
     * accounts and 2 to the typed field.
     */
    public void loadMonedaMLC() {
        loadMLC = true;
        tipomoneda = getResources().getStringArray(R.array.currency_only_mlc);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency_only_mlc, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMonedaMLC);
    }

    /**
     * Called after the user confirms a warning; resets cuentaOrigen to "0000", and subclasses can
     * override it to continue the submission.
     */
    public void submitForm() {
        cuentaOrigen = "0000";
    }

    /**
     * The one currency entry at position 0 in this list maps to monedaTarjeta 3.
     */
    public HistoryDropDownView.OnItemClickListener spClickMonedaMLC = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 1:
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        // On failure the mode returns to VACIO, but the input layouts keep their
                        // current visibility.
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.VACIO;
                    }
                    break;
                case 2:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    monedaTarjeta = 3;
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
     * Returns whether the chosen source account passes its check and, on success for stored or
     * typed accounts, stores it in cuentaOrigen. A BANDEC form with the switch off skips all
     * checks and returns true, keeping cuentaOrigen at its current value.
     */
    public boolean validateSelectionAccounts() {
        boolean result = true;
        if (bancoEntity != ProductCategory.BANDEC || swCuentasBanco.isChecked()) {
            switch (seleccionCuenta) {
                // Currency mode only checks that a currency is shown; cuentaOrigen is not changed.
                case MONEDA:
                    result = validateTipoMoneda();
                    break;
                case MIS_CUENTAS:
                    result = validateCuentaSpOrigen();
                    if (result){
                        // Copied only after validateCuentaSpOrigen returns true, which after a
                        // failed bank check needs a confirmation and a second submission.
                        cuentaOrigen = miCuentaSeleccion;
                    }
                    break;
                case NUEVA_CUENTA:
                    // Dashes added by the formatter are stripped before checking, e.g.
                    // "1234-5678-9012-3456" becomes the 16-character "1234567890123456".
                    cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                    if (cuentaOrigen.contains("-")){
                        cuentaOrigen = cuentaOrigen.replace("-", "");
                    }
                    result = validateCuentaNuevaOrigen(cuentaOrigen);
                    break;
                default:
                    // VACIO, or any other mode not handled above, shows the selector error and
                    // fails.
                    result = showErrorSelector();
                    break;
            }
        }
        return result;
    }

    /**
     * Loads the stored accounts for bancoEntity with the MLC or non-MLC query according to
     * loadMLC, and binds them to spinnerMisCuentas. It returns false on a null or empty list,
     * leaving misCuentas and the dropdown as they were, and also on any exception.
     */
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> listatemp;
            if (loadMLC) {
                listatemp = DatabaseManager.getInstance().getMCBankByAgencyMLC(bancoEntity);
            } else {
                listatemp = DatabaseManager.getInstance().
                        getMCBankByAgencyNoMLC(bancoEntity);
            }

            if (listatemp != null && listatemp.size() > 0) {
                misCuentas = listatemp;
                mcBankArrayAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_dropdown_item_1line);
                for (MCBank dest : listatemp) {
                    mcBankArrayAdapter.add(dest);
                }

                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                // The item listener reads from mcBankArrayAdapter, so this field and the dropdown
                // must hold the same adapter.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Maps the clicked position to the adapter's MCBank and keeps only its account string for
     * validation.
     */
    public HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };

    /**
     * BANDEC choice dialog shown when the switch is turned on. Choosing an item sets the mode and
     * shows the matching input; Salir, cancelling, or having no stored accounts turns the switch
     * back off, which fires the switch listener and resets the mode to VACIO.
     */
    public void showDialogCuentas() {
        CharSequence items[] = new CharSequence[]{"Insertar cuenta", "Listar mis cuentas"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                        inputCuentaWrite.setText("");
                        // The switch stays checked here because dismiss does not fire the cancel
                        // listener; only its label is cleared.
                        swCuentasBanco.setText("");
                        inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        mcBankArrayAdapter = null;
                        spinnerMisCuentas.setText("");
                        miCuentaSeleccion = "";
                        dialog.dismiss();
                        break;
                    case 1:
                        if (cargarMisCuentas()) {

                            seleccionCuenta = AccountMenu.MIS_CUENTAS;
                            inputCuentaWrite.setText("");
                            swCuentasBanco.setText("");
                            inputLayoutCuentaWrite.setVisibility(View.GONE);
                            inputLayoutMisCuentas.setVisibility(View.VISIBLE);

                        } else {
                            showDialogNoTieneCuentas();
                            swCuentasBanco.setChecked(false);
                        }
                        dialog.dismiss();
                        break;

                }
            }
        });
        builder.setNegativeButton(
                "Salir",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        swCuentasBanco.setChecked(false);
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                swCuentasBanco.setChecked(false);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Plain notice used when cargarMisCuentas finds nothing; its OK button only closes it.
     */
    public void showDialogNoTieneCuentas() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Forces the soft keyboard visible only when the view actually takes focus; getActivity() must
     * be non-null, so call it while the fragment is attached.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Attaches the typed field's behaviour: delete tracking, automatic dashes after each
     * four-character block, and a card icon refresh after every change.
     */
    public void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of delete marks a deletion; returning false lets the field still
                // handle the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });
        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int st, int bf, int ct) {
                // Sixteen characters inserted at once, as in a paste, are reformatted from the
                // first 16 characters of the whole text. The setText re-enters this watcher with
                // 19 inserted characters, so the else branch runs, and no extra dash is added
                // because four blocks already exist.
                if (ct == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    // No inserted characters means text was removed, which is treated like the
                    // delete key.
                    if (ct == 0) {
                        keyDel = 1;
                    }
                    boolean flag = true;
                    // Each dash-separated block may hold at most four characters; any longer block
                    // makes the edit revert to cuentaCaracteres.
                    String eachBlock[] = inputCuentaWrite.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }

                    if (flag) {
                        if (keyDel == 0) {
                            // While typing, a dash is appended when the length reaches 4, 9 or 14
                            // and fewer than four blocks exist. For example, typing the fourth
                            // digit of "1234" gives (4+1)%5==0 and one block, so the text becomes
                            // "1234-" and the cursor moves to the end.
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
                        // This setText re-enters the watcher with the restored text.
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int st, int ct, int af) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon is refreshed from the final text after every change, including the
                // watcher's own rewrites.
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }
        });
    }


    /**
     * Scales the three card images to 80x60 pixels for use as end icons in the typed field; the
     * cast requires each resource to be a bitmap drawable and throws ClassCastException otherwise.
     */
    public void loadDrawables() {
        Drawable drawable = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        drawable = getResources().getDrawable(R.drawable.tarjeta_bandec);
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        drawable = getResources().getDrawable(R.drawable.tarjeta_metro);
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

    }

    /**
     * Copies the first 16 characters and inserts a dash after the fourth, eighth and twelfth, e.g.
     * "1234567890123456" becomes "1234-5678-9012-3456". The length check passes at temp lengths 4,
     * 9, 14 and 19, and at 19 there are already four blocks, so no trailing dash is added. Input
     * shorter than 16 characters throws StringIndexOutOfBoundsException.
     */
    public String getCuentaFormateada(String cuentaData) {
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
     * Sets the field's end icon from the account text: tipo 1, 2 and 3 select tarjeta_bpa,
     * tarjeta_bandec and tarjeta_metro, and 0 clears the icon.
     */
    public void mostrarTarjeta(AutoCompleteTextView campo, String cuenta) {

        int tipo = 0;
        try {
            if (cuenta.length() >= 2) {
                // With prefix "92", the type comes from the characters at indexes 5 and 6, the
                // start of the second block in the dashed layout; e.g. "9204-12" gives "12", so
                // tipo 1. substring(5, 7) needs seven characters, so shorter text throws, and the
                // catch leaves the current icon in place.
                if (cuenta.substring(0, 2).contains("92")) {
                    if (cuenta.length() >= 4) {
                        switch (cuenta.substring(5, 7)) {
                            case "95":
                                tipo = 3;
                                break;
                            case "12":
                                tipo = 1;
                                break;
                            case "06":
                                tipo = 2;
                                break;
                        }
                    }
                } else {
                    // Without that prefix, the first two characters decide: "05" gives 3, "12"
                    // gives 1, "06" gives 2, and anything else leaves 0.
                    switch (cuenta.substring(0, 2)) {
                        case "05":
                            tipo = 3;
                            break;
                        case "12":
                            tipo = 1;
                            break;
                        case "06":
                            tipo = 2;
                            break;
                    }

                }

            }

            switch (tipo) {
                case 1:
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Checks the stored-account choice, and empty dropdown text is an error. After a failed bank
     * check with no confirmation yet, it shows a warning and returns false; Confirmar sets
     * isConfirm and calls submitForm, so the next call passes.
     */
    public boolean validateCuentaSpOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }
        // validateCuentaOrigen is evaluated before isConfirm, so mensajeCuentaOrigen is refreshed
        // even after confirmation.
        if (!(validateCuentaOrigen(miCuentaSeleccion)) && !isConfirm) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaOrigen);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    submitForm();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Same confirmation flow for a typed account, after requiring a non-empty value of exactly 16
     * characters once validateSelectionAccounts has removed the dashes.
     */
    public boolean validateCuentaNuevaOrigen(String datoCuentaOrigen) {
        if (datoCuentaOrigen.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        }else if
        (datoCuentaOrigen.length() != 16) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaWrite);
            return false;
        } else {
            inputLayoutCuentaWrite.setErrorEnabled(false);
        }

        // Checks the field cuentaOrigen, which validateSelectionAccounts has just set to the same
        // value as the parameter.
        if (!(validateCuentaOrigen(cuentaOrigen)) && !isConfirm) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaOrigen);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    submitForm();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Always returns false, so validateSelectionAccounts fails when no mode is chosen.
     */
    public boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Only checks that some currency text is shown, not which one.
     */
    public boolean validateTipoMoneda() {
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
     * Returns validarCuenta's isValidBank flag. It stores the no-bank alert text when the flag is
     * false and an empty message otherwise.
     */
    private boolean validateCuentaOrigen(String datoCuentaOrigen) {
        DatosTarjeta datosTarjeta = validarCuenta(datoCuentaOrigen);
        mensajeCuentaOrigen = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        }

        return true;
    }
    /**
     * Abstract hook that each concrete form must implement.
     */
    public abstract void nuevoDatos();

}
