/*
 * Runs a bank-transfer form whose result is sent through the USSD dialog helper. The form takes a
 * 16-character account, an amount, an optional 8-digit confirmation phone and a currency. The
 * account field can be prefilled three ways: from a stored account found by a "cuenta_id"
 * argument, from QR text in a "QRData" argument, or from the saved-accounts suggestion list. The
 * confirmation phone can be filled from a contact pick, which first queries the contact's id and
 * then its mobile number. The options menu opens either a QR scanner or a QR generator, passing
 * the transfer operation type and product category. On accept, the validated values are joined
 * with "*" and passed with service code "45" to UssdDialogs.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.qrscanner.TransferQrFragment;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends Fragment {
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public View rootView;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private AutoCompleteTextView inputNumeroDestinatario;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public String[] tipomoneda;
    /**
     * One-based currency code. It defaults to 1 and is updated by spClickMoneda.
     */
    public int moneda = 1;
    private ImageButton btnContacts;
    private Uri contactUri;
    /**
     * Request code that onActivityResult matches to recognise the contact-pick result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public Context context;
    public HistoryDropDownView spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    public TransferFragment() {

        // Required empty public constructor
    }

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
            // From API 23 on, the contact picker opens only once READ_CONTACTS is granted.
            // Otherwise the permission is requested, and because this class has no
            // permission-result callback, the user has to tap again after granting it. Any
            // exception is discarded.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    busk_contactos(v);
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 0);
                }
            } else
                busk_contactos(v);
            } catch (Exception e) {
            }
            }
     };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfer, container, false); 
        context = container.getContext();
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                submitForm();
            }
        });
        
        btnContacts = (ImageButton)rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        Bundle arg = getArguments();
        // Looks up a stored account by id and shows its number. Any exception during the lookup is
        // discarded, which leaves the field as it was.
        if (arg != null && arg.containsKey("cuenta_id")) {
            try {
                int cuentaId = arg.getInt("cuenta_id");
                CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(cuentaId);
                inputCuenta.setText(cuenta.getCuenta());
            } catch (Exception e) {
            }
        }
        try{
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<String>();
            for (CuentaBanco wl : cuentaBancoList) {
                cList.add(wl.getCuenta());
            }
            //Llenar Lista de Cuentas
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cList);
            // Binds the same views again, then attaches the saved-account suggestions. Focusing
            // the field opens the list. A failure anywhere in this block is discarded, and the
            // form still works without suggestions.
            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b){
                        inputCuenta.showDropDown();
                    }
                }
            });
        }catch (Exception e){}
        // Runs last, so a 16-character account from QR data replaces any value prefilled from
        // "cuenta_id".
        completarQR();
        return rootView;
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Maps position 0 to 1, position 1 to 2, and so on.
            moneda = pos + 1;
        }
    };

    /**
     * Each check stops the submit at its first failure. A blank phone is sent as "00000000", while
     * a filled phone is sent untrimmed. For example, account "1234567890123456", amount "100", the
     * first currency and a blank phone give "1234567890123456*100*1*00000000".
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateNumber()) {
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }
        String destinatario = "00000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            destinatario = inputNumeroDestinatario.getText().toString();
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "Desea transferir a la cuenta: " + cuenta + ", monto: " + monto;
        String cadena = cuenta + "*" + monto + "*" + moneda + "*" + destinatario;
        ViewGroup group = (ViewGroup)rootView.findViewById(R.id.frmTranferencia);
        UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());

    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMonto() {
        // Only emptiness is checked, so any non-empty text passes as the amount.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            Activity activity = getActivity();
            Window window = activity.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateNumber() {
        // The phone is optional. Empty text passes, and otherwise the trimmed length must be
        // exactly 8, so a 7-character "5123456" is rejected.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears items added by others, so that only the entries from menu_qr are shown.
        menu.clear();
        Activity activity = getActivity();
        activity.getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        FragmentActivity activity = getActivity();
        int id = item.getItemId();
        String toastMessage = item.toString();
        // Both QR actions receive the same bundle, which carries the transfer operation type and
        // the BPA category under fixed keys.
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);

        switch (id) {
            case R.id.qrscan: {
                // Without camera permission on API 23 and later, the code only requests it and
                // still reports the item as handled, without navigating.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        // Replaces the content in containerView and adds the change to the back
                        // stack, so Back returns to this form.
                        ft.replace(R.id.containerView, qr).addToBackStack(null).commit();
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 0);
                    }
                } else {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    ft.replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            }
            case R.id.qrsgen: {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                TransferQrFragment qrGenFragment = new TransferQrFragment();
                qrGenFragment.setArguments(arg);
                ft.replace(R.id.containerView, qrGenFragment).addToBackStack(null).commit();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validateTipoMoneda() { 
        // Tests the displayed dropdown text, not moneda, which already holds 1 by default.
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
     * Expects "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,<cuenta>,<movil>", so the split must give at
     * least four fields. The account is applied only at 16 characters. The phone is accepted at 8
     * or 10 characters, and a 10-character value loses its first two, e.g. "5351234567" becomes
     * "51234567".
     */
    public void completarQR() {
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                // Both markers may appear anywhere in the string. The fields are then read by
                // position after splitting on commas, and with exactly three fields the phone is
                // empty and skipped.
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                    // Formato: TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,<cuenta>,<movil>
                    String[] parametros = qrdata.split(",");
                    if (parametros.length < 3) {
                        return;
                    }
                    String cuenta = parametros[2];
                    String movil_confirmar = parametros.length > 3 ? parametros[3] : "";
                    if (cuenta.length() == 16) {
                        inputCuenta.setText(cuenta);
                    }
                    if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                        if (movil_confirmar.length() == 10) {
                            movil_confirmar = movil_confirmar.substring(2);
                        }
                        inputNumeroDestinatario.setText(movil_confirmar);
                    }
                }
            }
        }
    }

    private void busk_contactos(View v) {
        // Opens the system contact picker. The chosen contact's URI comes back through
        // onActivityResult under PICK_CONTACT_REQUEST.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only results for this request code that carry an Intent are handled.
        if (reqCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    private void renderContact(Uri contactUri) {
        // Normalises the picked number step by step. For example, "+53 5123 4567" loses its spaces
        // to give "+5351234567", then loses its first character to give "5351234567", and because
        // it starts with "535" and has 10 characters it becomes "51234567". Note that any "+"
        // causes the first character to be dropped, and a single leading '0' is also removed. A
        // null number or a string shorter than three characters throws, the exception is
        // discarded, and the field stays unchanged.
        try {
            String telf = getPhone(contactUri).replace(" ","").trim();
            if (telf.contains("+"))
                telf = telf.substring(1);
            if (telf.charAt(0) == '0')
                telf = telf.substring(1);
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10)
                telf = telf.substring(2);
            inputNumeroDestinatario.setText(telf);
        } catch (Exception e) {
        }
    }

    /**
     * Works in two steps. The first query reads the contact's _ID from the picked URI. The second
     * query finds that contact's mobile-type numbers. The first mobile number found is returned,
     * or null if there is none.
     */
    private String getPhone(Uri contactUri) {
        String phone = null;
        String newString = null;
        Cursor cursor2 = context.getContentResolver().query(contactUri,
                new String[] { ContactsContract.Contacts._ID }, null, null, null );
        if ( cursor2.moveToFirst() ) {
            newString = cursor2.getString( 0 ); }
        cursor2.close();
        // The mobile type constant is written directly into the selection, while the contact id is
        // bound through the "?" parameter.
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE +
                "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        String [] params = new String [] { newString };
        Cursor cursor3 = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String []{ ContactsContract.CommonDataKinds.Phone.NUMBER },
                where, params, null );
        if ( cursor3.moveToFirst() ) {
            phone = cursor3.getString( 0 ); }
        cursor3.close();
        return  phone;
    }
}
