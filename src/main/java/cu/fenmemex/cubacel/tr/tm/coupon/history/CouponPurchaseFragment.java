/*
 * Buys a fuel coupon paid from a bank account. onCreateView reads an optional BankAgency argument
 * to choose a bank number and a two-digit agency code, binds the amount, beneficiary and contact
 * controls, and then hands the root view to the inherited account components. Accept validates the
 * amount and the account selection, then sends the request either through UssdCaller or through
 * the UssdManager built in onCreateView, depending on isPartialUSSD. The contact button opens the
 * system contact picker, and its result is turned into a normalized mobile number in the
 * beneficiary field.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.history;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ui.BaseAccountsFragment;
import cu.fenmemex.cubacel.tr.tm.sms.model.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.sms.ussd.manager.UssdManager;

public class CouponPurchaseFragment extends BaseAccountsFragment {

    public BankAgency agencia;
    /**
     * Stays 0 when no agency argument is given; otherwise it is 1 to 3.
     */
    public int banco = 0;
    public AutoCompleteTextView txBeneficiario;
    public AutoCompleteTextView txMonto;
    public TextInputLayout lyBeneficiario, lyMonto;
    public Button btnAceptar;
    public ImageButton btnContacts;
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code
    public String movil;
    private Uri contactUri;

    /**
     * Stays empty without an agency argument; only the isPartialUSSD path sends it.
     */
    public String agenciaL = "";

    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the contact picker result is handled, and a null Intent is ignored.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalizes the picked number. "+53 5 123 4567" loses its spaces, giving "+5351234567".
     * Because a plus is present, the first character is dropped, giving "5351234567". That is 10
     * characters starting with "535", so the first two are dropped, giving "51234567". A leading
     * '0' is also removed. Any exception, such as no mobile number being found, leaves the field
     * unchanged.
     */
    private void renderContact(Uri contactUri) {
        try {

            String beneficiario = getPhone(contactUri).replace(" ", "").trim();

            if (beneficiario.contains("+")) {
                beneficiario = beneficiario.substring(1);
            }

            if (beneficiario.charAt(0) == '0') {
                beneficiario = beneficiario.substring(1);
            }

            if (beneficiario.substring(0, 3).toString().contains("535") || beneficiario.substring(0, 3).toString().contains("536")) {
                if (beneficiario.length() == 10) {
                    beneficiario = beneficiario.substring(2);
                }
            }

            txBeneficiario.setText(beneficiario);

        } catch (Exception ex) {
        }
    }

    /**
     * Runs two queries. The first reads the contact _ID from the picked URI. The second finds that
     * contact's phone rows of mobile type and returns the first number. The result is null when no
     * such row exists. Each cursor is closed before the method moves on.
     */
    private String getPhone(Uri contactUri) {
        String contactId = null;
        String phone = null;

        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            contactId = cursor.getString(idColumn);
        }
        cursor.close();

        cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{contactId},
                null);
        if (cursor.moveToFirst()) {
            int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            phone = cursor.getString(phoneColumn);
        }
        cursor.close();

        return phone;
    }

    private void busk_contactos(View v) {
        // Uses PICK_CONTACT_REQUEST so onActivityResult can recognize the reply.
        Intent intentPickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intentPickContact, PICK_CONTACT_REQUEST);
    }

    public void loadViewUI(View root) {

        txBeneficiario = root.findViewById(R.id.txBeneficiario);
        lyBeneficiario = root.findViewById(R.id.lyBeneficiario);
        txMonto = root.findViewById(R.id.txMonto);
        lyMonto = root.findViewById(R.id.lyMonto);

        btnContacts = root.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactosOnClick);

        btnAceptar = root.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.uh5dp5sljybbt, container, false);
        this.context = container.getContext();

        manager = new UssdManager(context, CouponPurchaseFragment.this);

        // Maps BPA, BANDEC and Metropolitano to 1/"01", 2/"02" and 3/"03". Without the key,
        // agencia stays null and the defaults remain.
        if ((getArguments() != null && getArguments().containsKey("P6yWODSm03"))) {

            agencia = (BankAgency) getArguments().getSerializable("P6yWODSm03");

            switch (agencia) {
                case BPA:
                    banco = 1;
                    agenciaL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agenciaL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agenciaL = "03";
                    break;
            }
        }

        loadViewUI(rootView);

        // Receives agencia even when it is null.
        initComponentesCuentas(rootView, agencia);

        return rootView;
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            // Runs before validation, whatever the validation outcome.
            submitForm();

            if (isFieldsOK()) {

                try {

                    enviarUSSD();

                } catch (Exception ex) {

                }
            }
        }
    };

    private View.OnClickListener btnContactosOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            busk_contactos(v);
        }
    };

    private boolean isFieldsOK() {

        // Amount is checked first, then account selection, and the first failure stops the chain.
        if (!validateMonto()) {
            return false;
        }

        if (!validateSelectionAccounts()) {
            return false;
        }

        return true;
    }

    /**
     * An empty field fails with its own message. Otherwise the error is cleared, then the text is
     * parsed: "0.5" fails the minimum of 1, "1" passes, and "abc" fails with "Monto incorrecto".
     */
    private boolean validateMonto() {

        if (txMonto.getText().toString().trim().isEmpty()) {

            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
        }

        try {

            Float valor = Float.valueOf(Float.parseFloat(txMonto.getText().toString().trim()));

            if (valor < 1) {

                lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }

        } catch (Exception ex) {

            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }

        return true;
    }

    private void enviarUSSD() {

        try {

            Float monto = Float.parseFloat(txMonto.getText().toString().trim());

            // Two decimals are used only in the message, while the request string uses Float's own
            // text. For 25, the message shows "25.00" and the request contains "25.0".
            String mSaldo = String.format("%.2f", monto).toString();

            // monedaTarjeta and cuentaOrigen are inherited fields, read as they are when Accept is
            // pressed.
            String ussd = "0000*" + monto + "*1*" + monedaTarjeta + "*" + cuentaOrigen;
            String message = "Confirme que desea comprar un cup\u00F3n de combustible por el importe de " + mSaldo + " CUP.";

            ViewGroup frmBanco = rootView.findViewById(R.id.frmBanco);

            // Sends the whole string in one UssdCaller call unless isPartialUSSD is set. In that
            // case UssdManager also receives the agency code and MAX_PARAMETERS_PQUETE.
            if (!isPartialUSSD) {
                UssdCaller.actionCallUSSDBack(context, "35", ussd, message, frmBanco,
                        getFragmentManager());
            } else {

                manager.principalEnviarUSSD(context, "110", "35", agenciaL,
                        MAX_PARAMETERS_PQUETE, ussd, message, frmBanco,
                        getFragmentManager());
            }

        } catch (Exception ex) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCloseAndBack() {

        // If the fragment manager call throws, the activity's back press is tried instead; a
        // failure there is ignored.
        try {

            getActivity().getSupportFragmentManager().Y0();

        } catch (Exception ex) {

            try {

                getActivity().onBackPressed();
            } catch (Exception ex2) {
            }
        }
    }

    @Override
    public void nuevoDatos() {

    }
}
