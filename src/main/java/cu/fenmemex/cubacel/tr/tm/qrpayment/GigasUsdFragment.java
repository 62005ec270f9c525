/*
 * Collects a phone number and a USD bag choice, validates both, and passes a star-separated USSD
 * parameter string with a confirmation message to UssdDialogs.actionCallUSSDBack under code "18".
 * The number can be typed or filled from the system contact picker. The search button requests
 * READ_CONTACTS when needed and busk_contactos starts the picker; onActivityResult then hands the
 * picked URI to renderContact, which uses getPhone to fetch the contact's mobile number and name.
 * getPhone stores the name in displayContact as a side effect, and renderContact shows it in
 * txContacto and then clears it. All views are bound in onCreateView, which must run before
 * submitForm or any listener.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class GigasUsdFragment extends Fragment {

    public int tipoCuenta = 0;
    /**
     * Last field of the USSD string: 0 until spClickBolsa runs, then 1.
     */
    public int tipoBolsa = 0;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public ArrayAdapter<CharSequence> adapterTipoCuenta;
    public HistoryDropDownView spBolsas;
    public HistoryDropDownView spTipoCuenta;
    public TextView txContacto;
    /**
     * Name filled in by getPhone, then shown and reset to "" by renderContact.
     */
    public String displayContact;
    /**
     * Taken from the container in onCreateView; used for resources and content-resolver queries.
     */
    public Context context;
    public View rootView;
    private Uri contactUri;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    private TextInputLayout lyTipoCuenta;
    private TextInputLayout lyBolsas;
    private ImageButton btnBskContacto;
    /**
     * Request code used both to launch the picker and to match its result in onActivityResult.
     */
    public final static int PICK_CONTACT_REQUEST = 1;

    public HistoryDropDownView.OnItemClickListener spClickTipoCuenta = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int option) {
            switch (option) {
                case 0:
                    tipoCuenta = 1500;
                    break;
                case 1:
                    tipoCuenta = 1600;
                    break;
                case 2:
                    tipoCuenta = 1700;
                    break;
                default:
                    tipoCuenta = 0;
                    break;
            }
        }
    };
    /**
     * Any item pick sets tipoBolsa to 1, whichever option index arrives.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int option) {
            tipoBolsa = 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tik9eddxlspcy, container, false);
        // container must be non-null here, because context is read from it.
        context = container.getContext();
        // UI
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later, a denied READ_CONTACTS permission is only requested on this
                // tap, with request code 0; no picker opens until a later tap passes the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                                == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            }
        });
        lyTipoCuenta = (TextInputLayout) rootView.findViewById(R.id.lyTipoCuenta);
        spTipoCuenta = (HistoryDropDownView) rootView.findViewById(R.id.spTipoCuenta);
        adapterTipoCuenta = ArrayAdapter.createFromResource(context, R.array.array_tipo_fwa, android.R.layout.simple_list_item_1);
        adapterTipoCuenta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoCuenta.setAdapter(adapterTipoCuenta);
        spTipoCuenta.setOnItemClickListener(spClickTipoCuenta);
        lyTipoCuenta.setVisibility(View.GONE);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        // The contact-name label starts hidden and is shown only when renderContact has a name to
        // display.
        txContacto.setVisibility(View.GONE);
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_usd, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        return rootView;
    }

    /**
     * Validation stops at the first failing field. The string joins the trimmed number, the fixed
     * "1501" and "USD", and tipoBolsa; for example, "51234567" with a bag picked gives
     * "51234567*1501*USD*1".
     */
    public void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }

        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();

        String msg = "¿ Desea realizar la compra de gigas USD para la cuenta " + cuenta + ", usando su cuenta USD ? " +
                "Si desea continuar marque confirmar para mostrar las ofertas disponibles";
        String cadena = cuenta + "*" + "1501" + "*" + "USD" + "*" + tipoBolsa;
        // The frmTelefono view group and the fragment manager are handed to the dialog helper
        // along with the string and message.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(context, "18", cadena, msg, group, getFragmentManager());
    }

    /**
     * The trimmed number must be non-empty and exactly 8 or 10 characters long. For example,
     * "51234567" passes, while "512345" fails with the mobile-number error and takes focus.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((inputCuenta.getText().toString().trim().length() != 8) && (inputCuenta.getText().toString().trim().length() != 10)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpTipoCuenta() {
        if (spTipoCuenta.getText().toString().trim().isEmpty()) {
            lyTipoCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spTipoCuenta);
            return false;
        } else {
            lyTipoCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only requires visible text in the bag drop-down; tipoBolsa itself is not checked.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * When the view takes focus, the window's soft input mode is set to always visible so the
     * keyboard appears; getActivity() must be non-null here.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {
    }

    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // resultCode is not checked. Null data is ignored, and any exception thrown while
        // rendering the contact is swallowed.
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                try {
                    contactUri = data.getData();
                    renderContact(contactUri);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Normalises the number before filling inputCuenta: spaces are removed, the first character is
     * dropped if a '+' occurs, a leading '0' is dropped, and a 10-digit number starting with 535
     * or 536 is cut to its last 8 digits. For example, "05351234567" becomes "5351234567" and then
     * "51234567".
     */
    private void renderContact(Uri contactUri) {
        try {
            String telf = getPhone(contactUri);
            // A null number from getPhone, or an empty or too-short string in the checks below,
            // throws. The catch then clears displayContact and hides the label, leaving
            // inputCuenta as it was.
            telf = telf.replace(" ", "").trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if (((telf.substring(0, 3).toString().contains("535")) || (telf.substring(0, 3).toString().contains("536"))) && (telf.length() == 10)) {
                telf = telf.substring(2);
            }
            inputCuenta.setText(telf);
            // The label shows the name only when getPhone supplied one; otherwise it is hidden, so
            // a previous contact's name does not linger.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the contact's _ID, then the first phone row with that contact_id and type
     * TYPE_MOBILE (column data2). It returns that row's data1 number and stores its display_name.
     * It returns null when there is no mobile row, and query failures propagate to the catch in
     * renderContact.
     */
    private String getPhone(Uri contactUri) {
        // Reset first so a lookup that finds no mobile row leaves no stale name.
        displayContact = "";
        Cursor cols = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        String id = null;
        if (cols.moveToFirst()) {
            id = cols.getString(0);
        }
        cols.close();
        String whereClause = "contact_id = ? AND " + "data2" + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        cols = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{"data1", "display_name"}, whereClause, new String[]{id}, null);
        String phoneNumber = null;
        if (cols.moveToFirst()) {
            phoneNumber = cols.getString(0);
            displayContact = cols.getString(1);
        }
        cols.close();
        return phoneNumber;
    }
}
