/*
 * Collects a phone account, an amount and a balance pocket, checks them, and passes a star-joined
 * parameter string with operation code "20" and a confirmation message to
 * UssdDialogs.actionCallUSSDBack. The account field can also be filled from a picked contact.
 * onActivityResult hands the contact URI to renderContact, which calls getPhone for the contact's
 * mobile number, normalizes it and shows the contact's name. getPhone passes that name back
 * through the displayContact field, and renderContact shows it and then clears it. tipoBolsa
 * starts at 0 and becomes 1 once a pocket is picked, and it is sent as the last parameter.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class BalanceRechargeFragment extends Fragment {


    public View rootView;
    public Context context;


    private TextInputLayout lyMovil;
    private AutoCompleteTextView txMovil;
    private TextInputLayout lyMonto;
    private EditText txMonto;
    private TextInputLayout lyMonedaImporte;
    private AutoCompleteTextView txMonedaImporte;

    private Button btnAceptar;

    public static final int PICK_CONTACT_REQUEST = 1;
    private Uri contactUri;

    /**
     * Display name found by the latest getPhone call; renderContact shows it once and then resets
     * it to an empty string.
     */
    public String displayContact;
    public TextView txContacto;

    public ArrayAdapter<CharSequence> adapterTipoBolsa;
        public HistoryDropDownView spBolsas;
    private TextInputLayout lyBolsas;
    /**
     * Stays 0 until the drop-down listener fires, then stays 1 for the life of the fragment
     * whatever item was chosen.
     */
    public int tipoBolsa = 0;
    public ImageButton btSearchAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hotgzg5vajk0h, container, false);
        // The context comes from the parent container and is reused later by the contact queries
        // and the request call.
        context = container.getContext();

        lyMovil = rootView.findViewById(R.id.lyMovil);
        txMovil = rootView.findViewById(R.id.txMovil);
        lyMonto = rootView.findViewById(R.id.lyMonto);
        txMonto = rootView.findViewById(R.id.txMonto);

        lyMonedaImporte = rootView.findViewById(R.id.lyMonedaImporte);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        // The currency is preset here and read back as the third parameter of the request string.
        txMonedaImporte.setText("USD");

        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        //SPINNER DE BOLSA
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        // Pocket choices come from a string-array resource, so the items shown depend only on that
        // resource.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_usd, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busk_contactos(v);
            }
        });

        return rootView;
    }



    /**
     * Validators run in order and the method stops at the first failure, so only that field shows
     * its error and takes focus.
     */
    private void submitForm() {
        // Validar la cuenta
        if (!validateCuenta()) {
            return;
        }

        // Validar el monto
        if (!validateMonto()) {
            return;
        }

        // Validar el spinner de bolsa
        if (!validateSpBolsa()) {
            return;
        }

        String cuentaString = txMovil.getText().toString().trim();
        String montoString = txMonto.getText().toString().trim();
        String monedaString = txMonedaImporte.getText().toString().trim();
        String msg = "¿Desea realizar la recarga de la cuenta: " + cuentaString + " ?";

        // Example: account "52345678", amount "10", currency "USD" and a picked pocket give
        // "52345678*10*USD*1".
        String cadena = cuentaString + "*" + montoString + "*" + monedaString +"*"+ tipoBolsa;
        ViewGroup frmBanco = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        // "20" is the operation code handed over with the parameters, the message, the frmBanco
        // container and the fragment manager.
        UssdDialogs.actionCallUSSDBack(context, "20",cadena,msg, frmBanco, getFragmentManager());
    }

    public boolean validateSpBolsa() {
        // Checks the text shown in the drop-down, not tipoBolsa, and reuses the empty-account
        // message as its error.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);

        }
        return true;
    }

    private boolean validateCuenta() {
        if (txMovil.getText().toString().trim().isEmpty()) {
            lyMovil.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txMovil);
            return false;
        }
        else if (txMovil.getText().toString().trim().length() != 8 && txMovil.getText().toString().trim().length() != 10) {
            lyMovil.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(txMovil);
            return false;
        }
        else{
            lyMovil.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only emptiness is checked, so any non-blank text, including zero or non-numeric text, is
     * accepted.
     */
    private boolean validateMonto() {
        // Verificar si el campo monto está vacío
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The position is ignored, so every pick sets the same value.
            tipoBolsa = 1;
        }
    };

    private void busk_contactos(View v) {
        // The chosen contact comes back through onActivityResult under PICK_CONTACT_REQUEST.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Only the presence of data is checked, not resultCode.
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Trace for "+53 5234 5678": spaces are removed, giving "+5352345678"; the plus is dropped,
     * giving "5352345678"; the first three characters are "535" and the length is 10, so two
     * characters are cut, giving "52345678".
     */
    private void renderContact(Uri contactUri){
        try{
            String telf = getPhone(contactUri).replace(" ","").trim();

            // The first character is removed whenever a plus appears anywhere in the number, on
            // the assumption that it leads.
            if(telf.contains("+")){
                telf = telf.substring(1);
            }

            if(telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }

            // The first two characters are dropped only when both the prefix and the length of 10
            // match; other numbers go into the field as they are.
            if((telf.substring(0,3).toString().contains("535") || telf.substring(0,3).toString().contains("536")) && telf.length() == 10){
                telf = telf.substring(2);
            }

            txMovil.setText(telf);

            if(displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // This path is reached when the contact has no mobile row (getPhone returns null),
            // when the number is shorter than three characters, or when a query fails; txMovil
            // then keeps its old text and the name is hidden.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two queries. The first reads the contact's _ID from the picked URI. The second reads
     * the phone rows of that contact whose type is mobile and takes the number and display name
     * from the first row. It returns null when no mobile row exists.
     */
    private String getPhone(Uri contactUri){
        String id = null;
        String telefono = null;
        // Cleared first so that a name from an earlier pick is never shown with a new number.
        displayContact = "";

        Cursor cursors = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursors.moveToFirst()) {
            id = cursors.getString(0);
        }
        cursors.close();

        //Your phone:
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        // The contact id is bound as a selection argument, while the mobile type constant is
        // concatenated directly into the selection.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id}, null);

        if (phones.moveToFirst()) {
            telefono = phones.getString(0);
            displayContact = phones.getString(1);
        }
        phones.close();
        return telefono;
    }
}
