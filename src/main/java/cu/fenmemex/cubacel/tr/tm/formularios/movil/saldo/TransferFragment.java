/*
 * Collects a mobile number, a four-character key and a whole amount for a balance transfer, and
 * can fill the number from a picked contact. The contact button checks READ_CONTACTS and opens the
 * contact picker. onActivityResult passes the chosen contact to renderContact, which uses getPhone
 * to find its mobile number and reduces it to eight digits. submitForm validates the three fields
 * in order and joins them as "movil*clave*monto". It then sends the request through actionCallUSSD
 * on one of two activity types, chosen by the agent code from prap9Mc0Bb.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.movil.saldo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.Ym7zfJLSDY;
import cu.fenmemex.cubacel.tr.tm.oGyVZd8CaU;
import cu.fenmemex.cubacel.tr.tm.comunes.prap9Mc0Bb;

public class TransferFragment extends Fragment {

    /**
     * The same code serves for the READ_CONTACTS permission request and for the contact picker
     * result that onActivityResult matches.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    View rootView;
    Context context;
    private EditText inputClave,inputMonto;
    private TextInputLayout inputLayoutMovil,inputLayoutMonto,inputLayoutClave;
    private AutoCompleteTextView inputMovil;
    private Button btnAceptar;
    private ImageButton btnBskContacto;
    private Button btnBuscarContacto;
    private Uri contactUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfer, container, false);
        context=container.getContext();

        inputLayoutMovil = (TextInputLayout) rootView.findViewById(R.id.input_layout_numero);
        inputMovil = (AutoCompleteTextView) rootView.findViewById(R.id.inputNumero);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input_layout_monto);
        inputMonto = (EditText) rootView.findViewById(R.id.inputMonto);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input_layout_clave);
        inputClave = (EditText) rootView.findViewById(R.id.inputClave);

        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btnBskContacto);
        btnBskContacto.setImageResource(R.drawable.ic_content_paste_black_48dp);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean resultado=true;
                // From Android M on, the picker opens only when READ_CONTACTS is already granted;
                // otherwise this tap only requests the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, PICK_CONTACT_REQUEST);
                        resultado = false;
                    }
                }
                if (resultado)
                    busk_contactos(v);
            }
        });

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }

                break;
        }
    }

    /**
     * The result arrives in this fragment's onActivityResult because the fragment, not the
     * activity, starts the picker.
     */
    public final void busk_contactos(View view){
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    /**
     * Normalises the picked number to the local form; for example "+53 5123 4567" becomes
     * "+5351234567", then "5351234567", then "51234567", which fits the eight-character rule in
     * validateNumber.
     */
    private void renderContact(Uri contactUri) {
        String phone = getPhone(contactUri);
        // The contact may have no mobile number
        if (phone == null)
            return;
        phone = phone.replace(" ", "").trim();
        // The first character is dropped whenever a plus sign appears anywhere in the number.
        if(phone.contains("+"))
            phone= phone.substring(1);
        if(phone.charAt(0)=='0')
            phone=phone.substring(1);
        String tmp=phone.substring(0,3).toString();
        // The three-character prefix can only contain "535" by being equal to it; the leading "53"
        // is then dropped.
        if(tmp.contains("535"))
           phone=phone.substring(2);
        inputMovil.setText(phone);
    }

    /**
     * Returns the display name from the first row for the contact, or null when the query returns
     * no rows.
     */
    private String getName(Uri contactUri) {
        String name = null;
        String[] projection = new String[]{  ContactsContract.Contacts.DISPLAY_NAME };
        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);


        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }

        cursor.close();
        return name;
    }

    /**
     * Uses two queries: the first reads the contact's _id from the picked Uri, and the second
     * looks up phone rows with that contact id and the mobile type. It returns the first matching
     * number, or null, so contacts with only non-mobile numbers give null.
     */
    private String getPhone(Uri contactUri) {


        String id = null;


        // Get phone

        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone._ID};
        Cursor cursorID = context.getContentResolver().query(contactUri, projection,
                null, null, null);

        if (cursorID.moveToFirst()) {

            id = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }

        cursorID.close();

        Cursor cursorPhone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},



                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " +

                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

                new String[]{id},

                null);

        String phone = null;

        if (cursorPhone.moveToFirst()) {
            phone = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();

        return phone;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating form
     */
    public final void submitForm() {
        // The checks stop at the first failure, so only the number, then the key, then the amount
        // gets an error shown, in that order.
        if (!validateNumber() || !validateClave() || !validateMonto()) {
            return;
        }
        // With number 51234567, key 1234 and amount 10, this gives "51234567*1234*10".
        String text_monto=inputMovil.getText().toString()+"*"+inputClave.getText().toString()+"*"+inputMonto.getText().toString();
        String text_alerta="Desea realiza la transferencia al siguiente celular:  "+ inputMovil.getText().toString()+". Con el monto a transferir: "+inputMonto.getText().toString()+" CUC";
        final ViewGroup mView = (ViewGroup) rootView.findViewById (R.id.container_transfer);
        // No agent code, or a code containing "-1", sends the request through oGyVZd8CaU; any
        // other code uses Ym7zfJLSDY, and either cast requires the hosting activity to be of that
        // type.
        prap9Mc0Bb ce = new prap9Mc0Bb();
        if (ce.getCodeAgent() == null)
            ((oGyVZd8CaU) getActivity()).actionCallUSSD("234", "1", text_monto, text_alerta,mView);
        else
        {
            if (ce.getCodeAgent().getCode().contains("-1"))
                ((oGyVZd8CaU) getActivity()).actionCallUSSD("234", "1", text_monto, text_alerta,mView);
            else
                ((Ym7zfJLSDY)getActivity()).actionCallUSSD("234", "1", text_monto, text_alerta,mView);
        }
    }

    /**
     * The key must be exactly four characters long after trimming.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_clave));
            requestFocus(inputClave);
            return false;
        }else if(!(inputClave.getText().toString().trim().length()==4)){
            inputLayoutClave.setError(getString(R.string.err_msg_valid_clave2));
            requestFocus(inputClave);
            return false;
        }else {
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Only a blank amount or one containing a decimal point is rejected here; no other content is
     * checked.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(context.getString(R.string.err_msg_monto));
            requestFocus(inputMonto);
            return false;
        }else if(inputMonto.getText().toString().trim().contains(".")){
            inputLayoutMonto.setError("Solo se admiten valores enteros");
            requestFocus(inputMonto);
            return false;
        }else {
            inputLayoutMonto.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The number must be exactly eight characters long after trimming, the length renderContact
     * produces for a "+53"-prefixed mobile.
     */
    private boolean validateNumber() {
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_numero));
            requestFocus(inputMovil);
            return false;
        }else if(!(inputMovil.getText().toString().trim().length()==8)){
            inputLayoutMovil.setError(context.getString(R.string.err_msg_valid_numero));
            requestFocus(inputMovil);
            return false;
        }else {
            inputLayoutMovil.setErrorEnabled(false);
        }
        return true;
    }

}
