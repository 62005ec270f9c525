/*
 * Collects a mobile number, an amount and a currency choice, then starts a recharge USSD request
 * with code "54" through UssdDialogs. The number can be typed, prefilled from the "factura"
 * argument, or picked from the device contacts. The contact button asks for READ_CONTACTS when
 * needed and launches the picker, and onActivityResult reads the contact's mobile number and
 * normalises it into the field. submitForm validates number, amount and currency in that order
 * before building the request, and formVisibility can hide the amount so its validation is
 * skipped.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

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

public class MobileRechargeFragment extends Fragment {

    /**
     * Matched in onActivityResult to recognise results coming back from the contact picker.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public String tipoCuenta;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    private ImageButton btnBskContacto;
    private Uri contactUri;
    /**
     * True only after formVisibility(0); while true, validateMonto accepts without reading the
     * amount field.
     */
    public boolean pagoTotal = false;
    public String[] tipomoneda;
    public View rootView;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    public Context context;
    /**
     * One-based currency index sent as the last field of the USSD string. It starts at 1 and
     * becomes the dropdown position plus one on each selection.
     */
    public int moneda = 1;
    public int id_tipo_cuenta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mobile_recharge, container, false);
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));

        // Opens the suggestion list on a tap, without waiting for typed text.
        inputCuenta.setOnClickListener(new AutoCompleteTextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutMonto =  rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);

        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);

        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar =  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto =  rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);

        btnBskContacto.setOnClickListener(new AutoCompleteTextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later a denied permission triggers a request with code 0, and this
                // tap does not open the picker; it opens on a later tap once granted. Earlier
                // versions grant the permission at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                }else {
                    busk_contactos(v);
                }
            }
        });

        return rootView;
    }

    //spinner moneda
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // Example: choosing the second currency (position 1) sets moneda to 2.
            moneda = pos + 1;
        }
    };

    /**
     * Stops at the first failing check. Example: number 51234567, amount 100 and moneda 1 give
     * cadena "51234567*100*1". The amount is sent as the trimmed text, not as the parsed float.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "¿ Desea recargar el saldo del móvil "+cuenta+", con el monto en CUP: "+monto+
                " ?. Se realizará el descuento en correspondencia a la moneda de la cuenta registrada por Transfermóvil.";
        String cadena = cuenta + "*" + monto + "*" + moneda;
        ViewGroup group = rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(context, "54", cadena, msg, group, getFragmentManager());
    }

    /**
     * Accepts only 8 or 10 characters after trimming, without checking that they are digits;
     * "51234567" and "5351234567" both pass.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((inputCuenta.getText().toString().trim().length() != 8) && (inputCuenta.getText().toString().trim().length() != 10)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Parses the text as a float and rejects values below 1, such as "0.5"; text that does not
     * parse shows "Monto incorrecto". A valid amount clears an earlier error.
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            //validar el textbox
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                try {
                    Float valor = Float.parseFloat(inputMonto.getText().toString().trim());
                    if (valor < 1f) {
                        inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(inputMonto);
                        return false;
                    } else {
                        inputLayoutMonto.setErrorEnabled(false);
                    }
                }catch (Exception e){
                    inputLayoutMonto.setError("Monto incorrecto");
                    requestFocus(inputMonto);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks the dropdown text rather than moneda, so the default moneda of 1 alone does not
     * satisfy it.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Called by submitForm but empty, so nothing is stored for this form.
     */
    public void nuevoDatos(){

    }

    /**
     * 0 hides and disables the amount and sets pagoTotal; any other value restores it. submitForm
     * still reads the amount field while it is hidden, so whatever text it holds, possibly empty,
     * goes into the USSD string.
     */
    public void formVisibility(int opcion) {
        if (opcion == 0) {
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
        } else {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
        }
    }

    /**
     * Launches the system contact picker; its result returns to onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying no data are ignored, so the field keeps its current text.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    private void renderContact(Uri contactUri) {
        String phone = getPhone(contactUri);
        // The contact may have no mobile number
        if (phone == null) {
            return;
        }
        // Example: "+53 5 123 4567" loses its spaces to become "+5351234567". The "+" branch then
        // drops the first character, giving "5351234567". That is 10 digits starting "535", so the
        // first two are cut, leaving "51234567", which validateCuenta accepts. The "+" branch
        // drops the first character wherever the "+" appears.
        String telf = phone.replace(" ","").trim();
        if(telf.contains("+")){
            telf = telf.substring(1);
        }
        // Runs after the "+" step, so "05351234567" becomes "5351234567" and is then cut to 8
        // digits below.
        if(!telf.isEmpty() && telf.charAt(0) == '0'){
            telf = telf.substring(1);
        }
        // Only 10-digit numbers starting with 535 or 536 lose their first two digits; other
        // lengths pass through unchanged and may then fail validateCuenta.
        if(telf.length()==10 && (telf.substring(0,3).toString().contains("535")||telf.substring(0,3).toString().contains("536"))){
            telf = telf.substring(2);
        }
        inputCuenta.setText(telf);
    }

    /**
     * Uses two queries: the first reads the picked contact's _ID, and the second selects that
     * contact's phone rows whose TYPE is 2, the ContactsContract value for a mobile number. It
     * returns the first such number, and other number types are not considered.
     */
    private String getPhone(Uri contactUri) {
        String _id = null;
        String phone = null;
        // getting contacts ID
        Cursor cursorID = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            _id = cursorID.getString(0);
        }
        cursorID.close();

        String columns = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= 2";

        // Getting phone number
        Cursor cursorPhone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                columns,
                new String[]{_id}, null);
        if (cursorPhone.moveToFirst()) {
            phone = cursorPhone.getString(0);
        }
        cursorPhone.close();
        return phone;
    }
}
