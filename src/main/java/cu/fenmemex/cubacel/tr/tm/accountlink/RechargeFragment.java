/*
 * Collects a mobile number, an amount and a currency for a balance recharge, then passes a
 * '*'-joined parameter string and a confirmation text to UssdDialogs.actionCallUSSDBack. The
 * number can be typed, preset from the "factura" argument, or chosen from contacts. Choosing from
 * contacts runs the picker, then onActivityResult, renderContact and getPhone in that order.
 * formVisibility hides the amount field and sets the pagoTotal flag that validateMonto reads, so
 * the two must change together. The currency id moneda is updated by the dropdown listener, not
 * read at submit time.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMonto;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    /**
     * When true, validateMonto accepts the form without looking at the amount; within this class
     * only formVisibility changes it.
     */
    public boolean pagoTotal = false;
    public int moneda = 1;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    private Button btnAceptar;
    private ImageButton btnBskContacto;
    public View rootView;
    public Context context;
    public String[] tipomoneda;
    public int id_tipo_cuenta;
    public String tipoCuenta;
    private Uri contactUri;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    public RechargeFragment() {
    }

    // Currency ids are 1-based, list positions 0-based
    private HistoryDropDownView.OnItemClickListener spClickMoneda = (view, position) -> {
        moneda = position + 1;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ppqnuhdjo2fj2, container, false);
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        // Clicking the field opens its suggestion list even before any text is typed.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // When arguments exist, the "factura" key is read unconditionally, so callers that pass a
        // Bundle are expected to include it.
        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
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
                // Runtime permission checks apply only from API 23; on older versions the picker
                // opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    int res = context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
                    if (res == PackageManager.PERMISSION_DENIED) {
                        String permission = new String(android.Manifest.permission.READ_CONTACTS);
                        String[] permissions = new String[1];
                        permissions[0] = permission;
                        // When permission is denied, this tap only requests it and does not open
                        // the picker.
                        requestPermissions(permissions, 0);
                    } else
                        busk_contactos(v);
                } else
                    busk_contactos(v);
            }
        });
        return rootView;
    }

    public void nuevoDatos() {

    }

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

        // Maps the 1-based currency id to a label for the message: picking the second entry
        // (position 1) gives moneda 2 and "CUC"; ids above 3 get a generic text.
        String monedaFactura = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        try {
            if (moneda == 1) {
                monedaFactura = "CUP";
            } else if (moneda == 2) {
                monedaFactura = "CUC";
            } else if (moneda == 3) {
                monedaFactura = "USD";
            } else {
                monedaFactura = "Moneda de la cuenta seleccionada";
            }
        } catch (Exception ex) {

        }
        // In total-payment mode the amount is not validated and may be empty; with moneda 1 the
        // parameter string is then cuenta + "**1".
        String monto = inputMonto.getText().toString().trim();
        String msg = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en CUP: " + monto + " ?. La moneda seleccionada (" + monedaFactura + ") corresponde cuentaCaracteres la moneda su cuenta.";
        // USSD parameters separated by '*'
        String cadena = cuenta + "*" + monto + "*" + moneda;

        ViewGroup frm = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        // The code "54", the parameter string, the message and the frmTelefono group are handed
        // over together with the fragment manager.
        UssdDialogs.actionCallUSSDBack(context, "54", cadena, msg, frm, getFragmentManager());


    }

    /**
     * Accepts a trimmed length of 8 or 10 only, so a 9-character entry is rejected; renderContact
     * shortens matching 10-digit numbers to 8.
     */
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

    /**
     * In total-payment mode this returns true at once. Otherwise the text must parse as a float of
     * at least 1: "0.5" gets err_msg_importe_inferior and "abc" gets "Monto incorrecto".
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else
                try {
                    float monto = Float.parseFloat(inputMonto.getText().toString().trim());
                    if (monto < 1) {
                        inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(inputMonto);
                        return false;
                    } else {
                        inputLayoutMonto.setErrorEnabled(false);
                    }
                } catch (Exception ex) {
                    inputLayoutMonto.setError("Monto incorrecto");
                    requestFocus(inputMonto);
                    return false;
                }

        }


        return true;
    }

    /**
     * Checks only that the dropdown shows some text; the id sent comes from moneda.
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


    /**
     * Forces the keyboard visible only when the view actually took focus; uses getActivity(), so
     * this runs while the fragment is attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * opcion 0 disables and hides both amount views and turns on total payment; any other value
     * restores them and turns it off.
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

    private void busk_contactos(View v) {
        // The picked contact's URI comes back in onActivityResult under PICK_CONTACT_REQUEST.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null Intent are checked before the contact URI is read.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    // Normalizes the picked number to the local format (drops '+', leading '0' and the 53 country code)
    private void renderContact(Uri contactoUri) {
        // Worked example: "+53 5xxxxxxx" loses its spaces, then its '+', giving the 10-digit
        // "535xxxxxxx", which substring(2) cuts to "5xxxxxxx". Any exception, such as a null or
        // too-short number, leaves the field unchanged.
        try {
            String telf = getPhone(contactoUri).replace(" ", "").trim();
            if (telf.contains("+")) telf = telf.substring(1);
            if (telf.charAt(0) == '0') telf = telf.substring(1);
            if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536"))
                if (telf.length() == 10) telf = telf.substring(2);

            inputCuenta.setText(telf);

        } catch (Exception ex) {
        }
    }

    /**
     * Runs two queries: the first reads the picked contact's _ID, the second finds that contact's
     * phone rows of TYPE_MOBILE. It returns the first such number, or null when none matches;
     * other phone types are ignored.
     */
    private String getPhone(Uri contactUri) {
        final String EMAIL_SELECTION_BY_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        String phone = null;
        String contactID = null;
        Cursor c = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null,
                null, null);

        if (c.moveToFirst())
            contactID = c.getString(0);
        c.close();
        String selection = EMAIL_SELECTION_BY_CONTACT_ID;
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                selection, new String[]{contactID},
                null);

        if (cursor.moveToFirst())
            phone = cursor.getString(0);

        cursor.close();
        return phone;
    }

}
