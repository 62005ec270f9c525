/*
 * Collects a payment from QR data, the user's bank PIN, a source account and an optional
 * confirmation phone, then sends it as a USSD request. onCreateView hides the optional fields, and
 * JSONCompleteFields fills them from JSON in the fragment arguments or from a pasted link handled
 * in onActivityResult; it also decides whether the QR is static or dynamic. saveData keeps the PIN
 * and account in AppUtils static fields before the scanner replaces this fragment, and putData
 * restores them afterwards. submitForm validates in a fixed order, joins the fields with '*' and
 * sends them through UssdDialogs or, when partial USSD is enabled in the stored config, through
 * the UssdSender created in onCreateView. onCloseAndBack, an observer callback of that sender,
 * pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.tr.tm.recarga.SharedLinkDialogFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CajaExtraFragment extends AccountInputForm implements UssdSender.UssdResponseObserver {

    /**
     * Both the contact picker and the link dialog use request code 1, so onActivityResult also
     * checks resultCode == 1 to tell the link case apart.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public Activity activity;
    public Uri contactUri;
    public ConstraintLayout modalConfirmarPago;
    public TextView txTitulo;
    public String noProveedor;
    public ProductCategory agencia;
    public UssdSender manager;
    public enum QrType {DINAMICO, ESTATICO}
    /**
     * Starts as DINAMICO in onCreateView, and submitForm refuses to send while it stays so; only
     * JSONCompleteFields switches it to ESTATICO.
     */
    public QrType tipoQR;
    public String[] tipomoneda;
    public HistoryDropDownView spinnerTipoMonedaImporte;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    public TextView toobarTitle;
    public Boolean isShareQR;
    public TextView tituloInfoQR;
    private CheckBox chConfirmPhone;
    public TextInputLayout lyPhoneConfirm;
    public TextView txContacto;
    public AutoCompleteTextView txPhoneConfirm;
    public ImageButton btnContacts;
    /**
     * Index of the import currency, 0 to 2, which submitForm maps to currency ids 1 to 3.
     */
    public int spinnerPositionSelect = 0;
    public TextInputLayout lyMonedaTransaccion;
    /**
     * Sent as the eighth '*' field; it keeps the default "1" unless the QR JSON carries a
     * non-empty version.
     */
    public String aux = "1";
    /**
     * True only while the confirm-phone checkbox is checked; otherwise submitForm sends "00" in
     * place of the phone.
     */
    public boolean isEnviarAuxDat = false;
    public String DEEP_LINK_URL = "https://pay.example/action?";
    public String dataSendQR = "";
    /**
     * Passed as the parameter count to UssdSender.principalEnviarUSSD when the partial USSD mode
     * is active.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Read from the "returning_to_a" argument; together with isPartialUSSD it makes onCloseAndBack
     * pop one extra back stack entry.
     */
    public boolean isDirectScan = false;
    public boolean isPartialUSSD = false;
    public String displayContact;
    private Button btnAceptar;
    private AutoCompleteTextView inputCuenta, inputClave, inputMonto, txDescripcion, txStImporte;
    private TextInputLayout inputLayoutCuenta, inputLayoutClave, inputLayoutMonto, lyStImporte, lyLayoutDescripcion;
    /**
     * Shows the confirmation phone panel and turns on sending of that phone when checked, and
     * hides it and turns the sending off when unchecked.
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
     * On Android 6.0 and later, when READ_CONTACTS is denied, this asks for the permission instead
     * of opening the picker; otherwise it starts the contact pick.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // context comes from the container, so container must not be null here, or this line
        // throws.
        rootView = inflater.inflate(R.layout.ibdwhqzty6lpn, container, false);
        context = container.getContext();
        activity = getActivity();
        isShareQR = false;
        // The sender reports back through this fragment's UssdResponseObserver methods, including
        // onCloseAndBack.
        manager = new UssdSender(context, CajaExtraFragment.this);

        //Alimnetar Encabezado
        toobarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toobarTitle.setText("Caja Extra");

        tituloInfoQR = (TextView) rootView.findViewById(R.id.textView7);
        tituloInfoQR.setVisibility(View.GONE);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_notransaccion);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        txTitulo = rootView.findViewById(R.id.txTitulo);
        lyStImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_stimporte);
        txStImporte = (AutoCompleteTextView) rootView.findViewById(R.id.input_stimporte);
        lyLayoutDescripcion = (TextInputLayout) rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = (AutoCompleteTextView) rootView.findViewById(R.id.input_descripcion);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = rootView.findViewById(R.id.spinnerMonedaTransaccion);

        lyMonedaTransaccion = (TextInputLayout) rootView.findViewById(R.id.input__layout_moneda_transaccion);

        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);


        modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);
        lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = rootView.findViewById(R.id.txContacto);
        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        // Every optional field starts hidden, and the QR starts as dynamic; JSONCompleteFields
        // shows the fields that the QR data calls for.
        tipoQR = QrType.DINAMICO;
        lyStImporte.setVisibility(View.GONE);
        lyLayoutDescripcion.setVisibility(View.GONE);
        txTitulo.setVisibility(View.GONE);
        inputLayoutMonto.setVisibility(View.GONE);
        inputLayoutCuenta.setVisibility(View.GONE);
        inputLayoutTipoMonedaImporte.setVisibility(View.GONE);
        lyMonedaTransaccion.setVisibility(View.GONE);

        Bundle arg = getArguments();
        // getArguments() is used without a null check, so this fragment must be created with
        // arguments holding the category under this key.
        agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
        // Builds the inherited account selection widgets for this category before putData touches
        // spinnerTipoMoneda and the account layouts.
        initComponentesCuentas(rootView, agencia);

        if (agencia == ProductCategory.Metropolitano)
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));

        // For these two categories the PIN field takes at most 4 characters, while validateClave
        // accepts 4 or 5.
        if (agencia == ProductCategory.Metropolitano || agencia == ProductCategory.BPA) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(4);
            inputClave.setFilters(fArray);
        }


        // APK_VALUE is handled first, and then completarQR runs putData again and reads QRData, so
        // a QRData entry, if present, is applied last.
        if (arg.containsKey("APK_VALUE")) {
            String qrdata = arg.getString("APK_VALUE");
            JSONCompleteFields(qrdata);
            putData();
        }

        completarQR();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        // The catch leaves isDirectScan false when the value is not a boolean.
        if (getArguments() != null && getArguments().containsKey("returning_to_a")) {
            try {
                isDirectScan = getArguments().getBoolean("returning_to_a");
            } catch (Exception e) {

            }
        }

        return rootView;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first keeps items inflated by another fragment from piling up with this menu;
        // then the generate, load-link and share items are hidden.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem item3 = menu.findItem(R.id.qrsgen);
        item3.setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        MenuItem item4 = menu.findItem(R.id.qrshare);
        item4.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();
        item.toString();
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.CajaExtra);
        arg.putSerializable("DRsF1DGxtW", agencia);
        // Saving before the switch keeps the PIN and account in AppUtils, so putData can refill
        // them when the scanner returns to a new instance of this form.
        saveData();
        switch (item.getItemId()) {
            case R.id.itemCargarLink:
                //Seleccion la tecnica para cargar los QR
                showLinkDialog();
                return true;
            case R.id.qrscan:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    // The scanner gets the operation type and category in its arguments and is
                    // added to the back stack, so Back returns here.
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.containerView, qr)
                            .addToBackStack(null).commit();
                }
                return true;
            case R.id.qrshare:

                // isShareQR is set to false in onCreateView and on a QR read error, and this
                // method shares dataSendQR only while it is true.
                if (isShareQR) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde Transfermóvil un link para la compra en línea: " + dataSendQR + " ");
                    sendIntent.setType("text/plain");

                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                } else
                    Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Opens the system contact list; the picked contact URI comes back in onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }


    /**
     * Normalizes the number before showing it. For example "+53 5 123 4567" loses its spaces, then
     * its first character, giving "5351234567"; it has 10 digits and starts with 535, so the first
     * two are cut, leaving "51234567".
     */
    public void renderContact(Uri uri) {
        try {
            String telf = getPhone(uri);
            if (telf != null) {
                telf = telf.replace(" ", "").trim();

                if (telf.contains("+")) {
                    telf = telf.substring(1);
                }
                // A number that is empty after the cleanup throws here, and the catch clears
                // displayContact without changing the phone field.
                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                    telf = telf.substring(2);
                }


                txPhoneConfirm.setText(telf);

                // displayContact is filled by getPhone and cleared once shown, so a later pick
                // with no name cannot show a stale one.
                if (displayContact != null && displayContact.length() > 0) {
                    txContacto.setText(displayContact);
                    txContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }

            }
        } catch (Exception e) {
            displayContact = "";
        }
        // Busco e imprimo el telefono del contacto dentro del txtPhone
    }


    /**
     * Runs two queries: one for the picked contact's id, then one for that contact's phone rows of
     * mobile type. Only the first mobile row gives the number and the display name. Any exception
     * returns null, and renderContact then leaves the field as it was.
     */
    private String getPhone(Uri uri) {
        String phone = null;
        String id = null;
        Cursor phones, cursor;
        try {
            displayContact = "";
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

            if (cursor.moveToFirst())
                id = cursor.getString(0);
            cursor.close();

            // Despite its name, this string is the selection clause; the contact id is bound
            // through the "?" and the mobile type is written into the clause.
            String selectionArgs = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                    + " = ?" + " AND " + "" + ContactsContract.CommonDataKinds.Phone.TYPE + "= "
                    + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]
                            {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    selectionArgs, new String[]{id}, null);


            if (phones.moveToFirst()) {
                phone = phones.getString(0);
                displayContact = phones.getString(1);
            }
            phones.close();

        } catch (Exception e) {
            return null;
        }
        return phone;
    }


    @Override
    public void submitForm() {

        // Calls the inherited form submission before this class's own checks.
        super.submitForm();

        try {
            // Reads the partial USSD switch from the first stored AppConfig row; if there is none
            // the exception is swallowed and the last value, false at first, stays.
            AppConfig dbAppConfigI = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = dbAppConfigI.isActivarussdparcial();
        } catch (Exception e) {

        }

        // The checks run in this order and stop at the first failure, so only one field shows an
        // error at a time.
        if (!validateClave()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        // A dynamic QR, or no QR loaded at all, cannot be paid from this form.
        if (tipoQR == QrType.DINAMICO) {
            Toast.makeText(context, "Error cargando los datos", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateImporteEscrito()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        if (!validateTipoMonedaImporte()) {
            return;
        }

        // Maps the import currency position to its id: 0 gives 1, 1 gives 2, 2 gives 3, and any
        // other value keeps 1.
        int idCurrencyCuenta = 1;
        if (spinnerPositionSelect == 0) {
            idCurrencyCuenta = 1;
        } else if (spinnerPositionSelect == 1) {
            idCurrencyCuenta = 2;
        } else if (spinnerPositionSelect == 2) {
            idCurrencyCuenta = 3;
        }

        String opcion = "32";
        String idEntity = "0";
        // Every category not listed here sends the entity "0".
        switch (agencia) {
            case BPA:
                idEntity = "01";
                break;
            case BANDEC:
                idEntity = "02";
                break;
            case Metropolitano:
                idEntity = "03";
                break;
            default:
                break;
        }

        String pin = inputClave.getText().toString().trim();
        String cuenta = inputCuenta.getText().toString().trim();
        inputMonto.getText().toString().trim();

        String pos1 = "110";
        String msg = "¿Desea proceder con el pago?";

        String importe = txStImporte.getText().toString().trim();

        // "0000" and "00" stand in for an empty description and an unsent phone, so the
        // '*'-separated string keeps the same number of fields.
        String descripcion = "0000";
        if (!txDescripcion.getText().toString().isEmpty())
            descripcion = txDescripcion.getText().toString().trim();

        String movilConfirmar = "00";
        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0)
            movilConfirmar = txPhoneConfirm.getText().toString().trim();

        // A '*' or '#' inside these values would add extra fields or end the USSD string early, so
        // the whole submission is refused.
        if (hasUssdDelimiter(cuenta) || hasUssdDelimiter(noProveedor) || hasUssdDelimiter(aux)
                || hasUssdDelimiter(descripcion) || hasUssdDelimiter(movilConfirmar)) {
            Toast.makeText(context, "Error cargando los datos", Toast.LENGTH_LONG).show();
            return;
        }

        // Eleven fields joined with '*'. For example BANDEC, PIN 1234, transaction ABC, import
        // 10.50, position 0, card currency 0, provider 5, aux 1, no description and no phone give
        // "02*1234*ABC*10.50*1*0*5*1*0000*00*" followed by cuentaOrigen.
        String data = idEntity + "*" + pin + "*" + cuenta + "*" + importe + "*" + idCurrencyCuenta + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + descripcion + "*" + movilConfirmar + "*" + cuentaOrigen;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        // Clears the saved card currency and PIN, so a later putData will not refill the PIN after
        // a payment has been sent.
        AppUtils.pmoneda = 0;
        AppUtils.pdata = "";

        // Without partial mode the whole string goes to UssdDialogs; with it, UssdSender gets the
        // prefix, option, entity and parameter count as well.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, opcion, data, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, pos1, opcion, idEntity, MAX_PARAMETERS_PQUETE, data, msg, group, getFragmentManager());

        }

    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * A null value counts as having no delimiter.
     */
    private static boolean hasUssdDelimiter(String value) {
        return value != null && (value.indexOf('*') >= 0 || value.indexOf('#') >= 0);
    }


    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    /**
     * Checks the written import in steps. "007" fails the leading-zero rule, "10.505" fails the
     * format, "0" and "0.00" fail as not above zero, and "0.5" or "10.50" pass.
     */
    private boolean validateImporteEscrito() {
        String monto = txStImporte.getText().toString().trim();

        if (monto.isEmpty()) {
            lyStImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txStImporte);
            return false;
        }
        
        // Validar que no tenga ceros a la izquierda (excepto 0.xx)
        if (monto.matches("^0[0-9]+.*$") && !monto.matches("^0\\.[0-9]+$")) {
            lyStImporte.setError("No se permiten ceros a la izquierda");
            requestFocus(txStImporte);
            return false;
        }
        
        // Validar formato de número (enteros o decimales hasta dos lugares)
        if (!monto.matches("^\\d+(\\.\\d{1,2})?$")) {
            lyStImporte.setError("Formato de monto inválido");
            requestFocus(txStImporte);
            return false;
        }
        
        // Validar que tenga hasta 2 decimales (incluyendo 0.00)
        if (!monto.matches("^\\d+$") && !monto.matches("^\\d+\\.\\d{1,2}$") && !monto.matches("^0\\.[0-9]{1,2}$")) {
            lyStImporte.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(txStImporte);
            return false;
        }
        
        // Validar que no tenga formato inválido como 00010.
        if (monto.matches("^0+[1-9]+\\.$")) {
            lyStImporte.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(txStImporte);
            return false;
        }
        
        // Validar que no termine en punto
        if (monto.endsWith(".")) {
            lyStImporte.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(txStImporte);
            return false;
        }
        

        // Validar que no sea 0
        if (monto.equals("0") || monto.equals("0.")) {
            lyStImporte.setError("El monto debe ser mayor a 0");
            requestFocus(txStImporte);
            return false;
        }

        
        // BigDecimal keeps the written scale, so "0.00" compares equal to zero and is rejected,
        // even though the zero check above only catches "0" and "0.".
        try {
            BigDecimal montoDecimal = new BigDecimal(monto);
            if (montoDecimal.compareTo(BigDecimal.ZERO) <= 0) {
                lyStImporte.setError("El monto debe ser mayor a 0");
                requestFocus(txStImporte);
                return false;
            }
            
            // Validar que no tenga más de 2 decimales
            if (montoDecimal.scale() > 2) {
                lyStImporte.setError("Solo se permiten hasta 2 decimales");
                requestFocus(txStImporte);
                return false;
            }
        } catch (NumberFormatException e) {
            lyStImporte.setError("Monto inválido");
            requestFocus(txStImporte);
            return false;
        }


        return true;
    }

    /**
     * Only checks that some text is in the currency field; the position itself is set by
     * JSONCompleteFields.
     */
    private boolean validateTipoMonedaImporte() {
        if (spinnerTipoMonedaImporte.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMonedaImporte);
            return false;
        }
        inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        return true;
    }

    public void completarQR() {
        // putData runs first, so a QRData payload is applied over the restored values.
        putData();
        try {
            if (getArguments() != null) {
                Bundle arg = getArguments();
                if (arg.containsKey("QRData")) {
                    String qrdata = arg.getString("QRData");
                    JSONCompleteFields(qrdata);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Fills the form from QR JSON. An import of 0 makes a static QR where the user writes the
     * amount; a non-zero import with "ESTATICO" in the transaction id makes a static QR with a
     * fixed amount; anything else stays dynamic. Input that is not valid JSON is ignored.
     */
    private void JSONCompleteFields(String qrdata) {
        if (isJSONValid(qrdata)) {
            dataSendQR = "";
            String idTransaccion = "";
            String moneda = "";
            String titulo = "";
            String descripcion = "";

            try {
                // A JSON array passes isJSONValid, but this constructor throws JSONException for
                // it; that catch only prints the trace and leaves the fields unchanged.
                JSONObject jsonObj = new JSONObject(qrdata);
                double importe = 0.0;

                if (jsonObj.has("id_transaccion")) {
                    idTransaccion = String.valueOf(jsonObj.get("id_transaccion"));
                    inputCuenta.setText(idTransaccion);
                }

                if (jsonObj.has("importe")) {
                    // A non-numeric import throws NumberFormatException, which the general catch
                    // turns into the read error toast.
                    importe = Double.parseDouble(String.valueOf(jsonObj.get("importe")));
                    inputMonto.setText(String.valueOf(importe));
                }

                // The value is read as text, so a numeric moneda such as 1 is matched too.
                if (jsonObj.has("moneda")) {
                    moneda = String.valueOf(jsonObj.get("moneda"));
                    lyMonedaTransaccion.setVisibility(View.VISIBLE);
                    inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);

                    // The branches are tried in order, so any value holding "1", such as "12",
                    // selects CUP before the later checks run.
                    if (moneda.contains("CUP") || moneda.contains("1")) {
                        spinnerPositionSelect = 0;
                        spinnerTipoMonedaImporte.setText("CUP");
                    } else if (moneda.contains("CUC") || moneda.contains("2")) {
                        spinnerPositionSelect = 1;
                        spinnerTipoMonedaImporte.setText("CUC");
                    } else if (moneda.contains("USD") || moneda.contains("3")) {
                        spinnerPositionSelect = 2;
                        spinnerTipoMonedaImporte.setText("USD");
                    }
                }

                if (jsonObj.has("numero_proveedor")) {
                    noProveedor = String.valueOf(jsonObj.get("numero_proveedor"));
                }

                if (jsonObj.has("version")) {
                    String p = String.valueOf(jsonObj.get("version"));
                    // An empty version, as the link path in onActivityResult always sends, keeps
                    // aux at its current value.
                    if (!p.isEmpty()) {
                        aux = String.valueOf(jsonObj.get("version"));
                    }
                }

                if (jsonObj.has("titulo")) {
                    if (!jsonObj.isNull("titulo")) {
                        titulo = String.valueOf(jsonObj.get("titulo"));
                        txTitulo.setVisibility(View.VISIBLE);
                        // Titles under 40 characters show in full; longer ones are cut to their
                        // first 19, so a 45-character title shows 19.
                        if (titulo.length() < 40)
                            txTitulo.setText(titulo);
                        else
                            txTitulo.setText(titulo.subSequence(0, 19));
                    }
                }
                tituloInfoQR.setVisibility(View.VISIBLE);
                // Also true when the JSON has no import at all, since importe starts at 0.0.
                if (importe == 0.0) {
                    lyStImporte.setVisibility(View.VISIBLE);
                    lyLayoutDescripcion.setVisibility(View.VISIBLE);
                    tipoQR = QrType.ESTATICO;

                    inputLayoutMonto.setVisibility(View.GONE);
                    inputLayoutCuenta.setVisibility(View.GONE);

                    if (jsonObj.has("descripcion")) {
                        descripcion = jsonObj.getString("descripcion");
                        txDescripcion.setText(descripcion);
                        txDescripcion.setEnabled(false);
                    }

                } else {
                    if (idTransaccion.contains("ESTATICO")) {
                        lyLayoutDescripcion.setVisibility(View.VISIBLE);
                        tipoQR = QrType.ESTATICO;

                        inputLayoutCuenta.setVisibility(View.GONE);

                        // The fixed import is copied into the written import field and locked, so
                        // validateImporteEscrito checks the QR's own amount.
                        if (jsonObj.has("importe")) {
                            txStImporte.setText(String.valueOf(importe));
                            txStImporte.setEnabled(false);
                        }

                        if (jsonObj.has("descripcion")) {
                            descripcion = jsonObj.getString("descripcion");
                            txDescripcion.setText(descripcion);
                            txDescripcion.setEnabled(false);
                        }

                    } else {
                        tipoQR = QrType.DINAMICO;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, "ERROR no es posible leer el Código QR.", Toast.LENGTH_LONG).show();
                isShareQR = false;
                return;
            }
        }

    }


    /**
     * Accepts either a JSON object or a JSON array; anything else returns false.
     */
    public boolean isJSONValid(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    /**
     * True only when both marker words are present and the text splits on commas into exactly five
     * parts, as in "A,B,C,D,E" with the markers among them.
     */
    public boolean isTextPlainValid(String text) {

        if (text.contains("TRANSFERMOVIL_FENMEMEX") && text.contains("PAGO_EXTERNO")) {
            try {
                String[] parametros = text.split(",");
                if (parametros.length != 5) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        } else
            return false;

    }

    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {

            // The PIN must be 4 or 5 characters after trimming; for example "123" or "123456"
            // shows the length error.
            if (inputClave.getText().toString().trim().length() != 4 && inputClave.getText().toString().trim().length() != 5) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
                requestFocus(inputClave);
                return false;
            } else {
                inputLayoutClave.setErrorEnabled(false);
            }

        }
        return true;
    }

    //Esta funcion se encarga de guardar los datos
    private void saveData() {

        String cuenta = "";
        // Stores into AppUtils static fields, which outlive this fragment instance, so putData on
        // the next instance can read them.
        AppUtils.pmoneda = monedaTarjeta;

        String p = inputClave.getText().toString().trim();
        AppUtils.pdata = p;

        AppUtils.pseleccionCuenta = seleccionCuenta;
        switch (seleccionCuenta) {
            case MIS_CUENTAS:
                // For a saved account the choice is kept only when the inherited source account
                // check passes; otherwise an empty account is stored.
                if (validateCuentaSpOrigen()) {
                    cuenta = miCuentaSeleccion;
                    AppUtils.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;
            case NUEVA_CUENTA:
                cuenta = inputCuentaWrite.getText().toString().trim();
                // When cuentaOrigen has dashes, the stored account is cuentaOrigen without them,
                // for example "1234-5678" becomes "12345678", in place of the typed text.
                if (cuentaOrigen.contains("-"))
                    cuenta = cuentaOrigen.replace("-", "");
                break;

        }

        AppUtils.pcuenta = cuenta;
    }

    /**
     * Any failure, such as a null saved selection making the switch throw, is swallowed, and the
     * fields keep whatever was already set.
     */
    private void putData() {

        try {
            monedaTarjeta = AppUtils.pmoneda;
            String pin = AppUtils.pdata;
            AccountMenu seleccion = AppUtils.pseleccionCuenta;
            String pcuenta = AppUtils.pcuenta;
            // The card currency branches below change spinnerPositionSelect, so it is saved here
            // and put back afterwards, keeping the import currency chosen from the QR.
            int posicionImporte = spinnerPositionSelect;


            if (monedaTarjeta == 1) {
                spinnerPositionSelect = 0;
                spinnerTipoMoneda.setText("CUP");
            } else if (monedaTarjeta == 2) {
                spinnerPositionSelect = 1;
                spinnerTipoMoneda.setText("CUC");
            } else if (monedaTarjeta == 3) {
                spinnerPositionSelect = 2;
                spinnerTipoMoneda.setText("USD");
            }
            spinnerPositionSelect = posicionImporte;

            // An empty saved PIN leaves the PIN field as it is.
            if (pin.length() > 0)
                inputClave.setText(pin);

            // Both account modes reset the card currency to 0 after the spinner text was set; any
            // other selection falls back to the currency mode and clears the saved account choice.
            switch (seleccion) {
                case MIS_CUENTAS:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    miCuentaSeleccion = AppUtils.pcuenta;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    break;
                case NUEVA_CUENTA:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    cuentaOrigen = AppUtils.pcuenta;
                    spinnerTipoMoneda.setText("-INSERTAR CUENTA-");
                    inputCuentaWrite.setText(cuentaOrigen);
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;

            }

        } catch (Exception ex) {

        }

    }

    private void showLinkDialog() {
        DialogFragment dialogFrag = new SharedLinkDialogFragment();
        // Request code 1 routes the dialog's reply to onActivityResult, which reads the link only
        // when the result code is also 1.
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Takes the first URL that extractUrls finds in the pasted text, or the whole text when
        // there is none, and accepts it only if it matches one of the two accepted link forms.
        if (requestCode == 1 && resultCode == 1) {
            try {
                String dataLink = data.getStringExtra("link");
                List<String> list = extractUrls(dataLink);
                if (list != null) {
                    try {
                        if (list.size() > 0)
                            dataLink = list.get(0);
                    } catch (Exception e) {
                        dataLink = data.getStringExtra("link");
                    }

                }

                if (dataLink != null && dataLink.length() > 0 && ((dataLink.contains("https") && dataLink.contains("transfermovil")) || dataLink.contains("transfermovil://tm_compra_en_linea/action"))) {
                    Uri dataURI = Uri.parse(dataLink);
                    String id_transaccion = dataURI.getQueryParameter("id_transaccion");
                    String importe = dataURI.getQueryParameter("importe");
                    String moneda = dataURI.getQueryParameter("moneda");
                    String numero_proveedor = dataURI.getQueryParameter("numero_proveedor");
                    JSONObject obj = new JSONObject();
                    // A decimal comma is turned into a point, so "12,50" becomes 12.5. A missing
                    // import or a provider that is not an integer throws, and the outer catch
                    // shows the wrong-link toast.
                    String importe1 = importe.replace(",", ".");
                    try {
                        obj.put("id_transaccion", id_transaccion);
                        obj.put("importe", new Double(importe1));
                        obj.put("moneda", moneda);
                        obj.put("numero_proveedor", new Integer(numero_proveedor));
                        // An empty version keeps aux at its current value in JSONCompleteFields.
                        obj.put("version", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONCompleteFields(obj.toString());
                    // putData runs after the fields are filled. A saved card currency of 1 to 3
                    // then sets the card currency spinner.
                    putData();

                } else {
                    Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs for any result with request code 1 that carries data, and passes the returned URI
        // to renderContact.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {

            contactUri = data.getData();
            renderContact(contactUri);
        }


    }


    /**
     * Collects, in order, every substring that starts with "https:" and matches the link prefix in
     * the pattern followed by URL characters, ignoring case; with no match the list is empty,
     * never null.
     */
    public static List<String> extractUrls(String text) {
        List<String> containedUrls = new ArrayList<String>();
        String urlRegex = "((https):((//pay.example/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(text);

        while (urlMatcher.find()) {
            containedUrls.add(text.substring(urlMatcher.start(0), urlMatcher.end(0)));
        }

        return containedUrls;
    }


    /**
     * The response text is not used by this form.
     */
    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops this form off the back stack; in partial USSD mode after a direct scan it pops
            // one more entry.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();

            if (isPartialUSSD && isDirectScan)
                fragmentManager.popBackStack();
        } catch (Exception e) {
            // If the fragment manager cannot be reached, this falls back to the activity's Back
            // handling, and any error there is ignored.
            try {
                getActivity().onBackPressed();
            } catch (Exception e1) {

            }
        }
    }


}
