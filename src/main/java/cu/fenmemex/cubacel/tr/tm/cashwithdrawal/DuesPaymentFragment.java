/*
 * Collects a member's identity-card number, declared income, organization and balance type for a
 * dues payment, then builds a star-separated USSD payload and sends it after confirmation.
 * onCreateView wires the views and listeners; the Accept button calls submitForm, which runs four
 * validators in order and stops at the first failure. The contact picker, the confirm checkbox and
 * the two spinner listeners fill shared fields (txPhoneConfirm, isEnviarAuxDat, organizacion,
 * tipoBolsa) that submitForm reads. The USSD response callback and nuevoDatos do nothing here.
 */
package cu.fenmemex.cubacel.tr.tm.cashwithdrawal;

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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.fragments.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.sms.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;

public class DuesPaymentFragment extends BaseUssdFragment {

    /**
     * Request code that onActivityResult matches to recognise the result of the contact picker
     * started by busk_contactos.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // El código solicitud

    private TextInputLayout inputLayoutCI, inputLayoutSalario, lyBolsas, lyOrganizacion;
    private TextView inputCI,inputSalario;

    private Button btnAceptar;

    /**
     * Set by the validators to the parsed salary and sent as the amount field of the payload; it
     * is 0 when parsing fails.
     */
    public float importe = 0f;
    public int tipoBolsa = 0;
    public int organizacion = 0;

    public TextInputLayout lyPhoneConfirm;
    public AutoCompleteTextView txPhoneConfirm;
    public TextView txContacto;
    /**
     * Set only by the confirm checkbox; when true, submitForm sends the typed confirmation phone
     * instead of the default "00".
     */
    public boolean isEnviarAuxDat = false;
    public ConstraintLayout modalConfirmarPago;
    public String displayContact;
    public Uri contactUri;
    public ImageButton btnContacts;
    public CheckBox chConfirmPhone;

    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public ArrayAdapter<CharSequence> adapterOrganizacion;

    public SearchableSpinner spBolsas, spOrganizacion;

    public TextView titulo;

    /**
     * Any selection, whatever its position, stores 2 in tipoBolsa, which becomes the last field of
     * the payload.
     */
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa = 2;
        }
    };

    /**
     * Any selection stores 1 in organizacion, the first field of the payload; until a click it
     * stays 0.
     */
    public SearchableSpinner.OnItemClickListener spClickOrganizacion = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            organizacion = 1;
        }
    };

    /**
     * Shows or hides the phone-confirmation panel and keeps isEnviarAuxDat in step with the
     * checkbox, so a hidden panel's phone is never sent.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (isChecked) {
                    modalConfirmarPago.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                } else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }
            }catch (Exception e){}
        }
    };

    /**
     * On API 23 and above the picker opens only if READ_CONTACTS is already granted; otherwise
     * this click just requests the permission with code 0.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            }catch (Exception e){}
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.j5bebzmhdktk1j, container, false);

        // The context comes from the container, so a null container would throw here; the
        // UssdManager also receives this fragment.
        context = container.getContext();
        manager = new UssdManager(context, this);

        titulo = rootView.findViewById(R.id.toolbar_title);

        inputCI = rootView.findViewById(R.id.textCell);
        inputLayoutCI = rootView.findViewById(R.id.lyCIPartido);

        lyOrganizacion = rootView.findViewById(R.id.lyOrganizacion);
        spOrganizacion = rootView.findViewById(R.id.spOrganizacion);
        adapterOrganizacion = ArrayAdapter.createFromResource(context,
                R.array.array_organizacion_politica, android.R.layout.simple_list_item_1);
        adapterOrganizacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrganizacion.setAdapter(adapterOrganizacion);
        spOrganizacion.setOnItemClickListener(spClickOrganizacion);

        inputLayoutSalario = rootView.findViewById(R.id.input__layout_salario);
        inputSalario = rootView.findViewById(R.id.inputSalario);
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);

        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);

        lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = rootView.findViewById(R.id.txContacto);

        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Opens the system contact picker; its result comes back to onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    /**
     * Only the request code and a non-null intent are checked, not resultCode, before the picked
     * contact's URI is stored and rendered.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Revisa si el código de solicitud e resultados de la intención coinciden
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                // Captura la información del contacto
                contactUri = data.getData();
                // Muestra el contact
                renderContact(contactUri);
            }
        }
    }

    /**
     * Two queries are needed: the first reads the contact _ID from the picked URI, the second
     * finds that contact's mobile-type phone row and also sets displayContact from its display
     * name. Only the first matching row is used. It returns null if no row matches or any
     * exception is thrown, for example when no id was found.
     */
    private String getPhone(Uri contactUri) {
        try {
            displayContact = "";
            String id = null;
            // Obtendremos el id del contacto de la Uri providada
            Cursor cursorID = context.getContentResolver().query(contactUri,
                    new String[]{ContactsContract.Contacts._ID},
                    null, null, null);

            if (cursorID.moveToFirst()) {
                id = cursorID.getString(0);
            }

            cursorID.close();

            String contactNumber = null;
            // Uso el contact Id para seleccionar la columna del telefono
            Cursor cursorPhone = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                            ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    new String[]{id}, null);

            if (cursorPhone.moveToFirst()) {
                contactNumber = cursorPhone.getString(0);
                displayContact = cursorPhone.getString(1);
            }
            cursorPhone.close();
            return contactNumber;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Normalises the picked mobile number to a local form. Example: "+53 5 123 4567" loses its
     * spaces to give "+5351234567", the leading character is dropped to give "5351234567", then
     * with prefix 535 and length 10 the first two digits go, leaving "51234567". A leading '0' is
     * also dropped. Any exception, such as charAt on an empty string, only clears displayContact.
     */
    public void renderContact(Uri contactUri) {
        try {
            String contact = getPhone(contactUri);
            if (contact != null) {
                contact = contact.replace(" ", "").trim();
                if (contact.contains("+")) {
                    contact = contact.substring(1);
                }
                if (contact.charAt(0) == '0') {
                    contact = contact.substring(1);
                }

                if (contact.substring(0, 3).toString().contains("535") || contact.substring(0, 3).toString().contains("536")) {
                    if (contact.length() == 10) {
                        contact = contact.substring(2);
                    }
                }
                txPhoneConfirm.setText(contact);
                // The name is shown only when one was found, and it is cleared after use so a
                // later pick without a name cannot reuse it.
                if (displayContact != null && displayContact.length() > 0) {
                    txContacto.setText(displayContact);
                    txContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            displayContact = "";
        }
    }

    @Override
    public void onUssdResponseReceived(String msg) {

    }

    /**
     * The validation order matters: organization, CI, salary, then balance, each focusing and
     * flagging its own field and stopping submission on failure.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateSpOrganizacion()) {
            return;
        }

        if (!validateCi()) {
            return;
        }

        if (!validateSalario()) {
            return;
        }

        if (!validateSpBolsa()) {
            return;
        }

        nuevoDatos();

        // "00" is the phone field whenever confirmation is off or its text is blank.
        String celular = "00";
        if (isEnviarAuxDat) {
            if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                celular = txPhoneConfirm.getText().toString().trim();
            }
        }

        String inputValido = inputCI.getText().toString().trim();
        String txConfirm = "¿ Desea pagar la cuota del militante con CI: " + inputValido + " y un ingreso declarado de " + importe + " CUP?";
        // Example: organizacion 1, CI "85010112345", importe 250.0, no phone, tipoBolsa 2 gives
        // "1*85010112345*250.0*0000*00*2"; the float prints with its ".0".
        String data = organizacion + "*" + inputValido + "*" + importe + "*0000*" + celular + "*" + tipoBolsa;

        final ViewGroup frmElectricidad = rootView.findViewById(R.id.frmElectricidad);
        // The inherited isPartialUSSD flag picks between a single USSD call and the manager's
        // split sending, which takes fixed codes and the inherited parameter limit.
        if (!isPartialUSSD) {
            UssdActions.actionCallUSSDBack(context, "7", data, txConfirm, frmElectricidad, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "7", "04", MAX_PARAMETERS_PQUETE, data, txConfirm, frmElectricidad, getFragmentManager());
        }

    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * Validating form
     */
    private boolean validateCi() {
        // The CI must be non-empty and exactly 11 characters after trimming; the empty and length
        // errors use different messages.
        if (inputCI.getText().toString().trim().isEmpty()) {
            inputLayoutCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCI);
            return false;
        } else if (inputCI.getText().toString().trim().length() != 11) {
            inputLayoutCI.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCI);
            return false;
        } else {
            inputLayoutCI.setErrorEnabled(false);
        }

        // The importe sent by submitForm comes from validateSalario, which runs after this and
        // sets it again.
        try {
            importe = Float.parseFloat(inputCI.getText().toString());
        } catch (Exception e) {
            importe = 0;
        }

        return true;
    }

    /**
     * Validating form
     */
    private boolean validateSalario() {
        // Only emptiness is checked here, so any non-numeric text passes and the parse below turns
        // it into 0.
        if (inputSalario.getText().toString().trim().isEmpty()) {
            inputLayoutSalario.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputSalario);
            return false;
        } else {
            inputLayoutSalario.setErrorEnabled(false);
        }

        try {
            importe = Float.parseFloat(inputSalario.getText().toString());
        } catch (Exception e) {
            importe = 0;
        }

        return true;
    }

    /**
     * The field's visible text decides validity, not the organizacion value set by the click
     * listener.
     */
    public boolean validateSpOrganizacion() {
        if (spOrganizacion.getText().toString().trim().isEmpty()) {
            lyOrganizacion.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spOrganizacion);
            return false;
        } else {
            lyOrganizacion.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * As with the organization field, only the shown text is checked; tipoBolsa is set separately
     * by the click listener.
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

    /**
     * Calls Y0 on the activity's support fragment manager; if that throws, it falls back to
     * onBackPressed, and any error there is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception er) {
            }
        }
    }
}
