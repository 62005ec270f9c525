/*
 * Collects a fuel-coupon amount and a beneficiary phone, checks them, and issues the purchase as a
 * USSD request. onCreateView reads the optional category argument into banco and agenciaL, wires
 * the views, then passes the category to the inherited account selector. Pressing accept runs
 * submitForm and validates the amount and the chosen account. It then builds the USSD string in
 * enviarUSSD and routes it through UssdDialogs or the UssdSender manager, depending on
 * isPartialUSSD. The contacts button opens the system picker, and onActivityResult feeds the
 * picked contact through getPhone and renderContact into the beneficiary field.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.purchase;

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

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class CouponPurchaseFragment extends AccountSelectionFragment {

    //UI References
    public ProductCategory agencia;
    public int banco = 0;
    public String movil;

    public ImageButton btnContacts;
    public Button btnAceptar;
    public String agenciaL ="";

    public AutoCompleteTextView txBeneficiario,txMonto;
    public TextInputLayout lyBeneficiario ,lyMonto;

    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    public static final int PICK_CONTACT_REQUEST  = 1;

    private Uri contactUri ;

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitForm();
            // Nothing is sent unless both the amount and the account selection pass. Failures are
            // reported as errors on the fields themselves.
            if(isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {}
            }
        }
    };
    private View.OnClickListener btnContactosOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            busk_contactos(view);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.w2vcn78pzewp0t, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);

        // Without this argument, agencia stays null, banco stays 0 and agenciaL stays empty, and
        // null is passed on to initComponentesCuentas.
        if(getArguments()!=null && getArguments().containsKey("DRsF1DGxtW")){
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            // Each recognised category maps to a numeric index and a two-digit code, e.g. BANDEC
            // gives banco 2 and agenciaL "02". Any other value keeps the defaults, and agenciaL is
            // later passed to principalEnviarUSSD.
            switch (agencia){
                case BPA:
                    banco = 1;
                    agenciaL ="01";
                    break;
                case BANDEC:
                    banco = 2;
                    agenciaL ="02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agenciaL ="03";
                    break;
            }
        }

        loadViewUI(rootView);

        initComponentesCuentas(rootView, agencia);

        return rootView;
    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * Finds the amount and beneficiary inputs and their TextInputLayout wrappers, which display
     * validation errors, and attaches both click listeners. It must run before any validation
     * reads these fields.
     */
    public void loadViewUI(View v){
        txBeneficiario  = (AutoCompleteTextView) v.findViewById(R.id.txBeneficiario);
        lyBeneficiario = (TextInputLayout) v.findViewById(R.id.lyBeneficiario);
        txMonto = (AutoCompleteTextView) v.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) v.findViewById(R.id.lyMonto);

        btnContacts = (ImageButton) v.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactosOnClick);

        btnAceptar  = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    private void enviarUSSD() {
        try {
            // Worked example: input "12.5" gives monto 12.5 and montol "12.50" for the message,
            // formatted in the default locale. cadena becomes "0000*12.5*1*" followed by
            // monedaTarjeta, "*" and cuentaOrigen, taken from the inherited selection state.
            float monto = Float.parseFloat(txMonto.getText().toString().trim());
            String montol= String.format("%.2f",monto );
            String cadena ="0000*"+ monto+ "*1*"+ monedaTarjeta + "*" + cuentaOrigen ;
            String msg = "Confirme que desea comprar un cupón de combustible por el importe de "+montol+" CUP.";
            ViewGroup viewGroup = (ViewGroup)rootView.findViewById(R.id.frmBanco);
            // isPartialUSSD picks the route. Otherwise the string goes to
            // UssdDialogs.actionCallUSSDBack with "35"; when it is set,
            // UssdSender.principalEnviarUSSD also receives "110", agenciaL and
            // MAX_PARAMETERS_PQUETE. Both routes get the confirmation message and the frmBanco
            // container.
            if (!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context,"35",cadena,msg, viewGroup,getFragmentManager());
            else manager.principalEnviarUSSD(context,"110","35",agenciaL,MAX_PARAMETERS_PQUETE, cadena,msg, viewGroup,getFragmentManager());
        }catch (Exception e){
            // A parse failure, or any exception from either route, ends here with a short toast
            // instead of a crash.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The amount is checked first, so an account-selection error appears only once the amount is
     * valid.
     */
    private boolean isFieldsOK() {
        if(!validateMonto()) return false;
        if(!validateSelectionAccounts()) return false;

        return true;
    }

    private boolean validateMonto() {
        // Blank input fails with the empty-amount message. Otherwise the previous error is cleared
        // before parsing, so a stale message doesn't linger.
        if(txMonto.getText().toString().trim().isEmpty()){
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }else {
            lyMonto.setErrorEnabled(false);
        }
        try{
            Float monto = Float.parseFloat(txMonto.getText().toString().trim());
            // Values below 1 are rejected, e.g. "0.5" fails while "1" passes. Text that
            // Float.parseFloat cannot parse falls to the catch and shows "Monto incorrecto".
            if (monto<1) {
                lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }
        }catch (Exception e){
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }

        return true;
    }

    private void busk_contactos(View v){
        Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent,PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // resultCode is not checked. Only the request code and a non-null intent decide whether
        // the picked contact is read.
        if (reqCode == PICK_CONTACT_REQUEST
                && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    private void renderContact(Uri contacto) {


        // Normalisation example: "+53 5 123 4567" loses its spaces to become "+5351234567", and
        // then loses its first character to become "5351234567". It is 10 characters long and
        // starts with "535", so the leading "53" is dropped, leaving "51234567". A null phone or a
        // string shorter than 3 characters throws here and is swallowed, leaving the field
        // unchanged.
        try {
            String telefono = getPhone(contacto);
            telefono=telefono.replace(" ","");
            telefono = telefono.trim();
            if (telefono.contains("+")) telefono = telefono.substring(1);
            if (telefono.charAt(0)=='0') telefono = telefono.substring(1);
            if ((telefono.substring(0,3).toString().contains("535") || telefono.substring(0,3).toString().contains("536")) && telefono.length()==10)
                telefono= telefono.substring(2);
            txBeneficiario.setText(telefono);
        } catch (Exception e) {}
    }


    /**
     * Makes two queries: the first resolves the picked contact URI to its _ID, and the second
     * reads "data1", the phone number column, from Phone rows with that CONTACT_ID and
     * TYPE_MOBILE. Only the first matching mobile number is returned, or null if there is none.
     */
    private String getPhone(Uri contactUri2) {
        String id = null;
        // getting contacts ID
        Cursor cursorID = context.getContentResolver().query(contactUri2,
                new String[] { ContactsContract.Contacts._ID },
                null, null, null);
        if (cursorID.moveToFirst()) {
            id = cursorID
                    .getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        String phone = null;
        // Using the contact ID now we will get contact phone number
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.TYPE
                + "= "
                + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        Cursor cursorPhone = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "data1" },
                selection, new String[] { id }, null);
        if (cursorPhone.moveToFirst()) {
            phone = cursorPhone.getString(cursorPhone.getColumnIndex("data1"));
        }
        cursorPhone.close();
        return phone;
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void onCloseAndBack(){
        try {
            // Pops the top back-stack entry. If that throws, the activity's back handling is tried
            // instead, and any failure there is ignored.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {}
        }
    }
}
