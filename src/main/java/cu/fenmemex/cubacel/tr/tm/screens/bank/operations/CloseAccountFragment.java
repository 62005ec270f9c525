/*
 * Takes a 16-digit account number in a field that inserts dashes while the user types and shows a
 * card icon chosen from the number's leading digits. On submit it strips the dashes, checks the
 * length, and calls UssdDialogActivity.actionCallUSSDBack with code "82" and the bare number. The
 * key listener and the text watcher share keyDel, which skips dash insertion right after a
 * deletion. cuentaCaracteres holds the last accepted text so that invalid input can be rolled
 * back. onCreateView loads the scaled icons before it registers the listeners.
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank.operations;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;

public class CloseAccountFragment extends Fragment {
    public Context context;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCoordenadas;
    public View rootView;
    private TextView titleMain;
    /**
     * Set to 1 when a deletion is seen, then reset to 0 by the next onTextChanged pass.
     */
    public int keyDel;
    public boolean lock;
    /**
     * Last text the watcher accepted; it is written back when any dash group grows past four
     * characters.
     */
    public String cuentaCaracteres;
    private Button btnAceptar;
    /**
     * Icons scaled to 80x60 pixels; an icon stays null if loading stopped before it.
     */
    public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutCoordenadas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sapcdl4ekit6v, container, false);
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        // Must run after inputCuenta is found, because it attaches the listeners to that field.
        initSeparator();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void cuentaOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of the delete key marks a deletion. Returning false lets the
                // field still handle the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });


        // Inserts a dash after every group of four digits while typing
        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // A change that inserts nothing counts as a deletion, whether or not the key
                    // listener saw it.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean todosValidos = true;
                    // The text is split on dashes; if any piece is longer than four characters,
                    // the edit is rejected below.
                    String[] lineas = inputCuenta.getText().toString().split("-");
                    for (int linea = 0; linea < lineas.length; linea++) {
                        if (lineas[linea].length() > 4) {
                            todosValidos = false;
                        }
                    }

                    if (todosValidos) {
                        if (keyDel == 0) {

                            int resto = (inputCuenta.getText().length() + 1) % 5;
                            // A dash is appended when the length is 4, 9 or 14 and there are at
                            // most three groups. For example, "1234" becomes "1234-", and
                            // "1234-5678-9012" becomes "1234-5678-9012-". At 19 characters there
                            // are four groups, so no dash is added. setText fires this watcher
                            // again, but on that nested pass length+1 is not a multiple of 5, so
                            // nothing more is added.
                            if ((inputCuenta.getText().length() + 1) % 5 == 0 && inputCuenta.getText().toString().split("-").length <= 3) {
                                inputCuenta.setText(inputCuenta.getText() + "-");

                                // setText leaves the cursor at the start, so it is moved back to
                                // the end.
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }

                            cuentaCaracteres = inputCuenta.getText().toString();

                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            // Clearing the flag lets the next typed character be formatted again.
                            keyDel = 0;
                        }
                    } else {
                        // Restores the last accepted text; this also re-enters the watcher.
                        inputCuenta.setText(cuentaCaracteres);
                    }


                } catch (Exception e) {
                    Log.e("ERROR-SEPARADOR_CUENTA", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is recomputed after every change, including the watcher's own setText
                // calls.
                mostrarTarjeta(inputCuenta,inputCuenta.getText().toString());

            }
        });
    }

    /**
     * Applies the same dash rule as the watcher to the first 16 characters. For example,
     * "1234567890123456" becomes "1234-5678-9012-3456". Input shorter than 16 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getCuentaFormateada(String cuenta) {
        String cadenaSeparada = "";
        for (int i = 0; i < 16; i++) {
            String caracter = Character.toString(cuenta.charAt(i));
            cadenaSeparada = cadenaSeparada + caracter;

            if ((cadenaSeparada.length() + 1) % 5 == 0 && cadenaSeparada.split("-").length <= 3) {
                cadenaSeparada = cadenaSeparada + "-";
            }
        }
        return cadenaSeparada;
    }

    /**
     * Icons load first so that mostrarTarjeta has them when the listeners start firing.
     */
    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }


    private void loadDrawables() {
        try {
            // The cast fails if the resource is not a bitmap. The exception ends the block, so
            // that icon and the ones after it stay null.
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
        } catch (Exception e) {
            Log.e("ERROR-FOTO_CUENTA", e.getMessage());
        }
    }

    private void submitForm() {
        String serialCard = inputCuenta.getText().toString().trim();
        // Dashes are removed first, so "1234-5678-9012-3456" is validated and sent as 16 digits.
        if (serialCard.contains("-")) {
            serialCard = serialCard.replace("-", "");
        }
        if (!validateCuenta(serialCard)) {
            return;
        }

        String msg = "Desea cerrar la cuenta a plazo fijo: " + serialCard;
        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogActivity.actionCallUSSDBack(context, "82", serialCard, msg, viewGroup, getFragmentManager());
    }

    /**
     * Expects text with the dashes already removed; only emptiness and a length of exactly 16 are
     * checked.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (cuenta.length() != 16) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            }
        }

        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Picks an icon code from the leading digits. If the text starts with "92", the code comes
     * from characters 5–6 instead; in formatted text these are the first two digits of the second
     * group. For example, "9200-1234" gives 1, "06…" gives 2, "05…" gives 3, and any other prefix
     * clears the icon.
     */
    public void mostrarTarjeta(AutoCompleteTextView targeta, String account) {
        int tipo = 0;
        try {
            if (account.length() >= 2) {
                if (account.substring(0, 2).contains("92")) {
                    if (account.length() >= 4) {
                        // With a "92" prefix and a length of 4 to 6, substring(5, 7) throws. The
                        // empty catch then skips the icon switch, so the previous icon stays.
                        switch (account.substring(5, 7)) {
                            case "12":
                                tipo = 1;
                                break;
                            case "06":
                                tipo = 2;
                                break;
                            case "95":
                                tipo = 3;
                                break;
                        }
                    }
                }else {
                    switch (account.substring(0, 2)) {
                        case "12":
                            tipo = 1;
                            break;
                        case "06":
                            tipo = 2;
                            break;
                        case "05":
                            tipo = 3;
                            break;
                    }
                }
            }

            switch (tipo) {
                case 1:
                    targeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    targeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    targeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    targeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception e) {
        }
    }
}
