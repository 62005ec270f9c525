/*
 * Registers a user by collecting an account number, a name, two surnames and an identity field,
 * then sending them over USSD. onCreateView binds the fields and creates a UssdSender with this
 * fragment as its observer. It scales three card icons and attaches the same dash-grouping watcher
 * and icon selection used for account entry. submitForm validates in order: account, names, then
 * identity. It builds a star-separated string and sends it either through a confirmation dialog or
 * through the UssdSender's partial send, depending on the first stored AppConfig. onCloseAndBack,
 * called by the sender, leaves the fragment by popping the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

public class RegisterAccountFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public String cuentaCaracteres;
    /**
     * Set by a delete key press or an empty insertion; the next watcher pass then adds no dash and
     * resets it to 0.
     */
    public int keyDel;
    /**
     * Built in onCreateView with this fragment as observer; only the partial-send path of
     * submitForm uses it.
     */
    public UssdSender manager;
    public Context context;
    /**
     * Passed to principalEnviarUSSD as the parameter limit for the partial send.
     */
    public int MAX_PARAMETERS_PQUETE = 3; //Numero maximo de parametros a enviar por USSD

    public View rootView;

    //cuenta origen
    public boolean lock;
    private AutoCompleteTextView inputCuenta, inputNombre, inputApellido1, inputApellido2, inputCi;
    private TextInputLayout inputLayoutNombre, inputLayoutCuenta, inputLayoutApellido1, inputLayoutApellido2, inputLayoutCi;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    private Button btnAceptar;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_register_account, container, false);

        context = container.getContext();

        manager = new UssdSender(context, this);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        //nombre
        inputLayoutNombre = rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = rootView.findViewById(R.id.input_nombre);

        //apellido1
        inputLayoutApellido1 = rootView.findViewById(R.id.input__layout_apellido1);
        inputApellido1 = rootView.findViewById(R.id.input_apellido1);

        //apellido2
        inputLayoutApellido2 = rootView.findViewById(R.id.input__layout_apellido2);
        inputApellido2 = rootView.findViewById(R.id.input_apellido2);

        //CI
        inputLayoutCi = rootView.findViewById(R.id.input__layout_ci);
        inputCi = rootView.findViewById(R.id.input_ci);

        // Unlike the account fragment, this call has no catch, so a non-bitmap resource throws out
        // of onCreateView.
        loadDrawables();

        //Listeners
        cuentaOrigenOnListeners();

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

        // The first failing check returns and focuses its field, so only one error is shown at a
        // time.
        if (!validateCuenta()) {
            return;
        }
        if (!validateNombreApp()) {
            return;
        }
        if (!validateCi()) {
            return;
        }
        String msg;
        String cadena;
        // Validation above passed, so removing the dashes leaves exactly 16 characters.
        String cuentaOrigen = inputCuenta.getText().toString().trim();
        if(cuentaOrigen.contains("-")){
            cuentaOrigen = cuentaOrigen.replace("-","");
        }
        String nombreApp = inputNombre.getText().toString().trim();
        String apellido1App = inputApellido1.getText().toString().trim();
        String apellido2App = inputApellido2.getText().toString().trim();
        String ciApp = inputCi.getText().toString().trim();

        msg = "Desea registrarse en el sistema";
        // For example, account 1234567890123456 with name Ana, surnames Diaz and Perez, and
        // identity 900101 gives "01*1234567890123456*Ana*Diaz*Perez*900101".
        cadena = "01" + "*" + cuentaOrigen + "*" + nombreApp + "*" + apellido1App + "*" + apellido2App + "*" + ciApp;

        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);

        boolean activarussdparcial = false;
        try {
            // If reading the config throws, for example when no config row exists, the flag stays
            // false and the dialog path is used.
            activarussdparcial = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ignored) {}
        if (!activarussdparcial){
        // Sends the whole string under code "49" through a confirmation dialog.
        UssdDialogs.actionCallUSSDBack(context, "49", cadena, msg, viewGroup, getFragmentManager());

        } else {
        // Sends through the UssdSender with "110", "49" and "01" and the parameter limit, rather
        // than as one call.
        manager.principalEnviarUSSD(context, "110", "49", "01", MAX_PARAMETERS_PQUETE,
                cadena, msg, viewGroup, getFragmentManager());
        }

    }

    private boolean validateCuenta() {
        String cuentaOrigenData;
        cuentaOrigenData = inputCuenta.getText().toString().trim();

        if (cuentaOrigenData.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (!(((inputCuenta.getText().toString().replace("-",""))).trim().length() == 16)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCi() {
        String ciAppData;
        ciAppData = inputCi.getText().toString().trim();

        if (ciAppData.isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks the name, then the first surname, then the second surname; the first empty one gets
     * the error and focus.
     */
    private boolean validateNombreApp() {
        String nombreAppData;
        nombreAppData = inputNombre.getText().toString().trim();

        if (nombreAppData.isEmpty()) {
            inputLayoutNombre.setError(getString(R.string.err_msg_empty_nombre));
            requestFocus(inputNombre);
            return false;
        }

        String apellido1AppData = inputApellido1.getText().toString().trim();

        if (apellido1AppData.isEmpty()) {
            inputLayoutApellido1.setError(getString(R.string.err_msg_empty_apellido));
            requestFocus(inputApellido1);
            return false;
        }

        String apellido2AppData = inputApellido2.getText().toString().trim();

        if (apellido2AppData.isEmpty()) {
            inputLayoutApellido2.setError(getString(R.string.err_msg_empty_apellido));
            requestFocus(inputApellido2);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Quita los caracteres raros...
     *
     * @param str cadena original
     * @return cadena corregida
     */
    public String reemplazarCaracteresRaros(String str) {
        // Each character of original is replaced by the character at the same index in ascii, so
        // both strings must stay the same length; for example, "àèìòù" becomes "aeiou".
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = str;
        for (int i = 0; i < original.length(); i++) {
            output = output.replace(original.charAt(i), ascii.charAt(i));
        } //for i
        return output;
    }


    public void cuentaOrigenOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                // Returning false lets the key still edit the field; only deletions are flagged.
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Sixteen characters inserted at once, such as a pasted bare number, are regrouped
                // from the first 16 characters of the whole field; the resulting setText reruns
                // this watcher.
                if (count == 16) {
                    String currentText = charSequence.toString();
                    inputCuenta.setText(getCuentaFormateada(currentText));
                } else {
                    if (count == 0) {
                        keyDel = 1;
                    } //if
                    boolean isLengthBlock;
                    isLengthBlock = true;
                    // Same rule as the account fragment: a group longer than four characters
                    // restores cuentaCaracteres instead of adding a dash.
                    String[] cardBlocks = inputCuenta.getText().toString().split("-");
                    for (int p = 0; p < cardBlocks.length; p++) {

                        if (cardBlocks[p].length() > 4) {
                            isLengthBlock = false;
                        } //if
                    } //for p
                    boolean canSet = isLengthBlock;
                    if (canSet) {
                        if (keyDel == 0) {
                            // Dashes go in at lengths 4, 9 and 14, while fewer than four groups
                            // exist, giving at most "1234-5678-9012-3456".
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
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
                        inputCuenta.setText(cuentaCaracteres);
                    } //if
                } //if
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reselects the icon after every change, including those made by setText.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

        });
    }

    public void loadDrawables() {
        //Bancos
        Drawable drawableLogo;
        Bitmap bitmapLogo;

        drawableLogo = getResources().getDrawable(R.drawable.tarjeta_bpa);
        bitmapLogo = ((BitmapDrawable) drawableLogo).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLogo, 80, 60, true));

        drawableLogo = getResources().getDrawable(R.drawable.tarjeta_bandec);
        bitmapLogo = ((BitmapDrawable) drawableLogo).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLogo, 80, 60, true));

        drawableLogo = getResources().getDrawable(R.drawable.tarjeta_metro);
        bitmapLogo = ((BitmapDrawable) drawableLogo).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLogo, 80, 60, true));
    }

    /**
     * Needs at least 16 characters or charAt throws; "1234567890123456" becomes
     * "1234-5678-9012-3456" because at length 19 there are already four groups.
     */
    public String getCuentaFormateada(String cuentaData) {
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

    public void mostrarTarjeta(AutoCompleteTextView cuentaField, String numeroCuenta) {
        try {
            int tipoTarjeta = 0; // 0 = Ninguno, 1 = BPA, 2 = BANDEC, 3 = METRO
            // Text starting with "92" is classified by characters 5 to 6 ("9205-12" gives icon 1);
            // any other text is classified by its first two characters ("05..." gives icon 3).
            if ((numeroCuenta.length()) >= 2) {
                if (numeroCuenta.substring(0, 2).contains("92") && numeroCuenta.length() >= 4) {
                    // Text shorter than seven characters throws here, and the empty catch keeps
                    // the current icon.
                    switch (numeroCuenta.substring(5, 7)) {
                        case "12":
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            tipoTarjeta = 2;
                            break;
                        case "95":
                            tipoTarjeta = 3;
                            break;
                    } //switch
                } else {
                    switch (numeroCuenta.substring(0, 2)) {
                        case "12":
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            tipoTarjeta = 2;
                            break;
                        case "05":
                            tipoTarjeta = 3;
                            break;
                    } //switch
                } //if interno
            } //if mayor a 2

            switch (tipoTarjeta) {
                case 1: //BPA
                    cuentaField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2: //BANDEC
                    cuentaField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3: //Metro
                    cuentaField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default: //Ninguno
                    cuentaField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {
    }

    @Override
    public void onCloseAndBack() {
        // Pops this fragment off the activity's back stack; if that throws, for example when the
        // fragment has no activity, it falls back to onBackPressed.
        try {
            FragmentManager fmgr = getActivity().getSupportFragmentManager();
            fmgr.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
        } //try
    }
}
