/*
 * Collects an account number, a first name, two surnames and an identity number, checks them, and
 * joins them into a star-separated USSD string. A stored config flag chooses whether that string
 * goes to UssdDialogs or to a UssdSender. onCreateView binds the views, caps the account field at
 * 16 characters, prepares three scaled card icons and routes the accept button to submitForm. The
 * fragment is also the sender's observer, and on close it pops the back stack. Separate helpers
 * insert dashes every four characters while typing and choose a card icon from the number's
 * leading digits.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

/**
 * Fragmento para registrar una cuenta bancaria mediante USSD
 */
public class AccountRegistrationFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    private AutoCompleteTextView inputNombre, inputApellido1, inputApellido2, inputCi, inputCuenta;
    private TextInputLayout inputLayoutNombre, inputLayoutApellido1, inputLayoutApellido2, inputLayoutCi, inputLayoutCuenta;
    private Button btnAceptar;
    /**
     * Set to 1 by a delete key press or by a change that adds no characters. The text watcher
     * resets it to 0 after handling the next change. Dashes are only auto-inserted while it is 0.
     */
    public int keyDel;
    public Context context;
    /**
     * Last text the watcher accepted for the account field. It is restored whenever an edit makes
     * a dash-separated block longer than 4 characters.
     */
    public String cuentaCaracteres;
    /**
     * Passed to principalEnviarUSSD as its count argument when the partial USSD path is used.
     */
    public int MAX_PARAMETERS_PQUETE = 3;
    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    public UssdSender manager = null;
    public boolean lock;
    /**
     * The three card icons are filled by loadDrawables and stay null if loading fails;
     * mostrarTarjeta reads them.
     */
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_registration, container, false);
        // The context comes from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();

        // Passing this fragment as observer makes the sender's callbacks arrive in
        // onUssdResponseReceived and onCloseAndBack.
        manager = new UssdSender(context, this);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.hint_tarj_telebanca));

        inputLayoutNombre = rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = rootView.findViewById(R.id.input_nombre);

        inputLayoutApellido1 = rootView.findViewById(R.id.input__layout_apellido1);
        inputApellido1 = rootView.findViewById(R.id.input_apellido1);

        inputLayoutApellido2 = rootView.findViewById(R.id.input__layout_apellido2);
        inputApellido2 = rootView.findViewById(R.id.input_apellido2);

        inputLayoutCi = rootView.findViewById(R.id.input__layout_ci);
        inputCi = rootView.findViewById(R.id.input_ci);

        //Se limita los caracteres para el nro de cuenta
        try {

            InputFilter[] fArray = new InputFilter[1];
            // The 16-character cap counts any dashes the watcher inserts.
            fArray[0] = new InputFilter.LengthFilter(16);
            inputCuenta.setFilters(fArray);

            // Loading happens inside the try, so a failing icon load leaves the icons null and the
            // view is still returned.
            loadDrawables();


        } catch (Exception ex) {
        }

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
     * Accion del boton aceptar
     * Se envia la cadena ussd con los campos del formulario
     */
    private void submitForm() {
        // The checks run in order and stop at the first failure. Only one field shows an error and
        // takes focus per tap.
        if (!validateCuenta()) {
            return;
        }
        if (!validateNombreApp()) {
            return;
        }
        if (!validateCi()) {
            return;
        }
        String cadena = "";
        String mensaje = "";
        String opcion = "";
        String cuenta = inputCuenta.getText().toString().trim();
        String nombre = inputNombre.getText().toString().trim();
        String apellido1 = inputApellido1.getText().toString().trim();
        String apellido2 = inputApellido2.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();

        mensaje = "Desea registrarse en el sistema";
        // For example, account 9512345678, names A, B, C and id 123 give
        // "03*9512345678*A*B*C*123". An empty second surname yields an empty segment ("*B**123").
        // The text is only trimmed, not passed through reemplazarCaracteresRaros.
        cadena = "03" + "*" + cuenta + "*" + nombre + "*" + apellido1 + "*" + apellido2 + "*" + ci;
        opcion = "49";

        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);
        boolean activarussdparcial = false;
        try {
            // Only the first stored AppConfig is read. An empty list or any lookup error leaves
            // the flag false, which selects the dialog path.
            AppConfig vconfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
            activarussdparcial = vconfig.isActivarussdparcial();
        } catch (Exception ex) {
        }
        if (!activarussdparcial) {
            UssdDialogs.actionCallUSSDBack(context, opcion, cadena, mensaje, viewGroup, getFragmentManager());
        } else {
            // The partial path also passes "110" and the prefix "03" separately from the full
            // string.
            manager.principalEnviarUSSD(context, "110", opcion, "03", MAX_PARAMETERS_PQUETE, cadena, mensaje, viewGroup, getFragmentManager());
        }
    }

    /**
     * Validate cuenta.
     *
     * @return the boolean
     */
    private boolean validateCuenta() {

        // The prefix is checked before the length. "12345" therefore gets the prefix error,
        // "951234" gets the length error, and "9512345678" passes.
        if (inputCuenta.getText().toString().trim().isEmpty() || !(inputCuenta.getText().toString().trim().startsWith("95"))) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_telebanca));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_tarjeta_telebanca));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validate ci.
     *
     * @return the boolean
     */
    private boolean validateCi() {
        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validate  Nombre Apellidos.
     *
     * @return the boolean
     */
    private boolean validateNombreApp() {
        // Only the first name and first surname are required; the second surname may be left
        // empty.
        if (inputNombre.getText().toString().trim().isEmpty()) {
            inputLayoutNombre.setError(getString(R.string.err_msg_empty_nombre));
            requestFocus(inputNombre);
            return false;
        }

        if (inputApellido1.getText().toString().trim().isEmpty()) {
            inputLayoutApellido1.setError(getString(R.string.err_msg_empty_apellido));
            requestFocus(inputApellido1);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Solicitar el foco.
     *
     * @param view the view
     */
    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Metodo que reemplaza los caracteres raros
     */
    public String reemplazarCaracteresRaros(String cadena) {
        // Characters are mapped by position, so index i of original becomes index i of ascii, e.g.
        // "É" becomes "E". Both strings must keep the same length.
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String salida = cadena;
        for (int i = 0; i < original.length(); i++) {
            salida = salida.replace(original.charAt(i), ascii.charAt(i));
        }

        return salida;
    }

    /**
     * Installs a key listener and a text watcher that group the typed number in blocks of four
     * separated by dashes. The watcher refreshes the card icon after every change.
     */
    public void cuentaOrigenOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of DEL sets the flag, so the following text change is treated
                // as a deletion and gets no dash.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }

                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A single change that inserts 16 characters, such as a paste, is reformatted
                // whole. The setText call re-enters this watcher.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    // A change that inserts nothing is a removal and is handled like a delete.
                    if (count == 0) {
                        keyDel = 1;
                    }

                    boolean flag = true;
                    // Any block longer than 4 characters makes the edit be reverted to
                    // cuentaCaracteres.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {

                        if (keyDel == 0) {

                            // A dash is appended when length + 1 is a multiple of 5, i.e. at
                            // lengths 4, 9 and 14: "1234" becomes "1234-". The three-block check
                            // stops dashes after the third. The re-entrant call sees length 5,
                            // where 6 % 5 ≠ 0, so no second dash is added.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }

                    } else {
                        // Restoring the previous text also re-enters the watcher.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including reverts and reformatting, so the icon
                // always follows the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Each icon is scaled to 80×60 pixels. The cast requires bitmap-backed resources; otherwise it
     * throws and the catch in onCreateView absorbs it.
     */
    public void loadDrawables() {

        Drawable drawableBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmapBPA = ((BitmapDrawable) drawableBPA).getBitmap();
        bitmapBPA = bitmapBPA.createScaledBitmap(bitmapBPA, 80, 60, true);
        tarjeta_bpa = new BitmapDrawable(getResources(), bitmapBPA);

        Drawable drawableBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable) drawableBANDEC).getBitmap();
        bitmapBANDEC = bitmapBANDEC.createScaledBitmap(bitmapBANDEC, 80, 60, true);
        tarjeta_bandec = new BitmapDrawable(getResources(), bitmapBANDEC);

        Drawable drawableMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable) drawableMETRO).getBitmap();
        bitmapMetro = bitmapMetro.createScaledBitmap(bitmapMetro, 80, 60, true);
        tarjeta_metro = new BitmapDrawable(getResources(), bitmapMetro);

    }

    /**
     * Walks exactly the first 16 characters, adding a dash after each fourth one while fewer than
     * four blocks exist. For example, "1234567812345678" becomes "1234-5678-1234-5678".
     */
    public String getCuentaFormateada(String cuentaData) {
        String cuentaFormateada = "";
        for (int i = 0; i < 16; i++) {
            cuentaFormateada = cuentaFormateada + Character.toString(cuentaData.charAt(i));
            if (((cuentaFormateada.length() + 1) % 5) == 0) {
                if (cuentaFormateada.split("-").length <= 3) {
                    cuentaFormateada = cuentaFormateada + "-";
                }
            }
        }
        return cuentaFormateada;
    }

    public void mostrarTarjeta(AutoCompleteTextView cuentaDestinoCopy, String nroCuentaTarjeta) {
        try {
            String prefijoTarjeta = "";
            int TARJETA = 0;

            // contains on a two-character substring means equality with "92". In that case the
            // code read is characters 5–6, the start of the second block in dashed text. Otherwise
            // the first two characters are read.
            if ((nroCuentaTarjeta.length() >= 2)) {
                if (nroCuentaTarjeta.substring(0, 2).contains("92") && nroCuentaTarjeta.length() >= 4) {
                    prefijoTarjeta = nroCuentaTarjeta.substring(5, 7);
                    switch (prefijoTarjeta) {
                        case "12":
                            TARJETA = 1;
                            break;
                        case "06":
                            TARJETA = 2;
                            break;
                        // This branch maps "95" to the third icon, while the other branch uses
                        // "05" for it.
                        case "95":
                            TARJETA = 3;
                            break;
                    }
                } else {
                    prefijoTarjeta = nroCuentaTarjeta.substring(0, 2);
                    switch (prefijoTarjeta) {
                        case "12":
                            TARJETA = 1;
                            break;
                        case "06":
                            TARJETA = 2;
                            break;
                        case "05":
                            TARJETA = 3;
                            break;
                    }
                }
            }

            // Code 0 clears the icon. Codes 1–3 place tarjeta_bpa, tarjeta_bandec or tarjeta_metro
            // at the end side of the field.
            switch (TARJETA) {
                case 0:
                    cuentaDestinoCopy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                    cuentaDestinoCopy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    cuentaDestinoCopy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    cuentaDestinoCopy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops the back stack first and falls back to onBackPressed if that throws; a second
        // failure is ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exx) {
            }
        }
    }
}
