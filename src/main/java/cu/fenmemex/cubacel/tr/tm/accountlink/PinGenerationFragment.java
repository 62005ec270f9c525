/*
 * Builds a 16-digit account number and a coordinate answer, then passes them with the fixed code
 * "79" to UssdDialogs.actionCallUSSDBack. Each view creation picks a random coordinate label such
 * as "C7" and shows it in the first coordinate field's hint. While the account is typed, a
 * TextWatcher inserts a dash after every four characters, rolls back edits that make any group
 * longer than four, and shows a card image chosen from the leading digits. On submit the dashes
 * are stripped, the account and then the coordinate are validated, and the values are joined with
 * '*'.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Random;

public class PinGenerationFragment extends Fragment {

    private AutoCompleteTextView inputCuenta, inputCoordenadas, inputCoordenadas2;
    private TextInputLayout inputLayoutCuenta, inputLayoutCoordenadas, inputLayoutCoordenadas2;
    private Button btnAceptar;
    public Context context;
    public View rootView;
    private String coordenadasA, coordenadasB;
    /**
     * One entry from each table gives 100 possible labels, from "A1" to "J10"; a label ending in
     * "10" has three characters.
     */
    private String[] letrasMatriz = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private String[] numerosMatriz = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Last text the watcher accepted; it is restored when an edit makes a dash-separated group
     * longer than four characters.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 after a deletion, from a DEL key press or a change with count 0, so the watcher
     * skips dash insertion once and then resets it to 0.
     */
    public int keyDel;
    public boolean lock;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_metro;
    public Drawable tarjeta_bandec;

    public PinGenerationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pin_generation, container, false);
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputCoordenadas = (AutoCompleteTextView) rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_coordenadas);

        inputCoordenadas2 = (AutoCompleteTextView) rootView.findViewById(R.id.input_coordenadas2);
        inputLayoutCoordenadas2 = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_coordenadas2);

        Random r = new Random();
        // Two independent draws from 0 to 9; for example, 2 and 6 give "C7". The label is picked
        // once per onCreateView, so a recreated view shows a new one.
        coordenadasA = letrasMatriz[r.nextInt(10)] + numerosMatriz[r.nextInt(10)];
        inputLayoutCoordenadas.setHint("Valor de la coordenada: " + coordenadasA);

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

    /**
     * Validación de los datos
     */
    private void submitForm() {
        /** comprobando que no existan campos vacios **/
        String cuenta = inputCuenta.getText().toString().trim();
        // Removes the watcher's separators, so "1234-5678-9012-3456" becomes the 16 characters
        // that validateCuenta expects.
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }
        if (!validateCuenta(cuenta)) {
            return;
        }

        if (!validateCoordenadas()) {
            return;
        }

        String sCoordenadas = coordenadasA;
        String coordenadas = inputCoordenadas.getText().toString().trim();
        String coordenadas2 = coordenadasB;
        String coordenadas2vl = inputCoordenadas2.getText().toString().trim();

        String funcionRegistrarQR = "79";
        String mensaje = "Confirme que desea generar el código pin";
        // Account, shown label, then the user's answer, e.g. "1234567890123456*C7*42".
        String valores = cuenta + "*" + sCoordenadas + "*" + coordenadas;

        ViewGroup group = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, funcionRegistrarQR, valores,
                mensaje, group, getFragmentManager());

    }

    /**
     * Validando datos vacios
     */
    private boolean validateCuenta(String cuenta) {
        // Empty input is checked first so it gets its own message; any length other than 16 gets
        // the length message. Characters are not checked for digits.
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        if (cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validando coordenada
     */
    private boolean validateCoordenadas() {
        if (inputCoordenadas.getText().toString().trim().isEmpty()
                || inputCoordenadas.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas);
            return false;
        } else {
            inputLayoutCoordenadas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validando coordenada2
     */
    private boolean validateCoordenadas2() {
        if (inputCoordenadas2.getText().toString().trim().isEmpty()
                || inputCoordenadas2.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas2.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas2);
            return false;
        } else {
            inputLayoutCoordenadas2.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Metodo para enfocarse en el editextview
     *
     * @param view componente editextview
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

    private void loadDrawables() {
        try {
            Drawable dr_bpa = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmap_bpa = ((BitmapDrawable) dr_bpa).getBitmap();
            // Each card image is scaled to 80x60 pixels with filtering before use as the account
            // field's end drawable. If a resource is not a BitmapDrawable, the cast throws and the
            // error is logged. That field and the ones after it stay null, so mostrarTarjeta shows
            // no image for them.
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap_bpa, 80, 60, true));

            Drawable dr_bandec = getResources().getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bitmap_bandec = ((BitmapDrawable) dr_bandec).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap_bandec, 80, 60, true));

            Drawable dr_metro = getResources().getDrawable(R.drawable.tarjeta_metro);
            Bitmap bitmap_metro = ((BitmapDrawable) dr_metro).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap_metro, 80, 60, true));

        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());

        }
    }

    private void cuentaOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                // Only ACTION_DOWN counts, so one DEL press sets the flag once. Returning false
                // lets the field still handle the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && e.getAction() == KeyEvent.ACTION_DOWN) {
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
                    // A count of 0 means characters were only removed, so deletions are flagged
                    // even without a key event.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    // lock stays true unless some dash-separated group has more than four
                    // characters; for example, a pasted "12345" is one group of five.
                    String[] arr = inputCuenta.getText().toString().split("-");
                    boolean lock = true;
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i].length() > 4) {
                            lock = false;
                        }
                    }

                    if (lock) {
                        if (keyDel == 0) {
                            int len = inputCuenta.getText().length();
                            len++;
                            float mod = (inputCuenta.getText().length() + 1) % 5;
                            // A dash is added when the length plus one is a multiple of 5 and at
                            // most three groups exist. "1234" (4) becomes "1234-" and "1234-5678"
                            // (9) becomes "1234-5678-". At "1234-5678-9012-3456" (19) the split
                            // gives four groups, so no dash is added. setText re-enters this
                            // method, but then the new length plus one is not a multiple of 5.
                            if ((inputCuenta.getText().length() + 1) % 5 == 0
                                    && inputCuenta.getText().toString().split("-").length <= 3) {
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                // Puts the cursor at the end so typing continues after the
                                // inserted dash.
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            // A deletion skips insertion once, so deleting back past a dash does
                            // not immediately re-add it.
                            keyDel = 0;
                        }
                    } else {
                        // Reverts to the last accepted text. This setText fires the watcher again,
                        // and that call then sees valid groups.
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
            public void afterTextChanged(Editable s) {
                // Also runs after the setText calls in onTextChanged, so the image follows the
                // displayed text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Chooses tipo 1, 2 or 3 from the account text and shows tarjeta_bpa, tarjeta_bandec or
     * tarjeta_metro as the end drawable. Any other text clears the drawable.
     */
    public void mostrarTarjeta(AutoCompleteTextView visor, String cuenta) {
        try {
            int tipo = 0;
            if (cuenta.length() >= 2) {
                String bco;
                // With "92" first and at least 4 characters, positions 5 and 6 decide:
                // "9225-1234..." gives "12", which is tipo 1. Text of 4 to 6 characters makes
                // substring throw, and the empty catch leaves the current image unchanged. "92"
                // with only 2 or 3 characters takes the other branch and matches nothing.
                if (cuenta.substring(0, 2).contains("92") && cuenta.length() >= 4) {
                    bco = cuenta.substring(5, 7);
                    switch (bco) {
                        case "12":
                            // bpa
                            tipo = 1;
                            break;
                        case "06":
                            // bandec
                            tipo = 2;
                            break;
                        case "95":
                            // metrocard
                            tipo = 3;
                            break;
                    }
                } else {
                    // Otherwise the first two characters decide. This branch maps "05" to tipo 3,
                    // while the "92" branch maps "95" to it.
                    bco = cuenta.substring(0, 2);
                    switch (bco) {
                        case "12":
                            // bpa
                            tipo = 1;
                            break;
                        case "06":
                            // bandec
                            tipo = 2;
                            break;
                        case "05":
                            // metrocard
                            tipo = 3;
                            break;
                    }
                }
            }
            switch (tipo) {
                case 1:
                    visor.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    visor.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    visor.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    visor.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception ex) {
        }
    }
}
