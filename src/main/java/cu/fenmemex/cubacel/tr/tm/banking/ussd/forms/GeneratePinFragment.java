/*
 * Asks for a 16-digit card number and the values of two randomly chosen card coordinates, then
 * passes them to UssdDialogActivity.actionCallUSSDBack with code "79". onCreateView picks the two
 * coordinates, shows them as field hints and calls initSeparator, which scales the three card
 * images and attaches listeners to the card field. While the user types, the text watcher inserts
 * a dash after every four digits, and mostrarTarjeta shows a card image chosen from the leading
 * digits. submitForm strips the dashes, validates the card number and both coordinate values in
 * order, and joins the card number and each coordinate name with its typed value using "*".
 */
package cu.fenmemex.cubacel.tr.tm.banking.ussd.forms;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;

import java.util.Random;

public class GeneratePinFragment extends Fragment {
    private AutoCompleteTextView inputCuenta, inputCoordenadas, inputCoordenadas2;
    private TextInputLayout inputLayoutCuenta, inputLayoutCoordenadas, inputLayoutCoordenadas2;
    private Button btnAceptar;
    /**
     * These are scaled images shown at the end of the card field; one stays null if loadDrawables
     * fails before reaching it.
     */
    public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
    /**
     * Holds the last text the watcher accepted, and is written back into the field when an edit
     * leaves a group longer than four characters.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 when a deletion is seen and reset to 0 by the next accepted change; while it is 1
     * the watcher adds no dash.
     */
    public int keyDel;
    public boolean lock;
    /**
     * Coordinate names such as "C10", chosen once per onCreateView and sent along with their typed
     * values.
     */
    private String coordenadasA, coordenadasB;
    public View rootView;
    public Context context;

    /**
     * Both arrays have ten entries, so nextInt(10) indexes them directly.
     */
    private String[] letrasMatriz = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private String[] numerosMatriz = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    public GeneratePinFragment() {
    }

    private void cuentaOnListeners()
    {
        // Flags a DEL key press; returning false lets the field still process the key.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // A change that inserts zero characters is a deletion, which suppresses the
                    // automatic dash so the user can erase one.
                    if (i2 == 0)
                        keyDel = 1;
                    // If any group between dashes is longer than four characters, for example
                    // after pasting "12345", the text is unstable and the previous accepted text
                    // is restored.
                    String[] separador = inputCuenta.getText().toString().split("-");
                    boolean stable = true;
                    for (int j = 0; j < separador.length; j++) {
                        if (separador[j].length() > 4)
                            stable = false;
                    }
                    if (stable) {
                        if (keyDel == 0) {
                            int longitud = inputCuenta.getText().length();
                            int res = (inputCuenta.getText().length() + 1) % 5;
                            // A dash is appended when the length plus one is a multiple of five:
                            // "1234" (length 4) becomes "1234-", and "1234-5678-9012" (length 14)
                            // becomes "1234-5678-9012-". With four groups, as in
                            // "1234-5678-9012-3456" (length 19), no dash is added, so the layout
                            // holds 16 digits.
                            if ((inputCuenta.getText().length() + 1) % 5 == 0)
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    String separar = "";
                                    separar = inputCuenta.getText() + "-";
                                    // setText re-enters onTextChanged with the dashed text; that
                                    // nested call finds no dash due and stores the text in
                                    // cuentaCaracteres. The cursor is then moved to the end.
                                    inputCuenta.setText(separar);
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            // After a deletion the text is kept as it is and the flag is cleared,
                            // so the next typed digit can trigger a dash again.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else
                        inputCuenta.setText(cuentaCaracteres);
                } catch (Exception e) {
                    Log.e("ERROR-SEPARADOR_CUENTA", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including those made by the setText calls above, so the
                // image follows the dashed text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    private void initSeparator()
    {
        // The images are loaded before the listeners exist, so the first text change already finds
        // them.
        loadDrawables();
        cuentaOnListeners();
    }

    private void loadDrawables() {
        try {
            // Each resource is read as a BitmapDrawable and scaled to 80 by 60 pixels with
            // filtering. A resource that is not a BitmapDrawable throws; the error is logged and
            // the remaining images stay null.
            int dstWidth = 80, dstHeight = 60;
            Bitmap bitmapOrg = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapOrg, dstWidth, dstHeight, true));
            bitmapOrg = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapOrg, dstWidth, dstHeight, true));
            bitmapOrg = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapOrg, dstWidth, dstHeight, true));
        } catch (Exception e) {
            Log.e("ERROR-FOTO_CUENTA", e.getMessage());
        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        // The dashes added while typing are removed, so "1234-5678-9012-3456" is validated as the
        // 16 characters "1234567890123456".
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.contains("-"))
            cuenta = cuenta.replace("-", "");
        if (!validateCuenta(cuenta)) {
            return;
        }
        if (!validateCoordenadas())
            return;
        if (!validateCoordenadas2())
            return;
        // The content is card*nameA*valueA*nameB*valueB, for example
        // "1234567890123456*C10*47*A1*08".
        String contenido = cuenta + "*" + coordenadasA + "*" + inputCoordenadas.getText().toString().trim() + "*" + coordenadasB + "*" + inputCoordenadas2.getText().toString().trim();
        String mensaje = "Confirme que desea generar el código pin";
        ViewGroup mRoot =  this.rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogActivity.actionCallUSSDBack(context, "79", contenido, mensaje, mRoot,
                getFragmentManager());
    }

    /**
     * The value must be exactly two characters after trimming, with no check that they are digits;
     * the error text is a fixed literal rather than a string resource.
     */
    private boolean validateCoordenadas() {
        if (inputCoordenadas.getText().toString().trim().isEmpty() ||
                inputCoordenadas.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas);
            return false;
        } else {
            inputLayoutCoordenadas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Applies the same two-character rule to the second coordinate field.
     */
    private boolean validateCoordenadas2() {
        if (inputCoordenadas2.getText().toString().trim().isEmpty() ||
                inputCoordenadas2.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas2.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas2);
            return false;
        } else {
            inputLayoutCoordenadas2.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Receives the text with the dashes already removed, while the error and focus still go to the
     * dashed input field.
     */
    private boolean validateCuenta(String cuentaTexto) {
        if (cuentaTexto.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuentaTexto.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Picks an image number from the first two characters, or from the two characters after the
     * first dash when the text starts with "92". "1234-..." gives 1 (tarjeta_bpa), "0600-..."
     * gives 2 (tarjeta_bandec), and "0512-..." or "9200-95..." give 3 (tarjeta_metro). Any other
     * prefix clears the end drawable. For a text starting with "92" that is four to six characters
     * long, substring throws and the empty catch leaves the current image unchanged.
     */
    public void mostrarTarjeta(AutoCompleteTextView destino, String texto) {
        try {
            int select = 0;
            if (texto.length() >= 2) {
                String substring = texto.substring(0, 2);
                if (substring.contains("92") && texto.length() >= 4) {
                    // Card numbers starting with 92 carry the bank code after the first group
                    substring = texto.substring(5, 7);
                    switch (substring) {
                        case "95":
                            select = 3;
                            break;
                        case "06":
                            select = 2;
                            break;
                        case "12":
                            select = 1;
                            break;
                    }
                } else {
                    substring = texto.substring(0, 2);
                    switch (substring) {
                        case "05":
                            select = 3;
                            break;
                        case "06":
                            select = 2;
                            break;
                        case "12":
                            select = 1;
                            break;
                    }
                }
            }
            switch (select) {
                case 1:
                    destino.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    destino.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    destino.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    destino.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.n5vozo5ihv6xa3, container, false);
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);
        inputCoordenadas2 = rootView.findViewById(R.id.input_coordenadas2);
        inputLayoutCoordenadas2 = rootView.findViewById(R.id.input__layout_coordenadas2);

        // Each index runs from 0 to 9, so a coordinate ranges from "A1" to "J10"; the two are
        // drawn independently and may be the same.
        Random r1 = new Random();
        int indexL1 = r1.nextInt(10);
        int indexN1 = r1.nextInt(10);
        int indexL2 = r1.nextInt(10);
        int indexN2 = r1.nextInt(10);
        coordenadasA = letrasMatriz[indexL1] + numerosMatriz[indexN1];
        coordenadasB = letrasMatriz[indexL2] + numerosMatriz[indexN2];

        // The hints tell the user which card coordinate belongs in each field, and they match the
        // names sent by submitForm.
        inputLayoutCoordenadas.setHint("Valor de la coordenada: " + coordenadasA);
        inputLayoutCoordenadas2.setHint("Valor de la coordenada: " + coordenadasB);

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
