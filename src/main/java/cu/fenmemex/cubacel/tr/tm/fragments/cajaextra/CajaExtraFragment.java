/*
 * Builds an extra-cash payment from a QR payload or pasted link, checks the form, joins the values
 * into one star-separated USSD string and sends it. Arguments (QRData or APK_VALUE) and the link
 * dialog's result all go through JSONCompleteFields, which fills the fields and decides tipoQR.
 * SessionData carries the card currency, key and source account across navigation: saveData writes
 * it before a menu action, and putData reads it back when the screen is built or a link is loaded.
 * submitForm checks the fields in a fixed order and sends through UssdActions, or through
 * UssdManager when partial USSD is enabled in the stored config.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.cajaextra;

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
import android.view.MenuInflater;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.fragments.BaseFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.dialogs.LinkDialogFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.SessionData;
import cu.fenmemex.cubacel.tr.tm.utils.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.AuthToken;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.TransferSelection;
import cu.fenmemex.cubacel.tr.tm.sms.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;
import cu.fenmemex.cubacel.tr.tm.qr.QrPayFragment;
import cu.fenmemex.cubacel.tr.tm.database.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared, such as context, rootView, monedaTarjeta, cuentaOrigen,
 * seleccionCuenta and the account widgets, are inherited from BaseFragment. The USSD observer
 * callback is left empty, so this screen does nothing with USSD replies.
 */
public class CajaExtraFragment extends BaseFragment implements UssdManager.UssdResponseObserver {
    /**
     * One code serves two results: the contact picker and the link dialog, which is registered as
     * target with code 1. onActivityResult tells them apart by resultCode and by whether data is
     * present.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code
    /**
     * Index 0, 1 or 2 for CUP, CUC or USD. submitForm turns it into currency code 1, 2 or 3.
     */
    public int spinnerPositionSelect = 0;
    public String[] tipomoneda;
    /**
     * Set from the payload's numero_proveedor and sent as the seventh USSD field.
     */
    public String noProveedor;
    /**
     * Version field sent as the eighth USSD field. It defaults to "1" and is replaced only by a
     * non-empty version, so the link path, which passes "", keeps the current value.
     */
    public String aux = "1";
    /**
     * Starts as DINAMICO. JSONCompleteFields sets ESTATICO only for payloads with a zero or
     * missing amount, or a transaction id containing "ESTATICO". submitForm rejects DINAMICO.
     */
    public TipoQR tipoQR;
    /**
     * The share menu action only sends text when this is true. A failed QR read resets it to
     * false.
     */
    public Boolean isShareQR;
    public ImageButton btnContacts;
    public ConstraintLayout modalConfirmarPago;
    public Uri contactUri;
    public Activity activity;
    public UssdManager manager;
    public TextInputLayout lyMonedaTransaccion;
    public TextView tituloInfoQR;
    public TextInputLayout lyPhoneConfirm;
    public AutoCompleteTextView txPhoneConfirm;
    public TextView txContacto;
    public String displayContact;
    public TextView txTitulo;
    public ServiceCategory agencia;
    /**
     * Mirrors the phone-confirmation checkbox. When true and a phone is typed, that phone is sent
     * as the tenth USSD field; otherwise "00" is sent.
     */
    public boolean isEnviarAuxDat = false;
    public String DEEP_LINK_URL = "https://transfermovil.app/action?";
    /**
     * Cleared on every JSON parse and appended to the shared text.
     */
    public String dataSendQR = "";
    public SearchableSpinner spinnerTipoMonedaImporte;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    /**
     * Parameter count passed to UssdManager only on the partial-USSD path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Read from the returning_to_a argument. Together with isPartialUSSD it makes onCloseAndBack
     * call Y0 a second time.
     */
    public boolean isDirectScan = false;
    /**
     * Refreshed from the first stored AppConfig on each submit. It picks which USSD sender is
     * used.
     */
    public boolean isPartialUSSD = false;
    public TextView toobarTitle;
    private AutoCompleteTextView inputClave;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMonto;
    private TextInputLayout lyStImporte;
    private TextInputLayout lyLayoutDescripcion;
    private Button btnAceptar;
    private TextInputLayout inputLayoutClave;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView txStImporte;
    private AutoCompleteTextView txDescripcion;
    private CheckBox chConfirmPhone;
    /**
     * Showing the confirmation panel and setting isEnviarAuxDat together keeps the sent phone in
     * step with what the user sees.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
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
            } catch (Exception ex) {
            }
        }
    };
    public enum TipoQR {
        DINAMICO, ESTATICO
    }
    /**
     * On API 23+ with READ_CONTACTS denied, this only asks for the permission (request code 0) and
     * does not open the picker, so the user must tap again after granting it. Older APIs open the
     * picker directly.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);

                    } else {
                        busk_contactos(v);

                    }

                } else {
                    busk_contactos(v);

                }
            } catch (Exception ex) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Fills the form from a JSON payment payload and sets tipoQR. Example:
     * {"id_transaccion":"ESTATICO-9","importe":50,"moneda":"CUP"} fills the transaction id, puts
     * 50.0 in the fixed amount and locks it, selects CUP, and marks the QR ESTATICO.
     */
    private void JSONCompleteFields(String jsonStringQR) {
        // A string that is neither a JSON object nor an array is ignored with no message. A JSON
        // array passes this check, but the JSONObject constructor below then throws and is only
        // logged.
        if (isJSONValid(jsonStringQR)) {
            String id_transaccion = "";
            double importe = 0;
            dataSendQR = "";

            try {
                String moneda;
                JSONObject jsonObject = new JSONObject(jsonStringQR);

                // '*' and '#' are the delimiters of the USSD string built in submitForm, so such a
                // value in these fields would shift or end the sent fields. The check runs before
                // any field is written, and the exception lands in the generic catch, which shows
                // the error toast and clears isShareQR.
                for (String campo : new String[]{"id_transaccion", "numero_proveedor", "version", "descripcion"}) {
                    if (jsonObject.has(campo) && !jsonObject.isNull(campo)
                            && contieneSeparadorUssd(String.valueOf(jsonObject.get(campo))))
                        throw new IllegalArgumentException(campo);
                }

                if (jsonObject.has("id_transaccion")) {
                    id_transaccion = String.valueOf(jsonObject.get("id_transaccion"));
                    inputCuenta.setText(id_transaccion);
                }
                if (jsonObject.has("importe")) {
                    // A non-numeric amount throws NumberFormatException after the transaction id
                    // was already written, and the generic catch shows the toast. A number such as
                    // 25 is shown as "25.0".
                    importe = Double.parseDouble(String.valueOf(jsonObject.get("importe")));
                    inputMonto.setText(String.valueOf(importe));
                }
                if (jsonObject.has("moneda")) {
                    moneda = String.valueOf(jsonObject.get("moneda"));
                    lyMonedaTransaccion.setVisibility(View.VISIBLE);
                    inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
                    // Matching is by substring and the first hit wins, so "13" selects CUP. A
                    // value matching none leaves the previous position.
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

                // This value was already checked for separators above.
                if (jsonObject.has("numero_proveedor"))
                    noProveedor = String.valueOf(jsonObject.get("numero_proveedor"));

                if (jsonObject.has("version"))
                    if (!String.valueOf(jsonObject.get("version")).isEmpty())
                        aux = String.valueOf(jsonObject.get("version"));

                // Titles under 40 characters are shown whole. From 40 characters up only the first
                // 19 are shown; a 45-character title shows 19.
                if (jsonObject.has("titulo") && !jsonObject.isNull("titulo")) {
                    String s = String.valueOf(jsonObject.get("titulo"));
                    CharSequence sequence = s;
                    txTitulo.setVisibility(View.VISIBLE);

                    if (s.length() < 40)
                        sequence = s;
                    else
                        sequence = s.subSequence(0, 19);
                    txTitulo.setText(sequence);
                }
                tituloInfoQR.setVisibility(View.VISIBLE);
                // A missing or zero amount means a static QR where the user types the amount: the
                // amount and transaction-id fields are hidden, and a supplied description is shown
                // and locked.
                if (importe == 0) {
                    lyStImporte.setVisibility(View.VISIBLE);
                    lyLayoutDescripcion.setVisibility(View.VISIBLE);
                    tipoQR = TipoQR.ESTATICO;
                    inputLayoutMonto.setVisibility(View.GONE);
                    inputLayoutCuenta.setVisibility(View.GONE);

                    if (!jsonObject.has("descripcion")) return;
                    txDescripcion.setText(jsonObject.getString("descripcion"));
                    txDescripcion.setEnabled(false);
                    return;
                }

                // A nonzero amount without "ESTATICO" in the id leaves tipoQR DINAMICO, which
                // submitForm refuses to send.
                if (!id_transaccion.contains("ESTATICO")) {
                    tipoQR = TipoQR.DINAMICO;
                    return;
                }

                // A fixed-amount static QR: the amount is copied into the typed-amount field and
                // locked, because submitForm sends that field's text.
                lyLayoutDescripcion.setVisibility(View.VISIBLE);
                tipoQR = TipoQR.ESTATICO;
                inputLayoutCuenta.setVisibility(View.GONE);
                if (jsonObject.has("importe")) {
                    txStImporte.setText(String.valueOf(importe));
                    txStImporte.setEnabled(false);
                }
                if (!jsonObject.has("descripcion")) return;
                txDescripcion.setText(jsonObject.getString("descripcion"));
                txDescripcion.setEnabled(false);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "ERROR no es posible leer el Código QR.", Toast.LENGTH_LONG).show();
                isShareQR = false;
            }
        }
    }

    /**
     * True when the value holds either USSD delimiter.
     */
    private static boolean contieneSeparadorUssd(String valor) {
        return valor.indexOf('*') >= 0 || valor.indexOf('#') >= 0;
    }

    /**
     * The picked contact comes back to onActivityResult under PICK_CONTACT_REQUEST, and
     * data.getData() carries its URI.
     */
    private void busk_contactos(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);

    }

    /**
     * Returns every case-insensitive match of an https link to the action path in DEEP_LINK_URL,
     * in input order. The list is empty, never null, when nothing matches. A null input makes
     * Pattern.matcher throw.
     */
    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        String regex = "((https):((//transfermovil.app/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        while (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));
        }

        return result;
    }

    /**
     * Handles two kinds of result under code 1. First, resultCode 1 carries the pasted text in the
     * link extra. Then any non-null data is also passed to renderContact as a contact URI; for a
     * link result getPhone fails and returns null, so the contact fields stay as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            if (resultCode == 1) {
                try {
                    String output = "";
                    // A missing link extra makes extractUrls throw, so the outer catch shows the
                    // error toast.
                    output = data.getStringExtra("link");
                    List<String> urlList = extractUrls(output);
                    if (urlList != null) {
                        try {
                            // Only the first extracted link is used. If none was found, the raw
                            // text is kept and must pass the scheme check below on its own.
                            if (urlList.size() > 0) {
                                output = urlList.get(0);
                            }
                        } catch (Exception Ex) {
                            output = data.getStringExtra("link");
                        }

                    }
                    if (output != null && output.length() > 0) {
                        // Accepts either an https link containing the service word or the
                        // custom-scheme online-purchase action link.
                        if (output.contains("https") && output.contains("transfermovil") || output.contains("transfermovil://tm_compra_en_linea/action")) {

                            Uri uri = Uri.parse(output);
                            String id_transaccion = uri.getQueryParameter("id_transaccion");
                            String importe = uri.getQueryParameter("importe");
                            String moneda = uri.getQueryParameter("moneda");
                            String numero_proveedor = uri.getQueryParameter("numero_proveedor");

                            JSONObject obj = new JSONObject();
                            // A missing importe parameter throws here and ends in the outer toast.
                            // A comma decimal is normalised, so "12,50" becomes 12.5.
                            importe = importe.replace(",", ".");

                            try {
                                obj.put("id_transaccion", id_transaccion);
                                obj.put("importe", new Double(importe));
                                obj.put("moneda", moneda);
                                // A non-numeric provider throws NumberFormatException, which is
                                // not a JSONException, so the outer catch shows the toast. The
                                // empty version keeps the current aux.
                                obj.put("numero_proveedor", new Integer(numero_proveedor));
                                obj.put("version", "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // putData afterwards reapplies the saved card currency, key and
                            // account on top of the filled form.
                            JSONCompleteFields(obj.toString());
                            putData();
                        } else {
                            Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if ((requestCode == 1) && (data != null)) {

            // Get the URI and query the content provider for the phone number
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Two queries: the first resolves the picked URI to a contact id, the second reads that
     * contact's mobile-type numbers. The first mobile row gives both the number and
     * displayContact, which is set as a side effect for renderContact. Returns null when there is
     * no mobile number or on any exception.
     */
    private String getPhone(Uri uri) {
        try {
            String phoneNumber = null;
            displayContact = "";
            String contactId = null;

            // getting contacts ID
            Cursor cursorID = context.getContentResolver().query(uri,

                    new String[]{ContactsContract.Contacts._ID},

                    null, null, null);

            if (cursorID.moveToFirst()) {

                contactId = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
            }
            cursorID.close();

            Cursor cursorPhone = context.getContentResolver().query(

                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},

                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

                    new String[]{contactId},

                    null);

            if (cursorPhone.moveToFirst()) {

                phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                displayContact = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            }


            cursorPhone.close();
            return phoneNumber;

        } catch (Exception E) {
            return null;
        }

    }

    /**
     * Normalises the mobile number before filling the confirmation field. Example: "+53 5 123
     * 4567" loses spaces → "+5351234567", loses "+" → "5351234567", starts with 535 and has 10
     * digits → "51234567". A number shorter than three characters throws, and the catch leaves the
     * field unchanged.
     */
    public void renderContact(Uri data) {
        try {
            String phone = getPhone(data);
            if (phone != null) {
                phone = phone.replace(" ", "").trim();
                if (phone.contains("+")) {
                    phone = phone.substring(1);
                }
                // Strips a single leading zero.
                if (phone.charAt(0) == '0')
                    phone = phone.substring(1);
                if ((phone.substring(0, 3).toString().contains("535") || phone.substring(0, 3).toString().contains("536")) && phone.length() == 10)
                    phone = phone.substring(2);

                txPhoneConfirm.setText(phone);
                if (displayContact != null && displayContact.length() > 0) {
                    txContacto.setText(displayContact);
                    txContacto.setVisibility(View.VISIBLE);
                    // Cleared after display so a later pick with no name does not show the old
                    // one.
                    displayContact = "";
                }
            }

        } catch (Exception ex) {
            displayContact = "";
        }
    }

    /**
     * The dialog returns its link through onActivityResult using target request code 1 and
     * resultCode 1.
     */
    private void showLinkDialog() {
        LinkDialogFragment dialog = new LinkDialogFragment();

        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), "fragment_alert");

    }

    /**
     * Calls Y0 once, and a second time only when both partial USSD and direct scan are set. Any
     * exception falls back to the activity's onBackPressed.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            fm.Y0();
            if (isPartialUSSD && isDirectScan) {
                fm.Y0();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exception) {

            }

        }
    }

    /**
     * Views must be bound before JSONCompleteFields and putData run, since both write to them.
     * Arguments must be present: the bundle is read without a null check, and the service category
     * comes from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup parent, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.d2h1w1amttss79,
                parent, false);
        // context is taken from the parent view here; the Toasts and permission checks elsewhere
        // use it.
        context = parent.getContext();
        activity = getActivity();
        isShareQR = false;

        manager = new UssdManager(context, this);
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
        txTitulo = (TextView) rootView.findViewById(R.id.txTitulo);
        //Aqui lleno los datos del pago estatico
        lyStImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_stimporte);
        txStImporte = (AutoCompleteTextView) rootView.findViewById(R.id.input_stimporte);
        lyLayoutDescripcion = (TextInputLayout) rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = (AutoCompleteTextView) rootView.findViewById(R.id.input_descripcion);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = (SearchableSpinner) rootView.findViewById(R.id.spinnerMonedaTransaccion);
        lyMonedaTransaccion = (TextInputLayout) rootView.findViewById(R.id.input__layout_moneda_transaccion);
        chConfirmPhone = (CheckBox) rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);

        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);

        btnContacts.setOnClickListener(btnContactsOnClick);
        // The form starts as a dynamic QR with every payload-driven field hidden until
        // JSONCompleteFields shows the ones it fills.
        tipoQR = TipoQR.DINAMICO;
        lyStImporte.setVisibility(View.GONE);
        lyLayoutDescripcion.setVisibility(View.GONE);
        txTitulo.setVisibility(View.GONE);
        inputLayoutMonto.setVisibility(View.GONE);
        inputLayoutCuenta.setVisibility(View.GONE);
        inputLayoutTipoMonedaImporte.setVisibility(View.GONE);
        lyMonedaTransaccion.setVisibility(View.GONE);
        Bundle bundle = this.getArguments();
        agencia = (ServiceCategory) bundle.getSerializable("DihYLghnyb");
        // Sets up the source-account widgets for the category; putData and saveData rely on these.
        initComponentesCuentas(rootView, agencia);
        //mostrar parametro segun agencia
        if (agencia == ServiceCategory.Metropolitano)
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));

        //longitud pin pago
        if (agencia == ServiceCategory.Metropolitano || agencia == ServiceCategory.BPA) {
            // These two categories limit the key to 4 digits. validateClave also allows 5 for the
            // others.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(4);
            inputClave.setFilters(filterArray);
        }
        // APK_VALUE is applied first. completarQR then calls putData again and applies QRData if
        // present.
        if (bundle.containsKey("APK_VALUE")) {
            JSONCompleteFields(bundle.getString("APK_VALUE"));
            putData();
        }
        completarQR();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();

            }
        });
        if (getArguments() != null) {
            if (getArguments().containsKey("returning_to_a")) {
                try {
                    isDirectScan = getArguments().getBoolean("returning_to_a");
                } catch (Exception ex) {

                }
            }
        }

        return rootView;
    }

    /**
     * putData runs first so session values are restored, for example when returning from the QR
     * scanner after saveData. The QRData payload is then applied, and any failure is ignored.
     */
    public void completarQR() {
        putData();
        try {

            if (getArguments() != null) {
                Bundle args = getArguments();
                if (args.containsKey("QRData")) {
                    String result;
                    result = args.getString("QRData");
                    JSONCompleteFields(result);

                }
            }
        } catch (Exception exH) {
        }

    }

    /**
     * Checks run in order and the first failure focuses its field and stops: key, transaction id,
     * static-QR type, typed amount, source account, amount currency.
     */
    @Override
    public void submitForm() {
        super.submitForm();
        try {
            // If no config row exists, the previous isPartialUSSD value is kept.
            isPartialUSSD = ((AppConfig) DatabaseHelper.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception ex) {

        }

        if (!validateClave())
            return;

        if (!validateCuenta())
            return;


        if (tipoQR == TipoQR.DINAMICO) {
            Toast.makeText(context, "Error cargando los datos", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateImporteEscrito())
            return;

        if (!validateSelectionAccounts())
            return;

        if (!validateTipoMonedaImporte())
            return;

        String clave, cuenta, importe, ussdFinal, descripcion, movilNumber;
        int monedaImp;
        // Maps spinner positions 0/1/2 to currency codes 1/2/3; any other position falls back to
        // 1.
        if (spinnerPositionSelect != 0) {
            if (spinnerPositionSelect == 1)
                monedaImp = 2;
            else if (spinnerPositionSelect == 2)
                monedaImp = 3;
            else
                monedaImp = 1;
        } else
            monedaImp = 1;

        // BPA, BANDEC and Metropolitano send "01", "02" and "03"; any other category sends "0".
        String codIntAgencia = "0";
        switch (agencia) {
            case BPA:
                codIntAgencia = "01";
                break;
            case BANDEC:
                codIntAgencia = "02";
                break;
            case Metropolitano:
                codIntAgencia = "03";
                break;
        }

        clave = inputClave.getText().toString().trim();
        cuenta = inputCuenta.getText().toString().trim();
        importe = inputMonto.getText().toString().trim();
        importe = txStImporte.getText().toString().trim();
        // An empty description is sent as "0000".
        descripcion = !txDescripcion.getText().toString().isEmpty() ? txDescripcion.getText().toString().trim() : "0000";
        movilNumber = isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0 ?
                txPhoneConfirm.getText().toString().trim() : "00";

        // Eleven star-separated fields. Example: BANDEC, key 1234, id ESTATICO-9, amount 50.0,
        // CUP, card currency 1, provider 77, version 1, no description, no phone →
        // "02*1234*ESTATICO-9*50.0*1*1*77*1*0000*00*" followed by the source account.
        ussdFinal = codIntAgencia + "*" + clave + "*" + cuenta + "*" + importe + "*" + monedaImp + "*" +
                monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + descripcion + "*" + movilNumber + "*" + cuentaOrigen;

        ViewGroup rootView_ = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        // Clears the saved card currency and key so a later restore by putData starts empty; the
        // saved account selection is kept.
        SessionData.pmoneda = 0;
        SessionData.pdata = "";
        // With partial USSD off, the whole string goes through UssdActions under code "32".
        // Otherwise UssdManager gets it together with the agency code and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD)
            UssdActions.actionCallUSSDBack(context, "32", ussdFinal, "¿Desea proceder con el pago?",
                    rootView_, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "32", codIntAgencia, MAX_PARAMETERS_PQUETE,
                    ussdFinal, "¿Desea proceder con el pago?", rootView_, getFragmentManager());
    }

    /**
     * Reverses saveData. Card currency 1/2/3 is shown as CUP/CUC/USD and a saved key is restored.
     * The saved selection then picks the account widgets, and the account-based modes reset
     * monedaTarjeta to 0. A null saved selection throws in the switch and the silent catch leaves
     * the rest unrestored.
     */
    private void putData() {
        try {
            monedaTarjeta = SessionData.pmoneda;
            String pdata = SessionData.pdata;
            TransferSelection pseleccionCuenta = SessionData.pseleccionCuenta;

            if(monedaTarjeta == 1){
                spinnerTipoMoneda.setText("CUP");

            } else if(monedaTarjeta == 2){
                spinnerTipoMoneda.setText("CUC");

            } else if(monedaTarjeta == 3){
                spinnerTipoMoneda.setText("USD");
            }

            if (pdata.length() > 0)
                inputClave.setText(pdata);

            switch (pseleccionCuenta) {
                case MIS_CUENTAS:
                    monedaTarjeta = 0;
                    seleccionCuenta = TransferSelection.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);

                    miCuentaSeleccion = SessionData.pcuenta;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    break;

                case NUEVA_CUENTA:
                    monedaTarjeta = 0;
                    seleccionCuenta = TransferSelection.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);

                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";


                    cuentaOrigen = SessionData.pcuenta;
                    spinnerTipoMoneda.setText("-INSERTAR CUENTA-");
                    inputCuentaWrite.setText(cuentaOrigen);
                    break;

                default:
                    seleccionCuenta = TransferSelection.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);

                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Called before every menu action so the key, card currency and source account survive
     * navigating to the scanner and back.
     */
    private void saveData() {
        SessionData.pmoneda = monedaTarjeta;
        SessionData.pdata = inputClave.getText().toString().trim();
        SessionData.pseleccionCuenta = seleccionCuenta;

        String cuentaO = "";
        switch (seleccionCuenta) {

            case MIS_CUENTAS:
                // The chosen account is stored only when the inherited check passes; otherwise an
                // empty account is saved.
                if (validateCuentaSpOrigen()) {
                    cuentaO = miCuentaSeleccion;

                    SessionData.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;

            case NUEVA_CUENTA:
                cuentaO = inputCuentaWrite.getText().toString().trim();
                // If cuentaOrigen contains dashes, it is stored with them removed (for example
                // "1234-5678" → "12345678"); otherwise the typed text is stored.
                cuentaO = (cuentaOrigen.contains("-")) ? cuentaOrigen.replace("-", "") : cuentaO;

                break;

            case MONEDA:
                break;
        }
        SessionData.pcuenta = cuentaO;
    }

    /**
     * The trimmed key must be non-empty and exactly 4 or 5 characters long.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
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

    /**
     * This checks the typed amount field, which is the value submitForm sends.
     */
    private boolean validateImporteEscrito() {
        if (txStImporte.getText().toString().trim().isEmpty()) {
            lyStImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txStImporte);
            return false;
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
     * True for any text that parses as a JSON object or array.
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
     * Requires both markers and exactly five comma-separated parts. String.split drops trailing
     * empty parts, so "a,b,c,d," counts four and fails.
     */
    public boolean isTextPlainValid(String test) {
        boolean result;
        if (test.contains("TRANSFERMOVIL_FENMEMEX") && test.contains("PAGO_EXTERNO")) {
            int length;
            try {
                length = test.split(",").length;

            } catch (Exception ex1) {
                return false;
            }
            result = length != 5 ? false : true;
        } else
            return false;

        return result;
    }

    /**
     * Every item first saves the session and gets a bundle with the CajaExtra token and the
     * current category, which the scanner screen receives.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity act;

        act = getActivity();
        item.toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("edKGRgXeT1", AuthToken.CajaExtra);
        bundle.putSerializable("DihYLghnyb", agencia);

        saveData();
        switch (item.getItemId()) {
            // Shares a plain-text message ending in dataSendQR through the system chooser.
            case R.id.qrshare:
                if (isShareQR) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde Transfermóvil un link para la compra en línea: " + dataSendQR + " ");
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, null));
                } else {
                    Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.qrscan:
                // On API 23+ with camera permission denied, only the permission is requested (code
                // 0) and the scanner opens on a later tap. Otherwise QrPayFragment is placed in
                // containerView through the fragment manager calls.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        Fragment f = new QrPayFragment();
                        f.setArguments(bundle);
                        act.getSupportFragmentManager().n().p(R.id.containerView, f).f(null).h();
                    }
                } else {
                    Fragment f = new QrPayFragment();
                    f.setArguments(bundle);
                    act.getSupportFragmentManager().n().p(R.id.containerView, f).f(null).h();
                }
                return true;

            case R.id.itemCargarLink:
                showLinkDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first keeps the items from being added again each time the menu is prepared.
        menu.clear();
        Activity a = getActivity();
        MenuInflater menuInflater = a.getMenuInflater();
        menuInflater.inflate(R.menu.menu_qr, menu);


        // The generate, link and share items are hidden here, while the scan item is left as
        // inflated.
        MenuItem mnQR = menu.findItem(R.id.qrsgen);
        mnQR.setVisible(false);
        MenuItem mnQRLink = menu.findItem(R.id.itemCargarLink);
        mnQRLink.setVisible(false);
        MenuItem qrShare = menu.findItem(R.id.qrshare);
        qrShare.setVisible(false);


    }

    /**
     * No work is needed for this callback on this screen.
     */
    @Override
    public void nuevoDatos() {
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }


}
