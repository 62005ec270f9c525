/*
 * Collects a party member's identity number and declared income, plus an optional confirmation
 * phone that can be filled from the contacts picker, and sends the dues payment as a USSD request.
 * onCreateView reads the agency argument to set banco and agencyL, finds the views and wires the
 * listeners. submitForm checks the amount and then the inherited account selection, builds a
 * "*"-separated parameter string, and hands it either to UssdDialogs or to the UssdSender. The
 * contacts path runs btnContactsOnClick, then busk_contactos, then onActivityResult, then
 * renderContact, then getPhone. getPhone leaves the contact name in displayContact, and
 * renderContact reads it and clears it.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.recarga;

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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields used here but not declared here, such as rootView, context, manager, cuentaOrigen,
 * monedaTarjeta and isPartialUSSD, come from AccountSelectionFragment.
 */
public class PartyDuesFragment extends AccountSelectionFragment {
    private TextInputLayout inputLayoutCI, inputLayoutSalario;
    private AutoCompleteTextView inputCI, inputSalario;
    public List<String> facList;
    public CheckBox chConfirmPhone;
    public TextInputLayout lyPhoneConfirm;
    public AutoCompleteTextView txPhoneConfirm;
    public TextView titulo;
    public ProductCategory agencia;
    public int banco;
    /**
     * Only the checkbox listener sets this flag. When it is true and the confirmation field holds
     * text, that text takes the place of "00" in the USSD string.
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Set by validateMonto. It becomes 0 when the salary text is not a number.
     */
    public float importe = 0;

    /**
     * Agency code passed to principalEnviarUSSD. It stays "" when no agency argument arrives or
     * when the agency matches none of the switch cases.
     */
    public String agencyL = "";
    public ConstraintLayout modalConfirmarPago;
    public ImageButton btnContacts;
    public TextView txContacto;
    public Uri contactUri;
    public String displayContact;
    private Button btnAceptar;
    /**
     * Request code that onActivityResult checks to recognise the result of the contact picker.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zbxd0nhaxm9o6, container, false);
        context = container.getContext();
        this.manager = new UssdSender(this.context, this);

        // Without this argument, agencia stays null and banco stays 0. The null agencia is still
        // passed to initComponentesCuentas.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {

            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");

            // Maps each agency to a number and a two-digit code. For example, BANDEC gives banco 2
            // and agencyL "02". Any other value keeps the defaults.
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
            }
        }


        //Inicializando componentes
        initComponentesCuentas(rootView, agencia);

        titulo = rootView.findViewById(R.id.toolbar_title);
        titulo.setText(R.string.head_pcc);


        // An existing list is reused. The one adapter is shared by both the identity field and the
        // salary field, so both fields offer the same suggestions.
        if (facList == null) {
            facList = new ArrayList<>();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCI = rootView.findViewById(R.id.lyCIPartido);
        inputCI = rootView.findViewById(R.id.textCell);
        inputCI.setAdapter(adapter);
        inputLayoutSalario = rootView.findViewById(R.id.input__layout_salario);
        inputSalario = rootView.findViewById(R.id.inputSalario);
        inputSalario.setAdapter(adapter);


        // Opens the suggestion list on a tap, before anything is typed.
        inputCI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCI.showDropDown();
            }
        });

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
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // The amount is checked first, so importe holds its parsed value before the message and
        // the USSD string are built.
        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        // Placeholder sent in the phone slot when no confirmation number is given.
        String movilConfirmar = "00";


        // A checked box with a blank phone field still sends "00".
        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0) {
            movilConfirmar = txPhoneConfirm.getText().toString().trim();
        }

        String ci = inputCI.getText().toString().trim();

        String msg = "¿ Desea pagar la cuota del militante con CI: " +
                ci + " y un ingreso declarado de " + importe + " CUP?";

        // For example, CI "123" and importe 500 give "123*500.0*" + monedaTarjeta + "*00*" +
        // cuentaOrigen, because concatenating a float always adds a decimal part.
        String cadena = ci + "*" + importe + "*" + monedaTarjeta + "*" +
                movilConfirmar + "*" + cuentaOrigen;


        ViewGroup group = rootView.findViewById(R.id.frmElectricidad);

        // With the full USSD path, the string goes to UssdDialogs under code "7". Otherwise the
        // manager sends it with "110", "7", the agency code and the superclass limit
        // MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "7", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "7", agencyL,
                    MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }

    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Empty or blank input shows an error, focuses the field and stops submission. Non-numeric
     * input such as "abc" does not stop it: importe becomes 0 and the method returns true.
     */
    private boolean validateMonto() {
        if (inputSalario.getText().toString().trim().isEmpty()) {
            inputLayoutSalario.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputSalario);
            return false;
        } else {
            try {
                importe = Float.parseFloat(inputSalario.getText().toString());
            } catch (Exception e) {
                importe = 0F;
            }
        }

        return true;
    }

    /**
     * Shows or hides the confirmation panel and keeps isEnviarAuxDat in step with the checkbox.
     * Any exception is ignored.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


            try {
                if (b) {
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
     * On API 23 and later, a missing READ_CONTACTS permission only triggers a permission request
     * with code 0, and this tap does not open the picker. The picker opens on a tap made after the
     * permission is granted.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                            PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(view);
                    }
                } else {
                    busk_contactos(view);
                }
            } catch (Exception e) {
            }
        }
    };

    private void busk_contactos(View v) {

        // Opens the system contact picker. The chosen contact URI comes back in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. Only a null data Intent skips rendering.
        if (requestCode == PICK_CONTACT_REQUEST && data != null)
        {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Normalises the number before showing it. For example, "+53 5 555 1234" loses its spaces to
     * give "+5355551234", then loses the plus to give "5355551234". That is 10 characters starting
     * "535", so the first two digits are dropped, leaving "55551234". A single leading '0' is also
     * removed. Too short a number throws, and the exception is caught and clears displayContact.
     */
    public void renderContact(Uri uri) {
        try {
            String telef = getPhone(uri);
            if (telef != null) {
                telef = telef.replace(" ", "").trim();

                if (telef.contains("+")) {
                    telef = telef.substring(1);
                }
                // charAt(0) throws on an empty string. The catch below handles it.
                if (telef.charAt(0) == '0') {
                    telef = telef.substring(1);
                }
                // contains on a three-character substring works as an equality test against "535"
                // or "536".
                if ((telef.substring(0, 3).toString().contains("535") || telef.substring(0, 3).toString().contains("536")) &&
                        telef.length() == 10) {
                    telef = telef.substring(2);
                }

                txPhoneConfirm.setText(telef);
                // The contact name appears only once per pick, because it is reset to "" right
                // after it is shown.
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
     * Makes two queries. The first reads the contact's _ID from the picked URI. The second looks
     * for mobile-type phone rows with that id, and the first row supplies both the number and the
     * display name. The method returns null when no mobile number exists or when any step throws.
     */
    private String getPhone(Uri uri) {

        try {
            Cursor cursor, phones;
            String phoneNo = null;
            String id = null;
            displayContact = "";

            //Query to get the contact id
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID},
                    null, null, null);
            // An empty cursor leaves id null. The phone query then runs with a null selection
            // argument.
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            // Each cursor is closed before the method moves on. An exception thrown before a close
            // skips that close.
            cursor.close();

            //Query to get the mobile phone number and display name
            String selectionClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?" +
                    " AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selectionClause, new String[]{id}, null);
            if (phones.moveToFirst()) {
                phoneNo = phones.getString(0);
                displayContact = phones.getString(1);
            }

            phones.close();
            return phoneNo;
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * USSD responses are ignored on this screen.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Pops the activity's back stack. If that throws, it falls back to onBackPressed, and any
     * error there is also ignored.
     */
    @Override
    public void onCloseAndBack() {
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
