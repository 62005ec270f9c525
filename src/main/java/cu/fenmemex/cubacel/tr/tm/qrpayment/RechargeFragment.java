/*
 * Shows a form for topping up a mobile number's balance and, once the form validates, passes a
 * service code, a star-separated data string and a confirmation message to
 * UssdDialogs.actionCallUSSDBack. The Currency read from the "TipoBolsa" argument sets
 * codeService, tipoBolsa, the toolbar title and which string array fills the bag dropdown. The
 * number can be typed or picked from contacts: the search button checks READ_CONTACTS, launches
 * the picker, and onActivityResult passes the returned URI through renderContact and getPhone.
 * displayContact is shared between those two methods, written by getPhone and shown and then
 * cleared by renderContact.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class RechargeFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private AutoCompleteTextView inputCuenta, inputMonto;
    private Button btnAceptar;
    private ImageButton btnBskContacto;

    /**
     * Request code for the contact picker; onActivityResult reacts only to this value.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    private Uri contactUri;

    /**
     * Filled from the arguments key "DRsF1DGxtW" when that key is present.
     */
    public ProductCategory agencia;
    private TextInputLayout lyBolsas;

    public TextView txContacto, toolbarTitle;


    /**
     * Stays 0 until a currency argument arrives; it is 1 for USD and 2 for CUP, becomes the last
     * field of the data string and selects the USD wording of the confirmation.
     */
    public int tipoBolsa = 0;
    public Currency monedaBolsa;


    /**
     * Name of the picked contact, written by getPhone and read and reset to "" by renderContact.
     */
    public String displayContact;
    public HistoryDropDownView spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Stays empty when no CUP or USD currency is passed, and submitForm then shows an error toast
     * instead of dialing.
     */
    public String codeService = "";
    public Context context;
    public View rootView;
    /**
     * The body is empty, so picking a bag changes only the dropdown text; validateSpBolsa reads
     * that text.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vahke704aa6tm, container, false);
        context = container.getContext();

        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        // Stays hidden until a picked contact yields a display name.
        txContacto.setVisibility(View.GONE);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the suggestions on every tap, even when the field already holds text.
                inputCuenta.showDropDown();
            }
        });
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // On API 23 and later, a denied permission only triggers the request; the picker
                // opens on a later tap once the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(view);
                }
            }
        });

        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
        }

        // The currency decides the service code and the bag type; any value other than CUP or USD
        // leaves both at their defaults.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("TipoBolsa")) {
                monedaBolsa = (Currency) arg.getSerializable("TipoBolsa");
                if (monedaBolsa == Currency.CUP) {
                    codeService = "54";
                    tipoBolsa = 2;
                    toolbarTitle.setText(getString(R.string.tx_wallet_recarga_cup));
                } else if (monedaBolsa == Currency.USD) {
                    codeService = "23";
                    tipoBolsa = 1;
                    toolbarTitle.setText(getString(R.string.tx_wallet_recarga_usd));
                }
                // Called for every value of the key, so a null or unexpected currency reaches the
                // error toast in loadSpinnerBolsa.
                loadSpinnerBolsa(monedaBolsa);
            }
        }
        return rootView;
    }

    /**
     * Fills spBolsas with the bag list for the currency, using the CUP-only or USD-only string
     * array; any other value leaves the dropdown empty and shows a toast.
     */
    public void loadSpinnerBolsa(Currency moneda) {
        if (moneda == Currency.CUP) {
            adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
            adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spBolsas.setAdapter(adapterTipoBolsa);
            spBolsas.setOnItemClickListener(spClickBolsa);
        } else if (moneda == Currency.USD) {
            adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_usd, android.R.layout.simple_list_item_1);
            adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spBolsas.setAdapter(adapterTipoBolsa);
            spBolsas.setOnItemClickListener(spClickBolsa);
        } else {
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validating form
     */
    public void submitForm() {

        // Checks run in order and stop at the first failure, so a later field's error state is not
        // refreshed on that tap.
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
        // The amount is always described as CUP; for tipoBolsa 1 a note about paying from the USD
        // account is appended.
        String msg = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en CUP: " + monto + " ?";

        if (tipoBolsa == 1) {
            msg = "¿ Desea recargar el saldo del móvil " + cuenta + ", con el monto en CUP: " + monto + " ? Usando la cuenta USD.";
        }

        if (codeService != null && codeService.length() > 0) {
            // For example, number 52345678, amount 10 and tipoBolsa 2 give "52345678*10*0*2".
            String cadena = cuenta + "*" + monto + "*0*" + tipoBolsa;
            ViewGroup frService = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
            UssdDialogs.actionCallUSSDBack(context, codeService, cadena, msg, frService, getFragmentManager());
        } else {
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
        }
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 8 && inputCuenta.getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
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
        } else {
            try {
                // The amount must parse as a float of at least 1: "1.5" passes, "0.5" gets the
                // too-low error, and "abc" throws and is reported as "Monto incorrecto".
                float tmp = Float.parseFloat(inputMonto.getText().toString().trim());
                if (tmp < 1) {
                    inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                    requestFocus(inputMonto);
                    return false;
                } else {
                    inputLayoutMonto.setErrorEnabled(false);
                }
            } catch (Exception err) {
                inputLayoutMonto.setError("Monto incorrecto");
                requestFocus(inputMonto);
                return false;
            }
        }
        return true;
    }

    public boolean validateSpBolsa() {
        // Passes on any non-blank text, whether it was chosen from the list or typed in.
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
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs after all three validations pass and before the message and data string are built; its
     * body is empty.
     */
    public void nuevoDatos() {

    }

    // seleccionar un contacto
    private void busk_contactos(View v) {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result Intent.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; rendering depends only on a non-null result Intent.
        super.onActivityResult(requestCode, resultCode, data);

        // comprobamos resultado de la actividad iniciada
        if (requestCode == PICK_CONTACT_REQUEST) {
            // hemos regresado del picker
            if (data != null) {
                // renderizamos nombre y telefono del contacto
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }


    private void renderContact(Uri uri) {
        try {
            // Example: "+53 5234 5678" loses its spaces to become "+5352345678", then its first
            // character to become "5352345678", and the 535 prefix check cuts it to "52345678". A
            // null number from getPhone, or one shorter than three characters, throws and falls to
            // the catch block, which leaves the input unchanged.
            String telf = getPhone(uri).replace(" ", "").trim();
            if (telf.contains("+")) {
                // This removes the first character whenever a plus sign appears anywhere in the
                // string.
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }

            // Only a 10-character number starting 535 or 536 loses its first two characters,
            // leaving the 8-digit form.
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                telf = telf.substring(2);
            }

            inputCuenta.setText(telf);
            // The contact name is shown once and then cleared, so a later pick without a name
            // hides the label.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception err) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }


    /**
     * Runs two queries: the first reads the contact id from the picked URI, and the second reads
     * the first mobile-type phone row for that id, storing its display name in displayContact.
     * Returns null when the contact has no mobile-type number.
     */
    private String getPhone(Uri uri) {
        String id = null;
        displayContact = "";
        String phoneNumber = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();
        // Only TYPE_MOBILE rows match; home, work and other number types are ignored.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id}, null);
        if (cursor.moveToFirst()) {
            phoneNumber = cursor.getString(0);
            displayContact = cursor.getString(1);
        }
        cursor.close();
        return phoneNumber;
    }
}
