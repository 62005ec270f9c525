/*
 * Collects a 16-digit account number and one coordinate value, then sends them through
 * UssdDispatcher under code "60". onCreateView picks a random coordinate label, attaches the
 * account field's key and text listeners, and routes the accept button to submitForm. While the
 * user types, the text watcher inserts a dash after each four-digit group, and afterTextChanged
 * shows a bank card icon chosen from the number's prefix. submitForm strips the dashes and checks
 * the account and then the coordinate. An unrecognised bank opens a confirmation dialog whose
 * Confirmar button sets isConfirm and calls submitForm again, so the second pass goes through.
 */
package cu.fenmemex.cubacel.tr.tm.feature.banking.linkaccount;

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

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.feature.CardAccountFragment;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

import java.util.Random;

public class AssociateAccountFragment extends CardAccountFragment {
    public Context context;
    /**
     * Last account text the watcher accepted; it is restored whenever a dash-separated group grows
     * past four characters.
     */
    public String cuentaCaracteres;
    /**
     * Once the Confirmar button sets it, it stays true, so later submissions skip the bank
     * warning.
     */
    public boolean isConfirm = false;
    public String mensajeCuentaOrigen;
    /**
     * Set to 1 by a delete key press or by a change that inserts no characters; the next
     * onTextChanged then skips dash insertion and resets it to 0.
     */
    public int keyDel;
    public View rootView;
    public boolean lock;
    private String coordenadasA;
    private String coordenadasB;
    /**
     * Row letters and column numbers that onCreateView combines at random to form coordenadasA,
     * e.g. "C7" or "J10".
     */
    private String[] letrasMatriz = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private String[] numerosMatriz = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutCoordenadas;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCoordenadas;
    public TextView toolbar_title;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    private void cuentaOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // Only the key-down half of a delete press is counted, and returning false
                    // lets the field still handle the key.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyDel = 1;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        inputCuenta.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
                try {
                    String[] cuenta;
                    boolean pasaValidacion;
                    int digitacion;
                    int contador;
                    // A count of 0 means characters were only removed, so the change is treated
                    // like a delete key press.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    cuenta = inputCuenta.getText().toString().split("-");
                    pasaValidacion = true;
                    // Any group longer than four characters fails the check, e.g. pasting "12345"
                    // gives one five-character group.
                    for (contador = 0; contador < cuenta.length; contador++) {
                        if (cuenta[contador].length() > 4) {
                            pasaValidacion = false;
                        }
                    }
                    if (pasaValidacion) {
                        // The test uses the length before a dash is added: after the fourth digit
                        // the length is 4 and (4 + 1) % 5 is 0, giving "1234-"; the same happens
                        // at lengths 9 and 14.
                        if (keyDel == 0) {
                            inputCuenta.getText().length();
                            int i = (inputCuenta.getText().length() + 1) % 5;
                            digitacion = (inputCuenta.getText().length() + 1) % 5;
                            /*insertar un guion cada cuatro digitos, hasta cuatro grupos*/
                            if (digitacion == 0 && inputCuenta.getText().toString().split("-").length <= 3) {
                                // A dash is added only while there are at most three groups, so
                                // "1234-5678-9012-3456" at length 19 gets no fourth dash. This
                                // setText runs the watcher again, where length 5 gives 6 % 5 = 1
                                // and adds nothing.
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                // Moves the cursor past the appended dash so typing continues at
                                // the end.
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            // After a deletion the text is accepted as it is and keyDel is
                            // cleared, so a removed dash is not added back at once.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Restores the last accepted text; this setText also runs the watcher
                        // again.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }
        });
    }

    private void initSeparator() {
        // Drawables are loaded before the listeners are attached because afterTextChanged reads
        // them to set the card icon.
        loadDrawables();
        cuentaOnListeners();
    }

    private void loadDrawables() {
        try {
            Bitmap bBPA = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
            // Each card image is scaled to 80 by 60 pixels. If a resource is not a BitmapDrawable,
            // the cast throws, the error is logged and the remaining fields stay null.
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bBPA, 80, 60, true));
            Bitmap bBAN = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bBAN, 80, 60, true));
            Bitmap bCLK = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bCLK, 80, 60, true));
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        String cuenta = inputCuenta.getText().toString().trim();
        // Dashes added by the watcher are removed, so validation and the USSD payload see only the
        // bare digits.
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }
        if (!validateCuenta(cuenta)) {
            return;
        }
        if (!validateCoordenadas()) {
            return;
        }
        // The payload joins the account, the displayed coordinate label and the typed value with
        // "*", e.g. the 16 digits, then "*C7*", then "42".
        String parametros = cuenta + "*" + coordenadasA + "*" + inputCoordenadas.getText().toString().trim();
        ViewGroup vg = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDispatcher.actionCallUSSDBack(context, "60", parametros, "Desea actualizar su cuenta", vg, getFragmentManager());
    }

    private boolean validateCoordenadas() {
        // The trimmed value must be exactly two characters long.
        if (inputCoordenadas.getText().toString().trim().isEmpty() || inputCoordenadas.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas);
            return false;
        } else {
            // A passing value clears any error left from an earlier attempt.
            inputLayoutCoordenadas.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        // The length is checked on the dash-free digits, so "1234-5678-9012-3456" counts as 16.
        if (cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }
        // The bank check receives the dashed text; validateCuentaOrigen strips the dashes itself.
        if (!validateCuentaOrigen(inputCuenta.getText().toString().trim())) {
            // The warning appears only until the user confirms once; after that an unrecognised
            // bank is accepted and the method returns true.
            if (!isConfirm) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.r("Advertencia");
                builder.i(mensajeCuentaOrigen);
                // Confirmar sets isConfirm before running submitForm again, so the rerun passes
                // this check instead of reopening the dialog.
                builder.n("Confirmar", (dialog, id) -> {
                    isConfirm = true;
                    submitForm();
                });
                // NO does nothing and leaves the form as it was.
                builder.k("NO", (dialog, id) -> {
                });
                builder.t();
                // Returns false while the dialog is open, so this submission stops.
                return false;
            }
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCuentaOrigen(String cuenta) {
        cuenta = cuenta.replace("-", "");
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        // Cleared on each call so an earlier number's warning is not reused.
        mensajeCuentaOrigen = "";
        /*validar banco*/
        if (!datosTarjeta.isValidBank) {
            // This is the text the warning dialog in validateCuenta shows.
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        } else
            return true;
    }

    /**
     * Picks the card icon from the leading digits of the text, which normally carries the
     * watcher's dashes.
     */
    public void mostrarTarjeta(AutoCompleteTextView cuenta, String codigo_bin) {
        try {
            int codigo = 0;
            // Text shorter than two characters leaves codigo at 0, which clears the icon.
            if (codigo_bin.length() >= 2) {
                String pre = codigo_bin.substring(0, 2);
                // Numbers starting with "92" are keyed on the characters at index 5 and 6, the
                // first two digits of the second group in dashed text; e.g. "9212-06" yields "06",
                // so codigo is 2 and the bandec icon is shown.
                if (pre.contains("92") && codigo_bin.length() >= 4) {
                    pre = codigo_bin.substring(5, 7);
                    switch (pre) {
                        case "12":
                            codigo = 1;
                            break;
                        case "06":
                            codigo = 2;
                            break;
                        case "95":
                            codigo = 3;
                            break;
                    }
                } else {
                    // Other numbers are keyed on their first two characters, where "05" instead of
                    // "95" selects the third icon.
                    switch (pre) {
                        case "12":
                            codigo = 1;
                            break;
                        case "06":
                            codigo = 2;
                            break;
                        case "05":
                            codigo = 3;
                            break;
                    }
                }
            }

            Drawable tarjeta;
            switch (codigo) {
                case 1:
                    tarjeta = tarjeta_bpa;
                    break;
                case 2:
                    tarjeta = tarjeta_bandec;
                    break;
                case 3:
                    tarjeta = tarjeta_metro;
                    break;
                default:
                    // An unmatched prefix removes any icon shown earlier.
                    cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    return;
            }
            // The icon is placed at the end side of the field.
            cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta, null);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from container, so this relies on the fragment being inflated into a
        // parent.
        rootView = inflater.inflate(R.layout.dtyhpc1du1i5p, container, false);
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);
        Random r = new Random();
        // nextInt(10) returns 0 to 9, which covers every entry of both arrays.
        coordenadasA = letrasMatriz[r.nextInt(10)] + numerosMatriz[r.nextInt(10)];
        inputLayoutCoordenadas.setHint("Valor de la coordenada: " + coordenadasA);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Asociar cuenta");
        // Runs after inputCuenta is found, because it attaches listeners to that field.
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
}
