/*
 * Lets the user type a 16-digit card number, shows it in dash-separated groups of four while
 * typing, shows a card icon chosen from its digits, and sends a balance query through UssdDialogs.
 * onCreateView inflates the form, then initSeparator loads three scaled icons and attaches a key
 * listener and a text watcher to the number field. The two listeners share keyDel to tell
 * deletions from insertions, and cuentaCaracteres holds the last accepted text. On accept,
 * submitForm strips the dashes, requires exactly 16 characters and passes the bare number with the
 * code "78".
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.content.res.Resources;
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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class CardBalanceFragment extends Fragment {

    //globales
    public View rootView;
    public Context context;
    public Button btnAceptar;
    public TextInputLayout inputLayoutCuenta;
    public AutoCompleteTextView inputCuenta;
    public TextInputLayout inputLayoutDescripcion;
    public AutoCompleteTextView inputDescripcion;
    public String cuenta;
    public String descripcion;
    public String toolbar_title;

    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    //misc
    public int keyDel;
    public String cuentaCaracteres;
    public boolean lock;

    public CardBalanceFragment() { }


    /**
     * Metodo oncreate
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ypmujqxrtv5ya, container, false);
        context = getActivity();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        initSeparator();

        //btn aceptar pago
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Procesa formulario de acuerdo a validaciones de campo
     */
    private void submitForm() {

        // Dashes are only formatting added by the text watcher, so they are removed before
        // validation; e.g. "1234-5678-9012-3456" becomes the 16-character "1234567890123456",
        // which validateCuenta accepts.
        cuenta = inputCuenta.getText().toString().trim();

        //quito guiones
        if(cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }

        if (!validateCuenta(cuenta)) {
            return;
        }

        String msg = "Desea consultar el estado de la tarjeta: " + cuenta;
        String cadena = cuenta;

        ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, "78", cadena, msg, vg,
                getFragmentManager());

    }

    /**
     * Empty text fails first, then any length other than 16 on the dash-free text; a failure sets
     * an error, focuses the field and returns false, and success clears the error.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if(cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initSeparator() {
        // The icons are loaded before the listeners are attached, so the icon fields are set by
        // the time afterTextChanged first calls mostrarTarjeta.
        loadDrawables();
        cuentaOnListeners();
    }

    private void loadDrawables() {
        try {
            // Each icon is rescaled to a fixed 80 by 60 pixel bitmap and wrapped again, so it
            // shows at that size as the field's end drawable. The cast needs each resource to be a
            // BitmapDrawable; any exception is logged and the icons after the failing one stay
            // null, which mostrarTarjeta then shows as no icon.
            Resources resources = getResources();
            Drawable drBPA = resources.getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
            this.tarjeta_bpa = new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

            Drawable drBANDEC = resources.getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
            this.tarjeta_bandec = new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

            Drawable drMETRO = resources.getDrawable(R.drawable.tarjeta_metro);
            Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
            this.tarjeta_metro = new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    private void cuentaOnListeners() {


        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Only the DEL key press (ACTION_DOWN) marks a deletion; returning false lets the
                // field still handle the key normally.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception ex) {
                    }
                }

                return false;
            }

        });


        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // sin caracteres nuevos se trata como borrado
                    if (count == 0) {
                        keyDel = 1;
                    }

                    // solo permitir 4 caracteres entre guines (ejemplo correcto
                    // 4556-6444).
                    boolean flag = true;
                    // The whole current text is split on dashes and any block longer than four
                    // characters rejects the edit; e.g. typing a fifth digit into "1234" without a
                    // dash gives the block "12345", so the text is reset to cuentaCaracteres.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }

                    if (flag) {
                        // los digitos separados por guiones (-) deben ser 4
                        if (keyDel == 0) {
                            // While typing, a dash is appended when the length is 4, 9 or 14, i.e.
                            // when length + 1 is a multiple of 5: "1234" gives 5 % 5 == 0 and
                            // becomes "1234-". That setText fires this watcher again, but the new
                            // length 5 gives 6 % 5 != 0, so no second dash is added.
                            int n = inputCuenta.getText().length() + 1;
                            float mod4 = (inputCuenta.getText().length() + 1) % 5;
                            if (((inputCuenta.getText().length() + 1) % 5 == 0)) {
                                // At length 19, "1234-5678-9012-3456", the split gives four
                                // blocks, so the limit of three blocks keeps a dash from being
                                // added after the last group.
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            // After a deletion no dash is inserted, so deleting back to "1234"
                            // does not at once re-add the dash; keyDel is reset so the next
                            // insertion formats again.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }

                    } else {
                        // Reverts the rejected edit to the last accepted text; this setText also
                        // passes through the watcher again.
                        inputCuenta.setText(cuentaCaracteres);
                    }


                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including those made by setText inside onTextChanged, refreshes
                // the icon from the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

        });

    }

    /**
     * If the text starts with "92" and has at least four characters, the two characters at
     * positions 5 and 6, right after the first dash, decide; otherwise the first two characters
     * do. Codes map to tipoBanco "1" (tarjeta_bpa), "2" (tarjeta_bandec) or "3" (tarjeta_metro),
     * and anything else clears the end drawable. E.g. "9212-06" gives substring(5, 7) "06", which
     * selects tarjeta_bandec; "1234" gives "12", which selects tarjeta_bpa. Exceptions, e.g. from
     * substring(5, 7) on text under seven characters, are swallowed and leave the current icon
     * unchanged.
     */
    public void mostrarTarjeta(AutoCompleteTextView i_cuenta, String numeroTarjeta) {

        try {
            String tipoBanco = "";
            int length = numeroTarjeta.length();
            if (length >= 2) {
                if (numeroTarjeta.substring(0, 2).contains("92") && numeroTarjeta.length() >= 4) {
                    // codigo de banco despues del primer guion
                    switch (numeroTarjeta.substring(5, 7)) {
                        case "06":
                            tipoBanco = "2";
                            break;
                        case "12":
                            tipoBanco = "1";
                            break;
                        case "95":
                            tipoBanco = "3";
                            break;
                    }
                } else {
                    switch (numeroTarjeta.substring(0, 2)) {
                        case "05":
                            tipoBanco = "3";
                            break;
                        case "06":
                            tipoBanco = "2";
                            break;
                        case "12":
                            tipoBanco = "1";
                            break;
                    }
                }
            }

            switch (tipoBanco) {
                case "1":
                    i_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, this.tarjeta_bpa, null);
                    break;
                case "2":
                    i_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, this.tarjeta_bandec, null);
                    break;
                case "3":
                    i_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, this.tarjeta_metro, null);
                    break;
                default:
                    i_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }


        } catch (Exception ex) {
        }

    }

}
