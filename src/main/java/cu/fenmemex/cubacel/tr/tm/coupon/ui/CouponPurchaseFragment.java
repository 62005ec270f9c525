/*
 * Buys a fuel coupon for an entered amount, using an account chosen through the account controls
 * of BaseUssdFragment. onCreateView reads the bank from the arguments and maps it to a bank number
 * and a two-digit agency code. It then creates the UssdManager, binds the views and builds the
 * account controls for that bank. On accept, the amount and the account selection are validated.
 * enviarUSSD then either dispatches the whole code in one call or hands it to the manager,
 * depending on the inherited isPartialUSSD flag. A contact picker fills the beneficiary field with
 * the picked contact's mobile number.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.ui;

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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.ticket.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.stats.model.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;

public class CouponPurchaseFragment extends BaseUssdFragment {
    public AutoCompleteTextView txBeneficiario;
    public TextInputLayout lyBeneficiario;
    public AutoCompleteTextView txMonto;
    public TextInputLayout lyMonto;

    public Button btnAceptar;
    public ImageButton btnContacts;

    public BankType agencia;
    public int banco = 0;
    public String movil;
    public String agenciaL = "";

    private Uri contactUri;
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * submitForm runs on every click, before the local checks; sending happens only when both the
     * amount check and the account-selection check pass.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitForm();
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {
                }
            }
        }
    };

    private void enviarUSSD() {
        try {
            // validateMonto has already ensured the text parses and is at least 1, so this parse
            // is expected to succeed.
            float monto = Float. parseFloat(txMonto.getText().toString().trim());
            // importe is used only in the message, while the code string joins the raw float. An
            // entry of 25 shows "25.00" in the message but puts "25.0" in the code.
            String importe = String.format("%.2f", monto);
            String ussdEmpresa = "35";

            // Fields are joined with '*' in a fixed order: the "0000" prefix, the amount, 1, the
            // card currency and the source account; the last two are inherited fields.
            String ussdPincipal = "0000*"+monto+"*1*"+monedaTarjeta+"*"+cuentaOrigen;
            String msgUssd = "Confirme que desea comprar un cupón de combustible por el importe de "+importe+" CUP.";

            ViewGroup ly = rootView.findViewById(R.id.frmBanco);

            // Without partial sending, the full code goes to UssdDispatcher in one call. Otherwise
            // the manager receives the package code "110", the company code, the agency code set
            // in onCreateView and MAX_PARAMETERS_PQUETE.
            if (!(isPartialUSSD)) {
                UssdDispatcher.actionCallUSSDBack(context, "35", ussdPincipal, msgUssd, ly, getFragmentManager());
            } else {
                String ussdPquete = "110";
                manager.principalEnviarUSSD(context, ussdPquete, ussdEmpresa, agenciaL, MAX_PARAMETERS_PQUETE, ussdPincipal, msgUssd, ly, getFragmentManager());
            }
        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    private void busk_contactos(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }
    /**
     * Runs two queries. The first reads the picked contact's _ID; the second finds that contact's
     * phone rows of type mobile and takes the number from the first row. Returns null when no
     * mobile row matches.
     */
    private String getPhone(Uri uri) {
        String phoneNo = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID},null, null, null);
        if (cursor.moveToFirst()) {
            phoneNo = cursor.getString(0);
        }
        cursor.close();
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.DATA},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{phoneNo}, null);
        phoneNo = null;
        if (cursor.moveToFirst()) {
            phoneNo = cursor.getString(0);
        }
        cursor.close();
        return phoneNo;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only the contact-pick request is handled; when data is null, the beneficiary field is
        // left as it was.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    @Override
    public void onCloseAndBack() {
        try{
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try{
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }

    private void renderContact(Uri contactUri) {
        try {
            // Spaces are removed, the first character is dropped when a '+' is present, and then
            // one leading '0' is dropped. A 10-digit number starting 535 or 536 loses its first
            // two digits. For example, "+53 5 555 1234" becomes "5355551234" and then "55551234".
            // A null number, or one shorter than three characters, throws and leaves the field
            // unchanged.
            String contactNumber = getPhone(contactUri).replace(" ", "").trim();
            if (contactNumber.contains("+")) {
                contactNumber = contactNumber.substring(1);
            }
            if (contactNumber.charAt(0)=='0') {
                contactNumber = contactNumber.substring(1);
            }
            String f = contactNumber.substring(0,3).toString();
            boolean b1 = f.contains("535");
            boolean b2 = f.contains("536");
            if ((b1 || b2) && contactNumber.length()==10) {
                contactNumber = contactNumber.substring(2);
            }
            txBeneficiario.setText(contactNumber);
        } catch(Exception ex) {
        }
    }

    /**
     * Checks run in order and stop at the first failure, so the account check runs only once the
     * amount is valid.
     */
    private boolean isFieldsOK() {
        if (!validateMonto()) {
            return false;
        }
        if (!validateSelectionAccounts()) {
            return false;
        }
        return true;
    }

    @Override
    public void nuevoDatos(){
    }

    @Override
    public void onUssdResponseReceived(String responce) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.w8go7zecui6stm, container, false);
        context = container.getContext();
        // The manager is created before the views are wired, so it already exists when the
        // partial-send branch of enviarUSSD uses it.
        manager = new UssdManager(context, CouponPurchaseFragment.this);
        // Without the bank argument, agencia stays null, banco stays 0, agenciaL stays empty, and
        // initComponentesCuentas receives null.
        if (getArguments() != null && getArguments().containsKey("qF01IRoEoA")) {
            agencia = (BankType)getArguments().getSerializable("qF01IRoEoA");
            switch (agencia) {
                case  BPA:
                    banco = 1;
                    agenciaL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agenciaL = "02";
                    break;
                case    Metropolitano:
                    banco = 3;
                    agenciaL = "03";
                    break;
            }
        }

        loadViewUI(rootView);
        // Runs after loadViewUI and after agencia is resolved, since it is given the bank read
        // above.
        initComponentesCuentas(rootView,agencia);
        return rootView;
    }

    public void loadViewUI(View rootView) {
        txBeneficiario = (AutoCompleteTextView) rootView.findViewById(R.id.txBeneficiario);
        lyBeneficiario = (TextInputLayout) rootView.findViewById(R.id.lyBeneficiario);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactosOnClick);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    private View.OnClickListener btnContactosOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            busk_contactos(view);
        }
    };

    /**
     * Empty text shows the resource error. Otherwise the text must parse as a float of at least 1,
     * so "0.5" gets the minimum-amount error and "abc" gets "Monto incorrecto".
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
            Float monto = Float.valueOf(Float.parseFloat(txMonto.getText().toString().trim()));
            if (monto < 1) {
                lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }
        } catch (Exception e) {
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }

        return true;
    }
}
