/*
 * Bank transfer form: a 16-character account, an amount, a currency from a dropdown, and an
 * optional 8-digit recipient phone, sent as a "*"-joined string with code "45" through
 * UssdDialogs.actionCallUSSDBack. onCreateView wires the views, offers saved accounts from
 * DatabaseManager as suggestions, then prefills fields from a "cuenta_id" argument and afterwards
 * from a "QRData" argument. The recipient phone can also come from the contact picker, whose
 * result arrives in onActivityResult and is normalised before display. The options menu replaces
 * this screen with a QR scanner or QR generator fragment.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.DRsF1DGxtW;
import cu.fenmemex.cubacel.tr.tm.common.agency.LyqBiLRvPp;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.qrscanner.TransferQrFragment;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends Fragment {
    /**
     * moneda holds the 1-based index of the chosen currency; its default of 1 stands for the first
     * entry when the user never picks one.
     */
    public int moneda = 1, id_tipo_cuenta;
    public String tipoCuenta;
    public View rootView;
    public Context context;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public String[] tipomoneda;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto,inputNumeroDestinatario;
    public TextInputLayout inputLayoutTipoMoneda;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private Button btnAceptar;
    private ImageButton btnContacts;
    private Uri contactUri;

    /**
     * Passed with the contact-pick intent and matched again in onActivityResult.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mypjfbbrnralq, container, false);
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint("Monto en moneda del destinatario");
        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda=rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        // Built from the same array resource as tipomoneda, so dropdown positions line up with the
        // currency list.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // The listener only updates moneda; the dropdown's text is what validateTipoMoneda checks.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        btnContacts = (ImageButton)rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        // If loading the saved accounts throws, the exception is dropped and the account field
        // simply has no suggestions.
        try {
            // init must precede getInstance so the singleton has a context.
            DatabaseManager.init(context);
            List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<>();
            for (CuentaBanco cuentaBanco : cuentaBancoList) {
                cList.add(cuentaBanco.getCuenta());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (context, android.R.layout.simple_dropdown_item_1line, cList);
            inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapter);
            // The suggestion list opens as soon as the field gains focus, so saved accounts show
            // without typing.
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(b) {
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception e){}
        // An account chosen elsewhere is passed by its database id; a failed lookup leaves the
        // field as it was.
        Bundle arg = getArguments();
        if(arg!=null)
            if (arg.containsKey("cuenta_id")) {
                try {
                    int id = arg.getInt("cuenta_id");
                    CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                    inputCuenta.setText(cuenta.getCuenta());
                } catch (Exception e) {}
            }
        // Runs after the cuenta_id prefill, so a valid 16-character account from a QR code
        // overwrites it.
        completarQR();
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
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first leaves only the QR items in the menu, whatever earlier fragments added.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        // Both QR screens receive the same two enum arguments.
        item.toString(); Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", LyqBiLRvPp.Transferencia);
        arg.putSerializable("DRsF1DGxtW", DRsF1DGxtW.Metropolitano);
        switch (item.getItemId()) {
            case R.id.qrscan:
                // On API 23+ without camera permission this tap only requests it (request code 0);
                // the scanner is not opened in that branch.
                if (Build.VERSION.SDK_INT >= 23
                        && context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            case R.id.qrsgen:
                TransferQrFragment qrGenFragment = new TransferQrFragment();
                qrGenFragment.setArguments(arg);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qrGenFragment).addToBackStack(null).commit();
                return true;

            default:
                break;
        }
        // Items other than the two QR entries are left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void submitForm() {
        // Validators run in order account, amount, currency, phone; the first failure stops the
        // submission.
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if(!validateTipoMoneda()){return;}
        if (!validateNumber()) {
            return;
        }

        // An empty phone field is replaced by the placeholder "00000000" so the string always has
        // four parts.
        String destinatario="00000000";
        if(!inputNumeroDestinatario.getText().toString().trim().isEmpty())
            destinatario=inputNumeroDestinatario.getText().toString();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "Desea transferir cuentaCaracteres la cuenta: " + cuenta + ", monto: " + monto + " en la moneda del destinatario";
        // E.g. account 1234567890123456, amount 100, second currency and no phone give
        // "1234567890123456*100*2*00000000".
        String cadena = cuenta + "*" + monto + "*" + moneda + "*" + destinatario;
        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
        UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            // The account must be exactly 16 characters after trimming; a blank field is caught
            // first with its own message.
            if (inputCuenta.getText().toString().trim().length() != 16)
            {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            }
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMonto() {
        // Only emptiness is checked; any non-blank amount passes.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }
    private boolean validateTipoMoneda() {
        // Fails when no currency text is shown in the dropdown.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 becomes 1, position 1 becomes 2, matching the 1-based code put into the
            // request string.
            moneda = position + 1;
        }
    };

    private boolean validateNumber() {
        // An empty phone is accepted; otherwise exactly 8 characters are required, e.g. "5312345"
        // (7) is rejected.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * QR text must contain both "TRANSFERMOVIL_FENMEMEX" and "TRANSFERENCIA" and split into at
     * least three comma parts; part 2 is the account, used only if 16 characters long, and the
     * optional part 3 is the phone.
     */
    public void completarQR() {
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA") && qrdata.split(",").length >= 3) {
                    String[] parametros = qrdata.split(",");
                    String cuenta = parametros[2];
                    String movil_confirmar = parametros.length > 3 ? parametros[3] : "";
                    if (cuenta.length() == 16)
                        inputCuenta.setText(cuenta);
                    if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                        // A 10-character phone loses its first two characters, e.g. "5351234567"
                        // becomes "51234567"; an 8-character one is used as is, other lengths are
                        // ignored.
                        if (movil_confirmar.length() == 10)
                            movil_confirmar = movil_confirmar.substring(2);
                        inputNumeroDestinatario.setText(movil_confirmar);
                    }
                }
            }
        }
    }
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= 23
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == -1) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {

            }
        }
    };
    private void busk_contactos( View v ) {
        // The picked contact's URI is delivered back to onActivityResult under
        // PICK_CONTACT_REQUEST.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice normally returns no data, so nothing is rendered then.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Two queries: the first reads the contact _ID from the picked URI, the second finds that
     * contact's phone rows whose type (DATA2) is TYPE_MOBILE and returns the first number (DATA1),
     * or null when there is none.
     */
    private String getPhone(Uri uri) {
        String id = null, phone = null;
        Cursor contactCursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }
        contactCursor.close();
        // The contact id is bound through the "?" argument while the mobile type constant is
        // written into the selection text.
        final String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.DATA2 + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.DATA1}, selection, new String[]{id}, null);
        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
        }
        phoneCursor.close();
        return phone;
    }

    /**
     * Normalises the number to 8 digits where it can, e.g. "+53 5 123 4567" becomes "+5351234567",
     * then "5351234567" after the first character is dropped, then "51234567" after the two
     * leading digits are removed.
     */
    private void renderContact(Uri uri) {
        try {
            // A null phone makes replace throw; the catch below then leaves the field unchanged.
            String telf = getPhone(uri).replace(" ", "").trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            // A leading "0" is dropped, so "05351234567" reaches the next check as "5351234567".
            if (telf.charAt(0) == '0')
                telf = telf.substring(1);
            // Only 10-digit numbers starting with "535" or "536" lose their first two characters;
            // other numbers are shown as they are after the earlier steps.
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10)
                telf = telf.substring(2);
            inputNumeroDestinatario.setText(telf);
        } catch (Exception e) {

        }
    }
}
