/*
 * Builds a USSD payment request from a member's CI, a declared income amount and an optional
 * confirmation phone number. A ServiceCategory argument selects the bank, giving both banco and a
 * two-digit agencyL. submitForm runs the base-class step, then validates the amount and the
 * account selection. It joins CI, amount, monedaTarjeta, auxDat and cuentaOrigen with "*". The
 * request goes either through UssdActions with code "7" or, when isPartialUSSD is set, through the
 * UssdManager built in onCreateView. The contact button checks the permission and starts a picker.
 * onActivityResult then passes the picked contact to renderContact, which uses getPhone to read a
 * mobile number and name and normalises the number into the confirmation field.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.services;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;

import java.util.ArrayList;
import java.util.List;

public class PagoCuotaFragment extends BaseUssdFragment {

    public PagoCuotaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex2) {

            }
        }
    }

    public TextView titulo;

    public ServiceCategory agencia;
    public int banco;
    public String agencyL = "";


    public ConstraintLayout modalConfirmarPago;
    public CheckBox chConfirmPhone;
    public TextInputLayout lyPhoneConfirm;
    public AutoCompleteTextView txPhoneConfirm;
    /**
     * Mirrors the checkbox and decides whether the confirmation phone or "00" goes into the
     * parameters.
     */
    public boolean isEnviarAuxDat = false;
    public TextView txContacto;
    public Uri contactUri;
    public String displayContact;

    private AutoCompleteTextView inputSalario, inputCI;
    private TextInputLayout inputLayoutSalario, inputLayoutCI;
    private Button btnAceptar;
    public ImageButton btnContacts;
    /**
     * Matched in onActivityResult to recognise the contact picker's result.
     */
    public final static int PICK_CONTACT_REQUEST = 1;
    /**
     * Set by validateMonto on each successful parse and then read by submitForm for both the
     * question and the parameters.
     */
    public float importe = 0;
    /**
     * One adapter over this list serves both the CI and amount fields, and nothing in this class
     * adds entries to it.
     */
    public List<String> facList = new ArrayList<>();

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // Showing or hiding the confirmation panel and setting the flag happen together,
                // so the panel's visibility always matches what submitForm sends.
                if (isChecked) {
                    modalConfirmarPago.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                } else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }

            } catch (Exception ex) {

            }
        }
    };

    private void busk_contactos(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    /**
     * Runs two queries. The first resolves the contact's _ID from the picked URI. The second looks
     * for mobile-type phone rows with that id. displayContact is reset first so a stale name is
     * not reused. The result is null when no mobile row is found or when any step throws.
     */
    private String getPhone(Uri contacUri) {
        try {
            String phoneNumber = null;
            displayContact = "";
            String contactId = null;
            Cursor c = context.getContentResolver().query(contacUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (c.moveToFirst()) {
                contactId = c.getString(0);
            }

            c.close();

            c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                    ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactId}, null);
            // Only the first matching mobile row is used, for both the number and the display
            // name.
            if (c.moveToFirst()) {
                phoneNumber = c.getString(0);
                displayContact = c.getString(1);
            }

            c.close();

            return phoneNumber;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A non-numeric amount is rejected: the error is shown and validation fails.
     */
    private boolean validateMonto() {
        if (inputSalario.getText().toString().trim().isEmpty()) {
            inputLayoutSalario.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputSalario);
            return false;
        } else {
            try {
                // Example: "1500" parses to 1500.0, which later appears as "1500.0" in the
                // parameters. Text that Float does not accept sets importe to 0 and fails
                // validation.
                importe = Float.parseFloat(inputSalario.getText().toString());
            } catch (Exception ex) {
                importe = 0;
                inputLayoutSalario.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputSalario);
                return false;
            }
            return true;
        }
    }

    @Override
    public void onUssdResponseReceived(String ussdResponseMsg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pbjaovnu5zire, container, false);

        this.context = container.getContext();
        // The manager is created with this fragment as its second argument and is used only on the
        // partial path in submitForm.
        manager = new UssdManager(context, this);

        if (getArguments() != null && getArguments().containsKey("DihYLghnyb")) {
            agencia = (ServiceCategory) getArguments().getSerializable("DihYLghnyb");
            // BPA maps to 1/"01", BANDEC to 2/"02" and Metropolitano to 3/"03". When the key is
            // absent, agencia stays null and the base components are set up with null.
            switch (agencia) {
                case BPA:
                    banco = 1;
                    agencyL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agencyL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agencyL = "03";
                    break;
                default:
                    break;
            }
        }

        initComponentesCuentas(rootView, agencia);

        //HEAD
        titulo = (TextView) rootView.findViewById(R.id.toolbar_title);
        titulo.setText(R.string.head_pcc);

        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCI = (TextInputLayout) rootView.findViewById(R.id.lyCIPartido);
        inputCI = (AutoCompleteTextView) rootView.findViewById(R.id.textCell);
        inputCI.setAdapter(adapter);
        inputLayoutSalario = (TextInputLayout) rootView.findViewById(R.id.input__layout_salario);
        inputSalario = (AutoCompleteTextView) rootView.findViewById(R.id.inputSalario);
        inputSalario.setAdapter(adapter);
        // Tapping the CI field opens its dropdown even before anything is typed.
        inputCI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCI.showDropDown();
            }
        });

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

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // -1 is PackageManager.PERMISSION_DENIED. In that case a request is made with
                    // code 0 and the picker is not started in this pass.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == -1) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(view);
                    }
                } else {
                    busk_contactos(view);
                }
            } catch (Exception ex) {

            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Checking data guards against a picker that returned no intent, for example after
            // being cancelled.
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    public void renderContact(Uri contactUri) {
        try {
            String phone = getPhone(contactUri);
            if (phone != null) {
                // Example: "+53 5 123 4567" loses its spaces and becomes "+5351234567". Dropping
                // the first character gives "5351234567". Its prefix is "535" and its length is
                // 10, so two characters are cut, leaving "51234567".
                phone = phone.replace(" ", "").trim();

                if (phone.contains("+")) {
                    phone = phone.substring(1);
                }

                // A single leading zero is removed, so "0" followed by seven more digits keeps
                // those seven.
                if (phone.charAt(0) == '0') {
                    phone = phone.substring(1);
                }

                // A number shorter than three characters makes substring throw. The catch then
                // clears displayContact and leaves the phone field unchanged.
                if ((phone.substring(0, 3).toString().contains("535") || phone.substring(0, 3).toString().contains("536"))) {
                    if (phone.length() == 10) {
                        phone = phone.substring(2);
                    }
                }

                txPhoneConfirm.setText(phone);
                if (displayContact != null) {
                    // The name is shown only when the phone query returned one, and it is cleared
                    // after being shown so the next pick starts empty.
                    if (displayContact.length() > 0) {
                        txContacto.setText(displayContact);
                        txContacto.setVisibility(View.VISIBLE);
                        displayContact = "";
                    }
                }
            }
        } catch (Exception ex) {
            displayContact = "";
        }
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateMonto())
            return;

        if (!validateSelectionAccounts())
            return;

        nuevoDatos();

        // auxDat is "00" unless the checkbox is ticked and the phone field holds non-blank text.
        String auxDat = isEnviarAuxDat ? (txPhoneConfirm.getText().toString().trim().length() > 0 ? txPhoneConfirm.getText().toString().trim() : "00") : "00";
        String ci = inputCI.getText().toString().trim();

        String descrip = "¿ Desea pagar la cuota del militante con CI: " + ci + " y un ingreso declarado de " + importe + " " + "CUP?";
        // Example: CI "123" and importe 1500.0 give "123*1500.0*" followed by the inherited
        // currency, then "*00*" when no phone is sent, then the inherited source account.
        String parametros = ci + "*" + importe + "*" + monedaTarjeta + "*" + auxDat + "*" + cuentaOrigen;

        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        // The inherited isPartialUSSD flag chooses between the single-call path and the manager
        // path.
        if (!isPartialUSSD)
            UssdActions.actionCallUSSDBack(context, "7", parametros, descrip, viewGroup, getFragmentManager());
        else {
            // agencyL is "" when no bank was recognised in onCreateView. MAX_PARAMETERS_PQUETE
            // comes from the base class.
            manager.principalEnviarUSSD(context, "110", "7", agencyL,
                    MAX_PARAMETERS_PQUETE, parametros, descrip, viewGroup, getFragmentManager());
        }
    }
}
