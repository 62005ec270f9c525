/*
 * Shows one account field that formats itself while typed and a button that asks to close that
 * account. A text watcher inserts a dash after each group of four characters, rolls back any edit
 * that leaves a group over four, and after each change picks a card icon from the leading digits.
 * The key listener and the watcher share keyDel, so the change right after a deletion is not
 * re-dashed; cuentaCaracteres keeps the last accepted text. On accept, dashes are removed, the
 * 16-character account is validated and passed with the argument "82" to
 * UssdDialogs.actionCallUSSDBack.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class CerrarPlazoFijoFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;

    private AutoCompleteTextView inputCuenta;

    private AutoCompleteTextView inputCoordenadas;

    private TextInputLayout inputLayoutCoordenadas;

    /**
     * Card icons scaled to 80x60 by loadDrawables. If loading throws, the failing icon and any
     * later ones stay null, and mostrarTarjeta then shows no icon.
     */
    public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;

    /**
     * Set to 1 when the last change was a deletion, so onTextChanged skips adding a dash once and
     * then resets it to 0.
     */
    public int keyDel;

    /**
     * Last text the watcher accepted; it is restored when an edit leaves a dash-separated group
     * over four characters.
     */
    public String cuentaCaracteres;

    public boolean lock;

    public Context context;

    private TextView  titleMain;

    public View rootView;

    private Button btnAceptar;

    public CerrarPlazoFijoFragment() {}

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.g5as3enadjumpe, container, false);
        context = container.getContext();

        inputLayoutCuenta   = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta         = rootView.findViewById(R.id.input_cuenta);
        // Must run after inputCuenta is found, since it attaches listeners to that field.
        initSeparator();


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }


    /** Valida los datos introducidos y de estar correcto procede a solicitar el cierre de la cuenta*/
    private void submitForm() {
        String cuenta = inputCuenta.getText().toString().trim();

        // The formatter's dashes are stripped so validation and the request see only the
        // characters, e.g. 1234-5678-9012-3456 becomes 1234567890123456.
        if(cuenta.contains("-")){
            cuenta = cuenta.replace("-", "");
        }

        if (!validateCuenta(cuenta)) {
            return;
        }

        String msg = String.format("Desea cerrar la cuenta a plazo fijo: %s", cuenta);
        String cadena = cuenta;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, "82", cadena, msg, group, getFragmentManager());
    }


    /** Valida el TextInputEditText de la cuenta**/
    private boolean validateCuenta(String cuenta) {

      if(cuenta.trim().isEmpty()){
        inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
        requestFocus(inputCuenta);
        return false;
      }

        // With the dashes already removed, 16 is the only length that passes.
        if (cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**Hace foco en el EditText que se le pase como parametro*/
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    private void initSeparator(){
        loadDrawables();
        cuentaOnListeners();
    }

    private void loadDrawables(){
        try{
            Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
            // Each image is cast to BitmapDrawable; if the cast throws, the catch below logs it.
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

            Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

            Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
            Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
        }catch (Exception ex){
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    private void cuentaOnListeners(){
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only records the delete key press; returning false lets the field still handle
                // the key.
                if(keyCode  == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    try{
                        keyDel = 1;
                    }catch (Exception ex){

                    }
                }

                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try{
                    // A count of 0 means characters were only removed, which also counts as a
                    // deletion.
                    if(count == 0){
                        keyDel = 1;
                    }

                    boolean test = true;
                    String[] separacionCaracteres = inputCuenta.getText().toString().split("-");
                    for(int i = 0; i < separacionCaracteres.length; i++){
                        if(separacionCaracteres[i].length() > 4){
                            test = false;
                        }
                    }
                    if(test){
                        if(keyDel == 0){
                            int w = (inputCuenta.getText().length() + 1);
                            float r = (inputCuenta.getText().length() + 1)%5;
                            // When the length plus one is divisible by 5, the text ends a
                            // four-character group: lengths 4, 9 and 14, e.g. 1234 becomes 1234-.
                            // At length 19 the text already has four groups, so the part-count
                            // check blocks another dash.
                            if((inputCuenta.getText().length() + 1)%5 == 0){
                                if(inputCuenta.getText().toString().split("-").length <= 3){
                                    String aux = inputCuenta.getText() + "-";
                                    // setText re-enters this watcher. The nested call sees a
                                    // length such as 5, which adds no dash, so the recursion stops
                                    // there.
                                    inputCuenta.setText(aux);
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        }else{
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    }else{
                        // After pasting 12345, for example, the group is over four characters, so
                        // the field rolls back to the last accepted text.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }catch (Exception ex){
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including those made by setText above, so the icon
                // follows the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    public void mostrarTarjeta(AutoCompleteTextView input_cuenta, String valImage){
        try{
            int asdf = 0;
            if(valImage.length() >= 2){
                // For text starting with 92, indexes 5 and 6 (the start of the second group)
                // choose the icon: 9200-0612 yields 06. Text shorter than 7 makes substring throw,
                // and the empty catch leaves the icon unchanged.
                if((valImage.substring(0,2).contains("92") && valImage.length() >= 4)){
                    switch (valImage.substring(5,7)){
                        case "12": asdf = 1; break;
                        case "06": asdf = 2; break;
                        case "95": asdf = 3; break;
                        default: asdf = 0; break;
                    }
                }else{
                    // Otherwise the first two characters choose the icon, e.g. 1234-... shows
                    // tarjeta_bpa. Any other prefix, or text under two characters, clears it.
                    switch (valImage.substring(0,2)){
                        case "12": asdf = 1; break;
                        case "06": asdf = 2; break;
                        case "05": asdf = 3; break;
                        default: asdf = 0; break;
                    }
                }
            }
            switch (asdf){
                case 1: input_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null); break;
                case 2: input_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null); break;
                case 3: input_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null); break;
                default: input_cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null); break;
            }
        }catch (Exception ex){}
    }

    /**
     * Copies the first 16 characters and adds a dash after every fourth while the text has at most
     * three groups, so 1234567890123456 becomes 1234-5678-9012-3456. Input shorter than 16 makes
     * charAt throw StringIndexOutOfBoundsException.
     */
    private String getCuentaFormateada(String cuentaData){
        String temp = "";
        for(int i = 0; i < 16; i++) {
            Character q = cuentaData.charAt(i);
            temp = temp + q.toString();
            if ((temp.length() + 1) % 5 == 0) {
                if (temp.split("-").length <= 3) {
                    temp = temp + "-";
                }
            }
        }
        return temp;
    }
}
