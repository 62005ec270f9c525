/*
 * Collects a single 16-digit account number and starts a USSD confirmation with it. onCreateView
 * hides the coordinate field and calls initSeparator, which scales three card icons and attaches a
 * key listener and a text watcher to inputCuenta. While the user types, the watcher inserts a dash
 * after every four characters and rejects any group longer than four; afterTextChanged then picks
 * one of the icons from the leading digits. The key listener and watcher share keyDel and
 * cuentaCaracteres. On accept, submitForm strips the dashes, requires exactly 16 characters and
 * hands the number to UssdDialogs with code "60".
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class AssociateAccountFragment extends Fragment {

    private TextView titleMain;
    /**
     * Last text the watcher accepted; when a dash-separated group grows past four characters the
     * field is reset to this value.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 by a delete key press or by a change that inserts nothing, so the next watcher pass
     * appends no dash; that pass resets it to 0.
     */
    public int keyDel;

    public View rootView;

    //cuenta origen
    public boolean lock;
    private AutoCompleteTextView inputCuenta, inputCoordenadas;
    private TextInputLayout inputLayoutCuenta, inputLayoutCoordenadas;
    /**
     * Icons of 80x60 px set by loadDrawables; if loading throws they stay null and mostrarTarjeta
     * shows no icon.
     */
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    private Button btnAceptar;

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_associate_account, container, false);

        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        //coordenadas
        inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);

        titleMain = rootView.findViewById(R.id.toolbar_title);
        titleMain.setText("Asociar cuenta");
        inputCoordenadas.setVisibility(View.GONE);
        inputLayoutCoordenadas.setVisibility(View.GONE);

        // Runs after inputCuenta is found, so the listeners attach to a real view and the icons
        // are loaded before any text change can use them.
        initSeparator();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();

            }
        });

        return rootView;
    }

    /**
     * Validating form
     */
    private void submitForm() {

        // Strips the dashes the watcher inserts, so "1234-5678-9012-3456" becomes 16 digits before
        // validation and before it goes into the message and the USSD string.
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }
        if (!validateCuenta(cuenta))
            return;

        String msg;
        String cadena;

        msg = "Desea utilizar la cuenta: " + cuenta;
        cadena = cuenta;


        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);
        // The bare number is both the USSD payload and part of the prompt; frmRegistroBanco must
        // exist in this fragment's layout.
        UssdDialogs.actionCallUSSDBack(context, "60", cadena, msg, viewGroup, getFragmentManager());
    }

    /**
     * Expects the dash-free number. An empty value is reported before a wrong length, and only
     * exactly 16 characters passes; success hides the error.
     */
    private boolean validateCuenta(String cuentaData) {
        if (cuentaData.trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuentaData.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }

    private void loadDrawables() {
        try {
            Drawable drawableLogo;
            Bitmap bitmapLogo;

            drawableLogo = getResources().getDrawable(R.drawable.tarjeta_bpa);
            // The cast throws if the resource is not a bitmap; the catch then logs, and this icon
            // and the ones after it stay null.
            bitmapLogo = ((BitmapDrawable) drawableLogo).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLogo, 80, 60, true));

            drawableLogo = getResources().getDrawable(R.drawable.tarjeta_bandec);
            bitmapLogo = ((BitmapDrawable) drawableLogo).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLogo, 80, 60, true));

            drawableLogo = getResources().getDrawable(R.drawable.tarjeta_metro);
            bitmapLogo = ((BitmapDrawable) drawableLogo).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLogo, 80, 60, true));
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }

    }

    private void cuentaOnListeners() {

        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyDel = 1;
                    } //if
                } catch (Exception ignored) {
                }
                // Returns false so the key still reaches the field; the listener only flags
                // deletions.
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
                try {

                    // A change that inserts nothing is a deletion, which also suppresses the dash
                    // on this pass.
                    if (count == 0) { //if
                        keyDel = 1;
                    } //if
                    boolean isLengthBlock;
                    isLengthBlock = true;
                    // The typed text is valid only while every dash-separated group has at most
                    // four characters; for example, "12345" fails.
                    String[] cardBlocks = inputCuenta.getText().toString().split("-");
                    for (int p = 0; p < cardBlocks.length; p++) {

                        if (cardBlocks[p].length() > 4) {
                            isLengthBlock = false;
                        } //if
                    } //for p
                    boolean canSet = isLengthBlock;
                    if (canSet) {
                        if (keyDel == 0) {
                            // Adds a dash when the length is 4, 9 or 14. For example, "1234" has
                            // length 4 and (4+1)%5 is 0, so it becomes "1234-".
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {

                                // With three dashes already present there are four groups, so at
                                // length 19 no fourth dash is added.
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    // setText runs onTextChanged again before returning; that
                                    // nested pass sees "1234-", adds nothing, and saves it.
                                    // setSelection then moves the cursor after the dash.
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                } //if
                            } //if
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        } //if
                    } else {
                        // Reverts to the last accepted text; this setText runs the watcher again
                        // on that text.
                        inputCuenta.setText(cuentaCaracteres);
                    } //if

                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                } //try

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including those made by setText, so the icon follows
                // the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

        });

    }

    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        try {
            int tipoBanco = 0; // 0 = Ninguno, 1 = BPA, 2 = BANDEC, 3 = METRO
            // Starts with icon 0 (none) and needs at least two characters. Text starting with "92"
            // is classified by characters 5 and 6; any other text is classified by its first two
            // characters, for example "12..." gives icon 1.
            if (tarjeta.length() >= 2) {
                String banco;

                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    // For "9205-12", characters 5 to 6 are "12", giving icon 1. Text shorter than
                    // seven characters makes substring throw, and the empty catch leaves the icon
                    // as it was.
                    banco = tarjeta.substring(5, 7);
                    switch (banco) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "95":
                            tipoBanco = 3;
                            break;
                    } //switch
                } else {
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
                    } //switch
                } //if interno
            } //if mayor a 2
            // The icon is drawn at the end edge of the field; any other value clears it.
            switch (tipoBanco) {
                case 1: //BPA
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2: //BANDEC
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3: //Metro
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:  //Ninguno
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Needs at least 16 characters, otherwise charAt throws. It places a dash after each four
     * digits, up to three dashes, so "1234567890123456" becomes "1234-5678-9012-3456".
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";

        String delim = "-";

        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            if (((temp.length() + 1) % 5 == 0) && (temp.split(delim).length <= 3)) {
                temp += delim;
            }
        }

        return temp;
    }

}
