/*
 * Builds and checks a source-account chooser inside a fragment. A dropdown lets the user pick a
 * currency entry, saved accounts or a typed new account, and each pick toggles which input layouts
 * are visible. The pick is kept in seleccionCuenta, and validateSelectionAccounts later reads it
 * to validate the matching field and write the chosen account into cuentaOrigen. The typed-account
 * field regroups digits into dash-separated blocks of four and shows a card icon picked from its
 * leading digits. Saved accounts for the current agency come from DatabaseManager, and
 * initComponentesCuentas must run before any listener or validator, after context has been
 * assigned.
 */
package cu.fenmemex.cubacel.tr.tm.accounts;

import android.app.AlertDialog;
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
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

/**
 * Concrete subclasses supply the fragment body and nuevoDatos; every field is public and the
 * listeners below change them directly, so the values reflect the last UI event.
 */
public abstract class AccountSelectionForm extends CardValidatorFragment {

    public ProductCategory bancoEntity;
    /**
     * Mode that validateSelectionAccounts switches on; VACIO means nothing valid is chosen yet and
     * always fails validation.
     */
    public AccountMenu seleccionCuenta;

    /**
     * Must be assigned before initComponentesCuentas, because the adapters and dialogs are built
     * from it and nothing in this class sets it.
     */
    public Context context;
    public ConstraintLayout frmCuentasLista;

    public String[] tipomoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutMisCuentas;

    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public TextInputLayout inputLayoutCuentaWrite;
    /**
     * Last text accepted by the formatting watcher; it is written back into the field when a block
     * grows past four digits.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 when a delete key or a removal is seen, so the next text change skips dash
     * insertion; the watcher resets it to 0.
     */
    public int keyDel;

    public AutoCompleteTextView inputCuentaWrite;
    public Switch swCuentasBanco;
    /**
     * Account number of the saved account last tapped in spinnerMisCuentas; cleared whenever
     * another mode is picked.
     */
    public String miCuentaSeleccion = "";

    /**
     * 1 after the currency entry is chosen, 0 for the saved-account and new-account modes.
     */
    public int monedaTarjeta;

    /**
     * Result of a successful validateSelectionAccounts for the account modes; "0000" is the value
     * set on init and by submitForm.
     */
    public String cuentaOrigen;

    public boolean lock;

    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    public View rootView;
    public HistoryDropDownView spinnerMisCuentas;

    /**
     * Wires the views found in rootView, starts in VACIO mode with cuentaOrigen "0000", and shows
     * only the option dropdown; the account inputs and the switch stay hidden until a mode reveals
     * them.
     */
    public void initComponentesCuentas(View rootView, ProductCategory agencia) {
        bancoEntity = agencia;
        seleccionCuenta = AccountMenu.VACIO;
        cuentaOrigen = "0000";
        tipomoneda = getResources().getStringArray(R.array.currency_account_bandec);

        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);

        // The dropdown entries come from the same array resource as tipomoneda, so dropdown
        // positions and tipomoneda indexes match.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_account_bandec, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputCuentaWrite = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta_write);

        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);

        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        swCuentasBanco = (Switch) rootView.findViewById(R.id.swCuentasBanco);
        swCuentasBanco.setVisibility(View.GONE);

        // Drawables are scaled here once, before the text watcher starts calling mostrarTarjeta.
        loadDrawables();
        cuentaOrigenOnListeners();
    }

    /**
     * Maps dropdown position to mode: 1 saved accounts, 2 new typed account, and every other
     * position, including 0, the currency mode.
     */
    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            switch (position) {
                case 1:
                    // Saved-account mode only opens if at least one account was loaded; otherwise
                    // the dialog is shown and the mode falls back to VACIO so validation still
                    // fails.
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        // Resolves to the listener's own showDialogNoTieneCuentas below, which
                        // uses string resources, not the class method with hard-coded text.
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.VACIO;
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Dropping the adapter and clearing the saved pick stops an earlier
                    // saved-account choice from surviving into the typed-account mode.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;

                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    monedaTarjeta = 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        public void showDialogNoTieneCuentas() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //nada
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    /**
     * Registered only by cargarMisCuentas, so the position indexes the adapter that call just
     * built.
     */
    public HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };


    /**
     * Resets cuentaOrigen to the same "0000" value set by initComponentesCuentas.
     */
    public void submitForm() {
        cuentaOrigen = "0000";
    }

    /**
     * Validates the field that belongs to the current mode and returns true only when it passes;
     * the default branch covers VACIO and always returns false through showErrorSelector.
     */
    public boolean validateSelectionAccounts() {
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

                // The saved account is copied only after the dropdown text check passes.
                cuentaOrigen = miCuentaSeleccion;
                break;

            case NUEVA_CUENTA:
                // Dashes added by the formatter are stripped before the length check, so
                // "1234-5678-9012-3456" becomes 16 digits and passes.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                }
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return false;
                }
                break;

            default:
                if (!showErrorSelector()) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Checks the dropdown's visible text rather than miCuentaSeleccion; on failure it sets the
     * layout error and focuses the dropdown.
     */
    public boolean validateCuentaSpOrigen() {
        if (!(spinnerMisCuentas.getText().toString().trim().isEmpty())) {
            inputLayoutMisCuentas.setErrorEnabled(false);
            return true;
        } else {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        }
    }

    /**
     * Accepts exactly 16 characters after trimming and dash removal; an empty value and a wrong
     * length each get their own error message.
     */
    public boolean validateCuentaNuevaOrigen(String cuenta) {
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
            return true;
        }
    }

    /**
     * Always flags the option dropdown and returns false; callers use the return value directly as
     * the validation result.
     */
    public boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opci\u00f3n");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    public boolean validateTipoMoneda() {
        if (!(spinnerTipoMoneda.getText().toString().trim().isEmpty())) {
            inputLayoutTipoMoneda.setErrorEnabled(false);
            return true;
        } else {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        }
    }

    /**
     * Alternative chooser offering only the typed-account and saved-account modes; the
     * swCuentasBanco switch is unchecked whenever the dialog ends without a usable choice.
     */
    public void showDialogCuentas() {

        final CharSequence[] items = {"Insertar cuenta", "Listar mis cuentas"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione:");
        // No item is preselected (-1), and each valid tap closes the dialog right away.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                switch (i) {
                    case 0:
                        seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                        // Clearing both inputs makes the new mode start empty, whatever the
                        // previous mode left behind.
                        inputCuentaWrite.setText("");
                        swCuentasBanco.setText("");
                        inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        mcBankArrayAdapter = null;
                        spinnerMisCuentas.setText("");
                        miCuentaSeleccion = "";
                        dialogInterface.dismiss(); //Cerrar dialog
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
                            // Turns the switch back off when no saved accounts exist, so it
                            // matches the mode that stays unchanged.
                            swCuentasBanco.setChecked(false);
                        }
                        dialogInterface.dismiss(); //Cerrar dialog
                        break;
                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                swCuentasBanco.setChecked(false);
            }
        });
        // Back-press or outside-tap cancellation is handled like the Salir button.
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
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void cuentaOrigenOnListeners() {

        // Returning false lets the delete key still edit the text; the listener only marks that a
        // deletion is coming.
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field after every change, so the card icon follows each edit, paste
                // and programmatic setText.
                String cardTypeCuenta = inputCuentaWrite.getText().toString();
                mostrarTarjeta(inputCuentaWrite, cardTypeCuenta);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nada
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A 16-character insertion at once, such as a paste, is rebuilt into dashed form;
                // the setText call fires this watcher again with the new text.
                if (count == 16) {
                    String cuentaFormateada = getCuentaFormateada(s.toString());
                    inputCuentaWrite.setText(cuentaFormateada);
                } else {
                    // A change that removes characters without inserting any counts as a deletion,
                    // like the delete key.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    String finalCuenta = inputCuentaWrite.getText().toString();
                    String[] separador = finalCuenta.split("-");
                    // Local flag that hides the field of the same name; true while every
                    // dash-separated block holds at most four characters.
                    boolean lock = true;

                    // Reject input when any block exceeds 4 digits
                    for (int i1 = 0; i1 < separador.length; i1++) {
                        if (separador[i1].length() > 4) {
                            lock = false;
                        }
                    }
                    if (lock == true) {
                        if (keyDel == 0) {
                            int cadenaCaracteres = inputCuentaWrite.getText().length() + 1;

                            // A dash is added when the length plus one is a multiple of five, i.e.
                            // after 4, 9 or 14 characters: "1234" becomes "1234-". At 19
                            // characters the split already gives four blocks, so no trailing dash
                            // is added.
                            float fraccion = (inputCuentaWrite.getText().length() + 1) % 5;
                            if (fraccion == 0) {
                                finalCuenta = inputCuentaWrite.getText().toString();
                                String[] cadenaSeparada = finalCuenta.split("-");
                                if (cadenaSeparada.length <= 3) {
                                    inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                    // Moves the cursor past the inserted dash so typing continues
                                    // at the end.
                                    inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // A block over four characters restores the last accepted text, so the
                        // edit is undone.
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }
        });
    }

    /**
     * Each card image is scaled to 80 by 60 pixels for use as an end drawable; the resources must
     * be bitmap drawables or the cast throws ClassCastException.
     */
    public void loadDrawables() {
        Drawable dr = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        Drawable drb = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapb = ((BitmapDrawable) drb).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapb, 80, 60, true));

        Drawable dr3 = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmap3 = ((BitmapDrawable) dr3).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap3, 80, 60, true));
    }

    /**
     * Copies the first 16 characters and inserts a dash after each fourth one except the last, so
     * "1234567890123456" becomes "1234-5678-9012-3456"; the input must hold at least 16
     * characters.
     */
    public String getCuentaFormateada(String cuentaData) {
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp = temp + Character.toString(cuentaData.charAt(i));
            int fraccion = (temp.length() + 1) % 5;
            if (fraccion == 0) {
                String[] cadenaSeparada = temp.split("-");
                // Stops at three dashes: after the 16th character the split gives four blocks, so
                // no dash follows it.
                if (cadenaSeparada.length <= 3) {
                    temp = temp + "-";
                }
            }
        }
        return temp;
    }

    /**
     * Picks an end-of-field icon from a two-digit code: text starting with "92" and at least four
     * characters long reads the code at positions 5 to 6, otherwise the first two characters are
     * used. Codes "12" and "06" map to tarjeta_bpa and tarjeta_bandec; "95" in the first branch
     * and "05" in the second map to tarjeta_metro.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        try {
            String codBanco;
            int tipoBanco = 0;
            if (tarjeta.length() >= 2) {
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    codBanco = tarjeta.substring(5, 7);

                    switch (codBanco) {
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
                    codBanco = tarjeta.substring(0, 2);

                    switch (codBanco) {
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

            // Any other code, or text shorter than two characters, clears the icon.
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
            //nada
        }
    }

    /**
     * Class-level version with hard-coded text, used by showDialogCuentas; the OK button only
     * closes the dialog.
     */
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //nada
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true only when the database gives at least one account for bancoEntity; a null list,
     * an empty list or any exception returns false and leaves the previous adapter in place.
     */
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> cuentas = DatabaseManager.getInstance().getMCBankByAgency(bancoEntity);
            if (cuentas != null && cuentas.size() > 0) {
                misCuentas = cuentas;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank mcbank : cuentas) {
                    mcBankArrayAdapter.add(mcbank);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter and the saved-account click listener are installed on every
                // successful load, replacing any earlier ones.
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

    public abstract void nuevoDatos();
}
