/*
 * Builds a form that recharges a mobile number's balance with a USSD request charged to an account
 * chosen through the inherited account-selection components. The user types a number or picks a
 * contact, then enters an amount. submitForm validates the number, the amount and the account in
 * that order, then joins them as number*amount*currency*account. The string goes either to
 * UssdDialogs or to the UssdSender created in onCreateView, depending on the inherited
 * isPartialUSSD flag. Contact picking checks the contacts permission, launches the system picker,
 * and onActivityResult passes the chosen contact to renderContact, which normalizes its mobile
 * number. When a USSD response arrives, the fragment posts a result to its fragment manager and
 * pops itself off the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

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
 ** Fragmento para Recarga de móviles a través de Transfermóvil mediante USSD
 */

public class MobileRechargeFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;
    private ImageButton btnBskContacto;
    private Uri contactUri;

    /**
     * When true, validateMonto skips every amount check, so an empty or non-numeric amount is
     * accepted.
     */
    public boolean pagoTotal = false;
    /**
     * Request code shared by busk_contactos and onActivityResult so the picker's result can be
     * matched to this fragment.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_recharge, container, false);
        // The context is taken from the container, and the UssdSender built here is the one
        // submitForm uses when isPartialUSSD is set.
        context = container.getContext();
        manager = new UssdSender(context, this);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // A caller can prefill the number under the "factura" argument key; toString is applied to
        // the stored value before it is shown.
        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        //Init Componentes de Cuentas
        this.initComponentesCuentas(rootView, ProductCategory.BPA); // BPA

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto = rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runtime permission checks exist only from API 23; on older versions
                // READ_CONTACTS is granted at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When the permission is denied, this tap only raises the system permission
                    // request with code 0 and does not open the picker.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        // Show permiso popup
                        requestPermissions(permissions, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // Checks stop at the first failure, so only one field shows an error and takes focus per
        // tap.
        if (!validateCuenta()) return;
        if (!validateMonto()) return;
        if (!validateSelectionAccounts()) return; 
        nuevoDatos();

        //Secuencia: movil*monto*moneda*numero de cuenta

        String cuenta = inputCuenta.getText().toString().trim();
        // Example: number 51234567 and amount 100 build the request body
        // 51234567*100*<currency>*<account>, where currency and account are the inherited
        // monedaTarjeta and cuentaOrigen fields.
        String monto = "" + inputMonto.getText().toString().trim();

        //Crea el texto que informa el usuario
        String msg = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en CUP: " + monto +
                " ?. "+
                "Se realizará el descuento en correspondencia a la moneda de la cuenta registrada por Transfermóvil.";

        //Creando la cadena a enviar
        String cadena = cuenta + "*" + monto + "*" + this.monedaTarjeta + "*" + this.cuentaOrigen;

        final ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTelefono);

        //Inicia el buffer de la USSD
        if (!isPartialUSSD) {
            // Both paths receive the same request string and confirmation text; the partial path
            // also passes extra codes and the inherited MAX_PARAMETERS_PQUETE limit to the
            // UssdSender.
            UssdDialogs.actionCallUSSDBack(context, "54", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "54", "01", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }
    }

    private boolean validateCuenta() {
        // The number is trimmed before every check, so surrounding spaces never count toward its
        // length.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((inputCuenta.getText().toString().trim().length() != 8) &&
                (inputCuenta.getText().toString().trim().length() != 10)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        } else {
            // Clearing the error on success removes any message left over from an earlier failed
            // tap.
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
                    // Worked cases: 100 and 1 pass; 0.5 fails the under-one check; abc throws
                    // NumberFormatException and is reported as Monto incorrecto.
                    float num = Float.parseFloat(inputMonto.getText().toString().trim());
                    if (num < 1) {
                        inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(inputMonto);
                        return false;
                    } else {
                        inputLayoutMonto.setErrorEnabled(false);
                    }
                } catch (Exception e) {
                    inputLayoutMonto.setError("Monto incorrecto");
                    requestFocus(inputMonto);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Nothing is stored after a recharge, unlike the licence payment form, which saves its entered
     * value here.
     */
    @Override
    public void nuevoDatos() {}

    //Mostrar la lista de contactos
    private void busk_contactos(View v) {
        // ACTION_PICK on the contacts URI opens the system contact list; the picked contact's URI
        // comes back through onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null data intent decide whether a pick is processed.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            // se obtiene la uri que apunta al contacto seleccionado
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    private void renderContact(Uri uri) {
        String phone = getPhone(uri);
        // el contacto no tiene un número móvil
        if (phone == null || phone.isEmpty())
            return;
        // Trace: +53 5 123 4567 loses its spaces to +5351234567, step 1 drops the first character
        // giving 5351234567, and step 3 sees ten characters starting with 535 and strips the first
        // two, leaving 51234567. In step 2, the isEmpty guard keeps charAt from failing on a
        // string emptied by step 1.
        String telf = phone.replace(" ", "").trim();
        //1
        if (telf.contains("+"))
            telf = telf.substring(1);
        //2
        if (!telf.isEmpty() && telf.charAt(0) == '0')
            telf = telf.substring(1);
        //3
        if (telf.length() == 10 && (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536"))) {
            if (telf.length() == 10)
                telf = telf.substring(2);
        }

        // Numbers that do not match step 3 are written as they are, leaving validateCuenta to
        // accept or reject them by length.
        inputCuenta.setText(telf);
    }

    private String getPhone(Uri contactUri) {
        // se obtiene el id del contacto de la uri
        String id = null;
        ContentResolver resolver = context.getContentResolver();
        // The first query reads the contact's _ID from the picked URI; id stays null if the cursor
        // has no row.
        Cursor phones = resolver.query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (phones.moveToFirst()) {
            id = phones.getString(0);
        }
        phones.close();

        // consulta del teléfono móvil del contacto
        String phoneNumber = null;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The selection binds the contact id as a parameter and limits rows to the mobile phone
        // type, whose constant is concatenated into the text.
        String s = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE
                + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        String[] whereParameters = {id};
        phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, s, whereParameters, null);

        // Only the first mobile number is returned; a contact with none yields null, which
        // renderContact ignores.
        if (phones.moveToFirst()) {
            phoneNumber = phones.getString(0);
        }
        phones.close();

        return phoneNumber;
    }

    @Override
    public void onUssdResponseReceived(String response) {
        FragmentManager fragmentManager = getFragmentManager();
        Bundle result = new Bundle();
        result.putBoolean("returning", true);
        // The result is posted under the key returnToA with returning set to true before popping,
        // so a listener registered for that key on this manager receives it as the fragment
        // leaves.
        fragmentManager.setFragmentResult("returnToA", result);
        fragmentManager.popBackStack();
    }

    @Override
    public void onCloseAndBack() {
        // Obtener el fragment manager
        try {
            // If popping the support back stack throws, the activity's back handling is tried
            // instead, and a failure there is swallowed.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {}
        }
    }
}
