/*
 * Collects the details for a bank-funded account top-up, validates them and hands a star-separated
 * code string with an HTML confirmation text to UssdDialogs. onCreateView reads the
 * ProductCategory argument into banco before loadViewUI runs, because loadViewUI uses banco to
 * hide the currency field. isFieldsOK runs the validators in turn, and they fill the shared fields
 * cuenta, importe and movil that enviarUSSD then reads. loadData fills the account autocomplete
 * from DatabaseManager, and nuevoDatos stores new accounts and recipient numbers after a send. A
 * contact picker can fill the recipient number via onActivityResult, renderContact and getPhone.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import java.util.ArrayList;
import java.util.List;

public class NautaRechargeFragment2 extends Fragment {
    /**
     * Has the same value as the literal 1 that busk_contactos and onActivityResult use as the
     * request code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public ArrayAdapter<CharSequence> adapterTipoCuenta;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ProductCategory agencia;
    private Button btnAceptar;
    private ImageButton btnContacts;
    private Uri contactUri;
    public Context context;
    public float importe;
    private AutoCompleteTextView inputCuenta;
    private TextInputEditText inputImporte;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutImporte;
    private TextInputLayout inputLayoutNumeroDestinatario;
    public TextInputLayout inputLayoutTipoCuenta;
    public TextInputLayout inputLayoutTipoMoneda;
    private AutoCompleteTextView inputNumeroDestinatario;
    public View rootView;
    public HistoryDropDownView spinnerTipoCuenta;
    public HistoryDropDownView spinnerTipoMoneda;
    public String[] tipos;
    /**
     * Stays 0 when no category argument is given; otherwise 1, 2 or 3 as set in onCreateView.
     */
    public int banco = 0;
    public String cuenta = "";
    /**
     * 1-based account type, set by the dropdown, the autocomplete pick or the two-type dialog; 0
     * means none chosen yet.
     */
    public int tipoCuenta = 0;
    public String nombreTipoCuenta = "";
    /**
     * 1-based currency position from the currency dropdown; stays 0 when that field is hidden or
     * nothing is picked.
     */
    public int moneda = 0;
    /**
     * Seven zeros are sent in the last slot of the code string when no recipient is entered;
     * validateMovil resets it on each check.
     */
    public String movil = "0000000";

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The validators short-circuit, so only the first failing field shows an error and
            // takes focus.
            if (isFieldsOK()) {
                try {
                    // Any exception here is swallowed, which also skips nuevoDatos, so nothing is
                    // stored for a send that threw.
                    enviarUSSD();
                    nuevoDatos();
                } catch (Exception e) {
                }

            }

        }
    };

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // -1 is PackageManager.PERMISSION_DENIED; on that path this click only
                    // requests the permission and does not open the picker.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            == -1) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }

            } catch (Exception e) {
            }

        }
    };

    private HistoryDropDownView.OnItemClickListener spClickTipo = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Dropdown positions are 0-based while the code string uses 1-based types, so position
            // 0 gives type 1.
            tipoCuenta = position + 1;
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            moneda = position + 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.b8uyeoxejwuwp,
                container, false);
        context = container.getContext();

        // The category arrives as a Serializable argument; any category not listed in the switch
        // leaves banco at 0.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            switch (agencia) {
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
            }

        }
        // Must run after banco is set, because it hides the currency field when banco is 2.
        loadViewUI(rootView);
        loadData();
        // Loaded after the listeners are attached; the autocomplete listener reads tipos only when
        // an item is clicked, by which time it is set.
        tipos = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);
        return rootView;
    }

    public void loadViewUI(View v) {

        inputCuenta = v.findViewById(R.id.inputCuenta);
        inputLayoutCuenta = v.findViewById(R.id.inputLayoutCuenta);

        spinnerTipoCuenta = v.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutTipoCuenta = v.findViewById(R.id.inputLayoutTipoCuenta);

        inputImporte = v.findViewById(R.id.inputImporte);
        inputLayoutImporte = v.findViewById(R.id.inputLayoutImporte);

        spinnerTipoMoneda = v.findViewById(R.id.spinnerTipoMoneda);
        inputLayoutTipoMoneda = v.findViewById(R.id.inputLayoutTipoMoneda);
        // With the currency field hidden, isFieldsOK skips validateTipoMoneda for the same
        // category, so moneda stays 0.
        if (banco == 2) inputLayoutTipoMoneda.setVisibility(View.GONE);

        inputNumeroDestinatario = v.findViewById(R.id.inputNumeroDestinatario);
        inputLayoutNumeroDestinatario = v.findViewById(R.id.inputLayoutNumeroDestinatario);

        adapterTipoCuenta = ArrayAdapter.createFromResource(context,
                R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapterTipoCuenta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoCuenta.setAdapter(adapterTipoCuenta);
        spinnerTipoCuenta.setOnItemClickListener(spClickTipo);

        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        btnContacts = v.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
    }

    private void enviarUSSD() {
        cuenta.toLowerCase();
        // If the account text contains "ERROR", an error dialog is shown and nothing is dialed.
        if (cuenta.contains("ERROR")) {
            Log.d("CADENA", "cadena vacia");
            helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
        } else {
            nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
            // Joins account, type, amount, currency and recipient with "*"; for example user1,
            // type 1, amount 25, currency 1 and no recipient give "user1*1*25.0*1*0000000".
            String cadena = cuenta + "*" + tipoCuenta + "*" + String.valueOf(importe) + "*" + moneda + "*" + movil;
            // The confirmation text is HTML with inline colours and shows the raw field text, not
            // the trimmed cuenta.
            String msgUser = "<br/>" + "<font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font>" + "<font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
            String msPin = "<br/>" + "<font color=#212121>Importe: </font>" + "<font color=#f44336>" + importe + " CUP " + "</font>";
            String msTipoCuenta = "<br/>" + "<font color=#212121>Tipo de cuenta:</font>" + "<font color=#f44336>" + "<br/> " + nombreTipoCuenta + "</font>";
            String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + msgUser + msPin + msTipoCuenta;

            ViewGroup group = rootView.findViewById(R.id.frmNautaBanco);
            UssdDialogs.actionCallUSSDBack(context, "59", cadena, msg, group, getFragmentManager());
        }

    }

    private boolean isFieldsOK() {

        // Each validator has side effects: validateCuenta sets cuenta, validateMonto sets importe
        // and validateMovil sets movil.
        return validateCuenta() && validateTipoCuentaNauta() && validateMonto()
                && (agencia == ProductCategory.BANDEC || validateTipoMoneda()) && validateMovil();
    }

    private boolean validateCuenta() {

        // Splitting the trimmed text on single spaces yields more than one part only if an inner
        // space remains; "ab cd" gives two parts and is rejected.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        if (espacios.length > 1) {
            inputLayoutCuenta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCuenta);
            return false;
        }
        if (inputCuenta.getText().toString().trim().contains("@")) {
            inputLayoutCuenta.setError("Escriba la cuenta sin el tipo de dominio (Ej de tipo: @nauta.com.cu)");
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        // cuenta is only updated once every check above passes, so a failed check leaves the
        // previous value.
        cuenta = inputCuenta.getText().toString().trim();

        return true;
    }

    private boolean validateTipoCuentaNauta() {

        if (spinnerTipoCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoCuenta.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipoCuenta);
            return false;
        } else {
            inputLayoutTipoCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {

        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {
            inputLayoutImporte.setErrorEnabled(false);
        }

        try {

            // "abc" makes parseFloat throw and reach the "Monto incorrecto" branch; "0.5" parses
            // but fails the minimum of 1.
            importe = Float.parseFloat(inputImporte.getText().toString().trim());
            if (importe < 1) {
                inputLayoutImporte.setError(getString(R.string.err_msg_importe_inferior));
                requestFocus(inputImporte);
                return false;
            }

        } catch (Exception e) {
            inputLayoutImporte.setError("Monto incorrecto");
            requestFocus(inputImporte);
            return false;
        }

        return true;
    }

    private boolean validateTipoMoneda() {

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
     * The recipient is optional. When empty, movil is set to "0000000".
     */
    private boolean validateMovil() {

        // Reset first so that clearing the field after an earlier send falls back to the default
        // instead of reusing the old number.
        movil = "0000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {

            // Only the length and the first character are checked, so "53123456" passes while a
            // 7-character entry or one starting with 4 fails.
            if (inputNumeroDestinatario.getText().toString().trim().length() != 8) {
                inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputNumeroDestinatario);
                return false;
            } else {
                inputLayoutNumeroDestinatario.setErrorEnabled(false);
            }

            if (!(inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("5")
                    || inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("6"))) {

                inputLayoutNumeroDestinatario.setError("Numero de movil incorrecto");
                requestFocus(inputNumeroDestinatario);
                return false;
            } else {
                inputLayoutNumeroDestinatario.setErrorEnabled(false);
            }

            movil = inputNumeroDestinatario.getText().toString().trim();
        }

        return true;
    }

    private void requestFocus(View view) {

        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void loadData() {
        try {
            DatabaseManager.init(context);
            // Each stored row is one account and type pair, so an account saved with both types
            // appears twice and is de-duplicated below for the suggestions.
            List<Nauta> nautaLists = DatabaseManager.getInstance().getAllNautaLists();
            List<String> cuentas_nautas = new ArrayList<>();
            List<Integer> tipos_cuentas = new ArrayList<>();
            for (Nauta c : nautaLists) {
                String nom_cuenta = c.getCuenta();
                if (!cuentas_nautas.contains(nom_cuenta))
                    cuentas_nautas.add(nom_cuenta);
                tipos_cuentas.add(c.getTipo_cuenta());
            }

            ArrayAdapter<String> adapterCuentas = new ArrayAdapter<String>(context,
                    android.R.layout.simple_dropdown_item_1line, cuentas_nautas);
            inputCuenta.setAdapter(adapterCuentas);

            inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up all stored rows for the picked account: exactly two rows mean both
                    // types exist and the user must choose; otherwise the first row's type is
                    // used.
                    List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                    if (nautaCuenta.size() == 2) {
                        showDialogWithCheckBox(tipos);
                    } else {
                        Nauta item_nauta = nautaCuenta.get(0);
                        // A stored type of 1 selects the first label; any other value is treated
                        // as type 2.
                        if (item_nauta.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(tipos[1]);
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Despite its name this shows a plain item list; picking index 0 sets type 1 and any other
     * index sets type 2, matching the order of tipos.
     */
    private void showDialogWithCheckBox(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        if (i == 0) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(items[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(items[1]);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a titled error dialog whose only button just dismisses it.
     */
    public void helpAlertGestion(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void busk_contactos(View v) {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result Intent's
        // data.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null Intent skips rendering, and a contact that yields no
        // number is dropped inside renderContact.
        if ((requestCode == 1) && (data != null)) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    private void renderContact(Uri contactUri) {
        try {
            // A contact without a mobile number makes getPhone return null, so this throws and the
            // catch leaves the field unchanged.
            String telf = getPhone(contactUri).replace(" ", "").trim();

            // Normalises to a local 8-digit number: "+53 5000 0000" becomes "5350000000", then 10
            // characters starting "535" lose the first two, giving "50000000".
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            // A leading zero is dropped before the prefix check so that a number written with a
            // leading 0 before the country code is handled the same way.
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }
            inputNumeroDestinatario.setText(telf);

        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves the picked contact in two queries: first its _ID from the returned URI, then a
     * mobile-type number for that ID; returns the first match or null if there is none.
     */
    private String getPhone(Uri uri) {
        String phone = null;
        // getting the contact ID
        Cursor contactCursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);

        String id = null;
        // If the contact row is missing, id stays null and is passed as the selection argument of
        // the second query.
        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }
        contactCursor.close();

        //getting phone number
        String selectionArgs = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        Cursor phoneCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                selectionArgs,
                new String[]{id}, null);

        // Only the first mobile number is used when a contact has several.
        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
        }
        phoneCursor.close();

        return phone;
    }

    /**
     * Stores the account with its current type only if that exact pair is not saved yet, so each
     * type of an account is kept once; this is what lets loadData find two rows for one account.
     */
    public void nuevoDatos() {

        String edit_nauta = inputCuenta.getText().toString();
        int tipo = tipoCuenta;
        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, tipo);
        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(tipoCuenta);
            DatabaseManager.getInstance().addNauta(c);
        }

        // Uses the raw field text rather than movil, so an empty recipient field is looked up and
        // stored as an empty number.
        String edit_telef = inputNumeroDestinatario.getText().toString();
        List<TeflMovil> c_list_dest = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);
        if (c_list_dest.size() == 0) {
            TeflMovil c = new TeflMovil();
            c.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfMovil(c);
        }
    }


}
