/*
 * Builds the mobile top-up form: a phone-number field, an amount field and the account-selection
 * controls of the superclass. The number can be pre-filled from the "factura" argument or from a
 * contact chosen in the system contacts picker. For a picked contact, onActivityResult passes the
 * URI to renderContact, which asks getPhone for the contact's mobile number, normalizes it and
 * writes it into the field. submitForm validates the number, the amount and the selected account,
 * then builds a star-separated parameter string and a confirmation message. Both go to UssdDialogs
 * or to the UssdSender, depending on isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.Manifest;
import android.content.ContentResolver;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

/**
 * Pantalla para Recargar móviles
 */
public class MobileRechargeFragment extends AccountSelectionFragment {

    @SuppressWarnings("CanBeFinal")
    private TextInputLayout inputLayoutCuenta;
    @SuppressWarnings("CanBeFinal")
    private AutoCompleteTextView inputCuenta;
    @SuppressWarnings("CanBeFinal")
    private TextInputLayout inputLayoutMonto;
    @SuppressWarnings("CanBeFinal")
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;
    private ImageButton btnBskContacto;
    /**
     * When true, validateMonto accepts any amount, including an empty one. This class only reads
     * the flag, so it stays false unless other code sets it.
     */
    public boolean pagoTotal = false;

    /**
     * Request code that onActivityResult uses to recognise the contacts-picker result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    private Uri contactUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is taken from the container, so the container must be non-null here.
        rootView = inflater.inflate(R.layout.w2xq8x0bpikjt5, container, false);
        context = container.getContext();
        // The sender is used only by submitForm, and only when isPartialUSSD is set.
        manager = new UssdSender(context, this);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));

        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // Pre-fills the number only when arguments were supplied.
        if (getArguments() != null) inputCuenta.setText(getArguments().get("factura").toString());

        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        // Sets up the account views that submitForm later reads: swCuentasBanco, cuentaOrigen and
        // the selection validated by validateSelectionAccounts.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto = rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On Android 6 and later, a denied READ_CONTACTS permission is requested first. In
                // that case this click does not open the picker.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    String[] permission = {Manifest.permission.READ_CONTACTS};
                    requestPermissions(permission, 0);
                } else
                    busk_contactos(v);
            }
        });
        return rootView;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops the back stack. If that throws, it falls back to onBackPressed, and a failure there
        // is ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex1) {
            }
        }
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // Checks run in order and stop at the first failure, which has already set its error and
        // focus.
        if (!validateCuenta()) return;
        if (!validateMonto()) return;
        if (!validateSelectionAccounts()) return;
        nuevoDatos();
        // The currency id is always 1 in the parameter string.
        int idCurrency = 1;
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en CUP: " + monto + " ?.";
        // Example: number 52123456 and amount 100 give "52123456*100*1". With the bank-account
        // switch on, the source account is appended as a fourth field.
        String cadena = cuenta + "*" + monto + "*" + idCurrency;
        if (swCuentasBanco.isChecked())
            cadena = cuenta + "*" + monto + "*" + idCurrency + "*" + cuentaOrigen;
        ViewGroup group = rootView.findViewById(R.id.frmTelefono);
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "54", cadena, msg, group, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "54", "02", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        // Only the length is checked, not the characters: 8 or 10 after trimming. For example,
        // 52123456 and 5352123456 pass, but 521234567 fails.
        if (inputCuenta.getText().toString().trim().length() != 8 && inputCuenta.getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        }
        // Clears any earlier number error once the value passes.
        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            }

            try {
                // Amounts below 1 are rejected, so "0.5" fails and "1" passes. Text that cannot be
                // parsed, such as "abc", reaches the catch block.
                float montoStr = Float.parseFloat(inputMonto.getText().toString().trim());
                if (montoStr < 1.0f) {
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
        return true;
    }

    @Override
    public void nuevoDatos() {
    }

    private void busk_contactos(View v) {
        // The picker returns the chosen contact's URI in the result intent, which onActivityResult
        // handles.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked. If no URI comes back, the field is
        // left unchanged.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Example trace: "+53 5212 3456" loses its spaces to give "+5352123456". Dropping the first
     * character gives "5352123456", which is 10 long and starts with 535, so the first two
     * characters are removed, leaving "52123456".
     */
    private void renderContact(Uri uri) {
        //Se crea un contacto con los datos seleccionados por el usuario
        String telf = getPhone(uri);
        // El contacto no tiene número móvil
        if (telf == null) {
            // The contact has no mobile-type number, so the field keeps its current text.
            return;
        }
        telf = telf.replace(" ", "").trim();

        //Eliminar el signo +
        if (telf.contains("+")) {
            // Whenever a plus sign appears, the first character is removed, which assumes the plus
            // is at the front.
            telf = telf.substring(1);
        }

        //Eliminar numero 0
        if (!telf.isEmpty() && telf.charAt(0) == '0') {
            telf = telf.substring(1);
        }

        //Eliminar prefijo 53
        if (telf.length() == 10 && (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536"))) {
            if (telf.length() == 10) {
                telf = telf.substring(2);
            }
        }

        inputCuenta.setText(telf);
    }

    /**
     * Makes two queries. The first reads the contact's _ID from the picked URI. The second returns
     * the first phone row of type TYPE_MOBILE for that ID, or null if there is none.
     */
    private String getPhone(Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor contactCursor = contentResolver.query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        String id = null;
        String phone = null;
        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }

        // The first cursor is closed before the variable is reused for the phone query.
        contactCursor.close();

        contactCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                        ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{id}, null);

        if (contactCursor.moveToFirst()) {
            phone = contactCursor.getString(0);
        }
        contactCursor.close();

        return phone;
    }
}
