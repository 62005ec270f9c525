/*
 * Collects a 16-character card number, groups it into dash-separated blocks of four while it is
 * typed, shows a card image chosen from its digits, and on the button passes the number with code
 * "78" to UssdCaller.actionCallUSSDBack. onCreateView binds the input and calls initSeparator,
 * which loads the scaled images before adding the listeners, because mostrarTarjeta reads those
 * image fields. The key listener and the text watcher share keyDel. A deletion sets it to 1, so
 * the next text change records the text without appending a dash and then resets it to 0.
 * submitForm strips the dashes and checks the length before making the call.
 */
package cu.fenmemex.cubacel.tr.tm.pagos.forms.ussdfragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.R;

public class CardNumberFragment extends Fragment {
    /**
     * Assigned only in submitForm, just before it is passed to UssdCaller.
     */
    Context context;

    View rootView;
    TextInputLayout inputLayoutCuenta, inputLayoutDescripcion;
    Button btnAceptar;
    AutoCompleteTextView inputDescripcion, inputCuenta;
    String toolbar_title;

    /**
     * cuentaCaracteres holds the last text that passed the four-character group check, and the
     * field is restored to it when a group grows longer. cuenta is the dash-free number built in
     * submitForm.
     */
    String cuentaCaracteres, cuenta;
    String descripcion;
    boolean lock;

    /**
     * 1 means the latest edit was a deletion and 0 means it was not. The key listener or a change
     * that inserted nothing sets it, and the watcher clears it after recording the text.
     */
    int keyDel = 0;

    /**
     * Filled by loadDrawables with images scaled to 80x60. They stay null if loading fails, and a
     * null passed to the field shows no image.
     */
    Drawable tarjeta_bpa, tarjeta_metro, tarjeta_bandec;

    // Shows the bank card image that matches the number's prefix
    public void mostrarTarjeta(AutoCompleteTextView inputCuenta, String numero) {
        // atm selects the image: 1 is tarjeta_bpa, 2 is tarjeta_bandec, 3 is tarjeta_metro and 0
        // is none. The text still holds its dashes, so for "9212-0612-..." characters 5 and 6 are
        // "06", giving 2. For other text the first two characters decide, so "12..." gives 1. Any
        // exception from the substring calls is swallowed and the current image stays as it was.
        try {
            int atm = 0;
            if (numero.length() >= 2) {
                // The argument is exactly two characters, so contains("92") is true only when the
                // text starts with "92".
                if (numero.substring(0, 2).contains("92") && numero.length() >= 4) {
                    switch (numero.substring(5, 7)) {
                        case "06":
                            atm = 2;
                            break;
                        case "95":
                            atm = 3;
                            break;
                        case "12":
                            atm = 1;
                            break;
                    }
                } else {
                    switch (numero.substring(0, 2)) {
                        case "06":
                            atm = 2;
                            break;
                        case "05":
                            atm = 3;
                            break;
                        case "12":
                            atm = 1;
                            break;
                    }
                }
            }
            // The image goes at the end edge, which depends on layout direction, and only on API
            // 17 and above. Below that the field never shows an image.
            switch (atm) {
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                // Clears the image for text shorter than two characters or for an unmatched
                // prefix.
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception ignored) {
        }
    }


    private void cuentaOnListeners() {
        // Only flags a delete key press. Returning false lets the field still handle the key.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyDel = 1;
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
        });

        // Groups the card number in blocks of four digits separated by dashes
        inputCuenta.addTextChangedListener(new TextWatcher() {
            // Runs on every change, including those made by its own setText calls. A change with
            // count 0 inserted nothing, so it is also treated as a deletion.
            public void onTextChanged(CharSequence s, int before, int start, int count) {
                try {
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean valorFormato = true;
                    // Any group longer than four characters, for example from pasting or typing in
                    // the middle, rejects the whole edit.
                    String[] arraySplit = inputCuenta.getText().toString().split("-");

                    for (int i = 0; i < arraySplit.length; i++) {
                        if (arraySplit[i].length() > 4) {
                            valorFormato = false;
                        }
                    }

                    if (valorFormato) {
                        if (keyDel == 0) {
                            // At lengths 4, 9 and 14 a dash is appended, so "1234" becomes
                            // "1234-".
                            if ((inputCuenta.getText().length() + 1) % 5 == 0) {
                                // At length 19, "1234-5678-9012-3456" splits into 4 groups, so no
                                // dash follows the last group.
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    // setText re-enters this watcher. In that nested call the
                                    // length is 5, 10 or 15, so no second dash is added. setText
                                    // also resets the caret, so it is moved back to the end.
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            // Only one change is skipped after a deletion, so the next typed
                            // character is formatted again.
                            keyDel = 0;
                        }
                    } else {
                        // Puts back the last accepted text, which re-triggers the watcher with
                        // groups of four or fewer.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }

            // Runs after every change, so the image follows the text as it now stands, dashes
            // included.
            public void afterTextChanged(Editable s) {
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });
    }

    /**
     * Images must be loaded first, because the watcher may call mostrarTarjeta as soon as it is
     * attached.
     */
    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }

    private void loadDrawables() {
        try {
            Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
            // Fixed pixel size, whatever the screen density. A failed cast or load stops the
            // remaining images from loading and leaves them null.
            Bitmap scaledLarge = Bitmap.createScaledBitmap(largeIcon, 80, 60, true);
            tarjeta_bpa = new BitmapDrawable(getResources(), scaledLarge);

            largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
            scaledLarge = Bitmap.createScaledBitmap(largeIcon, 80, 60, true);
            tarjeta_bandec = new BitmapDrawable(getResources(), scaledLarge);

            largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
            scaledLarge = Bitmap.createScaledBitmap(largeIcon, 80, 60, true);
            tarjeta_metro = new BitmapDrawable(getResources(), scaledLarge);
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    /**
     * The activity window is asked to keep the soft keyboard visible only if the view actually
     * took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        // For example, "9212-0612-3456-7890" becomes "9212061234567890".
        cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }

        if (!validateCuenta(cuenta)) {
            return;
        }

        String mensaje = "Desea consultar el estado de la tarjeta: " + cuenta;
        ViewGroup dataphone=(ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        context = getActivity();
        UssdCaller.actionCallUSSDBack(context, "78", cuenta, mensaje,dataphone ,getFragmentManager());
    }

    /**
     * True only when exactly 16 characters remain after the dashes are removed. Any characters
     * count, not only digits. A valid value clears the error, and an empty or wrong-length value
     * shows an error and focuses the field.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuenta.length() == 16) {
            inputLayoutCuenta.setErrorEnabled(false);

        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The input fields are bound before initSeparator, because the listeners attach to
        // inputCuenta.
        rootView = inflater.inflate(R.layout.js1pz6wzszd0s, container, false);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        initSeparator();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }
}
