/*
 * Builds and validates the origin-account part of a commission form, where the account is picked
 * from saved accounts, typed in by hand or replaced by a currency type.
 * initComponentesCuentasComision must run first: it finds the views, resets the selection state
 * and wires the listeners that every later method touches. Two front ends set the selection. For
 * BANDEC a switch opens a two-choice dialog. For any other bank a dropdown handled by
 * spClickMonedaComision is used. The chosen mode, held in seleccionCuentaComision, decides what
 * validateSelectionAccountsComision checks and what it writes into cuentaOrigenComision. The
 * hand-typed field gets a TextWatcher that inserts dashes into the account number as the user
 * types.
 */
package cu.fenmemex.cubacel.tr.tm.accounts;

import android.content.DialogInterface;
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
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

/**
 * Abstract base that relies on inherited context, mostrarTarjeta and showDialogNoTieneCuentas, and
 * leaves nuevoDatosComision to subclasses.
 */
public abstract class CommissionAccountFragment extends AccountInputForm {

    public boolean lockComision;
    /**
     * Set to 1 when a delete key goes down or a text change removes characters; the watcher then
     * skips dash insertion once and resets it to 0.
     */
    public int keyDelComision;
    /**
     * Kept so that re-registering listeners first removes the previous watcher; without this, each
     * switch to typed entry would stack another watcher on the same field.
     */
    private TextWatcher watcherCuentaComision;

    /**
     * Current source mode: VACIO until the user chooses, then MONEDA, MIS_CUENTAS or NUEVA_CUENTA.
     */
    public AccountMenu seleccionCuentaComision;
    public String[] tipomonedaComision;
    /**
     * 0 for both account modes; for a currency choice it is the dropdown position plus one, so
     * position 2 gives 3.
     */
    public int monedaTarjetaComision;
    public TextInputLayout inputLayoutTipoMonedaComision;
    public HistoryDropDownView spinnerTipoMonedaComision;
    public ArrayAdapter<CharSequence> adapterTipoMonedaComision;
    public TextInputLayout inputLayoutMisCuentasComision;
    public HistoryDropDownView spinnerMisCuentasComision;
    public ArrayAdapter<MCBank> mcBankArrayAdapterComision;
    public TextInputLayout inputLayoutCuentaWriteComision;
    public AutoCompleteTextView inputCuentaWriteComision;
    public List<MCBank> misCuentasComision;
    /**
     * Account string of the saved account last tapped; an empty string means none has been picked.
     */
    public String miCuentaSeleccionComision = "";
    public Switch swCuentasBancoComision;
    public ConstraintLayout frmCuentasLista;
    /**
     * Last text of the typed field that passed the four-characters-per-block check; the watcher
     * restores it when a block grows longer.
     */
    public String cuentaCaracteresComision;
    /**
     * The origin account produced by validation; it is reset in init and in submitFormComision.
     */
    public String cuentaOrigenComision;
    public ProductCategory bancoEntityComision;

    public void initComponentesCuentasComision(View rootView, ProductCategory bancoEntity) {

        // Stored so that account loading and validation can tell whether the BANDEC switch flow
        // applies.
        bancoEntityComision = bancoEntity;
        seleccionCuentaComision = AccountMenu.VACIO;
        cuentaOrigenComision = "0000";
        // Read from the same resource as the dropdown adapter below, so indexes into this array
        // match dropdown positions.
        tipomonedaComision = getResources().getStringArray(R.array.accounts);

        inputLayoutTipoMonedaComision = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda_comision);

        inputLayoutTipoMonedaComision.setVisibility(View.VISIBLE);
        spinnerTipoMonedaComision = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda_comision);
        adapterTipoMonedaComision = ArrayAdapter.createFromResource(context, R.array.accounts, android.R.layout.simple_list_item_1);
        adapterTipoMonedaComision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMonedaComision.setAdapter(adapterTipoMonedaComision);
        spinnerTipoMonedaComision.setOnItemClickListener(spClickMonedaComision);

        inputCuentaWriteComision = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta_write_comision);
        inputLayoutCuentaWriteComision = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta_write_comision);
        inputLayoutMisCuentasComision = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuentas_comision);
        spinnerMisCuentasComision = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas_comision);

        // Both account inputs start hidden; a dropdown or dialog choice reveals at most one of
        // them.
        inputLayoutMisCuentasComision.setVisibility(View.GONE);
        inputLayoutCuentaWriteComision.setVisibility(View.GONE);

        swCuentasBancoComision = (Switch) rootView.findViewById(R.id.swCuentasBanco_comision);

        // BANDEC hides the currency dropdown and uses the switch instead; any other bank,
        // including a null one, keeps the dropdown and hides the switch.
        if (bancoEntityComision != null && bancoEntityComision == ProductCategory.BANDEC) {
            inputLayoutTipoMonedaComision.setVisibility(View.GONE);
            swCuentasBancoComision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Both inputs are hidden first so either branch starts from a clean state;
                    // when checked, the dialog then shows the one that was chosen.
                    inputLayoutMisCuentasComision.setVisibility(View.GONE);
                    inputLayoutCuentaWriteComision.setVisibility(View.GONE);
                    if (checked) {
                        showDialogCuentasComision();
                    } else {
                        // Restores the switch label, which the dialog clears when a choice is
                        // made, and drops the selection back to VACIO.
                        swCuentasBancoComision.setText(context.getString(R.string.tx_habilitar_uso_de_cuentas_origen));
                        seleccionCuentaComision = AccountMenu.VACIO;
                    }
                }
            });
        } else {
            swCuentasBancoComision.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the dropdown: position 0 lists saved accounts, position 1 enables typed entry, and
     * any higher position means a currency type.
     */
    public HistoryDropDownView.OnItemClickListener spClickMonedaComision = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 0:
                    // Picks saved accounts only if some were found for this bank. Otherwise both
                    // account inputs stay hidden and the selection is cleared.
                    if (cargarMisCuentasComision()) {
                        monedaTarjetaComision = 0;
                        seleccionCuentaComision = AccountMenu.MIS_CUENTAS;

                        inputLayoutMisCuentasComision.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWriteComision.setVisibility(View.GONE);

                    } else {
                        showDialogNoTieneCuentas();
                        monedaTarjetaComision = 0;
                        seleccionCuentaComision = AccountMenu.VACIO;
                        inputLayoutMisCuentasComision.setVisibility(View.GONE);
                        inputLayoutCuentaWriteComision.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    monedaTarjetaComision = 0;
                    seleccionCuentaComision = AccountMenu.NUEVA_CUENTA;

                    inputLayoutMisCuentasComision.setVisibility(View.GONE);
                    inputLayoutCuentaWriteComision.setVisibility(View.VISIBLE);
                    // Dropping the adapter and clearing the saved-account text and selection makes
                    // sure an earlier saved-account pick cannot leak into validation.
                    mcBankArrayAdapterComision = null;
                    spinnerMisCuentasComision.setText("");
                    miCuentaSeleccionComision = "";
                    // Re-registers the key and text listeners on the typed field each time this
                    // option is chosen.
                    cuentaOrigenOnListenersComision();
                    break;
                default:
                    seleccionCuentaComision = AccountMenu.MONEDA;
                    // For example, dropdown position 3 stores 4.
                    monedaTarjetaComision = position + 1;

                    inputLayoutMisCuentasComision.setVisibility(View.GONE);
                    inputLayoutCuentaWriteComision.setVisibility(View.GONE);
                    mcBankArrayAdapterComision = null;
                    spinnerMisCuentasComision.setText("");
                    miCuentaSeleccionComision = "";
            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMisCuentasComision = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The adapter exists here because this listener is attached only inside
            // cargarMisCuentasComision after a successful load.
            MCBank mcb = mcBankArrayAdapterComision.getItem(position);
            miCuentaSeleccionComision = mcb.getCuenta();
        }
    };

    public void submitFormComision() {
        // Resets the origin account to the same value init assigns, ready for the next entry.
        cuentaOrigenComision = "0000";
    }

    /**
     * Returns true without checks when the bank is BANDEC and the switch is off. Otherwise it
     * validates according to the current mode and, on success, writes the account into
     * cuentaOrigenComision. That field is left unchanged in the MONEDA case.
     */
    public boolean validateSelectionAccountsComision() {
        boolean isValid = true;
        if (bancoEntityComision != ProductCategory.BANDEC || swCuentasBancoComision.isChecked()) {
            switch (seleccionCuentaComision) {
                case MONEDA:
                    if (!validateTipoMonedaComision()) {
                        isValid = false;
                    }
                    break;
                case MIS_CUENTAS:
                    if (!validateCuentaSpOrigenComision()) {
                        isValid = false;
                    } else {
                        cuentaOrigenComision = miCuentaSeleccionComision;
                    }
                    break;
                case NUEVA_CUENTA:
                    // Typed text is stored trimmed and with its dashes removed, so
                    // "1234-5678-9012-3456" becomes a 16-digit string before the length check.
                    cuentaOrigenComision = inputCuentaWriteComision.getText().toString().trim();
                    if (cuentaOrigenComision.contains("-")) {
                        cuentaOrigenComision = cuentaOrigenComision.replace("-", "");
                    }
                    if (!validateCuentaNuevaOrigenComision(cuentaOrigenComision)) {
                        isValid = false;
                    }
                    break;
                // VACIO lands here; showErrorSelectorComision marks the dropdown and returns
                // false, so the form is invalid.
                default:
                    if (!showErrorSelectorComision()) {
                        isValid = false;
                    }
                    break;
            }
        }
        return isValid;
    }

    public void requestFocusComision(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void cuentaOrigenOnListenersComision() {
        inputCuentaWriteComision.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete sets the flag; returning false lets the field still
                // handle the key normally.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDelComision = 1;
                }
                return false;
            }
        });
        if (watcherCuentaComision != null) {
            inputCuentaWriteComision.removeTextChangedListener(watcherCuentaComision);
        }
        watcherCuentaComision = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single change that inserts exactly 16 characters, such as a paste, is replaced
                // with its dashed form from getCuentaFormateada.
                if (count == 16) {
                    inputCuentaWriteComision.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) {
                        keyDelComision = 1;
                    }
                    boolean isValid = true;
                    // Each dash-separated block must have at most four characters; otherwise the
                    // text is put back to the last accepted value.
                    String[] cuentaSepara = inputCuentaWriteComision.getText().toString().split("-");
                    for (int i = 0; i < cuentaSepara.length; i++) {
                        if (cuentaSepara[i].length() > 4) {
                            isValid = false;
                        }
                    }
                    if (isValid) {
                        // After a deletion the current text is only recorded, so a dash that was
                        // just erased is not put back at once.
                        if (keyDelComision != 0) {
                            cuentaCaracteresComision = inputCuentaWriteComision.getText().toString();
                            keyDelComision = 0;
                        } else {
                            int i2 = inputCuentaWriteComision.getText().length() + 1;
                            // Insert a dash after every block of four digits
                            if ((inputCuentaWriteComision.getText().length() + 1) % 5 == 0 && inputCuentaWriteComision.getText().toString().split("-").length <= 3) {
                                inputCuentaWriteComision.setText(inputCuentaWriteComision.getText() + "-");
                                // Moves the cursor past the appended dash so typing continues at
                                // the end.
                                inputCuentaWriteComision.setSelection(inputCuentaWriteComision.getText().length());
                            }
                            cuentaCaracteresComision = inputCuentaWriteComision.getText().toString();
                        }
                    } else {
                        inputCuentaWriteComision.setText(cuentaCaracteresComision);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // After every change the full current text, dashes included, is passed on to
                // mostrarTarjeta.
                mostrarTarjeta(inputCuentaWriteComision, inputCuentaWriteComision.getText().toString());
            }
        };
        inputCuentaWriteComision.addTextChangedListener(watcherCuentaComision);
    }

    @Override
    public String getCuentaFormateada(String cuentaCompleta) {
        String t = "";
        for (int i = 0; i < 16; i++) {
            t += Character.toString(cuentaCompleta.charAt(i));
            if ((t.length() + 1) % 5 == 0 && t.split("-").length <= 3) {
                t = t + "-";
            }
        }
        return t;
    }

    /**
     * Returns true only when the database gives a non-empty list for the stored bank; a null or
     * empty list, or any exception, gives false and leaves the adapter and listener untouched.
     */
    public boolean cargarMisCuentasComision() {
        try {
            List<MCBank> lista = DatabaseManager.getInstance().getMCBankByAgency(bancoEntityComision);
            if (lista != null && lista.size() > 0) {
                misCuentasComision = lista;
                // Accounts are added one at a time to an adapter that starts empty, then the
                // adapter and its click listener are attached to the saved-account dropdown.
                mcBankArrayAdapterComision = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank account : lista) {
                    mcBankArrayAdapterComision.add(account);
                }
                mcBankArrayAdapterComision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentasComision.setAdapter(mcBankArrayAdapterComision);
                spinnerMisCuentasComision.setOnItemClickListener(spClickMisCuentasComision);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean validateCuentaSpOrigenComision() {
        // An empty or whitespace-only dropdown text fails; success clears any earlier error shown
        // on the layout.
        if (spinnerMisCuentasComision.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentasComision.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocusComision(spinnerMisCuentasComision);
            return false;
        }
        inputLayoutMisCuentasComision.setErrorEnabled(false);
        return true;
    }

    /**
     * Expects dashes already stripped; a blank string or any length other than 16 fails with its
     * own message. Characters are not checked to be digits.
     */
    public boolean validateCuentaNuevaOrigenComision(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuentaWriteComision.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocusComision(inputCuentaWriteComision);
            return false;
        } else if (cuenta.length() != 16) {
            inputLayoutCuentaWriteComision.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocusComision(inputCuentaWriteComision);
            return false;
        } else {
            inputLayoutCuentaWriteComision.setErrorEnabled(false);
        }
        return true;
    }

    public boolean showErrorSelectorComision() {
        // Always reports failure after showing the error and focusing the dropdown.
        inputLayoutTipoMonedaComision.setError("Seleccione una opción");
        requestFocusComision(spinnerTipoMonedaComision);
        return false;
    }

    public boolean validateTipoMonedaComision() {
        // Passes when the dropdown shows any non-blank text.
        if (spinnerTipoMonedaComision.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaComision.setError("Seleccione el tipo de moneda");
            requestFocusComision(spinnerTipoMonedaComision);
            return false;
        }
        inputLayoutTipoMonedaComision.setErrorEnabled(false);
        return true;
    }

    /**
     * Single-choice dialog with no item preselected (-1). Choosing an item applies it and
     * dismisses the dialog, which leaves the switch checked. "Salir" or cancelling unchecks the
     * switch, which runs the switch listener's unchecked branch and resets the selection.
     */
    public void showDialogCuentasComision() {
        final CharSequence[] items = {"Insertar cuenta", "Listar mis cuentas"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                switch (position) {
                    case 0:
                        seleccionCuentaComision = AccountMenu.NUEVA_CUENTA;
                        // Clears earlier typed text and the switch label, and drops any
                        // saved-account state so that only the typed field counts.
                        inputCuentaWriteComision.setText("");
                        swCuentasBancoComision.setText("");
                        inputLayoutCuentaWriteComision.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentasComision.setVisibility(View.GONE);
                        mcBankArrayAdapterComision = null;
                        spinnerMisCuentasComision.setText("");
                        miCuentaSeleccionComision = "";
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        // On failure the notice is shown and the switch is unchecked, which
                        // returns the form to VACIO through the switch listener.
                        if (cargarMisCuentasComision()) {
                            seleccionCuentaComision = AccountMenu.MIS_CUENTAS;
                            inputCuentaWriteComision.setText("");
                            swCuentasBancoComision.setText("");
                            inputLayoutCuentaWriteComision.setVisibility(View.GONE);
                            inputLayoutMisCuentasComision.setVisibility(View.VISIBLE);
                        } else {
                            showDialogNoTieneCuentasComision();
                            swCuentasBancoComision.setChecked(false);
                        }
                        dialogInterface.dismiss();
                        break;
                }
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                swCuentasBancoComision.setChecked(false);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                swCuentasBancoComision.setChecked(false);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showDialogNoTieneCuentasComision() {
        // Uses the platform AlertDialog rather than the AppCompat one used above; its OK button
        // only closes the notice.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hook left for subclasses; nothing in this class calls it.
     */
    public abstract void nuevoDatosComision();
}
