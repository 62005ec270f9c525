/*
 * Collects a bank account, an amount, a currency and an optional mobile number, checks them, and
 * hands a star-separated string with the code "45" and a confirmation message to
 * UssdDialogs.actionCallUSSDBack. The account field offers saved accounts from DatabaseManager as
 * suggestions. Its text is filled first from a "cuenta_id" argument and then from a "QRData"
 * argument parsed by completarQR. The mobile number can be typed, taken from QR data, or picked
 * from the device contacts through an ACTION_PICK intent handled in onActivityResult. The options
 * menu replaces this form with a QR scanner or QR generator fragment and passes both fragments the
 * operation type and product category.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

import cu.fenmemex.cubacel.tr.tm.qrscanner.TransferQrFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.LogUtils.CardActions.ProductCategory;
import cu.fenmemex.cubacel.activation.LogUtils.CardActions.OperationType;
import cu.fenmemex.cubacel.activation.LogUtils.HistoryDropDownView;
import cu.fenmemex.cubacel.activation.LogUtils.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    private AutoCompleteTextView inputCuenta;

    private AutoCompleteTextView inputNumeroDestinatario;
    private AutoCompleteTextView inputMonto;
    private ImageButton btnContacts;
    private Button btnAceptar;
    public Context context;

    /**
     * Currency number sent in the request: the picked list position plus one. It stays 1 if the
     * user never picks from the list.
     */
    public int moneda = 1;
    public int id_tipo_cuenta;

    public String[] tipomoneda;

    public String tipoCuenta;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    public HistoryDropDownView spinnerTipoMoneda;
    public View rootView;

    /**
     * Request code that onActivityResult matches to recognise the result of the contact picker.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    private Uri contactUri;

    public TransferFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mypjfbbrnralq, container, false);
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint("Monto en moneda del destinatario");

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);


        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);


        try {

            // init is called with this context before any getInstance call in this class,
            // including the later cuenta_id lookup.
            DatabaseManager.init(context);
            List<CuentaBanco> cbs;
            cbs = DatabaseManager.getInstance().getCuentasLists();
            List<String> cList = new ArrayList<String>();
            for (CuentaBanco cb : cbs) {
                cList.add(cb.getCuenta());
            }


            // The adapter holds only account strings, so picking a suggestion just fills the text.
            // Any failure in this block leaves the field without suggestions.
            ArrayAdapter<String> adapterEntity = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cList);

            inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapterEntity);
            // Opens the suggestion list as soon as the field gains focus, without waiting for
            // typed characters.
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception ignore2) {
        }


        Bundle arg = getArguments();
        int id;
        if (arg != null) {
            if (arg.containsKey("cuenta_id")) {
                try {
                    id = arg.getInt("cuenta_id");
                    // A missing id or a failed lookup throws inside the try and is swallowed,
                    // leaving the account field as it was.
                    CuentaBanco cuenta = DatabaseManager.getInstance().getCuentaListWithId(id);
                    inputCuenta.setText(cuenta.getCuenta());

                } catch (Exception ignore) {
                }

            }
        }

        // Runs after the cuenta_id prefill, so a 16-character account from QR data replaces it.
        completarQR();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    //region Botones de la barra de acciones
    @Override
    public void onPrepareOptionsMenu(Menu menu) {//Invocado cada vez que el menú se muestra en pantalla
        super.onPrepareOptionsMenu(menu);
        menu.clear(); //Restablecer los elementos del menú de esta página para evitar que se dupliquen

        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();
        String title = item.toString();

        Bundle parametros = new Bundle();
        // Both values travel in the same bundle to whichever QR fragment is opened below.
        parametros.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
        parametros.putSerializable("DRsF1DGxtW", ProductCategory.BFI);

        switch (item.getItemId()) {
            case R.id.qrscan:
                // When camera permission is missing, this tap only requests it and returns true.
                // The scanner opens on a tap made once the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(parametros);
                    // replace with addToBackStack lets the back button return to this form.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;

            case R.id.qrsgen:

                TransferQrFragment qrGenFragment = new TransferQrFragment();
                qrGenFragment.setArguments(parametros);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qrGenFragment).addToBackStack(null).commit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //fin region------------------------------------------------------------------------------------------


    private void submitForm() {
        // Order of checks: account, amount, currency, number. The first failure stops the submit,
        // so only one field shows an error and takes focus per tap.
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        if (!validateNumber()) {
            return;
        }

        // An empty mobile number is sent as eight zeros, which keeps four fields in the request.
        // validateNumber has already limited a non-empty value to exactly eight characters.
        String destinatario = "00000000";

        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            destinatario = inputNumeroDestinatario.getText().toString();
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "Desea transferir cuentaCaracteres la cuenta: " + cuenta + ", monto: " + monto + " en la moneda del destinatario";
        // Example: account 1234567890123456, amount 100, the second currency and no number give
        // "1234567890123456*100*2*00000000".
        String cadena = cuenta + "*" + monto + "*" + moneda + "*" + destinatario;

        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
        UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());


    }

    private boolean validateCuenta() {
        // Accepts only a trimmed length of exactly 16. The empty case and the wrong-length case
        // show different messages.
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
        // Only emptiness is checked here. The trimmed text goes into the request exactly as typed.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    private boolean validateTipoMoneda() {

        // The check reads the field's text, while moneda itself changes only through
        // spClickMoneda.
        String _tipomoneda = spinnerTipoMoneda.getText().toString().trim();

        if (_tipomoneda.isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        }

        inputLayoutTipoMoneda.setErrorEnabled(false);
        return true;
    }


    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateNumber() {
        // Passes when the trimmed number is empty, since it is optional, or exactly 8 characters
        // long. For example, 7 or 10 characters fail.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }

        return true;
    }

    public void completarQR() {
        if (getArguments() != null) {
            Bundle arg = getArguments();

            // By the indexes used, the data is comma-separated. The two marker strings may appear
            // anywhere, field 2 (zero-based) is the account and field 3, if present, is the mobile
            // number.
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                Log.d("RESULTADO", qrdata);
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                    String parametros[] = qrdata.split(",");
                    // With fewer than three fields there is no account, so nothing is filled.
                    if (parametros.length < 3) {
                        return;
                    }
                    String cuenta = parametros[2];
                    String movil_confirmar = parametros.length > 3 ? parametros[3] : "";

                    // An account or number of any other length is skipped without an error, so the
                    // field keeps its text. For example, a field 3 of "5351234567" has 10 digits
                    // and becomes "51234567".
                    if (cuenta.length() == 16) {
                        inputCuenta.setText(cuenta);
                    }

                    if (movil_confirmar.length() == 8 || movil_confirmar.length() == 10) {
                        // Se quita el prefijo de país de los números de 10 dígitos
                        if (movil_confirmar.length() == 10) {
                            movil_confirmar = movil_confirmar.substring(2);
                        }
                        inputNumeroDestinatario.setText(movil_confirmar);
                    }

                }
            }
        }

    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions are zero-based, so the first entry of R.array.currency becomes 1.
            moneda = position + 1;
        }
    };

    //region Botones
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                // Without contacts permission this tap only requests it. The picker opens only on
                // a tap made while the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }

            } catch (Exception ignore) {
            }
        }
    };
    //endregion

    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact comes back to onActivityResult under PICK_CONTACT_REQUEST.
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            // The contact is rendered whenever data is non-null, whatever resultCode is.
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    private void renderContact(Uri contactUri) {
        // A null number from getPhone or an empty string makes a call below throw. The exception
        // is swallowed, so the field keeps its previous text.
        try {

            // Reduces the number to the 8-digit form the field expects. Spaces are removed, the
            // first character is dropped if a '+' appears, then a leading '0' is dropped. Finally,
            // two characters are dropped when a 10-digit number starts with 535 or 536. Example:
            // "+53 51234567" becomes "+5351234567", then "5351234567", then "51234567".
            String telf = getPhone(contactUri).replace(" ", "").trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                telf = telf.substring(2);
            }
            inputNumeroDestinatario.setText(telf);

        } catch (Exception ignore) {
        }
    }

    private String getPhone(Uri contactUri) {
        String id = null;
        String phone = null;

        // The picked URI is first resolved to the contact's _ID, which the phone query then
        // matches against CONTACT_ID.
        Cursor contactCursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }
        contactCursor.close();

        // Primer número de tipo móvil del contacto
        String selectionArgs = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= 2";
        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                , new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, selectionArgs, new String[]{id}, null);

        // Only the first matching row is read. null is returned when the contact has no number of
        // that type.
        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
        }
        phoneCursor.close();

        return phone;
    }

}
