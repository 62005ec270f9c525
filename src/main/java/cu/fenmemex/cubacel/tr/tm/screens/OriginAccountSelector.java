/*
 * Lets the user pick a source account in a form fragment in one of three ways: a currency option,
 * a stored account loaded from the database for the current ProductCategory, or a typed 16-digit
 * number that is grouped into four-digit blocks and tagged with a card icon as it is typed.
 * initComponentesCuentas must run first, because it binds the views, wires every listener, loads
 * the icons and reads the partial-USSD flag. The listeners only record state (seleccionCuenta,
 * monedaTarjeta, miCuentaSeleccion, keyDel, cuentaCaracteres), and validateSelectionAccounts later
 * reads that state to pick which check to run and to fill cuentaOrigen. For BANDEC a switch and a
 * two-choice dialog replace the currency chooser. A failed bank check opens a warning, and
 * confirming it sets isConfirm so the next validation passes.
 */
package cu.fenmemex.cubacel.tr.tm.screens;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.accounts.CardValidatorFragment;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

/**
 * Abstract base for fragments that need a source-account chooser; subclasses supply nuevoDatos and
 * the surrounding form, while the validation helpers come from CardValidatorFragment.
 */
public abstract class OriginAccountSelector extends CardValidatorFragment implements UssdSender.UssdResponseObserver {

    /**
     * UI references.
     */
    public Context context;
    public ConstraintLayout frmCuentasLista;
    public TextInputLayout inputLayoutMisCuentas;
    public TextInputLayout inputLayoutCuentaWrite;
    public TextInputLayout inputLayoutTipoMoneda;
    public String[] tipomoneda;
    public HistoryDropDownView spinnerMisCuentas;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public AutoCompleteTextView inputCuentaWrite;
    public UssdSender manager;
    /**
     * Account string of the stored account picked in the spinner; it is cleared to empty whenever
     * the currency option or the typed-number entry is chosen.
     */
    public String miCuentaSeleccion = "";
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    public Drawable tarjeta_bfi;
    /**
     * Set to 1 when a delete key press or an empty text change is seen, so the next text change is
     * accepted without adding a dash; the watcher then resets it to 0.
     */
    public int keyDel;
    public boolean lock;
    /**
     * Last accepted contents of the typed-account field, used to restore the text when an edit
     * makes any dash-separated block longer than four characters.
     */
    public String cuentaCaracteres;
    /**
     * Account finally chosen for the operation; it starts as "0000", is overwritten by
     * validateSelectionAccounts, and is reset to "0000" by submitForm.
     */
    public String cuentaOrigen;
    public AccountMenu seleccionCuenta;
    public String mensajeCuentaOrigen;
    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public Switch swCuentasBanco;
    public ProductCategory bancoEntity;
    /**
     * 0 for the stored-account and typed-number choices, otherwise the tapped currency position
     * plus one.
     */
    public int monedaTarjeta;
    public View rootView;
    public int MAX_PARAMETERS_PQUETE = 4;
    public boolean isPartialUSSD = false;
    /**
     * Once a bank warning has been confirmed, this stays true and lets later account checks pass
     * without the bank test; nothing in this class clears it.
     */
    public boolean isConfirm = false;
    /**
     * Listener del spinner del tipo de moneda.
     */
    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions 3 and 4 switch to stored accounts and to typed-number entry; every other
            // position is treated as a currency choice.
            switch (position) {
                case 3:
                    // cargarMisCuentas fills the stored-account spinner and returns false when
                    // there are no accounts for bancoEntity, in which case a notice is shown and
                    // the selection falls back to VACIO.
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    } else {
                        showDialogNoCuentas();
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.VACIO;
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                    }
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    // Returning here skips the reset below, so the adapter that cargarMisCuentas
                    // just built stays in place for spClickMisCuentas.
                    return;
                case 4:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    // Example: position 0 gives monedaTarjeta 1 and position 2 gives 3.
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    break;
            }
            // Drops any earlier stored-account choice so it cannot leak into a currency or
            // typed-number selection.
            mcBankArrayAdapter = null;
            spinnerMisCuentas.setText("");
            miCuentaSeleccion = "";

        }

        void showDialogNoCuentas() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int whichButton) {

                        }
                    });
            builder.create().show();
        }
    };
    /**
     * Listener del spinner de mis cuentas.
     */
    public HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Relies on mcBankArrayAdapter being the adapter that cargarMisCuentas installed on
            // this spinner, so the position maps to the same MCBank that the user saw.
            MCBank cuentaMC = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = cuentaMC.getCuenta();

        }
    };

    /**
     * Abstract hook that each subclass must implement; nothing in this class calls it.
     */
    public abstract void nuevoDatos();

    /**
     * Cargado de Mis Cuentas del usuario
     */
    public boolean cargarMisCuentas() {
        boolean bret = false;
        try {
            // Any exception from the query is swallowed, and a null or empty list also leaves
            // misCuentas and the old adapter untouched, so the method then returns false.
            List<MCBank> mcBankList = DatabaseManager.getInstance().getMCBankByAgency(bancoEntity);
            if (mcBankList != null && mcBankList.size() > 0) {
                misCuentas = mcBankList;
                // A fresh adapter is built on each load, which replaces the spinner's earlier list
                // instead of appending to it.
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank mcb : mcBankList) {
                    mcBankArrayAdapter.add(mcb);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                bret = true;
            }
        } catch (Exception ignored) {
        }
        return bret;
    }

    /**
     * Agrega el listener al campo cuenta
     */
    public void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down event of DEL is recorded; returning false lets the field still
                // handle the key.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after every edit, including the edits the watcher makes itself, so the card
                // icon always follows the current text.
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // A change of exactly 16 characters, such as a paste of a bare number, is
                // reformatted at once; setText fires this watcher again with the longer dashed
                // text, which then goes through the block check below.
                if (count == 16) {
                    String fconcat = s.toString();
                    inputCuentaWrite.setText(getCuentaFormateada(fconcat));
                } else {
                    if (count == 0) {
                        keyDel = 1;
                    }

                    // Every dash-separated block must have at most four characters; "1234-56789"
                    // fails and is rolled back to cuentaCaracteres.
                    String[] array = inputCuentaWrite.getText().toString().split("-");
                    boolean valid = true;
                    for (int i = 0; i < array.length; i++) {
                        if (array[i].length() > 4) {
                            valid = false;
                        }
                    }
                    if (valid) {
                        if (keyDel == 0) {
                            int ult = inputCuentaWrite.getText().length();
                            int invlfeed = (inputCuentaWrite.getText().length() + 1) % 5;

                            // Adds a dash when the text length is 4, 9 or 14, which closes a
                            // four-digit block; example: typing the fourth digit of "1234" turns
                            // the text into "1234-".
                            if ((inputCuentaWrite.getText().length() + 1) % 5 == 0) {
                                // Stops after the third dash, so a 19-character
                                // "1234-5678-9012-3456" gets no trailing dash.
                                if (inputCuentaWrite.getText().toString().split("-").length <= 3) {
                                    inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                    // setText moves the caret to the start, so it is put back at
                                    // the end to keep typing in order.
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
        });
    }

    /**
     * Formatea el campo cuenta.
     *
     * @param fconcat: String a formatear
     * @return String: cadena formateada.
     */
    public String getCuentaFormateada(String fconcat) {
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp = temp + Character.toString(fconcat.charAt(i));
            // Trace for "1234567890123456": dashes are added at lengths 4, 9 and 14, and at length
            // 19 the split already yields four blocks, so the result is "1234-5678-9012-3456".
            if ((temp.length() + 1) % 5 == 0) {
                if (temp.split("-").length <= 3)
                    temp = temp + "-";
            }
        }
        return temp;
    }

    /**
     * Método que inicializa las componenetes referentes a la selección de las cuentas
     * <p> {@link HistoryDropDownView}, {@link AutoCompleteTextView},
     * {@link TextInputLayout}</p>
     *
     * @param root          {@link View} con los componentes
     * @param tipoDeCuentas banco al que pertenecen las cuentas
     */
    public void initComponentesCuentas(View root, ProductCategory tipoDeCuentas) {
        bancoEntity = tipoDeCuentas;
        seleccionCuenta = AccountMenu.VACIO;
        // Default source account, kept whenever validateSelectionAccounts skips every check.
        cuentaOrigen = "0000";
        tipomoneda = this.getResources().getStringArray(R.array.currency_account);
        inputLayoutTipoMoneda = (TextInputLayout) root.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) root.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency_account, android.R.layout.simple_list_item_1);

        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        inputCuentaWrite = (AutoCompleteTextView) root.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = (TextInputLayout) root.findViewById(R.id.input__layout_cuenta_write);
        inputLayoutMisCuentas = (TextInputLayout) root.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = (HistoryDropDownView) root.findViewById(R.id.spinnerCuentas);
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        swCuentasBanco = (Switch) root.findViewById(R.id.swCuentasBanco);
        // For BANDEC the currency chooser is hidden and the switch drives the choice instead; for
        // every other category the switch is hidden.
        if (bancoEntity != null && bancoEntity == ProductCategory.BANDEC) {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
            swCuentasBanco.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Both account inputs are hidden on every toggle; turning the switch
                            // on opens the choice dialog, which shows one of them again.
                            inputLayoutMisCuentas.setVisibility(View.GONE);
                            inputLayoutCuentaWrite.setVisibility(View.GONE);
                            if (isChecked) {
                                showDialogCuentas();
                            } else {
                                swCuentasBanco.setText(context.getString(R.string.tx_habilitar_uso_de_cuentas_origen));
                                // Turning the switch off, including when the dialog does it,
                                // restores the label and clears the selection.
                                seleccionCuenta = AccountMenu.VACIO;
                            }
                        }
                    }
            );

        } else {
            swCuentasBanco.setVisibility(View.GONE);
        }
        // Icons are loaded before the listeners are attached because the text watcher's
        // mostrarTarjeta reads them.
        loadDrawables();
        cuentaOrigenOnListeners();
        try {
            // The partial USSD flag comes from the first config entry; if the list is empty or the
            // read fails, isPartialUSSD keeps its current value.
            AppConfig configuracionActual = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = configuracionActual.isActivarussdparcial();
        } catch (Exception ignored) {

        }


    }

    /**
     * Carga los drawable de las tarjetas de usuarios
     */
    public void loadDrawables(){
        Drawable bpa = getResources().getDrawable(R.drawable.tarjeta_bpa);
        // The first three resources are cast to BitmapDrawable, so they must be bitmap drawables
        // or a ClassCastException is thrown.
        Bitmap b = ((BitmapDrawable)bpa).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 80, 60, true));

        Drawable bandec = getResources().getDrawable(R.drawable.tarjeta_bandec);
        b = ((BitmapDrawable)bandec).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 80, 60, true));

        Drawable metrocard = getResources().getDrawable(R.drawable.tarjeta_metro);
        b = ((BitmapDrawable)metrocard).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 80, 60, true));

        Drawable bfi = getResources().getDrawable(R.drawable.tarjeta_bfi);

        // This resource is drawn onto an ARGB_8888 canvas at its intrinsic size instead of being
        // cast, which works for any drawable type with a positive intrinsic width and height.
        Bitmap bitmap = Bitmap.createBitmap(bfi.getIntrinsicWidth(), bfi.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bfi.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        bfi.draw(canvas);
        tarjeta_bfi = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
    }

    /**
     * Muestra un diálogo para elegir entre insertar una cuenta o listar las cuentas propias.
     */
    public void showDialogCuentas() {
        final CharSequence[] items = {
                "Insertar cuenta",
                "Listar mis cuentas"
        };
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione:");
        // No item is preselected (-1), so a tap is always a deliberate choice.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // Typed-number entry: it clears the field, the switch label and any
                        // stored-account choice.
                        seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                        inputCuentaWrite.setText("");
                        swCuentasBanco.setText("");
                        inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        mcBankArrayAdapter = null;
                        spinnerMisCuentas.setText("");
                        miCuentaSeleccion = "";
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
                            // Unchecking fires the switch listener, which resets the label and
                            // sets seleccionCuenta to VACIO.
                            swCuentasBanco.setChecked(false);
                        }

                        break;
                    default:
                        // Only two items exist, so this branch leaves the dialog open and changes
                        // nothing.
                        return;
                }
                // The dialog closes after either choice, including when the stored-account load
                // fails.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaving or cancelling unchecks the switch, so an abandoned dialog returns the
                // state to VACIO through the switch listener.
                swCuentasBanco.setChecked(false);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                swCuentasBanco.setChecked(false);
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Si no hay cuentas lo notifica
     */
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                    }
                });
        builder.create().show();
    }

    /**
     * Returns true when the chosen source account passes its check and, on the way, copies the
     * chosen account into cuentaOrigen.
     */
    public boolean validateSelectionAccounts() {
        // For BANDEC with the switch off, no account is checked at all and cuentaOrigen keeps its
        // earlier value, such as "0000".
        if (bancoEntity == ProductCategory.BANDEC && !swCuentasBanco.isChecked()) {

        } else
            switch (seleccionCuenta) {
                case MONEDA:
                    if (!validateTipoMoneda()) {
                        return false;
                    }
                    break;
                case MIS_CUENTAS:
                    if (!validateCuentaSpOrigen()) {
                        return false;
                    } else {
                        cuentaOrigen = miCuentaSeleccion;
                    }
                    break;
                case NUEVA_CUENTA:
                    // Dashes added by the watcher are removed, so "1234-5678-9012-3456" becomes
                    // "1234567890123456" before the length check.
                    cuentaOrigen = inputCuentaWrite.getText().toString().trim();

                    if (cuentaOrigen.contains("-")) {
                        cuentaOrigen = cuentaOrigen.replace("-", "");
                    }
                    if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                        return false;
                    }
                    break;

                default:
                    // Reached for VACIO; showErrorSelector marks the currency input and always
                    // returns false.
                    if (!showErrorSelector()) {
                        return false;
                    }
            }
        return true;
    }

    /**
     * Puts the error on the currency input even for BANDEC, where that input is hidden.
     */
    public boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Called when a bank warning is confirmed; it resets cuentaOrigen to "0000" and can be
     * overridden by subclasses.
     */
    public void submitForm() {
        cuentaOrigen = "0000";
    }

    public boolean validateCuentaNuevaOrigen(String cuenta) {

        // Checks, in order: empty text, then a length other than 16 digits, then the bank test;
        // each failure sets an error or a dialog and returns false.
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

        // Reads the field cuentaOrigen, which validateSelectionAccounts has just set to the same
        // value as cuenta.
        if (validateCuentaOrigen(cuentaOrigen) || isConfirm) {
            return true;
        } else {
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
            // The method returns false before the user answers; choosing "Confirmar" only sets
            // isConfirm, so the form has to be validated again to pass.
            builder.show();
            return false;
        }
    }

    /**
     * Método para comprobar si la cuenta  de origen es válida.
     *
     * @param cuentaO {@link String} la cuenta de origen.
     * @return {@link Boolean} true si la cuenta es válida, si no devuelve false y actualiza el
     * mensaje que se muestra a la hora de informar el error.
     */
    private boolean validateCuentaOrigen(String cuentaO) {
        DatosTarjeta datosTarjetaOrigen;
        boolean bret = true;
        datosTarjetaOrigen = validarCuenta(cuentaO); //Validamos la cuenta origen
        mensajeCuentaOrigen = "";
        if (!datosTarjetaOrigen.isValidBank) {
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            bret = false;
        }
        return bret;
    }

    public boolean validateCuentaSpOrigen() {
        // The spinner text is checked rather than miCuentaSeleccion, while the bank test below
        // uses miCuentaSeleccion.
        String cuentaa = spinnerMisCuentas.getText().toString().trim();
        if (cuentaa.isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }

        // Same bank test and confirm flow as for a typed number, applied to the stored account
        // that was picked.
        if (validateCuentaOrigen(miCuentaSeleccion) || isConfirm) {
            return true;
        } else {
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

    public boolean validateTipoMoneda() {
        // Only checks that some currency text is shown; it does not check which position was
        // picked.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    public void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually takes focus; getActivity()
        // requires the fragment to be attached.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Muestra la tarjeta del cliente en el campo cuenta
     * @param inputCuentaWrite: campo de la cuenta.
     * @param cuenta: cuenta inserta en el elemento.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputCuentaWrite, String cuenta) {
        // Any exception here, such as from substring on a short text, is swallowed and leaves the
        // current icon as it is.
        try {
            String codigom = "";
            String tipocuenta = "";
            int index = 0;

            if (cuenta.length() >= 2) {
                codigom = cuenta.substring(0, 2);
                // For a text starting with "92", the type is read from indexes 5 and 6, which
                // skips the dash at index 4; example: "9212-06" gives "06", so the tarjeta_bandec
                // icon is shown.
                if (cuenta.substring(0, 2).contains("92") && cuenta.length() >= 4) {
                    tipocuenta = cuenta.substring(5, 7);
                    switch (tipocuenta) {
                        case "12":
                            index = 1;
                            break;
                        case "06":
                            index = 2;
                            break;
                        case "95":
                            index = 3;
                            break;
                        default:
                            index = 0;
                    }
                } else {
                    // Otherwise the first two characters choose the icon: "12" gives tarjeta_bpa,
                    // "06" tarjeta_bandec, "05" tarjeta_metro and "03" tarjeta_bfi.
                    switch (codigom) {
                        case "12":
                            index = 1;
                            break;
                        case "06":
                            index = 2;
                            break;
                        case "05":
                            index = 3;
                            break;
                        case "03":
                            index = 5;
                            break;
                        default:
                            index = 0;
                    }
                }
            }

            Drawable d;
            switch (index) {
                case 1:
                    d = tarjeta_bpa;
                    break;
                case 2:
                    d = tarjeta_bandec;
                    break;
                case 3:
                    d = tarjeta_metro;
                    break;
                case 5:
                    d = tarjeta_bfi;
                    break;
                default:
                    // Any unmatched prefix, or a text shorter than two characters, removes the end
                    // icon.
                    inputCuentaWrite.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    return;
            }
            // The icon goes in the end slot, so it follows the reading direction of the layout.
            inputCuentaWrite.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, d, null);
        } catch (Exception e) {

        }
    }


}
