/*
 * Shows a mobile top-up form with a phone number and an amount, and the number can be filled from
 * the device contacts. On submit it passes a confirmation text and a star-joined string with the
 * code "54" to UssdDialogs.actionCallUSSDBack. onCreateView binds the views, hides the currency
 * field and its dropdown, and wires the accept and contact buttons. The contact path runs
 * busk_contactos, then onActivityResult, renderContact and getPhone, which looks up the contact's
 * mobile number and writes a normalized form into the number field. Validation checks the number
 * first and then the amount, stopping at the first failure.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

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

    public View rootView;
    public Context context;
    public HistoryDropDownView spinnerTipoMoneda;
    public String[] tipomoneda;
    public String tipoCuenta;
    public int id_tipo_cuenta;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    /**
     * When true, validateMonto skips every amount check; it starts out false.
     */
    public boolean pagoTotal = false;

    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;
    private ImageButton btnBskContacto;

    private Uri contactUri;
    /**
     * onActivityResult matches this request code to recognize the contact picker's reply.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ppqnuhdjo2fj2, container, false);

        // Frame móvil
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));

        inputCuenta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the field opens its suggestion list without any typing.
                inputCuenta.showDropDown();
            }
        });

        if (getArguments() != null) {
            // When arguments are supplied they must hold a "factura" entry, whose string form
            // pre-fills the number.
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        // The currency layout and dropdown are filled from the currency array but stay hidden, and
        // submitForm sends a fixed currency value instead of reading them.
        inputLayoutTipoMoneda.setVisibility(View.GONE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setVisibility(View.GONE);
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
            @Override
            public void onClick(View v) {
                // Below API 23 the contacts permission is granted at install time, so the picker
                // opens directly; from API 23 on, a denied permission triggers a request with code
                // 0, and this tap does not open the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else
                    busk_contactos(v);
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

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "";

        // The currency is fixed at 1 and the message always says CUP; number 55123456 with amount
        // 50 gives the joined string 55123456*50*1.
        int idCurrency = 1;

        msg = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en " + "CUP" + ": " + monto + " ?.";
        String cadena = cuenta + "*" + monto + "*" + idCurrency;
        ViewGroup contenedor = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        // The code "54", the joined string, the message, the phone container and the fragment
        // manager are handed to the dialog helper as they are.
        UssdDialogs.actionCallUSSDBack(this.context, "54", cadena, msg, contenedor, getFragmentManager());
    }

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
        if (!pagoTotal) {

            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {

                try {
                    // The text is parsed as a float and widened to double. Values under 1, such as
                    // 0.5, are rejected, and text that does not parse, such as "abc", throws and
                    // is reported as an incorrect amount.
                    double monto = Float.parseFloat(inputMonto.getText().toString().trim());

                    if (monto < 1.00f) {
                        inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(inputMonto);
                        return false;
                    } else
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
        // Checks only that the dropdown shows some text, using the same error-and-focus pattern as
        // the other validators.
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
        // The keyboard mode changes only when the view actually took focus, keeping the keyboard
        // visible for the field in error.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {
    }


    private void busk_contactos(View view) {
        //accedo a la lista de contactos
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact comes back through onActivityResult under PICK_CONTACT_REQUEST.
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the contact request that returns an Intent is handled; its URI is kept in
        // contactUri and rendered at once.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();

            //Obtener y editar el numero de telefono
            renderContact(contactUri);

        }
    }

    private void renderContact(Uri contactUri) {
        // Null means the contact has no mobile-type number, and the field is left unchanged.
        String numeroTelefono = getPhone(contactUri);
        if (numeroTelefono == null) {
            return;
        }

        numeroTelefono = numeroTelefono.replace(" ", "").trim();
        if (numeroTelefono.isEmpty()) {
            return;
        }

        // When a plus sign appears anywhere in the number, the first character is dropped, which
        // removes a leading +.
        if (numeroTelefono.contains("+")) {
            //se obtiene numero sin el signo +
            numeroTelefono = numeroTelefono.substring(1);
        }
        // One leading zero is removed next; the emptiness check guards charAt when the earlier
        // removal leaves nothing, as for the input "+".
        if (!numeroTelefono.isEmpty() && numeroTelefono.charAt(0) == '0') {
            //se obtiene numero sin el digito 0
            numeroTelefono = numeroTelefono.substring(1);
        }

        // Drop the country code 53 from ten-digit mobile numbers
        if (numeroTelefono.length() == 10 && ((numeroTelefono.substring(0, 3).toString().contains("535") || numeroTelefono.substring(0, 3).toString().contains("536")))) {
            // For +53 55 123 456 the steps give 5355123456, ten digits starting with 535, and
            // substring(2) leaves 55123456, an eight-digit number that validateCuenta accepts.
            numeroTelefono = numeroTelefono.substring(2);
        }

        inputCuenta.setText(numeroTelefono);
    }

    private String getPhone(Uri contactUri) {
        String contactId = null;
        String numeroTelefono = null;

        // The first query reads only the _ID of the picked contact; if its cursor is empty,
        // contactId stays null.
        Cursor contactIdCursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        if (contactIdCursor.moveToFirst()) {
            contactId = contactIdCursor.getString(0);
        }

        contactIdCursor.close();

        // Matching rows must belong to that contact and have the mobile phone type; the id is
        // bound as a selection argument, while the type constant is written into the clause text.
        String whereClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, whereClause, new String[]{contactId}, null);

        // When the contact has several mobile numbers, only the first matching row is used; the
        // cursor is closed before the method returns.
        if (phoneCursor.moveToFirst()) {
            numeroTelefono = phoneCursor.getString(0);
        }
        phoneCursor.close();
        return numeroTelefono;
    }



}
