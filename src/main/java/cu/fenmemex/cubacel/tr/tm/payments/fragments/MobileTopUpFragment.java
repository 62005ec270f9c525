/*
 * Collects a mobile number and an amount, then starts a top-up through UssdCaller under service
 * code "54". The number can be typed, prefilled from the "factura" argument, or taken from a
 * contact picked in the phone's address book. Reading contacts needs READ_CONTACTS, which is
 * requested first on API 23 and up. The picked contact's mobile number is cleaned into digits for
 * the field. On submit, the number, amount and inherited account choice are checked in turn, and
 * only when all pass is the star-joined request built.
 */
package cu.fenmemex.cubacel.tr.tm.payments.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.util.banks.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;

public class MobileTopUpFragment extends BankBaseFragment {
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;
    private Uri contactUri;
    private ImageButton btnBskContacto;
    /**
     * When true, validateMonto accepts the form without looking at the amount field at all.
     */
    boolean pagoTotal=false;
    /**
     * Request code sent with the contact picker and matched in onActivityResult to recognise its
     * reply.
     */
    public static final int PICK_CONTACT_REQUEST = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.r4f6no0nj4cogb, container, false);
        context = container.getContext();
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the dropdown
                inputCuenta.showDropDown();
            }
        });
        // The "factura" entry is read only when arguments exist; get(...).toString() expects that
        // key to be present.
        if(getArguments()!=null)
            inputCuenta.setText(getArguments().get("factura").toString());
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);


        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        // Account setup is inherited; submitForm later reads monedaTarjeta and cuentaOrigen, which
        // this class does not declare.
        initComponentesCuentas(rootView, BankAgency.BPA);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and up, a denied READ_CONTACTS check only triggers the permission
                // request with code 0, and the picker is not started in this handler; older
                // versions open the picker directly.
                if(android.os.Build.VERSION.SDK_INT>=23){
                    if(context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED){
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissions,0);
                    }
                    else{
                        busk_contactos(v);
                    }
                }
                else{
                    busk_contactos(v);
                }
            }
        });
        return rootView;
    }

    private void busk_contactos(View v) {
        // ACTION_PICK on Contacts.CONTENT_URI lets the user choose one contact, whose URI comes
        // back in onActivityResult.
        Intent intent=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // The pick is handled whenever data is non-null, whatever resultCode is; other request
        // codes are ignored.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST) :
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    private void renderContact(Uri contactUri) {
        String rawPhone = getPhone(contactUri);
        // the contact may have no mobile number
        if (rawPhone == null)
            return;
        // Worked example: "+53 5 123 4567" loses its spaces to "+5351234567", and the plus check
        // then drops the first character, giving "5351234567".
        String phone = rawPhone.replace(" ","").trim();
        if(phone.contains("+"))
            phone=phone.substring(1);
        // A leading zero is removed too, so "051234567" becomes "51234567".
        if(phone.charAt(0)=='0')
            phone=phone.substring(1);
        // When the first three characters contain "535", two are dropped, so "5351234567" becomes
        // "51234567", an 8-digit value that validateCuenta accepts.
        if(phone.substring(0,3).toString().contains("535"))
            phone= phone.substring(2);
        inputCuenta.setText(phone);
    }

    private String getPhone(Uri contactUri) {
        //obtenemos el id con el que buscaremos el telefono
        String id = null;
        // First query turns the picked contact URI into its _ID; only the first row is read.
        Cursor c = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (c.moveToFirst()) {
            int idColumn = c.getColumnIndex(ContactsContract.Contacts._ID);
            id = c.getString(idColumn);
        }
        c.close();
        //obtenemos el telefono con el id
        String phone = null;
        // Second query looks up phone rows for that contact ID whose TYPE is 2, the value of
        // Phone.TYPE_MOBILE, and keeps the first NUMBER; with no such row, phone stays null.
        c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE+"= 2", new String[]{id}, null);
        if (c.moveToFirst()) {
            int phoneColumn = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            phone = c.getString(phoneColumn);
        }
        c.close();
        return phone;
    }
    @Override
    public void nuevoDatos() {

    }
    @Override
    protected void submitForm() {
        super.submitForm();
        // Checks run in order and stop at the first failure, so only one field at a time shows an
        // error and receives focus.
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }


        if (!validateSelectionAccounts()) {
            return;
        }
        // nuevoDatos is empty here, so no number is stored before the request is sent.
        nuevoDatos();
        String telefono = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();



        String msg = "¿ Desea recargar el saldo del móvil " + telefono + ", con el monto en CUC: " + monto + " ?. Se realizará el descuento en correspondencia a la moneda de la cuenta registrada por Transfermóvil.";
        String codeServices= "54";
        // For "51234567" and "10", this gives "51234567*10*" followed by monedaTarjeta, "*" and
        // cuentaOrigen.
        String ussd = telefono + "*"+monto+"*"+monedaTarjeta+"*"+cuentaOrigen;
        ViewGroup rel = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        // The confirmation text, service code and request string go to UssdCaller together with
        // the frmTelefono container and the fragment manager.
        UssdCaller.actionCallUSSDBack(context, codeServices, ussd, msg, rel, getFragmentManager());
    }

    private boolean validateCuenta() {
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.isEmpty()) {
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
            } else {
                try {
                    // Values below 1, such as "0.5", are rejected, while "1" passes; text that
                    // cannot be parsed, like "abc", throws and is caught below.
                    Float mount = Float.parseFloat(inputMonto.getText().toString().trim());
                    if (mount < 1) {
                        inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(inputMonto);
                        return false;
                    }
                    inputLayoutMonto.setErrorEnabled(false);
                } catch (Exception e) {
                    inputLayoutMonto.setError("Monto incorrecto");
                    requestFocus(inputMonto);
                    return false;
                }
            }
        }
        return true;
    }


}
