/*
 * Tops up a mobile number. The user types a number or picks a contact, enters an amount and a
 * currency, and submitForm sends them through UssdDialogActivity.actionCallUSSDBack with code
 * "54". The contact button requests READ_CONTACTS on API 23+ when it is denied, otherwise it opens
 * the contacts picker. onActivityResult then looks up the contact's mobile number with getPhone
 * and normalizes it in renderContact. The spinner listener keeps the currency choice in moneda.
 * pagoTotal, set by formVisibility, makes validateMonto skip the amount check while the amount
 * field is hidden.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments;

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

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.core.R;

public class RechargeFragment extends Fragment {
    /**
     * Must equal the request code passed in busk_contactos (also 1), or onActivityResult ignores
     * the picker result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    public Context context;
    public View rootView;

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private AutoCompleteTextView inputCuenta, inputMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    public SearchableSpinner spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public String[] tipomoneda;

    public int id_tipo_cuenta;
    public String tipoCuenta;

    private ImageButton btnBskContacto;
    private Uri contactUri;

    private Button btnAceptar;
    /**
     * Becomes true only through formVisibility(0), which hides the amount field and turns off its
     * validation.
     */
    public boolean pagoTotal = false;
    /**
     * One-based currency index sent as the third USSD field. It stays 1 (shown as CUP in
     * submitForm) until the spinner reports a click.
     */
    public int moneda = 1;

    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Spinner positions start at 0, so position 1 becomes moneda 2, which submitForm
            // labels CUC.
            moneda = position + 1;
        }
    };

    /**
     * Uses a local request code of 1, the value onActivityResult compares with
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View view) {
        int PICK_CONTACT = 1;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    /**
     * Runs two queries: first the contact's _ID from the picked URI, then phone rows filtered by
     * that id and TYPE_MOBILE. Only the first row of each is read, so a contact with several
     * mobiles yields one number and a contact without a mobile yields null.
     */
    private String getPhone(Uri contactUri) {
        String id = null;
        Cursor cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);

        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();

        // The mobile TYPE constant is concatenated into the selection, while the contact id is
        // passed as a bound argument.
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.Data.CONTACT_ID + " = ? AND " +
                        ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{id}, null);

        String phone = null;
        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
        }
        cursor.close();

        return phone;
    }

    private void renderContact(Uri contactUri) {
        try {
            // A null phone or a number shorter than three characters throws here or below. The
            // catch swallows it and leaves the field unchanged.
            String userNumber = getPhone(contactUri).replace(" ", "").trim();

            // Only the first character is removed, which assumes the plus sign leads the number.
            if (userNumber.contains("+")) {
                userNumber = userNumber.substring(1);
            }

            // A single leading zero is dropped, e.g. "053..." becomes "53...".
            if (userNumber.charAt(0) == '0') {
                userNumber = userNumber.substring(1);
            }

            // Example: "+53 5123 4567" loses its spaces and plus to become "5351234567". Its head
            // "535" matches and the length is 10, so the first two digits are cut, leaving
            // "51234567". An 8-digit number such as "51234567" is kept as is.
            String numberHead = userNumber.substring(0, 3).toString();
            if (numberHead.contains("535") || numberHead.contains("536")) {

                if (userNumber.length() == 10) {

                    userNumber = userNumber.substring(2);
                }
            }

            inputCuenta.setText(userNumber);
        } catch (Exception e) { //si hay error --- numero incorrecto
        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validators run in order and stop at the first failure, so one click shows at most one error.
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

        // Public hook called after validation and before the fields are read; its body here is
        // empty.
        nuevoDatos();

        String nro = inputCuenta.getText().toString().trim();

        // Maps moneda to the label shown in the confirmation: 1 is CUP, 2 CUC, 3 USD, and any
        // other value a generic card-currency text.
        String cuc = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        try {
            if (moneda == 1) {
                cuc = "CUP";
            } else if (moneda == 2) {
                cuc = "CUC";
            } else if (moneda == 3) {
                cuc = "USD";
            } else {
                cuc = "Moneda de la tarjeta seleccionada";
            }
        } catch (Exception e) {
        }
        String monto = inputMonto.getText().toString().trim();
        String mensaje = "¿ Desea recargar el saldo del móvil " + nro + ", con el monto en CUP: " + monto + " ?. La moneda seleccionada (" + cuc + ") corresponde cuentaCaracteres la moneda su cuenta.";
        // Example: number 51234567, amount 20 and moneda 1 give "51234567*20*1".
        String datos = nro + "*" + monto + "*" + moneda;
        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.frmTelefono);

        // Passes the operation code, the joined fields, the confirmation text, the form layout and
        // the fragment manager to the USSD dialog flow.
        UssdDialogActivity.actionCallUSSDBack(context, "54", datos, mensaje, layout, getFragmentManager());

    }

    /**
     * Accepts only 8 or 10 characters after trimming, e.g. 51234567 or 5351234567; a 9-character
     * entry fails.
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

    private boolean validateMonto() {
        // While pagoTotal is set, the amount is not checked, and submitForm still reads whatever
        // text the hidden field holds.
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                try {
                    // Amounts below 1 are refused, e.g. 0.5. Non-numeric text such as "abc" throws
                    // NumberFormatException and shows "Monto incorrecto".
                    float f = Float.parseFloat(inputMonto.getText().toString().trim());
                    if (f < 1) {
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

    private boolean validateTipoMoneda() {
        // Checks the spinner's displayed text rather than moneda, so a blank selection fails even
        // though moneda defaults to 1.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * tipo 0 disables and hides the amount field and sets pagoTotal. Any other value restores the
     * field and clears the flag.
     */
    public void formVisibility(int tipo) {
        if (tipo == 0) {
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

    public void nuevoDatos() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Only a result without an intent is skipped, and any other
        // result goes to renderContact.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.r1mf3qqswxyyo, container, false);
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present they must hold the key "factura". Its string form pre-fills
        // the number, and a missing key makes toString throw.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        // tipomoneda and the spinner adapter both load R.array.currency, so spinner positions
        // follow the array order.
        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipoMoneda);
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
                // On API 23+, a denied permission is only requested and the picker does not open
                // on that click. The user must tap again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        RechargeFragment.this.requestPermissions(permissions, 0);
                    } else {//permiso concedido
                        busk_contactos(v);
                    }
                } else {//version inferior a 6.0
                    busk_contactos(v);
                }
            }
        });

        return rootView;
    }
}
