/*
 * Collects a mobile number, an amount and a source account from the inherited selector, and sends
 * a top-up request over USSD after a confirmation message. The number can be typed, passed in as
 * the "factura" argument, or picked from the device contacts. For a contact, busk_contactos starts
 * the picker, onActivityResult receives the contact URI, getPhone looks up its mobile number and
 * renderContact normalizes it into the field. submitForm validates the number, the amount and the
 * account in that order, then builds a "*"-joined parameter string. It sends that string either
 * through UssdDialogs or through the UssdSender created in onCreateView, depending on the
 * inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.Manifest;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class PhoneRechargeFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;

    private ImageButton btnBskContacto;

    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;

    private Button btnAceptar;

    /**
     * Last contact URI returned by the picker, which is the value passed to renderContact.
     */
    private Uri contactUri;
    /**
     * Request code passed to startActivityForResult in busk_contactos and matched in
     * onActivityResult, so results for other request codes are not rendered.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * When true, validateMonto accepts the amount field without checking it, whether it is empty
     * or not.
     */
    public boolean pagoTotal = false;

    public PhoneRechargeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.w2xq8x0bpikjt5,
                container, false);

        context = container.getContext();
        // Built with this fragment as its second argument; submitForm uses it only on the
        // isPartialUSSD path.
        manager = new UssdSender(context, this);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);

        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field opens its suggestion list even before anything is typed.
                inputCuenta.showDropDown();
            }
        });

        if (getArguments() != null) {
            // When any arguments are supplied they must hold "factura"; the toString of its value
            // prefills the number field.
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto = rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // READ_CONTACTS is a runtime permission from API 23. When it is denied, this tap
                // only requests it with request code 0. The picker opens directly only when the
                // permission is already granted or the device is older.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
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
        // The checks stop at the first failure, so the user sees one error at a time with focus on
        // that field; nuevoDatos runs only after all three pass.
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        // Every switch branch overwrites this text. A monedaTarjeta of 1, 2 or 3 is named CUP, CUC
        // or USD, and the message says it matches the account. Any other value clears
        // coincideMoneda, so the message names cuentaOrigen instead.
        String mcuf = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        boolean coincideMoneda = true;
        try {
            switch (monedaTarjeta) {
                case 1:
                    mcuf = "CUP";
                    break;
                case 2:
                    mcuf = "CUC";
                    break;
                case 3:
                    mcuf = "USD";
                    break;
                default:
                    coincideMoneda = false;
                    mcuf = "Cuenta de banco seleccionada";
                    break;

            }
        } catch (Exception e) {
        }
        // The amount is sent exactly as typed: "10.50" stays "10.50" rather than becoming the
        // float parsed during validation.
        String monto = inputMonto.getText().toString().trim();

        String mensaje = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en CUP: " + monto + " ?";
        if (coincideMoneda) {
            mensaje += " La moneda seleccionada: (" + mcuf + ") corresponde a la moneda de su cuenta.";
        } else {
            mensaje += " La moneda seleccionada esta en correspondencia a la naturaleza de la cuenta especificada: (" + cuentaOrigen + ").";
        }

        // Fields are joined with "*". Number 55123456, amount 10, currency code 1 and source
        // account X give "55123456*10*1*X".
        String cadena = cuenta + "*" + monto + "*" + monedaTarjeta + "*"
                + cuentaOrigen;
        ViewGroup ly = rootView.findViewById(R.id.frmTelefono);

        // Without partial mode, the whole string goes to one confirmation dialog for operation
        // "54". In partial mode, UssdSender receives the same operation code along with "110",
        // "03" and the inherited MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.
                    actionCallUSSDBack(
                            context, "54",
                            cadena, mensaje,
                            ly, getFragmentManager()
                    );
        } else {
            manager.
                    principalEnviarUSSD(
                            context,
                            "110", "54", "03",
                            MAX_PARAMETERS_PQUETE, cadena, mensaje, ly, getFragmentManager()
                    );
        }
    }

    /**
     * Only the trimmed length is checked: 8 or 10 characters pass. So "55123456" is accepted,
     * while "5512345" gets the number-format error.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if ((inputCuenta.getText().toString().trim().length() != 8)
                    && (inputCuenta.getText().toString().trim().length() != 10)) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * An empty field and a value below 1 each get their own message, and text that
     * Float.parseFloat rejects, such as "abc", shows "Monto incorrecto". For example, "0.5" fails
     * and "1" passes.
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                try {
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

    @Override
    public void nuevoDatos() {

    }

    // Obtener el contacto de la libreta de contactos:
    private void busk_contactos(View v) {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI as the data of the
        // result intent.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    /**
     * Invocado cuando la aplicación devuelve los datos que le fueron solicitados.
     * Obtiene el telefono del contacto y lo muestra en un control de texto
     *
     * @param requestCode El valor entero identificado al realizar la solicitud.
     * @param resultCode  El estado devuelto por la actividad.
     * @param data        Aqui se envian los datos como un objeto de intensiones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined; only the request code and a non-null intent decide whether
        // the contact is rendered.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    private void renderContact(Uri uri) {
        // Any failure is swallowed and the field keeps its previous text. Examples are getPhone
        // returning null for a contact without a mobile number, or a number shorter than three
        // characters.
        try {
            // Trace for "+53 5512 3456": it loses its spaces, then its first character because it
            // contains "+", giving "5355123456"; a leading "0" would also be dropped. It now
            // starts with "535" and has 10 characters, so the first two are removed. That leaves
            // "55123456", a length validateCuenta accepts.
            String telefono = getPhone(uri).replace(" ", "").trim();
            if (telefono.contains("+")) telefono = telefono.substring(1);
            if (telefono.charAt(0) == '0') telefono = telefono.substring(1);
            if (telefono.substring(0, 3).toString().contains("535")
                    || telefono.substring(0, 3).toString().contains("536")) {
                if (telefono.length() == 10) telefono = telefono.substring(2);
            }
            inputCuenta.setText(telefono);

        } catch (Exception e) {
        }
    }

    /**
     * Runs two queries. The picked URI gives the contact's _ID, then the phone table is searched
     * for rows of that contact whose type is mobile. Only the first row of each query is read, so
     * a contact with several mobile numbers yields one of them. The result stays null when the
     * second query finds no row.
     */
    private String getPhone(Uri uri) {
        String id = null;
        String contactTelefono = null;
        String[] projection = new String[]{ContactsContract.Contacts._ID};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();

        String selectionPhone = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{"data1"},
                selectionPhone,
                new String[]{id},
                null);
        if (cursor.moveToFirst()) {
            contactTelefono = cursor.getString(0);
        }
        cursor.close();

        return contactTelefono;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops the activity's fragment back stack. If that throws, for example when the fragment
        // has no activity, it falls back to onBackPressed, and a second failure is ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }
}
