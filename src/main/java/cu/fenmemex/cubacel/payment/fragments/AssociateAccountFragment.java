/*
 * Collects a 16-digit card number and the value of one randomly chosen coordinate, then passes
 * them to UssdDialogs.actionCallUSSDBack with code "60" as one string joined by "*". onCreateView
 * draws the coordinate, attaches the card field's formatting listeners through initSeparator and
 * routes the button to submitForm. While the user types, a key listener and a TextWatcher share
 * keyDel and cuentaCaracteres to insert a "-" after each block of four digits, and
 * afterTextChanged calls mostrarTarjeta to show a bank icon from the loaded drawables. submitForm
 * validates the card, which may open a warning dialog whose Confirmar button sets isConfirm and
 * reruns submitForm, and then the coordinate value.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.CardValidatorFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Random;

public class AssociateAccountFragment extends CardValidatorFragment {

    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    public boolean lock;
    /**
     * Last text the watcher accepted; it is put back when a block grows past four characters.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 while the current change is a deletion, so the watcher skips adding a separator
     * once and then resets it to 0.
     */
    public int keyDel;
    public TextView toolbar_title;
    public String mensajeCuentaOrigen;
    public Context context;
    public View rootView;
    /**
     * Set by the warning dialog's Confirmar button; once true, validateCuenta no longer stops on a
     * card whose bank is not recognised, and nothing in this class sets it back to false.
     */
    public boolean isConfirm = false;
    /**
     * Row letters and column numbers the prompted coordinate is drawn from; the second array
     * includes "10", so a coordinate can have three characters, such as "J10".
     */
    private String[] letrasMatriz = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
    private String[] numerosMatriz = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutCoordenadas;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCoordenadas;
    private Button btnAceptar;
    /**
     * Drawn once per onCreateView and shown in the hint; submitForm sends it unchanged, so the
     * hint and the sent coordinate always match.
     */
    private String coordenadasA;
    private String coordenadasB;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tmexrd2ml6i1j, container, false);
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);

        Random random = new Random();
        // Each index is 0 to 9, so draws of 2 and 6 give "C7".
        coordenadasA = letrasMatriz[random.nextInt(10)] + numerosMatriz[random.nextInt(10)];
        inputLayoutCoordenadas.setHint("Valor de la coordenada: " + coordenadasA);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Asociar cuenta");

        // Must run after inputCuenta is looked up, since it attaches listeners to that field.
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
     * Removes the separators the watcher inserted so the length check counts only digits;
     * "1234-5678-9012-3456" becomes sixteen characters.
     */
    private void submitForm() {

        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }
        if (!validateCuenta(cuenta)) {
            return;
        }

        if (!validateCoordenadas()) {
            return;
        }

        String coordenadasMatriz = coordenadasA;
        String valorCoordenadas = inputCoordenadas.getText().toString().trim();

        String msg = "Desea actualizar su cuenta";
        // With card 1234567812345678, coordinate C7 and value 42 the string is
        // "1234567812345678*C7*42".
        String cadena = cuenta + "*" + coordenadasMatriz + "*" + valorCoordenadas;
        ViewGroup group = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, "60", cadena, msg, group, getFragmentManager());
    }

    /**
     * Checks emptiness, then an exact length of 16, then the bank. An unrecognised bank opens a
     * warning and returns false; Confirmar reruns submitForm with isConfirm set, so this method
     * then returns true, while NO leaves the form unchanged.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (cuenta.length() != 16) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            } else {
                // Gets the raw field text with dashes; validateCuentaOrigen strips them itself.
                if (!validateCuentaOrigen(inputCuenta.getText().toString().trim())) {
                    if (!isConfirm) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.show();
                        return false;
                    }
                } else {
                    // The card error is cleared only here; a confirmed unrecognised bank returns
                    // true without clearing it.
                    inputLayoutCuenta.setErrorEnabled(false);
                }
            }
        }

        return true;
    }

    private boolean validateCoordenadas() {
        // Only the trimmed value's length matters: anything other than exactly two characters,
        // empty included, is rejected.
        if (inputCoordenadas.getText().toString().trim().isEmpty() || inputCoordenadas.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas);
            return false;
        } else {
            inputLayoutCoordenadas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Forces the soft keyboard to show only when the view actually took focus, so the user can
     * correct the flagged field.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }

    /**
     * Scales each card picture to 80×60 pixels for use as the field's end icon. The cast needs
     * bitmap resources; any exception is logged and skips the remaining loads, leaving those
     * fields null, so mostrarTarjeta then shows no icon for them.
     */
    private void loadDrawables() {
        try {
            Drawable dr = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            dr = getResources().getDrawable(R.drawable.tarjeta_bandec);
            bitmap = ((BitmapDrawable) dr).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            dr = getResources().getDrawable(R.drawable.tarjeta_metro);
            bitmap = ((BitmapDrawable) dr).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    private void cuentaOnListeners() {
        // Marks a pressed delete key before the text change arrives, so the watcher does not
        // re-add a separator the user just erased; returning false lets the key be handled
        // normally.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception ex) {

                    }
                }
                return false;
            }
        });

        // Inserts a "-" after every block of four digits while typing
        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A change that inserts no characters is a deletion and is handled like the
                    // delete key.
                    if (count == 0) {
                        keyDel = 1;
                    }

                    // Any block longer than four characters, for example from pasting or typing
                    // into a full block, makes the watcher restore the last accepted text.
                    boolean flag = true;
                    String[] eachBlock = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }

                    if (flag) {
                        if (keyDel == 0) {
                            // Appends a separator when the length is 4, 9 or 14, meaning a block
                            // just reached four digits, so typing the fourth digit of "1234" gives
                            // "1234-". The limit of three blocks stops a dash after the fourth, so
                            // "1234-5678-9012-3456" gets no trailing one.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    // setText re-enters this watcher; the new length plus one is
                                    // not a multiple of five, so the nested call adds nothing and
                                    // only records the text.
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            // The skip lasts for this one change only.
                            keyDel = 0;
                        }
                    } else {
                        inputCuenta.setText(cuentaCaracteres);
                    }

                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs after every edit, including those made by setText above, so the icon
                // follows the formatted text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Maps the typed number to bank type 1, 2 or 3 and shows tarjeta_bpa, tarjeta_bandec or
     * tarjeta_metro at the field's end; any other value clears the icon.
     */
    public void mostrarTarjeta(final AutoCompleteTextView inputField, final String tarjeta) {
        try {
            int tipoBanco = 0;
            if (tarjeta.length() >= 2) {
                // For a number starting with 92, the code comes from characters 5 and 6, which in
                // the dashed form are the first two digits of the second block: "9212-0612" gives
                // "06" and type 2. Below seven characters the substring throws, and the empty
                // catch leaves the current icon as it is.
                if (tarjeta.substring(0, 2).contains("92") &&
                        tarjeta.length() >= 4) {
                    switch (tarjeta.substring(5, 7)) {
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "95":
                            tipoBanco = 3;
                            break;
                    }
                } else {
                    // Otherwise the first two digits decide, so "12" gives type 1; "92" with fewer
                    // than four characters also ends up here, matches no case and clears the icon.
                    switch (tarjeta.substring(0, 2)) {
                        case "05":
                            tipoBanco = 3;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "12":
                            tipoBanco = 1;
                            break;
                    }
                }
            }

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
        } catch (Exception ex) {

        }
    }

    /**
     * Clears mensajeCuentaOrigen on every call and fills it only when validarCuenta reports the
     * bank invalid, so the warning dialog always shows the result of the latest check.
     */
    private boolean validateCuentaOrigen(String cuenta) {
        final CardValidatorFragment.DatosTarjeta datosTarjeta = validarCuenta(cuenta.replace("-", ""));
        this.mensajeCuentaOrigen = "";
        if (!datosTarjeta.isValidBank) {
            this.mensajeCuentaOrigen = this.context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        return true;
    }

}
