/*
 * Recharges a TFA account through USSD. The form takes an account of 8 or 10 characters, an amount
 * of at least 1 and a choice from the bolsa dropdown. The account can also be filled with a
 * contact's mobile number from the system contact picker. submitForm validates each field in turn
 * and builds "cuenta*monto*tipoBolsa". It then either asks for confirmation via UssdDialogs with
 * code "108" or sends through UssdSender in partial mode, depending on the first app config entry.
 * As the UssdSender observer, the fragment pops the back stack in onCloseAndBack.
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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class TfaRechargeFragment extends Fragment
        implements UssdSender.UssdResponseObserver {

    /**
     * Assigned at the end of onCreateView; null before the view is built.
     */
    public ProductCategory agencia;
    public View rootView;
    // UI
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public Context context;
    public TextView toolbarTitle;
    public HistoryDropDownView spBolsas;
    /**
     * Display name of the contact whose mobile number getPhone found. renderContact shows it once
     * and then clears it.
     */
    public String displayContact;
    public TextView txContacto;
    private Uri contactUri;
    /**
     * Created anew for each view with this fragment as observer, so onCloseAndBack is called back
     * here.
     */
    public UssdSender manager;
    /**
     * Starts at 0 and becomes 2 once any dropdown item is picked; it is the third segment of the
     * USSD string.
     */
    public int tipoBolsa = 0;
    /**
     * Passed unchanged as the parameter-count argument of principalEnviarUSSD.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Refreshed from the app config on each submit. It also decides whether onCloseAndBack pops
     * one or two entries.
     */
    public boolean isPartialUSSD = false;
    /**
     * False unless set from outside. Only when both flags are true does onCloseAndBack pop twice.
     */
    public boolean isDirectScan = false;
    /**
     * Matched in onActivityResult to recognise the contact picker's reply.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ttsx2o8kvbzxc, container, false);
        context = container.getContext();
        // Must exist before submitForm, because partial mode sends through it.
        manager = new UssdSender(context, this);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        inputLayoutCuenta = rootView.findViewById(R.id.lyCuenta);
        inputCuenta = rootView.findViewById(R.id.txCuenta);
        // Tapping the account field opens its suggestion list without any typing.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });
        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        inputLayoutMonto = rootView.findViewById(R.id.lyMonto);
        inputMonto = rootView.findViewById(R.id.txMonto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        // The dropdown entries come from a string-array resource. spClickBolsa reacts to a pick,
        // and the item's index is ignored.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        btnBskContacto = rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M, contacts need a runtime grant. If it is denied, the grant is
                // requested with code 0 and the picker does not open on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissions, 0);

                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            }
        });
        agencia = ProductCategory.MiTransfer;
        return rootView;
    }

    /**
     * Fields are checked in order and it stops at the first failure, so only one field error
     * appears at a time.
     */
    public void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "¿ Desea recargar el TFA " + cuenta + ", con el monto en CUP: " + monto + " ?";
        // When tipoBolsa is 1 the confirmation adds a note that the USD account is used.
        if (tipoBolsa == 1) {
            msg = "¿ Desea recargar el TFA " + cuenta + ", con el monto en CUP: " + monto + " ? Usando la cuenta USD.";
        }
        // Account "12345678", amount "50" and a picked bolsa give "12345678*50*2".
        String cadena = cuenta + "*" + monto + "*" + tipoBolsa;
        ViewGroup frmTrasf = rootView.findViewById(R.id.frmTFA);
        // An empty config list or any other exception leaves isPartialUSSD at its previous value,
        // which starts as false.
        try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ex) {
        }
        // Normal mode shows a confirmation with code "108". Partial mode passes the extra codes
        // "110" and "04" together with MAX_PARAMETERS_PQUETE to UssdSender.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "108",
                    cadena, msg, frmTrasf, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "108", "04", MAX_PARAMETERS_PQUETE,
                    cadena, msg, frmTrasf, getFragmentManager());
        }
    }

    /**
     * The trimmed account must have exactly 8 or 10 characters. "1234567" (7) fails with the
     * mobile-number error, while "12345678" passes.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 8 &&
                inputCuenta.getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        }

        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    /**
     * "abc" throws NumberFormatException and shows "Monto incorrecto". "0.5" is below 1 and shows
     * the low-amount error. "1" and "1.5" pass.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        try {
            float monto = Float.parseFloat(inputMonto.getText().toString().trim());
            if (monto < 1) {
                inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                requestFocus(inputMonto);
                return false;
            }
        } catch (Exception ex) {
            inputLayoutMonto.setError("Monto incorrecto");
            requestFocus(inputMonto);
            return false;
        }

        inputLayoutMonto.setErrorEnabled(false);
        return true;
    }

    /**
     * Only checks that the dropdown shows some text; the empty message reuses the account string
     * resource.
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

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {

    }

    /**
     * Opens the system contact picker; the chosen contact comes back in onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST) {
            // A null intent, as from a cancelled pick, leaves the form unchanged.
            if (data != null) {
                // Get the URI and query the content provider for the phone number
                contactUri = data.getData();
                // Fill the account field with the contact's mobile number
                renderContact (contactUri);
            }
        }
    }

    /**
     * Normalises the number: spaces are removed, then the first character is dropped if the text
     * contains "+", then a leading "0" is dropped. Finally, a 10-character number starting with
     * "535" or "536" loses its first two characters. "+53 5123 4567" becomes "5351234567" and then
     * "51234567". A null, empty or under-three-character result throws, so the catch hides the
     * contact label and leaves the field as it was.
     */
    private void renderContact (Uri contactUri) {
        try {
            String telf = getPhone(contactUri).replace(" ", "").trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0)=='0') {
                telf = telf.substring(1);
            }
            if ((telf.substring(0, 3).toString().contains("535") ||
                    telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                telf = telf.substring(2);
            }
            inputCuenta.setText(telf);
            // The name is cleared after being shown, so a later pick that finds no mobile number
            // cannot show a stale name.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two queries. The first reads the contact's _ID from the picked URI. The second finds
     * that contact's phone rows whose DATA2, the Phone.TYPE column, equals 2, which is
     * TYPE_MOBILE. The first matching row supplies the number and the display name. When no mobile
     * number exists it returns null and displayContact stays empty.
     */
    private String getPhone(Uri contactUri) {
        String id = null;
        String mobNo = null;
        displayContact = "";
        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.DATA2 + "= 2";
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id}, null);
        if (cursor.moveToFirst()) {
            mobNo = cursor.getString(0);
            displayContact = cursor.getString(1);
        }
        cursor.close();
        return mobNo;
    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception tx) {
            }
        }
    }

    /**
     * Whatever index is picked, tipoBolsa becomes 2.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int idx) {
            tipoBolsa = 2;
        }
    };
    /**
     * Bound in onCreateView; null until the view is built.
     */
    private TextInputLayout lyBolsas;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;
    private ImageButton btnBskContacto;

}
