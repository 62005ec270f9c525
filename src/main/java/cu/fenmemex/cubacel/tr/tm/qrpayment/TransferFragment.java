/*
 * Collects a destination phone number, an amount and a wallet choice, validates them, and turns
 * them into a star-separated USSD parameter string. That string goes to UssdDialogs or to a
 * UssdSender, chosen by a flag read from the app config database at submit time. onCreateView
 * wires the widgets, fills the wallet dropdown from the database (or from a string-array
 * resource), and attaches the listeners. The contact button leads through onActivityResult,
 * getPhone and renderContact to a normalized number in the account field. onCloseAndBack pops one
 * or two back-stack entries when the USSD flow ends.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.TMonedasWallet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends Fragment implements UssdSender.UssdResponseObserver {
    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public View rootView;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutMonto;
    private TextInputLayout lyBolsas;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMonto;

    private AutoCompleteTextView txMonedaImporte;
    private ImageButton btnContacts;

    public ArrayAdapter<CharSequence> adapterTipoBolsa;

    /**
     * Both flags are rebuilt as 0 or 1 from the checkboxes on every submit and are placed in the
     * USSD string.
     */
    public int enviarMiMovil;
    public int enviarSaldo;
    public HistoryDropDownView spBolsas;
    public CheckBox checkBoxMyPhone;
    public CheckBox checkBoxSendSaldo;
    public TextInputLayout inputLayoutTipoMonedaImporte;

    public Context context;
    /**
     * One-based index of the chosen wallet, set by spClickBolsa; it stays 0 until the user picks
     * an item.
     */
    public int tipoBolsa = 0;

    private Button btnAceptar;

    private Uri contactUri;
    public String displayContact;
    public TextView txContacto;
    public UssdSender manager;

    private List<TMonedasWallet> lisMonedas;

    /**
     * Passed to principalEnviarUSSD together with the parameter string; only the partial-USSD path
     * uses it.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Refreshed from AppConfig on each submit and read again by onCloseAndBack to decide how many
     * back-stack entries to pop.
     */
    public boolean isPartialUSSD = false;
    /**
     * Not set within this class; when true together with isPartialUSSD, closing pops an extra
     * back-stack entry.
     */
    public boolean isDirectScan = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m1n73vvkkgfoz, container, false);
        context = container.getContext();

        // The fragment registers itself as observer, so the sender's responses and close events
        // come back to onUssdResponseReceived and onCloseAndBack.
        manager = new UssdSender(context, this);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        btnContacts = rootView.findViewById(R.id.btSearchAccount);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxMyPhone.setEnabled(true);

        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);

        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);

        lisMonedas = DatabaseManager.getInstance().getMonedasWalletSinMisCuentas();
        if (lisMonedas != null && lisMonedas.size() > 0) {
            List<CharSequence> monedas = new ArrayList<>();
            for (TMonedasWallet elem : lisMonedas) {
                // The "-MIS CUENTAS-" entry is left out of the list, so dropdown positions count
                // only the remaining descriptions, and spClickBolsa derives tipoBolsa from those
                // positions.
                if (!elem.getDescripcion().equals("-MIS CUENTAS-")) {
                    monedas.add(elem.getDescripcion());
                }
            }
            adapterTipoBolsa = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, monedas);
        } else {
            // Fallback used when the query returns null or an empty list.
            adapterTipoBolsa = ArrayAdapter.createFromResource(this.context,
                    R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        }

        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        btnContacts.setOnClickListener(btnContactsOnClick);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        return rootView;
    }

    private void submitForm() {
        // Reset first so that a box unchecked since an earlier submit sends 0 again.
        enviarMiMovil = 0;
        enviarSaldo = 0;

        // Checks run in order and stop at the first failure, so only one field shows an error and
        // takes focus.
        if (!validateCuenta()) return;

        String montoStr = inputMonto.getText().toString().trim();
        if (!validateMonto()) {
            return;
        }

        if (!validateSpBolsa()) return;

        if (checkBoxMyPhone.isChecked()) enviarMiMovil = 1;
        if (checkBoxSendSaldo.isChecked()) enviarSaldo = 1;

        String cuentaDestino = inputCuenta.getText().toString().trim();
        // Example: account 51234567, amount 10.50, only "my phone" checked and the second wallet
        // picked gives "51234567*10.50*0*1*0*2"; the third field is always the literal 0.
        String cadena = cuentaDestino + "*" + montoStr + "*0*" + enviarMiMovil + "*" + enviarSaldo + "*" + tipoBolsa;
        // The currency word comes from txMonedaImporte, which spClickBolsa fills only for the
        // first two dropdown positions.
        String msg = "Desea transferir " + montoStr + " " + txMonedaImporte.getText().toString()
                + " a la cuenta del número " + cuentaDestino;
        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
        // If the config list is empty or the read throws, the exception is swallowed and
        // isPartialUSSD keeps its previous value, false at first.
        try {
            List<AppConfig> parameters = DatabaseManager.getInstance().getAppConfigLists();
            isPartialUSSD = parameters.get(0).isActivarussdparcial();
        } catch (Exception e) {
        }

        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "45", "04",
                    MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }
    }

    // =========================================================
    // REGEX PARA VALIDAR EL MONTO
    // =========================================================
    private boolean validateMonto() {
        // Each check sets an error on the layout, focuses the field and returns false. Traces:
        // "05" fails the leading-zero rule; "10." fails the format regex because a point must be
        // followed by one or two digits; "0" passes the formats but hits the zero check; "0.00"
        // passes every regex and is rejected only by the BigDecimal comparison; "0.5" passes all.
        String montoStr = inputMonto.getText().toString().trim();

        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        // 1. No permitir ceros a la izquierda
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // 2. Validar formato usando regex para enteros o decimales hasta 2 decimales
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        // 3. Verificar si comienza con ceros y termina en punto
        if (montoStr.matches("^0+[1-9]+\\.$")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // También podemos añadir un regex específico para números y decimales
        if (!montoStr.matches("^\\d+$") &&                  // Enteros
                !montoStr.matches("^\\d+\\.\\d{1,2}$") &&   // Números con 1 o 2 decimales
                !montoStr.matches("^0\\.[0-9]{1,2}$")) {    // Caso especial 0.X o 0.XX
            inputLayoutMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(inputMonto);
            return false;
        }

        // 4. Verificar que no termine en punto
        if (montoStr.endsWith(".")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(inputMonto);
            return false;
        }

        // 5. Verificar que no sea solo 0 o 0.
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }

        try {
            // BigDecimal parses the decimal string exactly, so the greater-than-zero test sees the
            // typed value without floating-point rounding.
            BigDecimal monto = new BigDecimal(montoStr);
            if (monto.compareTo(BigDecimal.ZERO) <= 0) {
                inputLayoutMonto.setError("El monto debe ser mayor a 0");
                requestFocus(inputMonto);
                return false;
            }
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError("Monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    private boolean validateCuenta() {
        // Si el campo está vacío o no tiene 8 dígitos
        if (inputCuenta.getText().toString().trim().isEmpty() || inputCuenta.getText().toString().trim().length() != 8) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_num_cel_eight_bolsa));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpBolsa() {
        // Looks only at the visible dropdown text, not at tipoBolsa.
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
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // ============================================================
    // Eventos
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position is zero-based while the USSD field is one-based: position 0 gives tipoBolsa
            // 1 and label "USD", position 1 gives 2 and "CUP", and later positions leave the label
            // unchanged.
            tipoBolsa = position + 1;
            if (position == 0) txMonedaImporte.setText("USD");
            else if (position == 1) txMonedaImporte.setText("CUP");
        }
    };


    private void busk_contactos(View v) {
        // ACTION_PICK returns the chosen contact's URI to onActivityResult under
        // PICK_CONTACT_REQUEST.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from the permission request or the picker launch is swallowed, so the
            // tap simply does nothing.
            try {
                // Check permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above a denied permission is requested and this tap returns;
                    // this class has no permission-result callback, so the picker opens on a later
                    // tap once access is granted.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                        return;
                    }
                }
                // Call function
                busk_contactos(v);
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // The result code is not inspected; any non-null data for the pick request is rendered.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    private void renderContact(Uri uri) {
        // When the contact has no mobile number getPhone returns null and the resulting exception
        // lands in the catch, which hides the label and leaves the account field unchanged.
        try {
            // Normalization trace: "+53 5123 4567" loses spaces to "+5351234567", loses the plus
            // to "5351234567", and, being 10 characters starting with "535", loses "53" to
            // "51234567", the 8 characters validateCuenta accepts.
            String telf = this.getPhone(uri);

            // Remove empty spaces
            telf = telf.replace(" ", "").trim();

            // Remove + prefix
            if (telf.contains("+")) telf = telf.substring(1);

            // Remove 0 prefix
            if (telf.charAt(0) == '0') telf = telf.substring(1);

            // Remove 53 country code
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && (telf.length() == 10))
                telf = telf.substring(2);

            // Update field phone number
            inputCuenta.setText(telf);

            // Update view contact label
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                // Cleared after display so a later render does not reuse this contact's name.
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
     * Two queries: the first resolves the contact _ID from the picked URI, the second reads that
     * contact's phone rows of mobile type and takes the number and display name of the first row.
     * As a side effect it sets displayContact, and it returns null when no mobile row exists.
     */
    private String getPhone(Uri uri) {
        // Get contact id
        String id = null;
        displayContact = "";

        // Get id from contact
        Cursor cursor = context.getContentResolver().query(
                uri, new String[]{ContactsContract.Contacts._ID},
                null, null, null);

        // Read cursor
        if (cursor.moveToFirst()) id = cursor.getString(0);
        cursor.close();

        // Get phone from contact id
        String phone = null;
        // The mobile type constant is concatenated into the selection, while the contact id is
        // bound through the selection argument.
        String filter = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                filter, new String[]{id}, null);

        // Read cursor
        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
            displayContact = cursor.getString(1);
        }
        cursor.close();

        return phone;
    }

    /**
     * Responses are ignored; this screen only reacts to onCloseAndBack.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // The first pop leaves this screen; a second pop, only for partial USSD with a direct
            // scan, also removes the entry beneath it. If the activity or manager call fails,
            // onBackPressed is tried instead.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();    // Back
            if (isPartialUSSD && isDirectScan) {
                fm.popBackStack();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }

}
