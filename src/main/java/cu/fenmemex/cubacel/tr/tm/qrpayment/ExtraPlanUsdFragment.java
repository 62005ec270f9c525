/*
 * Collects a mobile number and sends a USSD request for an extra plan paid from the USD account.
 * The number can be typed, prefilled from the "factura" argument, or picked from the contacts.
 * When the form passes validation, submitForm builds "number*1" and passes it with service code
 * "33" and a confirmation text to UssdDialogs.actionCallUSSDBack. Contact picking goes from the
 * search button through ACTION_PICK and onActivityResult to renderContact, which calls getPhone to
 * read the contact's mobile number and name, normalises the number and writes it into the account
 * field. onCreateView binds every view field the other methods use, so it must run before any of
 * them.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class ExtraPlanUsdFragment extends Fragment {

    /**
     * Request code sent with the contacts picker; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    public View rootView;
    public Context context;

    /**
     * The drop-down listener sets this to the clicked position plus one, but submitForm overwrites
     * it with 1 before building the USSD string, so the value sent is 1.
     */
    public int tipoBolsa = 0;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public HistoryDropDownView spBolsas;
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            tipoBolsa = pos + 1;
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.rxhx24gberocc, container, false);
        // The parent container's context is kept for the adapter, the permission check and the
        // content-resolver queries in getPhone.
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        // Tapping the field opens its suggestion list even when no text has been typed.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before API 23 the permission is granted at install. When it is denied, the
                // request is made with code 0 and the picker is not opened on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            }
        });

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_usd, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        // The shown text comes from entry 0 of array_bolsa_tipo, not from the adapter's array, and
        // the view is then disabled, so validateSpBolsa passes as long as that entry is non-empty.
        spBolsas.setText(getResources().getTextArray(R.array.array_bolsa_tipo)[0]);
        spBolsas.setEnabled(false);

        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        // The contact-name label stays hidden until a picked contact supplies a display name.
        txContacto.setVisibility(View.GONE);

        return rootView;
    }

    private TextInputLayout inputLayoutCuenta, lyBolsas;
    private AutoCompleteTextView inputCuenta;
    private ImageButton btnBskContacto;
    private Button btnAceptar;

    /**
     * Each check stops the submit on its first failure, so only one field shows an error at a
     * time.
     */
    public void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }

        nuevoDatos();

        tipoBolsa = 1;
        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "¿ Desea comprar un plan Extra en USD para el móvil "
                + cuenta + ", usando su cuenta USD ? Si desea continuar marque confirmar" +
                " para mostrar las ofertas disponibles";
        // For the number 52345678 this gives "52345678*1".
        String cadena = cuenta + "*" + tipoBolsa;


        ViewGroup ldialog_v = (ViewGroup) rootView.findViewById(R.id.frmTelefono);

        UssdDialogs.actionCallUSSDBack(context, "33", cadena, msg, ldialog_v, getFragmentManager());
    }

    private boolean validateCuenta() {
        // The trimmed text must be 8 or 10 characters long. For example "52345678" and
        // "5352345678" pass and a 9-character entry is rejected. Digits are not checked here.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 8
                && inputCuenta.getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * An empty drop-down text is reported with the same empty-account message used for the number
     * field.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {

    }

    private void busk_contactos(View v) {
        // Abrir la pantalla de contactos para elegir uno
        Intent i = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);

        // The chosen contact's URI comes back through onActivityResult under PICK_CONTACT_REQUEST.
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    private Uri contactUri;
    public TextView txContacto;
    public String displayContact;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Checar requestCode
        if (reqCode == PICK_CONTACT_REQUEST) {
            // A pick that returns no intent, such as a cancelled one, is skipped. Errors while
            // rendering leave the field unchanged.
            if (data != null) {
                try {
                    contactUri = data.getData();
                    renderContact(contactUri);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Worked example: "+53 5234 5678" loses its spaces to become "+5352345678". The first
     * character is then dropped, giving "5352345678". That starts with "535" and has length 10, so
     * it is cut to "52345678".
     */
    private void renderContact(Uri uri) {
        String telf;
        try {
            telf = getPhone(uri);
            telf = telf.replace(" ", "");
            telf = telf.trim();
            // The first character is dropped whenever a '+' appears anywhere in the string, on the
            // assumption that it leads.
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }

            // Only 10-character numbers starting with 535 or 536 are cut to their last 8 digits.
            // Other numbers are written as they are after normalisation.
            if (telf.substring(0, 3).toString().contains("535") ||
                    telf.substring(0, 3).toString().contains("536")) {
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }

            inputCuenta.setText(telf);
            // getPhone fills displayContact. It is cleared after being shown so that a later pick
            // without a name hides the label.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Devuelve un numero telefonico del contacto
     */
    private String getPhone(Uri contactUri) {
        // Runs two queries: first the contact's _ID from the picked URI, then the phone table
        // filtered by that ID. It also resets displayContact so that a stale name is not reused.
        String id = null;
        String phone = null;
        displayContact = "";

        Cursor c = context.getContentResolver().
                query(contactUri, new String[]{ContactsContract.Contacts._ID},
                        null,
                        null,
                        null);
        if (c.moveToFirst()) {
            // Acceder al ID del contacto
            id = c.getString(0);
        }
        c.close();

        // Only numbers of TYPE_MOBILE match, so a contact with just home or work numbers yields
        // null.
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        // Construir un cursor sobre la tabla de telefonos con
        // el ID del contacto anterior
        Cursor cp = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                        where,
                        new String[]{id},
                        null);

        // When several mobile numbers match, only the first row's number and display name are
        // used.
        if (cp.moveToFirst()) {
            phone = cp.getString(0);  //Nro de telefono
            displayContact = cp.getString(1);
        }
        cp.close();

        return phone;
    }
}
