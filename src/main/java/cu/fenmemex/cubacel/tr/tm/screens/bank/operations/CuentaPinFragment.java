/*
 * Collects a 16-digit card or account number, formats it while typing into dash-separated groups
 * of four, and shows a card icon chosen from its leading digits. On accept it hands the number to
 * UssdDialogActivity.actionCallUSSDBack with code "79" and a confirmation text. onCreateView binds
 * the views, then initSeparator scales the three icons and attaches the key and text listeners to
 * the number field. Those two listeners share keyDel to tell deletions from typing.
 * cuentaCaracteres keeps the last accepted text, so an over-long group can be rolled back.
 * submitForm strips the dashes and validates the number before any call is made.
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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.core.R;

public class CuentaPinFragment extends Fragment {

    public View rootView;
    public Context context;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCoordenadas;
    private TextInputLayout inputLayoutCuenta, inputLayoutCoordenadas;
    private AutoCompleteTextView inputCoordenadas2;
    private TextInputLayout inputLayoutCoordenadas2;

    public Drawable tarjeta_bandec, tarjeta_bpa, tarjeta_metro;
    private Button btnAceptar;

    /**
     * Shared by the key listener and onTextChanged: 1 means the last edit was a deletion, so no
     * dash is appended. onTextChanged resets it to 0 once it has handled that edit.
     */
    public int keyDel;
    public boolean lock;

    /**
     * Last text the watcher accepted; it is put back when a group grows past four characters.
     */
    public String cuentaCaracteres;
    private String coordenadasA, coordenadasB;
    private String[] letrasMatriz = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private String[] numerosMatriz = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    public CuentaPinFragment() {
        //Default constructor
    }

    /**
     * Attaches two listeners to the number field that cooperate through keyDel. The key listener
     * only marks a DEL press and returns false, leaving the event unconsumed so the field still
     * removes the character.
     */
    private void cuentaOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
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
                // Runs after every change, including the dashes inserted below, so the icon
                // follows the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A change that adds no characters (count 0) is a deletion. This also marks
                    // removals that arrive without a DEL key event, such as replacing a selection
                    // with nothing.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    String cadena = inputCuenta.getText().toString();
                    String[] separado = cadena.split("-");
                    boolean ok = true;
                    // Any dash-separated part longer than four characters makes the text invalid;
                    // for example, pasting "12345" gives one part of length 5.
                    for (int i = 0; i < separado.length; i++) {
                        if (separado[i].length() > 4) {
                            ok = false;
                        }

                    }
                    if (ok) {

                        if (keyDel == 0) {

                            int longitud = inputCuenta.getText().length();

                            // Insert a separator after every group of four digits
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                // Lengths 4, 9 and 14 make (length + 1) a multiple of five. "1234"
                                // has one part and becomes "1234-". "1234-5678-9012" has three
                                // parts and becomes "1234-5678-9012-". At length 19 there are four
                                // parts, so no dash follows the last group.
                                String[] testSeparado = inputCuenta.getText().toString().split("-");
                                if (testSeparado.length <= 3) {
                                    // setText re-enters this watcher, but the new length (5, 10 or
                                    // 15) fails the modulo test, so no second dash is added.
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    // Moves the cursor to the end, after the new dash, so typing
                                    // continues in the next group.
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();

                        } else {
                            // After a deletion the text is accepted as it is, and the flag is
                            // cleared so the next typed character can trigger a dash again.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Rolls back to the last accepted text; this setText re-enters the watcher
                        // with text that passes the check.
                        inputCuenta.setText(cuentaCaracteres);
                    }

                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }
        });
    }

    /**
     * Loads the icons before attaching the listeners, so the first text change can find them. It
     * must run after onCreateView has bound inputCuenta.
     */
    private void initSeparator() {

        loadDrawables();
        cuentaOnListeners();

    }

    /**
     * Scales each of the three card images to 80 by 60 pixels. If one step throws, the error is
     * logged, and that icon and any loaded after it stay null.
     */
    private void loadDrawables() {

        try {

            BitmapDrawable imBpa = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa));
            Bitmap bBpa = imBpa.getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(bBpa, 80, 60, true);
            tarjeta_bpa = new BitmapDrawable(getResources(), bitmapResized);

            BitmapDrawable imBan = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec));
            Bitmap bBan = imBan.getBitmap();
            bitmapResized = Bitmap.createScaledBitmap(bBan, 80, 60, true);
            tarjeta_bandec = new BitmapDrawable(getResources(), bitmapResized);

            BitmapDrawable imMet = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro));
            Bitmap bMet = imMet.getBitmap();
            bitmapResized = Bitmap.createScaledBitmap(bMet, 80, 60, true);
            tarjeta_metro = new BitmapDrawable(getResources(), bitmapResized);
        } catch (Exception e) {
            Log.e("ERROR-FOTO_CUENTA", e.getMessage());
        }
    }

    /**
     * Focuses the view and, only when focus was granted, asks the window to keep the soft keyboard
     * shown.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Removes the dashes the watcher inserted, so "1234-5678-9012-3456" becomes the 16 characters
     * validateCuenta expects. The parameter string then appends "*0000" twice, giving
     * "1234567890123456*0000*0000".
     */
    private void submitForm() {
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }

        if (!validateCuenta(cuenta)) {
            return;
        }

        String coordenadas3 = inputCoordenadas.getText().toString().trim();
        String coordenadas4 = inputCoordenadas2.getText().toString().trim();

        String parms = cuenta + "*0000" + "*0000";

        ViewGroup layout = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogActivity.actionCallUSSDBack(context, "79", parms, "Confirme que desea generar el código pin", layout, getFragmentManager());
    }

    /**
     * Accepts exactly two characters after trimming; otherwise it shows an error and focuses the
     * field. validateCoordenadas2 applies the same rule to the second field.
     */
    private boolean validateCoordenadas() {
        if (inputCoordenadas.getText().toString().trim().isEmpty() || inputCoordenadas.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas);
            return false;
        } else {
            inputLayoutCoordenadas.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateCoordenadas2() {
        if (inputCoordenadas2.getText().toString().trim().isEmpty() || inputCoordenadas2.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas2.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas2);
            return false;
        } else {
            inputLayoutCoordenadas2.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Expects the dash-free number. Empty input and wrong-length input get separate messages; for
     * example, 15 characters fails the length test.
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
                inputLayoutCuenta.setErrorEnabled(false);
                return true;
            }
        }
    }

    /**
     * Picks an icon from the leading digits and places it at the end of the field, or clears it
     * when no prefix matches. Any exception is swallowed, leaving the icon unchanged.
     */
    public void mostrarTarjeta(AutoCompleteTextView textView, String text) {
        try {
            String subSeccion;
            Drawable d = null;
            int tipo = 0;
            if (text.length() >= 2) {
                subSeccion = text.substring(0, 2);
                // For text starting "92", the type comes from characters 5 and 6, the first two
                // after the first dash: "9225-1234" gives "12", which is type 1. Text of length 4
                // to 6 makes substring(5, 7) throw, and the catch leaves the icon as it was. Text
                // of length 2 or 3 falls to the else branch.
                if (subSeccion.contains("92") && text.length() >= 4) {
                    subSeccion = text.substring(5, 7);
                    if (subSeccion.equals("12")) {
                        tipo = 1;
                    } else if (subSeccion.equals("06")) {
                        tipo = 2;
                    } else if (subSeccion.equals("95")) {
                        tipo = 3;
                    }
                } else {
                    // Otherwise the first two characters decide: "12", "06" and "05" map to types
                    // 1, 2 and 3.
                    subSeccion = text.substring(0, 2);
                    if (subSeccion.equals("12")) {
                        tipo = 1;
                    } else if (subSeccion.equals("06")) {
                        tipo = 2;
                    } else if (subSeccion.equals("05")) {
                        tipo = 3;
                    }
                }
            }

            switch (tipo) {
                case 1:
                    d = tarjeta_bpa;
                    break;
                case 2:
                    d = tarjeta_bandec;
                    break;
                case 3:
                    d = tarjeta_metro;
                    break;

            }
            // Type 0 removes any icon shown for an earlier prefix.
            if (tipo != 0) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, d, null);
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

        } catch (Exception ex) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.v0uqgg0ppy6fnu, container, false);

        // container.getContext() requires a non-null parent container.
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCoordenadas = (AutoCompleteTextView) rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = (TextInputLayout) rootView.findViewById(R.id.input__layout_coordenadas);

        inputCoordenadas2 = (AutoCompleteTextView) rootView.findViewById(R.id.input_coordenadas2);
        inputLayoutCoordenadas2 = (TextInputLayout) rootView.findViewById(R.id.input__layout_coordenadas2);
        // Needs inputCuenta bound first, because the listeners are attached to it.
        initSeparator();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        // Submitting runs submitForm, which validates before any USSD call.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }


}
