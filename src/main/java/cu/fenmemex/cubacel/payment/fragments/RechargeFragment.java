/*
 * Collects a mobile number, an amount and a currency choice, then passes them to
 * UssdDialogs.actionCallUSSDBack under code "54" with a confirmation message. The number can be
 * typed, passed in the "factura" argument, or picked from the contacts app. A picked contact flows
 * through onActivityResult, renderContact and getPhone, which normalises it to the local form
 * before filling the field. submitForm runs three validators in order and stops at the first
 * failure, and the currency list's click handler and formVisibility store the state it reads,
 * moneda and pagoTotal.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class RechargeFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult; onActivityResult only handles results that
     * carry it.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    public View rootView;
    public Context context;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public String[] tipomoneda;
    /**
     * One-based index of the chosen currency (list position + 1). It starts at 1 until the user
     * picks an item.
     */
    public int moneda = 1;

    public int id_tipo_cuenta;
    public String tipoCuenta;
    /**
     * When true, validateMonto skips every amount check; set only through formVisibility.
     */
    public boolean pagoTotal = false;

    private AutoCompleteTextView inputCuenta, inputMonto;
    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private Button btnAceptar;

    private ImageButton btnBskContacto;
    private Uri contactUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ppqnuhdjo2fj2, container, false);
        context = container.getContext();

        /**
         * input Cuenta
         */
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));

        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        //Si se recibe la cuenta como parametro.
        if (getArguments() != null) {
            // When arguments exist, the "factura" entry is required; its absence would make
            // toString throw.
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        /**
         * input Monto
         */
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));
        tipomoneda = getResources().getStringArray(R.array.currency);
        //input Tipo moneda
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);

        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above without contacts permission, this tap only asks for the
                // permission and does not open the picker.
                if((Build.VERSION.SDK_INT >= 23)&&(context.checkSelfPermission(Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_DENIED)){
                    String[] permissions = {Manifest.permission.READ_CONTACTS};
                    requestPermissions(permissions, 0);
                }else{
                    busk_contactos(v);
                }
            }
        });

        return rootView;
    }


    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateTipoMoneda()){
            return;
        }

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String tipo_moneda = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        // Only the label shown in the message depends on this; the numeric moneda is what goes
        // into cadena.
        try{
            if(moneda == 1){tipo_moneda = "CUP";}
            else if(moneda == 2){tipo_moneda = "CUC";}
            else if(moneda == 3){tipo_moneda = "USD";}
            else{tipo_moneda = "Moneda de la tarjeta seleccionada";}
        }catch(Exception ex){}
        String monto = inputMonto.getText().toString().trim();

        String mensaje = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en CUP: " + monto + " ?. La moneda seleccionada (" + tipo_moneda + ") corresponde cuentaCaracteres la moneda su cuenta.";

        // For number "51234567", amount "25" and the second currency this gives "51234567*25*2".
        String cadena = cuenta + "*" + monto + "*" + moneda;

        ViewGroup frmTelefono = (ViewGroup)rootView.findViewById(R.id.frmTelefono);

        UssdDialogs.actionCallUSSDBack(context, "54", cadena, mensaje, frmTelefono, getFragmentManager());

    }

    public void nuevoDatos(){

    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 8 && inputCuenta.getText().toString().trim().length() != 10) {
                    inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
                    requestFocus(inputCuenta);
                    return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            }

            try{
                // Amounts below 1 are rejected, and text that is not a number falls into the catch
                // with "Monto incorrecto".
                if (Float.parseFloat(inputMonto.getText().toString().trim()) < 1 ){
                    inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                    requestFocus(inputMonto);
                    return false;
                }else
                    inputLayoutMonto.setErrorEnabled(false);
            }catch (Exception ex){
                inputLayoutMonto.setError("Monto incorrecto");
                requestFocus(inputMonto);
                return false;
            }
        }
        return true;
    }

    private boolean validateTipoMoneda(){
        // Checks the dropdown's text rather than moneda, because moneda has a default of 1 even
        // when nothing was chosen.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()){
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        }
        else{
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener(){
        @Override
        public void onItemClick(View selectedItemView, int position) {
            // Position 0 maps to 1, matching the 1, 2 and 3 cases in submitForm.
            moneda = position+1;
        };
    };

    /**
     * 0 hides and disables the amount field and turns off its validation; any other value restores
     * it.
     */
    public void formVisibility(int opcion) {
        if (opcion == 0) {
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal=true;
        } else {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal=false;
        }
    }

    private void busk_contactos(View v){
        final Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only results for PICK_CONTACT_REQUEST that carry data are handled; resultCode is not
        // read.
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    private void renderContact(Uri contactUri){
        try{
            // Example: "+53 5123 4567" loses its spaces and the plus, giving "5351234567"; it
            // starts with "535" and has 10 digits, so the "53" is dropped, leaving "51234567". A
            // null phone or one shorter than three characters throws, and the catch leaves the
            // field unchanged.
            String telf = getPhone(contactUri).replace(" ", "").trim();
            if(telf.contains("+")){
                telf = telf.substring(1);
            }
            if(telf.charAt(0) == '0'){
                telf = telf.substring(1);
            }
            if(telf.substring(0,3).toString().contains("535") || telf.substring(0,3).toString().contains("536")){
                if(telf.length() == 10){
                    telf = telf.substring(2);
                }
            }

            inputCuenta.setText(telf);
        }catch (Exception e){}
    }

    private String getPhone(Uri contact){
        String id = null;
        // First query turns the picked contact URI into its row id, which the second query needs
        // as contact_id.
        Cursor cursor = context.getContentResolver().query(contact, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if(cursor.moveToFirst()){
            id = cursor.getString(0);
        }
        cursor.close();

        String phone = null;
        // Solo el telefono movil (data2 = TYPE_MOBILE) del contacto
        String s = "contact_id = ? AND data2= 2";
        // Only the first matching phone row is used, and null is returned when the contact has no
        // mobile number.
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, s, new String[]{id}, null);
        if(cursor.moveToFirst()){
            phone = cursor.getString(0);
        }
        cursor.close();

        return phone;
    }

}
