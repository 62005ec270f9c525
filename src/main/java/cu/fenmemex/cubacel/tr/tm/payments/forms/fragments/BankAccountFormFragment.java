package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

/**
 * BankAccountFormFragment: Fragment encargado de mostrar el formulario
 * de registro de datos para enviar comandos USSD relacionados al manejo de la
 * cuenta bancaria.
 * Este fragmento proporciona campos para ingresar el número de cuenta bancaria, el nombre y la
 * fecha de vecimiento. Utiliza validación de formularios y muestra el ícono
 * de la tarjeta (BPA, Bandec, Metro) según el número introducido para realizar registros
 * en el sistema.
 * La clase implementa {@link UssdSender.UssdResponseObserver} para manejar la respuesta de los códigos USSD.
 */
public class BankAccountFormFragment extends Fragment implements UssdSender.UssdResponseObserver {
    /** Campo de entrada para el número de cuenta bancaria. */
    private AutoCompleteTextView inputCuenta;
    /** Layout contenedor para el campo de número de cuenta. */
    private TextInputLayout inputLayoutCuenta;
    /** Campo de entrada para el nombre y apellidos del titular. */
    private AutoCompleteTextView inputNombre;
    /** Layout contenedor para el campo de nombre y apellidos. */
    private TextInputLayout inputLayoutNombre;

    /** Campo de entrada para el primer apellido (oculto en este formulario). */
    private AutoCompleteTextView inputApellido1;
    /** Layout contenedor para el campo de primer apellido. */
    private TextInputLayout inputLayoutApellido1;
    /** Campo de entrada para el segundo apellido (oculto en este formulario). */
    private AutoCompleteTextView inputApellido2;
    /** Layout contenedor para el campo de segundo apellido. */
    private TextInputLayout inputLayoutApellido2;
    /** Campo de entrada para la fecha de vencimiento de tarjeta bancaria. */
    private AutoCompleteTextView inputCi;
    /** Layout contenedor para el campo de fecha de vencimiento. */
    private TextInputLayout inputLayoutCi;
    /** Botón de acción para enviar el formulario. */
    private Button btnAceptar;
    public boolean lock;

    /** Número máximo de parámetros permitidos para paquetes USSD parciales. */
    public int MAX_PARAMETERS_PQUETE = 3;
    /** Drawable para mostrar el ícono de la tarjeta BPA. */
    public Drawable tarjeta_bpa;
    /** Drawable para mostrar el ícono de la tarjeta Bandec. */
    public Drawable tarjeta_bandec;
    /** Drawable para mostrar el ícono de la tarjeta Metro. */
    public Drawable tarjeta_metro;
    /** Gestor de envío de códigos USSD. */
    public UssdSender manager;
    /** Vista raíz del fragmento. */
    public View rootView;
    /** Contexto del contenedor del fragmento. */
    public Context context;
    /** Flag para identificar cuando se presionó la tecla de borrado. */
    public int keyDel;

    /**
     * Método llamado al crear la vista del fragmento.
     * Inicializa los componentes de la interfaz, configura los listeners de entrada de texto,
     * carga los drawables de las tarjetas y establece el comportamiento de los botones.
     *
     * @param inflater Objeto LayoutInflater para inflar el layout del fragmento.
     * @param container Contenedor padre del fragmento.
     * @param savedInstanceState Estado guardado de la instancia del fragmento.
     * @return La vista del fragmento ya configurada.
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its container's context are kept in fields because submitForm and
        // the USSD dialogs read them later, outside this method.
        rootView = inflater.inflate(R.layout.t2ww74cexl3qfq, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutNombre = (TextInputLayout) rootView.findViewById(R.id.input__layout_nombre);
        inputNombre = (AutoCompleteTextView) rootView.findViewById(R.id.input_nombre);
        // The name field takes the full name as one value, so the two surname fields below are
        // hidden.
        inputLayoutNombre.setHint("Nombre y apellidos");
        inputLayoutApellido1  = (TextInputLayout) rootView.findViewById(R.id.input__layout_apellido1);
        inputApellido1 = (AutoCompleteTextView) rootView.findViewById(R.id.input_apellido1);
        inputLayoutApellido1.setVisibility(View.GONE);
        inputApellido1.setVisibility(View.GONE);
        inputLayoutApellido2  = (TextInputLayout) rootView.findViewById(R.id.input__layout_apellido2);
        inputApellido2 = (AutoCompleteTextView) rootView.findViewById(R.id.input_apellido2);
        inputLayoutApellido2.setVisibility(View.GONE);
        inputApellido2.setVisibility(View.GONE);
        inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
        inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);
        // The CI field holds the card's expiry date here. Only its hint changes, and validateFecha
        // applies the date rules to it.
        inputLayoutCi.setHint(getString(R.string.hint_fecha_vencimiento));
        // The icons must be scaled before the listeners are attached, because the first text
        // change already calls mostrarTarjeta, which uses them.
        loadDrawables();
        cuentaOrigenOnListeners();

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
     * Método que valida todos los campos del formulario y realiza el registro en el sistema si todos los campos son válidos.
     */
    private void submitForm() {
        // Fields are checked in screen order and stop at the first failure, so only one error is
        // shown and focus lands on that field.
        if (!validateCuenta()) {
            return;
        }
        if (!validateNombreApp()) {
            return;
        }
        if (!validateFecha()) {
            return;
        }

        // Dashes added while typing are removed, so "1234-5678-9012-3456" is sent as
        // "1234567890123456".
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }
        String nombre = inputNombre.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();
        String msg = "Desea registrarse en el sistema";
        // The string has four parts separated by "*", for example
        // "02*1234567890123456*NOMBRE*2612".
        String cadena = "02*" +cuenta+"*" +nombre+ "*"+ci;
        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        boolean isPartialUSSD = false;
        // Any failure reading the configuration, such as an empty list, leaves isPartialUSSD
        // false, so the single-string path is used.
        try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ex) {
        }
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "49", cadena, msg, layout, getFragmentManager());
        } else {
            // The partial path passes the same string to UssdSender with MAX_PARAMETERS_PQUETE as
            // the parameter limit per packet.
            manager.principalEnviarUSSD(context, "110", "49", "02", MAX_PARAMETERS_PQUETE, cadena, msg, layout, getFragmentManager());
        }
    }

    /**
     * Método que valida si la cuenta bancaria introducida cumple con el formato esperado (16 dígitos sin guiones).
     *
     * @return true si la cuenta es válida, false en caso contrario.
     */
    private boolean validateCuenta(){
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            // Dashes are removed before counting, so both the raw and the formatted 16-digit forms
            // pass.
            if(inputCuenta.getText().toString().replace("-","").trim().length()!=16){
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            }
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Método que valida el formato de la fecha de vecimiento.
     *
     * @return true si la fecha es válida, false en caso contrario.
     */
    private boolean validateFecha(){
        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_empty_fecha));
            requestFocus(inputCi);
            return false;
        } else {
            // Exactly four characters are required. The last two are parsed as the month, so
            // "2612" gives 12.
            if(inputCi.getText().toString().trim().length()!=4){
                inputLayoutCi.setError(getString(R.string.err_msg_empty_fecha_lenght));
                requestFocus(inputCi);
                return false;
            }
            int fechaMes = Integer.parseInt(inputCi.getText().toString().substring(2));
            if(fechaMes <0 || fechaMes > 12){
                inputLayoutCi.setError(getString(R.string.err_msg_fecha_mes_err));
                requestFocus(inputCi);
                return false;
            }
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Método que valida el campo de nombre.
     *
     * @return true si el nombre es válido, false en caso contrario.
     */
    private boolean validateNombreApp() {
        if (inputNombre.getText().toString().trim().isEmpty()) {
            inputLayoutNombre.setError(getString(R.string.err_msg_empty_full_nombre));
            requestFocus(inputNombre);
            return false;
        } else {
            inputLayoutNombre.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Solicita el foco en un campo de entrada y ajusta el comportamiento del teclado virtual.
     *
     * @param view El componente que recibirá el foco.
     */
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reemplaza los caracteres acentuados en una cadena por sus equivalentes sin acentos.
     *
     * @param s La cadena original.
     * @return La cadena con los caracteres especiales convertidos a ASCII.
     */
    public String reemplazarCaracteresRaros(String s)
    {
        // Cadena de caracteres original a sustituir.
        String original = "àèìòùÀÉËÌÓÚçÇ";
        // Cadena de caracteres ASCII que reemplazarán los originales.
        String ascii = "aeiouAEIIOUcC";
        // Replacement pairs go by position, so both strings must keep the same length. Characters
        // not listed, such as "á" or "ñ", pass through unchanged.
        String output =  s;
        for (int i=0; i<original.length(); i++) {
            // Reemplazamos los caracteres especiales.
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }//for i
        return output;
    }

    /**
     * Configura los listeners para el campo de entrada de número de cuenta.
     * Se incluyen eventos para gestionar el borrado, formateo dinámico de la cuenta y actualización de imágenes.
     */
    public void cuentaOrigenOnListeners(){
        // This records a delete key press for the text watcher. Returning false lets the field
        // still apply the deletion.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;
                return false;
            }
        });
        inputCuenta.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // This runs after every change, including the setText calls made in onTextChanged,
                // so the icon follows the final text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }//afterTextChanged

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @SuppressWarnings("deprecation")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When 16 characters arrive in one change, such as a paste, the whole text is
                // rebuilt as four dashed blocks. Calling setText here re-enters this watcher with
                // the formatted value.
                if(count==16){
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                }else{
                    // A change that inserts nothing is a deletion, so no dash is appended on this
                    // pass.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean flag = true;
                    // If any block grew past 4 characters, the text reverts to cuentaCaracteres,
                    // which holds the last accepted value.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {
                            float boo = (inputCuenta.getText().length() + 1) % 5;
                            // A dash is appended when the next character would land on a dash
                            // position. For example, "1234" has length 4 and (4+1)%5 is 0, so it
                            // becomes "1234-". At "1234-5678-9012-3456" the split already yields 4
                            // blocks, so no trailing dash is added.
                            if (((inputCuenta.getText().length() + 1) % 5 == 0) && (inputCuenta.getText().toString().split("-").length <= 3)) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    // setText moves the cursor to the start, so it is put back at
                                    // the end.
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            // After a deletion the text is accepted as it stands, and keyDel is
                            // reset so the next typed character is formatted again.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }//onTextChanged
        });
    }

    /**
     * Variable auxiliar para obtener el valor del inputCuenta.
     */
    public String cuentaCaracteres;

    /**
     * Carga y escala los drawables correspondientes a las tarjetas BPA, Bandec y Metro.
     * Se ajustan para su uso dentro del campo AutoCompleteTextView.
     */
    public void loadDrawables(){

        // Each resource is cast to BitmapDrawable and scaled once to 80x60 pixels so the icon fits
        // inside the field.
        Drawable dr = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));


        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));


        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));

    }//loadDrawables



    /**
     * Formatea el número de cuenta agregando guiones después de cada bloque de 4 dígitos.
     *
     * @param cuentaData Cadena compuesta por los 16 dígitos de la cuenta.
     * @return La cadena formateada con guiones en el formato XXXX-XXXX-XXXX-XXXX.
     */
    public String getCuentaFormateada(String cuentaData){
        // At least 16 characters are required, and only the first 16 are read. For example,
        // "1234567890123456" becomes "1234-5678-9012-3456".
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp = temp + Character.toString(cuentaData.charAt(i));
            if (((temp.length() + 1) % 5 == 0) && (temp.split("-").length <= 3)) {
                temp = temp + "-";
            }
        }
        return temp;
    }//getCuentaFormateada

    /**
     * Muestra la imagen de tarjeta correspondiente (BPA, Bandec, Metro) en el campo AutoCompleteTextView
     * según los primeros caracteres del número de cuenta ingresado.
     *
     * @param AutoCompleteTextView Campo de entrada donde se mostrará la imagen.
     * @param tarjeta Cadena con el número de cuenta actual.
     */
    public void mostrarTarjeta(AutoCompleteTextView AutoCompleteTextView, String tarjeta){
        try{
            int tipoBanco= 0;// 1:BPA 2:Bandec 3:METRO
            if(tarjeta.length()>=2){
                // Text starting with "92" takes its bank code from characters 5 and 6, and in that
                // case Metro is "95". Otherwise the first two characters decide: 12 is BPA, 06 is
                // Bandec, 05 is Metro. Text too short for substring(5,7) throws, and the catch
                // leaves the current icon as it was.
                if((tarjeta.substring(0,2).contains("92"))&(tarjeta.length()>=4)){
                    switch (tarjeta.substring(5,7))
                    {
                        case "12": tipoBanco = 1; break;
                        case "06": tipoBanco = 2; break;
                        case "95": tipoBanco = 3; break;
                        default :tipoBanco=0; break;
                    }
                }else{
                    switch (tarjeta.substring(0,2))
                    {
                        case "12": tipoBanco = 1; break;
                        case "06": tipoBanco = 2; break;
                        case "05": tipoBanco = 3; break;
                        default :tipoBanco=0; break;
                    }
                }
            }

            // The icon goes in the end-side slot. Code 0 clears it.
            switch (tipoBanco){
                case 1:AutoCompleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,
                        tarjeta_bpa,null);
                    break;
                case 2:AutoCompleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        tarjeta_bandec, null);
                    break;
                case 3:AutoCompleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,
                        tarjeta_metro,null);
                    break;
                default:AutoCompleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        null, null);
                    break;
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // This pops the back stack first. If that throws, it falls back to the activity's back
            // action, and a second failure is ignored.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e1) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {

            }
        }
    }
}
