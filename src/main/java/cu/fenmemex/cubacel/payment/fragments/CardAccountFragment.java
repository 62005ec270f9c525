/*
 * Collects a 16-digit card account number and the value of one randomly chosen grid coordinate,
 * then passes them to UssdDialogs.actionCallUSSDBack under code "79" with a confirmation message.
 * onCreateView picks the coordinate label, wires the account field through initSeparator and hooks
 * the accept button to submitForm. While the user types, the account field's listeners insert a
 * dash after every fourth digit and call mostrarTarjeta, which picks a card icon from the leading
 * digits. The listeners share keyDel and cuentaCaracteres, so deletions are not re-dashed and
 * over-long groups are rolled back.
 */
package cu.fenmemex.cubacel.payment.fragments;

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

public class CardAccountFragment extends Fragment {

    public View rootView;
    public Context context;

    private AutoCompleteTextView inputCuenta, inputCoordenadas, inputCoordenadas2;
    private TextInputLayout inputLayoutCuenta, inputLayoutCoordenadas, inputLayoutCoordenadas2;

    private Button btnAceptar;

    /**
     * Last account text the watcher accepted; it is written back into the field when any
     * dash-separated group grows past four characters.
     */
    public String cuentaCaracteres;
    /**
     * 1 while the latest edit is a deletion, reset to 0 once the watcher has handled it; while it
     * is 1 no dash is appended.
     */
    public int keyDel;
    public boolean lock;

    /**
     * Coordinate label such as "C7", chosen once per onCreateView and reused by submitForm; it is
     * sent along with the value the user enters for it.
     */
    private String coordenadasA;
    private String coordenadasB;

    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;

    /**
     * Each array has ten entries, so rand.nextInt(10) below indexes every slot and labels range
     * from A1 to J10.
     */
    private String[] letrasMatriz = {"A","B","C","D","E","F","G","H","I","J"};
    private String[] numerosMatriz = {"1","2","3","4","5","6","7","8","9","10"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ufbnojqpoe0ll, container, false);
        context = container.getContext();

        /** * input Cuenta */
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        //Coordenadas
        inputCoordenadas = (AutoCompleteTextView) rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = (TextInputLayout) rootView.findViewById(R.id.input__layout_coordenadas);

        inputCoordenadas2 = (AutoCompleteTextView) rootView.findViewById(R.id.input_coordenadas2);
        inputLayoutCoordenadas2 = (TextInputLayout) rootView.findViewById(R.id.input__layout_coordenadas2);

        Random rand = new Random();
        coordenadasA = letrasMatriz[rand.nextInt(10)] + numerosMatriz[rand.nextInt(10)];
        inputLayoutCoordenadas.setHint("Valor de la coordenada: " + coordenadasA);

        // Must run after inputCuenta is found, because it attaches listeners to that field and
        // loads the icons that mostrarTarjeta shows.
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

    private void submitForm() {

        // The field displays dashes every four digits, so they are stripped before the length
        // check: "1234-5678-9012-3456" becomes "1234567890123456".
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.contains("-")){
            cuenta = cuenta.replace("-", "");
        }
        if (!validateCuenta(cuenta)) {
            return;
        }

        if(!validateCoordenadas()){
            return;
        }

        String coordA = coordenadasA;
        String coordX = inputCoordenadas.getText().toString().trim();
        String coordB = coordenadasB;
        String coordY = inputCoordenadas2.getText().toString().trim();

        String mensaje = "Confirme que desea generar el código pin";
        // With label "C7" and entered value "42" this gives "1234567890123456*C7*42".
        String cadena = cuenta + "*" + coordA + "*" + coordX;

        ViewGroup frmRegistroBanco = (ViewGroup)rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogs.actionCallUSSDBack(context, "79", cadena, mensaje, frmRegistroBanco, getFragmentManager());
    }


    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            // Length is counted after the dashes are removed, so only exactly 16 digits pass.
            if (cuenta.length() != 16) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }
        return true;
    }

    private boolean validateCoordenadas(){
        // The coordinate value must be exactly two characters after trimming; its content is not
        // checked.
        if (inputCoordenadas.getText().toString().trim().isEmpty() || inputCoordenadas.getText().toString().trim().length()!=2){
            inputLayoutCoordenadas.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas);
            return false;
        }else
            inputLayoutCoordenadas.setErrorEnabled(false);
        return true;
    }

    private boolean validateCoordenadas2(){
        if (inputCoordenadas2.getText().toString().trim().isEmpty() || inputCoordenadas2.getText().toString().trim().length()!=2){
            inputLayoutCoordenadas2.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas2);
            return false;
        }else
            inputLayoutCoordenadas2.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initSeparator(){
        loadDrawables();
        cuentaOnListeners();
    }

    /**
     * Each icon is scaled to an 80x60 pixel bitmap. The cast requires a bitmap resource; any
     * exception is logged, and icons not yet created stay null, so mostrarTarjeta then sets no
     * visible icon.
     */
    private void loadDrawables(){
        try{
            Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
            this.tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

            Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
            this.tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

            Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
            Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
            this.tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
        }catch(Exception ex){
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    private void cuentaOnListeners(){
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down of the delete key is recorded. Returning false lets the field
                // still process the key.
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    try{keyDel = 1;}catch(Exception ex){}
                }
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                try{
                    // A change that inserts nothing (count 0) is a deletion, which covers soft
                    // keyboards that send no delete key event.
                    if(count == 0) keyDel = 1;

                    boolean controlMaxCuenta = true;
                    // If any dash-separated group is longer than four characters, for example
                    // after pasting "12345", the edit is replaced below with the last accepted
                    // text.
                    String[] cadenas = inputCuenta.getText().toString().split("-");

                    for(int i=0; i < cadenas.length; i++){
                        if (cadenas[i].length() > 4){
                            controlMaxCuenta = false;
                        }
                    }

                    if(controlMaxCuenta){
                        // Without this guard, deleting the dash from "1234-" would leave length 4,
                        // where (4 + 1) % 5 == 0, and the dash would be put back at once.
                        if(keyDel == 0){
                            int bloque1 = (inputCuenta.getText().length() + 1);
                            int bloque2 = (inputCuenta.getText().length() + 1) % 5;

                            // A dash is added when length + 1 is a multiple of 5 and at most three
                            // groups exist. Lengths 4, 9 and 14 get one; at length 19,
                            // "1234-5678-9012-3456" already has four groups, so no fourth dash is
                            // added.
                            if(((inputCuenta.getText().length() + 1) % 5) == 0 && inputCuenta.getText().toString().split("-").length <= 3){// Guion para separar cada 4 digitos
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        }else {
                            // For a deletion, the shortened text becomes the accepted state and
                            // the flag is cleared for the next keystroke.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel=0;
                        }
                    }else{
                        // setText fires this watcher again with the restored text, which then
                        // passes the group check.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }catch(Exception ex){
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including the ones made by setText above, so the icon
                // follows the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Reads the leading digits and sets the matching icon as the end drawable, or clears it. Any
     * exception, such as a too-short substring, is swallowed and the icon stays as it was.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputCuenta, String cuentaCaracteres) {
        try{
            String prefijo;
            int caso = -1;
            if(cuentaCaracteres.length() >= 2){
                // For text starting "92", the two characters at indexes 5 and 6 are used, which in
                // dashed form is the start of the second group: "9225-95..." gives "95". Text
                // shorter than 7 characters makes substring throw.
                if(cuentaCaracteres.substring(0, 2).contains("92") && cuentaCaracteres.length() >= 4) {
                    prefijo = cuentaCaracteres.substring(5, 7);
                    switch (prefijo) {
                        case "95":
                            caso = 2;
                            break;
                        case "12":
                            caso = 0;
                            break;
                        case "06":
                            caso = 1;
                            break;
                    }
                    // Shifts 0, 1 and 2 to 1, 2 and 3; an unmatched prefix keeps -1 and falls to
                    // the default branch.
                    switch (caso){
                        case 0:
                            caso = 1;
                            break;
                        case 1:
                            caso = 2;
                            break;
                        case 2:
                            caso = 3;
                            break;
                    }

                } else {
                    // Without a leading "92", the first two digits are used directly: "12" gives
                    // tarjeta_bpa, "06" tarjeta_bandec and "05" tarjeta_metro.
                    prefijo = cuentaCaracteres.substring(0, 2);
                    switch (prefijo) {
                        case "12":
                            caso = 0;
                            break;
                        case "06":
                            caso=1;
                            break;
                        case "05":
                            caso=2;
                            break;
                    }
                    switch (caso){
                        case 0:
                            caso = 1;
                            break;
                        case 1:
                            caso = 2;
                            break;
                        case 2:
                            caso = 3;
                            break;
                    }
                }
            }
            // Text shorter than two characters keeps caso at -1, so the icon is cleared.
            switch (caso){
                case 1:
                    inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }catch (Exception ex){}
    }

}
