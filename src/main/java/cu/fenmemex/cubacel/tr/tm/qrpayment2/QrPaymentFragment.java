/*
 * Collects a payment key, a transaction id, an amount and a currency from a scanned QR payload or
 * a pasted link, along with a source account, and sends them as a star-separated USSD parameter
 * string. Payloads arrive as JSON, either in fragment arguments ("APK_VALUE" or "QRData") or
 * rebuilt from a link returned by the link dialog. JSONCompleteFields parses them, fills the
 * fields and decides whether the QR is static or dynamic, and submitForm validates the form and
 * sends it. Form state survives the trip to the scanner through static fields on AppUtils:
 * saveData writes them before any menu action, and putData reads them back when the view is
 * rebuilt. A picked contact's mobile number can be sent as an extra field when the confirmation
 * checkbox is on.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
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
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SharedLinkDialogFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared here, such as rootView, context, manager, monedaTarjeta,
 * cuentaOrigen, seleccionCuenta, the account views, isPartialUSSD and MAX_PARAMETERS_PQUETE, come
 * from the superclass, along with validateSelectionAccounts and initComponentesCuentas.
 */
public class QrPaymentFragment extends AccountSelectionFragment {


    //region *** Atributos de Clase ***
    public Boolean isShareQR;
    /**
     * Bank category read from the arguments. It chooses the key hint, the 4-character key limit
     * and the leading code of the USSD string.
     */
    public ProductCategory agencia;
    private TextInputLayout inputLayoutClave, inputLayoutCuenta, inputLayoutMonto, lyStImporte, lyLayoutDescripcion;
    private AutoCompleteTextView inputClave, inputCuenta, inputMonto, txStImporte, txDescripcion;
    private Button btnAceptar;

    public TextInputLayout inputLayoutTipoMonedaImporte;
    public HistoryDropDownView spinnerTipoMonedaImporte;
    public String[] tipomoneda;
    public TextView tituloInfoQR;
    public TextView toobarTitle;
    public TextView txTitulo;
    /**
     * Index of the transaction currency: 0, 1 or 2 for CUP, CUC or USD. JSONCompleteFields sets
     * it, and submitForm maps it to the codes 1 to 3.
     */
    public int spinnerPositionSelect = 0;

    //TEXTO PLANO
    public TextView txContacto;
    public ImageButton btnContacts;

    /**
     * The link dialog is also given request code 1 as its target, so onActivityResult receives
     * both results under this value and separates them by resultCode. The system picker reports
     * success as Activity.RESULT_OK, which is -1.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Side output of getPhone. renderContact shows it and then clears it.
     */
    public String displayContact;
    public Uri contactUri;

    /**
     * Eighth field of the USSD string. It stays "1" unless a payload carries a non-empty
     * "version".
     */
    public String aux = "1";
    //ENVIARLE AL QR
    public boolean isEnviarAuxDat = false;


    public TextInputLayout lyMonedaTransaccion;
    //ConfirmarCompra
    public ConstraintLayout modalConfirmarPago;
    public TextInputLayout lyPhoneConfirm;
    public AutoCompleteTextView txPhoneConfirm;
    private CheckBox chConfirmPhone;
    public String DEEP_LINK_URL = "https://examplepay.example/action?";
    public Activity activity;
    public String noProveedor;
    /**
     * Starts as DINAMICO. submitForm refuses to send while it is DINAMICO, so only a payload
     * classified as static lets a payment go through.
     */
    public QrType tipoQR;
    public String dataSendQR ="";
    //endRegion *** Atributos de Clase ***
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }


    /**
     * ESTATICO is chosen when the amount is zero or the transaction id contains "ESTATICO". Any
     * other parsed payload is DINAMICO.
     */
    public enum QrType {
        DINAMICO,
        ESTATICO
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_qr_payment, container, false);
        context = container.getContext();
        activity = getActivity();
        // Used by submitForm only in partial mode.
        manager = new UssdSender(context, this);
        isShareQR = false;
        toobarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toobarTitle.setText("Caja Extra");
        //
        tituloInfoQR = (TextView) rootView.findViewById(R.id.textView7);
        tituloInfoQR.setVisibility(View.GONE);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_notransaccion);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        txTitulo = (TextView) rootView.findViewById(R.id.txTitulo);
        lyStImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_stimporte);
        txStImporte = (AutoCompleteTextView) rootView.findViewById(R.id.input_stimporte);
        lyLayoutDescripcion = (TextInputLayout) rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = (AutoCompleteTextView) rootView.findViewById(R.id.input_descripcion);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = (HistoryDropDownView) rootView.findViewById(R.id.spinnerMonedaTransaccion);
        lyMonedaTransaccion = (TextInputLayout) rootView.findViewById(R.id.input__layout_moneda_transaccion);
        chConfirmPhone = (CheckBox) rootView.findViewById(R.id.chConfirmPhone);

        // Payment stays blocked until a payload is parsed as static.
        tipoQR = QrType.DINAMICO;

        // These fields stay hidden until JSONCompleteFields shows the ones that fit the parsed
        // payload.
        lyStImporte.setVisibility(View.GONE);
        lyLayoutDescripcion.setVisibility(View.GONE);
        txTitulo.setVisibility(View.GONE);
        inputLayoutMonto.setVisibility(View.GONE);
        inputLayoutCuenta.setVisibility(View.GONE);
        lyMonedaTransaccion.setVisibility(View.GONE);

        //ENVIAR DATOS ADICIONALES
        chConfirmPhone = (CheckBox) rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);
        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        //
        Bundle arg = getArguments();
        // The arguments bundle is expected to be present here, because it is dereferenced without
        // a check.
        agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
        // Sets up the inherited account views before putData reads or fills them.
        initComponentesCuentas(rootView, agencia);

        if (agencia == ProductCategory.Metropolitano)
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));

        // For these two categories, input is cut to 4 characters. validateClave accepts 4 or 5, so
        // only the other categories can reach 5.
        if (agencia == ProductCategory.Metropolitano || agencia == ProductCategory.BPA) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(4);
            inputClave.setFilters(fArray);
        }
//
        if (arg.containsKey("APK_VALUE")) {
            String qrdata = arg.getString("APK_VALUE");
            JSONCompleteFields(qrdata);
            putData();
        }
        completarQR();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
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
        // Clearing before inflating keeps items from being added twice when the menu is prepared
        // again.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem menuItem = menu.findItem(R.id.qrsgen);
        // The generate, load-link and share items are hidden here. The scan item keeps the
        // visibility it has in the inflated menu.
        menuItem.setVisible(false);

        menuItem = menu.findItem(R.id.itemCargarLink);
        menuItem.setVisible(false);

        menuItem = menu.findItem(R.id.qrshare);
        menuItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        Bundle arg;
        menuItem.toString();
        arg = new Bundle();
        // The scanner receives the operation type and the bank category in these arguments.
        arg.putSerializable("LyqBiLRvPp", OperationType.CajaExtra);
        arg.putSerializable("DRsF1DGxtW", agencia);
        // Runs for every menu item, so the key and account survive this fragment being replaced by
        // the scanner.
        saveData();

        switch (menuItem.getItemId()) {
            case R.id.itemCargarLink: {
                showLinkDialog();
                return true;
            }
            case R.id.qrscan: {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // If camera permission is denied, it is requested and the method returns
                    // without opening the scanner.
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        return true;
                    }
                }
                QrScannerFragment2 qr = new QrScannerFragment2();
                qr.setArguments(arg);
                // Adding to the back stack lets the back action return here. onCreateView then
                // rebuilds the form, and putData restores the saved state.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();

                return true;
            }
            case R.id.qrshare: {
                // isShareQR is set to false in onCreateView and again when a payload fails to
                // parse, so sharing only happens when it has been set true.
                if(isShareQR){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde ExamplePay un link para la compra en línea: " + dataSendQR+ " ");
                    sendIntent.setType("text/plain");

                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                }else{
                    Toast.makeText(context, "QR vacio o incompleto." , Toast.LENGTH_LONG).show();
                }

                return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }


    /*
    ******************************************************************************************************************************************************************************************
      SELECCION DE CONTACTOS
    ******************************************************************************************************************************************************************************************
    */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Before API 23 (M), permissions are granted at install, so the check applies only
                // from M on. Any exception in this handler is ignored.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    QrPaymentFragment.this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {
            }

        }
    };

    private void busk_contactos(View v) {
        // The picked contact's URI comes back through onActivityResult under PICK_CONTACT_REQUEST.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    //RETORNO DE LA SELECCION DE CONTACTO
    public void renderContact(Uri result) {
        try {
            // getPhone also fills displayContact with the contact's name.
            String telf = getPhone(result);
            if (telf != null) {
                //LIMPIEZA DEL TELEFONO SELECCIONADO
                telf = telf.replace(" ", "").trim();
                //SI EXISTE EL SIMBOLO DE + QUITARLO
                if (telf.contains("+"))
                    telf = telf.substring(1);
                //SI COMIENZA POR 0 QUITARLO
                if (telf.charAt(0) == '0')
                    telf = telf.substring(1);
                //SI EMPIEZA POR 535 o 536 y TIENE 10 CARACTERES QUITAR LOS 2 PRIMEROS DIGITOS
                if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                    // For example, "+53 5123 4567" becomes "+5351234567" without spaces, then
                    // "5351234567" after the first character is dropped. It has 10 digits and
                    // starts with 535, so the first two are removed to give "51234567".
                    telf = telf.substring(2);
                }
                // SETER EL VALOR DEL TELEFONO
                txPhoneConfirm.setText(telf);
                // The name is shown only when the lookup found one. It is then cleared so a later
                // pick does not reuse it.
                if (displayContact != null) {
                    if (displayContact.length() > 0) {
                        txContacto.setText(displayContact);
                        txContacto.setVisibility(View.VISIBLE);
                        displayContact = "";
                    }
                }
            }
        } catch (Exception e) {
            // An empty number makes charAt or substring throw, and the handler lands here.
            displayContact = "";
        }

    }

    /**
     * Runs two queries. The first reads the contact _ID from the picked URI. The second reads the
     * number and display name of the first mobile-type phone row for that id. Returns null when no
     * row matches or when any step throws.
     */
    private String getPhone(Uri contactData) {

        Cursor cursor = null;
        String id = null;
        String phone = null;
        try {
            displayContact = "";
            cursor = context.getContentResolver().query(contactData, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }

            cursor.close();

            // The contact id is bound through the "?" placeholder. The mobile type is joined in as
            // a constant.
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id}, null);
            if (cursor.moveToFirst()) {
                phone = cursor.getString(0);
                displayContact = cursor.getString(1);
            }
            cursor.close();
            return phone;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 1 marks the link path.
        if (requestCode == PICK_CONTACT_REQUEST && resultCode == 1) {
            // Enlace devuelto por el dialogo de carga de link

            String qrdata;
            try {
                qrdata = data.getStringExtra("link");
                // If the pasted text holds any matching https links, the first one replaces the
                // text. Otherwise the whole text is used as it is.
                List<String> urlList = extractUrls(qrdata);
                if (urlList != null) {
                    {
                        try {
                            if (urlList.size() > 0) qrdata = urlList.get(0);
                        } catch (Exception e) {
                            qrdata = data.getStringExtra("link");
                        }
                    }
                }

                // Only https links with the expected host marker, or the app's custom scheme path,
                // are accepted. Anything else shows "Enlace incorrecto".
                if (qrdata != null && qrdata.length() > 0
                        && ((qrdata.contains("https") && qrdata.contains("examplepay"))
                        || qrdata.contains("examplepay://tm_compra_en_linea/action"))) {
                    Uri dataURI = Uri.parse(qrdata);

                    // A missing "importe" makes the replace call below throw, and a non-integer
                    // "numero_proveedor" makes new Integer throw. Both errors reach the outer
                    // catch, so the link is reported as incorrect.
                    String id_transaccion = dataURI.getQueryParameter("id_transaccion");
                    String importe = dataURI.getQueryParameter("importe");
                    String moneda = dataURI.getQueryParameter("moneda");
                    String numero_proveedor = dataURI.getQueryParameter("numero_proveedor");

                    JSONObject obj = new JSONObject();
                    // Accepts a decimal comma: "12,50" becomes "12.50", which parses to 12.5.
                    String importe1 = importe.replace(",", ".");
                    try {
                        obj.put("id_transaccion", id_transaccion);
                        obj.put("importe", new Double(importe1));
                        obj.put("moneda", moneda);
                        obj.put("numero_proveedor", new Integer(numero_proveedor));
                        // An empty version leaves aux unchanged, because JSONCompleteFields
                        // ignores an empty value.
                        obj.put("version", "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //
                    qrdata = obj.toString();
                    JSONCompleteFields(qrdata);
                    putData();
                    //
                } else {
                    Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            // The user picked a contact.
            // The Intent's data Uri identifies which contact was selected.
            contactUri = data.getData();
            renderContact(contactUri);


        }
    }

    /**
     * Returns every match in order, or an empty list when there is none. The pattern is
     * case-insensitive and matches an https link to the deep-link host and path, followed by URL
     * characters. Each match is copied out as a substring of the input.
     */
    public static List<String> extractUrls(String input) {
        List<String> containedUrls = new ArrayList<String>();
        String regex = "((https):((//examplepay.example/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(input);

        while (urlMatcher.find()) {
            containedUrls.add(input.substring(urlMatcher.start(0), urlMatcher.end(0)));
        }

        return containedUrls;
    }

    /*
    ******************************************************************************************************************************************************************************************
      CONFIRMAR COMPRAS
    ******************************************************************************************************************************************************************************************
    */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        // Shows or hides the phone confirmation panel. It also sets the flag that decides in
        // submitForm whether the phone number is sent.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (isChecked) {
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


    /*
    ******************************************************************************************************************************************************************************************
      VALIDAR
    ******************************************************************************************************************************************************************************************
    */
    @Override
    public void submitForm() {
        super.submitForm();
        // Keeps the value 1 if spinnerPositionSelect is outside 0 to 2.
        int posicionmoneda = 1;

        // Checks run in this order and stop at the first failure. Each failing check sets an error
        // on its field and moves focus there.
        if (!validateClave()) {
            return;
        }

        // The transaction id field is hidden for static QRs, but it must still be filled, so a
        // payload needs "id_transaccion" to be payable.
        if (!validateCuenta()) {
            return;
        }

        // A dynamic QR is rejected here, even after the key and id have passed their checks.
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


        String msg = "";
        String moneda = "2";

        // Converts the 0-based currency index to the 1-based code. For example, USD at index 2
        // becomes 3.
        if (spinnerPositionSelect == 0) {
            posicionmoneda = 1;
        } else if (spinnerPositionSelect == 1) {

            posicionmoneda = 2;
        } else if (spinnerPositionSelect == 2) {

            posicionmoneda = 3;
        }

        // This bank code becomes the first field. It replaces the initial "2", and categories not
        // listed here get "0".
        switch (agencia) {
            case BPA:
                moneda = "01";
                break;
            case BANDEC:
                moneda = "02";
                break;
            case Metropolitano:
                moneda = "03";
                break;
            default:
                moneda = "0";
                break;
        }

        String clave = inputClave.getText().toString().trim();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        msg = "¿Desea proceder con el pago?";
        // The amount actually sent is the typed or locked value in txStImporte, which is the one
        // validated above, not inputMonto.
        monto = txStImporte.getText().toString().trim();
        // These placeholders fill an empty description or phone so that the string always has
        // eleven fields.
        String descripcion = "0000";
        String aux2 ="00";

        if (!txDescripcion.getText().toString().isEmpty()) {
            descripcion = txDescripcion.getText().toString().trim();
        }

        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0 ) {
            aux2 = txPhoneConfirm.getText().toString().trim();
        }

        // For example: BPA, key 1234, id ABC, amount 10.0, CUP, card currency 0, provider 55, aux
        // 1, with no description, no phone and source account X, gives
        // "01*1234*ABC*10.0*1*0*55*1*0000*00*X". The separator check in JSONCompleteFields keeps
        // parsed values from adding fields.
        String stringBuffer = moneda + "*" + clave + "*" + cuenta + "*" + monto + "*" + posicionmoneda + "*" + monedaTarjeta + "*" + noProveedor +"*" + aux + "*" + descripcion + "*"+aux2 +"*"+ cuentaOrigen ;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        // Clears the saved currency and key, so putData does not restore them after a send.
        AppUtils.pmoneda = 0;
        AppUtils.pdata = "";

        // In full mode, the whole string goes to a dialog. In partial mode, it goes to the sender
        // together with the MAX_PARAMETERS_PQUETE limit.
        if (!isPartialUSSD){
            UssdDialogs.actionCallUSSDBack(context, "32", stringBuffer, msg, group,getFragmentManager());
        }else{
            manager.principalEnviarUSSD(context, "110", "32", moneda, MAX_PARAMETERS_PQUETE, stringBuffer, msg, group,getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {

    }


    /**
     * Fails only when the trimmed id is empty. On success it clears any earlier error.
     */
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
     * Checks the trimmed amount in the static amount field.
     */
    private boolean validateImporteEscrito() {
        if (txStImporte.getText().toString().trim().isEmpty()) {
            lyStImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txStImporte);
            return false;
        }

        return true;
    }

    /**
     * Fails when no currency text is set on the transaction currency view. JSONCompleteFields sets
     * that text only when the payload's "moneda" matches one of its cases.
     */
    private boolean validateTipoMonedaImporte() {
        if (spinnerTipoMonedaImporte.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMonedaImporte);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Restores the saved state first, then parses "QRData" if the arguments carry it. Any
     * exception is ignored.
     */
    public void completarQR() {
        String data = null;
        putData();
        try {


            if (getArguments() != null) {
                Bundle arg = getArguments();
                //Leer data
                if (arg.containsKey("QRData")) {
                    data = arg.getString("QRData");
                    JSONCompleteFields(data);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Text that is not valid JSON is ignored without a message. A JSON array passes isJSONValid,
     * but the JSONObject constructor then throws, and that error is only logged.
     */
    private void JSONCompleteFields(String data) {
        if (isJSONValid(data)) {
            dataSendQR = "";
            JSONObject jsonObj;
            double importe = 0.0;
            String idTransaccion = "";
            String titulo = "";
            try {
                jsonObj = new JSONObject(data);

                // Runs before any field is filled, so a rejected payload changes no field. A value
                // with '*' or '#' would break the USSD string, so it throws to the general catch,
                // which shows an error toast and sets isShareQR to false.
                for (String key : new String[]{"id_transaccion", "numero_proveedor", "version", "descripcion"}) {
                    if (jsonObj.has(key) && hasUssdSeparator(String.valueOf(jsonObj.get(key)))) {
                        throw new IllegalArgumentException(key);
                    }
                }

                if (jsonObj.has("id_transaccion")) {
                    idTransaccion = String.valueOf(jsonObj.get("id_transaccion"));
                    inputCuenta.setText(idTransaccion);
                }

                // A missing amount stays 0.0, which makes the QR static. A non-numeric amount
                // throws after the id has already been filled.
                if (jsonObj.has("importe")) {
                    importe = Double.parseDouble(String.valueOf(jsonObj.get("importe")));
                    inputMonto.setText(String.valueOf(importe));
                }

                if (jsonObj.has("moneda")) {

                    String moneda = String.valueOf(jsonObj.get("moneda"));

                    lyMonedaTransaccion.setVisibility(View.VISIBLE);
                    // Uses substring tests, checked in this order. For example, "2" selects CUC,
                    // "USD" selects USD, and "12" selects CUP because it contains "1". A value
                    // that matches no case keeps the previous selection.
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

                //Validar que exista el campo
                if (jsonObj.has("version")) {
                    // Only a non-empty version replaces aux. Otherwise aux keeps its current
                    // value, "1" by default.
                    String p =String.valueOf(jsonObj.get("version"));
                    if(!p.isEmpty()){
                        aux = String.valueOf(jsonObj.get("version"));
                    }
                }

                if (jsonObj.has("titulo")) {

                    if (!jsonObj.isNull("titulo")) {
                        titulo = String.valueOf(jsonObj.get("titulo"));
                        txTitulo.setVisibility(View.VISIBLE);

                    // Titles shorter than 40 characters are shown whole. Longer ones show only
                    // their first 19 characters, so a 45-character title is cut to characters 0 to
                    // 18.
                    if(titulo.length() < 40){
                        txTitulo.setText(titulo);
                    }else{
                        txTitulo.setText(titulo.subSequence(0,19));
                    }
                }
                }
                tituloInfoQR.setVisibility(View.VISIBLE);
                // A zero amount makes the QR static: the user types the amount, and the
                // description is locked if the payload gives one. A non-zero amount with
                // "ESTATICO" in the id is static too, with the amount locked into txStImporte.
                // Anything else is dynamic, and submitForm blocks it.
                if (importe == 0.0) {
                    lyStImporte.setVisibility(View.VISIBLE);
                    lyLayoutDescripcion.setVisibility(View.VISIBLE);
                    tipoQR = QrType.ESTATICO;
                    inputLayoutMonto.setVisibility(View.GONE);
                    inputLayoutCuenta.setVisibility(View.GONE);

                    if (jsonObj.has("descripcion")) {
                        txDescripcion.setText(jsonObj.getString("descripcion"));
                        txDescripcion.setEnabled(false);
                    }

                } else if (idTransaccion.contains("ESTATICO")) {
                    lyLayoutDescripcion.setVisibility(View.VISIBLE);
                    tipoQR = QrType.ESTATICO;
                    inputLayoutCuenta.setVisibility(View.GONE);
                    if (jsonObj.has("importe")) {
                        txStImporte.setText(String.valueOf(importe));
                        txStImporte.setEnabled(false);
                    }

                    if (jsonObj.has("descripcion")) {
                        txDescripcion.setText(jsonObj.getString("descripcion"));
                        txDescripcion.setEnabled(false);
                    }
                } else {
                    tipoQR = QrType.DINAMICO;

                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, "ERROR no es posible leer el Código QR." , Toast.LENGTH_LONG).show();
                isShareQR = false;
            }
        }
    }


    /**
     * '*' is the field separator in the string submitForm builds. '#' is also rejected.
     */
    private static boolean hasUssdSeparator(String value) {
        return value != null && (value.indexOf('*') >= 0 || value.indexOf('#') >= 0);
    }

    /**
     * True when the text parses as either a JSON object or a JSON array.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {

            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when both marker substrings are present and the text splits on commas into exactly
     * 5 parts. For example, "a,b,c,d,e" gives 5. String.split drops trailing empty parts, so
     * "a,b,c,d,e," also gives 5.
     */
    public boolean isTextPlainValid(String test) {

        if(test.contains("EXAMPLEPAY_PROVIDER") && test.contains("PAGO_EXTERNO")) {
            int len = 0;
            try{
                String[] parametros = test.split(",");
                len = parametros.length;
            }catch(Exception ex){
                return false;
            }

            if(len == 5){
                return  true;
            }
        }

        return false;
    }

    /**
     * The trimmed key must be 4 or 5 characters long. "123" fails with the length error, and an
     * empty key fails with the empty error.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4 && inputClave.getText().toString().trim().length() != 5) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Copies the key, card currency and account choice into AppUtils statics, which putData reads
     * back after the view is rebuilt.
     */
    private void saveData() {
        AppUtils.pmoneda = monedaTarjeta;
        AppUtils.pdata = inputClave.getText().toString().trim();

        AppUtils.pseleccionCuenta = seleccionCuenta;
        String cadena = "";
        switch (AppUtils.pseleccionCuenta) {
            case MIS_CUENTAS:
                // A listed account is saved only if validateCuentaSpOrigen passes. Otherwise an
                // empty account is saved.
                if (validateCuentaSpOrigen()) {
                    cadena = miCuentaSeleccion;
                    AppUtils.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;
            case NUEVA_CUENTA:
                cadena = inputCuentaWrite.getText().toString().trim();
                // If cuentaOrigen contains dashes, its dash-free form replaces the typed text. For
                // example, "1234-5678" becomes "12345678".
                if (cuentaOrigen.contains("-"))
                    cadena = cuentaOrigen.replace("-", "");
                break;
            case MONEDA:
                break;
            default:
                break;
        }
        AppUtils.pcuenta = cadena;
    }



    private void putData() {

        try {

            // This mirrors saveData. Codes 1 to 3 select CUP, CUC or USD, and any other value
            // leaves the spinner as it is. The transaction currency from a QR or link is kept.
            int moneda = AppUtils.pmoneda;
            // Both account modes below reset this to 0, so the saved card currency survives only
            // in MONEDA mode.
            monedaTarjeta = moneda;
            String con = AppUtils.pdata;
            String cadena = "";
            AccountMenu account = AppUtils.pseleccionCuenta;
            cadena = AppUtils.pcuenta;
            int posicionImporte = spinnerPositionSelect;

            if (moneda == 1) {
                spinnerPositionSelect = 0;
                spinnerTipoMoneda.setText("CUP");
            } else  if (moneda == 2) {
                spinnerPositionSelect = 1;
                spinnerTipoMoneda.setText("CUC");
            } else  if (moneda == 3) {
                spinnerPositionSelect = 2;
                spinnerTipoMoneda.setText("USD");
            }
            spinnerPositionSelect = posicionImporte;

            // The key field is overwritten only when a non-empty key was saved.
            if (con.length() > 0)
                inputClave.setText(con);

            // Restores the account mode. MIS_CUENTAS shows the list and restores the selection.
            // NUEVA_CUENTA shows the typed field and puts the saved account back into
            // cuentaOrigen. Any other mode hides both fields and clears the selection.
            switch (account) {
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

        } catch (Exception e) {

        }
    }

    private void showLinkDialog() {
        // Create an instance of the dialog fragment and show it
        DialogFragment dialogFrag = new SharedLinkDialogFragment();
        // Request code 1 is the code onActivityResult checks for the link.
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops the back stack. If that throws, it falls back to onBackPressed, and a second
        // failure is ignored.
        try{
            FragmentManager fM = getActivity().getSupportFragmentManager();
            fM.popBackStack();
        }catch (Exception ex){
            try{
                getActivity().onBackPressed();
            }catch (Exception ex2){
            }
        }
    }
}
