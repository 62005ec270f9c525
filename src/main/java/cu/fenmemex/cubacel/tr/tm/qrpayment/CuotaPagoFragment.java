/*
 * Collects a member's CI number, a declared income and a bag choice. It joins them into a
 * star-separated USSD parameter string and hands that, with a confirmation message, to
 * UssdDialogs.actionCallUSSDBack or to the UssdSender built in onCreateView, depending on the
 * inherited isPartialUSSD flag. A checkbox reveals an optional confirmation-phone panel, and its
 * state in isEnviarAuxDat decides whether the typed phone or the placeholder "00" goes into the
 * string. The contacts button asks for READ_CONTACTS if needed, then opens the system contact
 * picker; onActivityResult passes the chosen contact to renderContact, which gets its mobile
 * number through getPhone, normalises it and fills the phone field. onCreateView must run before
 * submitForm or any listener, since they all use the views it binds.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class CuotaPagoFragment extends AccountSelectionFragment {

    /**
     * Declared income parsed by validateSalario. It stays 0 when the text is not a number, and it
     * is concatenated as a float, so an entry of 1500 appears as "1500.0" in the USSD string.
     */
    public float importe = 0;
    /**
     * Bag code sent as the last USSD field: 0 until spClickBolsa runs, then 2.
     */
    public int tipoBolsa = 0;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Mirrors chConfirmPhone; submitForm reads txPhoneConfirm only while this is true.
     */
    public boolean isEnviarAuxDat = false;
    public CheckBox chConfirmPhone;
    public AutoCompleteTextView txPhoneConfirm;
    public HistoryDropDownView spBolsas;
    public ConstraintLayout modalConfirmarPago;
    public TextView txContacto;
    /**
     * Filled by getPhone from the display_name column as a side effect. renderContact shows it and
     * then resets it to "" so a later pick cannot reuse it.
     */
    public String displayContact;
    public ImageButton btnContacts;
    public Uri contactUri;
    public TextView titulo;
    private Button btnAceptar;
    private TextView inputCI;
    private TextInputLayout inputLayoutCI;
    private TextView inputSalario;
    private TextInputLayout inputLayoutSalario;
    public TextInputLayout lyPhoneConfirm;
    private TextInputLayout lyBolsas;

    /**
     * Every item pick sets tipoBolsa to 2, whatever option index arrives.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int option) {
            tipoBolsa = 2;
        }
    };
    /**
     * When checked, shows the confirmation-phone panel and raises isEnviarAuxDat; when unchecked,
     * hides the panel and clears the flag. Any exception, such as modalConfirmarPago not yet being
     * bound, is swallowed.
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
            } catch (Exception e) {

            }
        }
    };
    /**
     * Request code shared by busk_contactos and onActivityResult, so the picker's result can be
     * recognised.
     */
    public final static int PICK_CONTACT_REQUEST = 1;
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // On API 23 and later, a denied READ_CONTACTS permission is only requested on this
                // tap, with request code 0; the picker opens on a later tap once the check no
                // longer reports denied. Below API 23 the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                                == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is read from the container, so a null container would throw here; manager is
        // built with this fragment as its callback target.
        rootView = inflater.inflate(R.layout.in5x1amm7qdor, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);

        /* UI */
        titulo = (TextView) rootView.findViewById(R.id.toolbar_title);
        titulo.setText(R.string.head_pcc);
        inputLayoutCI = (TextInputLayout) rootView.findViewById(R.id.lyCIPartido);
        inputCI = (TextView) rootView.findViewById(R.id.textCell);
        inputLayoutSalario = (TextInputLayout) rootView.findViewById(R.id.input__layout_salario);
        inputSalario = (TextView) rootView.findViewById(R.id.inputSalario);

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        // The bag list comes from a string-array resource, and spClickBolsa is attached right
        // after so each pick updates tipoBolsa.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        chConfirmPhone = (CheckBox) rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        // The superclass step runs before any validation here. Validation then stops at the first
        // failing field, so only one error is shown and focused at a time.
        super.submitForm();
        if (!validateSalario()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        nuevoDatos();
        // Placeholder phone, sent when the checkbox is off or the phone field is blank after
        // trimming.
        String movilConfirmar = "00";
        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0) {
            movilConfirmar = txPhoneConfirm.getText().toString().trim();
        }
        String ci = inputCI.getText().toString().trim();

        String msg = "¿ Desea pagar la cuota del militante con CI: " + ci + " y un ingreso declarado de " + importe + " CUP?";
        // Fields are joined with '*'. For example, CI "12345678901", income text "1500", the panel
        // off and a bag picked give "12345678901*1500.0*0000*00*2".
        String cadena = ci + "*" + importe + "*0000*" + movilConfirmar + "*" + tipoBolsa;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);

        // With isPartialUSSD false, the string goes to UssdDialogs with code "7"; otherwise
        // manager receives it together with further fixed codes and the inherited
        // MAX_PARAMETERS_PQUETE. Both paths get the same message, the frmElectricidad view group
        // and the fragment manager.
        if (!isPartialUSSD) UssdDialogs.actionCallUSSDBack(context, "7", cadena, msg, group, getFragmentManager());
        else manager.principalEnviarUSSD(context, "110", "7", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
    }

    /**
     * A blank income gets an error and focus, and returns false. Otherwise the error is cleared
     * and the text parsed; a non-numeric value such as "abc" still passes, with importe set to 0.
     */
    private boolean validateSalario() {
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

    @Override
    public void nuevoDatos() {
    }

    /**
     * Only checks that the drop-down shows some text; tipoBolsa is not consulted.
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
     * Starts the system contact picker; the chosen contact's URI comes back in onActivityResult
     * under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // resultCode is not checked. A null Intent is ignored, and any other result carrying this
        // request code is rendered.
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalises the number from getPhone: spaces are removed, the first character is dropped when
     * a '+' occurs, a leading '0' is dropped, and a 10-digit number starting with 535 or 536 loses
     * its first two digits. For example, "+53 5123 4567" becomes "5351234567" and then "51234567".
     */
    public void renderContact(Uri contactUri) {
        try {
            String telf = getPhone(contactUri);
            // A null number, from no mobile entry or a failed lookup, leaves the form untouched.
            if (telf != null) {
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+")) {
                    telf = telf.substring(1);
                }
                // An empty string here, or one shorter than three characters in the next check,
                // throws. The catch then only clears displayContact, leaving the phone field
                // unchanged.
                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                if (((telf.substring(0, 3).toString().contains("535")) || (telf.substring(0, 3).toString().contains("536"))) && (telf.length() == 10)) {
                    telf = telf.substring(2);
                }
                txPhoneConfirm.setText(telf);
                // The name label is updated only when getPhone found a name, so an earlier name
                // stays on screen if the new contact has none.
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

    /**
     * Runs two queries: first the contact's _ID from the picked URI, then the phone rows with that
     * contact_id whose type column data2 equals TYPE_MOBILE. It reads the number (data1) and
     * display_name from the first row only. It returns null when no mobile row exists or any step
     * throws, for example on a null cursor.
     */
    private String getPhone(Uri contactUri) {
        try {
            // Cleared first so a failed lookup never leaves the previous contact's name behind.
            displayContact = "";
            Cursor cols = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            String id = null;
            if (cols.moveToFirst()) {
                id = cols.getString(0);
            }
            cols.close();
            String whereClause = "contact_id = ? AND " + "data2" + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            cols = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"data1", "display_name"}, whereClause, new String[]{id}, null);
            String phoneNumber = null;
            if (cols.moveToFirst()) {
                phoneNumber = cols.getString(0);
                displayContact = cols.getString(1);
            }
            cols.close();

            return phoneNumber;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {
    }

    /**
     * Pops the host activity's back stack. If that throws, for example with no activity attached,
     * it falls back to onBackPressed, and a second failure is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}
