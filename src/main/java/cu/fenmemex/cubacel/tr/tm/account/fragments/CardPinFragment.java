/*
 * Collects a 16-digit card number, grouping it into dash-separated blocks of four as the user
 * types and showing a scaled card image chosen from its leading digits. onCreateView finds the
 * views, then initSeparator loads the three images before attaching the key and text listeners,
 * which share keyDel and cuentaCaracteres. On accept, submitForm strips the dashes and checks the
 * length. It then passes the number followed by "*0000*0000" to UssdDialogs.actionCallUSSDBack,
 * together with the code "79", a confirmation message and the frmRegistroBanco container.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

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

public class CardPinFragment extends Fragment{
    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutCoordenadas;
    private TextInputLayout inputLayoutCoordenadas2;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCoordenadas;
    private AutoCompleteTextView inputCoordenadas2;
    private Button btnAceptar;

    private String[] letrasMatriz = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private String[] numerosMatriz = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    private String coordenadasA;
    private String coordenadasB;
    /**
     * Last text the formatter accepted; the text watcher restores it when a block grows past four
     * characters.
     */
    public String cuentaCaracteres;

    //Drawables
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_metro;
    public Drawable tarjeta_bandec;
    /**
     * Set to 1 when a deletion is seen and back to 0 once the text watcher has handled it; while
     * it is 1 no dash is appended.
     */
    public int keyDel;
    public boolean lock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ec5ludradrtd4, container, false);
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);
        inputCoordenadas2 = rootView.findViewById(R.id.input_coordenadas2);
        inputLayoutCoordenadas2 = rootView.findViewById(R.id.input__layout_coordenadas2);

        // Must run after the views are found, since it attaches listeners to inputCuenta.
        initSeparator();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {

        String cuenta = inputCuenta.getText().toString().trim();
        // Removes the dashes the text watcher inserted, so "1234-5678-9012-3456" becomes the 16
        // digits validateCuenta expects.
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-","");
        }

        if (!validateCuenta(cuenta)) {
            return;
        }

        String coordenadasA = this.coordenadasA;
        inputCoordenadas.getText().toString().trim();
        String coordenadasB = this.coordenadasB;
        inputCoordenadas2.getText().toString().trim();

        String mensaje = "Confirme que desea generar el código pin";
        String codigo = "79";
        String cadena;
        // For the number above the string is "1234567890123456*0000*0000".
        cadena = cuenta + "*0000*0000";
        ViewGroup main = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, codigo, cadena,
                mensaje, main, getFragmentManager());

    }

    /**
     * Receives the number with dashes already removed; empty and wrong-length cases show separate
     * messages, and the error is cleared only on success.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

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
     * Forces the soft keyboard visible only when the field actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();

    }

    /**
     * Each image is scaled to 80 by 60 pixels so the three look alike beside the field. The cast
     * fails if a resource is not a bitmap. In that case the exception is logged, and that image
     * and any loaded after it stay null, which mostrarTarjeta then shows as no image.
     */
    private void loadDrawables() {
        try {
            //Carga y redimensiona los drawables de las tarjetas
            Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmapBPA = ((BitmapDrawable)drBPA).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

            Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bitmapBANDEC = ((BitmapDrawable)drBANDEC).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

            Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
            Bitmap bitmapMetro = ((BitmapDrawable)drMETRO).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));

        } catch (Exception ex) {

            Log.e("ERROR-FOTO_CUENTA",ex.getMessage());

        }
    }

    private void cuentaOnListeners() {

        // Returning false leaves the key event to the field, so the deletion still happens; the
        // listener only records it in keyDel.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {

                        keyDel = 1;
                    } catch (Exception ex) {
                        ex.toString();
                    }
                }

                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // A change that inserts nothing is a deletion, which also covers keyboards
                    // that send no delete key event.
                    if (count == 0) keyDel = 1;

                    boolean flag = true;

                    // Splitting on dashes gives the typed blocks; any block longer than four
                    // characters, for example after typing into the middle of a full block,
                    // rejects the change.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {

                        if (keyDel == 0) {

                            // Appends a dash when the length is 4, 9 or 14, right after a block is
                            // completed. Typing the fourth digit of "1234" makes (4 + 1) % 5 == 0,
                            // so the text becomes "1234-". Only while there are at most three
                            // blocks is a dash added, so the full text is 19 characters with no
                            // trailing dash.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {

                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    // setText re-enters this watcher; at the new length the modulo
                                    // test fails, so no second dash is added. The cursor is then
                                    // moved to the end.
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {

                            cuentaCaracteres = inputCuenta.getText().toString();
                            // Resets the flag so the next insertion is formatted again.
                            keyDel = 0;
                        }

                    } else {
                        // Reverting to the saved text re-enters the watcher, where the restored
                        // blocks pass the length check.
                        inputCuenta.setText(cuentaCaracteres);
                    }

                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Runs after every change, including the formatter's own, so the image always
                // follows the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });

    }

    /**
     * Chooses one of three images from the number as typed, with dashes. For a number starting
     * with "92" it reads indexes 5 and 6, the first two digits of the second block, so
     * "9200-06..." picks tarjeta_bandec. Otherwise the first two digits decide, so "05..." picks
     * tarjeta_metro. Any other value, or text shorter than two characters, clears the end image.
     * Exceptions are swallowed and leave the image as it was.
     */
    public void mostrarTarjeta(AutoCompleteTextView campo, String cuenta){
        //Muestra la foto de la tarjeta a la derecha del número
        try {
            int select = 0;
            if(cuenta.length() >= 2){
                if (cuenta.substring(0, 2).contains("92") && cuenta.length() >= 4) {
                    //Para las tarjetas tipo 92XX-XXXX-XXXX-XXXX

                    switch (cuenta.substring(5, 7)) {
                        case "12":
                            select = 1;
                            break;
                        case "06":
                            select = 2;
                            break;
                        case "95":
                            select = 3;
                            break;
                    }
                } else {
                    switch (cuenta.substring(0, 2)) {
                        case "12":
                            select = 1;
                            break;
                        case "06":
                            select = 2;
                            break;
                        case "05":
                            select = 3;
                            break;
                    }
                }
            }

            switch (select){
                case 1:
                    //BPA
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;

                case 2:
                    //Bandec
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;

                case 3:
                    //Metro
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;

                default:
                    //Otro valor
                    campo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception ex){
        }
    }

}
