/*
 * Base fragment for choosing the source of a transaction: a currency option, one of the user's
 * saved accounts, or a newly typed 16-digit card number. A subclass must set context and then call
 * initComponentesCuentas, which binds the views, hides both account inputs, scales the card logos
 * and installs the typing listeners. Each pick in the currency dropdown records the choice in
 * seleccionCuenta and shows or hides the matching input. validateSelectionAccounts later reads
 * that state, fills cuentaOrigen and puts error messages on the layouts. While a new number is
 * typed, the field is grouped into dash-separated blocks of four and shows a bank logo picked from
 * its digits.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

/**
 * Subclasses supply nuevoDatos and share the selection state below through the public fields.
 */
public abstract class AccountSelectionFragment extends Fragment {

    public View rootView;
    public Context context;
    public HistoryDropDownView spinnerTipoMoneda,spinnerMisCuentas;
    public TextInputLayout inputLayoutTipoMoneda;
    private TextInputLayout inputLayoutMisCuentas,inputLayoutCuentaWrite;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public AccountMenu seleccionCuenta;
    public String[] tipomoneda;
    public String cuentaOrigen;
    public int monedaTarjeta;
    public List<MCBank> misCuentas;
    /**
     * Account string picked from the saved-account list; reset to "" whenever another option is
     * chosen.
     */
    public String miCuentaSeleccion = "";
    //Variables para parsear cuentas
    public String cuentaCaracteres;
    /**
     * Set to 1 by the delete key or by a pure deletion, so the next text change skips
     * auto-inserting a dash; reset to 0 after that change.
     */
    public int keyDel;
    public boolean lock;
    private AutoCompleteTextView inputCuentaWrite;
    public Drawable tarjeta_bpa,tarjeta_bandec,tarjeta_metro;
    public abstract void nuevoDatos();

    public void initComponentesCuentas(View view) {
        seleccionCuenta = AccountMenu.VACIO;
        // Placeholder kept until validateSelectionAccounts overwrites it; the MONEDA branch never
        // does, so it stays "0000" there.
        cuentaOrigen = "0000";

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = view.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        // The value kept in tipomoneda comes from currency_account, the same resource the dropdown
        // adapter uses, so its positions match the cases in spClickMoneda.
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

        // Both account inputs stay hidden until option 3 or 4 is picked in the dropdown.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        // Logos must exist before the text listener runs, because afterTextChanged assigns them as
        // the field's end icon.
        loadDrawables();

        cuentaOrigenOnListeners();
    }

    public void submitForm() {
        cuentaOrigen = "0000";
    }
    /**
     * Positions 3 and 4 select saved accounts and a typed account; any other position is a
     * currency, stored as position+1 (position 0 gives monedaTarjeta 1, position 2 gives 3).
     */
    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener(){
        @Override
        public void onItemClick(View view, int position) {
            switch (position){
            case 3:
                // If there are no saved accounts, the dialog is shown and seleccionCuenta
                // is cleared.
                if(cargarMisCuentas()){
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                }else {
                    showDialogNoTieneCuentas();
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.VACIO;
                }
                break;
            case 4:
                monedaTarjeta = 0;
                seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                inputLayoutMisCuentas.setVisibility(View.GONE);
                inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                // Dropping the adapter and the chosen text means returning to option 3 reloads the
                // list from the database.
                mcBankArrayAdapter = null;
                spinnerMisCuentas.setText("");
                miCuentaSeleccion = "";
                break;
            default://MONEDA
                seleccionCuenta = AccountMenu.MONEDA;
                monedaTarjeta = position+1;
                inputLayoutMisCuentas.setVisibility(View.GONE);
                inputLayoutCuentaWrite.setVisibility(View.GONE);
                mcBankArrayAdapter = null;
                spinnerMisCuentas.setText("");
                miCuentaSeleccion = "";
                break;
        }
        }

        // Shows a notice with a single OK button that only closes it.
        public void showDialogNoTieneCuentas(){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) { }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position indexes the adapter built by cargarMisCuentas, which installs this listener
            // only after filling that adapter.
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };

    /**
     * Returns true only when the current choice passes its check; for MIS_CUENTAS and NUEVA_CUENTA
     * it also sets cuentaOrigen. VACIO always returns false, because showErrorSelector always
     * does.
     */
    public boolean validateSelectionAccounts() {
        switch (seleccionCuenta) {
            case MONEDA:
                if (!validateTipoMoneda())
                    return false;
                break;
            case MIS_CUENTAS:
                if (!validateCuentaSpOrigen())
                    return false;
                cuentaOrigen = miCuentaSeleccion;
                break;
            case NUEVA_CUENTA:
                // Dashes added while typing are stripped, so "1234-5678-9012-3456" becomes 16
                // digits before the length check.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-"))
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                if (!validateCuentaNuevaOrigen(cuentaOrigen))
                    return false;
                break;
            case VACIO:
            default:
                if (!showErrorSelector())
                    return false;
                break;
        }
        return true;
    }

    public void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void cuentaOrigenOnListeners(){
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returning false lets the delete key still edit the text; only the flag is
                // recorded.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//[<-del]
                    keyDel = 1;
                }
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Sixteen characters inserted in one change (a paste, for example) are reformatted
                // at once; setText fires this listener again with the dashed text.
                if (count == 16)
                    inputCuentaWrite.setText(getCuentaFormateada(charSequence.toString()));
                else {
                    // A change that inserts nothing is a deletion, treated like the delete key.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean errorAux = true;
                    // Any block longer than four characters marks the text invalid, and the last
                    // accepted text is put back.
                    String[] eachBlock = inputCuentaWrite.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            errorAux = false;
                        }
                    }
                    if (errorAux) {
                        if (keyDel == 0) {
                            int nextLength = inputCuentaWrite.getText().length() + 1;
                            float div = nextLength % 5;
                            // A dash is appended when the next length is a multiple of five, at
                            // most three times: "1234" (4+1=5) becomes "1234-", "1234-5678"
                            // becomes "1234-5678-", and "1234-5678-9012-3456" already splits into
                            // four blocks, so it gets no fourth dash.
                            if ((inputCuentaWrite.getText().length() + 1) % 5 == 0 && inputCuentaWrite.getText().toString().split("-").length <= 3) {
                                inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                // Moves the cursor past the new dash so typing continues at the
                                // end.
                                inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                            }
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            // One deletion skips the dash logic once; the flag is cleared here for
                            // the next keystroke.
                            keyDel = 0;
                        }
                    } else {
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The logo is re-evaluated after every change, including those made by setText
                // above.
                mostrarTarjeta(inputCuentaWrite,inputCuentaWrite.getText().toString());
            }
        });
    }

    /**
     * Each logo is rescaled to 80x60 pixels; the casts expect the resources to load as bitmap
     * drawables.
     */
    public void loadDrawables(){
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
    //PARA PARSEAR CUENTAS
    public String getCuentaFormateada(String cuentaData) {
        String temp = "";
        // Needs at least 16 characters, or charAt throws. "1234567890123456" gives
        // "1234-5678-9012-3456": a dash follows every fourth digit while the text has three or
        // fewer blocks.
        for (int i = 0; i < 16; i++) {
            temp = temp + Character.toString(cuentaData.charAt(i));
            if (((temp.length() + 1) % 5 == 0) && temp.split("-").length <= 3) {
                temp = temp + "-";
            }
        }
        return temp;
    }

    //PARA MOSTRAR TARJETA
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta){
        // Any exception leaves the current icon as it is; for example, "9212" passes the length
        // check below, but substring(5,7) throws.
        try{
            int tipoBanco = 0; //BPA=1,BANDEC=2,METRO=3
            Drawable draw = null;
            int index = tarjeta.length();
            if (index >= 2) {
                // Cards starting with "92" carry the bank code at positions 5-6
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    String bankCode = tarjeta.substring(5,7);
                    switch (bankCode) {
                        case "06"://BANDEC
                            tipoBanco =2;
                            break;
                        case "12":
                            tipoBanco =1;
                            break;
                        case "95":
                            tipoBanco =3;
                            break;
                        default:
                            break;
                    }
                }
                else {
                    // Otherwise the first two characters decide: "12" gives BPA, "06" BANDEC, "05"
                    // Metropolitano.
                    String temp = tarjeta.substring(0, 2);
                    switch (temp) {
                        case "12":
                            tipoBanco =1;
                            break;
                        case "06":
                            tipoBanco =2;
                            break;
                        case "05":
                            tipoBanco =3;
                            break;
                        default:
                            break;
                    }
                }
            }

            switch (tipoBanco){
                case 1://BPA
                    draw = tarjeta_bpa;
                    break;
                case 2://BANDEC
                    draw = tarjeta_bandec;
                    break;
                case 3://METROPOLITANO
                    draw = tarjeta_metro;
                    break;
                default:
                    break;
            }
            // A null drawable, for an unrecognised prefix or fewer than two characters, removes
            // the end icon.
            inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, draw, null);
        } catch (Exception e) {
        }
    }

    public boolean cargarMisCuentas() {
        try {
            // Only accounts of the Metropolitano category are offered; an empty list, null or an
            // exception makes this return false.
            List<MCBank> mcBankList = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.Metropolitano);
            if (mcBankList != null && mcBankList.size() > 0) {
                misCuentas = mcBankList;
                // The adapter and its click listener are rebuilt each time option 3 is chosen.
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank item : mcBankList) {
                    mcBankArrayAdapter.add(item);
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

    public boolean validateCuentaSpOrigen() {
        // Checks the text shown in the dropdown, not miCuentaSeleccion.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateCuentaNuevaOrigen(String cuenta) {
        // Expects the dashes already removed; any length other than 16 gets the length error.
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

    public boolean showErrorSelector() {
        // Always returns false after flagging the currency selector, because no option has been
        // picked yet.
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    public boolean validateTipoMoneda() {
        // An empty dropdown text means no currency was picked; a non-empty one clears any previous
        // error.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }
}
